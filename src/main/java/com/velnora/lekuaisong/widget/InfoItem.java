/*
 * A row with a title, a value and a forward arrow, inflated from info_item into this layout. The
 * two constructors that take attributes also apply the title, value and arrow visibility from
 * R.styleable.ItemView. The Context-only one leaves the views as the layout defines them. Callers
 * then change the text and arrow through setters and read the value back trimmed.
 */
package com.velnora.lekuaisong.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnora.lekuaisong.R;

public class InfoItem extends RelativeLayout {

	private TextView titleView;
	private TextView valueView;
	private ImageView arrowView;
	private View rootView;

	public InfoItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflation must come before initViews, since the lookups need the attached children.
		rootView = inflate(context, R.layout.info_item, this);
		initViews();
		loadAttributes(context, attrs);
	}

	/**
	 * 从布局文件中实例化时调用此函数。
	 * 
	 * @param context
	 * @param attrs
	 */
	public InfoItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		rootView = inflate(context, R.layout.info_item, this);
		initViews();
		loadAttributes(context, attrs);
	}

	public InfoItem(Context context) {
		super(context);
		rootView = inflate(context, R.layout.info_item, this);
		initViews();
	}

	private void initViews() {
		titleView = (TextView) rootView.findViewById(R.id.tv_title);
		valueView = (TextView) rootView.findViewById(R.id.tv_value);
		arrowView = (ImageView) rootView.findViewById(R.id.iv_go);
	}
	/**
	 * 
	 * 方法描述：设置标题内容.
	 * 
	 * @param title
	 *            标题
	 */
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
	 * 返回值控件去除首尾空白后的文本.
	 * 
	 * @return
	 */
	public String getText() {
		// Example: a shown value of "  12 km " comes back as "12 km".
		return valueView.getText().toString().trim();
	}
	/**
	 * 
	 * 方法描述：设置前进图标是否显示.
	 * 
	 * @param visibility
	 *            可见性
	 * @see ImageView#setVisibility(int)
	 */
	public void setImageGoVisibility(int visibility) {
		arrowView.setVisibility(visibility);
	}
	private void loadAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
		// Absent attributes give null, and TextView.setText shows null as empty text.
		String title = a.getString(R.styleable.ItemView_itemTitle);
		String value = a.getString(R.styleable.ItemView_itemValue);
		// Indices are positions in R.styleable.ItemView. Index 3 is the arrow's visibility,
		// defaulting to VISIBLE, and index 2 is not read.
		int visible = a.getInt(R.styleable.ItemView_itemArrowVisibility, View.VISIBLE);
		// In the layout editor the attributes are read but not applied to the views.
		if(isInEditMode()){
			return;
		}
		arrowView.setVisibility(visible);
		titleView.setText(title);
		valueView.setText(value);
		a.recycle();
	}

	/**
	 * 
	 * 方法描述：返回显示值的TextView.
	 * 
	 */
	public TextView getContentView() {
		// Exposes the value TextView itself, so callers can style it or attach listeners beyond
		// what setValue offers.
		return valueView;
	}
}
