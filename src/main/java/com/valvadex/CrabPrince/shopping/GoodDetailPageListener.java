/*
 * Keeps the image counter on the goods detail screen in step with the photo pager, reacting only
 * to page selection.
 */
package com.valvadex.CrabPrince.shopping;

import android.support.v4.view.ViewPager;

/**
 * 商品滑动相册页头部监听类
 */
class GoodDetailPageListener implements ViewPager.OnPageChangeListener {
	final GoodDetailActivity activity;

	GoodDetailPageListener(GoodDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// position + 1 is added as integers before the string join, so the first of 5 images shows
		// "1/5".
		this.activity.imageCounterView.setText(position + 1 + "/" + this.activity.imageUrls.size());
	}
}
