/*
 * Drives the booking flow end to end against the test backend through Robolectric. Dishes picked
 * on MainActivity's reservation tab land in the static ReservationFragment.selectedMenu,
 * ConfirmReservationActivity reads that list, and paying the deposit hands a ShopOrder to
 * PayActivity and then clears the list. The helpers open the tab only after its menus and deposit
 * ratio arrive, tap list rows through freshly built row views, and confirm the date and head-count
 * wheels through their popups. The order-list and detail tests read the backend's bookings 8001,
 * which awaits payment, and 8002, which is paid.
 */
package com.valvadex.CrabPrince.reservation;

import static com.valvadex.CrabPrince.TestSupport.startedClass;
import static com.valvadex.CrabPrince.TestSupport.text;
import static com.valvadex.CrabPrince.TestSupport.waitCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvadex.CrabPrince.BackendTest;
import com.valvadex.CrabPrince.PayActivity;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.TestSupport;
import com.valvadex.CrabPrince.adapter.ReservationOrderAdapter;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.Dish;
import com.valvadex.CrabPrince.entity.ReservationOrderItem;
import com.valvadex.CrabPrince.entity.ShopOrder;
import com.valvadex.CrabPrince.fragment.ReservationFragment;
import com.valvadex.CrabPrince.login.LoginActivity;
import com.valvadex.CrabPrince.view.wheelview.TimePicker;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Choosing dishes (tab 3), confirming the booking, and the reservation orders and their detail. */
public class ReservationTest extends BackendTest {
	@Before
	public void seed() {
		// selectedMenu is static, so a choice made in one test would otherwise carry into the
		// next; tests that build ConfirmReservationActivity directly fill it by hand after this.
		ReservationFragment.selectedMenu.clear();
	}

	static void tap(ListView list, int position) {
		// A fresh row view is built for the position, and the position doubles as the item id, so
		// the click works even before the list has laid out any children.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** MainActivity on tab 3 ("订餐") with all menus loaded; returns the fragment's view. */
	static View reservationTab() {
		View tab = TestSupport.tab(TestSupport.main(), R.id.radio_reservation, 3);
		// Nine menus across the three categories show before any category is tapped; the ratio
		// arrives separately, and the 30% deposit in the booking test depends on it.
		waitCount((ListView) tab.findViewById(R.id.lv_right_menu), 9);
		TestSupport.waitUntil("deposit ratio", () -> AppConfig.depositRatio == 30);
		return tab;
	}

	static Intent chosen(View tab) {
		tab.findViewById(R.id.btn_choose_ok).performClick();
		// Returns null when the button only shows a toast, as it does with an empty choice.
		return shadowOf((Activity) tab.getContext()).getNextStartedActivity();
	}

	/** Clicks the popup's confirm button after opening it from the field. */
	static void pick(Activity a, int field) {
		a.findViewById(field).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.btnSubmit).performClick();
		assertFalse(popup.isShowing());
	}

	static Dish dish(String id, String name, String price, String type) {
		// The JSON is joined by hand without escaping, so the arguments must not contain quotes or
		// backslashes; quantity is fixed at 1.
		return new Gson().fromJson("{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"price\":\"" + price
				+ "\",\"type\":\"" + type + "\",\"quantity\":1}", Dish.class);
	}

