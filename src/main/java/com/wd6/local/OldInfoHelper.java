/*
 * Moves up to five saved accounts from an older database file on external storage into the new
 * user database, and does this at most once. checkDbExists stops early when the new database
 * already exists or the migration flag is set. It sets the flag and creates the new database
 * before looking for the old file. It then opens the old file read-only, and getOldInfos reads
 * name and password rows, oldest login first. Users with empty names are dropped, the rest are
 * added, and true is returned when at least one was kept. Any exception is logged, and the value
 * reached so far is returned.
 */
package com.wd6.local;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.wd6.moduel.login.LoginUserInfo;
import com.wd6.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录信息由sd卡转化到data目录，需要再次登录
 */
public class OldInfoHelper {

    private Context context;

    public OldInfoHelper(Context context) {
        this.context = context;
    }

    /**
     * 判断sd卡是否有旧版数据库DB文件
     * 以下情况直接返回：
     * 1. 新数据库已经存在
     * 2. 已经读取过旧数据
     * 3. 不存在旧数据Db文件
     *
     * 1. 创建新数据库，并保存标志
     * 2. 读取旧版本DB文件
     * 3. 复制旧信息到新版数据库
     *
     * @return 是否导入了旧用户信息
     */
    public boolean checkDbExists() {
        // The return value; it becomes true as soon as one user with a non-empty name is found.
        boolean needShowTab = false;
        try {
            //已经是新版本，不读取旧数据
            if (UserDBHelper.isNewDbExists(context)) {
                return needShowTab;
            }
            //已经读过旧数据信息
            if (DataStorage.isOldInfoReaded(context)) {
                return needShowTab;
            }
            // The flag is set before the migration runs, so a failure later in this method is not
            // retried on the next call.
            DataStorage.oldInfoReaded(context);

            //初始化新的db文件
            UserDBHelper.createDb(context);

            //检查旧的数据库文件是否存在
            String oldDBPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/database/wh_Liter_data.db";
            File oldDBFile = new File(oldDBPath);
            // A missing old file still leaves the new database created and the flag set.
            if (!oldDBFile.exists()) {
                return false;
            }
            // Opened read-only; getOldInfos closes this handle in its finally block.
            SQLiteDatabase sqliteDatabase = SQLiteDatabase.openDatabase(oldDBPath, null, SQLiteDatabase.OPEN_READONLY);

            List<LoginUserInfo> list = getOldInfos(sqliteDatabase);
            if (list != null && list.size() > 0) {
                // Stays null if every row has an empty name, and is passed to addUsers as is.
                List<LoginUserInfo> lsInsert = null;
                for (LoginUserInfo user : list) {
                    //用户名为空的，不需要导出
                    if (!TextUtils.isEmpty(user.userName)) {
                        if (lsInsert == null) {
                            lsInsert = new ArrayList<>();
                        }
                        lsInsert.add(user);
                        needShowTab = true;
                    }
                }

                //将旧数据重新写入到新的数据库中
                UserDBHelper.addUsers(context, lsInsert);
            }

        } catch (Exception e) {
            LogUtil.errorLog("check old db:" + e.getMessage());
        }
        return needShowTab;

    }

    /**
     * Returns null when there are no rows or the query fails. If a later row throws, the rows
     * already read are kept. The cursor and the given database are always closed, so the handle
     * can't be used after this call.
     */
    private List<LoginUserInfo> getOldInfos(SQLiteDatabase sqLiteDatabase) {
        List<LoginUserInfo> list = null;
        Cursor cursor = null;
        try {
            String SQL;
            if (sqLiteDatabase != null) {
                // Oldest login first, and at most five rows.
                SQL = "Select * From user_info order by logindate asc limit 5";
                cursor = sqLiteDatabase.rawQuery(SQL, null);
                while (cursor != null && cursor.moveToNext()) {
                    LoginUserInfo user = new LoginUserInfo();
                    user.userName = cursor.getString(cursor.getColumnIndex("name"));
                    user.passwd = cursor.getString(cursor.getColumnIndex("pwd"));
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(user);
                }
            }
        } catch (Exception e) {
            LogUtil.errorLog("read old info:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return list;
    }

}
