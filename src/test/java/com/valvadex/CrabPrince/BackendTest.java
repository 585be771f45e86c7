package com.valvadex.CrabPrince;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Tests that run the app against the backend replacement, fresh from its seed data for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
	@BeforeClass
	public static void startBackend() {
		Backend.start();
	}

	@Before
	public void resetBackend() {
		Backend.reset();
	}
}
