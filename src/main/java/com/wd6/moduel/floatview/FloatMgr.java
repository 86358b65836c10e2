/*
 * Keeps one floating button as a window added through the activity's WindowManager, held in a
 * static singleton that dismiss clears. Tapping the button opens a FloatMenuDialog and lays a copy
 * of the logo over the button; tapping that copy closes the menu. Menu events open web pages, or
 * hide the button and switch on shake detection, so that a shake calls show() again. destroy() and
 * orientationChanged() tear everything down from outside, and orientationChanged() also saves a
 * rescaled position and rebuilds at once.
 */
package com.wd6.moduel.floatview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.wd6.local.DataStorage;
import com.wd6.local.SdkSession;
import com.wd6.moduel.web.ProxyWebActivity;
import com.wd6.ui.widget.WHToast;
import com.wd6.utils.ShakeEvent;
import com.wd6.utils.ViewUtil;

public class FloatMgr {

	private Activity activity;

	private WindowManager windowManager;

	private WindowManager.LayoutParams windowParams;

	private FloatView floatView;

	/**
	 * Screen size recorded by the last show(); orientationChanged compares the current width
	 * against it to detect rotation.
	 */
	private static int currentScreenWidth;

	private static int currentScreenHeight;

	private Handler handler;

	private FloatMenuDialog menuDialog;

	private ImageView fakeIcon;

	private static FloatMgr floatMgr;

	/**
	 * Creates the singleton only when none exists; after dismiss() clears it, the next call builds
	 * a new manager bound to the activity passed then.
	 */
	public static void show(Activity activity) {
		if (floatMgr == null) {
			floatMgr = new FloatMgr(activity);
		}
		floatMgr.show();
	}

	public static void refreshRedDot() {
		if (isShowing()) {
			floatMgr.floatView.refreshRedDot();
		}
	}

	private FloatMgr(Activity activity) {
		this.activity = activity;
		windowManager = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		windowParams = new WindowManager.LayoutParams();
	}

	private void show() {
		// 销毁摇一摇
		unRegisterShake();
		// A second show() on a live instance only stops shake detection.
		if (floatView != null) {
			return;
		}
		currentScreenWidth = windowManager.getDefaultDisplay().getWidth();
		currentScreenHeight = windowManager.getDefaultDisplay().getHeight();
		handler = new Handler();
		floatView = new FloatView(activity, windowParams, windowManager);
		floatView.setNoDuplicateClickListener(new FloatIconClick());

		// 可能空指针
		try {
			// A failed addView dismisses this instance, so a later show() tries again.
			windowManager.addView(floatView, windowParams);
		} catch (Exception e) {
			dismiss(false);
		}
	}

	/**
	 * This is true from the first show() until dismiss(), which a failed addView also calls.
	 */
	public static boolean isShowing() {
		return floatMgr != null;
	}

	// 屏幕方向改变
	public static void orientationChanged(Activity activity) {
		if (floatMgr == null || floatMgr.floatView == null) {
			return;
		}

		FloatView floatView = floatMgr.floatView;
		int tmpScreenWidth = floatMgr.windowManager.getDefaultDisplay()
				.getWidth();
		// Only a width change rebuilds the button. posY is clamped to 0 and scaled by old width
		// over old height, e.g. portrait 1080x1920 with posY 960 gives 1080*960/1920 = 540. A
		// positive x is replaced by the old height.
		if (currentScreenWidth != tmpScreenWidth) {
			float posY = floatView.getFloatY();
			posY = posY > 0 ? posY : 0;
			float posX = floatView.getFloatX() > 0 ? currentScreenHeight
					: floatView.getFloatX();

			posY = currentScreenWidth * posY / currentScreenHeight;

			// 重新转换
			DataStorage.saveFloatPosition(activity,
					!floatView.isRight(), (int) posX, (int) posY);
			// destroy(false) clears the singleton without registering shake, so show() then builds
			// a fresh manager and button with the new screen size.
			destroy(false);
			show(activity);
		}
	}

	// 悬浮button 单击事件
	private class FloatIconClick extends NoDuplicateClickListener {

