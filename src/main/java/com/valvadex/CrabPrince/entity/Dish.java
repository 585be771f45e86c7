/*
 * Serializable dish record. equals and hashCode use only id, so collections treat dishes with the
 * same id as one.
 */
package com.valvadex.CrabPrince.entity;

import java.io.Serializable;

/**
 * 菜品（按id判等：不同次解析出的同一道菜视为相同）
 */
public class Dish implements Serializable {
	private String id; //菜品id
	private String name; //菜名
	private String price; //价格
	private String type; //类别：热菜/冷菜
	private String imageUrl; //图片
	private int quantity = 1; //份数，每道菜一份

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getPrice() {
		return price;
	}
	public String getType() {
		return type;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public int getQuantity() {
		return quantity;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Dish)) {
			return false;
		}
		Dish other = (Dish) o;
		// Two dishes with null ids count as equal.
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		// Agrees with equals: a null id hashes to 0, so equal dishes share a hash.
		return id == null ? 0 : id.hashCode();
	}
}
