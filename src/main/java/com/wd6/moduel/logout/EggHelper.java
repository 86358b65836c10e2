/*
 * Builds a multi-line diagnostic text and shows it as a WHToast. The text holds the SDK version,
 * the package name, the app's version name and code, the source id, user id and version, and the
 * app id and key, taken from SdkSession and PackageManager. The version lines and the source lines
 * are left out when their lookups return null.
 */
package com.wd6.moduel.logout;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.wd6.local.SdkSession;
import com.wd6.moduel.init.SourceInfo;
import com.wd6.ui.widget.WHToast;

/**
 * Des:退出对话框的彩蛋
 */
public class EggHelper {

	public static void showMsg(Context context) {
		StringBuilder sb = new StringBuilder();
		// sdk版本
		SdkSession session = SdkSession.getInstance();
		sb.append("sdk版本(Juhe):" + session.getSdkVersion());
		// 包名
		sb.append("\n游戏包名:" + context.getPackageName());
		PackageInfo packageInfo = getPackageInfo(context);
		if (packageInfo != null) {
			sb.append("\n游戏版本Name:" + packageInfo.versionName);
			sb.append("\n游戏版本Code:" + packageInfo.versionCode);
		}
		// sourceid
		SourceInfo info = session.getSourceInfoEntry();
		if (info != null) {
			sb.append("\nSourceId:" + info.sourceId);
			sb.append("\nUserId:" + info.userId);
			sb.append("\nSourceVersion:" + info.version);
		}

		sb.append("\nAppId:" + session.getAppId());
		sb.append("\nAppKey:" + session.getAppKey());

		WHToast.show(context, sb.toString());
	}

	private static PackageInfo getPackageInfo(Context ctx) {
		try {
			PackageManager packageManager = ctx.getPackageManager();
			// Any exception, such as a package name that cannot be found, is caught below, and
			// null is returned so that showMsg skips the version lines.
			return packageManager.getPackageInfo(ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
