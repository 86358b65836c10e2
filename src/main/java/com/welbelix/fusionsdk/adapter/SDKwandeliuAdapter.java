/*
 * Bridges the fusion framework's adapter calls to the WD6 channel SDK and mirrors key events to
 * the AppLog and Reyun trackers. Init starts AppLog first, then WD6, and only inside WD6's
 * completion callback reports init back and starts Reyun. Login keeps the channel user id in a
 * field that role submission later reuses for the register event, so a role created before any
 * login reports an empty id. Payment, role, exit and activity lifecycle calls forward to WD6 and
 * report outcomes through the base adapter's after* methods.
 */
package com.welbelix.fusionsdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.welbelix.fusionsdk.FusionSDK;
import com.welbelix.fusionsdk.adapter.util.ReyunTrackingUtils;
import com.welbelix.fusionsdk.adapter.util.TtTrackingUtils;
import com.welbelix.fusionsdk.baseadapter.BaseAdapter;
import com.welbelix.fusionsdk.entity.FsOrderInfo;
import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.util.MkLog;
import com.wd6.api.EnterGameCallBack;
import com.wd6.api.ExitCallBack;
import com.wd6.api.LoginCallBack;
import com.wd6.api.PayCallBack;
import com.wd6.api.SwitchAccountCallBack;
import com.wd6.api.UpdateRoleCallBack;
import com.wd6.api.WD6Sdk;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * WD6渠道SDK适配器，同时接入头条与热云统计
 */
public class SDKwandeliuAdapter extends BaseAdapter {
    /**
     * Channel user id from the last successful login, empty until then; read when a created role
     * is reported to Reyun.
     */
    private String userID="";

    @Override
    public void initSDK(final Activity activity) {
        // AppLog starts before WD6 with the fixed channel "default" and local test mode off; an
        // empty tt_aid parameter makes the helper skip init.
        TtTrackingUtils.doTtInit(activity, getSdkParam("tt_aid"), "default", false);
        WD6Sdk.init(activity, 1, new Runnable() {
            @Override
            public void run() {
                afterInitSDK();
                // Boolean.valueOf yields true only for a case-insensitive "true", so a missing or
                // malformed ry_is_debug means production mode.
                boolean isDebug = Boolean.valueOf(getSdkParam("ry_is_debug"));
                // Reyun init sits inside the callback, after WD6 init, where doInit reads WD6's
                // session source info to build its channel id.
                ReyunTrackingUtils.doInit(FusionSDK.getInstance().getApplication(), getSdkParam("ry_app_key"), isDebug);
            }
        });
    }

    @Override
    public void login(final Activity activity, String platformName) {
        WD6Sdk.login(activity, new LoginCallBack() {
            public void success(String userName, String userId, String token) {
                userID=userId;
                TtTrackingUtils.onUsersLogin(activity, userId);
                ReyunTrackingUtils.onLogin(activity, userId);
                // The map carries the channel user id and token under the keys userid and token
                // for getApiLoginAccount to build the login account.
                HashMap<String, String> accountHashMap = new HashMap<String, String>();
                accountHashMap.put("userid", userId);
                accountHashMap.put("token", token);
                afterLoginSDK(getApiLoginAccount(accountHashMap));
            }

            @Override
            public void failed(String msg) {
                // A failed login is passed on with code 32002 and the channel's message appended.
                afterLoginSDKFailed(32002, "登陆失败:" + msg);
            }

            @Override
            public void exit() {
                // Quitting during login only logs; neither success nor failure reaches the
                // framework.
                MkLog.d("登陆过程中退出游戏");
            }
        }, true);
    }

    @Override
    public void logout(Activity activity) {
        // Logout goes through WD6's account switch, and afterLogoutSDK runs only once that switch
        // finishes.
        WD6Sdk.switchAccount(activity, new SwitchAccountCallBack() {
            @Override
            public void finish() {
                afterLogoutSDK();
            }
        });
    }

