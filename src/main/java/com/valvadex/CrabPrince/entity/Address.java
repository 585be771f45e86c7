package com.valvadex.CrabPrince.entity;

import java.io.Serializable;

/**
 * 收货地址
 */
public class Address implements Serializable{
	private String id; //收货地址id
	private String contacts; //收货人姓名
	private String phone; //收货人手机号码
	private String address; //收货详情地址
	private String postCode; //邮政编码
	private String isDefault; //是否默认地址
	private String area; //城市级别
	
	public Address(){}
	
	/**
	 * Arguments are taken in a different order from the fields: contacts, phone, postCode, area,
	 * address, isDefault. The id is not set here and stays null until setId is called.
	 */
	public Address(String contacts, String phone, String postCode, String area, String address, String isDefault){
		this.contacts = contacts;
		this.phone = phone;
		this.address = address;
		this.postCode = postCode;
		this.isDefault = isDefault;
		this.area = area;
	}
	
	@Override
	public boolean equals(Object o){
		if(o != null && o instanceof Address){
			Address address = (Address) o;
			// The argument's id must be set, or this call throws NullPointerException. If only
			// this object's id is null, the result is false.
			if(address.getId().equals(getId())){
				return true;
			}
		}
		return false;
	}
	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @return the area
	 */
	public String getArea() {
		return area;
	}
	/**
	 * @return the contacts
	 */
	public String getContacts() {
		return contacts;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @return the isDefault
	 */
	public String getIsDefault() {
		return isDefault;
	}
	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}
	/**
	 * @return the postCode
	 */
	public String getPostCode() {
		return postCode;
	}
	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * @param area the area to set
	 */
	public void setArea(String area) {
		this.area = area;
	}
	
	/**
	 * @param contacts the contacts to set
	 */
	public void setContacts(String contacts) {
		this.contacts = contacts;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @param isDefault the isDefault to set
	 */
	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
	/**
	 * @param phone the phone to set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * @param postCode the postCode to set
	 */
	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}
	
}
