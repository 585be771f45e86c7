/*
 * Builds a date picker from three WheelViews whose indexes map straight onto a date: year index
 * plus 1900, month index as Calendar's zero-based month, and day index plus 1. A change on the
 * year or month wheel rebuilds the day wheel for that month's length. showAtLocation moves the
 * wheels to a date before showing, and the confirm button turns the indexes back into a Date.
 */
package com.valvadex.CrabPrince.view.wheelview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.valvadex.CrabPrince.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择弹窗：年、月、日滚轮，确定时把选中日期的零点交给 OnTimeSelectListener。
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener {

	/** 调用方只用年月日这一种 */
	public enum Type {
		YEAR_MONTH_DAY
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	/**
	 * The year wheel therefore holds 201 entries, with index 0 being 1900.
	 */
	private static final int START_YEAR = 1900, END_YEAR = 2100;

	private final WheelView wv_year, wv_month, wv_day;
	private OnTimeSelectListener timeSelectListener;

	public TimePopupWindow(Context context, Type type) {
		super(context);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		setFocusable(true);
		setAnimationStyle(R.style.popwin_anim_style);

		View rootView = LayoutInflater.from(context).inflate(R.layout.pw_time, null);
		rootView.findViewById(R.id.btnSubmit).setOnClickListener(this);
		rootView.findViewById(R.id.btnCancel).setOnClickListener(this);
		wv_year = (WheelView) rootView.findViewById(R.id.year);
		wv_month = (WheelView) rootView.findViewById(R.id.month);
		wv_day = (WheelView) rootView.findViewById(R.id.day);
		wv_year.setAdapter(new ArrayWheelAdapter<String>(range(START_YEAR, END_YEAR, "年"), 5));
		// Items "01月" to "12月" sit at indexes 0 to 11, matching Calendar.MONTH values.
		wv_month.setAdapter(new ArrayWheelAdapter<String>(range(1, 12, "月"), 3));
		// 年、月变了，日的个数跟着变
		OnWheelChangedListener daysUpdater = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(daysUpdater);
		wv_month.addChangingListener(daysUpdater);
		// Fills the day wheel once up front, since no wheel has changed yet.
		updateDays();
		setContentView(rootView);
	}

	private static ArrayList<String> range(int from, int to, String unit) {
		ArrayList<String> items = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			// Numbers below 10 get a leading zero: range(1, 3, "日") gives "01日", "02日" and "03日".
			items.add((i < 10 ? "0" + i : String.valueOf(i)) + unit);
		}
		return items;
	}

	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		// Clearing first leaves no time or day of the current moment, so the month length depends
		// on the wheels alone.
		calendar.clear();
		calendar.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The day index is read before setAdapter, which would reset an index beyond the new count
		// to 0; day 31 moved to February 2001 keeps min(30, 27) = 27, the 28th.
		int day = Math.min(wv_day.getCurrentItem(), days - 1);
		wv_day.setAdapter(new ArrayWheelAdapter<String>(range(1, days, "日"), 3));
		wv_day.setCurrentItem(day);
	}

	/**
	 * 各滚轮停在 date 上，再弹出。
	 */
	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		// A null date leaves the calendar at the current time, so the wheels move to today.
		Calendar calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
		}
		// Year and month are set before day, so their listeners have already sized the day wheel
		// for the target month.
		wv_year.setCurrentItem(calendar.get(Calendar.YEAR) - START_YEAR);
		wv_month.setCurrentItem(calendar.get(Calendar.MONTH));
		wv_day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		super.showAtLocation(parent, gravity, x, y);
	}

	public void setCyclic(boolean cyclic) {
		wv_year.setCyclic(cyclic);
		wv_month.setCyclic(cyclic);
		wv_day.setCyclic(cyclic);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
		this.timeSelectListener = timeSelectListener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSubmit && timeSelectListener != null) {
			Calendar calendar = Calendar.getInstance();
			// clear() zeroes the time fields, so the result is midnight of the chosen day in the
			// default time zone.
			calendar.clear();
			calendar.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(),
					wv_day.getCurrentItem() + 1);
			timeSelectListener.onTimeSelect(calendar.getTime());
		}
		// Every click closes the popup; only the confirm button with a listener set reports a
		// date.
		dismiss();
	}
}
