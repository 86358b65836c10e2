/*
 * Shows the exit confirmation dialog and handles clicks on its three views. "Continue exit" runs
 * LogoutRequestApi.logout, closes the dialog and then forwards the outcome to the caller's
 * listener. The download button only closes the dialog. Taps on the header are counted toward the
 * hidden info toast. showDialog creates the dialog and looks up the views, so dismiss and the
 * click handlers act on nothing until it has run.
 */
package com.wd6.moduel.logout;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.wd6.http.IRequestListener;
import com.wd6.utils.ViewUtil;

/**
 * Des:退出对话框
 */
public class LogoutDialog implements View.OnClickListener {

	private Activity activity;
	private AlertDialog dialog;
	private IRequestListener<String> listener;

	private View header;
	private Button exitGame;
	private Button downApp;

	public LogoutDialog(Activity activity, IRequestListener<String> listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void showDialog() {
		dialog = new AlertDialog.Builder(activity, ViewUtil.getStyleRs(activity, "ch_base_style")).create();
		// The dialog is shown first, and then its content is replaced with the inflated layout.
		dialog.show();
		View view = LayoutInflater.from(activity).inflate(ViewUtil.getLayoutRs(activity, "ch_dialog_logout"), null);
		dialog.setContentView(view);
		initView(view);
		setOnClick();
	}

	private void initView(View view) {
		header = ViewUtil.getView(view, ViewUtil.getIdRs(activity, "ch_dialog_logout_header"));
		exitGame = (Button) ViewUtil.getView(view, ViewUtil.getIdRs(activity, "ch_dialog_logout_continue_exit"));
		downApp = (Button) ViewUtil.getView(view, ViewUtil.getIdRs(activity, "ch_dialog_logout_down_app"));
	}

	private void setOnClick() {
		exitGame.setOnClickListener(this);
		downApp.setOnClickListener(this);
		header.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == exitGame) {
			// On either outcome the dialog is closed before the caller's listener is told.
			LogoutRequestApi.logout(activity, new IRequestListener<String>() {
				@Override
				public void success(String result) {
					dismiss();
					if (listener != null) {
						listener.success(result);
					}
				}

				@Override
				public void failed(int code, String msg) {
					dismiss();
					if (listener != null) {
						listener.failed(code, msg);
					}
				}
			});

		} else if (v == downApp) {
			dialog.dismiss();

		} else if (v == header) {
			handleEgg();
		}
	}

	/**
	 * Holds the times of the last five header taps, oldest first.
	 */
	private long[] eggHits;

	private void handleEgg() {
		try {
			if (eggHits == null) {
				eggHits = new long[5];
			}

			// Shifts the taps one slot left, dropping the oldest, and writes the new time last.
			// Taps at 0, 150, 300, 450 and 600 ms leave 0 in slot 0, which is at least 600 − 800,
			// so the toast is shown. Setting the array to null means five new taps are needed
			// before it shows again.
			System.arraycopy(eggHits, 1, eggHits, 0, eggHits.length - 1);
			eggHits[eggHits.length - 1] = SystemClock.uptimeMillis();
			if (eggHits[0] >= (SystemClock.uptimeMillis() - 800)) {
				eggHits = null;
				EggHelper.showMsg(activity);
			}
		} catch (Exception e) {
		}
	}
}
