/*
 * Draws a millimetre ruler along the top edge and turns touches into distance readings. onTouch
 * stores finger x positions, the pointer count and the scroll offset, then invalidates. onDraw
 * then draws ticks shifted by that offset, and either one red cursor or two cursors with a double
 * arrow between them, chosen by the pointer count of the last event. Touches in the top 100 px
 * scroll the scale, and touches lower down place cursors.
 */
package com.zalvezo.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

/**
 * 测量尺View，支持单点和两点触摸测距
 */
public class MeasureTapeView extends View implements View.OnTouchListener {

	private Paint paint = null;
	private Paint gra_paint = null;
	private Paint cur_paint = null;
	private Paint cur_gra_paint = null;
	private Paint arrow_paint=null;
	/**
	 * Pixels per millimetre; every conversion between screen x and millimetres divides or
	 * multiplies by it, so it must be non-zero.
	 */
	private float per_mm_px = 0F;
	private float cur_position = 0F;// 测量结果显示位置
	private float slider_rest_px = 0F;
	private int slider_mm = 0;
	/**
	 * How far the scale has been scrolled, in pixels, kept at zero or above; slider_saved_len
	 * holds it between drags so a new drag continues from there.
	 */
	private float slider_len = 0F;
	private float slider_saved_len = 0F;
	private float slider_start_x = 0F;
	private float slider_move_x = 0F;
	private float moveXOfFirst; //第一个动作点的移动位置
	private float moveYOfFirst; //第一个动作点的移动位置
	private float moveXOfSecond; //第二个动作点的移动位置
	

	private DecimalFormat df=new DecimalFormat("#.##");  
	private boolean isDown=false;
	private int eventCount; //点击的个数
	
	public MeasureTapeView(Context context, double per_mm_px, double width) {
		super(context); 
		this.per_mm_px = (float)per_mm_px;
		// Reading text x: 50 px left of centre, e.g. a 720 px wide screen gives 310.
		this.cur_position=((float)width/2)-50.0F;
		paint = new Paint();
		gra_paint = new Paint();
		cur_paint = new Paint();
		cur_gra_paint = new Paint();
		arrow_paint = new Paint();

		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(1);
		
		gra_paint.setColor(Color.BLACK);
		gra_paint.setAntiAlias(true);
		gra_paint.setTypeface(Typeface.DEFAULT_BOLD);
		gra_paint.setTextSize(20);


		cur_paint.setAntiAlias(true);
		cur_paint.setColor(Color.RED);
		cur_paint.setStrokeWidth(1);
		
		cur_gra_paint.setColor(Color.BLACK);
		cur_gra_paint.setAntiAlias(true);
		cur_gra_paint.setTypeface(Typeface.DEFAULT_BOLD);
		cur_gra_paint.setTextSize(45);
		
		arrow_paint.setColor(Color.parseColor("#FF5F5F"));
		arrow_paint.setAntiAlias(true);
		init(context);
	}
		
	private void init(Context context) {
		setOnTouchListener(this);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		initDraw(canvas);
		if(eventCount>=2)
		{
			multiPointTouch(canvas);//两点触摸测距		
		}
		else
		{
			SinglePointTouch(canvas);//单点测距
		}	
	}

