/*
 * Gives every SDK test one server for the whole run and a new Robolectric Activity before each
 * test, plus the calls a game makes to the SDK. Each call hands the SDK a callback that writes its
 * outcome into a field or a one-element array; the steps that wait pass waitFor a check on that
 * value. serverLog captures what the server prints while given steps run.
 */
package com.wd6;

import android.app.Activity;

import com.wd6.api.EnterGameCallBack;
import com.wd6.api.LoginCallBack;
import com.wd6.api.UpdateRoleCallBack;
import com.wd6.api.WD6Sdk;
import com.wd6.moduel.floatview.FloatMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import server.SdkServer;

import static com.wd6.example.Player.click;
import static com.wd6.example.Player.view;
import static com.wd6.example.Player.waitFor;

/** Base of the SDK's tests: the server stand-in on this machine, a fresh activity, the shared steps. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    /**
     * The field is static, so one server serves every test. start points the wd6.passport and
     * wd6.pay properties at it, and any request not signed with this key gets 签名错误.
     */
    protected static final SdkServer server = SdkServer.start("example-app-key");
    protected Activity activity;
    /** What the game's login callback received: "success <name>", "failed <msg>" or "exit". */
    protected String loginResult;

    @Before
    public void startActivity() {
        // setup() takes the activity through create, start and resume, so the SDK always gets a
        // resumed activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void hideFloat() {
        // This runs after each test, after any @After method of the subclass.
        FloatMgr.destroy(false);
    }

    protected void init() {
        // A one-element array is used because the lambda can only capture an effectively final
        // local.
        final boolean[] done = {false};
        WD6Sdk.init(activity, 1, () -> done[0] = true);
        waitFor("init", () -> done[0]);
    }

    /** Opens the SDK's login the way the game does; the result lands in loginResult. */
    protected void login(boolean autoLogin) {
        // The result is cleared first so that a wait on loginResult sees only this call's answer;
        // login itself does not wait.
        loginResult = null;
        WD6Sdk.login(activity, new LoginCallBack() {
            public void success(String userName, String userId, String token) {
                loginResult = "success " + userName;
            }

            public void failed(String msg) {
                loginResult = "failed " + msg;
            }

            public void exit() {
                loginResult = "exit";
            }
        }, autoLogin);
    }

    /** What the game's enter-game callback received: "success" or "exit". */
    protected String entered;

    protected void enterGame() {
        // This does not wait either; callers wait until entered is set, as PayTest's setup does.
        entered = null;
        WD6Sdk.enterGame(activity, "1", "一区", "role-1", "勇士", "1", new EnterGameCallBack() {
            public void success() {
                entered = "success";
            }

            public void exit() {
                entered = "exit";
            }
        });
    }

    /** Reports the role's level the way the game does; returns "success" or the failure's message. */
    protected String reportLevel(String level) {
        // This uses the same one-element array as init. The wait ends only once a callback has
        // fired, so the method never returns null.
        String[] result = {null};
        WD6Sdk.updateLevel("勇士", level, new UpdateRoleCallBack() {
            public void success() {
                result[0] = "success";
            }

            public void failed(String msg) {
                result[0] = msg;
            }
        });
        waitFor("level report", () -> result[0] != null);
        return result[0];
    }

    /** Inits, then registers the account that the fast-register dialog offers; returns its name. */
    protected String register() {
        init();
        login(true);
        waitFor("register dialog", () -> view("ch_dialog_login_entergame") != null);
        // The name is read from the field the dialog filled, before the click, and it is what
        // register returns.
        String name = com.wd6.example.Player.text("ch_dialog_login_edit_user");
        click("ch_dialog_login_entergame");
        waitFor("registered", () -> loginResult != null);
        return name;
    }

    /** Runs the steps and returns what the server stand-in printed meanwhile (one line a request). */
    protected static String serverLog(Runnable steps) {
        // SdkServer prints each request on its own thread before sending the reply. Every request
        // answered while steps run is therefore in the captured text.
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            steps.run();
        } finally {
            // System.out is restored in finally, so a failing wait does not leave it captured for
            // later tests.
            System.setOut(out);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }
}
