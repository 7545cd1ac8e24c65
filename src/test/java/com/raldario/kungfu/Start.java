package com.raldario.kungfu;

import android.graphics.Bitmap;

import com.raldario.kungfu.utils.CommonUtils;

import org.junit.Test;

import java.io.FileOutputStream;

/**
 * The README's start command: starts the game's launcher with Robolectric as the host, lets the
 * first view draw, writes the screen to target/screen.png and prints which view shows.
 */
public class Start extends GameTest {
	@Test
	public void start() throws Exception {
		// Gives the first view time to draw before the screen is captured.
		pass(1500);
		// The path is relative to the working directory, and a missing target folder makes the
		// stream throw.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			ShadowScreen.frame().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Showing: " + current().getClass().getSimpleName() + " (view "
				+ CommonUtils.view_status + "), screen written to target/screen.png");
	}
}
