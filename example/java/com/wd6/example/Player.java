/*
 * Acts as the player under Robolectric by polling. The test gives a condition, and waitFor pumps
 * the main looper and its clock until that condition holds. The lookup helpers resolve a resource
 * id name to the newest showing dialog and view that carry it, so the view's texts can be read or
 * the view clicked. Every lookup runs through id, so names must be id resources of the application
 * package.
 */
package com.wd6.example;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the player's part on the SDK's screens under Robolectric: finds the shown dialogs, reads
 * their texts and clicks their views, and lets the main looper and its clock run until something
 * happens.
 */
public class Player {

    /** Runs the main looper, 100 ms of its clock a step, until the condition holds (15 s at most). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is in real time, while each step moves the looper clock by 100 ms. Delayed
        // posts therefore fire far faster than wall time.
        long end = System.currentTimeMillis() + 15000;
        // The condition is checked before the first step, so a condition that is already true
        // returns at once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The short real sleep lets worker threads, such as request threads, make progress
                // and post back to the looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The newest showing dialog that holds a view with that id. */
    public static Dialog dialogWith(String idName) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the end of the list, so the most recently shown dialog wins when several hold
        // the id. The isShowing check skips dialogs that have been dismissed.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d.isShowing() && d.getWindow().getDecorView().findViewById(id(idName)) != null) {
                return d;
            }
        }
        return null;
    }

    public static View view(String idName) {
        Dialog d = dialogWith(idName);
        return d == null ? null : d.getWindow().getDecorView().findViewById(id(idName));
    }

    public static String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /** Prints and returns the texts of the dialog that holds the view. */
    public static String screen(String idName) {
        StringBuilder sb = new StringBuilder();
        // Throws if no showing dialog holds the view, so the caller must wait for it first.
        texts(dialogWith(idName).getWindow().getDecorView(), sb);
        System.out.println("[screen]" + sb);
        return sb.toString();
    }

    public static void click(String idName) {
        View v = view(idName);
        if (v == null) {
            throw new AssertionError("no view " + idName + " on screen");
        }
        v.performClick();
    }

    private static int id(String name) {
        // Names resolve against the application's package, not the test's.
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    private static void texts(View v, StringBuilder sb) {
        // An invisible or gone view hides its whole subtree, so its hidden children add no text.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Texts are collected depth first: a dialog with title "Pay" and button "OK" prints
            // "[screen] | Pay | OK".
            sb.append(" | ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
