/*
 * Presents a bottom-anchored dialog that shows a poster received as a base64 data-URL string and
 * lets the user cancel, save it, or share it to WeChat chat, WeChat moments or QQ. The caller
 * constructs it, passes the string to setSrcBeas64, and shows it. setSrcBeas64 stores the payload
 * after the base64, marker in srcBeas64, and every save or share click decodes that string again.
 * Saving writes a bitmap through ImageFactory, while each share first writes the decoded bytes to
 * a time-named PNG in the public DCIM directory and hands that file to SocialShareManager.
 */
package com.gl365.android.sale.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gl365.android.sale.R;
import com.gl365.android.sale.common.Constants;
import com.gl365.android.sale.manager.SocialShareManager;
import com.gl365.android.sale.util.Base64Utils;
import com.gl365.android.sale.util.DisplayUtil;
import com.gl365.android.sale.util.ImageFactory;
import com.gl365.android.sale.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HaibaoDialog extends Dialog implements View.OnClickListener {
    Activity context;
    public ArrayList<Object> list = new ArrayList<>();

    public HaibaoDialog(Activity context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // The theme is set on the dialog's context before setContentView inflates the layout, so
        // the inflated views pick it up.
        getContext().setTheme(R.style.dialog_custom);
        super.setContentView(R.layout.haibao_dialog);

        Window window = getWindow();
        assert window != null;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Constants.SCREEN_WIDTH;
        lp.gravity = Gravity.BOTTOM;
        lp.x = 0;
        // With BOTTOM gravity, y lifts the full-width window 52dp, converted to pixels, above the
        // bottom edge of the screen.
        lp.y = DisplayUtil.dip2px(context, 52f);
        window.setAttributes(lp);

        TextView quxiao = (TextView) findViewById(R.id.quxiao);
        TextView baocunimg = (TextView) findViewById(R.id.baocunimg);
        TextView qqv = (TextView) findViewById(R.id.qqv);
        TextView pengyouquan = (TextView) findViewById(R.id.pengyouquan);
        TextView weixin = (TextView) findViewById(R.id.weixin);
         // This is kept as a field because setSrcBeas64 fills it in after init has finished.
         haibaoimg = (ImageView) findViewById(R.id.haibaoimg);

        quxiao.setOnClickListener(this);
        baocunimg.setOnClickListener(this);
        qqv.setOnClickListener(this);
        pengyouquan.setOnClickListener(this);
        weixin.setOnClickListener(this);
    }

    ImageView haibaoimg;


    public void setSrcBeas64(String src) {
        if (src != null && src.length() > 10) {
            // Only the text after the first base64, marker is kept, so data:image/png;base64,ABCD
            // becomes ABCD. The length check first requires more than ten characters.
            this.srcBeas64 = src.split("base64,")[1];
        } else {
            // Shorter or null input shows a toast and closes the dialog: there is no poster.
            ToastUtil.showShort(context, "海报生成失败");
            dismiss();
            return;
        }
        // The decoded bitmap is only displayed here; later save and share clicks decode the stored
        // string again instead of reusing this bitmap.
        Bitmap bitmap = Base64Utils.base64ToBitmap(srcBeas64);

        haibaoimg.setImageBitmap(bitmap);
    }

    /**
     * Holds the bare base64 payload, without the data-URL prefix; it stays null until setSrcBeas64
     * accepts an input.
     */
    String srcBeas64;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quxiao:
                dismiss();
                break;
            case R.id.baocunimg:
                // The saved image is named gl_ followed by the current time in milliseconds.
                long l1 = System.currentTimeMillis();
                ImageFactory.saveBitmap(context, Base64Utils.base64ToBitmap(srcBeas64), "gl_" + l1, true);
                break;
            case R.id.weixin: {
                // The yyyyMMddHHmmss pattern gives a 14-digit name plus .png inside the public
                // DCIM directory, so the name changes only once per second.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss",
                        Locale.getDefault());
                String fileName = dateFormat.format(new Date()) + ".png";
                File file = new File(Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), fileName);
                List<File> files = new ArrayList<>();
                // If writing the file throws, a toast is shown and break leaves the switch before
                // anything is shared.
                try {
                    Base64Utils.decodeToFile(file.getPath(), srcBeas64);
                } catch (Exception e) {
                    ToastUtil.showShort(context, "海报生成失败");
                    break;
                }
                files.add(file);
                // The written file is shared to WeChat with a final argument of 0; the pengyouquan
                // case below does the same steps but passes 1.
                SocialShareManager.weChatShareImg(context, file, 0);
                break;
            }
            case R.id.pengyouquan: {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss",
                        Locale.getDefault());
                String fileName = dateFormat.format(new Date()) + ".png";
                File file = new File(Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), fileName);
                try {
                    Base64Utils.decodeToFile(file.getPath(), srcBeas64);
                } catch (Exception e) {
                    ToastUtil.showShort(context, "海报生成失败");
                    break;
                }
                SocialShareManager.weChatShareImg(context, file, 1);
                break;
            }
            case R.id.qqv: {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss",
                        Locale.getDefault());
                String fileName = dateFormat.format(new Date()) + ".png";
                File file = new File(Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), fileName);
                try {
                    Base64Utils.decodeToFile(file.getPath(), srcBeas64);
                } catch (Exception e) {
                    ToastUtil.showShort(context, "海报生成失败");
                    break;
                }

                // The QQ case writes the same kind of file and passes it to qqZoneShareImg with
                // false.
                SocialShareManager.qqZoneShareImg(context, false, file);
                break;
            }
        }
    }

}
