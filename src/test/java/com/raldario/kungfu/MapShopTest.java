/*
 * Checks the map, the shop and saving by tapping at screen pixels as a user would, then reading
 * CommonUtils and the views' fields. The shop is reached either through a level's icon, which sets
 * isplay, or through the shop icon, which does not. A shop item takes one tap to select it and a
 * second to open its dialog, whose message tells which rule applied.
 */
package com.raldario.kungfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.raldario.kungfu.utils.CommonUtils;
import com.raldario.kungfu.utils.ImageFactory;
import com.raldario.sprite.Enemy;
import com.raldario.sprite.Sprite;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The map, the shop and the saved progress, through the program's own joins. */
public class MapShopTest extends GameTest {
	private StoreView openShop() throws Exception {
		openMap(1);
		// This is the shop icon at the top right, so isplay stays false.
		tap(760, 40);
		return waitFor(StoreView.class);
	}

	/** Taps slot i of the shop's 4x2 grid. */
	private void slot(int i) {
		// Columns start at x 411 and are 74 apart, and rows sit at y 191 and 261: slot 5 is (485,
		// 261).
		tap(411 + 74 * (i % 4), i < 4 ? 191 : 261);
	}

	/** Selects slot i, then opens its dialog and returns the dialog's message. */
	private String open(int i) {
		slot(i);
		slot(i);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private void yes() {
		answer(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void mapShowsOpenLevelsAndPlaysTheChosenOne() throws Exception {
		openMap(2);
		// Once level 2's icon shows, level 3's place still shows the map.
		waitUntil(() -> pixel(190, 340) != ImageFactory.map.getPixel(190, 340)
				&& pixel(5, 5) == ImageFactory.map.getPixel(5, 5));
		// (100, 250) is inside level 3's icon rectangle, which mapMax 2 leaves undrawn and deaf to
		// taps.
		assertEquals(ImageFactory.map.getPixel(100, 250), pixel(100, 250));
		tap(100, 250);
		pass(200);
		assertTrue(current() instanceof MapView);
		tap(190, 340);
		waitFor(StoreView.class);
		assertEquals(2, CommonUtils.mapLevel);
		assertTrue(CommonUtils.isplay);
		tap(450, 430);
		GameView game = waitFor(GameView.class);
		assertEquals(1, ImageFactory.zhong.length); // map 2's scene
		int enemies = 0;
		for (Sprite sprite : GameView.sprites)
			if (sprite instanceof Enemy)
				enemies++;
		assertEquals(7, enemies); // map 2, stage 1
		assertEquals(1, CommonUtils.Level_status);
		waitUntil(() -> !game.rect_life.isEmpty()); // the fight's loop runs
	}

	@Test
	public void loadingShowsItsFrameAndIconOnScreen() throws Exception {
		openMap(1);
		long now = SystemClock.uptimeMillis();
		// Only the down is sent, which starts the load; the loading view is then drawn to a bitmap
		// at once.
		current().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 760, 40, 0));
		Bitmap drawn = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		((LoadingView) current()).draw(new Canvas(drawn)); // before the load's end frees its images
		assertEquals(ImageFactory.loading_frame.getPixel(2, 2), drawn.getPixel(196, 407));
		assertEquals(ImageFactory.loading_icon.getPixel(2, 2), drawn.getPixel(322, 432));
		waitFor(StoreView.class);
	}

	@Test
	public void moneyShowsItsDigitsSideBySide() throws Exception {
		CommonUtils.money = 12;
		openShop();
		// With money 12, the ones digit, 2, is drawn at x 276.
		waitUntil(() -> pixel(276, 61) == ImageFactory.money_number[2].getPixel(1, 1));
	}

	@Test
	public void shopIconOpensTheShopWithoutPlay() throws Exception {
		openShop();
		assertFalse(CommonUtils.isplay);
		// Without isplay, the play button at (450, 430) leads nowhere.
		tap(450, 430);
		pass(200);
		assertTrue(current() instanceof StoreView);
	}

	@Test
	public void tabsPagesAndTwoTapsToOpen() throws Exception {
		StoreView shop = openShop();
		slot(1);
		// One tap only selects: the slot's word shows, and no dialog opens yet.
		assertEquals(1, shop.fist_dialog);
		assertEquals(CommonUtils.str_weapon_word[1], shop.str_weapon_word);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		// Turning the page clears the selection; page 1's slot 1 shows word 9, so a page holds
		// eight.
		tap(693, 277); // next page
		assertEquals(1, shop.fistPage);
		assertEquals(-1, shop.fist_dialog);
		slot(1);
		assertEquals(CommonUtils.str_weapon_word[9], shop.str_weapon_word);
		tap(460, 130); // armour
		tap(693, 277);
		tap(693, 277);
		tap(693, 277);
		// Three taps on next stop at armour page 2; (693, 186) goes back one page.
		assertEquals(2, shop.armourPage);
		tap(693, 186);
		assertEquals(1, shop.armourPage);
	}

	@Test
	public void weaponsAndArmourNeedLevelAndMoneyAndSetTheFightsBonus() throws Exception {
		openMap(1);
		// Level 1's icon, so this shop can go on to play.
		tap(90, 410);
		StoreView shop = waitFor(StoreView.class);
		assertEquals("此装备需达到3级", open(0));
		CommonUtils.level = 4;
		// Level 4 passes the level-3 rule, but money is still short of the 33 the first fist
		// costs.
		assertEquals("对不起,您的金币不足33金币", open(0));
		CommonUtils.money = 200;
		assertEquals("您是否购买?", open(0));
		yes();
		assertEquals(167, CommonUtils.money);
		assertEquals(0, CommonUtils.fist);
		assertEquals(60, CommonUtils.hurt_value_fist);
		// Buying an owned item again only asks to replace it, and charges nothing.
		assertEquals("是有替换当前物品?", open(0));
		yes();
		assertEquals(167, CommonUtils.money);
		tap(460, 130); // armour: the first slot costs 66
		assertEquals("您是否购买?", open(0));
		yes();
		assertEquals(101, CommonUtils.money);
		assertEquals(60, CommonUtils.hurt_value_helmet);
		assertEquals(1, shop.isbuy[18]);
		tap(450, 430);
		waitFor(GameView.class);
		// At level 4, three steps above 1, hurt is 20 + 10 x 3 plus the fist's 60, and hp_max is
		// 1100 + 100 x 3 plus the helmet's 60.
		assertEquals(20 + 10 * 3 + 60, CommonUtils.hurt);
		assertEquals(1100 + 100 * 3 + 60, CommonUtils.hp_max);
	}

	@Test
	public void medicineIsChargedEveryTimeAndSkillsOnce() throws Exception {
		openShop();
		CommonUtils.money = 12;
		CommonUtils.magatama = 10;
		tap(527, 130);
		open(0);
		// Medicine costs 5 on each buy: 12 - 5 - 5 = 2, too little for a third.
		yes();
		open(0);
		yes();
		assertEquals(2, CommonUtils.money);
		assertEquals(0, CommonUtils.medecine);
		assertEquals("对不起,您的金币不足5金币", open(0));
		tap(594, 130);
		assertEquals("此技能免费", open(1));
		yes();
		// Skill slot 1 is free; skill slot 3 costs one magatama, and only the first time.
		assertEquals(0, CommonUtils.skill_dao);
		assertEquals(10, CommonUtils.magatama);
		open(3);
		yes();
		assertEquals(9, CommonUtils.magatama);
		assertEquals(1, CommonUtils.skill_fist);
		assertEquals("是有替换当前物品?", open(3));
		yes();
		assertEquals(9, CommonUtils.magatama);
		open(4);
		yes();
		// Slot 4's purchase leaves fewer than the 9 magatama that slot 5 asks for.
		assertEquals("对不去，您的勾玉不足9", open(5));
	}

	@Test
	public void progressIsSavedAndReadBackByANewStart() throws Exception {
		openShop();
		CommonUtils.level = 3;
		CommonUtils.money = 50;
		CommonUtils.magatama = 4;
		open(0);
		// The fist at 33 leaves money at 50 - 33 = 17.
		yes();
		tap(675, 430); // back saves the shop
		waitFor(MapView.class);
		// A won level saves the rest.
		play(1);
		CommonUtils.EXNOW = 100;
		CommonUtils.EXMAX = 270;
		main.handler.sendEmptyMessage(CommonUtils.VIEW_PASS); // as the boss's countdown does
		waitFor(WinView.class);
		touch(android.view.MotionEvent.ACTION_UP, 570, 385);
		waitFor(MapView.class);
		// Ends the activity and overwrites the statics with other values, so the checks after the
		// second launch pass only if readData and the shop read the saved values back.
		end();
		CommonUtils.level = 1;
		CommonUtils.EXNOW = CommonUtils.money = CommonUtils.magatama = 0;
		CommonUtils.mapMax = CommonUtils.fist = CommonUtils.hurt_value_fist = -1;
		CommonUtils.newStart = true;
		launch();
		assertEquals(3, CommonUtils.level);
		assertEquals(100, CommonUtils.EXNOW);
		assertEquals(270, CommonUtils.EXMAX);
		assertEquals(2, CommonUtils.mapMax);
		assertFalse(CommonUtils.newStart);
		assertEquals(17, CommonUtils.money);
		assertEquals(4, CommonUtils.magatama);
		// Continue from the menu, then the shop icon; the shop reads back its own items.
		tap(400, 370);
		tap(700, 45);
		waitFor(MapView.class);
		tap(760, 40);
		StoreView shop = waitFor(StoreView.class);
		assertEquals(0, CommonUtils.fist);
		assertEquals(60, CommonUtils.hurt_value_fist);
		assertEquals(1, shop.isbuy[0]);
	}
}
