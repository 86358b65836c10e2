/*
 * Exercises entering the game after login. It checks the game info stored from the server reply,
 * the heartbeat alarm that entering schedules, the retry dialog shown when the server refuses the
 * token, and the level report. Results are read from the entered field.
 */
package com.wd6;

import android.app.AlarmManager;

import com.wd6.local.SdkSession;
import com.wd6.moduel.game.GameInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.wd6.example.Player.click;
import static com.wd6.example.Player.text;
import static com.wd6.example.Player.view;
import static com.wd6.example.Player.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameTest extends SdkTest {
    @Test
    public void enterGameStoresServerDataAndSetsHeartbeatAlarm() {
        register();
        enterGame();
        waitFor("enter game", () -> entered != null);
        assertEquals("success", entered);
        GameInfo info = SdkSession.getInstance().getGameInfo();
        assertEquals("s1", info.serverId);
        assertNotNull(info.sdkRoleId);
        assertEquals("[2,25,23]", info.paySort);
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        // The next scheduled alarm's PendingIntent must carry the ch_game_heart action, the
        // broadcast that HttpTest fires as a heartbeat.
        assertEquals("ch_game_heart",
                shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent().getAction());
    }

    @Test
    public void refusedEnterGameOffersRetryThatWorksOnceLoggedIn() {
        init();
        enterGame(); // nobody logged in: the server refuses the token
        waitFor("retry dialog", () -> view("ch_alert_ok") != null);
        // The refusal text is shown as the server sent it, with its code in brackets, next to a
        // retry button; entered stays null.
        assertEquals("获取数据失败:[206]令牌已失效", text("ch_alert_content"));
        assertEquals("重试", text("ch_alert_ok"));
        assertNull(entered);

        // Fast-registering while the retry dialog is still up, then pressing retry, must now enter
        // the game.
        login(true);
        waitFor("register dialog", () -> view("ch_dialog_login_entergame") != null);
        click("ch_dialog_login_entergame");
        waitFor("registered", () -> loginResult != null);
        click("ch_alert_ok");
        waitFor("enter game", () -> entered != null);
        assertEquals("success", entered);
    }

    @Test
    public void levelReportSendsNewLevel() {
        register();
        enterGame();
        waitFor("enter game", () -> entered != null);
        String[] result = {null};
        String log = serverLog(() -> result[0] = reportLevel("25"));
        assertEquals("success", result[0]);
        // The new level must go out as the rl field of the game/roleLevel request.
        assertTrue(log, log.matches("(?s).*\\[server] game/roleLevel \\{[^}]* rl=25,.*"));
    }
}
