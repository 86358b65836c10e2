/*
 * WD6Sdk.switchAccount passes this to SwitchAccountMgr.doSwitch after the logout succeeds.
 */
package com.wd6.api;

/**
 * 切换账号回调
 */
public interface SwitchAccountCallBack {
    void finish();
}
