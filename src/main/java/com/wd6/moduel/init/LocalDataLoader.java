/*
 * Shared loading steps for the init and account-switch tasks. Subclasses call these helpers from
 * doInBackground to fill SdkSession with stored users, the manifest app id and key, source info
 * from an asset XML, the device MAC, a persisted device number and copied HTML assets. Problems in
 * the manifest or the asset file are logged rather than failing the task. onPostExecute only warns
 * about low storage when the HTML copy reported it and the activity is still alive.
 */
package com.wd6.moduel.init;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.wd6.api.WD6Exception;
import com.wd6.base.AbstractAsyncTask;
import com.wd6.local.HtmlHandle;
import com.wd6.local.OldInfoHelper;
import com.wd6.local.SdkSession;
import com.wd6.local.UserDBHelper;
import com.wd6.moduel.login.LoginUserInfo;
import com.wd6.ui.widget.WHToast;
import com.wd6.utils.DeviceUtil;
import com.wd6.utils.FileUtil;
import com.wd6.utils.LogUtil;
import com.wd6.utils.XmlUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public abstract class LocalDataLoader extends AbstractAsyncTask<Object> {
    private static final String TAG = LocalDataLoader.class.getSimpleName();
    private static final String CH_APP_ID = "WH_AppID";// SDK自己的标识
    private static final String RY_APP_ID = "RY_AppID";
    private static final String CH_APP_KEY = "WH_AppKey";
    public static final String SOURCE_INFO_FILE_NAME = "WHSDK/SourceInfo.xml";
    private Activity activity;
    /**
     * Stays 0 unless copyHtmlZip performs a copy; after the task finishes it is compared against
     * HtmlHandle.ERROR_NO_SPACE.
     */
    private int htmlHandleState;

    public LocalDataLoader(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object o) {
        if (activity.isFinishing()) {
            return;
        }

        if (htmlHandleState == HtmlHandle.ERROR_NO_SPACE) {
            WHToast.show(getContext(),
                    "当前存储空间不足,可能引起运行不正常");
        }
    }

    protected void getUserList() {
        OldInfoHelper oldInfoHelper = new OldInfoHelper(getContext());
        // The database check runs before the user table is read, and the list goes into the
        // session as returned.
        oldInfoHelper.checkDbExists();

        List<LoginUserInfo> userList = UserDBHelper.getUserList(getContext());
        SdkSession.getInstance().saveUserList(userList);
    }

    //读取manifest的mate-data数据和SourceInfo.xml内容
    protected void loadDataFromResource() {
        String pkg = getContext().getPackageName();
        try {
            readMetaData(getContext(), pkg);
            readXml(getContext());
        } catch (Exception e) {
            LogUtil.errorLog(TAG, "loadDataFromResource:" + e.getMessage() + "," + e.toString());
        }
    }

    protected void saveMac(){
        String mac = getMac();
        // When no source yields a MAC, the session keeps whatever value it already had.
        if (!TextUtils.isEmpty(mac)) {
            SdkSession.getInstance().setMac(mac);
        }
    }


    /**
     * Tries four sources in order and returns the first non-empty one, or null when all four are
     * empty.
     */
    private String getMac() {
        String mac = DeviceUtil.getWifiManagerMac(activity);
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }

        mac = DeviceUtil.getWlan0Mac();

        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }

        mac = DeviceUtil.getWlan0FileMac();
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }

        mac = DeviceUtil.getAnyInterfaceMac();
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }
        return null;
    }


    protected void getDeviceNo() {
        // Depends on loadDataFromResource having set the app id, because the stored device-number
        // file is keyed by it.
        int appId = SdkSession.getInstance().getAppId();
        String deviceNo = FileUtil.readDeviceFile(getContext(), appId);
        // With no saved number, a new one is generated and activation is attempted. The new number
        // is used for this session either way but is saved only if activation succeeds, so a
        // failed activation repeats on the next load.
        if (TextUtils.isEmpty(deviceNo)) {
            deviceNo = DeviceUtil.getDeviceNo(getContext());
            saveDeviceNo(deviceNo, appId);
        }
        SdkSession.getInstance().setDeviceNo(deviceNo);
        LogUtil.debugLog(TAG, "deviceNo:" + deviceNo);
    }

    protected void copyHtmlZip() {
        HtmlHandle h = new HtmlHandle(getContext());
        if (h.needCopyHtmlZip()) {
            LogUtil.debugLog(TAG, "needCopyHtmlZip");
            htmlHandleState = h.copyAssetHtml();
        } else {
            LogUtil.debugLog(TAG, "no needCopyHtmlZip");
        }
    }

    private void saveDeviceNo(String deviceNo, int appId) {
        boolean isActived = InitRequestApi.active(deviceNo);
        if (isActived) {
            FileUtil.saveDeviceFile(getContext(), deviceNo, appId);
        }
    }

    private void readMetaData(Context context, String packageName) throws PackageManager.NameNotFoundException {
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        int appId = Integer.valueOf(String.valueOf(appInfo.metaData.get(CH_APP_ID)));
        String ryAppId = String.valueOf(appInfo.metaData.get(RY_APP_ID));
        String appKey = String.valueOf(appInfo.metaData.get(CH_APP_KEY));

        // The explicit null check is needed because String.valueOf(null) yields the text "null",
        // which passes the isEmpty test. A missing WH_AppID fails earlier, because
        // Integer.valueOf("null") throws NumberFormatException.
        if (appId == 0 || appInfo.metaData.get(CH_APP_KEY) == null || TextUtils.isEmpty(appKey)) {
            throw new WD6Exception("Should configure "
                    + "AndroidManifest meteData <CH_AppID> and <CH_AppKey>");
        }
        SdkSession.getInstance().setAppKey(appKey);
        SdkSession.getInstance().setAppId(appId);
        SdkSession.getInstance().setRyAppId(ryAppId);
    }

    private void readXml(Context context) {
        InputStream is = null;
        // An IOException from opening or parsing becomes a WD6Exception; the stream is closed in
        // finally, and errors on close are ignored.
        try {
            is = context.getAssets().open(SOURCE_INFO_FILE_NAME);
            SourceInfo entry = XmlUtil.sourceInfodataParser(is);
            // Stored even when the parser returns null; only the debug log is guarded.
            SdkSession.getInstance().setSourceInfoEntry(entry);
            if (entry != null) {
                LogUtil.debugLog(TAG, "read SourceInfo.xml"
                        + ",UserId:" + entry.userId
                        + ", SourceId:" + entry.sourceId
                        + ", Version:" + entry.version);
            }
        } catch (IOException e) {
            throw new WD6Exception("Should put resource file("
                    + SOURCE_INFO_FILE_NAME + ") in asset directory, and check the content!!!");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    protected Activity getActivity() {
        return activity;
    }

    /**
     * Returns the activity itself, so every helper uses an activity context rather than the
     * application context.
     */
    protected Context getContext() {
        return  activity;
    }
}
