/*
 * Starts a payment through the IpaynowPlugin and forwards its result to PayCtrl. pay sets up the
 * plugin singleton with a result receiver and hands it the token. Later the receiver builds a
 * status text from the response and releases the plugin. It then reports success with the stored
 * SDK order, or failure with that text.
 */
package com.wd6.moduel.pay;

import android.content.Context;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public class IpayNowMgr {

	/**
	 * money is never read here; only tokenId reaches the plugin.
	 */
	public static void pay(Context context, String tokenId, float money) {
		IpaynowPlugin ipaynowPlugin = IpaynowPlugin.getInstance().init(context).setMiniProgramEnv(0).setCallResultReceiver(getReceive());
		ipaynowPlugin.pay(tokenId);
	}

	private static ReceivePayResult getReceive() {
		return new ReceivePayResult() {
			@Override
			public void onIpaynowTransResult(ResponseParams responseParams) {
				boolean success = false;
				StringBuilder sb = new StringBuilder();
				if (responseParams == null) {
					sb.append("交易状态:失败");
				} else {
					String respCode = responseParams.respCode; // 根据respCode判断交易是否成功
					String errorCode = responseParams.errorCode;
					String respMsg = responseParams.respMsg;
					// "02" gives a cancel text, and "01" or "03" add the error code and reason.
					// Any other code leaves success false with an empty text.
					if (respCode.equals("00")) {
						sb.append("交易状态:成功");
						success = true;
					} else if (respCode.equals("02")) {
						sb.append("交易状态:取消");
					} else if (respCode.equals("01")) {
						sb.append("交易状态:失败");
						sb.append("\n");
						sb.append("错误码:").append(errorCode).append("原因:" + respMsg);
					} else if (respCode.equals("03")) {
						sb.append("交易状态:未知");
						sb.append("\n");
						sb.append("错误码:").append(errorCode).append("原因:" + respMsg);
					}
				}
				// Runs on every outcome, before the result is forwarded.
				IpaynowPlugin.getInstance().onActivityDestroy();
				if (success) {
					PayCtrl.payResultCallBack(PayCtrl.getSdkOrder(), true);
				} else {
					PayCtrl.payResultCallBack(sb.toString(), false);
				}
			}
		};
	}
}
