package com.raldario.kungfu;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.raldario.kungfu.utils.CommonUtils;

public class HeroStatusActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivity();
		setContentView(new HeroStatusView(this));
	}
	/**
	 * Window features must be requested before setContentView, so this runs first in onCreate.
	 */
	private void initActivity(){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		KeyguardManager km = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock kl = km.newKeyguardLock("Main");
		// Disables the keyguard for as long as this lock object is held.
		kl.disableKeyguard();
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen size is stored globally; the scale helpers in CommonUtils read it.
		CommonUtils.screenWidth=dm.widthPixels;
		CommonUtils.screenHeight=dm.heightPixels;
	}
}
