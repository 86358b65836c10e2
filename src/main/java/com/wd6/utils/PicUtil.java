/*
 * Renders a view into an ARGB_8888 bitmap, writes it as a PNG named after the user into the shared
 * Pictures directory and asks the media scanner to index it. Any failure along the way yields
 * null, and exceptions are logged rather than thrown.
 */
package com.wd6.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 截图工具
 */
public class PicUtil {
    private static final String TAG = PicUtil.class.getSimpleName();

    /**
     * 把 view 画成 PNG 保存到系统图片目录，文件名为用户名；返回路径，失败返回 null
     */
    public static String cropPic(Context ctx, View view, String userName) {
        OutputStream os = null;
        try {
            int width = view.getWidth();
            int height = view.getHeight();
            // A view that has not been laid out has zero size, and createBitmap would throw for
            // it.
            if (width <= 0 || height <= 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);

            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            // The same user name always maps to the same file, so a later capture overwrites the
            // earlier one.
            File file = new File(dir, userName + ".png");
            os = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                return null;
            }
            os.flush();
            bitmap.recycle();
            String path = file.getAbsolutePath();
            // 通知相册
            MediaScannerConnection.scanFile(ctx, new String[]{path}, null, null);
            return path;
        } catch (Exception e) {
            LogUtil.errorLog(TAG, "cropPic:" + e.getMessage());
            return null;
        } finally {
            // Closing in finally releases the stream on every return path, including the early
            // null returns after it was opened.
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }
}
