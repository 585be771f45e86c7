/*
 * Read-only delivery record; time is a boxed Long and may be null.
 */
package com.valvadex.CrabPrince.entity;

/**
 * 物流信息
 */
public class DeliveryInfo {
	private String content; //物流描述
	private Long time; //时间（毫秒）

	public String getContent() {
		return content;
	}
	public Long getTime() {
		return time;
	}
}
