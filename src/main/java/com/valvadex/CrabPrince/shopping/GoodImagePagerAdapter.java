/*
 * Supplies the pages of the goods detail photo gallery. Each page inflates the top-image layout,
 * loads its URL through the shared ImageLoader with the application's default image options, and
 * adds the view to the pager. Destroyed pages are removed again. The page view itself serves as
 * the page key.
 */
package com.valvadex.CrabPrince.shopping;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.R;

import java.util.List;

/**
 * 商品滑动相册适配类
 */
class GoodImagePagerAdapter extends PagerAdapter {
	final GoodDetailActivity activity;
	private LayoutInflater inflater;
	private View currentView;
	private List<String> imageUrls;

	/**
	 * The raw List is stored as List<String>, and each element is used as an image URL.
	 */
	public GoodImagePagerAdapter(GoodDetailActivity activity, List imageUrls) {
		this.activity = activity;
		this.imageUrls = imageUrls;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		// A null list gives an empty pager instead of an exception.
		return this.imageUrls != null ? this.imageUrls.size() : 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		if (this.inflater != null) {
			// The layout is inflated with no parent and not attached, then added to the container
			// by hand below.
			this.currentView = this.inflater.inflate(R.layout.goods_detail_top_news, (ViewGroup) null, false);
			ImageView imageView = (ImageView) this.currentView.findViewById(R.id.top_image);
			String url = this.imageUrls.get(position);
			ImageLoader.getInstance().displayImage(url, imageView, MyApplication.createDefaultImageOptions());
			((ViewPager) container).addView(this.currentView);
		}

		return this.currentView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the added view itself as the key.
		return view == object;
	}
}
