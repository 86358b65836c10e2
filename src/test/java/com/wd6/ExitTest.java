/*
 * Checks the back-button exit dialog. One button closes it and play goes on with the user still
 * logged in. The other logs out on the server, runs the game's exit callback once and clears the
 * session user. Each dialog is opened through handleBackAction with a callback that counts exits.
 */
package com.wd6;

import com.wd6.api.WD6Sdk;
import com.wd6.local.SdkSession;

import org.junit.Test;

import static com.wd6.example.Player.click;
import static com.wd6.example.Player.view;
import static com.wd6.example.Player.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ExitTest extends SdkTest {
    private int exits;

    @Test
    public void continueKeepsPlayingAndExitLogsOut() {
        register();
        showExitDialog();
        // This button must dismiss the dialog without calling the exit callback or dropping the
        // user.
        click("ch_dialog_logout_down_app");
        assertNull(view("ch_dialog_logout_down_app"));
        assertEquals(0, exits);
        assertNotNull(SdkSession.getInstance().getCurrentUserId());

        showExitDialog();
        // serverLog captures what is printed while the block runs, so the logout request must
        // happen inside it.
        String log = serverLog(() -> {
            click("ch_dialog_logout_continue_exit");
            waitFor("exit", () -> exits > 0);
        });
        // the server stand-in prints each request with its reply
        assertTrue(log, log.matches("(?s).*\\[server\\] login/userLogout .*\"code\":200.*"));
        assertEquals(1, exits);
        assertNull(SdkSession.getInstance().getCurrentUserId());
        assertNull(view("ch_dialog_logout_continue_exit"));
    }

    private void showExitDialog() {
        // The callback only counts calls, which lets the test prove the exit ran exactly once.
        WD6Sdk.handleBackAction(activity, () -> exits++);
        waitFor("exit dialog", () -> view("ch_dialog_logout_down_app") != null);
    }
}
