/*
 * Drives the SDK's payment dialog end to end against SdkServer. Every test registers a new account
 * and enters the game, then opens the dialog through WD6Sdk.onlinePay and reads the outcome the
 * game's PayCallBack got from payResult. The PayTask and IpaynowPlugin stubs answer inside the
 * SDK, but Robolectric only records the WeChat screen, so that test hands the SDK a result itself.
 * A coupon on the server can cover the order, which then ends without any channel.
 */
package com.wd6;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.wd6.api.PayCallBack;
import com.wd6.api.WD6Sdk;
import com.wd6.moduel.pay.PayCtrl;
import com.wd6.moduel.pay.WechatPayMgr;
import com.tencent.mm.pay.WechatPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import static com.wd6.example.Player.click;
import static com.wd6.example.Player.text;
import static com.wd6.example.Player.view;
import static com.wd6.example.Player.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends SdkTest {
    // pay_sort from game/enterGame is [2,25,23]: the dialog's items in that order
    private static final int ALIPAY = 0, IPAYNOW = 1, WECHAT = 2;
    private String user;
    /**
     * Holds what the game's PayCallBack got: "success <sdk order>" or "failed <msg>". openPay
     * clears it first, so each wait sees only its own payment.
     */
    private String payResult;

    @Before
    public void registerAndEnterGame() {
        user = register();
        enterGame();
        waitFor("enter game", () -> entered != null);
    }

    @After
    public void unpaid() {
        // PayTask keeps this flag in a static field. Without the reset, a test run after
        // eachChannelEndsThePayment would get Alipay answering paid.
        PayTask.answerPaid(false);
    }

    @Test
    public void dialogShowsTheGoodsAndCloseCancels() {
        openPay();
        assertEquals("60 【元宝】", text("ch_dialog_pay_game_money"));
        assertEquals("￥2.1", text("ch_dialog_pay_money"));
        click("ch_dialog_pay_exit");
        assertEquals("failed 支付取消", payResult);
        assertNull(view("ch_dialog_pay_exit"));
    }

    @Test
    public void eachChannelEndsThePayment() {
        // There is no coupon, and PayTask answers 6001 with memo 用户取消, which shows up at the end
        // of the failure message.
        payWith(ALIPAY);
        waitFor("alipay unpaid", () -> payResult != null);
        assertEquals("failed 支付失败:用户取消", payResult);

        // From here PayTask answers 9000, and the SO number is the order SdkServer's pay/orderInfo
        // created.
        PayTask.answerPaid(true);
        payWith(ALIPAY);
        waitFor("alipay paid", () -> payResult != null);
        assertTrue(payResult, payResult.matches("success SO\\d+"));

        // IpaynowPlugin is never told to answer paid, so it posts its cancelled answer.
        payWith(IPAYNOW);
        waitFor("ipaynow", () -> payResult != null);
        assertEquals("failed 交易状态:取消", payResult);

        payWith(WECHAT);
        // Robolectric only records activities started for result and never runs them. The WeChat
        // screen's own cancel therefore never arrives, and the test delivers a result by hand.
        waitFor("wechat started", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WechatPayActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(WechatPayMgr.REQUEST_CODE, started.requestCode);
        Intent data = new Intent().putExtra("pay_result", "success");
        // A result carrying any other request code is ignored, so payResult stays null.
        WD6Sdk.handleCHPayStatus(activity, data, WechatPayMgr.REQUEST_CODE + 1, Activity.RESULT_OK);
        assertNull(payResult);
        // The order is read while the payment is still open, so the expected text names this
        // payment's order.
        String order = PayCtrl.getSdkOrder();
        WD6Sdk.handleCHPayStatus(activity, data, WechatPayMgr.REQUEST_CODE, Activity.RESULT_OK);
        assertEquals("success " + order, payResult);
    }

    @Test
    public void couponPaysWithoutAChannel() {
        // The account is new, so these 210 fen are its whole balance. Since they cover the order's
        // oa, the server deducts them and answers pay_status 1.
        server.grantCoupon(user, 210);
        String log = serverLog(() -> {
            payWith(WECHAT);
            waitFor("coupon paid", () -> payResult != null);
        });
        // The TreeMap prints its keys sorted, and oa is neither the first key nor the last, hence
        // the leading space and trailing comma in the pattern.
        assertTrue(log, log.matches("(?s).*\\[server] pay/orderInfo \\{[^}]* oa=210,.*")); // 2.1 yuan in fen
        assertTrue(payResult, payResult.matches("success SO\\d+"));
        // No activity was started, so WeChat never opened even though its item was chosen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(view("ch_dailog_pay_sumbit"));
    }

    private void openPay() {
        payResult = null;
        // The order is 2.1 yuan for 60 元宝. The dialog shows ￥2.1 and "60 【元宝】", and the order goes
        // to the server as oa=210 fen.
        WD6Sdk.onlinePay(activity, "bill-1", 2.1f, 60, "元宝", "extra", new PayCallBack() {
            public void success(String sdkOrder) {
                payResult = "success " + sdkOrder;
            }

            public void failed(String msg) {
                payResult = "failed " + msg;
            }
        });
        // Callers click straight after this, so it waits until the submit button is shown.
        waitFor("pay dialog", () -> view("ch_dailog_pay_sumbit") != null);
    }

    private void payWith(int item) {
        openPay();
        // Each item's view id ends in its index in the dialog, from 0 to 2.
        click("ch_dialog_pay_item_type_" + item);
        click("ch_dailog_pay_sumbit");
    }
}
