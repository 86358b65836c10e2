/*
 * Wraps the enter-game and level-up requests for callers. enterGame sends the request and on
 * failure shows a retry dialog. Choosing retry calls enterGame again with tryAgain set, so a
 * loading dialog covers each repeated attempt. Cancelling hands off to the SDK's back action with
 * a DialogExitCallback that closes the dialog and passes the exit on.
 */
package com.wd6.moduel.game;

import android.app.Activity;
import android.view.View;

import com.wd6.api.EnterGameCallBack;
import com.wd6.api.UpdateRoleCallBack;
import com.wd6.api.WD6Sdk;
import com.wd6.http.IRequestListener;
import com.wd6.ui.widget.LoadingDialog;
import com.wd6.ui.widget.WHAlertDialog;

public class GameHelper {
    public static void enterGame(final Activity activity,
                                 final EnterGameCallBack callback, final boolean tryAgain) {
        // Only retries show the loading dialog; the first attempt runs without it, and success or
        // failure stops it only in the same case.
        if (tryAgain) {
            LoadingDialog.start(activity);
        }
        GameRequestApi.enterGame(new IRequestListener<String>() {
            @Override
            public void success(String s) {
                if (tryAgain) {
                    LoadingDialog.stop();
                }
                if (callback != null) {
                    callback.success();
                }
            }

            @Override
            public void failed(int errCode, String errMsg) {
                if (tryAgain) {
                    LoadingDialog.stop();
                }
                retry(activity, callback, errCode, errMsg);
            }
        });
    }

    private static void retry(final Activity activity, final EnterGameCallBack callback,
                                int errCode, String errMsg) {
        final WHAlertDialog dialog = new WHAlertDialog(activity);
        dialog.show();
        dialog.setTitle("提示");
        dialog.setContent("获取数据失败:" + errMsg);
        dialog.setOkButton("重试", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before re-entering, since a later failure opens a new dialog of its
                // own.
                dialog.dismiss();
                enterGame(activity, callback, true);
            }
        });
        dialog.setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 取消重试时走退出流程
                WD6Sdk.handleBackAction(activity, new DialogExitCallback(dialog, callback));
            }
        });
    }

    @SuppressWarnings("unused")
    public static void updateLevel(final UpdateRoleCallBack callback) {

        GameRequestApi.levelUp(new IRequestListener<String>() {
            @Override
            public void success(String s) {
                if (callback != null) {
                    callback.success();
                }
            }

            @Override
            public void failed(int errCode, String errMsg) {
               // Only the message reaches the caller; the error code is dropped.
               if (callback != null) {
                   callback.failed(errMsg);
               }
            }
        });
    }
}
