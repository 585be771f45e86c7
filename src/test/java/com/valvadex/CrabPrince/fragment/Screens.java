package com.valvadex.CrabPrince.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.valvadex.CrabPrince.MainActivity;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.TestSupport;
import com.valvadex.CrabPrince.xlistview.XListView;

import java.util.ArrayList;

import org.robolectric.Robolectric;

/** Steps the tests of this package share. */
final class Screens {
	private Screens() {
	}

	static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Selects a main tab and waits for its fragment's view. */
	static View tab(MainActivity main, int radioId, int index) {
		main.findViewById(radioId).performClick();
		TestSupport.waitUntil("tab " + index, () -> main.fragments.get(index).getView() != null);
		return main.fragments.get(index).getView();
	}


	/** Taps the list's "查看更多" footer, which must be showing. */
	static void loadMore(XListView list) {
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
				.findViewById(R.id.xlistview_footer);
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();
	}

	static boolean hasText(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	/** Clicks the view whose whole text is label. */
	static void clickText(View root, String label) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (label.equals(((TextView) v).getText().toString())) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no " + label);
	}
}
