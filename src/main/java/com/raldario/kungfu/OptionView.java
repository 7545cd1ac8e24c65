package com.raldario.kungfu;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.raldario.kungfu.utils.CommonUtils;
import com.raldario.kungfu.utils.ImageFactory;

/**
 * Options screen drawn on its own thread; dragging along the music strip sets the music stream
 * volume, dragging along the sound strip sets the effects volume.
 */
public class OptionView extends SurfaceView implements SurfaceHolder.Callback,Runnable{

	int current_volume = 0;
	/** The volume the knob set last. */
	int knob_volume = 0;
	Thread t;
	boolean flag;
	SurfaceHolder sur;
	Canvas c;
	Paint p;
	AudioManager audio;
	Rect back,music_strip,sound_strip;
	Matrix mat;
	Main main;
	public OptionView(Main main){
		super(main);
		this.main = main;
		sur =getHolder(); 
		sur.addCallback(this);		
		initRect();
		audio = (AudioManager) main.getSystemService(main.AUDIO_SERVICE); 
		// Places the music knob from the current system volume, 38 pixels left of where a finger
		// would set it: the strip starts at 278 and is 200 wide, so half of maxVolume puts the knob
		// at 378-38.
		CommonUtils.music_circle_x = CommonUtils.getValues_x((int) ((float)audio.getStreamVolume(AudioManager.STREAM_MUSIC)/CommonUtils.maxVolume*200+278))-38;
		mat =new Matrix();
		mat.postScale(CommonUtils.getScale_x(),CommonUtils.getScale_y());
	}
	public void draw(Canvas c){
		// Each bitmap rebuilds the matrix from scale, because postTranslate adds to any offset
		// already in it.
		mat.reset();
		mat.postScale(CommonUtils.getScale_x(),CommonUtils.getScale_y());
		mat.postTranslate(0, 0);
		c.drawBitmap(ImageFactory.option_ground,mat,p);
		// Added to the zero offset above, so the music label lands at the scaled 200,191.
		mat.postTranslate(CommonUtils.getValues_x(200), CommonUtils.getValues_y(191));
		c.drawBitmap(ImageFactory.option_music,mat,p);

		mat.reset();
		mat.postScale(CommonUtils.getScale_x(),CommonUtils.getScale_y());
		mat.postTranslate(CommonUtils.getValues_x(200), CommonUtils.getValues_y(282));
		c.drawBitmap(ImageFactory.option_sound,mat,p);
		
		//绘制控制音量的横条
		c.drawBitmap(ImageFactory.option_strip, null, music_strip, p);
		c.drawBitmap(ImageFactory.option_strip, null, sound_strip, p);
		c.drawBitmap(ImageFactory.option_back, null, back, p);
		
		mat.reset();
		mat.postScale(CommonUtils.getScale_x(), CommonUtils.getScale_y());
		mat.postTranslate(CommonUtils.music_circle_x, CommonUtils.getValues_y(CommonUtils.music_circle_y));
		c.drawBitmap(ImageFactory.option_circle,mat, p);
		
		mat.reset();
		mat.postScale(CommonUtils.getScale_x(), CommonUtils.getScale_y());
		mat.postTranslate(CommonUtils.sound_circle_x, CommonUtils.getValues_y(CommonUtils.sound_circle_y));
		c.drawBitmap(ImageFactory.option_circle,mat, p);
		
	}
	public float getVolume(){

		// Turns the knob's screen position back into the finger's place over the 200-wide strip
		// starting at 278, scaled; a finger at the strip start gives 0.
		return ((float)(CommonUtils.music_circle_x+38-CommonUtils.getValues_x(278)))/(CommonUtils.getValues_x(200))*CommonUtils.maxVolume;
	}
	public void initRect(){
		
		back = new Rect( CommonUtils.getValues_x(355), CommonUtils.getValues_y(375),  CommonUtils.getValues_x(435), CommonUtils.getValues_y(425));
		music_strip = new Rect(CommonUtils.getValues_x(278), CommonUtils.getValues_y(214), CommonUtils.getValues_x(478), CommonUtils.getValues_y(235));
		sound_strip = new Rect(CommonUtils.getValues_x(278), CommonUtils.getValues_y(295), CommonUtils.getValues_x(478), CommonUtils.getValues_y(316));
	}

	/**
	 * Only one strip reacts per touch; the knob is put 38 pixels left of the finger, whose place
	 * along the strip gives the volume.
	 */
	public void judgeContains(int x,int y){
		if(music_strip.contains(x, y)){
			CommonUtils.music_circle_x = x-38;
		}else if(sound_strip.contains(x, y)){
			CommonUtils.sound_circle_x = x-38;
			CommonUtils.current_Sound_Volume = Math.round((float)(CommonUtils.sound_circle_x + 38 - CommonUtils.getValues_x(278))*CommonUtils.maxVolume/CommonUtils.getValues_x(200));
		}
		
	}
	
	/**
	 * Runs every frame, so the music volume follows the knob while it is dragged; a knob that has
	 * not moved leaves the volume keys' choice alone. Flag 4 asks the system to play a sound as the
	 * volume changes.
	 */
	public void logic(){
		current_volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		int volume = Math.round(getVolume());
		if(volume != knob_volume){
			knob_volume = volume;
			audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 4);
		}
	}
	
	public boolean onTouchEvent(MotionEvent event){
		int x =(int)event.getX();
		int y =(int)event.getY();
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			// Taps count only while view_status is 5; moves below are taken in any state.
			if(CommonUtils.view_status == CommonUtils.VIEW_OPTIONS){
				if(back.contains(x, y)){
					CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
					main.handler.sendEmptyMessage(CommonUtils.VIEW_MENU);
				}else{
					judgeContains(x,y);
				}
				
			}
			break;
		case MotionEvent.ACTION_MOVE:
			judgeContains(x,y);
			break;
		default:
			break;
		
		}
		return true;
	}
	/**
	 * Draws and applies volume about every 30 ms plus a further 30 ms sleep until surfaceDestroyed
	 * sets flag.
	 */
	public void run(){
		while(!flag){
			long curr_time =System.currentTimeMillis();
			try{
				c =sur.lockCanvas();
				draw(c);
				logic();
				}
			catch(Exception e){
				e.printStackTrace();
			}
			finally{
				// The canvas is posted only if it was locked, so a failed draw still releases it.
				if(c!=null)
					sur.unlockCanvasAndPost(c);
			}
			int temp = (int) (System.currentTimeMillis() - curr_time);
			// Yields until at least 30 ms have passed since the frame began.
			while (temp <= 30) {
				temp = (int) (System.currentTimeMillis() - curr_time);
				Thread.yield();
			}
			try {
				Thread.sleep(30);
			} catch (Exception e) {
				
			}
			

		
		}
		
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		flag = false;
		// A new thread is made each time the surface appears, since a started Thread cannot run
		// again.
		t = new Thread(this);
		t.start();
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		flag = true;
		
	}

	
}
