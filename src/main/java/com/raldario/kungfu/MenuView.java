/*
 * Title menu on a SurfaceView, with three drawing states. Until CommonUtils.isToStart is set, an
 * animated start prompt fills menuBtn[0]. After that, buttons 1 to 7 are drawn, and touches route
 * through Main's handler, another activity, the games list or exitGame. When a new game begins,
 * juqing mode types the lines of CommonUtils.juqing one character at a time and then moves to the
 * map. The render thread is tied to the surface through create and destroy. draw advances the
 * timers on that thread, while onTouchEvent changes the same fields on the UI thread.
 */
package com.raldario.kungfu;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.cmgame.billing.api.GameInterface;

import com.raldario.kungfu.utils.CommonUtils;
import com.raldario.kungfu.utils.ImageFactory;

//欢迎界面
public class MenuView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {
	Main main;
	Matrix mat;
	/**
	 * Hit areas in screen pixels. Indices 1 and 2 share one area: draw shows one of them depending
	 * on CommonUtils.newStart, and touches route both to the same case.
	 */
	Rect[] menuBtn = new Rect[8];
	int sleepSpan = 10;
	/**
	 * Current start-prompt animation frame, advanced every 300 ms measured from time.
	 */
	int frameID = 0;
	long time = 0;
	/**
	 * Time the last story character was revealed; a new character is added every 80 ms.
	 */
	long timejuqing = 0;
	boolean flag;
	Paint paint = new Paint();
	boolean juqing = false;
	/**
	 * juqingid counts the characters shown on story line textid.
	 */
	int juqingid = 0;
	int  textid = 0;
	Rect rect_juqing;

	public MenuView(Main m) {
		super(m);
		this.main = m;
		mat = new Matrix();
		mat.postScale(CommonUtils.getScale_x(), CommonUtils.getScale_y());
	
		juqingid = 0;
		juqing = false;
		paint.setColor(Color.WHITE);
		paint.setTypeface(CommonUtils.typeFace);
		textid = 0;
		paint.setTextSize(CommonUtils.getValues_x(25));
		this.getHolder().addCallback(this);
		// y is added to every button top and bottom, so changing it shifts the whole column.
		int y = CommonUtils.getValues_y(0);
		menuBtn[0] = new Rect(CommonUtils.getValues_x(267), y
				+ CommonUtils.getValues_y(354), CommonUtils.getValues_x(541), y
				+ CommonUtils.getValues_y(391));
		menuBtn[1] = new Rect(CommonUtils.getValues_x(615), y
				+ CommonUtils.getValues_y(18), CommonUtils.getValues_x(799), y
				+ CommonUtils.getValues_y(72));
		menuBtn[2] = new Rect(CommonUtils.getValues_x(615), y
				+ CommonUtils.getValues_y(18), CommonUtils.getValues_x(799), y
				+ CommonUtils.getValues_y(72));
		menuBtn[3] = new Rect(CommonUtils.getValues_x(615), y
				+ CommonUtils.getValues_y(92), CommonUtils.getValues_x(799), y
				+ CommonUtils.getValues_y(146));
		menuBtn[4] = new Rect(CommonUtils.getValues_x(615), y
				+ CommonUtils.getValues_y(166), CommonUtils.getValues_x(799), y
				+ CommonUtils.getValues_y(220));
		menuBtn[5] = new Rect(CommonUtils.getValues_x(615), y
				+ CommonUtils.getValues_y(240), CommonUtils.getValues_x(799), y
				+ CommonUtils.getValues_y(294));
		menuBtn[6] = new Rect(CommonUtils.getValues_x(615), y
				+ CommonUtils.getValues_y(314), CommonUtils.getValues_x(799), y
				+ CommonUtils.getValues_y(368));
		menuBtn[7] = new Rect(CommonUtils.getValues_x(615), y
				+ CommonUtils.getValues_y(388), CommonUtils.getValues_x(799), y
				+ CommonUtils.getValues_y(442));
		time = System.currentTimeMillis();
		timejuqing = System.currentTimeMillis();
		main.Image.initBuy();
	}

	public void create() {
		flag = true;
		new Thread(this).start();
	}

	public void destroy() {
		flag = false;
	}

