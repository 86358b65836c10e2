/*
 * Checks only the shape of the input, and each check returns false for null.
 */
package com.wd6.utils;

/**
 * 输入格式校验
 */
public class VerifyFormatUtil {

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean isPhoneNum(String str) {
        // matches must cover the whole string, so a 1 followed by exactly ten digits passes, while
        // eleven digits after the 1 or a leading space fail.
        return str != null && str.matches("1\\d{10}");
    }

    /**
     * 用户名：5-12位
     */
    public static boolean verifyUserName(String userName) {
        // Both bounds are inclusive: 5 and 12 characters pass, 4 and 13 fail.
        return userName != null && userName.length() >= 5 && userName.length() <= 12;
    }

    /**
     * 密码：6-16位
     */
    public static boolean verifyPassWord(String passWord) {
        return passWord != null && passWord.length() >= 6 && passWord.length() <= 16;
    }
}