	public void initDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (slider_len > 0) {    //获取滑动的长度
				// Splits the scroll into whole millimetres plus a leftover pixel offset: with 12.6
				// px/mm and slider_len 30, slider_mm is 2 and slider_rest_px is 4.8, so the first
				// tick sits 4.8 px left of the edge.
				slider_mm = (int) (slider_len / per_mm_px);
		} else {
			slider_mm = 0; // 未滑动时刻度从0开始
		}
		slider_rest_px = slider_len - (slider_mm * per_mm_px);
		// Draws 100 ticks one millimetre apart: a long tick with a centimetre label every 10 mm, a
		// medium tick every 5 mm, and a short tick otherwise; each label starts two millimetres
		// left of its tick.
		for (int i = 0; i < 100; i++) {
			if ((slider_mm + i) % 10 == 0) {
				canvas.drawLine(i * per_mm_px - slider_rest_px, 0, i * per_mm_px - slider_rest_px, 100, paint);
				canvas.drawText(String.valueOf((i + slider_mm) / 10), (i - 2) * per_mm_px - slider_rest_px, 95, gra_paint);

			} else if ((slider_mm + i) % 5 == 0) {
				canvas.drawLine(i * per_mm_px - slider_rest_px, 0, i * per_mm_px - slider_rest_px, 75, paint);
			} else {
				canvas.drawLine(i * per_mm_px - slider_rest_px, 0, i * per_mm_px - slider_rest_px, 40, paint);
			}
		}
	}
	
	/**
	 * 单点触摸测距
	 * @param canvas
	 */
	private void SinglePointTouch(Canvas canvas)
	{
		
		canvas.drawLine(moveXOfFirst, 0, moveXOfFirst, 600, cur_paint);
		// The reading adds the scroll offset, so a cursor at x 126 with slider_len 30 and 12.6
		// px/mm shows 12.38mm.
		canvas.drawText(df.format((moveXOfFirst + slider_len)
				/ per_mm_px)+"mm",cur_position,270,cur_gra_paint);
	}
	
	
	/**
	 * 两点触摸测距
	 * @param canvas
	 */
	private void multiPointTouch(Canvas canvas)
	{
		float sp_x=0,eo_x=0;  //定义起始点坐标 
		// Orders the two x values so the arrow polygon runs left to right; its heads are 15 px
		// long and span y 6 to 34 around y 20.
		if(moveXOfFirst>moveXOfSecond){
			sp_x=moveXOfSecond;
			eo_x=moveXOfFirst;
		}else{
			sp_x=moveXOfFirst;
			eo_x=moveXOfSecond;
		}
		Path spath = new Path();
		spath.moveTo(sp_x,20); // 此点为多边形的起点
		spath.lineTo(sp_x+15, 6); 
		spath.lineTo(sp_x+15, 12); 
		spath.lineTo(eo_x-15, 12); 
		spath.lineTo(eo_x-15, 6); 
		spath.lineTo(eo_x, 20); 
		spath.lineTo(eo_x-15, 34); 
		spath.lineTo(eo_x-15, 28); 
		spath.lineTo(sp_x+15, 28); 
		spath.lineTo(sp_x+15, 34); 
		spath.lineTo(sp_x, 20); 
		spath.close(); 
		canvas.drawPath(spath, arrow_paint);
		canvas.drawLine(moveXOfFirst, 0, moveXOfFirst, 600, cur_paint);
		canvas.drawLine(moveXOfSecond, 0, moveXOfSecond, 600, cur_paint);
		// Only the gap between the two cursors counts, so the scroll offset is not added here.
		canvas.drawText(df.format(Math.abs(moveXOfSecond-moveXOfFirst)
				/ per_mm_px)+"mm",cur_position,270,cur_gra_paint);
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		// Stored for onDraw, which picks one or two cursors from it.
		eventCount=event.getPointerCount();
		// getAction() is compared as a whole value, so a second finger's position is taken up
		// through the move events that follow.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			 moveYOfFirst = event.getY(0);
			 if(moveYOfFirst>100)  //距屏幕顶端100 px以下用于标记，以上用于滑动刻度
			 {
				 moveXOfFirst = event.getX(0);
				 
				 isDown=!isDown; 
				 if(eventCount>=2){
					 moveXOfSecond=event.getX(1);
				 }
				
			 }
			 else
			 {
				 slider_start_x = event.getX(0);
			 }
			invalidate();
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			moveYOfFirst = event.getY(0);
			 if(moveYOfFirst>100)  //距屏幕顶端100 px以下用于标记，以上用于滑动刻度
			 {
				 moveXOfFirst = event.getX(0);
				 if(eventCount>=2){
					 moveXOfSecond=event.getX(1);
				 }
			 	}
			 else
			 {
				 slider_move_x = event.getX(0);
				 // Dragging left scrolls forward: with 30 saved, pressing at x 200 and moving to
				 // 150 gives 80; a negative result is clamped so the scale never goes before 0.
				 slider_len = (slider_saved_len + slider_start_x) - slider_move_x; 
				 if (slider_len < 0)
						slider_len = 0F;
			 }
			 invalidate();
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The offset is saved only when one finger was down, so the next drag starts from it.
			if(eventCount<2)
			{
				isDown=!isDown;
				slider_saved_len = slider_len;
			}
		}

		return true;
	}
	 
}
