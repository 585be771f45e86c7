/*
 * Exercises the delivery-address screens for a signed-in user whose seeded list holds two
 * addresses. It covers listing, adding through the province, city and district pickers, editing,
 * setting a default, deleting, and choosing an address for an order. Helpers build each next
 * screen from the Intent the previous one started. Rows are read by asking the list adapter for a
 * fresh view at a position. The area pickers chain province to city to district, each finishing as
 * it starts the next, until a pick starts nothing.
 */
package com.valvadex.CrabPrince.my;

import static com.valvadex.CrabPrince.TestSupport.click;
import static com.valvadex.CrabPrince.TestSupport.text;
import static com.valvadex.CrabPrince.TestSupport.type;
import static com.valvadex.CrabPrince.TestSupport.waitCount;
import static com.valvadex.CrabPrince.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvadex.CrabPrince.BackendTest;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.TestSupport;
import com.valvadex.CrabPrince.config.AppConfig;
import com.valvadex.CrabPrince.entity.Address;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Delivery addresses: list, add (with the area picker), edit, default, delete. */
public class AddressTest extends BackendTest {
	@Before
	public void seed() {
		// Each test starts signed in as the seeded user, whose address list has two entries.
		TestSupport.signIn("13800000000");
	}

	/** The address list, once it shows count rows. */
	private static ActivityController<DeliveryAddressActivity> list(int count, Intent intent) {
		ActivityController<DeliveryAddressActivity> c = Robolectric.buildActivity(DeliveryAddressActivity.class, intent).setup();
		ListView lv = (ListView) c.get().findViewById(R.id.lv_news);
		// Waits until the ListView reports count rows, so tests read rows only after the server
		// reply has been bound.
		waitCount(lv, count);
		return c;
	}

	private static View row(DeliveryAddressActivity a, int position) {
		ListView lv = (ListView) a.findViewById(R.id.lv_news);
		// A null convertView makes the adapter inflate a new row, so the result reflects the data
		// now in the adapter rather than a recycled view.
		return lv.getAdapter().getView(position, null, lv);
	}