	@Override
	public void draw(Canvas canvas) {
		if (juqing) {
			canvas.drawColor(Color.BLACK);
			// Lines before textid are drawn in full, and the current line only up to juqingid
			// characters, one line every 28 scaled pixels below 120.
			for(int i = 0; i <= textid; i++){
				if(i == textid)
					canvas.drawText(CommonUtils.juqing[i], 0, juqingid, CommonUtils.getValues_x(170), 
					CommonUtils.getValues_y(120) + CommonUtils.getValues_x(28) * i, paint);
				else
					canvas.drawText(CommonUtils.juqing[i], 0,CommonUtils.juqing[i].length(), CommonUtils.getValues_x(170), 
							CommonUtils.getValues_y(120) + CommonUtils.getValues_x(28) * i, paint);
			}
			
			if (System.currentTimeMillis() - timejuqing >= 80) {
				timejuqing = System.currentTimeMillis();
				// The post-increment means a 5-character line advances when juqingid was 4. The
				// story ends once textid reaches the array's last index, so that final entry is
				// not typed.
				if(juqingid++ >= CommonUtils.juqing[textid].length() - 1){
					textid++;
					juqingid = 0;
					if(textid >= CommonUtils.juqing.length - 1){
						main.handler.sendEmptyMessage(CommonUtils.VIEW_MAP);
						juqingid = 0;
						juqing = false;
						textid = 0;
					}
				}
			}
			// The skip button's hit area is rebuilt each frame in the bottom-right corner, sized
			// by the scaled bitmap; onTouchEvent tests touches against it.
			rect_juqing = new Rect(CommonUtils.screenWidth - (int)(ImageFactory.skip.getWidth() * CommonUtils.getScale_x()),
					CommonUtils.screenHeight - (int)(ImageFactory.skip.getHeight() * CommonUtils.getScale_y()),
					CommonUtils.screenWidth,CommonUtils.screenHeight);
			canvas.drawBitmap(ImageFactory.skip, null, rect_juqing, null);
			return;
		}
		// Translating by zero leaves the scale-only matrix unchanged, so it does not drift between
		// frames.
		mat.postTranslate(0, 0);
		canvas.drawBitmap(ImageFactory.menubg, mat, null);

		if (CommonUtils.isToStart) {
			// The loop runs from 1 up to the image array's length. When i is 1, only button 1 or
			// button 2 is drawn, and the extra i++ skips index 2 in both branches.
			for (int i = 1; i < ImageFactory.menuBtn.length; i++)
				if (menuBtn[i] != null)
					if (i == 1) {
						if (!CommonUtils.newStart) {
							canvas.drawBitmap(ImageFactory.menuBtn[1], null,
									menuBtn[1], null);
							i++;
						} else {
							i++;
							canvas.drawBitmap(ImageFactory.menuBtn[i], null,
									menuBtn[i], null);
						}
					} else {
						canvas.drawBitmap(ImageFactory.menuBtn[i], null,
								menuBtn[i], null);
					}
		} else {
			if (menuBtn[0] != null) {
				// The prompt frame changes at most every 300 ms and wraps to 0 after the last
				// frame.
				if (System.currentTimeMillis() - time >= 300) {
					frameID++;
					if (frameID >= ImageFactory.toStart.length) {
						frameID = 0;
					}
					time = System.currentTimeMillis();
				}
				canvas.drawBitmap(ImageFactory.toStart[frameID], null,
						menuBtn[0], null);
			}
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Actions fire on release. Returning true for every event keeps the gesture's later events
		// coming to this view.
		if (event.getAction() == MotionEvent.ACTION_UP){
			if (juqing) {
				if(rect_juqing.contains((int)event.getX(), (int)event.getY())){
					main.handler.sendEmptyMessage(CommonUtils.VIEW_MAP);
					juqingid = 0;
					juqing = false;
					textid = 0;
				}
			}else{
			int i = 0;
			// The first rectangle containing the touch wins, and the break after the switch stops
			// the search. Every case except 0 is ignored until the start prompt has been tapped.
			for (i = 0; i < menuBtn.length; i++) {
				if (menuBtn[i] != null && menuBtn[i].contains((int) event.getX(), 
						(int) event.getY())) {
					switch (i) {
					case 0:
						if (!CommonUtils.isToStart) {
							CommonUtils.isToStart = true;
							CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
						}
						break;
					case 1:
					case 2:
						if (CommonUtils.isToStart) {
							if (CommonUtils.newStart) {
								// A new game plays the story first; otherwise play goes straight
								// to the map.
								juqing = true;
							} else {
								main.handler.sendEmptyMessage(CommonUtils.VIEW_MAP);
							}
							CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
						}
						break;
					case 3:		
						if (CommonUtils.isToStart) {
							main.handler.sendEmptyMessage(CommonUtils.VIEW_HELP);
							CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
						}
						break;
					case 4:
						if (CommonUtils.isToStart) {
							GameInterface.viewMoreGames(main);
							CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
						}
						break;
					case 5:
						if (CommonUtils.isToStart) {
							Intent intent = new Intent(main,About.class);
							main.startActivity(intent);
							CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
						}
						break;
					case 6:
						if (CommonUtils.isToStart) {
							main.exitGame();
							CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
						}
						break;
					case 7:
						if (CommonUtils.isToStart) {
							main.handler.sendEmptyMessage(CommonUtils.VIEW_OPTIONS);
							CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
						}
						break;
					}
					break;
				}
			}
			}
		}
		return true;
	}

	public void run() {
		Canvas canvas = null;
		while (flag) {
			// While CommonUtils.STOP is set, the loop neither draws nor sleeps; it spins until
			// STOP clears or flag drops.
			if (CommonUtils.STOP) {
			} else {
				long starttime = System.currentTimeMillis();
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
					Thread.sleep(sleepSpan);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				int usedtime = (int) (System.currentTimeMillis() - starttime);
				// The 10 ms sleep plus this wait make each drawn frame take at least 30 ms.
				while (usedtime < 30) {
						usedtime = (int) (System.currentTimeMillis() - starttime);
						Thread.yield();
					}
			}
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * The render thread starts with each new surface and stops when destroy clears flag.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		create();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		destroy();
	}
}
