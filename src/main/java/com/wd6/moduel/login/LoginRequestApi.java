/*
 * Builds passport requests for quick account-name creation, registration, normal login and auto
 * login, each by filling a Params object and posting it through HttpClient. createAutoName waits
 * for a JSON reply and returns a user name or null. The three login calls are asynchronous and
 * share one RequestListener. That listener checks the reply, stores the password and auto token in
 * the local user database, and then fills the SdkSession singleton with the token, user id and
 * profile fields. Callers get only success (with a null result) or failure, and read the login
 * data from SdkSession afterwards.
 */
package com.wd6.moduel.login;

import android.content.Context;
import android.text.TextUtils;

import com.wd6.http.HttpClient;
import com.wd6.http.HttpConsts;
import com.wd6.http.IRequestListener;
import com.wd6.http.Params;
import com.wd6.http.RequestSyncResult;
import com.wd6.local.SdkSession;
import com.wd6.local.UserDBHelper;
import com.wd6.utils.JsonUtil;
import com.wd6.utils.LogUtil;
import com.wd6.utils.VerifyFormatUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * Des:与登陆有关的接口
 */
public class LoginRequestApi {

	private static final String TAG = LoginRequestApi.class.getSimpleName();

	public static String createAutoName() {
		Params params = new Params();
		params.setPassportUrl("register/fastReg");
		params.setPlatformId();
		params.setDeviceNo();

		// postSyncJson hands back the result directly, so the calling thread waits for the whole
		// request before going on.
		final RequestSyncResult<JSONObject> resultJson = HttpClient.postSyncJson(params);
		if (resultJson.isSuccess()) {
			JSONObject json = resultJson.data;
			if (json != null) {
				return JsonUtil.getUserName(json);
			}
		}
		// Null covers a failed request, a reply with no data, and whatever getUserName returns for
		// a reply without a name.
		return null;
	}

	public static void loginRegister(final String userName, final String passwd, final IRequestListener<String> listener) {
		Params params = new Params();
		params.setPassportUrl("register/normalReg");
		params.setPlatformId();
		params.setDeviceNo();
		params.setLongLatitude();
		params.setLocalId();
		params.setSourceInfo(true, false);
		params.setKV(HttpConsts.PARAMS_PASSWORD, passwd);
		params.setKV(HttpConsts.PARAMS_USER_NAME, userName);

		HttpClient.postGetMap(params, new RequestListener(TYPE_LOGIN_REGISTER, userName, passwd, listener));
	}

	public static void loginNormal(final String userName, final String passwd, final IRequestListener<String> listener) {
		Params params = new Params();
		params.setPassportUrl("login/normalLogin");
		params.setLongLatitude();
		params.setLocalId();
		params.setDeviceNo();
		params.setKV(HttpConsts.PARAMS_PASSWORD, passwd);
		params.setKV(HttpConsts.PARAMS_USER_NAME, userName);
		// A name that VerifyFormatUtil accepts as a phone number is sent as user type "2"; any
		// other name is sent as "1".
		int type = VerifyFormatUtil.isPhoneNum(userName) ? 2 : 1;
		params.setKV(HttpConsts.PARAMS_USER_TYPE, String.valueOf(type));

		HttpClient.postGetMap(params, new RequestListener(TYPE_LOGIN_NORMAL, userName, passwd, listener));
	}

	public static void loginAuto(final String userName, final String autoToken, final IRequestListener<String> listener) {
		Params params = new Params();
		params.setPassportUrl("login/autoLogin");
		params.setLocalId();
		params.setLongLatitude();
		params.setDeviceNo();
		params.setKV(HttpConsts.PARAMS_USER_NAME, userName);
		params.setKV(HttpConsts.PARAMS_AUTO_TOKEN, autoToken);
		int type = VerifyFormatUtil.isPhoneNum(userName) ? 2 : 1;
		params.setKV(HttpConsts.PARAMS_USER_TYPE, type);

		// The password is null here, so the listener never writes a password for auto login and
		// only refreshes the auto token of a user already stored.
		HttpClient.postGetMap(params, new RequestListener(TYPE_LOGIN_AUTO, userName, null, listener));
	}

