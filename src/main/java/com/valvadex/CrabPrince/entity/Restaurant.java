package com.valvadex.CrabPrince.entity;

import java.io.Serializable;

/**
 * 餐厅（订餐订单的 rest）
 */
public class Restaurant implements Serializable {
	private String id; //餐厅id
	private String name; //餐厅名称
}
