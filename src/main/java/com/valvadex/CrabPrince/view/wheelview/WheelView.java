/*
 * Draws an adapter's items around currentItem and lets a vertical drag change it. Touch moves add
 * up in scrollingOffset, doScroll turns each half row of offset into a step to the next item, and
 * release drops the leftover offset, so the wheel snaps back without animation. Real changes of
 * currentItem go through changeItem and notify listeners, but setAdapter's fallback to 0 bypasses
 * them. All sizes come from one text size, with each row twice its height.
 */
package com.valvadex.CrabPrince.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：显示当前项及上下各两项，上下拖动换项；循环时首尾相接。
 */
public class WheelView extends View {
	/** 可见的项数 */
	private static final int VISIBLE_ITEMS = 5;

	/** 字号（像素），0时用默认的18dp */
	public int TEXT_SIZE;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean isCyclic = false;

	// 拖动中的偏移（像素，向下为正）
	private int scrollingOffset;
	/**
	 * The previous event's Y, so each move adds only its own distance.
	 */
	private float lastTouchY;

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemPaint.setColor(0xFF999999);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setColor(0xFF333333);
		centerPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setFakeBoldText(true);
		linePaint.setColor(0xFFF53E1F);
		linePaint.setStrokeWidth(2);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		// An index beyond the new item count falls back to 0 directly, without notifying
		// listeners.
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			currentItem = 0;
		}
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 超出范围时：循环则绕回，否则不变。
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Wraps into range: with 12 items, -1 becomes 11 and 13 becomes 1.
			index = ((index % count) + count) % count;
		}
		scrollingOffset = 0;
		changeItem(index);
		invalidate();
	}

	private void changeItem(int index) {
		// Setting the current index again fires nothing.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int textSize() {
		// The default is 18dp, for example 54px at density 3.0, which gives 108px rows.
		return TEXT_SIZE > 0 ? TEXT_SIZE : (int) (18 * getResources().getDisplayMetrics().density);
	}

	private int itemHeight() {
		return textSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// At least four characters wide, even for short items or no adapter.
		int length = adapter == null ? 4 : Math.max(adapter.getMaximumLength(), 4);
		// Allows half the text size per character: a maximum length of 5 at 36px text gives 90px.
		int width = Math.max(getSuggestedMinimumWidth(), length * textSize() / 2);
		// Five rows of twice the text size, so 360px at 36px text.
		int height = Math.max(getSuggestedMinimumHeight(), itemHeight() * VISIBLE_ITEMS);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		int h = itemHeight();
		int centerY = getHeight() / 2;
		itemPaint.setTextSize(textSize());
		centerPaint.setTextSize(textSize());
		// Shifts the baseline so the glyphs sit centred on each row's middle.
		float textOffset = -(centerPaint.ascent() + centerPaint.descent()) / 2;
		// Runs from -3 to 3, one row past each visible edge, so a row sliding in during a drag is
		// already drawn.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count) {
				if (!isCyclic) {
					continue;
				}
				index = ((index % count) + count) % count;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			// Each row sits i row heights from the centre, shifted by the drag offset.
			float y = centerY + i * h + scrollingOffset + textOffset;
			canvas.drawText(text, getWidth() / 2, y, i == 0 ? centerPaint : itemPaint);
		}
		// The two lines frame the centre row, half a row above and below the middle.
		canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, linePaint);
		canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null || adapter.getItemsCount() == 0) {
			// Returns true even when disabled or empty, so the wheel always consumes its touches.
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			if (getParent() != null) {
				// Stops scrolling parents from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			scrollingOffset += (int) (event.getY() - lastTouchY);
			lastTouchY = event.getY();
			doScroll();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Leftover offset below half a row is dropped, which snaps the wheel back to
			// currentItem.
			scrollingOffset = 0;
			invalidate();
			break;
		}
		return true;
	}

	/**
	 * 偏移超过半项就换项：向下拖是前一项，向上拖是后一项。
	 */
	private void doScroll() {
		int h = itemHeight();
		int count = adapter.getItemsCount();
		// With 72px rows, an offset of 100 steps back once and leaves 28, and 180 steps back twice
		// and leaves 36.
		while (scrollingOffset > h / 2) {
			int target = currentItem - 1;
			if (target < 0) {
				if (!isCyclic) {
					// Without cycling, the first item is a hard stop: the offset is held at half a
					// row and no change fires.
					scrollingOffset = h / 2;
					break;
				}
				target = count - 1;
			}
			scrollingOffset -= h;
			changeItem(target);
		}
		while (scrollingOffset < -h / 2) {
			int target = currentItem + 1;
			if (target >= count) {
				if (!isCyclic) {
					scrollingOffset = -h / 2;
					break;
				}
				target = 0;
			}
			scrollingOffset += h;
			changeItem(target);
		}
	}
}