	@Test
	public void chooseDishesByCategoryAndSelectAll() {
		View tab = reservationTab();
		ListView left = (ListView) tab.findViewById(R.id.lv_left_menu);
		ListView right = (ListView) tab.findViewById(R.id.lv_right_menu);
		assertEquals(3, left.getAdapter().getCount());

		// Left row 2 is the crab category, whose three dishes replace the nine; tapping a dish
		// toggles it, 98.00 on and back to zero off.
		tap(left, 2);
		waitCount(right, 3);
		assertEquals("CRAB", ReservationFragment.selectedCategory);
		tap(right, 0);
		assertEquals("热菜 x1", text(tab, R.id.tv_count_hot_dish));
		assertEquals("￥98.00", text(tab, R.id.tv_total_prices));
		tap(right, 0);
		assertEquals("热菜 x0", text(tab, R.id.tv_count_hot_dish));

		// Select-all adds every dish of the shown category: the three crab dishes make 3 hot
		// dishes worth 198.00.
		tab.findViewById(R.id.cb_select_all).performClick();
		assertEquals("热菜 x3", text(tab, R.id.tv_count_hot_dish));
		assertEquals("￥198.00", text(tab, R.id.tv_total_prices));
		Object crab = right.getAdapter().getItem(0);
		tap(left, 0);
		// The first row object is compared because the count stays 3 across the switch and cannot
		// show the reload.
		TestSupport.waitUntil("the first category's menus", () -> right.getAdapter().getItem(0) != crab);
		assertEquals(3, right.getAdapter().getCount());
		// Select-all reflects only the shown category, so it is unchecked here even though the
		// crab dishes stay chosen.
		assertFalse(((CheckBox) tab.findViewById(R.id.cb_select_all)).isChecked());
		tap(right, 1);
		assertEquals("冷菜 x1", text(tab, R.id.tv_count_cold_dish));
		// The cold dish adds 32.00 to the 198.00 already chosen, giving 230.00.
		assertEquals("￥230.00", text(tab, R.id.tv_total_prices));

		assertEquals(ConfirmReservationActivity.class.getName(), chosen(tab).getComponent().getClassName());
	}

