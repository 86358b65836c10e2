/*
 * Starts WechatPayActivity for a result with the given token id. The caller's onActivityResult
 * must match REQUEST_CODE and pass resultCode and data to isPaid. The static money is only written
 * into the log here.
 */
package com.wd6.moduel.pay;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.pay.WechatPayActivity;
import com.wd6.utils.LogUtil;

/** 微信支付 */
public class WechatPayMgr {

	public static final int REQUEST_CODE = 0x7721;
	private static final String EXTRA_TOKEN_ID = "token_id";
	private static final String EXTRA_PAY_RESULT = "pay_result";
	public static float money;

	/** 根据token_id发起微信支付, 结果在onActivityResult中返回 */
	public static void pay(Activity activity, String tokenId) {
		LogUtil.debugLog("WechatPayMgr", "pay tokenId=" + tokenId + ", money=" + money);
		Intent intent = new Intent(activity, WechatPayActivity.class);
		intent.putExtra(EXTRA_TOKEN_ID, tokenId);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	/** 支付页返回的结果是否为支付成功 */
	public static boolean isPaid(int resultCode, Intent data) {
		// All three conditions must hold: RESULT_OK, non-null data, and a pay_result extra of
		// exactly "success". A cancelled or closed page fails the check.
		return resultCode == Activity.RESULT_OK && data != null && "success".equals(data.getStringExtra(EXTRA_PAY_RESULT));
	}
}
