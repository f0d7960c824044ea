/*
 * Request body pairing the user's sign with the int shop_id.
 */
package com.velnora.lekuaisong.bean;

/**
 * 关注店铺
 */
public class AddFocusRequest {
	public Sign sign;
	public int shop_id;
}
