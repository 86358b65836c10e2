/*
 * A floating icon window that the user can drag, which snaps to the nearer side edge and is stored
 * through DataStorage. Every window change goes through params and updateLayout. A touch cancels
 * the idle timers and restores full opacity. A drag moves the icon and ends in stickToEdge plus a
 * new timer, while a tap fires the click listener and calls showWhole without restarting the
 * timer. The timers form a chain: fadeTask halves the alpha after IDLE_TIME and schedules
 * hideTask. After another IDLE_TIME, hideTask pushes half the icon past the edge and sets hide.
 */
package com.wd6.moduel.floatview;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.wd6.local.DataStorage;
import com.wd6.utils.LogUtil;
import com.wd6.utils.ViewUtil;

/**
 * 悬浮图标：可拖动，松手后贴左边或右边；闲置 3 秒变半透明，再 3 秒半隐藏到屏幕边外
 */
public class FloatView extends ImageView {

	private static final String TAG = FloatView.class.getSimpleName();

	private static final long IDLE_TIME = 3000;

	private final Activity activity;
	private final WindowManager.LayoutParams params;
	private final WindowManager windowManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int touchSlop;

	/**
	 * isRight records which edge the icon sits on; hide is true while half of the icon is off
	 * screen.
	 */
	private boolean isRight;
	private boolean hide;

	private float downRawX, downRawY;
	/**
	 * Window position at ACTION_DOWN; a drag is applied as an offset from it.
	 */
	private int downX, downY;
	private boolean moved;

	/** 第一次计时：变半透明，然后开始第二次计时 */
	private final Runnable fadeTask = new Runnable() {
		@Override
		public void run() {
			setAlpha(0.5f);
			handler.postDelayed(hideTask, IDLE_TIME);
		}
	};

	/** 第二次计时：一半移出屏幕 */
	private final Runnable hideTask = new Runnable() {
		@Override
		public void run() {
			hide = true;
			int half = getIconWidth() / 2;
			// Example: a screen of 1080 and an icon of 120 give x 1020 on the right and -60 on the
			// left.
			params.x = isRight ? getScreenWidth() - half : -half;
			updateLayout();
		}
	};

	public FloatView(Activity activity, WindowManager.LayoutParams params, WindowManager windowManager) {
		super(activity);
		this.activity = activity;
		this.params = params;
		this.windowManager = windowManager;
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		setImageResource(ViewUtil.getDrawableRs(activity, "ch_dialog_floating_logo"));

		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.format = PixelFormat.RGBA_8888;
		// NO_LIMITS 允许半隐藏时移出屏幕
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The stored left flag is negated. An icon on the right ignores any stored x and sits
		// flush with the right edge.
		isRight = !DataStorage.isFloatLeft(activity);
		params.x = isRight ? getScreenWidth() - getIconWidth() : Math.max(0, DataStorage.getFloatX(activity));
		params.y = DataStorage.getFloatY(activity);
		// Before layout, getIconWidth falls back to the drawable's own width. The idle timer
		// starts at construction.
		startTimerCount();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			cancelTimerCount();
			cancelSecondTimerCount();
			setAlpha(1f);
			downRawX = event.getRawX();
			downRawY = event.getRawY();
			downX = params.x;
			downY = params.y;
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getRawX() - downRawX;
			float dy = event.getRawY() - downRawY;
			// Movement within touchSlop on both axes counts as a tap. Once past it, the gesture
			// stays a drag even if the finger comes back.
			if (!moved && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
				break;
			}
			moved = true;
			params.x = downX + (int) dx;
			params.y = downY + (int) dy;
			updateLayout();
			break;
		case MotionEvent.ACTION_UP:
			if (moved) {
				stickToEdge();
				startTimerCount();
			} else {
				// 点击：先回调（可读到隐藏状态），再完整显示；菜单关闭后由 FloatMgr 重新开始计时
				performClick();
				showWhole();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture is settled like the end of a drag, even when nothing moved.
			stickToEdge();
			startTimerCount();
			break;
		default:
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	/** 贴到较近的一边并保存位置 */
	private void stickToEdge() {
		int screenWidth = getScreenWidth();
		int width = getIconWidth();
		hide = false;
		// Example: a screen of 1080, an icon of 120 and x 500 put the centre at 560, past 540, so
		// the icon goes right to x 960.
		isRight = params.x + width / 2 > screenWidth / 2;
		params.x = isRight ? screenWidth - width : 0;
		int maxY = windowManager.getDefaultDisplay().getHeight() - getIconHeight();
		// y is clamped so the whole icon stays on screen vertically.
		params.y = Math.max(0, Math.min(params.y, maxY));
		updateLayout();
		// Saved as a left flag, so isRight is inverted.
		DataStorage.saveFloatPosition(activity, !isRight, params.x, params.y);
	}

	/** 恢复完整显示 */
	private void showWhole() {
		if (hide) {
			hide = false;
			params.x = isRight ? getScreenWidth() - getIconWidth() : 0;
			updateLayout();
		}
	}

	private void updateLayout() {
		try {
			// Failures, such as the view not being attached to the window manager, are only
			// logged.
			windowManager.updateViewLayout(this, params);
		} catch (Exception e) {
			LogUtil.errorLog(TAG, "updateViewLayout:" + e.getMessage());
		}
	}

	private int getScreenWidth() {
		return windowManager.getDefaultDisplay().getWidth();
	}

	private int getIconWidth() {
		// Uses the laid-out width once it is known, the drawable's size before that, and 0 when
		// there is no drawable.
		if (getWidth() > 0 || getDrawable() == null) {
			return getWidth();
		}
		return getDrawable().getIntrinsicWidth();
	}

	private int getIconHeight() {
		if (getHeight() > 0 || getDrawable() == null) {
			return getHeight();
		}
		return getDrawable().getIntrinsicHeight();
	}

	public boolean isRight() {
		return isRight;
	}

	public boolean isHide() {
		return hide;
	}

	public float getFloatX() {
		return params.x;
	}

	public float getFloatY() {
		return params.y;
	}

	/** 重新开始闲置计时 */
	public void startTimerCount() {
		// Both timers are cleared first, so only one fade chain is ever pending.
		cancelTimerCount();
		cancelSecondTimerCount();
		handler.postDelayed(fadeTask, IDLE_TIME);
	}

	public void cancelTimerCount() {
		handler.removeCallbacks(fadeTask);
	}

	public void cancelSecondTimerCount() {
		handler.removeCallbacks(hideTask);
	}

	/** 目前没有需要提示的未读消息，红点不显示 */
	public void refreshRedDot() {
	}

	public void setNoDuplicateClickListener(NoDuplicateClickListener listener) {
		setOnClickListener(listener);
	}
}
