/*
 * Shared constants for the request layer: short keys written into request parameter maps, field
 * names read back from response bodies, error markers, the success code and the two service base
 * URLs. It also has one helper that decides from a response code and message whether the login
 * token was rejected. Params in this package builds its map from the PARAMS_ keys and prefixes
 * request paths with HOST_PASSPORT or HOST_PAY. Both hosts are read from system properties once,
 * when the class loads, so setting wd6.passport or wd6.pay after that has no effect. Nothing here
 * is mutable.
 */
package com.wd6.http;

import android.text.TextUtils;

/**
 * @Description: 类描述----HttpRequest 内部使用 常量
 */
public class HttpConsts {
	/** json解析异常 */
	public static final String ERROR_JSON_EXCEPTION = "error_json_exception";
	/** 返回结果异常 */
	public static final String ERROR_RESPONSE_NULL = "error_response_null";
	/** 返回结果的result异常 */
	public static final String ERROR_RESPONSE_RESULT_NULL = "error_response_result_null";
	/** token 无效 */
	public static final String ERROR_MSG_TOKEN_INVALID = "[206]";
	/** 接口未知错误,接收参数失败 */
	public static final String ERROR_CODE_PARAMS_VALID = "未知错误,接收参数失败(120)";
	/** 成功 */
	public static final int CODE_SUCCESS = 200;

	/** 拼接字符串 */
	public static final String STR_SPLICE_SYMBOL = "&";
	/** 等于操作符 */
	public static final String STR_EQUAL_OPERATION = "=";

	/* sdk数据部分 -------------start--------------------------------- */
	/** 账号部分, 系统属性 wd6.passport 可指向其他主机 */
	public static final String HOST_PASSPORT = System.getProperty("wd6.passport", "https://passport-sdk.6dwan.com/");
	/** 支付部分, 系统属性 wd6.pay 可指向其他主机 */
	public static final String HOST_PAY = System.getProperty("wd6.pay", "https://pay-sdk.6dwan.com/");

	/* sdk数据部分 --------------end-------------------------------------- */

	/** 填写渠道user id */
	public final static String PARAMS_CHANNEL_USER_ID = "cu";
	/** 来源渠道id */
	public final static String PARAMS_SOURCE_ID = "sid";
	/** 游戏版本号 */
	public final static String PARAMS_GAME_VERSION = "gv";
	/** 用户id */
	public final static String PARAMS_USER_ID = "ui";
	/** 用户名 */
	public final static String PARAMS_USER_NAME = "un";
	/** 用户密码 */
	public final static String PARAMS_PASSWORD = "pw";

	/** sdk订单 */
	public final static String PARAMS_SDK_ORDER = "so";
	/** 无密码登陆 自动登陆 */
	public final static String PARAMS_AUTO_TOKEN = "at";
	/** 用户类型 */
	public final static String PARAMS_USER_TYPE = "ut";
	/** 游戏id */
	public final static String PARAMS_GAME_ID = "g";
	/** 游戏渠道id */
	public final static String PARAMS_PLATFORM_ID = "pf";
	/** sdk版本号 */
	public final static String PARAMS_SDK_VERSION = "v";
	/** 时间戳 */
	public final static String PARAMS_TIMESTAMP = "ts";
	/** 签名 */
	public final static String PARAMS_SIGNATURE = "sn";
	/** 登录token */
	public final static String PARAMS_TOKEN = "t";
	/** 会话id */
	public final static String PARAMS_SESSION_ID = "ssid";
	/** 服务器 ID */
	public final static String PARAMS_SERVER_ID = "si";
	/** 第三方账号 */
	public final static String PARAMS_THIRD_ACCOUNT = "ta";
	/** 第三方平台类型 */
	public final static String PARAMS_THIRD_PLATFORM = "tp";
	/** 第三方AccessToken */
	public final static String PARAMS_THIRD_ACCESS_TOKEN = "tat";
	/** 设备码 */
	public final static String PARAMS_DEVICE_NO = "dn";
	/** 授权码授权 */
	public final static String PARAMS_AUTH_CODE = "ac";
	/** 设备ID */
	public final static String PARAMS_DEVICE_ID = "di";
	/** IMEI */
	public final static String PARAMS_IMEI = "im";
	/** SIM卡序列号 */
	public final static String PARAMS_SERIAL_NUMBER = "ssn";
	/** AndroidID */
	public final static String PARAMS_ANDROID_ID = "ai";

