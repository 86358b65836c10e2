/*
 * Plain record of a locally saved login: user name, password and auto-login token.
 */
package com.wd6.moduel.login;

/**
 * 本地保存的登录账号
 */
public class LoginUserInfo {
    public String userName;
    public String passwd;
    public String autoToken;
}
