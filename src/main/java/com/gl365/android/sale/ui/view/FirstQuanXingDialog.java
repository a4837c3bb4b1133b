/*
 * Shows a centered dialog that the back key and outside taps cannot close, and reports which of
 * its two buttons was pressed. The constructor builds the dialog and wires both buttons, so show
 * can follow right away. Either button dismisses the dialog and then calls ResultOnclick.onclick,
 * passing true for okbt or false for nonobt.
 */
package com.gl365.android.sale.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gl365.android.sale.R;
import com.gl365.android.sale.common.Constants;
import com.gl365.android.sale.util.DisplayUtil;

public class FirstQuanXingDialog implements View.OnClickListener {
    private  Context mContext;
    private  Dialog dialog;

    public FirstQuanXingDialog(final Context context, ResultOnclick resultOnclick) {
        this.mContext = context;
        this.resultOnclick = resultOnclick;
        initView();
    }

    private  void initView(){

       // initView runs only from the constructor, so dialog is always null here and this setup
       // runs exactly once per instance.
       if (dialog==null){
           dialog = new Dialog(mContext, R.style.dialog_custom);
           dialog.setContentView(R.layout.first_quanxing_dialog);
           dialog.setCancelable(false);

           Window window = dialog.getWindow();
           assert window != null;
           WindowManager.LayoutParams lp = window.getAttributes();
           lp.width = Constants.SCREEN_WIDTH;
           lp.gravity = Gravity.CENTER;
           lp.x = 0;
           // The window spans Constants.SCREEN_WIDTH and is offset 22dp, converted to pixels, from
           // its centered position.
           lp.y = DisplayUtil.dip2px(mContext, 22f);
           window.setAttributes(lp);
       }

       final TextView nonobtV= (TextView) dialog.findViewById(R.id.nonobt);
        TextView okbtV= (TextView) dialog.findViewById(R.id.okbt);

        nonobtV.setOnClickListener(this);
        okbtV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch dismisses the dialog before it notifies the callback; clicks from views with
        // any other id do nothing.
        switch (v.getId()){
            case R.id.nonobt:
                dialog.dismiss();
               resultOnclick.onclick(false);
                break;
            case R.id.okbt:
                dialog.dismiss();
                resultOnclick.onclick(true);
                break;
        }
    }

    public void show(){
         dialog.show();
    }

    private  ResultOnclick resultOnclick;
    /**
     * This class invokes only onclick; onclickurl is part of the contract but is never called from
     * here.
     */
    public interface ResultOnclick {
        void onclick(boolean sure);
        void onclickurl(String url);
    }
    public void dismiss(){
          dialog.dismiss();
    }
}
