/*
 * File helpers for the SDK. getHtmlSavePath and unZip unpack zipped H5 pages from assets into an
 * app-private directory, and deleteFile removes trees recursively. readTxtFile reads a whole text
 * file as trimmed UTF-8 or returns null. The device-number pair reads and writes device_<appId> in
 * a hidden directory on external storage.
 */
package com.wd6.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件工具
 */
public class FileUtil {
    private static final String TAG = FileUtil.class.getSimpleName();

    private static final String HTML_DIR = "wd6html";
    /**
     * 设备号保存目录（外部存储，卸载重装后仍保留）
     */
    private static final String DEVICE_DIR = ".wd6";
    private static final String DEVICE_FILE_PREFIX = "device_";

    /**
     * html解压目录，以分隔符结尾
     */
    public static String getHtmlSavePath(Context ctx) {
        // The path ends with a separator so that file names can be appended directly, as in
        // <files>/wd6html/Account.html.
        return ctx.getFilesDir().getAbsolutePath() + File.separator + HTML_DIR + File.separator;
    }

    /**
     * 删除文件或目录（递归）
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error, in which case the children are skipped.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // A directory is deleted after its children because only an empty directory can be
        // removed. The boolean result is ignored.
        file.delete();
    }

    /**
     * 读取整个文本文件（去掉首尾空白），失败返回 null
     */
    public static String readTxtFile(String path) {
        File file = new File(path);
        // A missing path or a directory returns null before any stream is opened.
        if (!file.isFile()) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            // The whole file is decoded at once and trimmed; for example "aa:bb\n" becomes
            // "aa:bb".
            return new String(bos.toByteArray(), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            LogUtil.errorLog(TAG, "readTxtFile:" + e.getMessage());
            return null;
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * 解压 assets 中的 zip 到 savePath
     */
    public static void unZip(Context ctx, String assetName, String savePath) throws IOException {
        File root = new File(savePath);
        if (!root.exists()) {
            // The mkdirs result is not checked; a failure shows up later when the file stream
            // fails to open.
            root.mkdirs();
        }
        ZipInputStream zis = new ZipInputStream(ctx.getAssets().open(assetName));
        try {
            byte[] buf = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                // Each entry name is resolved as a path under root, so nested names create nested
                // files.
                File out = new File(root, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                // The parent is created because an archive may list a file before, or without, its
                // directory entry.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream os = new FileOutputStream(out);
                try {
                    int len;
                    // For ZipInputStream, -1 marks the end of the current entry, not of the whole
                    // archive.
                    while ((len = zis.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                } finally {
                    // Each output file is closed even when a write fails. The IOException still
                    // propagates to the caller.
                    os.close();
                }
                zis.closeEntry();
            }
        } finally {
            // Errors while closing the archive are swallowed, but read and write errors still
            // reach the caller.
            closeQuietly(zis);
        }
    }

    private static File getDeviceFile(int appId) {
        File dir = new File(Environment.getExternalStorageDirectory(), DEVICE_DIR);
        // One file per app id; for example appId 12 gives .wd6/device_12 under the external
        // storage root.
        return new File(dir, DEVICE_FILE_PREFIX + appId);
    }

    /**
     * 读取保存的设备号，没有则 null
     */
    public static String readDeviceFile(Context ctx, int appId) {
        // Returns the trimmed stored text, or null when the file does not exist or cannot be read.
        return readTxtFile(getDeviceFile(appId).getAbsolutePath());
    }

    /**
     * 保存设备号
     */
    public static void saveDeviceFile(Context ctx, String deviceNo, int appId) {
        File file = getDeviceFile(appId);
        OutputStream os = null;
        try {
            File dir = file.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            os = new FileOutputStream(file);
            // The file is overwritten rather than appended. Write errors are logged and not
            // thrown, so callers cannot tell whether the save worked.
            os.write(deviceNo.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.errorLog(TAG, "saveDeviceFile:" + e.getMessage());
        } finally {
            closeQuietly(os);
        }
    }

    /**
     * Accepts null, and ignores close failures so that cleanup never hides an earlier result or
     * exception.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
