/*
 * Serves as the base for the app's tab fragments. onCreate caches the host activity, and
 * onCreateView asks the subclass to inflate its layout through createView and then fills in the
 * shared title bar. onActivityCreated runs afterwards and calls initData, so initData can rely on
 * the views already existing. Subclasses that override onClick call super first, so the
 * back-button toast still fires.
 */
package com.valvadex.CrabPrince.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvadex.CrabPrince.R;

/**
 * Fragment的基类
 * 
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	/**
	 * Set in onCreate, which runs before onCreateView, so createView implementations can already
	 * pass it to adapters.
	 */
	protected Activity activity;

	protected TextView titleView;
	// 返回按钮
	protected RelativeLayout backLayout;
	

	/**
	 * onCreateView中调用，用于解析创建本Fragment的view(resource layout xml)，
	 * 子类必须实现本方法，解析view并完成变量初始化，注意clickable变量也需要完成初始化
	 * 
	 * @param inflater
	 *            等同于onCreateView传入的inflater，可以直接传递到这里使用
	 * @return 返回解析得到的view
	 */
	protected abstract View createView(LayoutInflater inflater);

	/**
	 * 子类必须返回本变量，用于显示标题
	 * 
	 * @return 标题栏显示的文字，不需要标题则返回null
	 */
	protected abstract String getTitle();

	/** onActivityCreate中初始化数据 */
	protected void initData() {
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		/** Fragment中初始化数据 */
		initData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	/**
	 * 初始化view，并设置标题栏
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Both lookups below accept layouts without a title bar, and each view is only touched
		// when it is found; a null title is shown as empty text.
		View view = createView(inflater);
		// 标题栏设置
		backLayout = (RelativeLayout) view.findViewById(R.id.layout_back);
		titleView = (TextView) view.findViewById(R.id.tv_title);
		if(null != titleView){
			String title = getTitle();
			if (title == null) {
				title = "";
			}
			titleView.setText(title);
		}
		
		if(null != backLayout) {
			backLayout.setVisibility(View.INVISIBLE);

		}
		
		return view;
	}
	
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		switch(id) {
			case R.id.layout_back:
				Toast.makeText(activity, "返回按钮有必要？", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
		
	}
}
