/*
 * Confirm handler of the update prompt. It closes the common dialog and builds the progress
 * dialog. It stores that dialog and its progress bar on HomeFragment, where the download thread
 * and its handler use them, and then starts ApkDownloadThread.
 */
package com.valvadex.CrabPrince.fragment;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvadex.CrabPrince.R;
import com.valvadex.CrabPrince.utils.CommonUtils;

class UpdateDialogClickListener implements View.OnClickListener {

	final HomeFragment homeFragment;

	UpdateDialogClickListener(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void onClick(View arg0) {
		CommonUtils.cancelCommDialog();
		showUpdateDialog();
	}

	private void showUpdateDialog() {
		View updateView = LayoutInflater.from(homeFragment.getActivity()).inflate(
				R.layout.update_dialog, null);
		TextView cancelButton = (TextView) updateView
				.findViewById(R.id.tv_right);
		((TextView) updateView.findViewById(R.id.tv_title))
				.setText("正在更新");
		// Set before the download starts, because progress messages update this bar.
		this.homeFragment.progressBar = (ProgressBar) updateView
				.findViewById(R.id.update_progress);
		homeFragment.updateDialog = new Dialog(homeFragment.getActivity(),
				R.style.my_dialog_style);
		homeFragment.updateDialog.setContentView(updateView);
		// Cancel dismisses the dialog and flags the running download to stop.
		cancelButton.setOnClickListener(new DismissDialogClickListener(this));
		homeFragment.updateDialog.show();
		startDownload();
	}

	private void startDownload() {
		// Each click starts a new download thread.
		new ApkDownloadThread(homeFragment).start();
	}
}
