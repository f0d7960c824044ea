/*
 * Callback that CustomSwitchButton calls after every release, passing a single off flag.
 */
package com.velnora.lekuaisong.widget.listener;

/**
 * CustomSwitchButton 每次松手后回调
 */
public interface OnToggleListener {
	void onToggle(boolean off);
}
