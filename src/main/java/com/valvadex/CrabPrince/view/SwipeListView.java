/*
 * Tracks one row per gesture. ACTION_DOWN picks the row under the finger and closes any other open
 * row. A mostly horizontal move past touch slop is then claimed, and every later event scrolls
 * that row's content horizontally. On release the row snaps fully open or closed, and openedItem
 * remembers the one open row so a new drag on it starts from the open position.
 */
package com.valvadex.CrabPrince.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 可左滑的列表：行向左滑出其右侧宽 getRightViewWidth() 的隐藏区（如删除按钮），
 * 滑过一半松手就停在打开处，否则合上；按下别的行时合上已打开的行。
 * 行的布局由适配器给出：内容占满宽度，其右侧紧跟宽 getRightViewWidth() 的隐藏区。
 */
public class SwipeListView extends ListView {
	private final int rightViewWidth;
	private final int touchSlop;

	private float downX, downY;
	private boolean swiping;
	private View touchedItem;
	private View openedItem;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 80dp in pixels, for example 160 at density 2.0.
		rightViewWidth = (int) (80 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** 行右侧隐藏区的宽度（像素） */
	public int getRightViewWidth() {
		return rightViewWidth;
	}

	/** 按下的是一行，且手指横向移过touchSlop、横向多于纵向 */
	private boolean startsSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		return touchedItem != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			// Children are indexed from the first visible position, so adapter position 12 with 10
			// first visible is child 2.
			int position = pointToPosition((int) downX, (int) downY);
			touchedItem = position == INVALID_POSITION ? null
					: getChildAt(position - getFirstVisiblePosition());
			// Touching the open row itself keeps it open, so the drag can move it from the open
			// position.
			if (openedItem != null && openedItem != touchedItem) {
				openedItem.scrollTo(0, 0);
				openedItem = null;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (startsSwipe(ev)) {
				swiping = true;
				// Returning true takes the rest of the gesture from the row and sends it to this
				// view's onTouchEvent.
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swiping) {
			// 滑动也可能在本控件的onTouchEvent里才被发现（行本身不接触摸时）
			if (ev.getAction() == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
				swiping = true;
				// 列表自身的点按、长按到此作废
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (!swiping) {
				return super.onTouchEvent(ev);
			}
		}
		// A drag on the open row starts from the fully open offset, any other from closed.
		int start = touchedItem == openedItem ? rightViewWidth : 0;
		// Start minus horizontal finger travel, clamped to 0..rightViewWidth: with width 160, a
		// closed row dragged 100px left gives 100, and an open row dragged 50px right gives 110.
		int scroll = Math.max(0, Math.min(rightViewWidth, start - (int) (ev.getX() - downX)));
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			touchedItem.scrollTo(scroll, 0);
			break;
		// A cancelled gesture settles the same way as a release.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// With width 160 the cut-off is 80, so 100 or 110 leaves the row open while 70 closes
			// it.
			if (scroll > rightViewWidth / 2) {
				touchedItem.scrollTo(rightViewWidth, 0);
				openedItem = touchedItem;
			} else {
				touchedItem.scrollTo(0, 0);
				if (openedItem == touchedItem) {
					openedItem = null;
				}
			}
			swiping = false;
			break;
		}
		return true;
	}
}
