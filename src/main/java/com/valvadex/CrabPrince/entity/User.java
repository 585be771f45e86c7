/*
 * Serializable user profile. Most fields have setters so the object can be edited before it is
 * sent; id and score have only getters, so nothing here can change them after the object is
 * filled.
 */
package com.valvadex.CrabPrince.entity;

import java.io.Serializable;

/**
 * 用户（字段名即接口的JSON键，也作 user/edit 的请求体）
 */
public class User implements Serializable {
	private String id; //用户id
	private String openId; //第三方登录openId
	private String headIcon; //头像地址
	/**
	 * Kept as a string flag, not a boolean, so compare it with "Y" or "N".
	 */
	private String isMale; //性别 Y男 N女
	private String nickName; //昵称
	private String phone; //手机号码
	private String weichat; //微信
	private String qq; //QQ
	private String email; //邮箱
	/**
	 * Milliseconds held as a string, so parse it before doing any date arithmetic.
	 */
	private String birthday; //生日（毫秒）
	private String score; //积分

	public String getId() {
		return id;
	}
	public String getOpenId() {
		return openId;
	}
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	public String getHeadIcon() {
		return headIcon;
	}
	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}
	public String getIsMale() {
		return isMale;
	}
	public void setIsMale(String isMale) {
		this.isMale = isMale;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getWeichat() {
		return weichat;
	}
	public void setWeichat(String weichat) {
		this.weichat = weichat;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getScore() {
		return score;
	}
}
