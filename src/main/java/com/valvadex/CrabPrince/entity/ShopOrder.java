/*
 * Holds one shop order: its line items, delivery address, invoice, amounts, dates, payment details
 * and status. The two id fields stand in for each other. getId returns orderId when
 * CommonUtils.empty reports id empty, and getOrderId returns id when orderId is empty. Calling
 * either setter is therefore enough to give both getters a value.
 */
package com.valvadex.CrabPrince.entity;

import com.valvadex.CrabPrince.utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 商城订单
 */
public class ShopOrder implements Serializable{
	/**
	 * count and orderType are ints and read 0 until set.
	 */
	private int count;
	private String createDate;
	private Address deliveryInfo;
	/**
	 * The amounts are boxed Doubles, so they stay null until set. Unboxing one of them in
	 * arithmetic before that throws NullPointerException.
	 */
	private Double discountAmount;
	private String id;
	private InvoiceInfo invoiceInfo;
	/**
	 * Has package access, unlike the other fields, so classes in this package can read or replace
	 * the list directly without calling setItems.
	 */
	List<Item> items;
	private String orderId;
	private int orderType;
	private String paidDate;
	private Double paymentAmount;
	private String paymentChannel;
	private String remark;
	private String shipDate;
	private String status;
	private Double totalAmount;
	private String tradeDate;
	private String tradeNo;
	private String type;
	public int getCount() {
		return count;
	}
	public String getCreateDate() {
		return createDate;
	}
	public Address getDeliveryInfo() {
		return deliveryInfo;
	}
	public Double getDiscountAmount() {
		return discountAmount;
	}
	public String getId() {
		// Example: with id null and orderId "A1", both getId and getOrderId return "A1". When both
		// are set to different values, each getter returns its own field.
		return CommonUtils.empty(id) ? orderId : id;
	}
	public InvoiceInfo getInvoiceInfo() {
		return invoiceInfo;
	}
	public List<Item> getItems() {
		// Returns the stored list itself, which is null if setItems was never called.
		return items;
	}
	
	public String getOrderId() {
		return CommonUtils.empty(orderId) ? id : orderId;
	}
	public int getOrderType() {
		return orderType;
	}
	public String getPaidDate() {
		return paidDate;
	}
	public Double getPaymentAmount() {
		return paymentAmount;
	}
	public String getPaymentChannel() {
		return paymentChannel;
	}
	
	public String getRemark() {
		return remark;
	}
	public String getShipDate() {
		return shipDate;
	}
	public String getStatus() {
		return status;
	}
	public Double getTotalAmount() {
		return totalAmount;
	}
	public String getTradeDate() {
		return tradeDate;
	}
	public String getTradeNo() {
		return tradeNo;
	}
	public String getType() {
		return type;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setDeliveryInfo(Address deliveryInfo) {
		this.deliveryInfo = deliveryInfo;
	}
	public void setDiscountAmount(Double discountAmount) {
		this.discountAmount = discountAmount;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setInvoiceInfo(InvoiceInfo invoiceInfo) {
		this.invoiceInfo = invoiceInfo;
	}
	public void setItems(List<Item> items) {
		this.items = items;
	}
	
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public void setPaidDate(String paidDate) {
		this.paidDate = paidDate;
	}
	public void setPaymentAmount(Double paymentAmount) {
		this.paymentAmount = paymentAmount;
	}
	public void setPaymentChannel(String paymentChannel) {
		this.paymentChannel = paymentChannel;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setShipDate(String shipDate) {
		this.shipDate = shipDate;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
	}
	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}
	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}
	public void setType(String type) {
		this.type = type;
	}
}
