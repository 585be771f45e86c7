/*
 * Holds one table booking: the restaurant, dining time, party size, contact, a box flag, the
 * chosen Menu, order time and status. Times, party size and status are kept as unchecked strings.
 * The Menu and Restaurant are stored by reference, so changes made to them elsewhere show here.
 */
package com.valvadex.CrabPrince.entity;

/**
 * 订单实体类
 */
public class Order {
	private String id; //订单id
	private Restaurant rest; //商家
	private String eatTime; //到店用餐时间
	private String personNum; //参与人数
	private String contactPhone; //联系时手机号
	private String contactName; //联系人姓名
	/**
	 * Booleans default to false, so the no-arg constructor leaves box false until setBox is
	 * called.
	 */
	private boolean box;
	private Menu menu; //菜单
	private String orderTime; //下单时间
	private String status; //订单状态
	public Order(){}
	/**
	 * Arguments are assigned field by field in the order given. Because id, eatTime, personNum,
	 * contactPhone, contactName, orderTime and status are all strings, swapping two of them still
	 * compiles.
	 */
	public Order(String id, Restaurant rest, String eatTime, String personNum, String contactPhone, 
			String contactName, boolean box, Menu menu, String orderTime, String status){
		this.id = id;
		this.rest = rest;
		this.eatTime = eatTime;
		this.personNum = personNum;
		this.contactPhone = contactPhone;
		this.contactName = contactName;
		this.box = box;
		this.menu = menu;
		this.orderTime = orderTime;
		this.status = status;
	}
	public String getContactName() {
		return contactName;
	}
	public String getContactPhone() {
		return contactPhone;
	}
	public String getEatTime() {
		return eatTime;
	}
	public String getId() {
		return id;
	}
	public Menu getMenu() {
		return menu;
	}
	
	public String getOrderTime() {
		return orderTime;
	}
	public String getPersonNum() {
		return personNum;
	}
	public Restaurant getRest() {
		return rest;
	}
	
	public String getStatus() {
		return status;
	}
	public boolean isBox() {
		return box;
	}
	public void setBox(boolean box) {
		this.box = box;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}
	
	public void setEatTime(String eatTime) {
		this.eatTime = eatTime;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setMenu(Menu menu) {
		this.menu = menu;
	}
	
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public void setPersonNum(String personNum) {
		this.personNum = personNum;
	}
	public void setRest(Restaurant rest) {
		this.rest = rest;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	
}
