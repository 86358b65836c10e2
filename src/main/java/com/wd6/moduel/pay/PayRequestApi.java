/*
 * Builds and posts payment requests to the pay server. getOrder sends the game order, pay type and
 * amount. It turns the returned map into an OrderInfo whose params list depends on the pay type.
 * chPay posts a currency or silver payment for an existing SDK order. Both pass success and
 * failure to the listener only when one is given.
 */
package com.wd6.moduel.pay;

import android.text.TextUtils;

import com.wd6.http.HttpClient;
import com.wd6.http.HttpConsts;
import com.wd6.http.IRequestListener;
import com.wd6.http.Params;
import com.wd6.local.SdkSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PayRequestApi {

	public static final int CH_MONEY_RATE = 10;

	/** 获取订单号:支付宝,微信 */
	public static void getOrder(final int type, GameMoneyInfo info, String couponCode, int couponAmt, final IRequestListener<OrderInfo> listener) {
		Params params = new Params();
		params.setPayUrl("pay/orderInfo");
		params.setTokenID();
		params.setLocalId(); // 加入本地id
		params.setSourceInfo(true, false);
		params.setGameInfo(); // 游戏信息
		params.setDeviceNo();// 设备编号
		params.setKV(HttpConsts.PARAMS_USER_NAME, SdkSession.getInstance().getUserName());// 帐号
		params.setKV(HttpConsts.PARAMS_CP_ORDER_NO, info.gameOrderNo); // 游戏订单号
		params.setKV(HttpConsts.PARAMS_PAY_TYPE, type);// 支付类型
		params.setKV(HttpConsts.PARAMS_PAY_TYPE_VERSION, 1);
		// Sent in fen: 6.0 becomes 600. Rounding absorbs float error, so 0.1f*100, slightly above
		// 10, gives 10.
		params.setKV(HttpConsts.PARAMS_ORDER_AMT, Math.round(info.money * 100));// 支付金额(单位：分)
		params.setKV(HttpConsts.PARAMS_GAME_EXTRA, info.gamePayExtra);// 扩展数据
		params.setKV(HttpConsts.PARAMS_GAME_MONEY, info.gameMoney); // 游戏币
		params.setKV(HttpConsts.PARAMS_GAME_PRODUCT, info.gameMoneyName); // 游戏币名称
		// Code and amount are sent together or not at all; an empty code drops couponAmt too.
		if (!TextUtils.isEmpty(couponCode)) {
			params.setKV(HttpConsts.PARAMS_COUPON_CODE, couponCode);// 优惠券编号
			params.setKV(HttpConsts.PARAMS_COUPON_AMT, couponAmt);// 优惠券面值
		}
		HttpClient.postGetMap(params, new IRequestListener<Map<String, String>>() {
			@Override
			public void success(Map<String, String> map) {
				if (map != null) {
					String sdkOrderNo = map.get(HttpConsts.RESULT_PARAMS_SDK_ORDER_NO);// sdk单号
					// Without an SDK order number the response counts as invalid and falls through
					// to failed below.
					if (!TextUtils.isEmpty(sdkOrderNo)) {
						OrderInfo info = new OrderInfo();
						info.sdkOrder = sdkOrderNo;
						info.couponStatus = map.get("pay_status");// 代金券支付状态
						info.couponAmt = map.get("pay_amt");// 代金券面值
						List<String> list = new ArrayList<String>();
						// Alipay entries are partner, seller, private key and notify URL, in that
						// order. Types outside these branches get an empty list.
						if (type == PayDialog.PAY_TYPE_ALIPAY) {
							list.add(map.get(HttpConsts.RESULT_PARAMS_PARTNER));// 合作者ID
							list.add(map.get(HttpConsts.RESULT_PARAMS_SELLER));// 合作者账号
							list.add(map.get(HttpConsts.RESULT_PARAMS_RSA_PRIVATE));// 商户方私钥
							list.add(map.get(HttpConsts.RESULT_PARAMS_NOTIFY_URL));// 支付宝异步通知地址
						} else if (type == PayDialog.PAY_TYPE_WECHAT || type == PayDialog.PAY_TYPE_IPAY) {
							list.add(map.get(HttpConsts.RESULT_PARAMS_TOKEN_ID));// WeChat|ipay token id
						}
						info.params = list;
						if (listener != null) {
							listener.success(info);
						}
						return;
					}
				}
				// Calls this listener's own failed with code 0, so the null check there covers
				// this path too.
				failed(0, HttpConsts.ERROR_CODE_PARAMS_VALID);
			}

			@Override
			public void failed(int code, String error) {
				if (listener != null) {
					listener.failed(code, error);
				}
			}
		});
	}

	/** 游戏币支付 */
	public static void chPay(boolean isGameMoney, String sdkOrder, int money, final IRequestListener<String> listener) {
		Params params = new Params();
		// isGameMoney picks both the endpoint and which key carries money below.
		if (isGameMoney) {
			params.setPayUrl("chb/payment");
		} else {
			params.setPayUrl("silver/payment");
		}
		params.setTokenID();
		params.setKV(HttpConsts.PARAMS_SDK_ORDER, sdkOrder);// sdk订单号
		if (isGameMoney) {
			params.setKV(HttpConsts.PARAMS_NEED_CHB, money);
		} else {
			params.setKV(HttpConsts.PARAMS_NEED_SILVER, money);
		}
		HttpClient.postGetJson(params, new IRequestListener<JSONObject>() {
			@Override
			public void success(JSONObject map) {
				if (listener != null) {
					// The response body is not read; the listener always gets null on success.
					listener.success(null);
				}
			}

			@Override
			public void failed(int code, String error) {
				if (listener != null) {
					listener.failed(code, error);
				}
			}
		});
	}
}
