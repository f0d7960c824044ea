package com.velnora.lekuaisong;

/**
 * Attribute arrays read by the custom widgets (InfoItem, ItemEditView, IndividualCenterItem).
 * They are the arrays aapt builds from res/values/attrs.xml, whose entries come in the index order
 * the widgets read.
 */
public final class StyleableAttrs {
	/** 0 itemTitle, 1 itemValue, 2 itemInputType (not read by InfoItem), 3 itemArrowVisibility. */
	public static final int[] ItemView = R.styleable.ItemView;
	/** 0 itemTitle, 1 itemValue, 2 itemInputType. */
	public static final int[] ItemEditView = R.styleable.ItemEditView;
	/** 0 itemTitle, 1 itemIcon. */
	public static final int[] IndividualCenterItem = R.styleable.IndividualCenterItem;

	private StyleableAttrs() {
	}
}
