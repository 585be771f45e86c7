/*
 * Serializable, mutable invoice details with plain getters and setters. Nothing here validates,
 * trims or null-checks the values.
 */
package com.valvadex.CrabPrince.entity;

import java.io.Serializable;

/**
 * 发票信息
 */
public class InvoiceInfo implements Serializable {
	/**
	 * Every field starts null until set.
	 */
	private String invoiceTitle; //发票抬头
	private String contacts; //收件人
	private String phone; //电话
	private String address; //地址

	public String getInvoiceTitle() {
		return invoiceTitle;
	}
	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}
	public String getContacts() {
		return contacts;
	}
	public void setContacts(String contacts) {
		this.contacts = contacts;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
