/*
 * Thin wrapper that shows the text as a short-duration Android toast.
 */
package com.wd6.ui.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class WHToast {

    public static void show(Context ctx, String text) {
        Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
    }
}
