// Stand-in for the aggregating framework's order (outside code): the values the host sets and the adapter reads.
package com.welbelix.fusionsdk.entity;

public class FsOrderInfo {
    private double payMoney;
    private double exchangeGoldRate;
    private String payMoneyString;
    private String usBillNo;
    private String goodsName;
    private String goodsId;

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public double getExchangeGoldRate() {
        return exchangeGoldRate;
    }

    public void setExchangeGoldRate(double exchangeGoldRate) {
        this.exchangeGoldRate = exchangeGoldRate;
    }

    /** The amount as text; the one given by setPayMoneyString, else the pay money. */
    public String getPayMoneyString() {
        return payMoneyString != null ? payMoneyString : String.valueOf(payMoney);
    }

    public void setPayMoneyString(String payMoneyString) {
        this.payMoneyString = payMoneyString;
    }

    public String getUsBillNo() {
        return usBillNo;
    }

    public void setUsBillNo(String usBillNo) {
        this.usBillNo = usBillNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
