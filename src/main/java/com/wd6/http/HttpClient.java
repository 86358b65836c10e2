/*
 * Sends every request as a signed form POST and turns the reply into a RequestSyncResult. request
 * signs the params, posts them and reads the body. It then parses the body as text, as JSON or as
 * a string map, and retries once after a token refresh. The async entry points run request on a
 * new thread and deliver success or failed on the main looper, while postSyncJson blocks the
 * calling thread. A result code of 0 with an HttpConsts message marks local failures: no body, or
 * JSON that cannot be parsed.
 */
package com.wd6.http;

import android.os.Handler;
import android.os.Looper;

import com.wd6.local.SdkSession;
import com.wd6.moduel.game.TokenRefresh;
import com.wd6.utils.CryptionUtil;
import com.wd6.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * @Description: 类描述---- POST请求: 参数以json放在表单字段data中, 异步请求在子线程执行并在主线程回调
 */
public class HttpClient {
	private static final String TAG = HttpClient.class.getSimpleName();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/**
	 * These select what request puts in result.data: the reply's data object, that object as a
	 * string map, or the raw body.
	 */
	private static final int TYPE_JSON = 0;
	private static final int TYPE_MAP = 1;
	private static final int TYPE_STRING = 2;

	public static void postGetMap(Params params, IRequestListener<Map<String, String>> listener) {
		postAsync(params, TYPE_MAP, listener);
	}

	public static void postGetJson(Params params, IRequestListener<JSONObject> listener) {
		postAsync(params, TYPE_JSON, listener);
	}

	public static void postGetString(Params params, IRequestListener<String> listener) {
		postAsync(params, TYPE_STRING, listener);
	}

	/** 同步请求, 在调用线程执行 */
	@SuppressWarnings("unchecked")
	public static RequestSyncResult<JSONObject> postSyncJson(Params params) {
		// Runs the whole exchange, including any token refresh and resend, on the caller's thread
		// and blocks it until done.
		RequestSyncResult<?> result = request(params, TYPE_JSON, true);
		return (RequestSyncResult<JSONObject>) result;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void postAsync(final Params params, final int type, final IRequestListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final RequestSyncResult<Object> result = request(params, type, true);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						// The request is sent even when there is no listener; only the delivery is
						// skipped.
						if (listener == null) {
							return;
						}
						if (result.isSuccess()) {
							listener.success(result.data);
						} else {
							listener.failed(result.code, result.msg);
						}
					}
				});
			}
		}).start();
	}

	/** 发送请求并解析结果; 令牌失效时刷新令牌后重发一次 */
	private static RequestSyncResult<Object> request(Params params, int type, boolean canRetry) {
		RequestSyncResult<Object> result = new RequestSyncResult<Object>();
		Map<String, String> data = params.getData();
		// A signature already in the data is kept. Otherwise one is computed over the data before
		// the signature key is added.
		if (!data.containsKey(HttpConsts.PARAMS_SIGNATURE)) {
			params.setKV(HttpConsts.PARAMS_SIGNATURE, sign(data));
		}
		String json = new JSONObject(data).toString();
		LogUtil.debugLog(TAG, "post " + params.getUrl() + " " + json);
		String body = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(params.getUrl()).openConnection();
			conn.setConnectTimeout(params.getTimeOut());
			conn.setReadTimeout(params.getTimeOut());
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The body is a single form field, POST_PARAMS_DATA. Its value is the URL-encoded JSON
			// of all params, including the signature.
			byte[] out = (HttpConsts.POST_PARAMS_DATA + HttpConsts.STR_EQUAL_OPERATION
					+ URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(out);
			os.close();
			// Error statuses are read from the error stream, so a server's error body is still
			// parsed.
			InputStream is = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (is != null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int len;
				while ((len = is.read(buf)) != -1) {
					bos.write(buf, 0, len);
				}
				is.close();
				body = bos.toString("UTF-8");
			}
		} catch (Exception e) {
			// Network and IO failures are only logged. body stays null and is reported below as an
			// empty reply.
			LogUtil.errorLog(TAG, "post " + params.getUrl() + " error:" + e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		LogUtil.debugLog(TAG, "reply " + params.getUrl() + " " + body);
		if (body == null || body.length() == 0) {
			result.code = 0;
			result.msg = HttpConsts.ERROR_RESPONSE_NULL;
			return result;
		}
		// Text replies skip JSON parsing, so any non-empty body counts as a success.
		if (type == TYPE_STRING) {
			result.code = HttpConsts.CODE_SUCCESS;
			result.data = body;
			return result;
		}
		try {
			JSONObject reply = new JSONObject(body);
			// A missing code parses as 0, the same code that local failures use.
			result.code = reply.optInt(HttpConsts.RESULT_PARAMS_CODE, 0);
			result.msg = reply.optString(HttpConsts.RESULT_PARAMS_MSG, null);
			JSONObject replyData = reply.optJSONObject(HttpConsts.RESULT_PARAMS_DATA);
			if (type == TYPE_MAP && replyData != null) {
				Map<String, String> map = new HashMap<String, String>();
				Iterator<String> keys = replyData.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					// Values become strings: 5 gives "5", and a nested object gives its JSON text.
					// When the reply has no data object, data stays null.
					map.put(key, String.valueOf(replyData.opt(key)));
				}
				result.data = map;
			} else {
				result.data = replyData;
			}
		} catch (JSONException e) {
			result.code = 0;
			result.msg = HttpConsts.ERROR_JSON_EXCEPTION;
			return result;
		}
		// Only the first attempt may retry, and only after a synchronous token refresh succeeds,
		// so one request makes at most two posts.
		if (canRetry && HttpConsts.isTokenInvalid(result.code, result.msg) && TokenRefresh.tokenRefreshSync()) {
			params.setTokenID();
			params.clearSn();
			// Passing canRetry false means a second invalid-token reply is returned as it is.
			return request(params, type, false);
		}
		return result;
	}

	/** 签名: 参数按key排序, k=v以&拼接, 末尾加appKey, 取md5 */
	private static String sign(Map<String, String> data) {
		StringBuilder sb = new StringBuilder();
		// TreeMap orders the keys, so the signature does not depend on insertion order. Following
		// the rule above, {b=2, a=1} with app key K hashes "a=1&b=2K".
		for (Map.Entry<String, String> e : new TreeMap<String, String>(data).entrySet()) {
			if (sb.length() > 0) {
				sb.append(HttpConsts.STR_SPLICE_SYMBOL);
			}
			sb.append(e.getKey()).append(HttpConsts.STR_EQUAL_OPERATION).append(e.getValue());
		}
		// The app key follows the last pair directly, with no separator.
		sb.append(SdkSession.getInstance().getAppKey());
		return CryptionUtil.encodeMd5(sb.toString());
	}
}
