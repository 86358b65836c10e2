/*
 * Asks the passport server to send a verification code to a phone number. doInBackground posts the
 * phone and type to "sms/sendCode" with HttpClient.postSyncJson. onPostExecute then reports
 * success with no payload, or failure with the server code and message. A null listener silences
 * both outcomes.
 */
package com.wd6.moduel.phone;

import android.app.Activity;

import com.wd6.base.AbstractAsyncTask;
import com.wd6.http.HttpClient;
import com.wd6.http.HttpConsts;
import com.wd6.http.IRequestListener;
import com.wd6.http.Params;
import com.wd6.http.RequestSyncResult;
import com.wd6.utils.LogUtil;

import org.json.JSONObject;

/**
 * 发送手机验证码
 */
public class SendSmsTask extends AbstractAsyncTask<RequestSyncResult<JSONObject>> {
    private static final String TAG = SendSmsTask.class.getSimpleName();
    private String phone;
    private int type;
    private IRequestListener<String> listener;

    public SendSmsTask(Activity activity, String phone, int type, IRequestListener<String> listener) {
        this.phone = phone;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public RequestSyncResult<JSONObject> doInBackground() {
        Params params = new Params();
        params.setPassportUrl("sms/sendCode");
        params.setKV(HttpConsts.PARAMS_BIND_PHONE, phone);
        // type is sent unchanged; this class does not check its value.
        params.setKV("type", type);
        return HttpClient.postSyncJson(params);
    }

    @Override
    public void onPostExecute(RequestSyncResult<JSONObject> result) {
        // The result is expected to be non-null; a null would throw here.
        if (result.isSuccess()) {
            if (listener != null) {
                // Success carries null because only the sending matters to callers.
                listener.success(null);
            }
            return;
        }
        LogUtil.errorLog(TAG, "send sms failed:" + result.msg);
        if (listener != null) {
            listener.failed(result.code, result.msg);
        }
    }
}
