/*
 * Reloads local SDK data after an account switch as an async task, showing a loading dialog from
 * start to finish and then calling the SwitchAccountCallBack.
 */
package com.wd6.moduel.init;

import android.app.Activity;

import com.wd6.api.SwitchAccountCallBack;
import com.wd6.local.SdkSession;
import com.wd6.ui.widget.LoadingDialog;

public class SwitchAccountMgr extends LocalDataLoader {

    public static void doSwitch(Activity activity, SwitchAccountCallBack callBack) {
        // Unlike InitMgr, this neither clears the session first nor sends the SDK init request;
        // doInBackground repeats the other load steps in the same order.
        SdkSession.init(activity);
        SwitchAccountMgr switchAccountMgr = new SwitchAccountMgr(activity);
        switchAccountMgr.setCallBack(callBack);
        switchAccountMgr.execute();
    }

    private SwitchAccountMgr(Activity activity) {
        super(activity);
    }

    private SwitchAccountCallBack callBack;

    @Override
    public void onPreExecute() {
        LoadingDialog.start(getActivity());
    }

    @Override
    public Object doInBackground() {
        getUserList();
        loadDataFromResource();
        saveMac();
        getDeviceNo();
        copyHtmlZip();
        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);
        // Stopped even when the activity is finishing, because the base method's early return only
        // leaves the super call.
        LoadingDialog.stop();
        if (callBack != null) {
            callBack.finish();
        }
    }

    public void setCallBack(SwitchAccountCallBack callBack) {
        this.callBack = callBack;
    }
}
