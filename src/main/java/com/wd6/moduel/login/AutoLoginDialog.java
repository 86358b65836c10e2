/*
 * Shows a welcome-back dialog for the first saved user and logs that user in after a 2000 ms delay
 * unless "change user" is clicked first. The click handler and the delayed runnable share
 * cancelAutoLogin and canChangeUser under a lock on the dialog, so exactly one of them wins.
 * Whichever wins, the other does nothing further. A successful login reports through
 * callbackSuccess. A failed login or a switch of account opens a LoginDialog.
 */
package com.wd6.moduel.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wd6.api.LoginCallBack;
import com.wd6.http.IRequestListener;
import com.wd6.ui.widget.WHToast;
import com.wd6.utils.ViewUtil;

public class AutoLoginDialog extends BaseLoginDialog {

    /**
     * Set by the click handler and read by the delayed runnable, so once it is true the auto login
     * never starts.
     */
    private boolean cancelAutoLogin = false;

    /**
     * Cleared when auto login begins, so a later click only dismisses this dialog while the
     * request keeps running.
     */
    private boolean canChangeUser = true;

    private TextView ch_dialog_change_user;
    private TextView ch_dialog_username;

    private LoginDialog loginDialog;

    public AutoLoginDialog(Activity activity, LoginCallBack callBack) {
        super(activity, callBack, ViewUtil.getLayoutRs(activity, "ch_dialog_auto_login"));
    }

    @Override
    protected void initDialog() {

        ch_dialog_change_user = (TextView) getView("ch_dialog_change_user");
        ch_dialog_username = (TextView) getView("ch_dialog_username");

        ch_dialog_change_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                synchronized (AutoLoginDialog.this) {
                    if (canChangeUser) {
                        cancelAutoLogin = true;
                        // Creates the switch dialog at most once, even if the click fires again.
                        if (loginDialog == null) {
                            loginDialog = new LoginDialog(activity, callback);
                            loginDialog.show();
                        }
                    }
                }
            }
        });

        // Expects at least one saved user; get(0) picks the account offered for auto login.
        LoginUserInfo info = session.getUserList().get(0);
        final String userName = info.userName;

        ch_dialog_username.setText("欢迎回来, " + userName);

        // Log in automatically after a short delay unless the user chose to switch accounts
        ch_dialog_username.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first check skips locking when already cancelled. The second check, inside
                // the lock, catches a click that landed between the two.
                if (!cancelAutoLogin) {
                    synchronized (AutoLoginDialog.this) {
                        if (!cancelAutoLogin) {
                            canChangeUser = false;
                            // canChangeUser is already false here, so even if the activity is
                            // finishing, a click can no longer open LoginDialog.
                            if (activity.isFinishing()) {
                                return;
                            }
                            ch_dialog_change_user.setEnabled(false);
                            ch_dialog_change_user.setText("登录中...");
                            doAutoLogin(userName, info.autoToken, info.passwd);
                        }
                    }
                }
            }
        }, 2000);
    }

    private void doAutoLogin(final String userName, String autoToken, String passwd) {
        IRequestListener<String> listener = new IRequestListener<String>() {
            @Override
            public void success(String result) {
                // Results that arrive after the activity starts finishing are ignored, so no
                // dialog or callback touches it.
                if (activity.isFinishing()) {
                    return;
                }

                doSuccess();
            }

            private void doSuccess() {
                dismiss();
                callbackSuccess(userName, session.getCurrentUserId(), session.getToken());
            }

            @Override
            public void failed(int code, String errorMsg) {
                if (activity.isFinishing()) {
                    return;
                }

                dismiss();
                WHToast.show(activity, "进入游戏失败：" + errorMsg);
                // Failure opens a new LoginDialog rather than the loginDialog field, which is only
                // set by the change-user click.
                new LoginDialog(activity, callback).show();
            }
        };

        // A saved password takes priority; only when it is null or empty does the saved auto token
        // authenticate the user.
        if (TextUtils.isEmpty(passwd)) {
            LoginRequestApi.loginAuto(userName, autoToken, listener);
        } else {
            LoginRequestApi.loginNormal(userName, passwd, listener);
        }
    }

}
