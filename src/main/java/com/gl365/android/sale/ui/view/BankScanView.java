package com.gl365.android.sale.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.gl365.android.sale.R;
import com.gl365.android.sale.util.DisplayUtil;

/**
 * 银行卡扫描自定义view
 */
public class BankScanView extends View{
	
	private Paint paint;
	private Context mContext;
	private Rect mlineRect;
	private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
	private Drawable lineDrawable;
	/**
	 * Offset in pixels of the scan line below the guide's top edge. onDraw resets it to 0 once it
	 * nears the bottom edge.
	 */
	private int lineStep =0;
	
	private String tipText;
	private int fontSize =40;
	private int view_width;
	private int view_height;
	
	private Rect guid;
	
	public BankScanView(Context context) {
		super(context);
		mContext = context;
		initView(mContext);
	}
	
	public BankScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(mContext);
	}

	public BankScanView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		initView(mContext);
	}

	private void initView(Context context){
		paint = new Paint();
		mlineRect = new Rect();
		Bitmap lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qrcode_scan_line);
		lineDrawable = new BitmapDrawable(lineBitmap);

		// Must be set before initSize runs, because initSize divides by its length.
		tipText = "（请将银行卡放入框内，可自动扫描）";
		
		initSize(mContext);
		
		// Example with a 1080x1920 display: left 54, top 384, right 1026, and width 972 * 0.63084
		// = 613 after truncation, so bottom is 384 + 613 = 997.
		guid = new Rect(view_width*5/100 , view_height/5 , view_width*95/100, view_height/5 + (int)( view_width*90/100 * 0.63084f));
		
	}

	private void initSize(Context context) {
		
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
       wm.getDefaultDisplay().getSize(size);
       view_width = size.x;
       view_height = size.y;
        
       // Example: 1080 * 3 / 5 = 648, and the 17-character hint gives 648 / 17 = 38 in integer
       // division.
       fontSize = view_width*3/5/tipText.length(); //动态计算  
	}

	public void invalideView(int mOrientation) {
		this.mOrientation = mOrientation;
		this.invalidate();
	}

	/**
	 * Returns the same Rect instance that onDraw uses, not a copy.
	 */
	public Rect getGuide(){
		return guid;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect frame = guid;
		if(frame==null){
			return;
		}else{
			// The line moves 5 px per frame. When it gets within 4 px of the bottom, this frame
			// draws no line and the next frame starts again from the top. For example, with a 613
			// px guide it is drawn while lineStep < 609.
			lineStep +=5;
			if (lineStep < frame.bottom - frame.top - 4){
				//画扫描线
				canvas.save();
				// The line is a 4 px tall strip stretched across the full guide width.
				mlineRect.set(frame.left, frame.top + lineStep, frame.right,
						frame.top + 4 + lineStep);
				lineDrawable.setBounds(mlineRect);
				lineDrawable.draw(canvas);
				canvas.restore();
				
			}else{
				lineStep = 0;
			}
			
			//画遮罩
			int width = canvas.getWidth();
			int height = canvas.getHeight();
			int round_line = 5; //四角线宽
			// Each corner bracket is two bars, each round_line (5) px thick and 1/20 of the guide
			// width long; for example, a 972 px wide guide gives 48 px.
			int roundLenght = (frame.right- frame.left)/20; //圆角长度
			
			canvas.save();
			
			paint.setColor(Color.parseColor("#80000000"));
			// These four rectangles cover everything outside the frame. The +1 offsets leave the
			// frame's right and bottom edge pixels unmasked.
			canvas.drawRect(0, 0, width, frame.top, paint);//框上方
			canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);//框左方
			canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);//框右方
			canvas.drawRect(0, frame.bottom + 1, width, height, paint);//框下方
			paint.setColor(Color.parseColor("#4291F0"));
			// Each corner is a horizontal bar and a vertical bar that share the corner point.
			canvas.drawRect(frame.left, frame.top, frame.left + roundLenght + 1, frame.top + round_line + 1, paint);//左上
			canvas.drawRect(frame.left, frame.top, frame.left + round_line + 1, frame.top + roundLenght + 1, paint);

			canvas.drawRect(frame.right - roundLenght, frame.top, frame.right + 1, frame.top + round_line + 1, paint);//右上
			canvas.drawRect(frame.right - round_line, frame.top, frame.right + 1, frame.top + roundLenght + 1, paint);

			canvas.drawRect(frame.left, frame.bottom - round_line, frame.left + roundLenght + 1, frame.bottom + 1, paint);//左下
			canvas.drawRect(frame.left, frame.bottom - roundLenght, frame.left + round_line + 1, frame.bottom + 1, paint);

			canvas.drawRect(frame.right - roundLenght, frame.bottom - round_line, frame.right + 1, frame.bottom + 1, paint);//右下
			canvas.drawRect(frame.right - round_line, frame.bottom - roundLenght, frame.right + 1, frame.bottom + 1, paint);

			if(tipText!=null){
				paint.setTextAlign(Paint.Align.CENTER);//设置居中
				paint.setColor(Color.parseColor("#FFFFFF"));
				paint.setTextSize(DisplayUtil.sp2px(mContext, 12));
				
				// Moves the origin to the horizontal center of the guide, 60 px below its bottom.
				// With Align.CENTER, drawing at (0,0) then centers the hint under the frame.
				canvas.translate(frame.left+frame.width()/2,frame.top+frame.height()+60);
				canvas.drawText(tipText,0,0,paint);
			}
			
			// Requests the next frame in 10 ms, limited to the guide rectangle. This
			// self-scheduling is what moves the scan line.
			postInvalidateDelayed(10, frame.left, frame.top, frame.right, frame.bottom);
		}
		
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
	       return super.onTouchEvent(event);
	}
	
}
