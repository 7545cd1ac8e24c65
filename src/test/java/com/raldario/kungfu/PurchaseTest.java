/*
 * Runs the game's paid items through GameInterface: a life when hp reaches zero in a fight,
 * magatama from the shop, and the full game after level 2 is won. Payments answer unpaid until a
 * test calls setPaid(true), so the tests check the prompt that shows and the state left afterwards
 * in CommonUtils and the saved preferences. In-game prompts are answered by tapping YES_X or NO_X
 * and then CLOSE_X on BUTTON_Y. The full-game offer is an AlertDialog, answered through its
 * buttons.
 */
package com.raldario.kungfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.MotionEvent;

import cn.cmgame.billing.api.GameInterface;

import com.raldario.kungfu.utils.CommonUtils;
import com.raldario.kungfu.utils.ImageFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Purchases against the billing stand-in, which answers unpaid unless a test switches it. */
public class PurchaseTest extends GameTest {
	/**
	 * The prompt's answer buttons on one row; CLOSE_X is tapped once a result shows.
	 */
	private static final int YES_X = 288, NO_X = 512, CLOSE_X = 400, BUTTON_Y = 317;

	/** The hero's hp runs out: the life prompt shows over the fight. */
	private GameView outOfLife() throws Exception {
		GameView game = fight(1);
		CommonUtils.hp = 0;
		// Pixel (17, 18) of buy_life matches the screen at (240, 140) when the prompt's top left
		// sits at (223, 122); the same check is used for buy_fail and buy_gouyu.
		waitUntil(() -> CommonUtils.buy_type == CommonUtils.BUY_LIFE
				&& pixel(240, 140) == ImageFactory.buy_life.getPixel(17, 18));
		return game;
	}

	/** Wins level 2 and taps the win screen's button. */
	private void winLevelTwo() throws Exception {
		// A saved mapMax of 2 lets level 2 be fought.
		main.edit.putInt("mapMax", 2).commit(); // level 1 was won before
		fight(2);
		main.handler.sendEmptyMessage(CommonUtils.VIEW_PASS); // as the boss's countdown does
		waitFor(WinView.class);
		// Lifting a finger at (570, 385) presses the win screen's button.
		touch(MotionEvent.ACTION_UP, 570, 385);
	}

	@Test
	public void unpaidLifeStopsTheFightAndLosesIt() throws Exception {
		outOfLife();
		// After the loss and the return to the map, money reads 0, so these 77 do not last.
		CommonUtils.money = 77; // not saved
		// Records each sprite's x, so the test can show that nothing moved while the prompt is up.
		float[] places = new float[GameView.sprites.size()];
		for (int i = 0; i < places.length; i++)
			places[i] = GameView.sprites.get(i).x;
		CommonUtils.wudi = 0;
		tap(713, 400); // the attack button is under the prompt's rule now
		pass(300);
		// The hero's status stays 0, so the tap under the prompt did not start an attack.
		assertEquals(0, GameView.hero.getstatus());
		for (int i = 0; i < places.length; i++)
			assertEquals(places[i], GameView.sprites.get(i).x, 0f);
		assertEquals(0, CommonUtils.hp);
		tap(YES_X, BUTTON_Y);
		// The payment answers at once, so buy_result is already BUY_FAIL right after the tap.
		assertEquals(CommonUtils.BUY_FAIL, CommonUtils.buy_result);
		waitUntil(() -> pixel(240, 140) == ImageFactory.buy_fail.getPixel(17, 18));
		tap(CLOSE_X, BUTTON_Y);
		WinView loss = waitFor(WinView.class);
		assertEquals(CommonUtils.VIEW_NOPASS, loss.view_state);
		touch(MotionEvent.ACTION_UP, 570, 385);
		waitFor(MapView.class);
		assertEquals(0, CommonUtils.money);
	}

	@Test
	public void refusedLifeLosesTheFight() throws Exception {
		outOfLife();
		// Refusing skips the payment and goes straight to the loss screen.
		tap(NO_X, BUTTON_Y);
		assertEquals(CommonUtils.VIEW_NOPASS, waitFor(WinView.class).view_state);
	}

