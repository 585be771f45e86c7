/*
 * Checks the common base screen through AboutActivity: the title bar shows the page title, back
 * finishes the screen, and MyApplication.popActivitiesUntil finishes every screen opened after a
 * given one while keeping that one. Each Robolectric setup registers the new screen on the stack
 * that popActivitiesUntil walks.
 */
package com.valvadex.CrabPrince.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.valvadex.CrabPrince.BackendTest;
import com.valvadex.CrabPrince.MyApplication;
import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.my.AboutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The base screen: title bar from getPageTitle, back finishes, every screen is on the stack popActivitiesUntil uses. */
public class ActivitySupportTest extends BackendTest {

	@Test
	public void titleBarShowsPageTitleAndBackFinishes() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The title text comes from AboutActivity's page title, not from a layout default.
		assertEquals("关于蟹王子", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
		about.findViewById(R.id.layout_back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void popActivitiesUntilFinishesTheScreensOpenedAbove() {
		// Opening three screens in order and popping back to the first must finish the other two
		// and leave the first running.
		AboutActivity first = Robolectric.buildActivity(AboutActivity.class).setup().get();
		AboutActivity second = Robolectric.buildActivity(AboutActivity.class).setup().get();
		AboutActivity third = Robolectric.buildActivity(AboutActivity.class).setup().get();
		MyApplication.getInstance().popActivitiesUntil(first);
		assertTrue(third.isFinishing());
		assertTrue(second.isFinishing());
		assertFalse(first.isFinishing());
	}
}
