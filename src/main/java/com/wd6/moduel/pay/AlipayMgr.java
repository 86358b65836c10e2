/*
 * Runs an Alipay payment. pay builds a quoted key=value order string from OrderInfo.params and
 * GameMoneyInfo, then signs it with SHA1withRSA using the base64 PKCS#8 key in params index 2. It
 * runs PayTask.payV2 in the background through AbstractAsyncTask. The listener gets success only
 * for resultStatus "9000". Any other status, and any signing failure, goes to failed.
 */
package com.wd6.moduel.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.wd6.base.AbstractAsyncTask;
import com.wd6.http.IRequestListener;
import com.wd6.utils.LogUtil;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;

/** 支付宝支付 */
public class AlipayMgr {

	private static final String TAG = "AlipayMgr";
	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";
	private static final String SIGN_TYPE = "RSA";
	private static final String RESULT_SUCCESS = "9000";

	private Activity activity;
	private GameMoneyInfo info;
	private String money;
	private IRequestListener<String> listener;
	private OrderInfo orderInfo;

	public AlipayMgr(Activity activity, GameMoneyInfo info, String money, IRequestListener<String> listener, OrderInfo orderInfo) {
		this.activity = activity;
		this.info = info;
		this.money = money;
		this.listener = listener;
		this.orderInfo = orderInfo;
	}

	public void pay() {
		final String payInfo;
		try {
			String order = getOrderInfo();
			// params must hold at least four entries: 0 partner, 1 seller id, 2 signing key, 3
			// notify URL. A shorter list throws in getOrderInfo and is reported below as a signing
			// error.
			String sign = sign(order, orderInfo.params.get(2));
			// Only the signature is URL-encoded because base64 can contain +, / and =. The result
			// ends like &sign="..."&sign_type="RSA".
			payInfo = order + "&sign=\"" + URLEncoder.encode(sign, "UTF-8") + "\"&sign_type=\"" + SIGN_TYPE + "\"";
		} catch (Exception e) {
			LogUtil.errorLog(TAG, "签名失败: " + e);
			// Signing failures are reported with code 0 and the async task is never started.
			listener.failed(0, "支付失败:订单签名错误");
			return;
		}

		new AbstractAsyncTask<Map<String, String>>() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public Map<String, String> doInBackground() {
				PayTask payTask = new PayTask(activity);
				// payV2 blocks until the Alipay flow returns, so it must run off the main thread.
				// The true argument asks it to show its loading view.
				return payTask.payV2(payInfo, true);
			}

			@Override
			public void onPostExecute(Map<String, String> result) {
				String resultStatus = result == null ? null : result.get("resultStatus");
				String memo = result == null ? null : result.get("memo");
				LogUtil.debugLog(TAG, "resultStatus=" + resultStatus + ", memo=" + memo);
				// A null result gives a null status and falls into the failure branch.
				if (RESULT_SUCCESS.equals(resultStatus)) {
					listener.success("支付成功");
				} else {
					int code = 0;
					try {
						// A numeric status becomes the failure code; for example "6001" gives
						// 6001. A null or non-numeric status leaves the code at 0.
						code = Integer.parseInt(resultStatus);
					} catch (Exception e) {
					}
					// The memo, when present, is appended after a colon; otherwise the message is
					// just the prefix.
					listener.failed(code, "支付失败" + (TextUtils.isEmpty(memo) ? "" : ":" + memo));
				}
			}
		}.execute();
	}

	/** 创建订单信息 */
	private String getOrderInfo() {
		String partner = orderInfo.params.get(0);
		String seller = orderInfo.params.get(1);
		String notifyUrl = orderInfo.params.get(3);
		// The game currency name is used as both subject and body.
		String goods = info.gameMoneyName;

		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"").append(partner).append("\"");
		sb.append("&seller_id=\"").append(seller).append("\"");
		sb.append("&out_trade_no=\"").append(orderInfo.sdkOrder).append("\"");
		sb.append("&subject=\"").append(goods).append("\"");
		sb.append("&body=\"").append(goods).append("\"");
		// The amount string is inserted exactly as the caller formatted it.
		sb.append("&total_fee=\"").append(money).append("\"");
		sb.append("&notify_url=\"").append(notifyUrl).append("\"");
		sb.append("&service=\"mobile.securitypay.pay\"");
		sb.append("&payment_type=\"1\"");
		sb.append("&_input_charset=\"utf-8\"");
		sb.append("&it_b_pay=\"30m\"");
		return sb.toString();
	}

	/** RSA签名, privateKey为base64编码的PKCS#8私钥 */
	private static String sign(String content, String privateKey) throws Exception {
		// The key text is decoded from base64 and parsed as a PKCS#8 RSA private key. Malformed
		// input throws, and pay reports that as a failure.
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
		Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
		signature.initSign(key);
		signature.update(content.getBytes("UTF-8"));
		// NO_WRAP keeps line breaks out of the signature before it is URL-encoded.
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}
}
