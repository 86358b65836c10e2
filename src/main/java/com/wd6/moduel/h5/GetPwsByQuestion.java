/*
 * Bridges a WebView page to the security-question password reset: JavaScript calls verifyQuestion
 * with a JSON string, its fields are sent through H5RequestApi, and the outcome either closes the
 * activity or goes back to the page as error JSON. The storage methods only delegate to the base
 * class.
 */
package com.wd6.moduel.h5;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.wd6.http.IRequestListener;
import com.wd6.moduel.login.LoginDialog;
import com.wd6.ui.widget.WHToast;
import com.wd6.utils.NetworkUtils;

import org.json.JSONObject;

public class GetPwsByQuestion extends BaseH5{
    public GetPwsByQuestion(Activity activity, WebView webView) {
        super(activity, webView);
    }

    @Override
    @JavascriptInterface
    public void setStorage(String storage) {
        super.setStorage(storage);
    }

    /**
     * 密保问题
     */
    @JavascriptInterface
    public void verifyQuestion(String params) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            handleNetworkError();
            return;
        }
        JSONObject o = getJsonObject(params);
        if (o != null) {
            // Final because the success callback below reads it to report which account was reset.
            final String userName = getJSONObjectValue(o, "username");
            String questionAnswer = getJSONObjectValue(o, "question_answer");
            String passWord = getJSONObjectValue(o, "passwd");

            H5RequestApi.verifyQuestion(userName, questionAnswer, passWord, new IRequestListener<String>() {
                @Override
                public void success(String result) {
                    WHToast.show(context,"密码重置成功");
                    if (LoginDialog.findAccountCallback != null) {
                        LoginDialog.findAccountCallback.findAccount(userName);
                    }
                    finishActivity();
                }

                @Override
                public void failed(int errCode, String errMsg) {
                    // The server message is wrapped as error JSON and handed back through the base
                    // class instead of being shown as a toast.
                    handleResult(getErrorJson(errMsg));
                }
            });
        }
    }

    @Override
    @JavascriptInterface
    public String getStorage(String key) {
        return super.getStorage(key);
    }
}
