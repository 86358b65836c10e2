/*
 * Builds the parameter map, target URL and timeout for one SDK HTTP request. The constructor seeds
 * the game id, SDK version, a timestamp and the channel user id from the SdkSession singleton.
 * Callers then add optional groups (token and user id, device data, server and role data, source
 * info) through the set methods, and read the result back through getData, getUrl and getTimeOut.
 * Every value goes through setKV, so the map never holds null. The timestamp is taken once, at
 * construction, so a Params kept and reused later still carries its creation time.
 */
package com.wd6.http;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.wd6.local.SdkSession;
import com.wd6.moduel.game.GameInfo;
import com.wd6.moduel.init.SourceInfo;
import com.wd6.utils.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class Params {
	private Map<String, String> dataMap;
	private SdkSession session;
	/**
	 * Default timeout used unless setTimeOut overrides it; getTimeOut returns the value unchanged.
	 */
	private int timeOut = 8000;
	private String url;

	public Params() {
		this.dataMap = new HashMap<String, String>();
		this.session = SdkSession.getInstance();
		this.setDefault();
	}

	public void setTimeOut(final int timeOut) {
		this.timeOut = timeOut;
	}

	public void setUrl(final String url) {
		this.url = url;
	}

	/**
	 * Appends the given path to the base host, which ends in a slash, so pass a relative path such
	 * as "user/login". Each URL setter replaces the previous URL.
	 */
	public void setPassportUrl(final String url) {
		this.url = HttpConsts.HOST_PASSPORT + url;
	}

	public void setPayUrl(final String url) {
		this.url = HttpConsts.HOST_PAY + url;
	}

	public void setKV(final String k, final String v) {
		// Null and empty values are both stored as "", so setKV("t", null) stores "t" -> "".
		// Setting the same key again replaces its earlier value.
		dataMap.put(k, TextUtils.isEmpty(v) ? "" : v);
	}

	public void setKV(final String k, final int v) {
		setKV(k, String.valueOf(v));
	}

	private void setDefault() {
		this.setKV(HttpConsts.PARAMS_GAME_ID, session.getAppId());
		this.setKV(HttpConsts.PARAMS_SDK_VERSION, session.getSdkVersion());
		this.setKV(HttpConsts.PARAMS_TIMESTAMP, DeviceUtil.getUnixTimestamp());

		final SourceInfo sourceInfo = session.getSourceInfoEntry();
		if (sourceInfo != null) {
			this.setKV(HttpConsts.PARAMS_CHANNEL_USER_ID, sourceInfo.userId);
		} else {
			// Without source info, the channel user id is sent as "0" rather than empty.
			this.setKV(HttpConsts.PARAMS_CHANNEL_USER_ID, 0);
		}
	}

	public void setTokenID() {
		this.setKV(HttpConsts.PARAMS_TOKEN, session.getToken());
		this.setKV(HttpConsts.PARAMS_USER_ID, session.getCurrentUserId());
	}

	public void setDeviceNo() {
		this.setKV(HttpConsts.PARAMS_DEVICE_NO, session.getDeviceNo());
	}

	public void setPlatformId() {
		this.setKV(HttpConsts.PARAMS_PLATFORM_ID, session.getPlatformId());
	}

	public void setLongLatitude() {
	}

	public void setLocalId() {
		String deviceId = null;
		String simNum = null;
		String androidId = null;
		try {
			final Context context = session.getAppContext();
			final TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// String.valueOf turns a null id into the text "null", which setKV keeps. These locals
			// stay null only if something in the try block throws; in that case setKV stores ""
			// for them.
			deviceId = String.valueOf(tm.getDeviceId());
			simNum = String.valueOf(tm.getSimSerialNumber());
			androidId = String.valueOf(Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (final Exception e) {
		}
		this.setKV(HttpConsts.PARAMS_DEVICE_ID, deviceId);
		this.setKV(HttpConsts.PARAMS_SERIAL_NUMBER, simNum);
		this.setKV(HttpConsts.PARAMS_ANDROID_ID, androidId);
	}

	public void setServerId() {
		String serverId = null;
		final GameInfo gameInfo = SdkSession.getInstance().getGameInfo();
		if (gameInfo != null) {
			serverId = gameInfo.serverId;
		}
		this.setKV(HttpConsts.PARAMS_SERVER_ID,
				(serverId == null) ? "0" : serverId);
	}

	public void setGameInfo() {
		String cpSId = null;
		String cpSName = null;
		String cpRoleId = null;
		String roleName = null;
		String serverId = null;
		String roLevel = null;
		String sdkRoleId = null;
		String sdkSessionId = null;
		final GameInfo gameInfo = SdkSession.getInstance().getGameInfo();
		if (gameInfo != null) {
			cpSId = gameInfo.serverNo;
			cpSName = gameInfo.serverName;
			cpRoleId = gameInfo.roleId;
			roleName = gameInfo.roleName;
			roLevel = gameInfo.roleLevel;
			serverId = gameInfo.serverId;
			sdkRoleId = gameInfo.sdkRoleId;
			sdkSessionId = gameInfo.sdkSessionId;
		}
		this.setKV(HttpConsts.PARAMS_CP_SID, cpSId);
		this.setKV(HttpConsts.PARAMS_CP_S_NAME, cpSName);
		this.setKV(HttpConsts.PARAMS_CP_ROLE_ID, cpRoleId);
		this.setKV(HttpConsts.PARAMS_ROLE_NAME, roleName);
		this.setKV(HttpConsts.PARAMS_ROLE_LEVEL, roLevel);
		// The ri key takes the SDK role id; the game's own role id goes to cr above.
		this.setKV(HttpConsts.PARAMS_ROLE_ID, sdkRoleId);
		this.setKV(HttpConsts.PARAMS_SERVER_ID,
				(serverId == null) ? "0" : serverId);
		this.setKV(HttpConsts.PARAMS_SESSION_ID, sdkSessionId);
	}

	public void setSourceInfo(final boolean sid, final boolean gameVersion) {
		int sourceid = 0;
		String version = null;
		final SourceInfo sourceInfo = session.getSourceInfoEntry();
		if (sourceInfo != null) {
			version = String.valueOf(sourceInfo.version);
			sourceid = sourceInfo.sourceId;
		}
		// With no source info, sid defaults to 0 and gv to "0". Each key is written only when its
		// flag is true.
		if (sid) {
			this.setKV(HttpConsts.PARAMS_SOURCE_ID, sourceid);
		}
		if (gameVersion) {
			this.setKV(HttpConsts.PARAMS_GAME_VERSION,
					(version == null) ? "0" : version);
		}
	}

	public void clearSn() {
		dataMap.remove(HttpConsts.PARAMS_SIGNATURE);
	}

	public Map<String, String> getData() {
		return dataMap;
	}

	public int getTimeOut() {
		return timeOut;
	}

	public String getUrl() {
		return url;
	}
}
