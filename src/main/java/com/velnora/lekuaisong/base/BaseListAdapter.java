/*
 * A null list reports zero rows. Item ids are the row positions, so they change when rows shift.
 * Subclasses still supply getView.
 */
package com.velnora.lekuaisong.base;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，条目数与条目取自构造时传入的列表
 */
public abstract class BaseListAdapter extends BaseAdapter {
	private List list;

	public BaseListAdapter(List list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
