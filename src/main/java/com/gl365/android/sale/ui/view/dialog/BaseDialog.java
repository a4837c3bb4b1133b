/*
 * Base for full dialogs. Subclasses give a layout id, findView and initVariable, and onCreate
 * calls them in that order after setting the content view, so initVariable can use the views
 * found. Subclasses also implement onClick, and can override canceledOnTouchOutside, which
 * defaults to true.
 */
package com.gl365.android.sale.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.gl365.android.sale.R;

/**
 * 弹框基类：子类给出布局，创建时依次 findView、initVariable
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

	public BaseDialog(Context context) {
		super(context, R.style.dialog_custom);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this must
		// stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayoutResId());
		setCanceledOnTouchOutside(canceledOnTouchOutside());
		findView();
		initVariable();
	}

	protected abstract int getLayoutResId();

	protected abstract void findView();

	protected abstract void initVariable();

	protected boolean canceledOnTouchOutside() {
		return true;
	}
}
