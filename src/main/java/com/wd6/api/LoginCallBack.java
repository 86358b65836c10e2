/*
 * WD6Sdk.login wraps this and shows the float icon before forwarding success.
 */
package com.wd6.api;

/**
 * 登录结果回调
 */
public interface LoginCallBack {
    void success(String userName, String userId, String token);

    void failed(String msg);

    /** 登录过程中选择退出游戏 */
    void exit();
}
