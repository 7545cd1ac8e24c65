/*
 * Draws the hero status screen. It shows the background, the weapon image chosen by
 * CommonUtils.hero_id, and text for level, hp, hurt, money and experience, all read from
 * CommonUtils static fields. A thread started in surfaceCreated redraws each pass until
 * surfaceDestroyed clears flag, so stats changed elsewhere appear on the next frame. A touch-down
 * inside rect, the bottom-right area, finishes the activity.
 */
package com.raldario.kungfu;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.raldario.kungfu.utils.CommonUtils;
import com.raldario.kungfu.utils.ImageFactory;

public class HeroStatusView extends SurfaceView implements SurfaceHolder.Callback,Runnable{
	HeroStatusActivity main;
	public int sleep = 10;
	Matrix mat;
	/**
	 * Keeps the render loop running; surfaceCreated sets it true and surfaceDestroyed sets it
	 * false.
	 */
	boolean flag = true;
	Paint paint = new Paint();
	Rect rect;
	public HeroStatusView(HeroStatusActivity main) {
		super(main);
		this.main = main;
		mat = new Matrix();
		mat.postScale(CommonUtils.getScale_x(), CommonUtils.getScale_y());
		this.getHolder().addCallback(this);
		paint.setColor(Color.CYAN);
		paint.setTextSize(CommonUtils.getValues_y(35));
		paint.setTypeface(CommonUtils.typeFace);
		rect = new Rect(CommonUtils.getValues_x(710),CommonUtils.getValues_y(410),CommonUtils.getValues_x(800),CommonUtils.getValues_y(480));
	}
	public void draw(Canvas canvas) {
		// The matrix is reset each frame because postTranslate accumulates, so without the reset
		// the weapon offset would grow on every redraw.
		mat.reset();
		mat.postScale(CommonUtils.getScale_x(), CommonUtils.getScale_y());
		mat.postTranslate(0, 0);
		canvas.drawBitmap(ImageFactory.herostatus, mat, null);
		// Applied after the scale, so this offset is already in screen pixels. The weapon is drawn
		// with the scale plus this shift, while the text is placed with explicit coordinates.
		mat.postTranslate(CommonUtils.getValues_x(33), CommonUtils.getValues_y(100));
		// hero_id must be a valid index into ui_wuqi.
		canvas.drawBitmap(ImageFactory.ui_wuqi[CommonUtils.hero_id], mat, null);
		canvas.drawText(CommonUtils.level+"", CommonUtils.getValues_x(550), CommonUtils.getValues_y(177), paint);
		canvas.drawText(CommonUtils.hp+"/"+CommonUtils.hp_max, CommonUtils.getValues_x(550), CommonUtils.getValues_y(232), paint);
		canvas.drawText(CommonUtils.hurt +"", CommonUtils.getValues_x(550), CommonUtils.getValues_y(290), paint);
		canvas.drawText(CommonUtils.money +"", CommonUtils.getValues_x(550), CommonUtils.getValues_y(342), paint);
		canvas.drawText(CommonUtils.EXNOW+"/"+CommonUtils.EXMAX, CommonUtils.getValues_x(550), CommonUtils.getValues_y(390), paint);
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int)event.getX();
		int y = (int)event.getY();
		// Only ACTION_DOWN is inspected, so a press in rect closes the screen immediately without
		// waiting for release.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
				if(rect.contains(x, y))
				{
					main.finish();
				}
			break;
		}
		return super.onTouchEvent(event);
	}
	@Override
	public void run() {
		Canvas canvas = null;
		while (true) {
			if (!flag) {
				break;
			}
			long starttime = System.currentTimeMillis();
			// Locking and drawing happen while holding the SurfaceHolder monitor.
			synchronized (getHolder()) {
				try {
					canvas = getHolder().lockCanvas();
					draw(canvas);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (canvas != null)
						getHolder().unlockCanvasAndPost(canvas);
				}
			}
			try {
				// Sleeps 10 ms and then busy-waits until 30 ms have passed since the frame began,
				// so a pass takes at least 30 ms. For example, if drawing takes 25 ms, the sleep
				// pushes the pass to about 35 ms and no yield loop runs.
				Thread.sleep(sleep);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			int usedtime = (int) (System.currentTimeMillis() - starttime);
			while (usedtime < 30) {
					usedtime = (int) (System.currentTimeMillis() - starttime);
					Thread.yield();
				}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		// Set before the thread starts, so the loop's first check does not exit at once when the
		// surface is recreated.
		flag = true;
		
		new Thread(this).start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		flag = false;
		
	}

}
