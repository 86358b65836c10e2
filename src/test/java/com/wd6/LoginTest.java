/*
 * Drives the login dialog end to end through its views. It covers password login, fast register,
 * the two-second auto-login welcome, the saved-account popup, importing accounts from an older
 * database, switching accounts and the validation toasts. loginResult holds what the game's login
 * callback received, as "success <name>" or "failed <reason>". Helpers open the dialog, type into
 * fields and read popup rows, and every view is found by its resource ID name.
 */
package com.wd6;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.wd6.api.WD6Sdk;
import com.wd6.local.SdkSession;
import com.wd6.local.UserDBHelper;
import com.wd6.moduel.login.LoginUserInfo;
import com.wd6.utils.CryptionUtil;
import com.wd6.utils.ViewUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static com.wd6.example.Player.click;
import static com.wd6.example.Player.text;
import static com.wd6.example.Player.view;
import static com.wd6.example.Player.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends SdkTest {
    /**
     * These ID names are resolved at run time, the same way ViewUtil resolves them.
     */
    private static final String USER = "ch_dialog_login_edit_user";
    private static final String PWD = "ch_dialog_login_edit_pwd";
    private static final String ENTER = "ch_dialog_login_entergame";

    @Test
    public void accountLoginWithPassword() {
        String[] account = registerAccount();
        // This token belongs to the registration session, so it can be compared with the one the
        // password login returns.
        String oldToken = SdkSession.getInstance().getToken();
        init();
        // With a saved account, openLogin(false) shows the account login form, titled as asserted
        // below.
        openLogin(false);
        assertEquals("账号登录", text("ch_dialog_login_title"));
        type(USER, account[0]);
        type(PWD, account[1]);
        click(ENTER);
        waitFor("login", () -> loginResult != null);
        assertEquals("success " + account[0], loginResult);
        assertNotNull(SdkSession.getInstance().getToken());
        // A successful password login must issue a token different from the registration one.
        assertNotEquals(oldToken, SdkSession.getInstance().getToken());
        // The dialog must be gone once login succeeds.
        assertNull(view(ENTER));
    }

    @Test
    public void fastRegisterSavesTheOfferedAccount() {
        // Clearing the flag first lets the assertion below prove that this registration set it.
        WD6Sdk.isNewRegUser = false;
        init();
        String offered = SdkSession.getInstance().getAutoUserName();
        openLogin(true);
        assertEquals("快速注册", text("ch_dialog_login_title"));
        // The dialog prefills the name that init got from sdk/init, along with a password read
        // below.
        assertEquals(offered, text(USER));
        String pwd = text(PWD);
        click(ENTER);
        waitFor("register", () -> loginResult != null);
        assertEquals("success " + offered, loginResult);
        // The local database keeps the MD5 of the password, not the password itself.
        assertEquals(CryptionUtil.encodeMd5(pwd), UserDBHelper.getUser(activity, offered).passwd);
        assertTrue(WD6Sdk.isNewRegUser);
        // Once used, the offered name is cleared from the session.
        assertNull("the used name is not offered again", SdkSession.getInstance().getAutoUserName());
    }

    @Test
    public void autoLoginWelcomesTheSavedAccountAfterTwoSeconds() {
        String name = registerAccount()[0];
        init();
        // With a saved account, login(true) shows a welcome dialog instead of the form.
        login(true);
        waitFor("auto login dialog", () -> view("ch_dialog_username") != null);
        assertEquals("欢迎回来, " + name, text("ch_dialog_username"));
        // Advancing the main looper by 1.9 s must not be enough; login may only complete after
        // about two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(loginResult);
        waitFor("auto login", () -> loginResult != null);
        assertEquals("success " + name, loginResult);
        assertNotNull(SdkSession.getInstance().getToken());
    }

    @Test
    public void savedAccountListPicksAndDeletes() {
        String name = registerAccount()[0];
        // A second saved account, written straight to the database. The dialog prefills it and
        // lists it in row 0, with the registered account in row 1.
        LoginUserInfo other = new LoginUserInfo();
        other.userName = "other01";
        other.passwd = CryptionUtil.encodeMd5("other01");
        UserDBHelper.addUser(activity, other);
        init();
        openLogin(false);
        assertEquals("other01", text(USER));

        ListView list = openSavedList();
        // Clicking row 1 copies the registered account's name into the user field.
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals(name, text(USER));

        list = openSavedList();
        // The delete button on row 0 removes other01 from the database only; the field keeps the
        // name that was picked.
        row(list, 0).findViewById(id("ch_pop_item_delete")).performClick();
        assertNull(UserDBHelper.getUser(activity, "other01"));
        assertNotNull(UserDBHelper.getUser(activity, name));
        assertEquals(name, text(USER));
    }

    @Test
    public void initImportsOldAccountsOnce() {
        // An old-format database at database/wh_Liter_data.db on external storage, with a
        // user_info table, which init imports from.
        File old = new File(Environment.getExternalStorageDirectory(), "database/wh_Liter_data.db");
        assertTrue(old.getParentFile().mkdirs());
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(old, null);
        db.execSQL("CREATE TABLE user_info (name TEXT, pwd TEXT, logindate INTEGER)");
        db.execSQL("INSERT INTO user_info VALUES ('olduser1', 'oldpwd1', 1)");
        db.close();

        init();
        // Imported passwords are kept exactly as they were stored, and the imported user becomes
        // the first saved account.
        assertEquals("oldpwd1", UserDBHelper.getUser(activity, "olduser1").passwd);
        assertEquals("olduser1", SdkSession.getInstance().getUserList().get(0).userName);

        // The imported user is deleted, so if a second init imported again the user would
        // reappear.
        UserDBHelper.deleteUser(activity, "olduser1");
        init();
        assertNull("imported again", UserDBHelper.getUser(activity, "olduser1"));
    }

    @Test
    public void switchAccountLogsOutAndReloadsTheSession() {
        String name = registerAccount()[0];
        SdkSession before = SdkSession.getInstance();
        boolean[] finished = {false};
        String log = serverLog(() -> {
            // switchAccount logs out on the server and then runs the callback.
            WD6Sdk.switchAccount(activity, () -> finished[0] = true);
            waitFor("switch", () -> finished[0]);
        });
        assertTrue(log, log.matches("(?s).*\\[server\\] login/userLogout [^\\n]*\"code\":200.*"));
        SdkSession session = SdkSession.getInstance();
        // A new SdkSession instance replaces the old one. It has no token, but the configuration
        // and saved accounts are reloaded.
        assertNotSame(before, session);
        assertNull(session.getToken());
        assertEquals("example-app-key", session.getAppKey());
        assertEquals(name, session.getUserList().get(0).userName);
    }

    @Test
    public void loginDialogRefusesMistakes() {
        String name = registerAccount()[0];
        init();
        openLogin(false);
        // Account login refuses an empty name and an empty password with these toasts.
        assertEquals("用户名不能为空", tryEnter("", "abcdef"));
        assertEquals("密码不能为空", tryEnter(name, ""));

        // The first back press switches to fast register, which prefills a name; waiting for that
        // name shows the switch has happened.
        click("ch_dialog_login_back");
        waitFor("fast register name", () -> !text(USER).isEmpty());
        assertEquals("用户名需要输入5-12位", tryEnter("abcd", "abcdef"));
        // With a valid name length, # in the password is refused as an illegal character.
        assertEquals("密码包含非法字符", tryEnter("abcde1", "abc#def"));

        // Back again, a wrong password passes the local checks and reaches the server, which
        // refuses it with both a toast and a failed callback.
        click("ch_dialog_login_back");
        tryEnter(name, "wrongpass");
        waitFor("refused", () -> loginResult != null);
        assertEquals("进入游戏失败：用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("failed 用户名或密码错误", loginResult);
    }

    /** Inits and registers the name and password the fast-register dialog offers; returns both. */
    private String[] registerAccount() {
        init();
        openLogin(true);
        // Both values are captured before the click, because the dialog closes on success.
        String[] account = {text(USER), text(PWD)};
        click(ENTER);
        waitFor("registered", () -> loginResult != null);
        assertEquals("success " + account[0], loginResult);
        return account;
    }

    private void openLogin(boolean autoLogin) {
        // When no account is saved, true opens fast register and false opens account login.
        login(autoLogin);
        waitFor("login dialog", () -> view(ENTER) != null);
    }

    private static void type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
    }

    /** Types both fields, clicks enter; returns the toast, having checked the game heard nothing. */
    private String tryEnter(String user, String pwd) {
        type(USER, user);
        type(PWD, pwd);
        click(ENTER);
        assertNull(loginResult);
        return ShadowToast.getTextOfLatestToast();
    }

    private ListView openSavedList() {
        // The operate button opens the saved-accounts popup, and Robolectric keeps track of the
        // latest popup window.
        click("ch_dialog_login_operate");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id("ch_pop_list"));
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view from the adapter, as the list would, so that its child views can
        // be clicked.
        return list.getAdapter().getView(position, null, list);
    }

    private int id(String name) {
        // Resolves the ID by name through the same lookup the SDK uses.
        return ViewUtil.getIdRs(activity, name);
    }
}
