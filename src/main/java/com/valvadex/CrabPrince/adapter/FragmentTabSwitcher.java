/*
 * Shows one fragment at a time in a container, driven by a RadioGroup whose checked child index
 * selects the fragment at the same list index. The constructor registers the switcher as the
 * group's listener, so child order must match the fragment list. On each change it pauses the
 * current fragment, resumes or adds the target, shows the target, hides the rest, and records the
 * new index.
 */
package com.valvadex.CrabPrince.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.valvadex.CrabPrince.R;

import java.util.List;

public class FragmentTabSwitcher implements RadioGroup.OnCheckedChangeListener {
	private List<Fragment> fragments;
	private RadioGroup radioGroup;
	private FragmentActivity activity;
	private int containerId;
	/**
	 * Starts at 0, so the first fragment counts as current before any switch.
	 */
	private int currentIndex = 0;
	private TabSwitchListener listener;

	public FragmentTabSwitcher(FragmentActivity activity,
							   List<Fragment> fragments, int containerId, RadioGroup radioGroup) {
		this.fragments = fragments;
		this.radioGroup = radioGroup;
		this.activity = activity;
		this.containerId = containerId;
		radioGroup.setOnCheckedChangeListener(this);
	}

	private void showFragment(int index) {
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			FragmentTransaction ft = createTransaction(index);

			if (index == i) {
				ft.show(fragment);
			} else {
				ft.hide(fragment);
			}
			ft.commit();
		}
		currentIndex = index;
	}

	private FragmentTransaction createTransaction(int index) {
		FragmentManager supportFM = activity.getSupportFragmentManager();
		FragmentTransaction ft = supportFM.beginTransaction();
		// Must run before currentIndex is updated: moving from 0 to 2 uses the left slide
		// animations, and moving to a lower index uses the right ones.
		if (index > currentIndex) {
			ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
		} else {
			ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		return ft;
	}

	public Fragment getCurrentFragment() {
		return fragments.get(currentIndex);
	}

	public void setOnTabSwitchListener(TabSwitchListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			if (radioGroup.getChildAt(i).getId() == checkedId) {
				Fragment fragment = fragments.get(i);
				FragmentTransaction ft = createTransaction(i);
				// onPause and onResume are called directly. A fragment that is not yet added is
				// added in its own transaction, which is committed after showFragment has
				// committed its show and hide transactions.
				getCurrentFragment().onPause();
				if (fragment.isAdded()) {
					fragment.onResume();
				} else {
					ft.add(containerId, fragment);
				}
				showFragment(i);
				ft.commit();

				if (listener != null)
					listener.onTabSelected(group, checkedId, i);
				break;
			}
		}
	}

}
