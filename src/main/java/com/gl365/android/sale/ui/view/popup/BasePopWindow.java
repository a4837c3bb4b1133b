/*
 * PopupWindow base that keeps its creating Context in mContext for subclasses.
 */
package com.gl365.android.sale.ui.view.popup;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * 弹窗基类
 */
public class BasePopWindow extends PopupWindow {

	protected Context mContext;

	public BasePopWindow(Context context) {
		super(context);
		this.mContext = context;
	}
}
