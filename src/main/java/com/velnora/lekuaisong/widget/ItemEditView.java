/*
 * A labelled input row: inflates item_edit_view, which holds a title TextView and an EditText,
 * into this layout. When built with attributes, it applies the itemTitle, itemValue and
 * itemInputType values from XML. getValue returns the typed text trimmed.
 */
package com.velnora.lekuaisong.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnora.lekuaisong.R;

public class ItemEditView extends RelativeLayout {
	private TextView titleView;
	private EditText valueView;
	private View rootView;

	public ItemEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		rootView = inflate(context, R.layout.item_edit_view, this);
		initViews();
		loadAttributes(context, attrs);
	}
	public ItemEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rootView = inflate(context, R.layout.item_edit_view, this);
		// In the layout editor this constructor stops right after inflating, so the view fields
		// stay unset and no attributes are applied.
		if(isInEditMode()){
			return;
		}
		initViews();
		loadAttributes(context, attrs);
	}
	public ItemEditView(Context context) {
		super(context);
		rootView = inflate(context, R.layout.item_edit_view, this);
		// This constructor reads no attributes; title, value and input type stay as the layout
		// defines them.
		initViews();
	}

	private void initViews() {
		titleView = (TextView) rootView.findViewById(R.id.tv_title);
		valueView = (EditText) rootView.findViewById(R.id.tv_value);
	}


	public void setTitle(String title) {
		titleView.setText(title);
	}
	/**
	 * 
	 * 方法描述：设置值内容
	 * 
	 * @param value
	 */
	public void setValue(String value) {
		valueView.setText(value);
	}
	/**
	 * 返回输入框去除首尾空白后的文本.
	 * 
	 * @return
	 */
	public String getValue() {
		// Example: typed text " abc " is returned as "abc"; text that is only spaces gives an
		// empty string.
		return valueView.getText().toString().trim();
	}
	/*
	 * 读取自定义属性
	 * @param context 上下文
	 * @param attrs 属性
	 */
	private void loadAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemEditView);
		
		String title = a.getString(R.styleable.ItemEditView_itemTitle);
		String value = a.getString(R.styleable.ItemEditView_itemValue);
		// The attribute's value is passed straight to setInputType. It defaults to
		// TYPE_CLASS_TEXT, which gives plain text input when itemInputType is absent.
		int inputtype=a.getInt(R.styleable.ItemEditView_itemInputType, EditorInfo.TYPE_CLASS_TEXT);
		
		titleView.setText(title);
		valueView.setText(value);
		valueView.setInputType(inputtype);
		a.recycle();
	}
}
