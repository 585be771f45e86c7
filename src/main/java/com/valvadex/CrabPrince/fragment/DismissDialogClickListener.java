/*
 * Cancel button of the update dialog: closes the dialog and raises downloadCancelled, which
 * ApkDownloadThread checks after writing each buffer.
 */
package com.valvadex.CrabPrince.fragment;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

	final UpdateDialogClickListener dialogListener;

	DismissDialogClickListener(
			UpdateDialogClickListener updateDialogClickListener) {
		this.dialogListener = updateDialogClickListener;
	}

	@Override
	public void onClick(View arg0) {
		dialogListener.homeFragment.updateDialog.dismiss();
		dialogListener.homeFragment.downloadCancelled = true;
	}
}
