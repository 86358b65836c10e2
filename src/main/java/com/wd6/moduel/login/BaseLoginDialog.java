/*
 * Base for the login-type dialogs. Subclasses pass a layout id and implement initDialog, which
 * runs at the end of show and finds views through getView. The back key is routed to
 * WD6Sdk.handleBackAction. When that flow calls exit, the dialog closes and the LoginCallBack's
 * exit is called. Results are reported through callbackSuccess and callbackFailed, which ignore a
 * null callback.
 */
package com.wd6.moduel.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.wd6.api.ExitCallBack;
import com.wd6.api.LoginCallBack;
import com.wd6.api.WD6Sdk;
import com.wd6.local.SdkSession;
import com.wd6.utils.ViewUtil;

/**
 * 登录类对话框基类：返回键走退出流程
 */
public abstract class BaseLoginDialog {

    protected Activity activity;
    protected LoginCallBack callback;
    protected SdkSession session;
    protected AlertDialog dialog;
    /** 1 账号登录，2 快速注册，3 手机登录 */
    protected int loginType;

    private final int layoutId;
    private View contentView;

    public BaseLoginDialog(Activity activity, LoginCallBack callback, int layoutId) {
        this.activity = activity;
        this.callback = callback;
        this.layoutId = layoutId;
        session = SdkSession.getInstance();
        // The dialog starts on account login (1) when the session already has an account, and
        // otherwise on quick registration (2). Subclasses can switch it, for example to 3 for
        // phone login.
        loginType = session.hasAccount() ? 1 : 2;
    }

    protected abstract void initDialog();

    protected View getView(String name) {
        // contentView is only assigned in show, so calling this before show throws
        // NullPointerException. Names are resolved to ids through ViewUtil.
        return contentView.findViewById(ViewUtil.getIdRs(activity, name));
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity, ViewUtil.getStyleRs(activity, "ch_base_style")).create();
        // The dialog is shown before setContentView because AlertDialog installs its own content
        // when first shown. A view set earlier would be replaced.
        dialog.show();
        contentView = LayoutInflater.from(activity).inflate(layoutId, null);
        dialog.setContentView(contentView);
        // AlertDialog 默认屏蔽输入法，输入框需要键盘
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Returning false for other keys leaves them to the dialog's default handling.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // Only the key release starts the exit flow, so one press runs it once. Returning
                // true for both the down and up events also stops back from cancelling the dialog.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    WD6Sdk.handleBackAction(activity, new ExitCallBack() {
                        @Override
                        public void exit() {
                            // The dialog is dismissed before the caller is told about the exit.
                            dismiss();
                            if (callback != null) {
                                callback.exit();
                            }
                        }
                    });
                }
                return true;
            }
        });
        initDialog();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * A null callback makes success and failure reports silent no-ops.
     */
    protected void callbackSuccess(String userName, String userId, String token) {
        if (callback != null) {
            callback.success(userName, userId, token);
        }
    }

    protected void callbackFailed(String msg) {
        if (callback != null) {
            callback.failed(msg);
        }
    }
}