	@Test
	public void paidLifeRefillsHpAndTheFightGoesOn() throws Exception {
		GameInterface.setPaid(true);
		GameView game = outOfLife();
		tap(YES_X, BUTTON_Y);
		assertEquals(CommonUtils.BUY_OK, CommonUtils.buy_result);
		tap(CLOSE_X, BUTTON_Y);
		// Closing the result sets buy_type back to -1, which takes the prompt away.
		assertEquals(-1, CommonUtils.buy_type);
		// Waits for hp_values to reach 122 before hp is checked to be full.
		waitUntil(() -> CommonUtils.hp_values == 122);
		assertEquals(CommonUtils.hp_max, CommonUtils.hp);
		pass(300);
		// The same GameView is still current, so the fight was not ended.
		assertTrue(current() == game);
	}

	@Test
	public void magatamaIsAddedOnlyWhenPaidAndSavedWithTheShop() throws Exception {
		openMap(1);
		tap(760, 40);
		waitFor(StoreView.class);
		// A known count of 5 makes each change visible.
		CommonUtils.magatama = 5;
		// The shop button at (177, 430) offers magatama and sets buy_type to BUY_GOUYU.
		tap(177, 430);
		assertEquals(CommonUtils.BUY_GOUYU, CommonUtils.buy_type);
		waitUntil(() -> pixel(240, 140) == ImageFactory.buy_gouyu.getPixel(17, 18));
		tap(YES_X, BUTTON_Y);
		assertEquals(CommonUtils.BUY_FAIL, CommonUtils.buy_result);
		tap(CLOSE_X, BUTTON_Y);
		assertEquals(-1, CommonUtils.buy_type);
		// A failed payment leaves the count at 5.
		assertEquals(5, CommonUtils.magatama);
		GameInterface.setPaid(true);
		tap(177, 430);
		tap(YES_X, BUTTON_Y);
		// Once paid, the count grows by MAGATAMA_BUY right on the YES tap, before the prompt
		// closes.
		assertEquals(5 + CommonUtils.MAGATAMA_BUY, CommonUtils.magatama);
		tap(CLOSE_X, BUTTON_Y);
		assertTrue(current() instanceof StoreView);
		// Leaving the shop at (675, 430) saves, so the preferences then hold 5 plus MAGATAMA_BUY.
		tap(675, 430);
		waitFor(MapView.class);
		assertEquals(5 + CommonUtils.MAGATAMA_BUY, main.shared.getInt("magatama", 0));
	}

	@Test
	public void fullGameNotBoughtKeepsLevelThreeLocked() throws Exception {
		winLevelTwo();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		answer(AlertDialog.BUTTON_POSITIVE); // unpaid
		waitFor(MapView.class);
		// mapMax stays 2, so level 3 stays locked.
		assertEquals(2, CommonUtils.mapMax);
		// Winning level 2 again brings the offer back, and this time it is refused.
		play(2);
		main.handler.sendEmptyMessage(CommonUtils.VIEW_PASS);
		waitFor(WinView.class);
		touch(MotionEvent.ACTION_UP, 570, 385);
		answer(AlertDialog.BUTTON_NEGATIVE); // refused
		waitFor(MapView.class);
		assertEquals(2, CommonUtils.mapMax);
		// Restarting reads the saved state back, which must still give mapMax 2 and isGame false.
		end();
		launch();
		assertEquals(2, CommonUtils.mapMax);
		assertFalse(Main.isGame);
	}

	@Test
	public void fullGameBoughtOpensLevelThreeForGood() throws Exception {
		GameInterface.setPaid(true);
		winLevelTwo();
		answer(AlertDialog.BUTTON_POSITIVE);
		waitFor(MapView.class);
		// Paying sets Main.isGame, saves it, and moves mapMax to 3.
		assertTrue(Main.isGame);
		assertTrue(main.shared.getBoolean("isGame", false));
		assertEquals(3, CommonUtils.mapMax);
		play(3);
		// Keeps the latest dialog, so the test can show that winning level 3 opens no new offer.
		AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
		main.handler.sendEmptyMessage(CommonUtils.VIEW_PASS);
		waitFor(WinView.class);
		touch(MotionEvent.ACTION_UP, 570, 385);
		waitFor(MapView.class);
		// Winning level 3 raises mapMax to 4 without asking again.
		assertEquals(4, CommonUtils.mapMax);
		assertTrue(asked == ShadowAlertDialog.getLatestAlertDialog());
	}
}
