/*
 * WD6Sdk.updateLevel passes this to GameHelper.updateLevel after changing the stored role.
 */
package com.wd6.api;

/**
 * 角色升级上报回调
 */
public interface UpdateRoleCallBack {
    void success();

    void failed(String msg);
}
