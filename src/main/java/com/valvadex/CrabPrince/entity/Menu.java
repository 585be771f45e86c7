/*
 * Keeps a list of dishes with hot and cold dish counts and a price total. clear and setDs rerun
 * update, which rebuilds all three from the list, but edits made through getDs are counted only
 * after update is called.
 */
package com.valvadex.CrabPrince.entity;

import com.valvadex.CrabPrince.utils.BigDecimalUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 菜单实体类
 */
public class Menu implements Serializable {

	private static final long serialVersionUID = 1L;

	public void clear() {
		ds.clear();
		update();
	}
	
	private int coldDishCount; //凉菜数量
	private List<Dish> ds = new ArrayList<Dish>();
	private String id; //菜单id
	private int hotDishCount; //热菜数量
	private String totalPrices;//价格总计
	
	
	public int getColdDishCount() {
		return coldDishCount;
	}

	public List<Dish> getDs() {
		return ds;
	}


	public int getHotDishCount() {
		return hotDishCount;
	}

	public String getId() {
		return id;
	}
	
	public String getTotalPrices() {
		return totalPrices;
	}


	public void setDs(List<Dish> ds) {
		this.ds = ds;
		update();
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * Only the type "热菜" counts as hot; any other type, null included, counts as cold. Each price
	 * must be numeric text. A null list leaves the old counts and total unchanged.
	 */
	public Menu update(){//重新统计热菜、凉菜数量与总价
		if(ds != null){
			hotDishCount = 0;
			coldDishCount = 0;
			totalPrices = "0.0";
			for(Dish d : ds){
				if(!"热菜".equals(d.getType())){
					coldDishCount++;
				}else{
					hotDishCount++;
				}
				totalPrices = BigDecimalUtil.add(Double.parseDouble(totalPrices), Double.parseDouble(d.getPrice()));
			}
		}
		return this;
	}

	
}
