/*
 * Logs the current user out and tears down SDK state. If there is no current user id, logout
 * reports success at once without any network call. Otherwise it shows a loading dialog, posts the
 * token, user name and user type, and then closes the dialog and forwards the outcome with a null
 * result. logout never clears the session itself; exit() does that separately.
 */
package com.wd6.moduel.logout;

import android.app.Activity;
import android.text.TextUtils;

import com.wd6.http.HttpClient;
import com.wd6.http.HttpConsts;
import com.wd6.http.IRequestListener;
import com.wd6.http.Params;
import com.wd6.local.SdkSession;
import com.wd6.moduel.floatview.FloatMgr;
import com.wd6.moduel.game.GameHeart;
import com.wd6.ui.widget.LoadingDialog;
import com.wd6.utils.VerifyFormatUtil;

import org.json.JSONObject;

/**
 * Des:退出接口
 */
public class LogoutRequestApi {

	public static void logout(final Activity activity, final IRequestListener<String> callback) {
		String userId = SdkSession.getInstance().getCurrentUserId();
		if (TextUtils.isEmpty(userId)) {
			if (callback != null) {
				callback.success(null);
			}
			return;
		}

		final LoadingDialog dialog = new LoadingDialog(activity, "正在退出游戏");
		dialog.show();
		Params params = new Params();
		params.setPassportUrl("login/userLogout");
		params.setTokenID();
		String userName = SdkSession.getInstance().getUserName();
		// Same rule as login: names that pass the phone-number check are sent as type 2, all
		// others as 1.
		int type = VerifyFormatUtil.isPhoneNum(userName) ? 2 : 1;
		params.setKV(HttpConsts.PARAMS_USER_TYPE, type);
		params.setKV(HttpConsts.PARAMS_USER_NAME, userName);

		HttpClient.postGetJson(params, new IRequestListener<JSONObject>() {
			@Override
			public void success(JSONObject json) {
				// The loading dialog is closed on both paths before the callback, so it never
				// stays on screen.
				dialog.dismiss();
				if (callback != null) {
					callback.success(null);
				}
			}

			@Override
			public void failed(int code, String msg) {
				dialog.dismiss();
				if (callback != null) {
					callback.failed(code, msg);
				}
			}
		});

	}

	public static void exit() {
		// The heartbeat and the floating view are stopped before SdkSession is cleared, while the
		// app context is still available from the session.
		GameHeart.unregister(SdkSession.getInstance().getAppContext());
		FloatMgr.destroy(true);
		SdkSession.clear();
	}

}
