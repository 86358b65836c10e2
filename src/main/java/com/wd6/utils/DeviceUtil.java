/*
 * Device and account helpers. The MAC getters try different sources (WifiManager, the wlan0
 * interface, the wlan0 sysfs file, any interface), and each returns null rather than throwing.
 * Every MAC passes through checkMac, which drops empty, placeholder and all-zero values, so
 * callers can try the sources in turn until one is non-null. The remaining methods give the time
 * in seconds, the SIM operator code, a fresh device number, random credentials, and keyboard
 * hiding.
 */
package com.wd6.utils;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * 设备信息工具
 */
public class DeviceUtil {
    private static final String TAG = DeviceUtil.class.getSimpleName();

    /**
     * 系统不给出真实地址时返回的占位 MAC
     */
    private static final String FAKE_MAC = "02:00:00:00:00:00";

    private static final Random RANDOM = new Random();

    /**
     * 当前时间戳（秒）
     */
    public static int getUnixTimestamp() {
        // Milliseconds are divided by 1000 and then cast to int, truncating toward zero.
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * 运营商编号（MCC+MNC），取不到时为空串
     */
    public static String getOperators(Context ctx) {
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String op = tm.getSimOperator();
                // An empty string replaces null, and it is also returned when the service is
                // missing or throws.
                return op == null ? "" : op;
            }
        } catch (Exception e) {
            LogUtil.errorLog(TAG, "getOperators:" + e.getMessage());
        }
        return "";
    }

    /**
     * 通过 WifiManager 获取 MAC
     */
    public static String getWifiManagerMac(Activity activity) {
        try {
            // The application context is used for the Wi-Fi service rather than the activity
            // itself.
            WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm == null) {
                return null;
            }
            WifiInfo info = wm.getConnectionInfo();
            if (info == null) {
                return null;
            }
            // The system may report the placeholder address here; checkMac turns that into null.
            return checkMac(info.getMacAddress());
        } catch (Exception e) {
            LogUtil.errorLog(TAG, "getWifiManagerMac:" + e.getMessage());
            return null;
        }
    }

    /**
     * 通过网卡 wlan0 获取 MAC
     */
    public static String getWlan0Mac() {
        try {
            // A device with no interface named wlan0 yields null.
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            if (ni == null) {
                return null;
            }
            return checkMac(formatMac(ni.getHardwareAddress()));
        } catch (Exception e) {
            LogUtil.errorLog(TAG, "getWlan0Mac:" + e.getMessage());
            return null;
        }
    }

    /**
     * 读取 /sys/class/net/wlan0/address 获取 MAC
     */
    public static String getWlan0FileMac() {
        return checkMac(FileUtil.readTxtFile("/sys/class/net/wlan0/address"));
    }

    /**
     * 任一网卡的硬件地址
     */
    public static String getAnyInterfaceMac() {
        try {
            // Interfaces are tried in the order the system lists them, and the first valid address
            // wins.
            List<NetworkInterface> list = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : list) {
                // Interfaces whose hardware address is null or empty become null in formatMac and
                // are skipped.
                String mac = checkMac(formatMac(ni.getHardwareAddress()));
                if (mac != null) {
                    return mac;
                }
            }
        } catch (Exception e) {
            LogUtil.errorLog(TAG, "getAnyInterfaceMac:" + e.getMessage());
        }
        return null;
    }

    private static String formatMac(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            // Each byte becomes two lowercase hex digits joined by colons; for example {0x1A,
            // 0x2B} gives "1a:2b".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * 空值、占位地址、全零地址都视为无效，返回 null
     */
    private static String checkMac(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        // The value is trimmed because the sysfs file and other sources may carry surrounding
        // whitespace.
        mac = mac.trim();
        // The placeholder is compared ignoring case, but the all-zero form only matches exactly as
        // written.
        if (mac.isEmpty() || FAKE_MAC.equalsIgnoreCase(mac) || "00:00:00:00:00:00".equals(mac)) {
            return null;
        }
        return mac;
    }

    /**
     * 生成新的设备号
     */
    public static String getDeviceNo(Context ctx) {
        // Each call returns a new random 32-character hex string, so callers that need a stable
        // number must store it.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void hideSoftInput(Context ctx, View view) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // The window token comes from the view. A null view or a missing service does nothing.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 随机用户名："wd" + 8位数字（10位，不是手机号）
     */
    public static String getRandomUserName() {
        StringBuilder sb = new StringBuilder("wd");
        for (int i = 0; i < 8; i++) {
            // Each of the eight digits is 0–9, so names run from "wd00000000" to "wd99999999".
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * 随机6位数字密码
     */
    public static String getRandomSixNum() {
        // The value is zero-padded to six digits; for example 4321 gives "004321". Locale.US keeps
        // the digits ASCII.
        return String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
    }
}
