/*
 * Plays fights through GameTest's launch, map and shop, then drives the hero with touches and
 * reads the statics that the fight's threads change. Random rolls are fixed by swapping
 * CommonUtils.ran for LUCKY or SURE. Enemies are moved beside the hero by setting their
 * coordinates, so each test reaches its case without waiting on chance.
 */
package com.raldario.kungfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.raldario.kungfu.utils.Action;
import com.raldario.kungfu.utils.CommonUtils;
import com.raldario.kungfu.utils.ImageFactory;
import com.raldario.sprite.Enemy;
import com.raldario.sprite.Hero;
import com.raldario.sprite.Sprite;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Fights started as a user starts them, played with touches at screen pixels. */
public class FightTest extends GameTest {
	/** Every roll is 1: hits on common enemies land, and a kill drops its coins and a life. */
	private static final Random LUCKY = new Random() {
		@Override
		public int nextInt(int bound) {
			return 1;
		}
	};
	/** Every roll is 9: all hits land, bosses' too, and kills drop nothing. */
	private static final Random SURE = new Random() {
		@Override
		public int nextInt(int bound) {
			return 9;
		}
	};

	private List<Enemy> enemies() {
		List<Enemy> list = new ArrayList<>();
		// Copies the list first, since the game's thread changes it; status -1 marks an enemy that
		// has ended.
		for (Sprite sprite : new ArrayList<>(GameView.sprites))
			if (sprite instanceof Enemy && sprite.getstatus() != -1)
				list.add((Enemy) sprite);
		return list;
	}

	/** Puts an enemy dx pixels right of the hero, facing him. */
	private Enemy inFront(int dx) {
		return inFront(enemies().get(0), dx);
	}

	private Enemy inFront(Enemy enemy, int dx) {
		Hero hero = GameView.hero;
		// The hero's place in the world is x plus screen_x; with the enemy's screen offsets
		// zeroed, its x alone puts it dx further right.
		enemy.x = hero.x + hero.screen_x + dx;
		enemy.y = hero.y + hero.screen_y;
		enemy.screen_x = enemy.screen_y = 0;
		return enemy;
	}

	private void attack() throws Exception {
		// Waits for the hero to stand still, then presses and releases the attack button at (713,
		// 400).
		waitUntil(() -> GameView.hero.getstatus() == 0);
		touch(MotionEvent.ACTION_DOWN, 713, 400);
		touch(MotionEvent.ACTION_UP, 713, 400);
	}

	/** Ends every enemy of the stage, as if each was beaten. */
	private void clearStage() {
		for (Enemy enemy : enemies())
			enemy.setstatus(-1);
	}

	@Test
	public void stickWalksAndTheWorldScrollsPastAThird() throws Exception {
		fight(1);
		CommonUtils.wudi = 1;
		Hero hero = GameView.hero;
		touch(MotionEvent.ACTION_DOWN, 150, 390); // right of the stick's centre
		waitUntil(() -> CommonUtils.offset_x > 0);
		// The hero's right side has passed a third of the 800-pixel width.
		assertTrue(hero.screen_x + 200 > 800 / 3);
		assertEquals(2, hero.getstatus());
		touch(MotionEvent.ACTION_UP, 150, 390);
		waitUntil(() -> hero.getstatus() == 0);
		float offset = CommonUtils.offset_x;
		// With the stick released, 200 ms of frames must leave the scroll where it stopped.
		pass(200);
		assertEquals(offset, CommonUtils.offset_x, 0f);
	}

