/*
 * Drives one full player session through GameActivity under Robolectric. It starts the SdkServer
 * with an app key and builds the activity, whose onCreate sets up the adapter. It then calls the
 * game's hooks and answers each SDK dialog with the Player helpers. Progress is tracked through
 * the adapter's events list, which must grow by exactly one entry per login, pay result,
 * cancellation, logout, auto login and exit, so the order of the steps is fixed. The single
 * settled timer is state held by the test instance.
 */
package com.wd6.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.SdkServer;

import static com.wd6.example.Player.click;
import static com.wd6.example.Player.screen;
import static com.wd6.example.Player.view;
import static com.wd6.example.Player.waitFor;

/**
 * Starts the example game on the server stand-in and plays one session as a player would.
 * Run: mvn -B -q test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() {
        SdkServer.start("example-app-key");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The list is read live, so each waitFor sees entries appended after this line.
        List<String> events = game.adapter.events;
        waitFor("init", () -> events.contains("afterInitSDK"));

        System.out.println("== a new player registers an account");
        game.login();
        waitFor("login dialog", () -> view("ch_dialog_login_entergame") != null);
        screen("ch_dialog_login_entergame");
        click("ch_dialog_login_entergame");
        // Init left one entry, so a size of two means the login reply has arrived.
        waitFor("login", () -> events.size() == 2);

        System.out.println("== creates a role, enters the game, levels up");
        game.submitRole(2, "1");
        game.submitRole(3, "1");
        game.submitRole(4, "2");
        // Role reports add no event, so this wait is timed instead. It holds once no pay exit view
        // is showing and 1.5 s of real time have passed since the first check.
        waitFor("enter game and level", () -> view("ch_dialog_pay_exit") == null && settled(1500));

        System.out.println("== pays 2.1 yuan with the first channel");
        game.pay("bill-1", 2.1);
        waitFor("pay dialog", () -> view("ch_dailog_pay_sumbit") != null);
        screen("ch_dailog_pay_sumbit");
        click("ch_dailog_pay_sumbit");
        waitFor("pay result", () -> events.size() == 3);

        System.out.println("== opens a second pay dialog and closes it");
        game.pay("bill-2", 12);
        waitFor("pay dialog", () -> view("ch_dialog_pay_exit") != null);
        screen("ch_dialog_pay_exit");
        click("ch_dialog_pay_exit");
        waitFor("pay cancelled", () -> events.size() == 4);

        System.out.println("== switches account, logs back in with the saved account");
        game.logout();
        waitFor("logout", () -> events.size() == 5);
        game.login();
        waitFor("auto login dialog", () -> view("ch_dialog_username") != null);
        screen("ch_dialog_username");
        waitFor("auto login", () -> events.size() == 6);

        System.out.println("== leaves through the exit dialog");
        game.exit();
        waitFor("exit dialog", () -> view("ch_dialog_logout_continue_exit") != null);
        screen("ch_dialog_logout_continue_exit");
        click("ch_dialog_logout_continue_exit");
        waitFor("exit", () -> events.size() == 7);

        System.out.println("== what the framework received:");
        events.forEach(e -> System.out.println("   " + e));
    }

    private long since;

    /** True once this has been asked for the given time: lets replies that need no screen arrive. */
    private boolean settled(long ms) {
        // since stays 0 until the first call, so the window starts at the first poll and is never
        // reset. A second use would still measure from that same start.
        if (since == 0) {
            since = System.currentTimeMillis();
        }
        return System.currentTimeMillis() - since > ms;
    }
}
