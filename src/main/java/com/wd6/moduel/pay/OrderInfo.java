/*
 * Order data returned for a purchase. It holds the SDK order number, coupon status and amount, and
 * positional params that AlipayMgr reads by index.
 */
package com.wd6.moduel.pay;

import java.util.List;

/** sdk订单信息 */
public class OrderInfo {
	public String sdkOrder;
	/** 代金券支付状态, "1"为代金券已付清 */
	public String couponStatus;
	public String couponAmt;
	public List<String> params;

	public boolean isCouponSuccess() {
		// A null status, or any value other than "1", counts as not paid off.
		return "1".equals(couponStatus);
	}
}
