/*
 * Checks that starting the app runs CmgameApplication, shows MenuView on an 800x480 screen, and
 * draws the prompt over the menu background.
 */
package com.raldario.kungfu;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.raldario.kungfu.utils.CommonUtils;
import com.raldario.kungfu.utils.ImageFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends GameTest {
	@Test
	public void launcherStartsTheMenuWithItsPrompt() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		assertTrue(current() instanceof MenuView);
		assertTrue(CommonUtils.screenWidth == 800 && CommonUtils.screenHeight == 480);
		// The prompt covers the menu's background at its place.
		int background = ImageFactory.menubg.getPixel(280, 360);
		// Waits for anything drawn at that spot, then checks that the pixel differs from menubg's.
		waitUntil(() -> pixel(280, 360) != 0);
		assertNotEquals(background, pixel(280, 360));
	}
}
