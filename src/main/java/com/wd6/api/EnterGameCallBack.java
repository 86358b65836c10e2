/*
 * Callbacks that WD6Sdk.enterGame hands on to GameHelper.enterGame.
 */
package com.wd6.api;

/**
 * 进入游戏回调
 */
public interface EnterGameCallBack {
    void success();

    /** 重试过程中退出游戏 */
    void exit();
}
