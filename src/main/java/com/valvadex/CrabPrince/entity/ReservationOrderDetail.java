/*
 * Holds one reservation together with its dish list. ReservationOrderItem keeps attendance as a
 * string and the cold and hot dish counts as ints. This class does the reverse, so values copied
 * between the two need converting.
 */
package com.valvadex.CrabPrince.entity;

import java.util.List;

public class ReservationOrderDetail {
	/**
	 * Amount, deposit and the dates are kept as strings; nothing here parses or checks them.
	 */
	private String amount;
	/**
	 * An int, so it reads 0 until set rather than null.
	 */
	private int attendance;
	private String coldNo;
	private String contacts;
	private String createDate;
	private String deposit;
	/**
	 * setFoodOrderItem stores the list as given, and getFoodOrderItem returns that same list, so
	 * edits made through either show in both.
	 */
	private List<Dish> foodOrderItem;
	private String hotNo;
	private String id;
	private String needBox;
	private String orderTime;
	private String phone;
	private Restaurant rest;
	private String status;
	private String tradeNo;
	public String getAmount() {
		return amount;
	}
	public int getAttendance() {
		return attendance;
	}
	public String getColdNo() {
		return coldNo;
	}
	public String getContacts() {
		return contacts;
	}
	public String getCreateDate() {
		return createDate;
	}
	public String getDeposit() {
		return deposit;
	}
	public List<Dish> getFoodOrderItem() {
		return foodOrderItem;
	}
	public String getHotNo() {
		return hotNo;
	}
	public String getId() {
		return id;
	}
	public String getNeedBox() {
		return needBox;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public String getPhone() {
		return phone;
	}
	public Restaurant getRest() {
		return rest;
	}
	public String getStatus() {
		return status;
	}
	public String getTradeNo() {
		return tradeNo;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setAttendance(int attendance) {
		this.attendance = attendance;
	}
	public void setColdNo(String coldNo) {
		this.coldNo = coldNo;
	}
	public void setContacts(String contacts) {
		this.contacts = contacts;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}
	public void setFoodOrderItem(List<Dish> foodOrderItem) {
		this.foodOrderItem = foodOrderItem;
	}
	public void setHotNo(String hotNo) {
		this.hotNo = hotNo;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setNeedBox(String needBox) {
		this.needBox = needBox;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setRest(Restaurant rest) {
		this.rest = rest;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}
	

}