	/** 角色id */
	public final static String PARAMS_ROLE_ID = "ri";
	/** 服务器号 */
	public final static String PARAMS_CP_SID = "ps";
	/** 服务器名 */
	public final static String PARAMS_CP_S_NAME = "pn";
	/** 角色id */
	public final static String PARAMS_CP_ROLE_ID = "cr";
	/** 角色昵称 */
	public final static String PARAMS_ROLE_NAME = "rn";
	/** 角色等级 */
	public final static String PARAMS_ROLE_LEVEL = "rl";
	/** 扩展参数 */
	public final static String PARAMS_GAME_EXTRA = "ge";

	/** 支付方式 */
	public final static String PARAMS_PAY_TYPE = "pt";
	/** 游戏商品 */
	public final static String PARAMS_GAME_PRODUCT = "gp";
	/** 支付金额 */
	public final static String PARAMS_GAME_MONEY = "gm";

	/** CP订单号 */
	public final static String PARAMS_CP_ORDER_NO = "co";

	/** 经度 */
	public final static String PARAMS_LONGITUDE = "lg";
	/** 纬度 */
	public final static String PARAMS_LATITUDE = "la";
	/** 所在城市 */
	public final static String PARAMS_CITY = "pos";

	/** 绑定手机 */
	public final static String PARAMS_BIND_PHONE = "bm";

	/** 手机类型 */
	public final static String PARAMS_MOBILE_TYPE = "mt";
	/** 运营商 */
	public final static String PARAMS_OPERATOR = "no";
	/** 网络方式 */
	public final static String PARAMS_NETWORK_TYPE = "nw";

	/** 埋点数据 */
	public final static String PARAMS_BURY_DATA = "bd";

	/** 余额 */
	public final static String PARAMS_USER_WALLET = "uw";
	/** 邮箱 */
	public final static String PARAMS_EMAIL = "e";
	/** 密保问题答案 */
	public final static String PARAMS_QUESTION_ANSWER = "qa";

	/** H5 打包传内容时候 上传到服务器用的hash值 */
	public final static String PARAMS_H5_HASH = "hh";
	/** H5 打包传内容 */
	public final static String PARAMS_H5_FILE = "hf";

	/** 获取消息id */
	public final static String PARAMS_MSG_ID = "mi";

	/** 消息图片类型 */
	public final static String PARAMS_MSG_IMG_TYPE = "mit";

	/** 消息已读id */
	public final static String PARAMS_MSG_READ_ID = "mid";

	/** 发放奖励ID */
	public static final String PARAMS_REWARD_ID = "rwi";

	/** 优惠券编码 */
	public static final String PARAMS_COUPON_CODE = "cpc";

	/** 优惠券的优惠面额 */
	public static final String PARAMS_COUPON_AMT = "cpa";

	/** 订单金额 */
	public static final String PARAMS_ORDER_AMT = "oa";

	/** 是否使用silver */
	public static final String PARAMS_NEED_SILVER = "ns";

	/** 是否使用chb */
	public static final String PARAMS_NEED_CHB = "nc";

	/** 支付方式字段版本 */
	public static final String PARAMS_PAY_TYPE_VERSION = "ptv";

	/**
	 * The request keys "ra" and "fr" work like the short keys above: the server expects the exact
	 * strings, so changing a value breaks every request that sends it.
	 */
	public static final String PARAMS_RETURN_ACCOUNT = "ra";

	public static final String PARAMS_FROM = "fr";

	/** =============================== POST请求参数 ====================== */
	public final static String POST_PARAMS_DATA = "data";
	/* =============================== 返回值 ====================== */
	public final static String RESULT_PARAMS_DATA = "data";
	/** 获取结果-消息 */
	public final static String RESULT_PARAMS_MSG = "msg";
	/** 获取结果-编码 */
	public final static String RESULT_PARAMS_CODE = "code";
	/** 获取结果-版本号 */
	public final static String RESULT_PARAMS_VERSION_CODE = "version_code";
	/** 获取结果-H5 URL */
	public final static String RESULT_PARAMS_H5_URL = "h5_url";
	/**
	 * The response field names "chd" and "chb" are used as they stand; a key that differs from the
	 * server's JSON field by even one character will not match.
	 */
	public final static String RESULT_PARAMS_CHD = "chd";
	public final static String RESULT_PARAMS_CHB = "chb";
	/** 验证邮箱 */
	public final static String RESULT_PARAMS_EMAIL = "email";

