package com.raldario.kungfu;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the about picture; the back key closes it as it closes any activity.
 */
public class About extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The picture is fixed; nothing is saved or read back.
		setContentView(R.layout.about);
	}
}
