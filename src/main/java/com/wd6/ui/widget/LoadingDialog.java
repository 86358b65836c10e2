/*
 * Non-cancellable loading dialog with a message. The static start and stop methods manage one
 * shared instance: start closes any shown one and opens a new one for the given activity, and stop
 * dismisses it and clears the reference. Instances created directly are separate from the shared
 * one.
 */
package com.wd6.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.TextView;

import com.wd6.utils.ViewUtil;

/**
 * 加载框；start/stop 共用一个实例
 */
public class LoadingDialog {

    private static LoadingDialog shared;

    private final Dialog dialog;

    public LoadingDialog(Activity activity, String msg) {
        dialog = new Dialog(activity, ViewUtil.getStyleRs(activity, "ch_base_style"));
        dialog.setContentView(ViewUtil.getLayoutRs(activity, "ch_widget_loading"));
        dialog.setCancelable(false);
        TextView tvMsg = dialog.findViewById(ViewUtil.getIdRs(activity, "ch_loading_msg"));
        // A null or empty message falls back to the default loading text.
        tvMsg.setText(TextUtils.isEmpty(msg) ? "加载中..." : msg);
    }

    public static void start(Activity activity) {
        // The old dialog is closed first, so at most one shared dialog is on screen. Calling start
        // twice does not leave an orphan dialog.
        stop();
        shared = new LoadingDialog(activity, null);
        shared.show();
    }

    public static void stop() {
        if (shared != null) {
            shared.dismiss();
            // The reference is cleared so that a repeated stop is a no-op.
            shared = null;
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
