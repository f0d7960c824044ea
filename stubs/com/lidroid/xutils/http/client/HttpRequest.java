// Stand-in for xUtils 2 (com.lidroid.xutils): only the HttpMethod names the callers pass to HttpUtils.send.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		/**
		 * Only GET and POST exist here, while the HttpMethod of xUtils also has PUT, DELETE, HEAD,
		 * OPTIONS and others.
		 */
		GET, POST
	}
}
