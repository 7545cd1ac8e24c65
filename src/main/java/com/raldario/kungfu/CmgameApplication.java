/*
 * Loads the native library named "megjb" when the application process starts.
 */
package com.raldario.kungfu;

import android.app.Application;

public class CmgameApplication extends Application{

	@Override
	public void onCreate() {
		System.loadLibrary("megjb"); 
	}
}
