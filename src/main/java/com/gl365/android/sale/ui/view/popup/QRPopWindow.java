/*
 * Builds a full-screen popup for a product and the merchant's QR code, filling text fields and
 * loading both images with Glide. The constructor must run initView, addListener and setWindow in
 * that order. Listeners need the found views, and setWindow needs the inflated root. A long press
 * on the root opens a second dialog that offers to save the llRoot area as an image. The cancel
 * icon closes the popup.
 */
package com.gl365.android.sale.ui.view.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gl365.android.sale.R;
import com.gl365.android.sale.util.DisplayUtil;
import com.gl365.android.sale.util.ImageFactory;
import com.gl365.android.sale.util.ScreenUtils;

public class QRPopWindow extends BasePopWindow {
	private Activity activity;

	private String goodImg;

	private String goodTitle;

	private String goodAttr;

	private String merchantName;

	private String merchantAddress;

	private String qrCodeImg;


	/**
	 * Root of the inflated popup_qr layout; it becomes the popup's content in setWindow.
	 */
	private View conentView;

	private RelativeLayout rlRoot;

	private TextView tvTitle;

	private ImageView ivProduct;

	private TextView tvProductName;

	private TextView tvAttr;

	private TextView tvMerchantName;

	private TextView tvMerchantAddress;

	private ImageView ivQR;

	private ImageView ivCancel;

	/**
	 * Region handed to ImageFactory.saveImage when the user confirms saving.
	 */
	private LinearLayout llRoot;

	/**
	 * The activity is kept separately from the base context because the save dialog and its screen
	 * measurements need an Activity.
	 */
	public QRPopWindow(Activity context, String goodImg, String goodTitle, String goodAttr, String merchantName, String merchantAddress, String qrCodeImg) {
		super(context);
		this.activity = context;
		this.goodImg = goodImg;
		this.goodTitle = goodTitle;
		this.goodAttr = goodAttr;
		this.merchantName = merchantName;
		this.merchantAddress = merchantAddress;
		this.qrCodeImg = qrCodeImg;
		initView();
		addListener();
		setWindow();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root's own layout_ attributes are not applied; the popup
		// size comes from setWindow instead.
		conentView = inflater.inflate(R.layout.popup_qr, null);
		rlRoot = (RelativeLayout) conentView.findViewById(R.id.rlRoot);
		tvTitle = (TextView) conentView.findViewById(R.id.tvTitle);
		ivProduct = (ImageView) conentView.findViewById(R.id.ivProduct);
		tvProductName = (TextView) conentView.findViewById(R.id.tvProductName);
		tvAttr = (TextView) conentView.findViewById(R.id.tvAttr);
		tvMerchantName = (TextView) conentView.findViewById(R.id.tvMerchantName);
		tvMerchantAddress = (TextView) conentView.findViewById(R.id.tvMerchantAddress);
		ivQR = (ImageView) conentView.findViewById(R.id.ivQR);
		ivCancel = (ImageView) conentView.findViewById(R.id.ivCancel);
		llRoot = (LinearLayout) conentView.findViewById(R.id.llRoot);
		tvProductName.setText(goodTitle);
		tvAttr.setText(goodAttr);
		tvMerchantName.setText(merchantName);
		tvMerchantAddress.setText(merchantAddress);
		// Glide loads asynchronously, so both images may appear after the popup is already
		// visible.
		Glide.with(mContext).load(goodImg).into(ivProduct);
		Glide.with(mContext).load(qrCodeImg).into(ivQR);
	}

	private void addListener() {
		rlRoot.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				alertDialog();
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});

		ivCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}


	private void setWindow() {
        this.setContentView(conentView);
		// FILL_PARENT is the older name of MATCH_PARENT, so the popup covers the whole window and
		// relies on its own layout for the visible card.
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// Being focusable and outside-touchable, with a background drawable set, lets a tap
		// outside or the back key dismiss the popup; the transparent drawable keeps the dimming
		// and shape from the layout.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private void alertDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		AlertDialog dialog = builder.create();
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_save_web_img, null);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = activity.getWindowManager().getDefaultDisplay().getWidth();
		// The dialog is shown before setContentView so the custom view replaces the builder's
		// default content. The window is then sized to the screen width minus 40 dp. For example,
		// if dip2px returns 120 px on a 1080 px screen, the dialog is 960 px wide.
		dialog.show();
		dialog.setContentView(view);
		dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(activity)- DisplayUtil.dip2px(activity, 40), ViewGroup.LayoutParams.WRAP_CONTENT);
		Button btConfrim = (Button) view.findViewById(R.id.btConfirm);
		Button btCancel = (Button) view.findViewById(R.id.btCancel);
		btConfrim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving runs on a new thread so that rendering and writing the image stays off
				// the UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						ImageFactory.saveImage(activity, llRoot);
					}
				}).start();
			}
		});
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
