/*
 * Shows a swipeable first-run guide of full-screen images, with a row of dots marking the current
 * page; the last page holds a text view wired to GuideClickListener. onCreate records a flag in
 * shared preferences, then builds pages and dots in a fixed order. findViews supplies viewPager
 * and dotLayout, initPages fills both, and initDots reads back the dots that initPages added. Page
 * changes from the ViewPager flow through onPageSelected into selectDot, which moves the single
 * enabled dot.
 */
package com.valvadex.CrabPrince.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class GuideActivity extends Activity implements OnPageChangeListener {
	private ViewPager viewPager;
	/** 包含多个页面的list集合，每一页对应一个显示界面 */
	private List<View> pageViews = new ArrayList<View>();
	/** 与pageViews（ViewPager里面的所有view） 对应的图片id，其长度决定圆点的有效范围 */
	private int[] pageImageIds = new int[] { R.drawable.page_1, R.drawable.page_2, R.drawable.page_3, R.drawable.page_4 };
	/** 圆点 */
	private ImageView[] dotViews;
	/**
	 * dotLayout里面的线性布局，该线性布局中包含了多个图片，每一个图片对应着一个图片布局（动态生成）
	 * ，dotLayout用来告诉用户当前处在哪一站界面中，无实际的功能作用
	 */
	private LinearLayout dotLayout;
	/** 记录当前处在第几页窗口中，与ViewPager相关联 */
	private int currentPage;
	/** 与pageViews（ViewPager里面的所有view） 对应的背景图片id */
	private int[] pageBackgroundIds = new int[] { R.drawable.page_1, R.drawable.page_2, R.drawable.page_3, R.drawable.page_4 };
	/** ViewPager的适配器 */
	private ViewPagerAdapter pagerAdapter;

	/**
	 * 初始化界面，为每个ViewPager对象创建并添加到pageViews集合中，最后一页使用引导布局
	 */
	private void initPages() {
		// 声明一个布局
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// 根据pageBackgroundIds长度创建相应的界面（目前为4个）--1个界面对应ViewPager中的一页
		for (int i = 0; i < pageBackgroundIds.length; i++) {
			// The last index uses the inflated guide layout rather than a bare ImageView, so with
			// four backgrounds pages 0 to 2 are plain images and page 3 is the layout.
			if (i == pageBackgroundIds.length - 1) {
				View view = LayoutInflater.from(this).inflate(R.layout.layout_guideview, null);
				((ImageView) view.findViewById(R.id.imageView)).setBackgroundResource(pageBackgroundIds[i]);
				view.findViewById(R.id.intoAppTextView).setOnClickListener(new GuideClickListener(this));
				pageViews.add(view);
			} else {
				ImageView imageView = new ImageView(this);
				// 设置ImageView布局
				imageView.setLayoutParams(layoutparams);
				// 设置ImageView的缩放方式为CENTER_CROP
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// 设置显示图片
				imageView.setBackgroundResource(pageBackgroundIds[i]);
				// 将创建好的ImageView对象加入到pageViews中
				pageViews.add(imageView);
			}
			// 设置一个新的ImageView对象，该imageView对象用来在viewPager对象中当前页面下显示几分之几的效果
			ImageView imageView = new ImageView(this);
			// imageView圆点的图片：selectour_dot
			imageView.setBackgroundResource(R.drawable.selectour_dot);
			// 动态地创建一个线性布局参数
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 设置左，上，右，下的边距
			ll.setMargins(5, 0, 5, 0);
			// 将imageView中布局添加到线性布局dotLayout中
			dotLayout.addView(imageView, ll);
		}
		// 实例化适配器
		pagerAdapter = new ViewPagerAdapter(pageViews);
		// Each loop pass also added one dot, and initDots reads them back by index as dotLayout's
		// children.
		viewPager.setAdapter(pagerAdapter);
	}

	/**
	 * 当页码切换的时候，相应的圆点对应着当前页码
	 */
	private void selectDot(int currentIndex) {
		// 当前位置是否在有效范围内，是否与currentPage不相等
		if (currentIndex < 0 || currentIndex > pageImageIds.length - 1
				|| currentPage == currentIndex)
			return;
		// 将当前的点设置为可用状态
		dotViews[currentIndex].setEnabled(true);
		// 将之前的点设置为不可用状态
		dotViews[currentPage].setEnabled(false);
		// Remembering the new index lets the next call disable this dot; a repeated or
		// out-of-range index returns early and leaves currentPage unchanged. The bound comes from
		// pageImageIds, which has the same four entries as pageBackgroundIds.
		currentPage = currentIndex;
	}

	/** 查找使用到的控件 */
	private void findViews() {

		// 通过id找到ViewPager对象
		viewPager = (ViewPager) findViewById(R.id.viewPaper);
		// 为ViewPager添加监听器（组件在滑动，点击该监听器会触发）,并且实现滑动过后的相关效果
		viewPager.setOnPageChangeListener(this);
		// 通过id找到自定义好的线性布局对象
		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
	}

	/** 初始化圆点 */
	private void initDots() {
		// 根据有几个ViewPager对象创建出对应个数的ImageView数组（不是创建布局）
		dotViews = new ImageView[pageBackgroundIds.length];
		// 根据dotLayout中的ImageView布局为dotViews赋值相应的小圆点
		for (int i = 0; i < pageBackgroundIds.length; i++) {
			// 将dotLayout中中第i个图片布局赋予dotViews
			dotViews[i] = (ImageView) dotLayout.getChildAt(i);
			// 设置图片布局为不可用状态
			dotViews[i].setEnabled(false);
			// 设置id为i的tag（应该用不到）
			dotViews[i].setTag(Integer.valueOf(i));
		}
		// 当前页设为第一页
		currentPage = 0;
		// 第一张小圆点为可用状态
		dotViews[currentPage].setEnabled(true);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		// "count" is written as "1" under the isdenglu preferences each time the guide is created;
		// commit writes synchronously before the views are built.
		SharedPreferences.Editor editor = getSharedPreferences("isdenglu", Context.MODE_PRIVATE).edit();
		editor.putString("count", "1");
		editor.commit();
		// The order matters: initPages needs viewPager and dotLayout from findViews, and initDots
		// reads the dots that initPages created, so swapping the calls would dereference nulls.
		findViews();
		initPages();
		initDots();
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Called by the ViewPager when a new page becomes selected; the two scroll callbacks above are
	 * left empty.
	 */
	public void onPageSelected(int currentIndex) {
		selectDot(currentIndex);
	}
}
