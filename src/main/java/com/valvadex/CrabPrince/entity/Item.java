package com.valvadex.CrabPrince.entity;

import com.valvadex.CrabPrince.utils.CommonUtils;

import java.io.Serializable;

/**
 * Holds one cart or order line: product id, name, prices, quantity, pictures and a selection flag.
 * The paired fields back each other up, so each price or picture getter returns its partner field
 * when CommonUtils.empty reports its own field empty.
 */
public class Item implements Serializable{
	private boolean isSelect;
	private String category;
	private String imageUrl; // 图片地址
	private String itemId; // 商品ID
	private String productName; // 商品名称
	private String productPrice; // 商品当前价格
	private String quantity; // 购买数量
	private String retailPrice; // 商品原价
	private String thumbUrl; // 商品缩略图
	/**
	 * Two items are equal when their item ids are equal, whatever their quantity or prices. The
	 * other item's id is dereferenced, so it must not be null or a NullPointerException is thrown.
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof Item) {
			Item item = (Item) o;
			if (o == this) {
				return true;
			} else {
				if (item.getItemId().equals(getItemId())) {
					return true;
				}
				return false;
			}
		}
		return false;
	}

	public String getCategory() {
		return category;
	}

	public String getImageUrl() {
		// Falls back to thumbUrl when imageUrl is empty; when both are empty, the empty thumbUrl
		// is returned. getThumbUrl mirrors this the other way round.
		return CommonUtils.empty(imageUrl) ? thumbUrl : imageUrl;
	}

	public String getItemId() {
		return itemId;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductPrice() {
		// Example: productPrice "" and retailPrice "20" gives "20". getRetailPrice mirrors this
		// the other way round.
		return CommonUtils.empty(productPrice) ? retailPrice : productPrice;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getRetailPrice() {
		return CommonUtils.empty(retailPrice) ? productPrice : retailPrice;
	}

	public String getThumbUrl() {
		return CommonUtils.empty(thumbUrl) ? imageUrl : thumbUrl;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setCategory(String category) {
		this.category = category;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public void setRetailPrice(String retailPrice) {
		this.retailPrice = retailPrice;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}
	
}
