/*
 * Read-only pair of a column key and its display label.
 */
package com.valvadex.CrabPrince.entity;

/**
 * 资讯栏目：name 为栏目标识，desc 为显示名称
 */
public class Type {
	private String name;
	private String desc;

	public String getName() {
		return name;
	}
	public String getDesc() {
		return desc;
	}
}
