/*
 * Runs the example game through the adapter and checks what reaches the events list of
 * BaseAdapter. The list should hold init, then login, a cancelled payment and exit, one entry
 * each. The test counts entries to know when each step has ended, then compares the whole list at
 * the end.
 */
package com.welbelix.fusionsdk.adapter;

import com.wd6.SdkTest;
import com.wd6.example.GameActivity;
import com.wd6.local.SdkSession;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import static com.wd6.example.Player.click;
import static com.wd6.example.Player.view;
import static com.wd6.example.Player.waitFor;
import static org.junit.Assert.assertEquals;

/** The example game's host calls the adapter; the framework stand-in records what reaches it. */
public class AdapterTest extends SdkTest {

    @Test
    public void initLoginPayAndExitReachTheFramework() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        List<String> events = game.adapter.events;
        // Building GameActivity starts init, and its afterInitSDK is the first entry.
        waitFor("init", () -> events.size() == 1);

        game.login();
        waitFor("login dialog", () -> view("ch_dialog_login_entergame") != null);
        click("ch_dialog_login_entergame");
        waitFor("login", () -> events.size() == 2);
        SdkSession session = SdkSession.getInstance();
        // The account JSON follows "afterLoginSDK " in the second entry. It must hold exactly
        // userid and token, and both must match the SDK's session.
        JSONObject account = new JSONObject(events.get(1).substring("afterLoginSDK ".length()));
        assertEquals(session.getCurrentUserId(), account.getString("userid"));
        assertEquals(session.getToken(), account.getString("token"));
        assertEquals(2, account.length());

        game.pay("bill-1", 6);
        waitFor("pay dialog", () -> view("ch_dialog_pay_exit") != null);
        // Closing the dialog adds the third entry. Nothing waits for it here; the final comparison
        // checks that it arrived in third place.
        click("ch_dialog_pay_exit");

        game.exit();
        waitFor("exit dialog", () -> view("ch_dialog_logout_continue_exit") != null);
        click("ch_dialog_logout_continue_exit");
        waitFor("exit", () -> events.size() == 4);

        assertEquals(Arrays.asList("afterInitSDK", events.get(1), "afterPaySDKFailed 34002 支付失败:支付取消",
                "afterExitSDK"), events);
    }
}
