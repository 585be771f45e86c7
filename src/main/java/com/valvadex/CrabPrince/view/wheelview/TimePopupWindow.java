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
 * 时间选择弹窗：按 Type 显示年、月、日、时、分滚轮，确定时把选中的时间交给 OnTimeSelectListener。
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener {

	public enum Type {
		ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private static final int START_YEAR = 1900, END_YEAR = 2100;

	private final WheelView wv_year, wv_month, wv_day, wv_hours, wv_mins;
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
		wv_hours = (WheelView) rootView.findViewById(R.id.hour);
		wv_mins = (WheelView) rootView.findViewById(R.id.min);
		wv_year.setAdapter(new ArrayWheelAdapter<String>(range(START_YEAR, END_YEAR, "年"), 5));
		wv_month.setAdapter(new ArrayWheelAdapter<String>(range(1, 12, "月"), 3));
		wv_hours.setAdapter(new ArrayWheelAdapter<String>(range(0, 23, "时"), 3));
		wv_mins.setAdapter(new ArrayWheelAdapter<String>(range(0, 59, "分"), 3));
		// 年、月变了，日的个数跟着变
		OnWheelChangedListener daysUpdater = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(daysUpdater);
		wv_month.addChangingListener(daysUpdater);
		updateDays();

		boolean date = type != Type.HOURS_MINS, time = type != Type.YEAR_MONTH_DAY;
		wv_year.setVisibility(date && type != Type.MONTH_DAY_HOUR_MIN ? View.VISIBLE : View.GONE);
		wv_month.setVisibility(date ? View.VISIBLE : View.GONE);
		wv_day.setVisibility(date ? View.VISIBLE : View.GONE);
		wv_hours.setVisibility(time ? View.VISIBLE : View.GONE);
		wv_mins.setVisibility(time ? View.VISIBLE : View.GONE);
		setContentView(rootView);
	}

	private static ArrayList<String> range(int from, int to, String unit) {
		ArrayList<String> items = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			items.add((i < 10 ? "0" + i : String.valueOf(i)) + unit);
		}
		return items;
	}

	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		int day = Math.min(wv_day.getCurrentItem(), days - 1);
		wv_day.setAdapter(new ArrayWheelAdapter<String>(range(1, days, "日"), 3));
		wv_day.setCurrentItem(day);
	}

	/**
	 * 各滚轮停在 date 上，再弹出。
	 */
	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		Calendar calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
		}
		wv_year.setCurrentItem(calendar.get(Calendar.YEAR) - START_YEAR);
		wv_month.setCurrentItem(calendar.get(Calendar.MONTH));
		wv_day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		wv_hours.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
		wv_mins.setCurrentItem(calendar.get(Calendar.MINUTE));
		super.showAtLocation(parent, gravity, x, y);
	}

	public void setCyclic(boolean cyclic) {
		wv_year.setCyclic(cyclic);
		wv_month.setCyclic(cyclic);
		wv_day.setCyclic(cyclic);
		wv_hours.setCyclic(cyclic);
		wv_mins.setCyclic(cyclic);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
		this.timeSelectListener = timeSelectListener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSubmit && timeSelectListener != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(),
					wv_day.getCurrentItem() + 1, wv_hours.getCurrentItem(), wv_mins.getCurrentItem());
			timeSelectListener.onTimeSelect(calendar.getTime());
		}
		dismiss();
	}
}
