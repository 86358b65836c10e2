/*
 * Asks LoginRequestApi.createAutoName for a generated account name in doInBackground and passes
 * whatever it returns to the listener's success callback in onPostExecute. There is no failure
 * branch, so a null or empty name is still reported as success.
 */
package com.wd6.moduel.login;

import com.wd6.base.AbstractAsyncTask;
import com.wd6.http.IRequestListener;
import com.wd6.utils.LogUtil;

public class AutoCreateAccountTask extends AbstractAsyncTask<String> {

    private static final String TAG = AutoCreateAccountTask.class.getSimpleName();

    private IRequestListener<String> listener;

    public AutoCreateAccountTask(IRequestListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public String doInBackground() {
        LogUtil.debugLog(TAG, "doInBackground");
        return LoginRequestApi.createAutoName();
    }

    @Override
    public void onPostExecute(String result) {
        // With no listener the generated name is dropped.
        if (listener != null) {
            listener.success(result);
        }
    }
}
