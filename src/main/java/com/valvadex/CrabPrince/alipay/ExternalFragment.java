/*
 * Fragment that only shows the pay_external layout. The view is not attached to container because
 * the fragment manager adds the returned view itself.
 */
package com.valvadex.CrabPrince.alipay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvadex.CrabPrince.R;

public class ExternalFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pay_external, container, false);
	}
}
