/*
 * Holds per-user counts together with the user they belong to. user starts as a new User, so
 * getUser is non-null until setUser(null) is called. The Long counts stay null until set.
 */
package com.valvadex.CrabPrince.entity;

public class UserDetails  {
	private Long foCount;//订餐数目
	private String id;//详情id
	private Long poCount;//点菜数目
	private User user = new User();//用户对象
	public Long getFoCount() {
		return foCount;
	}
	public String getId() {
		return id;
	}
	public Long getPoCount() {
		return poCount;
	}
	public User getUser() {
		return user;
	}
	public void setFoCount(Long foCount) {
		this.foCount = foCount;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPoCount(Long poCount) {
		this.poCount = poCount;
	}
	public void setUser(User user) {
		this.user = user;
	}
}
