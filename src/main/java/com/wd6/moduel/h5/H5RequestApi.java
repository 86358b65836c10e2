/*
 * Static wrappers for the password-recovery endpoints: each builds a Params with a passport path
 * and form keys, posts it with HttpClient, and relays the result. sendEmail reports success or
 * failure itself as a toast on the session's application context. The others forward to a caller's
 * listener, which may be null.
 */
package com.wd6.moduel.h5;

import com.wd6.http.HttpClient;
import com.wd6.http.HttpConsts;
import com.wd6.http.IRequestListener;
import com.wd6.http.Params;
import com.wd6.local.SdkSession;
import com.wd6.ui.widget.WHToast;

import org.json.JSONObject;

public class H5RequestApi {
    /**
     * Gives the caller no result, only the toast; the failure toast appends the server's error
     * message.
     */
    public static void sendEmail(String userName, String e) {
        Params p = new Params();
        p.setPassportUrl("passwd/mbEmailCode");
        p.setKV(HttpConsts.PARAMS_USER_NAME, userName);
        p.setKV(HttpConsts.PARAMS_EMAIL, e);
        HttpClient.postGetJson(p, new IRequestListener<JSONObject>() {
            @Override
            public void success(JSONObject map) {
                WHToast.show(SdkSession.getInstance().getAppContext(),"邮件发送成功");
            }

            @Override
            public void failed(int errCode, String errMsg) {
                WHToast.show(SdkSession.getInstance().getAppContext(),"邮件发送失败:"+errMsg);
            }
        });

    }

    /**
     * The JSON body is discarded: on success the listener receives null, so callers can only tell
     * success from failure, and failures pass errCode and errMsg through unchanged.
     */
    public static void verifyQuestion(final String userName, String questionAns, String newPass, final IRequestListener<String> listener) {
        Params p = new Params();
        p.setPassportUrl("passwd/verifyQuestion");
        p.setKV(HttpConsts.PARAMS_QUESTION_ANSWER, questionAns);
        p.setKV(HttpConsts.PARAMS_PASSWORD, newPass);
        p.setKV(HttpConsts.PARAMS_USER_NAME, userName);
        // The listener is declared final so these inner callbacks can reach it; a null listener
        // lets the request run with its outcome ignored.
        HttpClient.postGetJson(p, new IRequestListener<JSONObject>() {
            @Override
            public void success(JSONObject map) {
                if (listener != null) {
                    listener.success(null);
                }
            }

            @Override
            public void failed(int errCode, String errMsg) {
                if (listener != null) {
                    listener.failed(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Uses postGetString, so the listener's success gets the raw response body as a string rather
     * than parsed JSON.
     */
    public static void post(final String userName, final IRequestListener<String> listener) {
        Params p = new Params();
        p.setPassportUrl("passwd/gateWay");
        p.setKV(HttpConsts.PARAMS_USER_NAME, userName);
        HttpClient.postGetString(p, new IRequestListener<String>() {
            @Override
            public void success(String html) {
                if (listener != null) {
                    listener.success(html);
                }
            }

            @Override
            public void failed(int errCode, String errMsg) {
                if (listener != null) {
                    listener.failed(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Same shape as verifyQuestion, but identity is proved with an auth code instead of a question
     * answer; success likewise reaches the listener as null.
     */
    public static void verify(String userName, String authCode, String newPass, final IRequestListener<String> listener) {
        Params p = new Params();
        p.setPassportUrl("passwd/mbVerifyMcode");
        p.setKV(HttpConsts.PARAMS_USER_NAME, userName);
        p.setKV(HttpConsts.PARAMS_AUTH_CODE, authCode);
        p.setKV(HttpConsts.PARAMS_PASSWORD, newPass);
        HttpClient.postGetJson(p, new IRequestListener<JSONObject>() {
            @Override
            public void success(JSONObject map) {
                if (listener != null) {
                    listener.success(null);
                }
            }

            @Override
            public void failed(int errCode, String errMsg) {
                if (listener != null) {
                    listener.failed(errCode, errMsg);
                }
            }
        });

    }
}
