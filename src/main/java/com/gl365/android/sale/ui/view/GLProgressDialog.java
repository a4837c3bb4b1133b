/*
 * A ProgressDialog the back key cannot dismiss; setTips sets its message, and the caller must call
 * dismiss.
 */
package com.gl365.android.sale.ui.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 带提示文字的加载框
 */
public class GLProgressDialog extends ProgressDialog {

    public GLProgressDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    public void setTips(String tips) {
        setMessage(tips);
    }
}
