/*
 * Gives WheelView indexed access to a list, showing each element's toString; the constructor's
 * length is only reported back as the width hint.
 */
package com.valvadex.CrabPrince.view.wheelview;

import java.util.ArrayList;

/**
 * 列表数据的滚轮适配器，每项显示其 toString()。
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	private ArrayList<T> items;
	private int length;

	/**
	 * @param items  滚轮的各项
	 * @param length 最大显示长度（字符数）
	 */
	public ArrayWheelAdapter(ArrayList<T> items, int length) {
		this.items = items;
		this.length = length;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public String getItem(int index) {
		// An out-of-range index returns null, which WheelView skips when drawing.
		if (index >= 0 && index < items.size()) {
			return items.get(index).toString();
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		return length;
	}
}
