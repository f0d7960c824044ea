// Stand-in for xUtils 2 (com.lidroid.xutils): the callback of HttpUtils.send and download, called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Offers no onStart or onCancelled hooks, which the RequestCallBack of xUtils provides as
 * overridable methods with empty bodies.
 */
public abstract class RequestCallBack<T> {

	/** Progress of a download; current of total bytes (total -1 when the length is unknown). */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
