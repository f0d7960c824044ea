/*
 * Settings-style row that inflates a layout with an icon and a title into itself. The two-argument
 * constructor also fills them from the itemTitle and itemIcon XML attributes.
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

/**
 * 个人中心条目控件
 * 
 */
public class IndividualCenterItem extends RelativeLayout {
	private TextView titleView = null;
	private int iconResId = 0;
	private ImageView iconView = null;
	private CharSequence titleText = null;
	
	public IndividualCenterItem(Context context) {
		super(context);
		initView();
	}
	public IndividualCenterItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		// 读取标题、图标属性
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndividualCenterItem);
		// A missing title attribute yields null, which skips setText below. A missing icon yields
		// resource id 0.
		titleText = a.getText(R.styleable.IndividualCenterItem_itemTitle);
		iconResId = a.getResourceId(R.styleable.IndividualCenterItem_itemIcon, 0);
		// In the layout editor the constructor stops here, leaving icon and title as the layout
		// defines them.
		if(isInEditMode()){
			return;
		}
		setImageView(iconResId);
		if (null != titleText) {
			setText(titleText.toString());
		}
		a.recycle();
	}
	
	public IndividualCenterItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	/**
	 * Passing this as the parent attaches the inflated children to this view, so the lookups below
	 * find them.
	 */
	private void initView() {
		View root = View.inflate(getContext(), R.layout.individual_center_item, this);
		iconView = (ImageView) root.findViewById(R.id.individual_center_item_img);
		titleView = (TextView) root.findViewById(R.id.individual_center_item_name);
	}
	public void setImageView(int resId) {
		iconView.setImageResource(resId);
	}
	public void setText(String content) {
		titleView.setText(content);
	}

}
