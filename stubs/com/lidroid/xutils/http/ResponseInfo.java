// Stand-in for xUtils 2 (com.lidroid.xutils): the result handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

/**
 * Carries only the result, while the ResponseInfo of xUtils also exposes the reply's status code,
 * headers and content length.
 */
public class ResponseInfo<T> {

	public T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
