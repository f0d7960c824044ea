// Stand-in for the AMap search SDK (com.amap.api.services): the checked search error.
package com.amap.api.services.core;

public class AMapException extends Exception {

	public AMapException(String message) {
		super(message);
	}
}
