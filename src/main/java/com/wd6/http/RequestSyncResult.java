/*
 * Holds a synchronous request's code, message and typed data; success means the code equals 200.
 */
package com.wd6.http;

/**
 * @Description: 类描述---- 同步请求 返回的结果 泛型表申请结果bean
 */
public class RequestSyncResult<Result> {
	public int code;
	public String msg;
	public Result data;

	/** 成功 */
	public boolean isSuccess() {
		return code == HttpConsts.CODE_SUCCESS;
	}

	@Override public String toString() {
		return " RequestSyncResult: code_"+ code+", msg_"+ msg +", obj_"+ data;
	}
}
