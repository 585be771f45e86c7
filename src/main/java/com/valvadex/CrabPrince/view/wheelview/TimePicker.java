/*
 * Sets up wheel pickers inside a supplied view: either one wheel listing the numbers 1 to 100, or
 * a date wheel paired with a half-hour time wheel. The time slots and date labels are static lists
 * filled once when the class loads, so every instance shares them and the dates count from the day
 * of loading. Each setPicker variant records a tag that getTime uses to choose how to build its
 * string. screenheight should be set before setPicker, and setCyclic needs a prior setPicker
 * because it touches both wheels.
 */
package com.valvadex.CrabPrince.view.wheelview;

import android.view.View;

import com.valvadex.CrabPrince.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TimePicker {
	ArrayList<String> nums;
	/**
	 * Filled by the static block with BEFORE + 1 + AFTER labels, here 31, starting today.
	 */
	static ArrayList<String> dates = new ArrayList<String>();
	/**
	 * 48 entries, from "00:00" to "23:30" in half-hour steps.
	 */
	static ArrayList<String> times = new ArrayList<String>();
	private WheelView wv_time;
	private WheelView wv_date;
	public int screenheight;
	int tag = 0;
	private View view;

	private static final int BEFORE = 0;
	private static final int AFTER = 30;

	static {
		DecimalFormat decimalFormat=new DecimalFormat("00");
		for (int i = 0; i <= 23; i++) {
			times.add(decimalFormat.format(i)+":00");
			times.add(decimalFormat.format(i)+":30");
		}
		getRangeDateList(BEFORE, AFTER);
	}

	@SuppressWarnings("all")
	private static List<Date> getRangeDateList(int beforeCount, int afterCount) {
		SimpleDateFormat format = new SimpleDateFormat("MM\u6708dd\u65e5");
		Calendar calendar = Calendar.getInstance();
		Date today = calendar.getTime();
		List<Date> list = new ArrayList<Date>();
		// past time
		for (int i = 0; i <= beforeCount;) {
			calendar.add(Calendar.DATE, -1);
			i++;
			if (i <= beforeCount) {
				Date date = calendar.getTime();
				list.add(date);
			}
		}
		// The past dates were gathered newest first, so reversing puts them in order before today.
		Collections.reverse(list);
		list.add(today);
		// The past loop moved the calendar back, so it is reset before stepping forward.
		calendar.setTime(today);
		// future time
		for (int i = 1; i <= afterCount; i++) {
			calendar.add(Calendar.DATE, 1);
			Date date = calendar.getTime();
			list.add(date);
		}
		for (Date date : list) {
			calendar.setTime(date);
			int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			String time = format.format(date);
			dates.add(time + " " + getWeekDay(dayOfWeek));
		}
		return list;
	}

	/**
	 * Returns null for any value that is not one of Calendar's seven day constants.
	 */
	public static String getWeekDay(int dayOfWeek) {
		String week = null;
		switch (dayOfWeek) {
		case Calendar.SUNDAY:
			week = "\u5468\u65e5";
			break;
		case Calendar.MONDAY:
			week = "\u5468\u4e00";
			break;
		case Calendar.TUESDAY:
			week = "\u5468\u4e8c";
			break;
		case Calendar.WEDNESDAY:
			week = "\u5468\u4e09";
			break;
		case Calendar.THURSDAY:
			week = "\u5468\u56db";
			break;
		case Calendar.FRIDAY:
			week = "\u5468\u4e94";
			break;
		case Calendar.SATURDAY:
			week = "\u5468\u516d";
			break;
		}
		return week;
	}

	public TimePicker(View view) {
		super();
		this.view = view;
	}

	public void setPicker() {
		tag = 1;
		wv_date = (WheelView) view.findViewById(R.id.date);
		wv_date.setVisibility(View.VISIBLE);
		nums = new ArrayList<String>();
		for (int i = 1; i <= 100; i++) {
			nums.add(" " + i + " ");
		}
		wv_date.setAdapter(new ArrayWheelAdapter<String>(nums,20));
		// Index 5 selects the entry " 6 ".
		wv_date.setCurrentItem(5);
		wv_time = (WheelView) view.findViewById(R.id.time);
		wv_time.setVisibility(View.GONE);

		// 设置字
		wv_date.TEXT_SIZE = (screenheight / 100) * 4;
		wv_time.TEXT_SIZE = (screenheight / 100) * 4;

	}

	/**
	 * Shows the date wheel and the half-hour time wheel; only the hour is used.
	 */
	public void setPicker(int year, int month, int day, int h,int m) {
		tag = 2;
		wv_date = (WheelView) view.findViewById(R.id.date);
		wv_date.setVisibility(View.VISIBLE);
		wv_date.setAdapter(new ArrayWheelAdapter<String>(dates,20));
		wv_date.setCurrentItem(0);
		wv_time = (WheelView) view.findViewById(R.id.time);
		wv_time.setVisibility(View.VISIBLE);
		wv_time.setAdapter(new ArrayWheelAdapter<String>(times,20));
		// Index h*2 is h:00 and +4 moves two hours later, e.g. h=9 gives 22, "11:00"; from 22:00 on
		// it stays at the last slot, 23:30.
		wv_time.setCurrentItem(Math.min(4+h*2, times.size()-1));
		// Integer division comes first, so screenheight 1920 gives 19 * 4 = 76, and any height
		// below 100 gives 0.
		wv_date.TEXT_SIZE = (screenheight / 100) * 4;
		wv_time.TEXT_SIZE = (screenheight / 100) * 4;
	}

	/**
	 * Returns an empty string when neither setPicker variant has run.
	 */
	public String getTime() {
		String pickTime = "";
		if (tag == 1) {
			pickTime = nums.get(wv_date.getCurrentItem());
		} else if (tag == 2) {
			pickTime = dates.get(wv_date.getCurrentItem()) + " "
					+ times.get(wv_time.getCurrentItem());
		}
		return pickTime;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}
	
	public void setCyclic(boolean cyclic) {
		wv_date.setCyclic(cyclic);
		wv_time.setCyclic(cyclic);
	}
}