	/** Taps the address at position and opens the edit screen it asks for. */
	private static NewAddressActivity open(int position) {
		// This always waits for two rows, so open works only while both seeded addresses still
		// exist.
		DeliveryAddressActivity a = list(2, null).get();
		ListView lv = (ListView) a.findViewById(R.id.lv_news);
		lv.performItemClick(row(a, position), position, position);
		return Robolectric.buildActivity(NewAddressActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
	}

	private static Activity pick(Activity screen, List<String> names, String name) {
		ListView lv = (ListView) screen.findViewById(R.id.lv);
		// indexOf gives -1 for a name the picker doesn't list, and getView then fails, so names
		// must match the picker's data exactly.
		int i = names.indexOf(name);
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		// Every pick finishes the picker screen, whether or not it opens a deeper level.
		assertTrue(screen.isFinishing());
		Intent next = shadowOf(screen).getNextStartedActivity();
		if (next == null)
			return null;
		// The next level is chosen by class-name suffix: a name ending in SHI is the city picker,
		// and anything else is the district picker. A null Intent above means the pick was a leaf.
		Class<? extends Activity> cls = next.getComponent().getClassName().endsWith("SHI") ? LocatesSHI.class : LocateQu.class;
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	private static void check(NewAddressActivity a, String expected) {
		click(a, R.id.tv_modify);
		// Press save and read its validation toast at once, because these checks answer without
		// the server.
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addressAddedWithPickedAreaAfterChecksInOrder() {
		ActivityController<DeliveryAddressActivity> lc = list(2, null);
		assertEquals("王小蟹  13800000000", ((TextView) row(lc.get(), 0).findViewById(R.id.tv_address_contact)).getText().toString());
		click(lc.get(), R.id.tv_add_address);
		ActivityController<NewAddressActivity> nc = Robolectric.buildActivity(NewAddressActivity.class, shadowOf(lc.get()).getNextStartedActivity()).setup();
		NewAddressActivity a = nc.get();
		// Checks fire in a fixed order, each only once the field before it is filled: contact,
		// phone, phone validity, postcode, then detail address. A seven-digit phone is refused and
		// an eleven-digit one passes.
		check(a, "请输入联系人");
		type(a, R.id.et_person, "张三");
		check(a, "请输入联系电话");
		type(a, R.id.et_contact_phone, "1391111");
		check(a, "该号码无效");
		type(a, R.id.et_contact_phone, "13911112222");
		check(a, "请输入邮编");
		type(a, R.id.et_youbian, "210000");
		check(a, "请输入详细地址");

		click(a, R.id.rl_locate);
		LocateSHEN provinces = Robolectric.buildActivity(LocateSHEN.class, shadowOf(a).getNextStartedActivity()).setup().get();
		LocatesSHI cities = (LocatesSHI) pick(provinces, provinces.names, "江苏省");
		LocateQu districts = (LocateQu) pick(cities, cities.names, "南京市");
		// The district is a leaf, so picking it starts nothing.
		assertNull(pick(districts, districts.names, "鼓楼区"));
		// Pausing and resuming the form makes it show the area chosen in the pickers.
		nc.pause().resume();
		assertEquals("江苏省南京市鼓楼区", text(a, R.id.tv_dizhi));

		type(a, R.id.et_detail_address, "中山路1号");
		click(a, R.id.tv_modify);
		waitToast("添加成功");
		assertTrue(a.isFinishing());
		// Resume the list so it reloads. The new address comes third, with the area and the detail
		// joined into one line.
		lc.pause().resume();
		ListView lv = (ListView) lc.get().findViewById(R.id.lv_news);
		waitCount(lv, 3);
		assertEquals("江苏省南京市鼓楼区中山路1号", ((TextView) row(lc.get(), 2).findViewById(R.id.tv_address_detail)).getText().toString());
	}

	@Test
	public void leafProvinceOrCityIsTheArea() {
		LocateSHEN provinces = Robolectric.buildActivity(LocateSHEN.class).setup().get();
		assertNull(pick(provinces, provinces.names, "台湾省"));
		// A province with no cities ends the picker at once, and its name alone becomes
		// AppConfig.selectedArea. A city with no districts gives province plus city.
		assertEquals("台湾省", AppConfig.selectedArea);
		LocateSHEN again = Robolectric.buildActivity(LocateSHEN.class).setup().get();
		LocatesSHI cities = (LocatesSHI) pick(again, again.names, "广东省");
		assertNull(pick(cities, cities.names, "东莞市"));
		assertEquals("广东省东莞市", AppConfig.selectedArea);
	}

	@Test
	public void editUnlocksOnFirstTapAndSavesOnSecond() {
		NewAddressActivity a = open(1);
		EditText phone = (EditText) a.findViewById(R.id.et_contact_phone);
		assertEquals("上海市静安区", text(a, R.id.tv_dizhi));
		assertFalse(phone.isEnabled());
		click(a, R.id.tv_modify);
		// The first tap only unlocks the form and relabels the button 保存; until then the fields
		// are disabled.
		assertEquals("保存", text(a, R.id.tv_modify));
		assertTrue(phone.isEnabled());
		phone.setText("13922223333");
		click(a, R.id.tv_modify);
		waitToast("修改成功");
		// A fresh list screen reloads from the server and shows the saved phone next to the
		// unchanged contact.
		assertEquals("李大闸  13922223333", ((TextView) row(list(2, null).get(), 1).findViewById(R.id.tv_address_contact)).getText().toString());
	}

	@Test
	public void screenLeftInEditModeOpensTheNextOneLocked() {
		NewAddressActivity first = open(0);
		click(first, R.id.tv_modify);
		first.finish();
		NewAddressActivity next = open(1);
		click(next, R.id.tv_modify);
		// On the next screen one tap unlocks it instead of saving, so edit mode left on the first
		// screen does not carry over.
		assertEquals("保存", text(next, R.id.tv_modify));
		assertFalse(next.isFinishing());
	}

	@Test
	public void setDefaultThenDelete() {
		NewAddressActivity second = open(1);
		click(second, R.id.tv_default_address);
		waitToast("修改成功");
		DeliveryAddressActivity a = list(2, null).get();
		// Only the new default shows the default badge.
		assertEquals(View.VISIBLE, row(a, 1).findViewById(R.id.tv_address_default).getVisibility());
		assertEquals(View.GONE, row(a, 0).findViewById(R.id.tv_address_default).getVisibility());

		NewAddressActivity again = open(1);
		assertEquals("默认地址", text(again, R.id.tv_default_address));
		// Opened again, the default address shows its label on the defaultbac background colour.
		assertEquals(again.getResources().getColor(R.color.defaultbac),
				((ColorDrawable) again.findViewById(R.id.tv_default_address).getBackground()).getColor());
		click(again, R.id.tv_delete_address);
		waitToast("删除成功");
		assertTrue(again.isFinishing());
		// list(1, null) waits until a single row remains.
		list(1, null);
	}

	@Test
	public void choosingForAnOrderReturnsTheAddress() {
		// ADDRESS_FROM 0 opens the list in choosing mode, where tapping a row returns it instead
		// of opening the edit screen.
		DeliveryAddressActivity a = list(2, new Intent().putExtra("ADDRESS_FROM", 0)).get();
		((ListView) a.findViewById(R.id.lv_news)).performItemClick(row(a, 0), 0, 0);
		// Result code 1000 carries the chosen Address as the CONTACT_ADDRESS serializable extra.
		assertEquals(1000, shadowOf(a).getResultCode());
		assertEquals("王小蟹", ((Address) shadowOf(a).getResultIntent().getSerializableExtra("CONTACT_ADDRESS")).getContacts());
	}
}