	@Test
	public void chooseWithNothingSelectedSaysSo() {
		View tab = reservationTab();
		tab.findViewById(R.id.cb_select_all).performClick();
		// With no category tapped, select-all takes all nine menus; the second click empties the
		// choice again.
		assertEquals(9, ReservationFragment.selectedMenu.getDs().size());
		tab.findViewById(R.id.cb_select_all).performClick();
		assertEquals("冷菜 x0", text(tab, R.id.tv_count_cold_dish));
		tab.findViewById(R.id.btn_choose_ok).performClick();
		assertEquals("还没选菜呢~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void confirmBookingPaysTheDepositAndClearsTheChoice() {
		TestSupport.signIn("13800000000");
		View tab = reservationTab();
		ListView right = (ListView) tab.findViewById(R.id.lv_right_menu);
		tap(right, 0);
		// Rows 0 and 3 of the nine are one cold and one hot dish, 166.00 together.
		tap(right, 3);
		ConfirmReservationActivity c = Robolectric.buildActivity(ConfirmReservationActivity.class, chosen(tab)).setup().get();
		View root = c.getWindow().getDecorView();
		assertEquals("确认订单", text(root, R.id.tv_title));
		assertEquals(2, ((ListView) c.findViewById(R.id.lv_order_menu)).getAdapter().getCount());
		assertEquals("冷菜 x1", text(root, R.id.tv_cold_dish_count));
		assertEquals("热菜 x1", text(root, R.id.tv_hot_dish_count));
		assertEquals("￥166.00", text(root, R.id.tv_total_prices));
		assertEquals("(消费额的30%)", text(root, R.id.tv_depositratio));

		pick(c, R.id.tv_date);
		// The date reads like MM月dd日 周X HH:mm, with minutes only on the hour or half hour.
		assertTrue(text(root, R.id.tv_date), text(root, R.id.tv_date).matches("\\d\\d月\\d\\d日 周. \\d\\d:[03]0"));
		pick(c, R.id.tv_person_num);
		// The head-count wheel starts on 6, shown padded with spaces.
		assertEquals(" 6 ", text(root, R.id.tv_person_num));
		((EditText) c.findViewById(R.id.edt_contact_name)).setText("王小蟹");
		((EditText) c.findViewById(R.id.edt_contact_phone_num)).setText("13912345678");
		// The yes choice is stored with the booking and comes back as 是 in the detail's tv_box.
		c.findViewById(R.id.rbtn_yes).performClick();
		c.findViewById(R.id.rl_pay).performClick();

		// The start of PayActivity is awaited rather than read at once, because it follows an
		// asynchronous call.
		TestSupport.waitUntil("deposit payment", () -> shadowOf(c).peekNextStartedActivity() != null);
		Intent pay = shadowOf(c).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(1, pay.getIntExtra("type", 0));
		assertEquals(2, pay.getIntExtra("count", 0));
		ShopOrder deposit = (ShopOrder) pay.getSerializableExtra("SHOP_ORDER");
		// The ShopOrder carries only the deposit: 166.00 × 30% = 49.80, with type 1 and the count
		// of 2 dishes beside it.
		assertEquals(49.8, deposit.getTotalAmount(), 0.001);
		assertTrue(c.isFinishing());
		// Once payment starts, the confirm screen finishes and the shared choice is cleared.
		assertEquals(0, ReservationFragment.selectedMenu.getDs().size());

		// the booking as the server keeps it
		Activity d = detail(Long.parseLong(deposit.getTradeNo().substring(2)));
		// The booking was reloaded by its id, taken from the trade number by dropping two letters,
		// as FO8001 gives 8001.
		assertEquals("王小蟹 13912345678", text(d, R.id.tv_contact));
		assertEquals("6", text(d, R.id.tv_person_num));
		assertEquals("是", text(d, R.id.tv_box));
		// Confirm shows MM月dd日 周X HH:mm and the detail MM-dd 周X HH:mm; dropping the 7- and
		// 6-character date prefixes compares the weekday and time.
		assertEquals(text(root, R.id.tv_date).substring(7),
				text(d, R.id.tv_eat_time).substring(6));
	}

	@Test
	public void bookingChecksFieldsPhoneAndLogin() {
		// The activity is built without an intent and reads the static selection, filled here by
		// hand.
		ReservationFragment.selectedMenu.getDs().add(dish("1", "醉蟹", "68", "冷菜"));
		ConfirmReservationActivity c = Robolectric.buildActivity(ConfirmReservationActivity.class).setup().get();
		c.findViewById(R.id.rl_pay).performClick();
		// With the date, head count and contact still blank, the first check fails.
		assertEquals("请完善信息~", ShadowToast.getTextOfLatestToast());

		pick(c, R.id.tv_date);
		pick(c, R.id.tv_person_num);
		((EditText) c.findViewById(R.id.edt_contact_name)).setText("王小蟹");
		((EditText) c.findViewById(R.id.edt_contact_phone_num)).setText("12912345678");
		c.findViewById(R.id.rl_pay).performClick();
		// 12912345678 has eleven digits but is refused as a phone number, while 18512345678
		// passes.
		assertEquals("请填写正确的手机号~", ShadowToast.getTextOfLatestToast());

		((EditText) c.findViewById(R.id.edt_contact_phone_num)).setText("18512345678");
		c.findViewById(R.id.rl_pay).performClick();
		// This test never signs in, so the last check sends the user to LoginActivity.
		assertEquals("请先登录~", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), startedClass(c));
	}

