/*
 * Pairs one view with data binding: subclasses build the view in initView and fill it in bindData.
 */
package com.velnora.lekuaisong.base;

import android.content.Context;
import android.view.View;

/**
 * 持有一个视图并可绑定数据的基类
 * 
 */
public abstract class BaseViewHolder {

	protected View view;

	public BaseViewHolder(Context context) {
		// Runs inside the superclass constructor, before subclass field initialisers, and must
		// assign view.
		initView(context);
	}

	protected abstract void initView(Context context);

	public abstract void bindData(Object data);

	public View getView() {
		return view;
	}

}
