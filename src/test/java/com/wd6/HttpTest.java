/*
 * Checks how expired tokens are handled. A token-invalid reply triggers a refresh and a resend,
 * every fifth heartbeat refreshes the token, and isTokenInvalid follows a fixed matching rule.
 */
package com.wd6;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Looper;

import com.wd6.http.HttpConsts;
import com.wd6.local.SdkSession;
import com.wd6.moduel.game.TokenRefresh;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static com.wd6.example.Player.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HttpTest extends SdkTest {

    /**
     * TokenRefresh lets one refresh through per 10 s of System.currentTimeMillis, which in the
     * SDK's classes is the real clock (Robolectric's looper clock does not move it), and keeps the
     * time of the last try in a static: forget it, so no earlier test closes the gate.
     */
    @Before
    public void allowTokenRefresh() throws Exception {
        Field last = TokenRefresh.class.getDeclaredField("lastRefreshTime");
        last.setAccessible(true);
        // The field is static, so the instance argument is null; 0 makes the last try look long
        // past.
        last.setLong(null, 0);
    }

    @Test
    public void tokenInvalidReplyRefreshesTokenAndResends() {
        String name = register();
        String token = SdkSession.getInstance().getToken();
        // The server now rejects the current token, so reportLevel succeeds only if the SDK
        // refreshes the token and resends.
        server.expireToken(name);
        assertEquals("success", reportLevel("2"));
        assertNotEquals(token, SdkSession.getInstance().getToken());
    }

    @Test
    public void fifthHeartbeatRefreshesToken() throws Exception {
        register();
        enterGame();
        waitFor("enter game", () -> entered != null);
        String token = SdkSession.getInstance().getToken();
        // Four heartbeats must leave the token alone; the fifth must replace it.
        for (int i = 1; i <= 4; i++) {
            heartbeat();
        }
        Thread.sleep(300); // a refresh sent too early would have come back by now
        // Runs callbacks posted to the main looper, so a reply that did arrive is applied before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(token, SdkSession.getInstance().getToken());
        heartbeat();
        waitFor("token refreshed", () -> !token.equals(SdkSession.getInstance().getToken()));
    }

    /** Fires the heartbeat alarm that is set now: its broadcast reaches the SDK's receiver. */
    private void heartbeat() throws PendingIntent.CanceledException {
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        // getNextScheduledAlarm removes the alarm it returns, unlike peek, so each call needs the
        // SDK to have set another one by then.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tokenInvalidIsCode206OrMessageStartingWith206() {
        // 206 as the code counts. So does a message that begins with [206], even with code 200,
        // but [206] later in the message does not.
        assertTrue(HttpConsts.isTokenInvalid(206, null));
        assertTrue(HttpConsts.isTokenInvalid(200, "[206]令牌已失效"));
        assertFalse(HttpConsts.isTokenInvalid(400, "错误[206]"));
    }
}
