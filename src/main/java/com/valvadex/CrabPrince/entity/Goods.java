/*
 * Holds one product for sale, with its pictures, text and prices kept as strings. Both price
 * getters parse the stored text as a double and format it with two decimals, so callers read
 * "12.50" even when "12.5" was stored. The other getters return their fields as set.
 */
package com.valvadex.CrabPrince.entity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 商品实体类
 */
public class Goods implements Serializable{
	private List<String> images; //产品图片集合
	private String category; //产品类别
	private String desc; //产品介绍
	private String imageUrl;//产品缩略图
	private String productId; //商品ID
	private String productMarketPrice; //产品市场价
	private String productName; //产品名称
	private String productPrice; //产品销售价
	private int soldCount;
	private String summary;
	transient DecimalFormat  df   = new DecimalFormat(".00");

	public String getCategory() {
		return category;
	}
	
	public String getDesc() {
		return desc;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	
	public List<String> getImages() {
		return images;
	}
	public String getProductId() {
		return productId;
	}
	/**
	 * Requires productMarketPrice to be numeric text: null throws NullPointerException and other
	 * text throws NumberFormatException. The "#.00" pattern drops a zero integer part, so 0.5
	 * formats as ".50", and the check below turns that into "0.50".
	 */
	public String getProductMarketPrice() {
		DecimalFormat df=new DecimalFormat("#.00");
		String price = df.format(Double.parseDouble(productMarketPrice));
		return price.startsWith(".") ? "0" + price : price;
	}
	public String getProductName() {
		return productName;
	}
	
	/**
	 * Formats the same way as the market price: "8" gives "8.00", and "0.3" gives ".30", which
	 * becomes "0.30". productPrice must hold numeric text before this is called.
	 */
	public String getProductPrice() {
		DecimalFormat  df= new DecimalFormat("#.00");
		String price = df.format(Double.parseDouble(productPrice));
		return price.startsWith(".") ? "0" + price : price;
	}
	/**
	 * @return the soldCount
	 */
	public int getSoldCount() {
		return soldCount;
	}

	/**
	 * @return the summary
	 */
	public String getSummary() {
		return summary;
	}

	public void setCategory(String category) {
		this.category = category;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public void setImages(List<String> images) {
		this.images = images;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public void setProductMarketPrice(String productMarketPrice) {
		this.productMarketPrice = productMarketPrice;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	
	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}
	/**
	 * @param soldCount the soldCount to set
	 */
	public void setSoldCount(int soldCount) {
		this.soldCount = soldCount;
	}
	/**
	 * @param summary the summary to set
	 */
	public void setSummary(String summary) {
		this.summary = summary;
	}
	
}
