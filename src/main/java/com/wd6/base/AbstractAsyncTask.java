/*
 * onPreExecute runs on the thread that calls execute, and doInBackground runs on a new thread. The
 * result is then posted to the main looper for onPostExecute.
 */
package com.wd6.base;

import android.os.Handler;
import android.os.Looper;

/**
 * 异步任务: onPreExecute、onPostExecute在主线程执行, doInBackground在子线程执行
 */
public abstract class AbstractAsyncTask<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract void onPreExecute();

    public abstract T doInBackground();

    public abstract void onPostExecute(T result);

    public void execute() {
        onPreExecute();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each execute starts its own thread, and nothing cancels it, so onPostExecute
                // always follows unless doInBackground throws.
                final T result = doInBackground();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        }).start();
    }
}
