/*
 * Entry points the game calls; each builds the SDK's state or a dialog and then hands off to a
 * module manager. login wraps the caller's callback so that a successful login also shows the
 * float icon. enterGame stores the role in SdkSession, where updateLevel later edits it. onlinePay
 * records the pay type and callback in PayCtrl before its dialog is shown. switchAccount and
 * handleBackAction both need a successful logout request before LogoutRequestApi.exit runs and the
 * caller hears back; a failed request only shows a toast. handleCHPayStatus must be given activity
 * results to finish a WeChat pay.
 */
package com.wd6.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.wd6.http.IRequestListener;
import com.wd6.local.SdkSession;
import com.wd6.moduel.floatview.FloatMgr;
import com.wd6.moduel.game.GameHelper;
import com.wd6.moduel.game.GameInfo;
import com.wd6.moduel.init.InitMgr;
import com.wd6.moduel.init.SwitchAccountMgr;
import com.wd6.moduel.login.AutoLoginDialog;
import com.wd6.moduel.login.LoginDialog;
import com.wd6.moduel.logout.LogoutDialog;
import com.wd6.moduel.logout.LogoutRequestApi;
import com.wd6.moduel.pay.GameMoneyInfo;
import com.wd6.moduel.pay.PayCtrl;
import com.wd6.moduel.pay.PayDialog;
import com.wd6.moduel.pay.WechatPayMgr;
import com.wd6.ui.widget.WHToast;

/**
 * SDK对外接口
 */
public class WD6Sdk {

    /** 注册过新用户后为true(LoginDialog注册后设置) */
    public static boolean isNewRegUser;

    public static void init(Activity activity, int orientation, Runnable callback) {
        InitMgr.init(activity, orientation, callback);
    }

    public static void login(final Activity activity, final LoginCallBack callBack, boolean autoLogin) {
        // Every branch checks callBack for null, so callers may pass none and the float icon still
        // appears on success.
        LoginCallBack loginCallBack = new LoginCallBack() {
            @Override
            public void success(String userName, String userId, String token) {
                FloatMgr.show(activity);
                if (callBack != null) {
                    callBack.success(userName, userId, token);
                }
            }

            @Override
            public void failed(String msg) {
                if (callBack != null) {
                    callBack.failed(msg);
                }
            }

            @Override
            public void exit() {
                if (callBack != null) {
                    callBack.exit();
                }
            }
        };
        // Auto login needs both the caller's request and a session that allows it; otherwise the
        // full login dialog is shown.
        if (autoLogin && SdkSession.getInstance().canAutoLogin()) {
            new AutoLoginDialog(activity, loginCallBack).show();
        } else {
            new LoginDialog(activity, loginCallBack).show();
        }
    }

    public static void switchAccount(final Activity activity, final SwitchAccountCallBack callBack) {
        LogoutRequestApi.logout(activity, new IRequestListener<String>() {
            @Override
            public void success(String result) {
                // The session is exited before the switch starts. When the request fails, callBack
                // is never called.
                LogoutRequestApi.exit();
                SwitchAccountMgr.doSwitch(activity, callBack);
            }

            @Override
            public void failed(int code, String msg) {
                WHToast.show(activity, msg);
            }
        });
    }

    public static void enterGame(Activity activity, String serverId, String serverName, String roleId,
                                 String roleName, String roleLevel, EnterGameCallBack callBack) {
        GameInfo gameInfo = new GameInfo();
        gameInfo.serverNo = serverId;
        gameInfo.serverName = serverName;
        gameInfo.roleId = roleId;
        gameInfo.roleName = roleName;
        gameInfo.roleLevel = roleLevel;
        // The role object is kept in the session, so updateLevel changes this same instance.
        SdkSession.getInstance().setGameInfo(gameInfo);
        GameHelper.enterGame(activity, callBack, false);
    }

    public static void updateLevel(String roleName, String roleLevel, UpdateRoleCallBack callBack) {
        GameInfo gameInfo = SdkSession.getInstance().getGameInfo();
        // Without an earlier enterGame there is no stored role. GameHelper.updateLevel is still
        // called, with no fields changed.
        if (gameInfo != null) {
            gameInfo.roleName = roleName;
            gameInfo.roleLevel = roleLevel;
        }
        GameHelper.updateLevel(callBack);
    }

    public static void onlinePay(Activity activity, String cpOrderNo, float money, int gameMoney,
                                 String goodsName, String extra, PayCallBack callBack) {
        GameMoneyInfo info = new GameMoneyInfo();
        info.gameOrderNo = cpOrderNo;
        info.money = money;
        info.gameMoney = gameMoney;
        info.gameMoneyName = goodsName;
        info.gamePayExtra = extra;
        // The type and callback are static in PayCtrl, so a later onlinePay replaces the callback
        // of any pay that is still open.
        PayCtrl.setCurrentType(PayCtrl.TYPE_CP);
        PayCtrl.setCpCallBack(callBack);
        PayDialog dialog = new PayDialog(activity, info);
        // Only the exact value SCREEN_ORIENTATION_LANDSCAPE counts; sensor or reverse landscape
        // values get the portrait layout.
        dialog.setLandscape(SdkSession.getInstance().getOrientation()
                == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        dialog.show();
    }

    public static void handleBackAction(final Activity activity, final ExitCallBack callBack) {
        new LogoutDialog(activity, new IRequestListener<String>() {
            @Override
            public void success(String result) {
                LogoutRequestApi.exit();
                if (callBack != null) {
                    callBack.exit();
                }
            }

            @Override
            public void failed(int code, String msg) {
                WHToast.show(activity, msg);
            }
        }).showDialog();
    }

    /** 微信支付(startActivityForResult)的结果 */
    public static void handleCHPayStatus(Activity activity, Intent data, int requestCode, int resultCode) {
        // Results with other request codes are returned untouched, so this method can be given
        // every onActivityResult.
        if (requestCode != WechatPayMgr.REQUEST_CODE) {
            return;
        }
        boolean paid = WechatPayMgr.isPaid(resultCode, data);
        // On success this reports PayCtrl's sdk order; on failure it reports a fixed failure text
        // as the message.
        PayCtrl.payResultCallBack(paid ? PayCtrl.getSdkOrder() : "支付失败", paid);
    }
}
