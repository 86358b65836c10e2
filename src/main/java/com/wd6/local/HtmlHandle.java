/*
 * Unpacks an HTML zip bundled in the app's assets into a local directory and decides whether that
 * unpacking is needed. The constructor finds the save path and the zip name, taken from the first
 * entry in the asset folder, and publishes savePath + zip name + separator to SdkSession as the
 * HTML directory. needCopyHtmlZip compares the first entry in the save directory with that name. A
 * matching name leads to an integrity check driven by version.txt files. A different name is
 * deleted and a copy is requested. copyAssetHtml then unzips and returns 0 or ERROR_NO_SPACE.
 */
package com.wd6.local;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.wd6.api.WD6Exception;
import com.wd6.utils.FileUtil;
import com.wd6.utils.LogUtil;

import java.io.File;
import java.io.IOException;

/**
 * Html压缩包文件处理类
 * 复制文件、解压缩、版本对比
 */
public class HtmlHandle {
    private static final String TAG = HtmlHandle.class.getSimpleName();

    private static final String VERSION_FILE = "version.txt";
    /**
     * html文件保存目录
     */
    private String savePath;
    /**
     * html压缩包名称
     */
    private String zipFileName;

    private static final String ASSET_DIR = "WHSDK/Html";

    private Context context;

    public static final int ERROR_NO_SPACE = 1;

    /**
     * Construction fails with WD6Exception when the asset folder can't be listed or is empty,
     * because getHtmlZipName turns any failure, including indexing an empty array, into that
     * exception.
     */
    public HtmlHandle(Context ctx) {
        context = ctx;
        savePath = FileUtil.getHtmlSavePath(context);
        zipFileName = getHtmlZipName();

        // The stored directory ends with File.separator, so with savePath "/s/" and name "h" it
        // becomes "/s/h/".
        SdkSession.getInstance().saveHtmlDir(savePath + zipFileName + File.separator);
    }

    /**
     * 获取zip压缩包名称
     */
    private String getHtmlZipName() {
        try {
            String[] array = context.getAssets().list(ASSET_DIR);
            return new File(array[0]).getName();
        } catch (Exception e) {
            LogUtil.errorLog(TAG, "getHtmlZipName:" + e.getMessage());
            throw new WD6Exception("assets目录下是否放置WHSDK/Html下的文件");
        }
    }

    /**
     * 判断是否需要复制配置文件
     */
    public boolean needCopyHtmlZip() {
        File dir = new File(savePath);
        // 1,不存在
        if (!dir.exists()) {
            return true;
        }
        // 2,存在但是空
        String[] arr = dir.list();
        if (arr == null || arr.length == 0) {
            return true;
        }

        if (arr.length != 0) {
            // Only the first name in the listing is compared; any other entries in the directory
            // are ignored.
            String curFile = arr[0];
            int result = curFile.compareTo(zipFileName);
            // compareTo returns 0 only for an exact name match. Any other name is treated as a
            // stale package: it is deleted and true is returned so a fresh copy is unpacked.
            if (result == 0) {// 版本一致
                return checkDirNeedUpdate(savePath + zipFileName);
            } else {
                // 有更新包，版本不一致，则需要把之前的删除
                FileUtil.deleteFile(new File(savePath + curFile));
                return true;
            }
        }
        return true;
    }

    /**
     * 检测解压后，文件是否完整
     *
     * @param dir
     */
    public boolean checkDirNeedUpdate(String dir) {
        // Returns true, meaning a copy is needed, when the directory is missing, empty or
        // unreadable (list returns null), or when the version check fails.
        File file = new File(dir);
        // 存在但是空
        String[] arr = file.list();
        if (arr == null || arr.length == 0) {
            return true;
        }

        // 比较版本后的结果
        return !compareVersion(dir);
    }

    /**
     * 遍历目录下的版本文件，判断文件是否存在
     *
     * @param dir
     */
    private boolean compareVersion(String dir) {
        // 1,判断version文件是否存在
        File fileV = new File(dir, VERSION_FILE);
        // A directory without its own version.txt counts as incomplete.
        if (!fileV.exists()) {
            return false;
        }

        String[] array = readVersion(fileV.getAbsolutePath());
        if (array == null) {
            return false;
        }
        // Each listed name is resolved inside dir exactly as split, with no trimming. For
        // "a.html,js", a.html must exist with non-zero length, and js, if it is a directory, must
        // hold its own version.txt whose entries pass the same check.
        for (String one : array) {
            File file = new File(dir, one);
            if (file.isDirectory()) {
                boolean result = compareVersion(file.getAbsolutePath());
                if (!result) {
                    return false;
                }
            } else {
                if (file.exists() && file.length() != 0) {
                    continue;
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 返回版本文件中列出的文件名，文件为空时返回null
     */
    private String[] readVersion(String filePath) {
        // Splits the text on commas. Java's split drops trailing empty parts, so "a,," yields just
        // "a"; empty or unreadable text returns null.
        String txt = FileUtil.readTxtFile(filePath);
        if (!TextUtils.isEmpty(txt)) {
            String[] array = txt.split(",");
            if (array != null && array.length > 0) {
                return array;
            }
        }
        return null;
    }

    /**
     * 拷贝assets的html
     */
    public int copyAssetHtml() {
        // Unzips the asset into savePath. ERROR_NO_SPACE is returned only when the IOException
        // message contains "ENOSPC"; any other IOException is logged and 0 is returned, the same
        // as success.
        try {
            // 解压
            LogUtil.debugLog(TAG, "copyAssetHtml unZip");
            FileUtil.unZip(context, ASSET_DIR + File.separator + zipFileName, savePath);
            LogUtil.debugLog(TAG, "copyAssetHtml unZip end");
        } catch (IOException e) {
            LogUtil.errorLog(TAG, "copyAssetHtml:" + e.getMessage());
            Log.e("ch", "chcopyHtml " + e.getMessage());
            if (e.getMessage().contains("ENOSPC")) {
                return ERROR_NO_SPACE;
            }

        }
        return 0;
    }
}