    @Override
    public void pay(final Activity activity, final FsOrderInfo orderInfo, GameRoleInfo roleInfo, JSONObject jsPayArgs) {
        double payMoney = orderInfo.getPayMoney();
        double exchangeGoldRate = orderInfo.getExchangeGoldRate();
        // Game currency is pay money times the exchange rate, cut toward zero: 6.0 at rate 10
        // gives 60, 0.99 at rate 10 gives 9.
        int gameMoney = (int) (payMoney * exchangeGoldRate);

        // The amount is parsed from the order's money string, so a non-numeric string throws
        // NumberFormatException here; the framework bill number fills two argument positions.
        WD6Sdk.onlinePay(activity, orderInfo.getUsBillNo(), Float.valueOf(orderInfo.getPayMoneyString()),
                gameMoney, orderInfo.getGoodsName(), orderInfo.getUsBillNo(), new PayCallBack() {

                    @Override
                    public void success(String chSdkOrderNo) {
                        // The channel order number is ignored; both trackers report the framework
                        // order after afterPaySDK.
                        afterPaySDK();
                        TtTrackingUtils.onPaySuccess(activity, orderInfo);
                        ReyunTrackingUtils.onPaySuccess(activity, orderInfo);
                    }

                    @Override
                    public void failed(String reason) {
                        afterPaySDKFailed(34002, "支付失败:" + reason);
                    }
                });
    }

    @Override
    public void submitGameRoleInfo(final Activity activity, GameRoleInfo roleInfo) {
        // The base class sees every submission first; only data types 2, 3 and 4 then reach WD6 or
        // the trackers.
        super.submitGameRoleInfo(activity, roleInfo);
        if (roleInfo.getDataType() == 3) { // 进入游戏
            // Server id and name go through fallbacks so a missing value is sent as 1 or "1".
            WD6Sdk.enterGame(activity, String.valueOf(getServerID(roleInfo.getServerID())),
                    getServerName(roleInfo.getServerName()), roleInfo.getRoleID(), roleInfo.getRoleName(),
                    roleInfo.getRoleLevel(), new EnterGameCallBack() {
                        @Override
                        public void success() {
                            MkLog.d("上报进入游戏角色信息成功");
                        }

                        @Override
                        public void exit() {
                            MkLog.d("该接口调用失败,重试过程中退出游戏");
                        }
                    });
        } else if (roleInfo.getDataType() == 4) { // 升级
            // Level-up reports only role name and level; either result is just logged.
            WD6Sdk.updateLevel(roleInfo.getRoleName(), roleInfo.getRoleLevel(), new UpdateRoleCallBack() {
                @Override
                public void success() {
                    MkLog.d("上报角色升级角色信息成功");
                }

                @Override
                public void failed(String msg) {
                    MkLog.d("上报角色升级角色信息失败");
                }
            });
        } else if (roleInfo.getDataType() == 2) { // 创建角色
            // Creating a role, not logging in, counts as registration for both trackers, using the
            // id kept from the last login.
            TtTrackingUtils.onUsersRegister(activity);
            ReyunTrackingUtils.onRegister(activity, userID);
        }
    }

    @Override
    public void exit(Activity activity) {
        // WD6 handles the back action; only if it calls exit does Reyun send the session duration
        // and afterExitSDK run.
        WD6Sdk.handleBackAction(activity, new ExitCallBack() {
            @Override
            public void exit() {
                ReyunTrackingUtils.onExit(activity);
                afterExitSDK();
            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // After the base class, every activity result is also handed to WD6's pay status handler.
        WD6Sdk.handleCHPayStatus(activity, data, requestCode, resultCode);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // AppLog session tracking follows the activity lifecycle; the helper ignores these calls
        // until its init succeeded.
        TtTrackingUtils.onResume(activity);
    }
    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        TtTrackingUtils.onPause(activity);
    }

    @Override
    public boolean isShowExitDialog() {
        return true;
    }

    private int getServerID(int serverID) {
        // Server id 0 is sent as 1; any other id, negatives included, passes unchanged.
        return serverID == 0 ? 1 : serverID;
    }

    private String getServerName(String serverName) {
        // A null or empty server name becomes "1", matching the server id fallback.
        return TextUtils.isEmpty(serverName) ? "1" : serverName;
    }
}
