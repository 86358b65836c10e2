/*
 * WD6Sdk.onlinePay registers this with PayCtrl.setCpCallBack to receive the pay result.
 */
package com.wd6.api;

/**
 * 支付结果回调
 */
public interface PayCallBack {
    void success(String sdkOrder);

    void failed(String msg);
}
