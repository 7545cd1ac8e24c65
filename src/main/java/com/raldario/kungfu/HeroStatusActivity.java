/*
 * Full-screen landscape activity that shows the hero status screen. Before the view is built,
 * initActivity configures the window and stores the display size in CommonUtils' static fields.
 */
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
		initActivity(this);
		setContentView(new HeroStatusView(this));
	}
	/**
	 * Window features must be requested before setContentView, so this runs first in onCreate;
	 * Main sets up its window the same way.
	 */
	static void initActivity(Activity main){
		main.requestWindowFeature(Window.FEATURE_NO_TITLE);
		main.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		main.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		main.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// A keyguard lock is created and disabled, so the screen shows without an unlock step.
		KeyguardManager km = (KeyguardManager)main.getSystemService(KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock kl = km.newKeyguardLock("Main");
		kl.disableKeyguard();
		// The hardware volume keys adjust the music stream rather than the ringer.
		main.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		DisplayMetrics dm=new DisplayMetrics();
		main.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The pixel size is stored in shared static fields, and every screen that scales from
		// CommonUtils reads them.
		CommonUtils.screenWidth=dm.widthPixels;
		CommonUtils.screenHeight=dm.heightPixels;
	}
}