	/** Sends a touch of two fingers, the stick's first, at screen pixels. */
	private void twoFingers(int action, float x0, float y0, float x1, float y1) {
		MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(),
				new MotionEvent.PointerProperties() };
		fingers[1].id = 1;
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		at[0].x = x0;
		at[0].y = y0;
		at[1].x = x1;
		at[1].y = y1;
		long now = SystemClock.uptimeMillis();
		current().dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void aSecondFingerAttacksWhileTheStickKeepsWalking() throws Exception {
		fight(1);
		CommonUtils.wudi = 1;
		Hero hero = GameView.hero;
		touch(MotionEvent.ACTION_DOWN, 150, 390);
		waitUntil(() -> hero.getstatus() == 2);
		// ACTION_POINTER_DOWN with index 1 shifted in says the second pointer went down; the hero,
		// walking at status 2, turns to status 1 at once.
		twoFingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 150, 390, 713, 400);
		assertEquals(1, hero.getstatus());
		twoFingers(MotionEvent.ACTION_MOVE, 150, 390, 713, 400);
		float walked = hero.x + hero.screen_x;
		// The stick finger is still held in the move, so the hero's world x must keep growing.
		waitUntil(() -> hero.x + hero.screen_x > walked);
	}

	@Test
	public void enemiesTurnToTheHerosSide() throws Exception {
		fight(1);
		CommonUtils.wudi = 1;
		Hero hero = GameView.hero;
		Enemy enemy = inFront(0);
		assertTrue(enemy.width != enemy.height);
		enemy.setDir(0);
		// Its centre 5 pixels left of the hero's: it turns right.
		enemy.x = hero.x + hero.screen_x + hero.width / 2 - enemy.width / 2 - 5;
		waitUntil(() -> enemy.getDir() == 1);
	}

	@Test
	public void spritesStretchAlongTheScreensOwnAxes() throws Exception {
		CommonUtils.screenWidth = 1600; // twice as wide, as high
		Action action = main.Image.initAction("sprite/js_1tyls_tao.png", "sprite/js_1tyls_tao.xml", 130, 150);
		CommonUtils.screenWidth = 800;
		Bitmap drawn = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		action.drawAction(new Canvas(drawn), 0, 150, action.getActions()[0][0]);
		// Its 130x150 piece covers 260x150 from (0, 150).
		assertEquals(0xFF, drawn.getPixel(250, 200) >>> 24);
		assertEquals(0, drawn.getPixel(100, 50));
	}

	@Test
	public void attacksCostHurtAndChainTheCombo() throws Exception {
		fight(1);
		CommonUtils.wudi = 1;
		CommonUtils.ran = SURE;
		Enemy enemy = inFront(60);
		int life = enemy.getLife();
		attack();
		waitUntil(() -> enemy.getLife() < life);
		// SURE makes the hit land, and it takes exactly CommonUtils.hurt.
		assertEquals(life - CommonUtils.hurt, enemy.getLife());
		assertEquals(1, CommonUtils.lianji);
		// Puts the enemy back at 60 pixels, so the next presses have a target in reach.
		inFront(60);
		attack();
		assertEquals(5, GameView.hero.getstatus());
		assertEquals(2, CommonUtils.lianji);
		attack();
		assertEquals(6, GameView.hero.getstatus());
		// The third attack, status 6, ends the chain, and lianji goes back to 0.
		assertEquals(0, CommonUtils.lianji);
	}

	@Test
	public void aKillGivesExpTimesMapLevelCoinsAndLevelsUp() throws Exception {
		fight(2);
		CommonUtils.wudi = 1;
		CommonUtils.ran = LUCKY;
		CommonUtils.money = 0;
		CommonUtils.EXNOW = CommonUtils.EXMAX - 1;
		Enemy enemy = null;
		for (Enemy each : enemies())
			if (each.getLife() == 200) // map 2's type 10, worth 30 EXP and 6 coins
				enemy = each;
		inFront(enemy, 60).setLife(1);
		attack();
		// hp is refilled last when the hero levels up.
		waitUntil(() -> CommonUtils.hp_max == 1100 + 100 && CommonUtils.hp == CommonUtils.hp_max);
		assertEquals(2, CommonUtils.level);
		assertEquals(enemy.getstatus(), -1);
		// The kill gives 30 x mapLevel 2 = 60 EXP; starting from EXMAX - 1, passing EXMAX leaves
		// 60 - 1 = 59, and the new EXMAX is 2 x 2 x 30 = 120.
		assertEquals(30 * 2 - 1, CommonUtils.EXNOW);
		assertEquals(6, CommonUtils.money);
		assertEquals(2 * 2 * 30, CommonUtils.EXMAX);
		assertEquals(20 + 10, CommonUtils.hurt);
	}

	@Test
	public void weaponSlotCyclesAndSkillsReachFurther() throws Exception {
		CommonUtils.skill_jian = 0;
		// The blade's bonus is set before the fight so that switching to it shows 20 + 150;
		// GameTest's setup leaves skill_dao at -1, so the blade has no skill.
		CommonUtils.hurt_value_dao = 150;
		GameView game = fight(1);
		CommonUtils.wudi = 1;
		CommonUtils.ran = SURE;
		tap(50, 140);
		assertEquals(1, CommonUtils.hero_id);
		assertEquals(20 + 150, CommonUtils.hurt);
		tap(744, 296); // the blade has no skill
		assertEquals(0, GameView.hero.getstatus());
		tap(50, 140);
		assertEquals(2, CommonUtils.hero_id);
		assertEquals(20, CommonUtils.hurt);
		Enemy enemy = inFront(200);
		int life = enemy.getLife();
		// 200 pixels is past the sword's plain attack, so 400 ms of frames leave the life as it
		// was.
		attack(); // out of the sword's reach
		pass(400);
		assertEquals(life, enemy.getLife());
		inFront(200);
		waitUntil(() -> GameView.hero.getstatus() == 0);
		// The skill button at (744, 296), with skill_jian 0 set before the fight, does hit at that
		// distance.
		tap(744, 296);
		waitUntil(() -> enemy.getLife() < life);
		assertTrue(game.jinengKeys.isOnclick());
		waitUntil(() -> GameView.hero.getstatus() == 0);
		tap(50, 140);
		assertEquals(0, CommonUtils.hero_id);
	}

	@Test
	public void potionsGiveOnlyWhatMedicineHolds() throws Exception {
		CommonUtils.medecine = -1;
		GameView game = fight(1);
		CommonUtils.wudi = 1;
		CommonUtils.hp = 100;
		// The potion button at (600, 430) with medecine -1 heals nothing.
		tap(600, 430);
		pass(1500);
		assertTrue(CommonUtils.hp <= 102); // only the slow regeneration
		// Clears the button's pressed state, so the next tap counts.
		game.addlifeKeys.setOnclick(false);
		CommonUtils.medecine = 0;
		tap(600, 430);
		// medecine 0 heals a fiftieth of hp_max.
		waitUntil(() -> CommonUtils.hp >= 100 + CommonUtils.hp_max / 50);
		game.addlifeKeys.setOnclick(false);
		CommonUtils.medecine = 4;
		CommonUtils.wudi = 0;
		tap(600, 430);
		// medecine 4 sets wudi to 10 instead of healing.
		assertEquals(10, CommonUtils.wudi);
	}

	@Test
	public void statusButtonShowsTheHeroAndItsCornerClosesIt() throws Exception {
		fight(1);
		// The status button starts HeroStatusActivity by an intent that Robolectric records but
		// does not start, so the activity is built here from that intent.
		tap(758, 40);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(HeroStatusActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<HeroStatusActivity> status = Robolectric.buildActivity(HeroStatusActivity.class, intent)
				.setup();
		HeroStatusView view = (HeroStatusView) ((android.view.ViewGroup) status.get().findViewById(android.R.id.content))
				.getChildAt(0);
		int background = ImageFactory.herostatus.getPixel(560, 170);
		waitUntil(() -> pixel(560, 170) != background); // the level's digits
		long now = android.os.SystemClock.uptimeMillis();
		// A down at (760, 460), the bottom right corner, finishes the activity.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 760, 460, 0));
		assertTrue(status.get().isFinishing());
		// Swaps out the status view before the test ends, as end does for Main.
		status.get().setContentView(new android.view.View(status.get()));
	}

	@Test
	public void stagesGoOnToTheBossWhoseDeathWinsTheLevel() throws Exception {
		GameView game = fight(1);
		CommonUtils.wudi = 1;
		CommonUtils.ran = SURE;
		clearStage();
		// Clearing stage 1 of map 1 moves Level_status to 2, and that stage brings 8 enemies.
		waitUntil(() -> CommonUtils.Level_status == 2 && enemies().size() == 8);
		clearStage();
		waitUntil(() -> CommonUtils.Level_status == 3 && game.showbosslife);
		Enemy boss = null;
		for (Enemy enemy : enemies())
			if (enemy.isBoss)
				boss = enemy;
		// GameView.bosslife starts from the boss's own life; both are set to 1, so one hit wins.
		assertEquals(boss.getLife(), GameView.bosslife);
		long start = System.currentTimeMillis();
		GameView.bosslife = 1;
		boss.setLife(1);
		inFront(boss, 60);
		attack();
		waitUntil(() -> game.over_ok);
		WinView win = waitFor(WinView.class);
		// The win view shows only after at least 2 seconds from the killing blow.
		assertTrue(System.currentTimeMillis() - start >= 2000);
		assertEquals(7, win.view_state);
		// Releasing at (570, 385) on the win view goes back to the map, with mapMax raised and
		// saved to the shared preferences.
		touch(MotionEvent.ACTION_UP, 570, 385);
		waitFor(MapView.class);
		assertEquals(2, CommonUtils.mapMax);
		assertEquals(2, main.shared.getInt("mapMax", 0));
	}

	@Test
	public void mapThreeChangesItsSceneMidMap() throws Exception {
		GameView game = fight(3);
		CommonUtils.wudi = 1;
		Object scene = ImageFactory.hou;
		clearStage();
		// Clearing map 3's first stage replaces the GameView with a new one instead of going on in
		// the same view.
		waitUntil(() -> current() != game && current() instanceof GameView);
		// The background image has been loaded anew for the second scene.
		assertNotSame(scene, ImageFactory.hou);
		assertEquals(2, CommonUtils.Level_status);
		assertEquals(CommonUtils.VIEW_GAME, CommonUtils.view_status);
		assertEquals(10, enemies().size()); // map 3, stage 2
		waitUntil(() -> !((GameView) current()).rect_life.isEmpty());
	}
}
