package com.valvadex.CrabPrince.view;

import android.app.Dialog;
import android.content.Context;

/**
 * A bottom-sheet style dialog whose content view the caller sets.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public CustomDialog createWithStyle(int styleRes) {
			return new CustomDialog(context, styleRes);
		}
	}
}
