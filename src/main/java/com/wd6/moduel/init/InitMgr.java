/*
 * Runs SDK startup as an async task: init resets the session, the background step loads local data
 * and posts the init request, and the caller's Runnable runs when the task completes.
 */
package com.wd6.moduel.init;

import android.app.Activity;

import com.wd6.local.SdkSession;
import com.wd6.moduel.phone.MsgCountDown;
import com.wd6.utils.ManualTimer;

public class InitMgr extends LocalDataLoader {
    private Runnable callback;

    public static void init(Activity activity, int changeType, Runnable r) {
        // Cleared before init so the new session starts from a cleared state.
        SdkSession.clear();//SDK会话
        SdkSession.init(activity, changeType);
        InitMgr initMgr = new InitMgr(activity);
        initMgr.setInitCallBack(r);
        initMgr.execute();
    }

    private InitMgr(Activity activity) {
        super(activity);
    }

    @Override
    public void onPreExecute() {
        MsgCountDown.reset();
    }

    @Override
    public Object doInBackground() {
        ManualTimer timer = new ManualTimer(2000);
        timer.start();

        load();

        timer.end();
        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);
        // Runs even when the base class returned early because the activity is finishing, since
        // that return only leaves the super call.
        if (callback != null) {
            callback.run();
        }
    }

    private void load() {
        getUserList();
        loadDataFromResource();
        saveMac();
        getDeviceNo();
        copyHtmlZip();
        // Sent last, once the stored user list, manifest data and device number are in the
        // session.
        postInitSdkParams();
    }

    private void postInitSdkParams() {
        InitRequestApi.initSdk(SdkSession.getInstance().hasAccount());
    }

    private void setInitCallBack(Runnable callback) {
        this.callback = callback;
    }
}