	@Test
	public void deleteModeRemovesDishesAndRefreshesTheSummary() {
		ReservationFragment.selectedMenu.getDs().add(dish("1", "醉蟹", "68", "冷菜"));
		ReservationFragment.selectedMenu.getDs().add(dish("4", "清蒸大闸蟹", "98", "热菜"));
		ConfirmReservationActivity c = Robolectric.buildActivity(ConfirmReservationActivity.class).setup().get();
		ListView list = (ListView) c.findViewById(R.id.lv_order_menu);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("醉蟹", text(row, R.id.tv_name));
		// Delete buttons stay hidden until delete mode is on.
		assertEquals(View.GONE, row.findViewById(R.id.btn_del_dish).getVisibility());

		// ibtn_del toggles delete mode; the rows are rebuilt afterwards to see the change.
		c.findViewById(R.id.ibtn_del).performClick();
		row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_del_dish).getVisibility());
		row.findViewById(R.id.btn_del_dish).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("冷菜 x0", text(c, R.id.tv_cold_dish_count));
		// Removing 醉蟹 at 68 leaves one hot dish at 98.00 and zero cold dishes, and the summary is
		// recomputed at once.
		assertEquals("￥98.00", text(c, R.id.tv_total_prices));

		c.findViewById(R.id.ibtn_del).performClick();
		// A second tap leaves delete mode and hides the buttons again.
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.btn_del_dish).getVisibility());
	}

	@Test
	public void orderTimeRollsIntoNextYearOnlyForAnEarlierMonth() {
		Calendar now = Calendar.getInstance();
		// next is the month after this one, wrapping 12 to 1; only that wrap moves the parsed time
		// into the next year.
		int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH) + 1, next = month % 12 + 1;
		// parseOrderTime returns epoch seconds as a string, with the year supplied from the
		// current date.
		assertEquals(seconds(year, month), ConfirmReservationActivity.parseOrderTime(String.format("%02d月15日 周一 12:30", month)));
		assertEquals(seconds(next < month ? year + 1 : year, next),
				ConfirmReservationActivity.parseOrderTime(String.format("%02d月15日 周一 12:30", next)));
	}

	static String seconds(int year, int month) {
		Calendar c = Calendar.getInstance();
		// clear() drops the seconds and milliseconds that getInstance() carries, so the value
		// matches the parsed time exactly.
		c.clear();
		c.set(year, month - 1, 15, 12, 30);
		return String.valueOf(c.getTimeInMillis() / 1000);
	}

	@Test
	public void timeWheelStartsTwoHoursOnAndStopsAtTheLastSlot() {
		View picker = View.inflate(RuntimeEnvironment.getApplication(), R.layout.layout_popwin_timepicker, null)
				.findViewById(R.id.timepicker);
		TimePicker t = new TimePicker(picker);
		// Month 0 is January; at 9:00 the first slot offered is 11:00, two hours on.
		t.setPicker(2025, 0, 1, 9, 0);
		assertTrue(t.getTime(), t.getTime().endsWith(" 11:00"));
		// At 22:00 two hours on would pass midnight, so the wheel stops at its last slot, 23:30.
		t.setPicker(2025, 0, 1, 22, 0);
		assertTrue(t.getTime(), t.getTime().endsWith(" 23:30"));
	}

	@Test
	public void ordersOpenOnTheAskedTabAndARowOpensItsDetail() {
		TestSupport.signIn("13800000000");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservationOrdersActivity.class);
		// staus 1 opens the awaiting-payment tab.
		intent.putExtra("staus", 1);
		ReservationOrdersActivity a = Robolectric.buildActivity(ReservationOrdersActivity.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.lv_orders);
		View root = a.getWindow().getDecorView();
		assertEquals("订餐订单", text(root, R.id.tv_title));
		waitCount(list, 1);
		// The chosen tab's label turns red (F53E1F) while the others stay dark grey (333333).
		assertEquals(0xFFF53E1F, ((TextView) a.findViewById(R.id.tv_obligation)).getCurrentTextColor());
		assertEquals(0xFF333333, ((TextView) a.findViewById(R.id.tv_all)).getCurrentTextColor());
		View row = list.getAdapter().getView(0, null, list);
		// Booking 8001 has four dishes and awaits payment.
		assertEquals("共计菜品： 4", text(row, R.id.tv_total_dish_num));
		assertEquals("待付款", text(row, R.id.tv_no_confirm));

		tap(list, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ReservationOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		// A tapped row starts the detail with the booking id under foodOrderId.
		assertEquals(8001L, detail.getLongExtra("foodOrderId", 0));

		a.findViewById(R.id.tv_all).performClick();
		// The all tab shows three bookings, the paid tab only 8002.
		waitCount(list, 3);
		a.findViewById(R.id.tv_paid).performClick();
		waitCount(list, 1);
		tap(list, 0);
		assertEquals(8002L, shadowOf(a).getNextStartedActivity().getLongExtra("foodOrderId", 0));
	}

	@Test
	public void recycledRowShowsNoLabelForAnotherStatus() {
		Gson gson = new Gson();
		// The second item has no status, like any freshly constructed item.
		ReservationOrderAdapter adapter = new ReservationOrderAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
				gson.fromJson("{\"status\":\"PAID\"}", ReservationOrderItem.class), new ReservationOrderItem()));
		View row = adapter.getView(0, null, null);
		// Passing the first row back as convertView returns the same view, so the labels set for
		// PAID must be cleared for the status-less item.
		assertEquals(row, adapter.getView(1, row, null));
		assertEquals(View.GONE, row.findViewById(R.id.tv_paid).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.tv_no_confirm).getVisibility());
	}

	@Test
	public void payWithoutALoadedDetailDoesNothing() {
		TestSupport.signIn("13800000000");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservationOrderDetailActivity.class);
		intent.putExtra("foodOrderId", 1L);
		Activity d = Robolectric.buildActivity(ReservationOrderDetailActivity.class, intent).setup().get();
		// Booking 1 fails to load, and the latest dialog closing marks the end of the attempt.
		TestSupport.waitUntil("the failed load", () -> !ShadowDialog.getLatestDialog().isShowing());
		d.findViewById(R.id.rl_pay).performClick();
		// With no detail loaded, paying neither starts PayActivity nor finishes the screen.
		assertNull(shadowOf(d).getNextStartedActivity());
		assertFalse(d.isFinishing());
	}

	static Activity detail(long id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservationOrderDetailActivity.class);
		intent.putExtra("foodOrderId", id);
		Activity d = Robolectric.buildActivity(ReservationOrderDetailActivity.class, intent).setup().get();
		// The contact line fills only once the detail has loaded.
		TestSupport.waitUntil("detail", () -> text(d, R.id.tv_contact).length() > 0);
		return d;
	}

	@Test
	public void detailShowsTheOrderAndPaysItsDeposit() {
		TestSupport.signIn("13800000000");
		Activity d = detail(8001);
		View root = d.getWindow().getDecorView();
		assertEquals("订单详情", text(root, R.id.tv_title));
		assertTrue(text(root, R.id.tv_eat_time), text(root, R.id.tv_eat_time).matches("\\d\\d-\\d\\d 周. \\d\\d:\\d\\d"));
		assertEquals("4", text(root, R.id.tv_person_num));
		assertEquals("王小蟹 13800000000", text(root, R.id.tv_contact));
		assertEquals("否", text(root, R.id.tv_box));
		assertEquals("冷菜 x1", text(root, R.id.tv_cold_dish_num));
		assertEquals("热菜 x3", text(root, R.id.tv_hot_dish_num));
		// The deposit is 30% of the total: 340.00 × 0.3 = 102.00.
		assertEquals("￥102.00", text(root, R.id.tv_paymoney));
		assertEquals("共计：￥340.00", text(root, R.id.tv_pay));
		LinearLayout left = (LinearLayout) d.findViewById(R.id.ll_reservation_order_detail_menu_left);
		LinearLayout right = (LinearLayout) d.findViewById(R.id.ll_reservation_order_detail_menu_right);
		// The dish rows are split across two columns, two on the left and one on the right.
		assertEquals(2, left.getChildCount());
		assertEquals(1, right.getChildCount());
		assertEquals("醉蟹", text(left.getChildAt(0), R.id.tv_detail_name));
		assertEquals("￥： 98", text(right.getChildAt(0), R.id.tv_detail_price));
		assertEquals("立即支付", text(root, R.id.tv_btnpay));

		d.findViewById(R.id.rl_pay).performClick();
		Intent pay = shadowOf(d).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(1, pay.getIntExtra("type", 0));
		assertEquals(4, pay.getIntExtra("count", 0));
		ShopOrder deposit = (ShopOrder) pay.getSerializableExtra("SHOP_ORDER");
		// The deposit order is numbered FO plus the booking id and pays 102.00 for 4 dishes.
		assertEquals("FO8001", deposit.getTradeNo());
		assertEquals(102.0, deposit.getTotalAmount(), 0.001);
		assertTrue(d.isFinishing());
	}

	@Test
	public void paidOrderCannotBePaidAgain() {
		TestSupport.signIn("13800000000");
		Activity d = detail(8002);
		// A paid booking disables the pay row and relabels it 已付款.
		assertFalse(d.findViewById(R.id.rl_pay).isEnabled());
		assertEquals("已付款", text(d, R.id.tv_btnpay));
	}
}
