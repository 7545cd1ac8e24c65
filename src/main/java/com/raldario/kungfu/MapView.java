/*
 * Draws the level map on its own thread and turns taps into a shop visit. The icon and shop
 * rectangles are worked out once in the constructor from 800x480 units. Both draw and onTouchEvent
 * only walk the first mapMax icons, so locked levels neither show nor answer. A level tap sets
 * mapLevel and isplay before Main.initView loads the shop, while the shop icon clears isplay.
 * surfaceCreated starts the draw loop and surfaceDestroyed sets flag to end it.
 */
package com.raldario.kungfu;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.raldario.kungfu.utils.CommonUtils;
import com.raldario.kungfu.utils.ImageFactory;

/**
 * Map of the 11 levels drawn on its own thread. Levels 1..mapMax show their icons and can be
 * played; the shop icon at the top right opens the shop without a level.
 */
public class MapView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	Main main;
	SurfaceHolder sur;
	Canvas canvas;
	boolean flag;
	Thread thread;
	Matrix mat;
	// Top-left corners of the level icons, in 800x480 units.
	static final int[] icon_x = { 60, 170, 90, 210, 330, 440, 570, 640, 520, 420, 220 };
	static final int[] icon_y = { 390, 330, 240, 180, 250, 350, 380, 270, 190, 100, 50 };
	Rect[] icons = new Rect[11];
	Rect shop;

	public MapView(Main m) {
		super(m);
		this.main = m;
		mat = new Matrix();
		// Scales the map's 800x480 art to the screen; the icons are instead stretched into their
		// own rectangles.
		mat.postScale(CommonUtils.getScale_x(), CommonUtils.getScale_y());
		sur = getHolder();
		sur.addCallback(this);
		for (int i = 0; i < icons.length; i++) {
			icons[i] = new Rect(CommonUtils.getValues_x(icon_x[i]), CommonUtils.getValues_y(icon_y[i]),
					CommonUtils.getValues_x(icon_x[i] + ImageFactory.mapicon[i].getWidth()),
					CommonUtils.getValues_y(icon_y[i] + ImageFactory.mapicon[i].getHeight()));
		}
		// The shop icon hugs the top right: its left edge is 800 minus its width, scaled, and its
		// right edge is the real screen width.
		shop = new Rect(CommonUtils.getValues_x(800 - ImageFactory.ui_shop[0].getWidth()), 0,
				CommonUtils.screenWidth, CommonUtils.getValues_y(ImageFactory.ui_shop[0].getHeight()));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			// Only open levels are tested; with mapMax 2 a tap on the third icon falls through to
			// the shop check and does nothing.
			for (int i = 0; i < CommonUtils.mapMax; i++) {
				if (icons[i].contains(x, y)) {
					CommonUtils.mapLevel = i + 1;
					// GameView starts maps 3 and 8 afresh only at status 0.
					CommonUtils.Level_status = 0;
					CommonUtils.isplay = true;
					CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
					main.initView(CommonUtils.VIEW_SHOP);
					return true;
				}
			}
			if (shop.contains(x, y)) {
				CommonUtils.isplay = false;
				CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
				main.initView(CommonUtils.VIEW_SHOP);
			}
		}
		// Returns true on every event, so the view keeps getting the touches that follow a down.
		return true;
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(ImageFactory.map, mat, null);
		for (int i = 0; i < CommonUtils.mapMax; i++) {
			canvas.drawBitmap(ImageFactory.mapicon[i], null, icons[i], null);
		}
		canvas.drawBitmap(ImageFactory.ui_shop[0], null, shop, null);
	}

	@Override
	public void run() {
		// Same loop as the help screen: draws about every 60 ms until surfaceDestroyed sets flag.
		while (!flag) {
			long startTime = System.currentTimeMillis();
			try {
				canvas = sur.lockCanvas();
				draw(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// lockCanvas can return null; draw then throws into the catch, and nothing is
				// posted.
				if (canvas != null) {
					sur.unlockCanvasAndPost(canvas);
				}
			}
			while (System.currentTimeMillis() - startTime < 30) {
				Thread.yield();
			}
			try {
				Thread.sleep(30);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		flag = false;
		// A new thread starts on each surface creation, since the old one ends once flag is set.
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		flag = true;
	}
}
