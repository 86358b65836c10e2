/*
 * Covers the SDK's web pages and floating icon: the password-recovery page and its JavaScript
 * bridge, the agreement page, and the floating-icon menu that opens the account and gift pages and
 * hides the icon on logout. It also covers recovery after a refused window, and when the unpacked
 * HTML directory is copied, kept or replaced.
 */
package com.wd6;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.wd6.local.HtmlHandle;
import com.wd6.local.SdkSession;
import com.wd6.moduel.floatview.FloatMenuDialog;
import com.wd6.moduel.floatview.FloatMgr;
import com.wd6.moduel.floatview.FloatView;
import com.wd6.moduel.h5.GetPwsByQuestion;
import com.wd6.moduel.web.ProxyWebActivity;
import com.wd6.utils.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;

import static com.wd6.example.Player.click;
import static com.wd6.example.Player.text;
import static com.wd6.example.Player.view;
import static com.wd6.example.Player.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PageTest extends SdkTest {
    private ProxyWebActivity web;

    /** Starts the activity the SDK asked for, which must be the web page; returns its WebView. */
    private WebView openWeb() {
        // The SDK opens pages with an intent; this checks that the intent targets ProxyWebActivity
        // and then builds that activity from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProxyWebActivity.class.getName(), intent.getComponent().getClassName());
        web = Robolectric.buildActivity(ProxyWebActivity.class, intent).setup().get();
        // The WebView is the first child of the activity's content view.
        return (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String page(String name) {
        return "file://" + SdkSession.getInstance().getHtmlDir() + name + ".html";
    }

    private static String answer(String name, String answer) {
        // The JSON the page would send: the user name, the security answer and the new password
        // newpass1.
        return "{\"username\":\"" + name + "\",\"question_answer\":\"" + answer + "\",\"passwd\":\"newpass1\"}";
    }

    @Test
    public void passwordPageResetsPasswordAndHandsNameBack() {
        String name = register();
        // Sets this user's security answer on the server.
        server.setQuestionAnswer(name, "小白");
        init();
        login(false);
        waitFor("login dialog", () -> view("ch_dialog_login_forget") != null);
        ((EditText) view("ch_dialog_login_edit_user")).setText(""); // the player forgot it
        click("ch_dialog_login_forget");
        WebView webView = openWeb();
        assertEquals(page("Password"), shadowOf(webView).getLastLoadedUrl());
        // The page's JavaScript object is registered under the name wd6, and the test calls it
        // directly in the page's place.
        GetPwsByQuestion js = (GetPwsByQuestion) shadowOf(webView).getJavascriptInterface("wd6");

        js.verifyQuestion(answer(name, "小黑"));
        // The result comes back as a javascript:onResult(...) URL loaded into the WebView.
        waitFor("error result", () -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:onResult("));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("密保答案错误"));
        // A wrong answer leaves the page open.
        assertFalse(web.isFinishing());

        js.verifyQuestion(answer(name, "小白"));
        // The right answer closes the page and writes the name back into the login field, and the
        // new password then logs in.
        waitFor("page closed", () -> web.isFinishing());
        assertEquals(name, text("ch_dialog_login_edit_user"));
        ((EditText) view("ch_dialog_login_edit_pwd")).setText("newpass1");
        click("ch_dialog_login_entergame");
        waitFor("login", () -> loginResult != null);
        assertEquals("success " + name, loginResult);
    }

    @Test
    public void agreementOpensProtocolPage() {
        init();
        login(true);
        waitFor("register dialog", () -> view("ch_dialog_login_cbx_item") != null);
        click("ch_dialog_login_cbx_item");
        assertEquals(page("Protocol"), shadowOf(openWeb()).getLastLoadedUrl());
        assertTrue(new File(SdkSession.getInstance().getHtmlDir(), "Protocol.html").length() > 0);
    }

    @Test
    public void floatingIconMenuOpensPagesAndHides() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added so that the shake listener checked at the end has a sensor to
        // register on.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        register();
        assertTrue(FloatMgr.isShowing());
        menu("ch_dialog_float_main");
        assertEquals(page("Account"), shadowOf(openWeb()).getLastLoadedUrl());
        menu("ch_dialog_float_gift");
        assertEquals(page("Gift"), shadowOf(openWeb()).getLastLoadedUrl());
        menu("ch_dialog_float_logout");
        // Logout from the menu hides the icon and removes its view from the window manager.
        waitFor("icon hidden", () -> !FloatMgr.isShowing());
        assertNull(floatView());
        // The sensor listener stays registered after the icon hides.
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
    }

    /** An activity whose window manager refuses new windows, as with a bad token. */
    public static class RefusingActivity extends Activity {
        @Override
        public Object getSystemService(String name) {
            Object service = super.getSystemService(name);
            if (!WINDOW_SERVICE.equals(name)) {
                return service;
            }
            // Proxies WindowManager so that addView throws BadTokenException while every other
            // call goes through to the real service.
            return Proxy.newProxyInstance(getClassLoader(), new Class<?>[]{WindowManager.class}, (p, m, args) -> {
                if (m.getName().equals("addView")) {
                    throw new WindowManager.BadTokenException("refused");
                }
                return m.invoke(service, args);
            });
        }
    }

    @Test
    public void floatingIconAndMenuShowAgainAfterBeingRefusedOrClosed() {
        // show must survive the refusal and report that nothing is showing, then succeed on a
        // working activity.
        FloatMgr.show(Robolectric.buildActivity(RefusingActivity.class).setup().get());
        assertFalse(FloatMgr.isShowing());
        FloatMgr.show(activity);
        FloatMenuDialog menu = new FloatMenuDialog(activity, floatView());
        menu.show();
        // The menu must open again after being closed.
        menu.close();
        menu.show();
        assertNotNull(view("ch_dialog_float_main"));
    }

    /** Taps the floating icon, then the menu item. */
    private void menu(String item) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // taps within 500 ms are dropped
        floatView().performClick();
        waitFor("menu", () -> view(item) != null);
        click(item);
    }

    private FloatView floatView() {
        // Finds the floating icon among the views added through the activity's window manager, or
        // returns null when it is hidden.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View v : windows.getViews()) {
            if (v instanceof FloatView) {
                return (FloatView) v;
            }
        }
        return null;
    }

    @Test
    public void htmlPackIsCopiedKeptOrReplaced() {
        HtmlHandle html = new HtmlHandle(activity);
        File pack = new File(SdkSession.getInstance().getHtmlDir());
        // Deleting the parent folder leaves no pack at all, so a copy is needed.
        FileUtil.deleteFile(pack.getParentFile());
        assertTrue(html.needCopyHtmlZip());
        html.copyAssetHtml();
        // After copying, the pack counts as complete.
        assertFalse(html.needCopyHtmlZip());
        assertTrue(new File(pack, "Gift.html").delete()); // listed in version.txt
        assertTrue(html.needCopyHtmlZip());

        FileUtil.deleteFile(pack);
        // A leftover folder for an older pack version beside the current one.
        File older = new File(pack.getParentFile(), "wd6html_v0");
        assertTrue(new File(older, "Account.html").mkdirs());
        assertTrue(html.needCopyHtmlZip());
        // The check removes the outdated folder as well as reporting that a copy is needed.
        assertFalse(older.exists());
    }
}
