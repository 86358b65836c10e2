/*
 * Filters clicks before they reach onNoDuplicateClick, timing them on the uptime clock.
 */
package com.wd6.moduel.floatview;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：距上次点击不足 500 毫秒的点击被丢弃
 */
public abstract class NoDuplicateClickListener implements View.OnClickListener {

	private static final long MIN_CLICK_DELAY = 500;

	private long lastClickTime;

	@Override
	public void onClick(View v) {
		long now = SystemClock.uptimeMillis();
		// A lastClickTime of 0 means no click yet. Dropped clicks leave it unchanged, so clicks at
		// 1000, 1300 and 1600 deliver the first and the third.
		if (lastClickTime > 0 && now - lastClickTime < MIN_CLICK_DELAY) {
			return;
		}
		lastClickTime = now;
		onNoDuplicateClick(v);
	}

	public abstract void onNoDuplicateClick(View v);
}
