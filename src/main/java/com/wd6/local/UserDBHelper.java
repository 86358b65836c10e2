/*
 * Keeps logged-in accounts in one SQLite table keyed by user name. Accounts are ordered by a
 * login_time that each write sets above every stored value. Every public method is synchronized
 * and opens, uses and closes its own connection through open, which also creates the table.
 * Callers therefore need no setup order and may call from any thread. Reads return rows newest
 * first, and login_time itself is never returned.
 */
package com.wd6.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wd6.moduel.login.LoginUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 已登录账号的本地数据库(data目录), 按最近登录时间排序
 */
public class UserDBHelper {
    private static final String DB_NAME = "wd6_user.db";
    private static final String TABLE = "user_info";
    private static final String COL_NAME = "name";
    private static final String COL_PWD = "pwd";
    private static final String COL_AUTO_TOKEN = "auto_token";
    private static final String COL_LOGIN_TIME = "login_time";

    /**
     * Checks only the file, without opening or creating the database.
     */
    public static boolean isNewDbExists(Context ctx) {
        return ctx.getDatabasePath(DB_NAME).exists();
    }

    /**
     * Opening creates both the file and the table; the connection is then closed at once.
     */
    public static synchronized void createDb(Context ctx) {
        open(ctx).close();
    }

    public static synchronized void addUsers(Context ctx, List<LoginUserInfo> list) {
        // A null list is ignored; every entry is written through one connection.
        if (list == null) {
            return;
        }
        SQLiteDatabase db = open(ctx);
        try {
            for (LoginUserInfo info : list) {
                save(db, info);
            }
        } finally {
            db.close();
        }
    }

    public static synchronized void addUser(Context ctx, LoginUserInfo info) {
        // Entering the synchronized lock of addUsers again from the same thread is allowed.
        addUsers(ctx, Collections.singletonList(info));
    }

    public static synchronized void updateUser(Context ctx, LoginUserInfo info) {
        SQLiteDatabase db = open(ctx);
        try {
            ContentValues values = new ContentValues();
            values.put(COL_PWD, info.passwd);
            values.put(COL_AUTO_TOKEN, info.autoToken);
            values.put(COL_LOGIN_TIME, nextLoginTime(db));
            // An update also bumps login_time, which moves the account to the front. A name with
            // no row changes nothing.
            db.update(TABLE, values, COL_NAME + " = ?", new String[]{info.userName});
        } finally {
            db.close();
        }
    }

    public static synchronized LoginUserInfo getUser(Context ctx, String name) {
        // name is the primary key, so at most one row matches.
        if (name == null) {
            return null;
        }
        List<LoginUserInfo> list = query(ctx, COL_NAME + " = ?", new String[]{name});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 最近登录的在前, 第0个为上次登录的账号
     */
    public static synchronized List<LoginUserInfo> getUserList(Context ctx) {
        return query(ctx, null, null);
    }

    public static synchronized void deleteUser(Context ctx, String name) {
        SQLiteDatabase db = open(ctx);
        try {
            db.delete(TABLE, COL_NAME + " = ?", new String[]{name});
        } finally {
            db.close();
        }
    }

    private static SQLiteDatabase open(Context ctx) {
        SQLiteDatabase db = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // Runs on every open, so the table exists on first use and for any database file that
        // lacks it.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COL_NAME + " TEXT PRIMARY KEY, "
                + COL_PWD + " TEXT, " + COL_AUTO_TOKEN + " TEXT, " + COL_LOGIN_TIME + " INTEGER)");
        return db;
    }

    private static void save(SQLiteDatabase db, LoginUserInfo info) {
        ContentValues values = new ContentValues();
        values.put(COL_NAME, info.userName);
        values.put(COL_PWD, info.passwd);
        values.put(COL_AUTO_TOKEN, info.autoToken);
        values.put(COL_LOGIN_TIME, nextLoginTime(db));
        // REPLACE drops the old row with the same name, so saving a known account rewrites all its
        // columns and moves it to the front.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** 当前时间, 且总大于已有记录, 保证同一毫秒内的登录也有先后 */
    private static long nextLoginTime(SQLiteDatabase db) {
        // Example: the time now is 1000 and the stored maximum is 1000, which gives 1001. So
        // addUsers([A, B]) within one millisecond stores A at 1000 and B at 1001, and getUserList
        // then returns B before A.
        long time = System.currentTimeMillis();
        Cursor c = db.rawQuery("SELECT MAX(" + COL_LOGIN_TIME + ") FROM " + TABLE, null);
        try {
            // MAX over an empty table still yields one row holding NULL, hence the isNull check.
            if (c.moveToFirst() && !c.isNull(0)) {
                time = Math.max(time, c.getLong(0) + 1);
            }
        } finally {
            c.close();
        }
        return time;
    }

    private static List<LoginUserInfo> query(Context ctx, String where, String[] args) {
        List<LoginUserInfo> list = new ArrayList<>();
        SQLiteDatabase db = open(ctx);
        Cursor c = null;
        try {
            // Sorting by login_time DESC puts the most recent login at index 0.
            c = db.query(TABLE, new String[]{COL_NAME, COL_PWD, COL_AUTO_TOKEN}, where, args,
                    null, null, COL_LOGIN_TIME + " DESC");
            while (c.moveToNext()) {
                LoginUserInfo info = new LoginUserInfo();
                info.userName = c.getString(0);
                info.passwd = c.getString(1);
                info.autoToken = c.getString(2);
                list.add(info);
            }
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return list;
    }
}
