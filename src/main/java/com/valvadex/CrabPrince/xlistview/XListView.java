/*
 * Adds a header row whose height follows a downward pull, and a footer that asks for more data
 * when tapped or when the list is dragged upward at its end. dispatchTouchEvent sees each gesture
 * before normal dispatch, sums its vertical travel in pulled, and decides on release whether to
 * start a refresh or a load. The refreshing and loading flags stay set until the owner calls
 * stopRefresh or stopLoadMore, and while set they block a second request.
 */
package com.valvadex.CrabPrince.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvadex.CrabPrince.R;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的ListView。
 * 头部行始终是第0行，所以列表数据从 position 1 开始。
 */
public class XListView extends ListView {

	/** 下拉/上拉超过这个距离(px)松手才触发 */
	private static final int TRIGGER_DISTANCE = 60;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private TextView headerText;
	private TextView footerText;
	/**
	 * Pull refresh is on by default, while load more stays off until setPullLoadEnable(true).
	 */
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;
	/**
	 * -1 means no gesture is being tracked; a move arriving without a down starts measuring from
	 * itself.
	 */
	private float lastY = -1;
	/**
	 * Net vertical travel of the current gesture in raw pixels, positive downward.
	 */
	private float pulled;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout headerView = new LinearLayout(context);
		headerText = new TextView(context);
		headerText.setId(R.id.xlistview_header);
		headerText.setGravity(Gravity.CENTER);
		headerText.setText("下拉刷新");
		// Zero height keeps the header hidden until a pull gives it height.
		headerView.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Added as not selectable, so the header row never acts as a clickable item.
		addHeaderView(headerView, null, false);

		LinearLayout footerView = new LinearLayout(context);
		footerText = new TextView(context);
		footerText.setId(R.id.xlistview_footer);
		footerText.setGravity(Gravity.CENTER);
		footerText.setPadding(0, 20, 0, 20);
		footerText.setText("查看更多");
		footerText.setVisibility(View.GONE);
		footerText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footerView.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footerView, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (!enable) {
			// Turning load more off also clears a running load, so a later enable starts fresh.
			loading = false;
		}
		footerText.setText("查看更多");
		footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		headerText.setText("下拉刷新");
		// Collapses the header, which stays open for the whole refresh.
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerText.setText("查看更多");
	}

	private void startRefresh() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		headerText.setText("正在加载...");
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Applies to both footer taps and upward pulls.
		if (!pullLoadEnable || loading) {
			return;
		}
		loading = true;
		footerText.setText("正在加载...");
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerText.getLayoutParams();
		lp.height = height;
		headerText.setLayoutParams(lp);
	}

	private boolean atBottom() {
		// Also true with no adapter; getAdapter's count here includes the header and footer rows.
		return getAdapter() == null || getLastVisiblePosition() >= getAdapter().getCount() - 1;
	}

	/** 在分发前跟踪手势，行内可点击的子View收到触摸时也能下拉/上拉 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				pulled = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (lastY == -1) {
					lastY = ev.getRawY();
				}
				pulled += ev.getRawY() - lastY;
				lastY = ev.getRawY();
				// The header grows at half the finger's travel: a 100px pull shows a 50px header
				// and, being past 60, the release prompt.
				if (pullRefreshEnable && !refreshing && pulled > 0 && getFirstVisiblePosition() == 0) {
					setHeaderHeight((int) pulled / 2);
					headerText.setText(pulled > TRIGGER_DISTANCE ? "松开刷新数据" : "下拉刷新");
				}
				break;
			default:
				// Any action besides down and move, such as up or cancel, ends the gesture.
				lastY = -1;
				// A refresh needs more than 60px of pull and the top row still showing at release;
				// otherwise the header collapses unless a refresh is already running.
				if (pullRefreshEnable && pulled > TRIGGER_DISTANCE && getFirstVisiblePosition() == 0) {
					startRefresh();
				} else if (!refreshing) {
					setHeaderHeight(0);
				}
				// An upward drag of more than 60px with the last row showing asks for more,
				// subject to startLoadMore's checks.
				if (pulled < -TRIGGER_DISTANCE && atBottom()) {
					startLoadMore();
				}
				pulled = 0;
				break;
		}
		// The event is still dispatched normally, so the list scrolls and its rows get clicks as
		// usual.
		return super.dispatchTouchEvent(ev);
	}
}
