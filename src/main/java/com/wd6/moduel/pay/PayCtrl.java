/*
 * Holds one pending payment and sends its result to the callback registered for the current type,
 * CP or activity. Callers set the type, callback and SDK order before paying, and
 * payResultCallBack then dispatches. Each handler clears its callback afterwards, so a later
 * result for the same payment finds none and is dropped.
 */
package com.wd6.moduel.pay;

import com.wd6.api.PayCallBack;
import com.wd6.local.DataStorage;
import com.wd6.local.SdkSession;

public class PayCtrl {

	public static final int TYPE_CP = 0;// CP支付
	public static final int TYPE_ACT = 1;// 活动支付
	private static PayCallBack cpCallback;
	private static PayCallBack actCallback;
	private static String sdkOrder;
	private static int type = TYPE_CP;

	public static void setCurrentType(int type) {
		PayCtrl.type = type;
	}

	public static void setSdkOrder(String sdkOrder) {
		PayCtrl.sdkOrder = sdkOrder;
	}

	public static void setCpCallBack(PayCallBack callBack) {
		PayCtrl.cpCallback = callBack;
	}

	public static void setActPayCallBack(PayCallBack actPayCallBack) {
		PayCtrl.actCallback = actPayCallBack;
	}

	public static void payResultCallBack(String msg, boolean success) {
		// A type other than TYPE_CP or TYPE_ACT matches no case, and the result is silently
		// dropped.
		switch (type) {
		case TYPE_CP:
			handleCpPay(msg, success);
			break;
		case TYPE_ACT:
			handleActPay(msg, success);
			break;
		}
	}

	private static void handleCpPay(String msg, boolean success) {
		try {
			// Returning here skips the clearing below, so sdkOrder keeps its value.
			if (cpCallback == null) {
				return;
			}
			if (success) {
				// Only a successful CP payment records a pay count. Exceptions from this call or
				// from the callback are swallowed, and the fields are still cleared.
				DataStorage.savePayCount(SdkSession.getInstance().getAppContext());
				cpCallback.success(msg);
			} else {
				cpCallback.failed(msg);
			}
		} catch (Exception e) {
		}
		cpCallback = null;
		sdkOrder = null;
	}

	private static void handleActPay(String msg, boolean success) {
		try {
			if (actCallback == null) {
				return;
			}
			if (success) {
				actCallback.success(msg);
			} else {
				actCallback.failed(msg);
			}
		} catch (Exception e) {
		}
		actCallback = null;
	}

	public static String getSdkOrder() {
		return sdkOrder;
	}

}
