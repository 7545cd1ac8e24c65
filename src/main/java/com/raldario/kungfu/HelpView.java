/*
 * Shows the help screen on a SurfaceView. A thread started in surfaceCreated redraws the help
 * picture until surfaceDestroyed sets flag. After the first touch, the help text bitmap is also
 * drawn over the picture. A touch-down inside help_back asks Main's handler to switch to the menu
 * and plays a click sound. The very first touch event is ignored, because isback is still true
 * while it is checked.
 */
package com.raldario.kungfu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.raldario.kungfu.utils.CommonUtils;
import com.raldario.kungfu.utils.ImageFactory;

public class HelpView extends SurfaceView implements SurfaceHolder.Callback,Runnable{
	Main main;
	SurfaceHolder sur=null;
	Canvas canvas=null;
	Bitmap bitmap = null;
	/**
	 * Loop stop signal: set false before the draw thread starts and true when the surface goes
	 * away.
	 */
	boolean flag;
	Thread thread;
	Paint paint;
	Matrix mat;
	/**
	 * Set true in the constructor and cleared at the end of every touch event, so only the first
	 * event skips the back check.
	 */
	boolean isback = false;
	Rect help_back;
	public HelpView(Main m) {
		super(m);	
		this.main = m;
		mat = new Matrix();
		mat.postScale(CommonUtils.getScale_x(), CommonUtils.getScale_y());
		mat.postTranslate(0,0);
		sur=getHolder();
		sur.addCallback(this);
		paint = new Paint();
		paint.setAntiAlias(true);

		// Back button hit area in screen pixels, scaled from design coordinates by CommonUtils.
		help_back = new Rect(CommonUtils.getValues_x(706),CommonUtils.getValues_y(427),CommonUtils.getValues_x(775),CommonUtils.getValues_y(468));
		isback = true;
	}
	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}
	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		flag=false;
		thread = new Thread(this);
		thread.start();
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		flag=true;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch, not only a press on the back button, makes the help text overlay visible from
		// the next frame.
		bitmap = ImageFactory.help_word;

		int x = (int)event.getX();
		int y = (int)event.getY();
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
	
			if(help_back.contains(x, y) && !isback){
				main.handler.sendEmptyMessage(CommonUtils.VIEW_MENU);
				CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
			}				
			break;
		}
		isback = false;
		return true;
	}
	
	@Override
	public void run() {
		while (!flag) {
			long startTime = System.currentTimeMillis();
			try {
				canvas = sur.lockCanvas();
				draw(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (canvas != null){
					sur.unlockCanvasAndPost(canvas);
				}
			}
			int usedTime = (int) (System.currentTimeMillis() - startTime);
			// Busy-waits until 30 ms have passed since the frame began, then sleeps another 30 ms,
			// so each pass takes at least about 60 ms.
			while (usedTime < 30) {
				usedTime = (int) (System.currentTimeMillis() - startTime);
				Thread.yield();
			}
			try {
				Thread.sleep(30);
			} catch (Exception e) { 
				e.printStackTrace();
			}
		}	
	}
	public void draw(Canvas canvas ){
		canvas.drawBitmap(ImageFactory.help_picture, mat, paint);
		if(bitmap != null)
			canvas.drawBitmap(bitmap, mat, paint);
	}
}
