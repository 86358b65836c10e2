// Stand-in for the ipaynow payment plug-in (outside code): a billing stand-in that takes no money and answers "cancelled" (respCode "02") on the main looper unless a test asks otherwise.
package com.ipaynow.plugin.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public class IpaynowPlugin {
    private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();
    private static volatile boolean paid = false;
    private ReceivePayResult receiver;

    /** Test-only: makes every following pay answer paid "00" (true) or cancelled "02" (false, the default). */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    public static IpaynowPlugin getInstance() {
        return INSTANCE;
    }

    /**
     * The context is ignored here, unlike in the real plug-in.
     */
    public IpaynowPlugin init(Context context) {
        return this;
    }

    public IpaynowPlugin setMiniProgramEnv(int env) {
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    public void pay(String token) {
        System.out.println("[IpaynowPlugin] pay " + token);
        final ReceivePayResult target = receiver;
        final ResponseParams params = new ResponseParams();
        if (paid) {
            params.respCode = "00";
            params.respMsg = "支付成功";
        } else {
            params.respCode = "02";
            params.respMsg = "用户取消";
        }
        // The answer comes at once on the main looper, whereas the real plug-in first shows its
        // payment screen.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onIpaynowTransResult(params);
                }
            }
        });
    }

    public void onActivityDestroy() {
        receiver = null;
    }
}
