/*
 * Plain data for one game purchase: order number, amount, currency count and name, extra data and
 * pay type.
 */
package com.wd6.moduel.pay;

/** 游戏支付信息 */
public class GameMoneyInfo {
	public String gameOrderNo;
	public float money;
	public int gameMoney;
	public String gameMoneyName;
	public String gamePayExtra;
	public String payType;
}