		@Override
		public void onNoDuplicateClick(View v) {
			int postDelayedTime = 20;
			// 已经处于隐藏状态 延迟100 毫秒
			if (floatView.isHide()) {
				postDelayedTime = 100;
			}
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					showMenu();
				}

			}, postDelayedTime);

		}

		private void showMenu() {
			// A new dialog is built on every tap, so the menu reads the button's current side and
			// position each time.
			menuDialog = new FloatMenuDialog(activity, floatView);
			menuDialog.setEventListener(new MenuEvent());
			menuDialog.show();
			// 在Dialog展示之后添加
			addFakeIcon();
		}

		// 添加一个 fake icon, 点击时收起菜单
		private void addFakeIcon() {
			// Added with the same layout params as the floating button, so the copy sits at the
			// button's position; an addView failure is ignored and leaves fakeIcon set.
			fakeIcon = new ImageView(activity);
			fakeIcon.setImageResource(ViewUtil.getDrawableRs(activity,
					"ch_dialog_floating_logo"));
			NoDuplicateClickListener clickListener = new NoDuplicateClickListener() {

				@Override
				public void onNoDuplicateClick(View v) {
					dismissMenu();
				}

			};
			fakeIcon.setOnClickListener(clickListener);
			try {
				windowManager.addView(fakeIcon, windowParams);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 悬浮窗弹出菜单事件处理
	 */
	private class MenuEvent implements FloatMenuDialog.MenuEventListener {

		@Override
		public void dismissCallBack() {
			// Fires for every dismissal, including close() from dismissMenu, so icon removal can
			// be posted twice; dismissFakeIcon handles the repeat because it clears the field and
			// checks it for null.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					dismissFakeIcon();
				}

			}, 200);
		}

		@Override
		public void logoutClick() {
			boolean hasShown = DataStorage
					.hasShownFloatTip(activity);
			// The shake tip toast is shown only the first time, tracked in DataStorage.
			if (!hasShown) {
				DataStorage.setFloatTipShowStatus(
						activity, true);
				WHToast.show(activity,
						"可以通过摇一摇设备'召唤'悬浮窗");
			}
			// dismissMenu posts fake-icon removal at 200ms, before the 300ms task that saves the
			// position and calls dismiss(true), which removes the button and starts shake
			// detection.
			dismissMenu();
			// 关闭悬浮窗并注册摇一摇
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (floatView != null) {
						DataStorage.saveFloatPosition(activity,
								!floatView.isRight(), (int) floatView.getFloatX(),
								(int) floatView.getFloatY());
					}
					dismiss(true);
				}
			}, 300);

		}

		@Override
		public void giftClick() {
			dismissMenu();
			ProxyWebActivity.openGiftHtml(activity);
		}

		@Override
		public void homeClick() {
			dismissMenu();
			ProxyWebActivity.openAccountHtml(activity);
		}

		@Override
		public void hideClick() {
			// Closes the dialog and removes the fake icon at once, instead of after the 200ms
			// delay that dismissMenu uses.
			if(menuDialog != null) {
				menuDialog.close();
				dismissFakeIcon();
			}
		}

	}

	/**
	 * Static, so it outlives the manager that registered it; shake detection stays on after the
	 * singleton is cleared.
	 */
	private static ShakeEvent mShaker;
	
	/** 摇一摇控制*/
	public static void unRegisterShake() {
		if(mShaker != null ) {
			mShaker.unRegisterShake();
			mShaker = null;
		}
	}
	
	/**
	 * exit controls only whether the position is saved, using the SDK's application context. Shake
	 * detection is stopped here and not re-registered, since dismiss is called with false.
	 */
	public static void destroy(boolean exit) {
		unRegisterShake();
		if (floatMgr != null) {
			if (floatMgr.menuDialog != null) {
				floatMgr.menuDialog.close();
				floatMgr.menuDialog = null;
			}
			if (floatMgr.windowManager != null && floatMgr.fakeIcon != null) {
				floatMgr.windowManager.removeView(floatMgr.fakeIcon);
			}
			floatMgr.fakeIcon = null;
			if (floatMgr.floatView != null && exit) {
				FloatView floatView = floatMgr.floatView;
				Context ctx = SdkSession.getInstance().getAppContext();
				// 注意循环向左向右的问题
				DataStorage.saveFloatPosition(ctx, (!floatView
						.isRight()), (int) floatView.getFloatX(),
						(int) floatView.getFloatY());
			}
			floatMgr.dismiss(false);
		}
	}

	/**
	 * The ShakeEvent is built once with the application context, but registerShake runs on every
	 * call; a shake calls FloatMgr.show, which stops the detection again.
	 */
	private void registerShakeListener() {
		if (mShaker == null) {
			ShakeEvent.OnShakeListener onShakeListener = new ShakeEvent.OnShakeListener() {

				@Override
				public void onShake() {
					FloatMgr.show(activity);
				}

				@Override
				public void onUnsupported() {
					WHToast.show(activity,
							"您的设备不支持通过摇一摇开启悬浮窗");
				}
			};
			mShaker = new ShakeEvent(activity.getApplicationContext(),
					onShakeListener);
		}
		mShaker.registerShake();
	}

	/**
	 * Clears the static singleton even when the button was never added, so isShowing() turns false
	 * and the next show() starts over.
	 */
	private void dismiss(boolean includeShake) {
		if (floatView != null) {
			floatView.cancelTimerCount();
			floatView.cancelSecondTimerCount();
			if (windowManager != null) {
				try {
					windowManager.removeView(floatView);
				} catch (Exception e) {
				}
			}
			floatView = null;
		}
		floatMgr = null;
		if (includeShake) {
			registerShakeListener();
		}
	}

	private void dismissMenu() {

		if (menuDialog != null) {
			menuDialog.close();
			menuDialog = null;
		}

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				dismissFakeIcon();
			}
		}, 200);

	}

	private void dismissFakeIcon() {

		if (floatView == null) {
			return;
		}
		// Restarts the button's timer count whenever the menu closes; if the button is already
		// gone, the fake icon is left as it is.
		floatView.startTimerCount();

		if (windowManager != null && fakeIcon != null) {
			try {
				windowManager.removeView(fakeIcon);
			} catch (Exception e) {

			}
		}
		fakeIcon = null;
	}
}