	/**
	 * RequestListener compares its type against these values to decide what to write to the user
	 * database.
	 */
	private static final int TYPE_LOGIN_AUTO = 0;
	private static final int TYPE_LOGIN_NORMAL = 1;
	private static final int TYPE_LOGIN_REGISTER = 1;

	/**
	 * Turns the map-based HTTP result into the caller's String listener, carrying the request's
	 * user name and password so success can store them.
	 */
	static class RequestListener implements IRequestListener<Map<String, String>> {
		private int type = 0;
		private String userName;
		private String passwd;
		private IRequestListener<String> listener;

		public RequestListener(int type, String userName, String passwd, IRequestListener<String> listener) {
			this.type = type;
			this.userName = userName;
			this.passwd = passwd;
			this.listener = listener;
		}

		@Override
		public void success(Map<String, String> map) {
			// A null map is reported as a failure with code 0, like a reply that lacks required
			// fields.
			if (map == null) {
				failed(0, HttpConsts.ERROR_CODE_PARAMS_VALID);
				return;
			}

			String userId = map.get(HttpConsts.RESULT_PARAMS_USER_ID);
			String token = map.get(HttpConsts.RESULT_PARAMS_TOKEN);
			String isBoundPhone = map.get(HttpConsts.RESULT_PARAMS_IS_BIND_PHONE);
			String nickName = map.get(HttpConsts.RESULT_PARAMS_NICK_NAME);
			String userFlag = map.get(HttpConsts.RESULT_PARAMS_USER_FLAG);

			String userIcon = map.get(HttpConsts.RESULT_PARAMS_ACCOUNT_FACE);
			String auth = map.get(HttpConsts.RESULT_PARAMS_AUTH_IDENTITY);
			String loginSwitch = map.get(HttpConsts.RESULT_PARAMS_IDENTITY_TYPE);

			String autoToken = map.get(HttpConsts.RESULT_PARAMS_AUTO_TOKEN);

			// The user name comes from the request, and the user id and token come from the reply;
			// if any of them is empty, nothing is stored and the session is left untouched.
			if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
				failed(0, HttpConsts.ERROR_CODE_PARAMS_VALID);
				return;
			}

			final Context context = SdkSession.getInstance().getAppContext();
			LoginUserInfo info = UserDBHelper.getUser(context, userName);
			if ((type == TYPE_LOGIN_NORMAL || type == TYPE_LOGIN_REGISTER) && !TextUtils.isEmpty(passwd)) { // 密码不为空时才保存
				// A first login on this device inserts a new record; later logins overwrite the
				// stored password and auto token, which may be null if the reply had none.
				if (info == null) {
					info = new LoginUserInfo();
					info.userName = userName;
					info.passwd = passwd;
					info.autoToken = autoToken;
					UserDBHelper.addUser(context, info);
				} else {
					info.passwd = passwd;
					info.autoToken = autoToken;
					UserDBHelper.updateUser(context, info);
				}
			} else if (type == TYPE_LOGIN_AUTO) {
				// Auto login never creates a stored user; it only renews the token of one found by
				// name.
				if (info != null) {
					info.autoToken = autoToken;
					UserDBHelper.updateUser(context, info);
				}
			}

			// Session fields are set only after the database write, and always overwrite the
			// previous user's values.
			SdkSession session = SdkSession.getInstance();
			session.setToken(token);
			session.setUserName(userName);
			session.setUserId(userId);
			session.setIsBoundPhone(isBoundPhone);
			session.setNickName(nickName);
			session.setUserFlag(userFlag);

			session.setUserIcon(userIcon);
			session.setAuth(auth);
			session.setLoginSwitch(loginSwitch);

			if (listener != null) {
				// The result is always null; the data lives in SdkSession.
				listener.success(null);
			}
		}

		@Override
		public void failed(int code, String msg) {
			// Failures are logged, then passed on unchanged with their code and message.
			LogUtil.debugLog(TAG, "failed:" + msg);
			if (listener != null) {
				listener.failed(code, msg);
			}
		}

	}

}
