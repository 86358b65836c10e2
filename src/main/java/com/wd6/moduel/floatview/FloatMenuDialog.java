/*
 * Shows a pop-up menu beside the floating button as an AlertDialog, and passes taps on its home,
 * gift, logout and icon views to a MenuEventListener. The constructor inflates the left- or
 * right-hand layout once and wires the clicks. Each show() then builds a fresh dialog, reuses that
 * view as its content and places the window level with the button. The listener can be set after
 * construction, because each click reads it only when it happens.
 */
package com.wd6.moduel.floatview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.wd6.utils.ViewUtil;

public class FloatMenuDialog {
	/** 
	 * 悬浮窗按钮事件处理
	 */
	public interface MenuEventListener {
		/** dialog dismiss 回调事件 */
		public void dismissCallBack();
		/** 退出事件 */
		public void logoutClick();
		/** 福利事件 */
		public void giftClick();
		/** 主页事件 */
		public void homeClick();
		/** 隐藏事件 */
		public void hideClick();
	}
	
	/**
	 * Replaced on every show(); close() dismisses the most recent one.
	 */
	private AlertDialog dialog;
	private Activity activity;
	private FloatView floatView;
	/** 主页面 */
	private View popupMenu;
	
	private MenuEventListener listener;
	
	public FloatMenuDialog(Activity activity, FloatView floatView) {
		this.activity = activity;
		this.floatView = floatView;
		createView();
		initView();
		setUnreadState();
	}

	private void createView() {
		// The side is read once here, so a menu built while the button was on the right keeps the
		// right-hand layout even if the button later moves.
		if(floatView.isRight()) {
			popupMenu = View.inflate(activity, ViewUtil.getLayoutRs(activity,
					"ch_float_popup_window_right"), null);
		} else {
			popupMenu = View.inflate(activity, ViewUtil.getLayoutRs(activity,
					"ch_float_popup_window_left"), null);
		}
	}
	
	private void setUnreadState() {
	}

	private void initView() {
		View logout = findView("ch_dialog_float_logout");
		View gift = findView("ch_dialog_float_gift");
		View home = findView("ch_dialog_float_main");
		// The icon view inside the menu reports hideClick rather than a navigation event.
		View fakeIcon = findView("ch_dialog_float_icon");
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.homeClick();
				}
			}
		});
		
		logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(listener != null) {
					listener.logoutClick();
				}
			}
		});
		
		gift.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(listener != null) {
					listener.giftClick();
				}
			}
		});
		
		fakeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null) {
					listener.hideClick();
				}
			}
		});
	}

	private void windowDeploy() {
		WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		WindowManager m = activity.getWindowManager();
        int height = m.getDefaultDisplay().getHeight();
        // The window has only horizontal gravity, so y is an offset from the screen's vertical
        // centre. For example, on a 1920px-high screen with the button at y=300, 100px tall and
        // 10dp being 30px, y = 300 - 960 + 50 + 30 = -580, which is about level with the button's
        // middle.
        wl.y = (int)floatView.getFloatY() - height/2 + floatView.getHeight()/2 + ViewUtil.dp2px(activity, 10);
        dialog.onWindowAttributesChanged(wl);
	}
	
	public void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity,
				ViewUtil.getStyleRs(activity, "ch_no_bg_style"));
		dialog = builder.create();
		Window dialogWindow = dialog.getWindow();
		dialog.setCanceledOnTouchOutside(true);
		if(floatView.isRight()) {
			dialogWindow.setGravity(Gravity.RIGHT);
			dialogWindow.setWindowAnimations(ViewUtil.getStyleRs(activity, "ch_style_float_popup_rigth_anim"));
		} else {
			dialogWindow.setGravity(Gravity.LEFT);
			dialogWindow.setWindowAnimations(ViewUtil.getStyleRs(activity, "ch_style_float_popup_left_anim"));
		}
		// AlertDialog installs its own layout when it is first shown, so the content view is set
		// after show() to keep it from being replaced.
		dialog.show();
		// The menu view still sits in the dialog of an earlier show().
		if (popupMenu.getParent() != null) {
			((ViewGroup) popupMenu.getParent()).removeView(popupMenu);
		}
		dialog.setContentView(popupMenu);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(listener != null) {
					listener.dismissCallBack();
				}
			}
		});
		// Positioned last, once the window has been shown and its gravity set.
		windowDeploy();
	}
	
	public void close() {
		dialog.dismiss();
	}
	
	public void setEventListener(MenuEventListener listener) {
		this.listener = listener;
	}

	private View findView(String name) {
		return popupMenu.findViewById(ViewUtil.getIdRs(activity, name));
	}
}
