/*
 * Called by WD6Sdk.handleBackAction once the logout request succeeds.
 */
package com.wd6.api;

/**
 * 退出游戏回调
 */
public interface ExitCallBack {
    void exit();
}
