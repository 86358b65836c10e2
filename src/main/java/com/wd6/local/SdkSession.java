/*
 * Holds process-wide SDK state in one lazily created instance: the app context, app identifiers,
 * current user fields, saved accounts, a push-id map and the HTML directory. getInstance creates
 * the instance with double-checked locking. init and initContextIfNull store the application
 * context, falling back to the Activity itself. clear empties the account list and push map in
 * place, drops the context and discards the instance, so the next getInstance starts again from
 * default fields. orientation is static, so it is shared and survives clear.
 */
package com.wd6.local;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.wd6.moduel.game.GameInfo;
import com.wd6.moduel.init.SourceInfo;
import com.wd6.moduel.login.LoginUserInfo;
import com.wd6.moduel.web.LevelEntry;
import com.wd6.utils.LogUtil;

import java.util.List;
import java.util.Map;

/**
 * session 类
 */
public class SdkSession {

    private int appId;
    private String appKey;
    private String autoUserName;
    private Context ctx;
    private String deviceNo;
    private GameInfo gameInfo;
    private String htmlDir;

    private String token;
    private String userId;
    private String userName;
    private String nickName;
    private String userFlag;
    private String userIcon;
    private String ryAppId;
    private SourceInfo sourceInfoEntry;
    private String loginSwitch;
    private String paySwitch;
    private String auth;
    private String isBoundPhone;
    private String mac;

    /**
     * platformId and sdkVersion start with fixed values and have getters but no setters.
     */
    private int platformId = 1;
    private String sdkVersion = "2006700";//版本号
    private List<LoginUserInfo> listUsers;
    private static SdkSession sdkSession;
    private LevelEntry levelEntry;


    /**
     * Static, so clear does not reset it; init without an orientation keeps the previous value,
     * which starts at 0.
     */
    private static int orientation;


    private Map<String, List<String>> pushIdList;

    private SdkSession() {

    }

    /**
     * Creation and clear both lock on the class, so a new instance is made only when none exists
     * or after clear.
     */
    public static SdkSession getInstance() {
        if (sdkSession == null) {
            synchronized (SdkSession.class) {
                if (sdkSession == null) {
                    sdkSession = new SdkSession();
                }
            }
        }
        return sdkSession;
    }

    public static void init(Activity ctx, int orientation) {
        setContext(ctx);
        SdkSession.orientation = orientation;
    }

    public static void init(Activity ctx) {
        setContext(ctx);
    }

    /**
     * The lists are cleared in place, so a caller still holding the list given to saveUserList or
     * savePushId sees it emptied.
     */
    public static void clear() {
        synchronized (SdkSession.class) {
            if (sdkSession != null) {
                if (sdkSession.pushIdList != null) {
                    sdkSession.pushIdList.clear();
                }
                if (sdkSession.listUsers != null) {
                    sdkSession.listUsers.clear();
                }
                sdkSession.ctx = null;
            }
            sdkSession = null;
        }
    }

    /**
     * 为空时初始化context
     */
    public static void initContextIfNull(Activity ctx) {
        // Only fills a missing context, so the first stored context is kept until clear.
        Context sdkCtx = getInstance().getAppContext();
        if (sdkCtx != null) {
            return;
        }
        setContext(ctx);
    }

    private static void setContext(Activity ctx) {
        // Calls getInstance, so init creates the singleton if it does not exist yet.
        SdkSession sdkSession = SdkSession.getInstance();
        // getApplicationContext返回null时，退回保存Activity本身
        Context aContext = ctx.getApplicationContext();
        // Falls back to the Activity itself when no application context is available.
        if (aContext == null) {
            LogUtil.errorLog("init getApplicationContext null!!!");
            sdkSession.ctx = ctx;
        } else {
            sdkSession.ctx = aContext;
        }
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setRyAppId(String ryAppId) {
        this.ryAppId = ryAppId;
    }

    public void setSourceInfoEntry(SourceInfo sourceInfoEntry) {
        this.sourceInfoEntry = sourceInfoEntry;
    }

    public void setAutoUserName(String autoUserName) {
        this.autoUserName = autoUserName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes on either side are
     * shared.
     */
    public void saveUserList(List<LoginUserInfo> listUsers) {
        this.listUsers = listUsers;
    }

    /**
     * 能否自动登录
     */
    public boolean canAutoLogin() {
        // Only the first account is checked; auto login needs its autoToken to be non-empty.
        if (listUsers == null || listUsers.size() == 0) {
            return false;
        }
        return !TextUtils.isEmpty(listUsers.get(0).autoToken);
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public void setIsBoundPhone(String isBoundPhone) {
        this.isBoundPhone = isBoundPhone;
    }

    /**
     * HtmlHandle's constructor sets this to a path ending with File.separator.
     */
    public void saveHtmlDir(String htmlDir) {
        this.htmlDir = htmlDir;
    }

    public void savePushId(Map<String, List<String>> pushIdList) {
        this.pushIdList = pushIdList;
    }

    /**
     * Returns null both when the map is missing or empty and when the key has no entry.
     */
    public List<String> getPushId(String key) {
        if (pushIdList == null || pushIdList.size() == 0) {
            return null;
        }
        return pushIdList.get(key);
    }

    public void setUserFlag(String userFlag) {
        this.userFlag = userFlag;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setLoginSwitch(String loginSwitch) {
        this.loginSwitch = loginSwitch;
    }

    public void setPaySwitch(String paySwitch) {
        this.paySwitch = paySwitch;
    }

    public void setLevelEntry(LevelEntry levelEntry) {
        this.levelEntry = levelEntry;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public Context getAppContext() {
        return ctx;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAutoUserName() {
        return autoUserName;
    }

    public String getCurrentUserId() {
        return userId;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public String getHtmlDir() {
        return htmlDir;
    }

    public LevelEntry getLevelEntry() {
        return levelEntry;
    }

    public String getLoginSwitch() {
        return loginSwitch;
    }

    public String getMac() {
        return mac;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * An instance getter for the static field, so every instance reports the same value.
     */
    public int getOrientation() {
        return orientation;
    }

    public String getPaySwitch() {
        return paySwitch;
    }

    public int getPlatformId() {
        return platformId;
    }

    public String getRyAppId() {
        return ryAppId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public SourceInfo getSourceInfoEntry() {
        return sourceInfoEntry;
    }

    public String getToken() {
        return token;
    }

    public String getUserFlag() {
        return userFlag;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public List<LoginUserInfo> getUserList() {
        return listUsers;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Makes the same list check as canAutoLogin, without needing a token.
     */
    public boolean hasAccount() {
        return listUsers != null && listUsers.size() > 0;
    }

    public boolean isAuthed() {
        // Only the exact string "1" counts; null, "0" and " 1" all give false.
        return "1".equals(auth);
    }

    /**
     * Same rule as isAuthed: only the exact string "1" gives true.
     */
    public boolean isBoundPhone() {
        return "1".equals(isBoundPhone);
    }

}
