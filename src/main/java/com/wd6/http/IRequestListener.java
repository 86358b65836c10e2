package com.wd6.http;

/**
 * @Description: 类描述---- 请求结果回调 泛型表结果bean
 */
public interface IRequestListener<T> {
	void success(T result);

	void failed(int code, String msg);
}
