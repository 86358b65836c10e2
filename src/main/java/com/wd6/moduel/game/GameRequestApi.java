/*
 * Builds and posts the game-side requests: level report, heartbeat, game entry, and token refresh
 * in asynchronous and blocking forms. Each method fills a Params object and hands it to
 * HttpClient. enterGame stores the returned server and role data in the shared SdkSession and then
 * starts GameHeart. GameHeart's alarms call send, and send in turn asks TokenRefresh for a new
 * token, which ends in tokenRefresh here. Both refresh forms read the stored password or
 * auto-login token for the current user and write a non-empty returned token back into the
 * session.
 */
package com.wd6.moduel.game;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.wd6.http.HttpClient;
import com.wd6.http.HttpConsts;
import com.wd6.http.IRequestListener;
import com.wd6.http.Params;
import com.wd6.http.RequestSyncResult;
import com.wd6.local.SdkSession;
import com.wd6.local.UserDBHelper;
import com.wd6.moduel.login.LoginUserInfo;
import com.wd6.utils.DeviceUtil;
import com.wd6.utils.LogUtil;
import com.wd6.utils.NetworkUtils;
import com.wd6.utils.VerifyFormatUtil;

import java.util.Map;

import org.json.JSONObject;

public class GameRequestApi {
    private static final String TAG = GameRequestApi.class.getSimpleName();
    /**
     * 上报角色等级
     *
     * @param iRequestListener 请求监听
     */
    @SuppressWarnings("unused")
    public static void levelUp(final IRequestListener<String> iRequestListener) {
        Params param = new Params();
        // 请求接口
        param.setPassportUrl("game/roleLevel");
        // 必传token
        param.setTokenID();
        // 渠道号
        param.setPlatformId();
        // game_Id、和sign
        param.setGameInfo();
        HttpClient.postGetMap(param, new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> data) {
                LogUtil.debugLog("LevelUp请求成功");
                // The response map is not passed on; the caller only learns of success, with null
                // as its value.
                if (null != iRequestListener)
                    iRequestListener.success(null);
            }
            // 返回错误
            @Override
            public void failed(int errCode, String status) {
                if (null != iRequestListener)
                    iRequestListener.failed(errCode, status);
            }

        });
    }

    /**
     * 游戏心跳
     *
     * @param needRefreshToken 是否需要刷新token
     */
    public static void send(final boolean needRefreshToken) {
        SdkSession session = SdkSession.getInstance();
        // 初始化
        Params param = new Params();
        // 请求接口
        param.setPassportUrl("stat/gameHeart");
        param.setTokenID();
        param.setGameInfo();
        param.setDeviceNo();

        // User and device details are read on each heartbeat, so the network type reflects the
        // moment the alarm fires.
        param.setKV(HttpConsts.PARAMS_USER_NAME, session.getUserName());
        param.setKV(HttpConsts.PARAMS_MOBILE_TYPE, Build.MODEL);
        param.setKV(HttpConsts.PARAMS_OPERATOR, DeviceUtil.getOperators(session.getAppContext()));
        param.setKV(HttpConsts.PARAMS_NETWORK_TYPE, NetworkUtils.getNetworkType(session.getAppContext()));

        HttpClient.postGetMap(param, new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> data) {
                LogUtil.debugLog(TAG, "post_success");
                // Only the fifth and later heartbeats from GameHeart ask for this. The refresh
                // itself is throttled to one per ten seconds in TokenRefresh, and its outcome is
                // ignored because no listener is passed.
                if (needRefreshToken) {
                    TokenRefresh.refresh(null);
                }
            }

            // Heartbeat failures are dropped; GameHeart has already scheduled the next alarm
            // without waiting for this response.
            @Override
            public void failed(int errCode, String status) {

            }
        });
    }

    /**
     * 进入游戏请求
     *
     * @param iRequestListener 请求监听
     */
    public static void enterGame(final IRequestListener<String> iRequestListener) {
        final Context appContext = SdkSession.getInstance().getAppContext();
        Params param = new Params(); // 初始化

        param.setTimeOut(1000 * 10); // 此接口10秒超时
        param.setPassportUrl("game/enterGame"); // 请求接口
        param.setTokenID(); // 必传token
        param.setGameInfo(); // game_Id、和sign
        param.setSourceInfo(true, false); // 渠道的游戏id、渠道id
        param.setDeviceNo(); // 必传唯一设备号
        param.setLocalId(); // 传local_info
        param.setLongLatitude(); // 传经纬度
        param.setPlatformId(); // 渠道号
        // 其他
        param.setKV(HttpConsts.PARAMS_NETWORK_TYPE, NetworkUtils.getNetworkType(appContext)); // 联网方式
        param.setKV(HttpConsts.PARAMS_OPERATOR, DeviceUtil.getOperators(appContext)); // 运营商ID
        param.setKV(HttpConsts.PARAMS_MOBILE_TYPE, Build.MODEL); // 手机类型
        param.setKV("sysv", Build.VERSION.SDK_INT); // 手机系统版本号
        param.setKV("mac", SdkSession.getInstance().getMac()); // MAC地址
        HttpClient.postGetMap(param, new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> data) {
                // A successful response without a map is reported as a failure with code 0, the
                // same as missing fields below.
                if (data == null) {
                    if (null != iRequestListener) {
                        iRequestListener.failed(0, HttpConsts.ERROR_CODE_PARAMS_VALID);
                    }
                    return;
                }

                String serverId = data.get(HttpConsts.RESULT_PARAMS_SERVER_ID);
                String paySort = data.get(HttpConsts.RESULT_PARAMS_PAY_SORT); // 支付平台
                String sdkRoleId = data.get(HttpConsts.RESULT_PARAMS_ROLE_ID); // sdk角色Id
                String sdkSessionId = data.get(HttpConsts.RESULT_PARAMS_SESSION_ID);
                String paySwitch = data.get(HttpConsts.RESULT_PARAMS_PAY_IDENTITY); // 支付身份类型

                // Server and role ids are required, while pay sort and pay switch may be absent
                // and are then stored as null.
                if (TextUtils.isEmpty(serverId)
                        || TextUtils.isEmpty(sdkRoleId)) {
                    if (null != iRequestListener) {
                        iRequestListener.failed(0, HttpConsts.ERROR_CODE_PARAMS_VALID);
                    }
                    return;
                }

                if (TextUtils.isEmpty(sdkSessionId)) {
                    // Falls back to the current Unix time in seconds; for example, 12345678901 ms
                    // becomes "12345678".
                    sdkSessionId = String.valueOf(System.currentTimeMillis() / 1000); // 秒
                }

                // An existing GameInfo keeps its other fields and only these four are overwritten;
                // a new one is made if none is stored.
                GameInfo gameInfo = SdkSession.getInstance().getGameInfo();
                if (gameInfo == null) {
                    gameInfo = new GameInfo();
                }

                gameInfo.serverId = serverId;
                gameInfo.paySort = paySort;
                gameInfo.sdkRoleId = sdkRoleId;
                gameInfo.sdkSessionId = sdkSessionId;

                SdkSession.getInstance().setGameInfo(gameInfo);
                SdkSession.getInstance().setPaySwitch(paySwitch);

                // The caller hears of success before the heartbeat starts. The heartbeat starts
                // only on this fully valid path, never after a failure.
                if (null != iRequestListener) {
                    iRequestListener.success(null);
                }

                Context appContext = SdkSession.getInstance().getAppContext();
                // Registering again drops any earlier heartbeat receiver, so repeated entries keep
                // a single chain with a fresh count.
                GameHeart.registerAndSend(appContext); // 注册广播,并发送心跳
            }

            @Override
            public void failed(int errCode, String status) {
                if (null != iRequestListener) {
                    iRequestListener.failed(errCode, status);
                }
            }
        });
    }

    /**
     * Asynchronous refresh: it reports success only when the response holds a non-empty token,
     * which is stored in the session first.
     */
    public static void tokenRefresh(final IRequestListener<String> iRequestListener) {
        SdkSession session = SdkSession.getInstance();
        String username = session.getUserName();

        Params param = new Params();
        param.setPassportUrl("sdk/refreshToken");
        // User type is 2 for a username that passes the phone-number check and 1 otherwise.
        param.setKV(HttpConsts.PARAMS_USER_TYPE, VerifyFormatUtil.isPhoneNum(username) ? 2 : 1);
        param.setKV(HttpConsts.PARAMS_USER_NAME, username); // 用户名

        String passwd = null;
        String autoToken = null;
        // With no stored record, both credentials stay null and are still set as parameters.
        LoginUserInfo loginUserInfo = UserDBHelper.getUser(session.getAppContext(), username);
        if (loginUserInfo != null) {
            autoToken = loginUserInfo.autoToken;
            passwd = loginUserInfo.passwd;
        }
        param.setKV(HttpConsts.PARAMS_PASSWORD, passwd); // 手动登录的密码
        param.setKV(HttpConsts.PARAMS_AUTO_TOKEN, autoToken); // 自动登录的token

        HttpClient.postGetMap(param, new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> data) {
                LogUtil.errorLog(TAG, "TokenRefresh success");
                if (data != null) {
                    String token = data.get(HttpConsts.RESULT_PARAMS_TOKEN);
                    if (!TextUtils.isEmpty(token)) {
                        SdkSession.getInstance().setToken(token);
                        if (null != iRequestListener) {
                            iRequestListener.success(null);
                        }
                        return;
                    }
                }
                // Reached with a null map or an empty token; both count as a failure with code 0.
                if (null != iRequestListener) {
                    iRequestListener.failed(0, HttpConsts.ERROR_CODE_PARAMS_VALID);
                }
            }

            @Override
            public void failed(int errCode, String status) {
                LogUtil.errorLog(TAG, "TokenRefresh fail：" + status);

                if (null != iRequestListener) {
                    iRequestListener.failed(errCode, status);
                }
            }
        });
    }

    /**
     * 同步刷新token
     */
    public static boolean tokenRefreshSync() {
        // Blocking form of tokenRefresh with the same parameters. It returns after postSyncJson
        // completes, true only when the request succeeded and its JSON holds a non-empty token,
        // which is then stored in the session.
        SdkSession session = SdkSession.getInstance();
        String username = session.getUserName();
        Params param = new Params();

        param.setPassportUrl("sdk/refreshToken");
        param.setKV(HttpConsts.PARAMS_USER_TYPE, VerifyFormatUtil.isPhoneNum(username) ? 2 : 1);
        param.setKV(HttpConsts.PARAMS_USER_NAME, username); // 用户名

        String passwd = null;
        String autoToken = null;
        LoginUserInfo loginUserInfo = UserDBHelper.getUser(session.getAppContext(), username);
        if (loginUserInfo != null) {
            autoToken = loginUserInfo.autoToken;
            passwd = loginUserInfo.passwd;
        }
        param.setKV(HttpConsts.PARAMS_PASSWORD, passwd); // 手动登录的密码
        param.setKV(HttpConsts.PARAMS_AUTO_TOKEN, autoToken); // 自动登录的token

        RequestSyncResult<JSONObject> requestResult = HttpClient.postSyncJson(param);
        if (!requestResult.isSuccess()) {
            return false;
        }
        JSONObject data = requestResult.data;
        if (data == null) {
            return false;
        }

        // A missing token becomes the default and fails the emptiness check below, just like an
        // empty one.
        String token = data.optString(HttpConsts.RESULT_PARAMS_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            SdkSession.getInstance().setToken(token);
            return true;
        }

        return false;
    }

}
