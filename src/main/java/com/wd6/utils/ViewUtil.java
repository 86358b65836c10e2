/*
 * Looks up resource IDs by name and type in the app's own package at run time, and adds dp-to-px
 * conversion and a findViewById shortcut.
 */
package com.wd6.utils;

import android.content.Context;
import android.view.View;

/**
 * 视图与资源工具，资源按名称查找
 */
public class ViewUtil {

    private static int getRs(Context ctx, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
        // rather than an exception.
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static int getLayoutRs(Context ctx, String name) {
        return getRs(ctx, name, "layout");
    }

    public static int getStyleRs(Context ctx, String name) {
        return getRs(ctx, name, "style");
    }

    public static int getIdRs(Context ctx, String name) {
        return getRs(ctx, name, "id");
    }

    public static int getDrawableRs(Context ctx, String name) {
        return getRs(ctx, name, "drawable");
    }

    /**
     * dp 转 px
     */
    public static int dp2px(Context ctx, float dp) {
        float density = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5
        // px.
        return (int) (dp * density + 0.5f);
    }

    public static View getView(View parent, int id) {
        return parent.findViewById(id);
    }
}
