/*
 * Attaches a selection flag to a map-search PoiItem so list rows can be toggled; the flag starts
 * false and the item stays null until set.
 */
package com.norterex.date.model.wrapper;

import com.amap.api.services.core.PoiItem;

/**
 * 为 PoiItem 附加选中状态的包装类
 */
public class PoiItemWrapper {

	private boolean mSelected;
	private PoiItem item;

	public void toggle() {
		mSelected = !mSelected;
	}

	public boolean isSelected() {
		return mSelected;
	}

	public void setSelected(boolean selected) {
		mSelected = selected;
	}

	public PoiItem getItem() {
		return item;
	}

	public void setItem(PoiItem item) {
		this.item = item;
	}

}
