package com.raldario.kungfu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.cmgame.billing.api.GameInterface;

import com.raldario.kungfu.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * Starts the manifest's launcher as a user does, on an 800x480 screen, and ends it after each
 * test so that the views' threads stop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScreen.class, qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {
	protected ActivityController<? extends Activity> controller;
	protected Main main;

	@Before
	public void launch() throws Exception {
		// The game keeps its state in statics; start each test from a fresh game.
		CommonUtils.isToStart = false;
		CommonUtils.Task = false;
		CommonUtils.buy_type = -1;
		CommonUtils.buy_result = 0;
		// A fresh Random undoes LUCKY or SURE left by an earlier test.
		CommonUtils.ran = new Random();
		CommonUtils.hero_id = CommonUtils.lianji = CommonUtils.wudi = CommonUtils.xiaowudi = 0;
		CommonUtils.hurt_value_fist = CommonUtils.hurt_value_dao = CommonUtils.hurt_value_jian = 0;
		CommonUtils.hurt_value_helmet = CommonUtils.hurt_value_trouser = CommonUtils.hurt_value_shoe = 0;
		CommonUtils.fist = CommonUtils.dao = CommonUtils.jian = -1;
		CommonUtils.helmet = CommonUtils.trouser = CommonUtils.shoe = -1;
		CommonUtils.skill_fist = 0;
		CommonUtils.skill_dao = CommonUtils.skill_jian = -1;
		GameInterface.setPaid(false);
		// Cleared, so pixel() reads only this test's frames.
		ShadowScreen.screen.eraseColor(0);
		// Robolectric's MediaPlayer needs media info for each source; here every source lasts 1000
		// ms.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Launched through the manifest's launcher, so the manifest's entry is tested too.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.raldario.kungfu");
		controller = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		main = (Main) controller.get();
		waitFor(MenuView.class);
	}

	@After
	public void end() throws InterruptedException {
		waitUntil(() -> !CommonUtils.Task); // no load may free the next test's images
		// Replacing the view destroys its surface, which stops its thread.
		main.setContentView(new View(main));
		controller.pause().stop().destroy();
	}

	/** Taps the menu's prompt, then continue: the map shows with levels 1..mapMax open. */
	protected MapView openMap(int mapMax) throws Exception {
		CommonUtils.newStart = false;
		CommonUtils.mapMax = mapMax;
		tap(400, 370);
		tap(700, 45);
		return waitFor(MapView.class);
	}

	/** Plays a level as a user does: its icon on the map, then play in the shop. */
	protected GameView fight(int level) throws Exception {
		openMap(level);
		return play(level);
	}

	/** From the map: a level's icon, then play in the shop. */
	protected GameView play(int level) throws Exception {
		// 30 pixels into the icon's top left. Design and screen pixels agree only on this 800x480
		// screen.
		tap(MapView.icon_x[level - 1] + 30, MapView.icon_y[level - 1] + 30);
		waitFor(StoreView.class);
		tap(450, 430);
		GameView game = waitFor(GameView.class);
		waitUntil(() -> !game.rect_life.isEmpty());
		return game;
	}

	/** The view that shows now. */
	protected View current() {
		// The content's first child is the view last passed to setContentView.
		return ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Runs what was posted to the main thread until the condition holds (10 s at most). */
	protected void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs posted work, such as the handler's view changes and runOnUiThread tasks.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T waitFor(Class<T> view) throws InterruptedException {
		waitUntil(() -> view.isInstance(current()));
		return (T) current();
	}

	/** Lets the view threads run for a while, running what they post. */
	protected void pass(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	protected void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		current().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		// Runs what the touch posted before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Presses a button of the dialog shown last. */
	protected void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen's pixel at (x, y). */
	protected int pixel(int x, int y) {
		return ShadowScreen.frame().getPixel(x, y);
	}
}
