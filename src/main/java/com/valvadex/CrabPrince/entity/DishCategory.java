/*
 * Holds one dish category as three strings: an id, a code and a description of that code. Nothing
 * is checked, and the no-arg constructor leaves all three null.
 */
package com.valvadex.CrabPrince.entity;

public class DishCategory {
	private String id;
	private String code;
	private String codeDesc;

	public DishCategory() {
	}
	
	public DishCategory(String id, String code, String codeDesc) {
		super();
		this.id = id;
		this.code = code;
		this.codeDesc = codeDesc;
	}

	

	public String getCode() {
		return code;
	}

	public String getCodeDesc() {
		return codeDesc;
	}

	public String getId() {
		return id;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCodeDesc(String codeDesc) {
		this.codeDesc = codeDesc;
	}

	public void setId(String id) {
		this.id = id;
	}
}
