/*
 * Draws a level result panel from CommonUtils values on its own thread and waits for a tap on the
 * back button to move on. surfaceCreated starts the drawing loop and surfaceDestroyed ends it. A
 * tap after a loss reloads saved data. A tap after a win advances mapLevel and then either calls
 * buy3() or saves and opens the map. The title and the remaining-HP line come from view_state.
 */
package com.raldario.kungfu;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.raldario.kungfu.utils.CommonUtils;
import com.raldario.kungfu.utils.ImageFactory;

/**
 * Result screen after a level; view_state VIEW_PASS shows a win, VIEW_NOPASS a loss.
 */
public class WinView extends SurfaceView implements SurfaceHolder.Callback,Runnable{

	Thread t;
	boolean flag;
	SurfaceHolder sur;
	Canvas c;
	Paint p;
	int view_state;
	Rect back;
	Matrix mat;
	Main main;
	public WinView(Main main,int view_state){
		super(main);
		this.main = main;
		mat = new Matrix();
		mat.postScale(CommonUtils.getScale_x(),CommonUtils.getScale_y());
		sur =getHolder(); 
		sur.addCallback(this);			
		p = new Paint();
		p.setAntiAlias(true);
		p.setTypeface(CommonUtils.typeFace);
		p.setTextSize(CommonUtils.getValues_x(25));
		this.view_state = view_state;
		// Hit area of the back button, in base coordinates 500..643 by 355..416 scaled through
		// CommonUtils; draw() stretches ui_yes over it.
		back = new Rect(CommonUtils.getValues_x(500), CommonUtils.getValues_y(355), CommonUtils.getValues_x(643),
				CommonUtils.getValues_y(416));
		
	}
	public void draw(Canvas c){
		// Reset each frame because postTranslate adds onto the last translation; without it the
		// panel would drift further on every frame.
		mat.reset();
		mat.postScale(CommonUtils.getScale_x(),CommonUtils.getScale_y());
		mat.postTranslate(0,CommonUtils.getValues_y(92));
		c.drawBitmap(ImageFactory.win_lose,mat,p);
		c.drawBitmap(ImageFactory.ui_yes, null, back, p);
		
		if(view_state == CommonUtils.VIEW_PASS){
			if(CommonUtils.mapLevel == 11){
				drawTitle(c, "恭喜通关！");
			}else{
				drawTitle(c, "游戏胜利");
			}
			c.drawText("剩余血量 : "+CommonUtils.hp, CommonUtils.getValues_x(250)
					, CommonUtils.getValues_y(260), p);
		}else if(view_state == CommonUtils.VIEW_NOPASS){
			drawTitle(c, "游戏失败");
			// A loss always prints 0 here, whatever CommonUtils.hp holds.
			c.drawText("剩余血量 : 0", CommonUtils.getValues_x(250)
					, CommonUtils.getValues_y(260), p);
		}
		
		c.drawText("游戏关卡 : "+CommonUtils.mapLevel+"-"+CommonUtils.Level_status, CommonUtils.getValues_x(250)
				, CommonUtils.getValues_y(180), p);
		c.drawText("当前等级 : "+CommonUtils.level, CommonUtils.getValues_x(250)
				, CommonUtils.getValues_y(220), p);
		c.drawText("金币总数 : "+CommonUtils.money, CommonUtils.getValues_x(250)
				, CommonUtils.getValues_y(300), p);
		c.drawText("闯关时间 : "+CommonUtils.time_m+"分"+CommonUtils.time_s+"秒", CommonUtils.getValues_x(250)
				, CommonUtils.getValues_y(340), p);
		

	}
	public void drawTitle(Canvas c,String show){
		
		c.drawText(show, CommonUtils.getValues_x(328)
				, CommonUtils.getValues_y(135), p);
	
	}
	
	public boolean onTouchEvent(MotionEvent event){
		int x =(int)event.getX();
		int y =(int)event.getY();
		switch(event.getAction()){
		// ACTION_DOWN does nothing, but returning true for it lets the later ACTION_UP reach this
		// view.
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			if(back.contains(x, y)){
				CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
				// A loss reloads saved data and goes back to the map.
				if(view_state == CommonUtils.VIEW_NOPASS){
					main.readData();
					main.initView(CommonUtils.VIEW_MAP);
				}
				if(view_state == CommonUtils.VIEW_PASS){
					// mapLevel stops at 11, so a win at 11 leaves it there. Example: a win at
					// level 2 with mapMax 2 makes both 3, which leads to buy3() when Main.isGame
					// is false.
					if(CommonUtils.mapLevel <11){
						CommonUtils.mapLevel++;
						if(CommonUtils.mapLevel > CommonUtils.mapMax){
							CommonUtils.mapMax = CommonUtils.mapLevel;
						}
					}
					// Going on to level 3 or beyond needs main.buy3() unless Main.isGame is set;
					// otherwise progress is saved and the map opens.
					if(CommonUtils.mapLevel >=3 && !Main.isGame){
						main.buy3();
					}else{
						CommonUtils.medecine = -1;
						CommonUtils.newStart = false;
						main.setData();
						main.initView(CommonUtils.VIEW_MAP);
					}
				}
			}
			break;
		}
		return true;
	}
	public void run(){
		while(!flag){
			long curr_time =System.currentTimeMillis();
			try{
				c =sur.lockCanvas();
				draw(c);
				}
			catch(Exception e){
				e.printStackTrace();
			}
			finally{
				// lockCanvas can return null when the surface is gone; draw then throws, the
				// exception is caught, and nothing is posted.
				if(c!=null)
					sur.unlockCanvasAndPost(c);
			}
			// The yield loop waits until more than 30 ms have passed since the frame began, then
			// the thread sleeps another 30 ms, so a 5 ms draw gives a frame of about 61 ms.
			int temp = (int) (System.currentTimeMillis() - curr_time);
			while (temp <= 30) {
				temp = (int) (System.currentTimeMillis() - curr_time);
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
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Every surface creation starts a fresh thread; surfaceDestroyed only sets flag, so the
		// old loop ends after its current frame.
		flag = false;
		t = new Thread(this);
		t.start();
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		flag = true;
		
	}

	
}