	/** 游戏更新-下载地址 */
	public final static String RESULT_PARAMS_GAME_UPDATE_URL = "apk_url";

	/** 游戏更新-描述 */
	public final static String RESULT_PARAMS_GAME_UPDATE_CONTENT = "version_state";

	/** 获取结果-手机号 */
	public final static String RESULT_PARAMS_MOBILE = "mobile";
	/**
	 * Response field name under which an RSA private key value is returned; only the field name is
	 * stored here, never any key material.
	 */
	public final static String RESULT_PARAMS_RSA_PRIVATE = "rsa_private";

	/** 回调地址 **/
	public final static String RESULT_PARAMS_NOTIFY_URL = "notify_url";
	/** sdk订单号 */
	public final static String RESULT_PARAMS_SDK_ORDER_NO = "sdk_orderno";

	/**
	 * Field names of a user record in a response. Several look alike (passwd and psw, token and
	 * token_id, userid and username) but are distinct keys, so use the one the endpoint actually
	 * returns.
	 */
	public final static String RESULT_PARAMS_USER_ID = "userid";
	public final static String RESULT_PARAMS_NICK_NAME = "nickname";
	public final static String RESULT_PARAMS_USER_NAME = "username";
	public final static String RESULT_PARAMS_TOKEN_ID = "token_id";
	public final static String RESULT_PARAMS_PASSWORD = "passwd";
	public final static String RESULT_PARAMS_PSW = "psw";
	public final static String RESULT_PARAMS_TOKEN = "token";
	public final static String RESULT_PARAMS_SESSION_ID = "session_id";
	public final static String RESULT_PARAMS_AUTO_TOKEN = "auto_token";
	public final static String RESULT_PARAMS_ACCOUNT_FACE = "accountface";
	public static final String RESULT_PARAMS_AUTH_IDENTITY = "auth_identity";
	public static final String RESULT_PARAMS_IDENTITY_TYPE = "identity_type";
	public static final String RESULT_PARAMS_PAY_IDENTITY = "pay_identity_type";
	public static final String RESULT_PARAMS_TN = "tn";
	public static final String RESULT_PARAMS_SILVER = "silver";

	public static final String RESULT_PARAMS_MSG_ID = "msg_id";
	public static final String RESULT_PARAMS_MSG_TYPE = "msg_type";
	public static final String RESULT_PARAMS_MSG_CONTENT = "msg_content";
	public static final String RESULT_PARAMS_MSG_LINK = "msg_link";
	public static final String RESULT_PARAMS_MSG_SHOW_TYPE = "msg_show_type";
	public static final String RESULT_PARAMS_MSG_EXPIRE_TIME = "msg_expire_time";
	public static final String RESULT_PARAMS_IMG_URL = "img_url";
	public static final String RESULT_PARAMS_IMG_LINK = "img_link";

	public static final String RESULT_PARAMS_IS_BIND_PHONE = "is_bind_mobile";
	public static final String RESULT_PARAMS_USER_FLAG = "user_flag";
	public static final String RESULT_PARAMS_ROLE_ID = "role_id";
	public static final String RESULT_PARAMS_SERVER_ID = "server_id";

	/** 密保问题ID */
	public static final String RESULT_PARAMS_QID = "qid";

	/** 支付列表顺序 */
	public static final String RESULT_PARAMS_PAY_SORT = "pay_sort";
	public static final String RESULT_PARAMS_PARTNER = "partner";
	public static final String RESULT_PARAMS_SELLER = "seller";

	/**
	 * Treats a response as a rejected token when the code is 206 or the message starts with
	 * ERROR_MSG_TOKEN_INVALID; either one alone is enough. Examples: (206, null) gives true, (200,
	 * "[206] expired") gives true, and (500, "error 206") gives false because the marker must be
	 * at the very start.
	 */
	public static boolean isTokenInvalid(int code, String msg) {
		boolean isTokenInValid = false;
		// TextUtils.isEmpty is true for both null and "", so startsWith is never called on a null
		// message.
		if (!TextUtils.isEmpty(msg)) {
			isTokenInValid = msg.startsWith(HttpConsts.ERROR_MSG_TOKEN_INVALID);
		}
		// The numeric check does not depend on msg, so a 206 code counts even when the message is
		// null or empty.
		return code == 206 || isTokenInValid;
	}
}
