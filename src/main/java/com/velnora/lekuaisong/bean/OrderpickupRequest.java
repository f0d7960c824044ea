/*
 * Signed request that confirms pickup of order id, with the pickup photo reference in pickupimg.
 */
package com.velnora.lekuaisong.bean;

/**
 * 取货拍照确认
 */
public class OrderpickupRequest {
	public Sign sign;
	public String id;
	public String pickupimg;
}
