/*
 * Holds one reservation in summary form, with no dish list. It keeps only the counts of cold and
 * hot dishes, as ints, alongside the restaurant, contact, amounts, dates and status. Attendance is
 * a string here but an int in ReservationOrderDetail.
 */
package com.valvadex.CrabPrince.entity;

public class ReservationOrderItem {
	private String amount;
	/**
	 * Stored as text; nothing checks that it holds a number.
	 */
	private String attendance;
	/**
	 * The primitive counts read 0 until set, so a zero may mean either no dishes or no value
	 * given.
	 */
	private int coldNo;
	private String contacts;
	private String createDate;
	private String deposit;
	private int hotNo;
	private String id;
	private String needBox;
	private String orderTime;
	private String phone;
	/**
	 * Held by reference: setRest stores the object passed in, and getRest returns that same
	 * object.
	 */
	private Restaurant rest;
	private String status;
	private String tradeNo;
	public String getAmount() {
		return amount;
	}
	public String getAttendance() {
		return attendance;
	}
	public int getColdNo() {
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
	public int getHotNo() {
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
	public void setAttendance(String attendance) {
		this.attendance = attendance;
	}
	public void setColdNo(int coldNo) {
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
	public void setHotNo(int hotNo) {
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
