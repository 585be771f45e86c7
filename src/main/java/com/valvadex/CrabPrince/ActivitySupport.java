/*
 * Base for screens with a title bar. onCreate keeps the context and application, pushes the
 * activity onto the application's stack, makes the back view finish the screen and sets the title.
 */
package com.valvadex.CrabPrince;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

/**
 * 所有界面的基类：绑定标题栏（返回、标题），并把界面压入MyApplication的界面栈。
 * 子类先setContentView再调用super.onCreate，标题栏来自布局中的 title_bar。
 */
public class ActivitySupport extends FragmentActivity implements View.OnClickListener {

	public MyApplication application;
	public Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		application = (MyApplication) getApplication();
		application.pushActivity(this);

		// The lookups are null when the layout has no such view, so each is guarded.
		View back = findViewById(R.id.layout_back);
		if (back != null) {
			back.setOnClickListener(this);
		}
		TextView title = (TextView) findViewById(R.id.tv_title);
		if (title != null && getPageTitle() != null) {
			title.setText(getPageTitle());
		}
	}

	/** 标题栏显示的标题 */
	protected String getPageTitle() {
		// Null leaves the title text from the layout unchanged.
		return null;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_back) {
			finish();
		}
	}
}
