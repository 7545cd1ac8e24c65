/*
 * Runs one map of a side-scrolling fighting game on a SurfaceView. Once the surface exists, a
 * background thread loops logic() then draw() under the holder's lock, at most about one frame per
 * 30 ms, while touches drive the joystick, attack, weapon, potion, status and skill buttons. The
 * constructor sets the map up through initLevel(), and initData() enters each stage of it: it
 * clears the shared lists, then spawns that stage's enemies and a new hero. The static sprite and
 * effect lists, the static hero and the CommonUtils globals are the state shared by touch
 * handling, the game thread and the sprite classes. Movement either scrolls the world by changing
 * hero.x/y or moves the hero on screen through screen_x/y, depending on how near the hero is to
 * the screen's middle third and to the map's edges.
 */
package com.raldario.kungfu;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.raldario.kungfu.utils.Action;
import com.raldario.kungfu.utils.Circle;
import com.raldario.kungfu.utils.CommonUtils;
import com.raldario.kungfu.utils.ImageFactory;
import com.raldario.kungfu.utils.MyMediaPlayer;
import com.raldario.kungfu.utils.RectBtn;
import com.raldario.sprite.Enemy;
import com.raldario.sprite.Hero;
import com.raldario.sprite.Marker;
import com.raldario.sprite.Sprite;
import com.raldario.sprite.Vfx;

import java.util.ArrayList;
import java.util.Random;

public class GameView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {
	/**
	 * Boss life at spawn, recorded by addBoss(); it is the denominator of the boss bar width in
	 * UpdateHp().
	 */
	int bosslifemax = 0;
	/**
	 * Set by addBoss(). initData() clears it before initSprite() runs, so it is true again only in
	 * a stage that spawns a boss.
	 */
	boolean showbosslife = false;
	// 控制手指的 id号
	private int mActivePointerId;
	// 游戏画笔
	Paint paint_b;
	Paint paintlevel;
	/**
	 * Full-screen tint paint. The constructor gives it alpha 10, and initData() sets its colour
	 * and alpha per stage.
	 */
	Paint paintback = new Paint();
	Path path1 = new Path();
	Paint paintred = new Paint();
	Paint paintyel = new Paint();
	/**
	 * One matrix reused for every bitmap draw. Each use calls reset() first, so no transform
	 * carries over from one draw to the next.
	 */
	Matrix mat;
	// 手游摇杆 背景 摇杆
	Circle bigKeys, smallKeys, killKeys;
	RectBtn addlifeKeys, statusKeys, jinengKeys;
	/**
	 * Joystick angle in degrees from bigKeys.getAngle(). The rest value 300 lies outside every
	 * range tested in direction(), so the hero stops walking.
	 */
	double angle;
	/**
	 * Stage names indexed by mapLevel - 1. initData() uses them only for maps 1 to 10.
	 */
	String text[] = { "少林柴房", "是非之地", "迷雾深林I", "迷雾深林II", "决战屋顶",
			"龙城疑云", "护镖小道", "飘渺山", "深渊熔岩", "少林演武场", "武林大会" };

	boolean isKeys;
	Vfx go;
	/**
	 * Static so other classes can reach it. initSprite() replaces it on every stage.
	 */
	public static Hero hero;
	Marker next;
	public boolean isfail;
	/**
	 * Hero's world position at stage start. direction() derives the scroll offsets as hero.x -
	 * hero_x and hero.y - hero_y.
	 */
	float hero_x, hero_y;
	/**
	 * Monitor that onTouchEvent() waits on for 10 ms, which slows down how fast touch events are
	 * handled.
	 */
	public Object object = new Object();
	/**
	 * Sprites drawn each frame and sorted by depth in paixu(). A sprite whose status is -1 is
	 * dropped on the next draw. While only the hero remains, the size is 1.
	 */
	public static ArrayList<Sprite> sprites = new ArrayList<Sprite>();
	/**
	 * Drawn before sprites, so these appear underneath the characters.
	 */
	public static ArrayList<Sprite> sprite_vfx_after = new ArrayList<Sprite>();
	/**
	 * Timed text and image effects drawn above the sprites; an entry is removed once isShow()
	 * returns false.
	 */
	public static ArrayList<Vfx> vfx = new ArrayList<Vfx>();
	/**
	 * Pruned in drawVFX() when status is -1, but not drawn by this view.
	 */
	public static ArrayList<Sprite> sprite_vfx = new ArrayList<Sprite>();
	public static int bosslife = 0;
	/**
	 * Loop condition of run(). create() sets it, and destroy() or the end of the over_time
	 * countdown clears it.
	 */
	public boolean flag = false;
	private int sleepSpan = 10;
	/**
	 * Removal lists filled while the live lists are walked by index, then applied with
	 * removeAll(). Removing during the walk would shift the indexes and skip entries.
	 */
	ArrayList<Sprite> sprite_vfx_after_delete = new ArrayList<Sprite>();
	ArrayList<Sprite> sprites_delete = new ArrayList<Sprite>();
	ArrayList<Vfx> vfx_delete = new ArrayList<Vfx>();
	ArrayList<Sprite> sprite_vfx_delete = new ArrayList<Sprite>();
	/**
	 * Enemies hit by attacks, collected by hurtEnemy() and handed to the hero. resetData() clears
	 * it.
	 */
	ArrayList<Enemy> enemy_ishurt = new ArrayList<Enemy>();
	ArrayList<Enemy> enemy_fight = new ArrayList<Enemy>();
	/**
	 * Start of the current one-second regeneration period; see UpdateHp().
	 */
	long hp_time = 0;
	/**
	 * Seconds of potion effect left; event() sets it and UpdateHp() counts it down once per
	 * second.
	 */
	int yao_time = 0;
	/**
	 * Time of the last one-second tick that drives the clock, the potions and the over_time
	 * countdown.
	 */
	long game_time = 0;
	/**
	 * Seconds left before the pass screen once over_ok is set; initData() sets it to 3.
	 */
	long over_time = 0;
	public boolean over_ok = false;
	/**
	 * rect_cut is the weapon-switch button. rect_life and rect_ex are the HP and experience bars,
	 * which UpdateHp() rebuilds every frame. rect_next is the exit area that the hero's pick rect
	 * must touch.
	 */
	Rect rect_cut, rect_life = new Rect(), rect_ex = new Rect(),
			rect_enemy_life = new Rect(), rect_next = new Rect();
	public Main main;
	/**
	 * No message is acted on: case 1 only breaks.
	 */
	public Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				break;
			}
		}

	};

	/**
	 * Spawns the boss at the scaled point (900, 350) and records its life so the boss bar can be
	 * drawn.
	 */
	private void addBoss(Action action) {
		int x = CommonUtils.getValues_x(900);
		int y = CommonUtils.getValues_y(350);
		Enemy enemy = new Enemy(x, y, action);
		bosslifemax = enemy.getLife();
		bosslife = enemy.getLife();
		showbosslife = true;
		sprites.add(enemy);
	}

	/**
	 * Spreads num enemies to the right in 200-unit bands plus up to 199 units of jitter. For
	 * example, i = 2 gives a design x of 900 to 1099 before scaling.
	 */
	private void addEnemy(Action action, int num) {
		Random ran = CommonUtils.ran;
		int x = 0;
		int y = 0;
		for (int i = 0; i < num; i++) {
			x = CommonUtils.getValues_x(500 + i * 200
					+ ran.nextInt(200));

			// A position within 200 scaled units of the map's right end is re-rolled. On map 1,
			// which is 1600 units wide, any enemy with i = 5 (1500 to 1699) lands here. The new x
			// starts at the scaled 350 and spreads over mapWidth minus the scaled 600.
			if (x > CommonUtils.mapWidth - CommonUtils.getValues_x(200)) {
				x = CommonUtils.getValues_x(350)
						+ ran.nextInt(CommonUtils.mapWidth
								- CommonUtils.getValues_x(600));
			}
			// Vertical spawn band: 100 to 279 design units, scaled.
			y = CommonUtils.getValues_y(100 + ran.nextInt(180));
			Enemy enemy = new Enemy(x, y, action);
			sprites.add(enemy);
		}
	}

	/**
	 * Picks enemy types and counts from mapLevel and Level_status. Maps 1 to 10 have three stages,
	 * and the third adds a boss. Map 11 has six stages with one boss each. Any other combination
	 * spawns nothing, so isPass() sees only the hero.
	 */
	private void initEnemy() {
		switch (CommonUtils.mapLevel) {
		// 野猪，狼
		case 1:
			if (CommonUtils.Level_status == 1) {
				addEnemy(ImageFactory.enemy[0], 6);
			}
			if (CommonUtils.Level_status == 2) {
				addEnemy(ImageFactory.enemy[0], 4);
				addEnemy(ImageFactory.enemy[1], 4);
			}
			if (CommonUtils.Level_status == 3) {
				addEnemy(ImageFactory.enemy[0], 3);
				addEnemy(ImageFactory.enemy[1], 6);
				addBoss(ImageFactory.enemy[30]);
			}
			break;
		// 松鼠，银狐
		case 2:
			if (CommonUtils.Level_status == 1) {
				addEnemy(ImageFactory.enemy[10], 4);
				addEnemy(ImageFactory.enemy[14], 3);
			}
			if (CommonUtils.Level_status == 2) {
				addEnemy(ImageFactory.enemy[10], 4);
				addEnemy(ImageFactory.enemy[14], 5);
			}
			if (CommonUtils.Level_status == 3) {
				addEnemy(ImageFactory.enemy[10], 4);
				addEnemy(ImageFactory.enemy[14], 6);
				addBoss(ImageFactory.enemy[31]);
			}
			break;
		// 蝙蝠、蛇
		case 3:
			if (CommonUtils.Level_status == 1) {
				addEnemy(ImageFactory.enemy[12], 6);
				addEnemy(ImageFactory.enemy[11], 2);
			}
			if (CommonUtils.Level_status == 2) {
				addEnemy(ImageFactory.enemy[12], 5);
				addEnemy(ImageFactory.enemy[11], 5);
			}
			if (CommonUtils.Level_status == 3) {
				addEnemy(ImageFactory.enemy[12], 4);
				addEnemy(ImageFactory.enemy[11], 6);
				addBoss(ImageFactory.enemy[37]);
			}
			break;
		// 雪人 黑熊
		case 4:
			if (CommonUtils.Level_status == 1) {
				addEnemy(ImageFactory.enemy[8], 6);
				addEnemy(ImageFactory.enemy[16], 3);
			}
			if (CommonUtils.Level_status == 2) {
				addEnemy(ImageFactory.enemy[8], 5);
				addEnemy(ImageFactory.enemy[16], 6);
			}
			if (CommonUtils.Level_status == 3) {
				addEnemy(ImageFactory.enemy[8], 4);
				addEnemy(ImageFactory.enemy[16], 7);
				addBoss(ImageFactory.enemy[38]);
			}
			break;
		// 浪人 土匪
		case 5:
			if (CommonUtils.Level_status == 1) {
				addEnemy(ImageFactory.enemy[2], 6);
				addEnemy(ImageFactory.enemy[5], 4);
			}
			if (CommonUtils.Level_status == 2) {
				addEnemy(ImageFactory.enemy[2], 6);
				addEnemy(ImageFactory.enemy[5], 4);
			}
			if (CommonUtils.Level_status == 3) {
				addEnemy(ImageFactory.enemy[2], 4);
				addEnemy(ImageFactory.enemy[5], 8);
				addBoss(ImageFactory.enemy[32]);
			}
			break;
		// 杀手 刺客
		case 6:
			if (CommonUtils.Level_status == 1) {
				addEnemy(ImageFactory.enemy[3], 6);
				addEnemy(ImageFactory.enemy[6], 5);
			}
			if (CommonUtils.Level_status == 2) {
				addEnemy(ImageFactory.enemy[3], 5);
				addEnemy(ImageFactory.enemy[6], 8);
			}
			if (CommonUtils.Level_status == 3) {
				addEnemy(ImageFactory.enemy[3], 5);
				addEnemy(ImageFactory.enemy[6], 8);
				addBoss(ImageFactory.enemy[33]);
			}
			break;
		// 江湖 打手
		case 7:
			if (CommonUtils.Level_status == 1) {
				addEnemy(ImageFactory.enemy[15], 6);
				addEnemy(ImageFactory.enemy[13], 6);
			}
			if (CommonUtils.Level_status == 2) {
				addEnemy(ImageFactory.enemy[15], 7);
				addEnemy(ImageFactory.enemy[13], 7);
			}
			if (CommonUtils.Level_status == 3) {
				addEnemy(ImageFactory.enemy[15], 8);
				addEnemy(ImageFactory.enemy[13], 8);
				addBoss(ImageFactory.enemy[34]);
			}
			break;
		// 巨蝎子 太岁
		case 8:
			if (CommonUtils.Level_status == 1) {
				addEnemy(ImageFactory.enemy[9], 8);
				addEnemy(ImageFactory.enemy[17], 5);

			}
			if (CommonUtils.Level_status == 2) {
				addEnemy(ImageFactory.enemy[9], 7);
				addEnemy(ImageFactory.enemy[17], 8);
			}
			if (CommonUtils.Level_status == 3) {
				addEnemy(ImageFactory.enemy[9], 6);
				addEnemy(ImageFactory.enemy[17], 10);
				addBoss(ImageFactory.enemy[39]);
			}
			break;
		// 武僧 力士
		case 9:
			if (CommonUtils.Level_status == 1) {
				addEnemy(ImageFactory.enemy[4], 8);
				addEnemy(ImageFactory.enemy[7], 6);
			}
			if (CommonUtils.Level_status == 2) {
				addEnemy(ImageFactory.enemy[4], 7);
				addEnemy(ImageFactory.enemy[7], 9);
			}
			if (CommonUtils.Level_status == 3) {
				addEnemy(ImageFactory.enemy[4], 8);
				addEnemy(ImageFactory.enemy[7], 9);
				addBoss(ImageFactory.enemy[35]);
			}
			break;
		// 鹿
		case 10:

			if (CommonUtils.Level_status == 1) {
				addEnemy(ImageFactory.enemy[26], 8);
				addEnemy(ImageFactory.enemy[28], 7);
			}
			if (CommonUtils.Level_status == 2) {
				addEnemy(ImageFactory.enemy[26], 8);
				addEnemy(ImageFactory.enemy[28], 9);
			}
			if (CommonUtils.Level_status == 3) {
				addEnemy(ImageFactory.enemy[26], 9);
				addEnemy(ImageFactory.enemy[28], 9);
				addBoss(ImageFactory.enemy[36]);
			}
			break;
		// 武林大会 每个阶段一个boss
		case 11:
			// Map 11 bosses by stage: 1 uses enemy[27], 2 uses 29, 3 uses 21, 4 uses 22, 5 uses 23
			// and 6 uses 18.
			if (CommonUtils.Level_status == 3) {
				addBoss(ImageFactory.enemy[21]);
			}
			if (CommonUtils.Level_status == 4) {
				addBoss(ImageFactory.enemy[22]);
			}
			if (CommonUtils.Level_status == 5) {
				addBoss(ImageFactory.enemy[23]);
			}
			if (CommonUtils.Level_status == 1) {
				addBoss(ImageFactory.enemy[27]);
			}
			if (CommonUtils.Level_status == 2) {
				addBoss(ImageFactory.enemy[29]);
			}
			if (CommonUtils.Level_status == 6) {
				addBoss(ImageFactory.enemy[18]);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Raises at most one level per call, because it runs once per frame from logic(). Stats are
	 * recomputed from the new level and the hero is fully healed.
	 */
	public void UpGrade() {
		if (CommonUtils.EXNOW >= CommonUtils.EXMAX && CommonUtils.level < CommonUtils.LEVEL_60) {
			hero.setstatus(9);
			// The old EXMAX is subtracted before the level changes. For example, at level 2 with
			// EXMAX 120 and EXNOW 150, the hero reaches level 3 with EXNOW 30 and a new EXMAX of
			// 3*3*30 = 270.
			CommonUtils.EXNOW -= CommonUtils.EXMAX;
			CommonUtils.level++;
			CommonUtils.sp.play(CommonUtils.SOUND_YAOSHUI);
			vfx.add(new Vfx("升级了!", hero_x + hero.screen_x + hero.width
					/ 5, hero_y + hero.screen_y
					- CommonUtils.getValues_y(10), 2000));
			CommonUtils.EXMAX = CommonUtils.level * CommonUtils.level * 30;

			// Attack is 20 plus addhurt per level above 1, plus the bonus of the weapon in use;
			// the same formula appears in event() and initLevel().
			if (CommonUtils.hero_id == 0) {
				CommonUtils.hurt = 20 + CommonUtils.addhurt
						* (CommonUtils.level - 1)
						+ CommonUtils.hurt_value_fist;
			} else if (CommonUtils.hero_id == 1) {
				CommonUtils.hurt = 20 + CommonUtils.addhurt
						* (CommonUtils.level - 1) + CommonUtils.hurt_value_dao;
			} else if (CommonUtils.hero_id == 2) {
				CommonUtils.hurt = 20 + CommonUtils.addhurt
						* (CommonUtils.level - 1) + CommonUtils.hurt_value_jian;
			}
			// Max HP is 1100 plus 100 per level above 1, plus the three armour bonuses. At level 3
			// with no armour it is 1300.
			CommonUtils.hp_max = 1100 + 100 * (CommonUtils.level - 1)
					+ CommonUtils.hurt_value_helmet
					+ CommonUtils.hurt_value_trouser
					+ CommonUtils.hurt_value_shoe;
			CommonUtils.hp = CommonUtils.hp_max;

		}
		// Caps stored experience at the threshold. At LEVEL_60 no level-up happens, so experience
		// stays at EXMAX.
		if (CommonUtils.EXNOW >= CommonUtils.EXMAX)
			CommonUtils.EXNOW = CommonUtils.EXMAX;
	}

	/**
	 * Runs once per frame. xiaowudi counts down per frame, while the clock, potions and over_time
	 * tick once per second off game_time. It also recomputes the bar widths and their rects.
	 */
	public void UpdateHp() {
		if (CommonUtils.xiaowudi > 0)
			CommonUtils.xiaowudi--;
		if (CommonUtils.xiaowudi < 0)
			CommonUtils.xiaowudi = 0;
		if (System.currentTimeMillis() - game_time >= 1000) {
			// Once the final boss is dead, this counts down over_time. At zero it stops the loop
			// and asks main for the pass view; over_ok is cleared so the message is sent once.
			if (over_ok) {
				over_time--;
				if (over_time <= 0) {
					flag = false;
					main.handler.sendEmptyMessage(CommonUtils.VIEW_PASS);
					over_ok = false;
				}
			}
			// The post-increment compares the old value, so seconds run from 0 to 59 before
			// wrapping into minutes.
			if (CommonUtils.time_s++ == 59) {
				CommonUtils.time_s = 0;
				CommonUtils.time_m++;
			}
			// Per-second potion effect. Medicine 0 heals hp_max/50 for 5 seconds, for example 22 a
			// second and 110 in total at 1100 HP. Medicine 1 heals hp_max/10 once, 2 heals
			// hp_max/10 for 5 seconds, and 3 heals half once. Medicine 4 heals nothing and counts
			// wudi down.
			if (yao_time != 0) {
				yao_time--;
				if (CommonUtils.medecine == 0)
					CommonUtils.hp += CommonUtils.hp_max / 50;
				if (CommonUtils.medecine == 1)
					CommonUtils.hp += CommonUtils.hp_max / 10;
				if (CommonUtils.medecine == 2)
					CommonUtils.hp += CommonUtils.hp_max / 10;
				if (CommonUtils.medecine == 3)
					CommonUtils.hp += CommonUtils.hp_max / 2;
				if (CommonUtils.medecine == 4) {
					if (CommonUtils.wudi > 0)
						CommonUtils.wudi -= 1;
				}
			}
			if (CommonUtils.hp > CommonUtils.hp_max)
				CommonUtils.hp = CommonUtils.hp_max;
			game_time = System.currentTimeMillis();
		}
		// While res_time is positive, hp_time is not advanced. This block then runs every frame,
		// adding 1 HP per frame while res_time counts down per frame. Afterwards hp_time is reset
		// and regeneration falls to 1 HP per second.
		if (System.currentTimeMillis() - hp_time >= 1000) {
			if (CommonUtils.res_time <= 0) {
				hp_time = System.currentTimeMillis();
			} else
				CommonUtils.res_time--;
			if (CommonUtils.hp < CommonUtils.hp_max)
				CommonUtils.hp++;
		}
		// Bar width in design units, by integer division: hp 550 of 1100 gives VLONG/2.
		CommonUtils.hp_values = CommonUtils.hp * CommonUtils.VLONG / CommonUtils.hp_max;
		CommonUtils.EX_values = CommonUtils.EXNOW * CommonUtils.VLONG / CommonUtils.EXMAX;
		if (showbosslife) {
			// Boss bar width from bosslife over bosslifemax, measured from design x 421.
			CommonUtils.enemy_values = bosslife * CommonUtils.VLONG_B / bosslifemax;
			rect_enemy_life = new Rect(CommonUtils.getValues_x(421),
					CommonUtils.getValues_y(15),
					CommonUtils.getValues_x(CommonUtils.enemy_values + 421),
					CommonUtils.getValues_y(49));
		}
		// HP bar spans design x 118 to 118 + hp_values, and y 48 to 76; the experience bar below
		// it spans y 79 to 97.
		rect_life = new Rect(CommonUtils.getValues_x(118),
				CommonUtils.getValues_y(48), CommonUtils
						.getValues_x(CommonUtils.hp_values + 118),
				CommonUtils.getValues_y(76));
		rect_ex = new Rect(CommonUtils.getValues_x(118),
				CommonUtils.getValues_y(79), CommonUtils
						.getValues_x(CommonUtils.EX_values + 118),
				CommonUtils.getValues_y(97));
	}

	/**
	 * flag must be true before the thread starts, or run() would exit at once. Each call starts
	 * another thread.
	 */
	public void create() {
		flag = true;
		new Thread(this).start();
		if (CommonUtils.mp != null) {
			CommonUtils.mp.start();
		}
	}

	/**
	 * Clearing flag lets run() leave after the frame in progress.
	 */
	public void destroy() {
		flag = false;
		if (CommonUtils.mp != null) {
			CommonUtils.mp.pause();

		}
	}

	/**
	 * Moves the hero only while it idles (0) or walks (2), so attacks and skills are not cut
	 * short. The angle ranges overlap: 45 degrees matches both right and down, so the hero moves
	 * diagonally.
	 */
	public void direction() {

		if (hero.getstatus() == 0 || hero.getstatus() == 2) {

			boolean isKey = false;
			if ((angle <= 0.0 && angle >= -67.5)
					|| (angle >= 0.0 && angle <= 67.5)) {
				if (hero.getstatus() != 2)
					hero.setstatus(2);
				right();
				isKey = true;
			}
			if (angle < 157.5 && angle > 22.5) {

				if (hero.getstatus() != 2)
					hero.setstatus(2);
				down();
				isKey = true;
			}
			if (angle > -157.5 && angle < -22.5) {
				if (hero.getstatus() != 2)
					hero.setstatus(2);
				up();
				isKey = true;

			}
			if ((angle >= 112.5 && angle <= 180)
					|| (angle <= -112.5 && angle >= -180)) {
				if (hero.getstatus() != 2)
					hero.setstatus(2);
				left();
				isKey = true;
			}
			// If no range matched, as with the rest angle 300, a walking hero goes back to idle.
			if (isKey == false && hero.getstatus() == 2) {
				hero.setstatus(0);
			}
			// Scroll offsets that drawScene() uses to place the background layers.
			CommonUtils.offset_x = hero.x - hero_x;
			CommonUtils.offset_y = hero.y - hero_y;

		}
	}

	/**
	 * When there is vertical room to scroll and the hero is below a third of the screen height,
	 * the world scrolls. Otherwise, or on map 5 where vertical scrolling is excluded, the hero
	 * moves on screen with its feet kept above screenHeight - mapDown.
	 */
	public void down() {
		if (CommonUtils.offset_y < CommonUtils.mapHeight
				- CommonUtils.screenHeight - hero.getStep_y()
				&& CommonUtils.mapLevel != 5) {
			if (hero.screen_y + hero_y > CommonUtils.screenHeight / 3) {
				hero.y += hero.getStep_y();
			} else {
				hero.screen_y += hero.getStep_y();
			}
		} else {
			if (hero.screen_y + hero_y + hero.getStep_y() + hero.height <= CommonUtils.screenHeight
					- CommonUtils.mapDown)
				hero.screen_y += hero.getStep_y();
		}
	}

	/**
	 * Layer order is background, sprites, effects, tint, then UI, so the controls are always on
	 * top.
	 */
	@Override
	public void draw(Canvas canvas) {
		mat.reset();
		mat.postScale(CommonUtils.getScale_x(), CommonUtils.getScale_y());
		mat.postTranslate(0, 0);
		drawScene(canvas);
		drawSprite(canvas);
		drawVFX(canvas);		
		// A translucent full-screen tint is drawn over the scene except in stage 2 and before any
		// stage starts. Its colour is set per stage in initData().
		if(CommonUtils.Level_status!=2&&CommonUtils.Level_status!=0)
		canvas.drawRect(new Rect(0, 0, CommonUtils.screenWidth,
					CommonUtils.screenHeight), paintback);
		drawUI(canvas);
	}

	/**
	 * Draws three background layers. hou scrolls horizontally at a quarter of the offset to give
	 * parallax. zhong and qian are tiles laid side by side at i times the scaled tile width.
	 */
	public void drawScene(Canvas canvas) {

		if (ImageFactory.hou != null) {
			mat.reset();
			mat.postScale(CommonUtils.getScale_x(), CommonUtils.getScale_y());
			mat.postTranslate(0, 0);
			mat.postTranslate(-(CommonUtils.offset_x / 4), -CommonUtils.offset_y);

			canvas.drawBitmap(ImageFactory.hou, mat, null);
		}
		if (ImageFactory.zhong != null) {
			for (int i = 0; i < ImageFactory.zhong.length; i++) {
				mat.reset();
				mat.postScale(CommonUtils.getScale_x(), CommonUtils.getScale_y());
				mat.postTranslate(0, 0);
				mat.postTranslate(
						-CommonUtils.offset_x + ImageFactory.zhong[i].getWidth()
								* CommonUtils.getScale_x() * i,
						-CommonUtils.offset_y);
				// A middle tile is drawn only if it overlaps the screen horizontally. With
				// 800-pixel tiles and offset_x 1000, tile 0 spans -1000 to -200 and is skipped;
				// tile 1 spans -200 to 600 and is drawn.
				if (-CommonUtils.offset_x
						+ ImageFactory.zhong[i].getWidth()
						* CommonUtils.getScale_x() * (i + 1) > 0
						&& -CommonUtils.offset_x
								+ ImageFactory.zhong[i].getWidth()
								* CommonUtils.getScale_x() * i < CommonUtils.screenWidth)
					canvas.drawBitmap(ImageFactory.zhong[i], mat, null);
			}
		}

		if (ImageFactory.qian != null) {
			for (int i = 0; i < ImageFactory.qian.length; i++) {
				mat.reset();
				mat.postScale(CommonUtils.getScale_x(), CommonUtils.getScale_y());
				mat.postTranslate(0, 0);
				mat.postTranslate(-CommonUtils.offset_x
						+ ImageFactory.qian[i].getWidth()
						* CommonUtils.getScale_x() * i, -CommonUtils.offset_y);
				canvas.drawBitmap(ImageFactory.qian[i], mat, null);
			}

		}

	}

	public void drawSprite(Canvas canvas) {
		// Turns off anti-aliasing and bitmap filtering for the sprite draws.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		if (CommonUtils.isPass) {
			next.draw(canvas);
		}
		for (int i = 0; i < sprite_vfx_after.size(); i++) {
			// Each sprite is drawn in its own try block, so one failing draw does not end the
			// frame.
			try {
				if (sprite_vfx_after.get(i).getstatus() != -1)
					sprite_vfx_after.get(i).draw(canvas);
				else {
					sprite_vfx_after_delete.add(sprite_vfx_after.get(i));
				}

			} catch (Exception e) {
			}
		}
		if (sprite_vfx_after_delete.size() > 0)
			sprite_vfx_after.removeAll(sprite_vfx_after_delete);

		for (int i = 0; i < sprites.size(); i++) {
			try {
				if (sprites.get(i).getstatus() != -1)
					sprites.get(i).draw(canvas);
				else {
					sprites_delete.add(sprites.get(i));
				}

			} catch (Exception e) {
			}
		}
		if (sprites_delete.size() > 0) {
			sprites.removeAll(sprites_delete);
			sprites_delete.clear();
		}
		// Sorting after drawing puts the new order into effect on the next frame.
		paixu();
	}

	public void drawUI(Canvas canvas) {
		statusKeys.draw(canvas);
		bigKeys.draw(canvas);
		smallKeys.draw(canvas);
		killKeys.draw(canvas);
		addlifeKeys.draw(canvas);
		jinengKeys.draw(canvas);
		canvas.drawBitmap(ImageFactory.ui_life, null, rect_life, null);
		canvas.drawBitmap(ImageFactory.ui_power, null, rect_ex, null);
		if (showbosslife) {
			canvas.drawBitmap(ImageFactory.ui_enemy_life, null,
					rect_enemy_life, paint_b);
			mat.reset();
			mat.postScale(CommonUtils.getScale_x(), CommonUtils.getScale_y());
			mat.postTranslate(CommonUtils.getValues_x(420),
					CommonUtils.getValues_y(15));
			canvas.drawBitmap(ImageFactory.ui_enemy_frame, mat, paint_b);

		}
		mat.reset();
		mat.postScale(CommonUtils.getScale_x(), CommonUtils.getScale_y());
		mat.postTranslate(0, 0);
		canvas.drawBitmap(ImageFactory.ui_hero, mat, null);
		// Two-digit levels start 6 design units further left than one-digit levels.
		if (CommonUtils.level < 10)
			canvas.drawText(CommonUtils.level + "",
					CommonUtils.getValues_x(98), CommonUtils.getValues_y(90),
					paintlevel);
		else
			canvas.drawText(CommonUtils.level + "",
					CommonUtils.getValues_x(92), CommonUtils.getValues_y(90),
					paintlevel);
		// Weapon icon for the current hero_id, drawn inside the tap area that cycles weapons.
		canvas.drawBitmap(ImageFactory.ui_wuqi[CommonUtils.hero_id], null,
				rect_cut, null);
		CommonUtils.drawBuy(canvas);
	}

	public void drawVFX(Canvas canvas) {
		if (CommonUtils.isPass)
			go.draw(canvas);
		for (int i = 0; i < vfx.size(); i++) {
			try {
				if (vfx.get(i).isShow())
					vfx.get(i).draw(canvas);
				else
					vfx_delete.add(vfx.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (vfx_delete.size() > 0)
			vfx.removeAll(vfx_delete);
		for (int i = 0; i < sprite_vfx.size(); i++) {
			try {
				if (sprite_vfx.get(i).getstatus() == -1)
					sprite_vfx_delete.add(sprite_vfx.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (sprite_vfx_delete.size() > 0)
			sprite_vfx.removeAll(sprite_vfx_delete);
	}

	/**
	 * Handles one touch-down point. A touch on the buy overlay blocks every game button. The other
	 * checks are independent, so one touch can trigger each area it falls in.
	 */
	public void event(float x, float y) {
		// The game thread sorts and prunes the sprites and plays the hero's moves while it holds
		// the holder's lock; a touch takes it too, so that a move and its hits start together.
		synchronized (getHolder()) {
			if (!CommonUtils.isBuyTouch(x, y)) {
				if (bigKeys.contains(x, y)) {
					smallKeys.setCircle_x(x);
					smallKeys.setCircle_y(y);
					angle = bigKeys.getAngle(x, y);
					isKeys = true;
				}
				if (killKeys.contains(x, y)) {
					killKeys.isKeys = true;
					fight();
				}
				if (rect_cut.contains((int) x, (int) y)) {
					// Weapon switching is blocked while a skill (status 7 or 8) plays. hero_id
					// cycles 0, 1, 2, 0, and the skill icon, hero frames and attack stat follow
					// it.
					if (hero.getstatus() != 7 && hero.getstatus() != 8) {
						CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
						CommonUtils.hero_id++;
						if (CommonUtils.hero_id == 3)
							CommonUtils.hero_id = 0;
						jinengKeys.setBmp(ImageFactory.ui_jineng[CommonUtils.hero_id]);
						hero.setAction(ImageFactory.hero[CommonUtils.hero_id]);
						if (CommonUtils.hero_id == 0)
							CommonUtils.hurt = 20 + CommonUtils.addhurt
									* (CommonUtils.level - 1)
									+ CommonUtils.hurt_value_fist;
						else if (CommonUtils.hero_id == 1)
							CommonUtils.hurt = 20 + CommonUtils.addhurt
									* (CommonUtils.level - 1)
									+ CommonUtils.hurt_value_dao;
						else if (CommonUtils.hero_id == 2)
							CommonUtils.hurt = 20 + CommonUtils.addhurt
									* (CommonUtils.level - 1)
									+ CommonUtils.hurt_value_jian;
					}

				}
				// Opens the hero status screen once until statusKeys' click flag is cleared; it is
				// disabled after the final boss dies.
				if (!statusKeys.isOnclick() && statusKeys.contains(x, y)
						&& !over_ok) {
					statusKeys.setOnclick(true);
					CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
					Intent intent = new Intent();
					intent.setClass(main, HeroStatusActivity.class);
					main.startActivity(intent);
				}

				// Potion effects by medicine type: 0 and 2 last 5 seconds, 1 and 3 act once, and 4
				// sets wudi to 10 for 10 seconds. setimax() is given 500, 1000 or 2000 to match.
				if (!addlifeKeys.isOnclick() && addlifeKeys.contains(x, y)) {
					addlifeKeys.setOnclick(true);
					hero.setstatus(4);
					CommonUtils.sp.play(CommonUtils.SOUND_YAOSHUI);
					if (CommonUtils.medecine == 0) {
						yao_time = 5;
						addlifeKeys.setimax(500);
					}
					if (CommonUtils.medecine == 1) {
						yao_time = 1;
						addlifeKeys.setimax(1000);
					}
					if (CommonUtils.medecine == 2) {
						yao_time = 5;
						addlifeKeys.setimax(500);
					}
					if (CommonUtils.medecine == 3) {
						yao_time = 1;
						addlifeKeys.setimax(1000);
					}
					if (CommonUtils.medecine == 4) {
						yao_time = 10;
						CommonUtils.wudi = 10;
						addlifeKeys.setimax(2000);
					}
				}
				// A skill needs the current weapon's skill to be learned (not -1).
				if (!jinengKeys.isOnclick()
						&& jinengKeys.contains(x, y)
						&& ((CommonUtils.hero_id == 0 && CommonUtils.skill_fist != -1)
						|| (CommonUtils.hero_id == 1 && CommonUtils.skill_dao != -1)
						|| (CommonUtils.hero_id == 2 && CommonUtils.skill_jian != -1))) {
					// The skill hit box reaches twice the hero's width plus att ahead of it, in
					// the facing direction. That is one width further than the plain attack in
					// fight().
					Rect rect;
					if (hero.getDir() == 0) {
						rect = new Rect((int) (hero.x + hero.screen_x + hero.width
								/ 2), (int) (hero.y + hero.screen_y) + hero.height
								/ 4, (int) (hero.x + hero.screen_x) + hero.width
								* 2 + hero.att, (int) (hero.y + hero.screen_y)
								+ hero.height * 3 / 4);
					} else {
						rect = new Rect((int) (hero.x + hero.screen_x) - hero.att
								- hero.width, (int) (hero.y + hero.screen_y)
								+ hero.height / 4, (int) (hero.x + hero.screen_x)
								+ hero.width / 2, (int) (hero.y + hero.screen_y)
								+ hero.height * 3 / 4);
					}
					jinengKeys.setOnclick(true);
					// Skill 0 plays status 7, and skill 1 plays status 8 with a sound. The
					// branches are checked in the order hero_id 0, 2, then 1.
					if (CommonUtils.hero_id == 0) {
						if (CommonUtils.skill_fist == 0) {
							jinengKeys.setimax(165);
							hero.setstatus(7);
							hurtEnemy(rect);
						} else if (CommonUtils.skill_fist == 1) {
							jinengKeys.setimax(330);
							hero.setstatus(8);
							hurtEnemy(rect);
							CommonUtils.sp.play(CommonUtils.SOUND_QUANJUE);
						}
					} else if (CommonUtils.hero_id == 2) {
						if (CommonUtils.skill_jian == 0) {
							jinengKeys.setimax(165);
							hero.setstatus(7);
							hurtEnemy(rect);
						} else if (CommonUtils.skill_jian == 1) {
							jinengKeys.setimax(330);
							hero.setstatus(8);
							hurtEnemy(rect);
							CommonUtils.sp.play(CommonUtils.SOUND_DAOJUE);
						}
					}
					if (CommonUtils.hero_id == 1) {
						if (CommonUtils.skill_dao == 0) {
							jinengKeys.setimax(165);
							hero.setstatus(7);
							hurtEnemy(rect);
						} else if (CommonUtils.skill_dao == 1) {
							jinengKeys.setimax(330);
							hero.setstatus(8);
							hurtEnemy(rect);
							CommonUtils.sp.play(CommonUtils.SOUND_JIANJUE);
						}
					}
				}

			}
		}
	}

	/**
	 * Starts a plain attack from idle or walk. lianji 1 gives status 5 and moves lianji to 2;
	 * lianji 2 gives status 6 and resets lianji to 0; any other value gives status 1 and leaves
	 * lianji unchanged.
	 */
	public void fight() {
		if (hero.getstatus() == 0 || hero.getstatus() == 2) {

			if (CommonUtils.lianji == 1) {
				CommonUtils.lianji = 2;
				hero.setstatus(5);
			} else if (CommonUtils.lianji == 2) {
				CommonUtils.lianji = 0;
				hero.setstatus(6);
			} else
				hero.setstatus(1);
			hero.setVfx_y((int) (hero.y + hero.screen_y - hero.height / 5));
			Rect rect;
			// Facing right (dir 0), the box runs from the hero's centre to width + att ahead and
			// covers the middle half of its height. Facing left, it mirrors from att behind to the
			// centre.
			if (hero.getDir() == 0) {
				rect = new Rect((int) (hero.x + hero.screen_x + hero.width / 2),
						(int) (hero.y + hero.screen_y) + hero.height / 4,
						(int) (hero.x + hero.screen_x) + hero.width
								+ hero.att, (int) (hero.y + hero.screen_y)
								+ hero.height * 3 / 4);
			} else {
				rect = new Rect((int) (hero.x + hero.screen_x) - hero.att,
						(int) (hero.y + hero.screen_y) + hero.height / 4,
						(int) (hero.x + hero.screen_x) + hero.width / 2,
						(int) (hero.y + hero.screen_y) + hero.height * 3 / 4);
			}
			hurtEnemy(rect);
		}
	}

	/**
	 * Collects every enemy whose hurt rect meets the given box and places a hit effect on it. The
	 * effect is centred on the enemy, shifted 10 scaled units by its facing, and raised by a fifth
	 * of the effect's height.
	 */
	public void hurtEnemy(Rect rect) {
		for (Sprite sprite : sprites) {
			if (sprite instanceof Enemy) {
				// Rect.intersect() replaces the receiving rect with the overlap when they meet.
				if (sprite.getHurtRect().intersect(rect)) {
					enemy_ishurt.add((Enemy) sprite);
					if (sprite.getDir() == 0)
						sprite.setVfx_x((int) sprite.x
								+ sprite.screen_x
								+ (int) (sprite.width
										* CommonUtils.getScale_x() / 2)
								- (int) ((ImageFactory.fight_vfx[0].getWidth())
										* CommonUtils.getScale_x() / 2)
								- (CommonUtils.getValues_x(10)));
					else
						sprite.setVfx_x((int) sprite.x
								+ sprite.screen_x
								+ (int) (sprite.width
										* CommonUtils.getScale_x() / 2)
								- (int) ((ImageFactory.fight_vfx[0].getWidth())
										* CommonUtils.getScale_x() / 2)
								+ (CommonUtils.getValues_x(10)));
					sprite.setVfx_y((int) sprite.y
							+ sprite.screen_y
							- (int) ((ImageFactory.fight_vfx[0].getHeight())
									* CommonUtils.getScale_y() / 5));
				}
			}

		}
		if (enemy_ishurt.size() >= 0) {
			// The same list object is passed each time, holding every enemy hit since the last
			// resetData().
			hero.setEnemy(enemy_ishurt);
		}
	}

	// 游戏进入下一关卡
	public void initData() {
		// Enters the next stage: it clears the defeat flag and the pass flag, advances
		// Level_status, clears the lists, then spawns enemies and a new hero.
		isfail=false;
		CommonUtils.xiaowudi=0;
		CommonUtils.isPass = false;
		CommonUtils.Level_status++;
		resetData();
		// Stage 1 shows name (1) with a faint yellow tint, stage 3 shows (BOSS) with a blue tint,
		// and other stages show (2) and keep the previous colour. Map 11 gets no banner.
		if (CommonUtils.mapLevel <= 10) {
			if (CommonUtils.Level_status == 1) {
				paintback.setColor(Color.YELLOW);
				paintback.setAlpha(10);
				vfx.add(new Vfx(text[CommonUtils.mapLevel - 1] + "（一）",
						CommonUtils.screenWidth / 3, CommonUtils.screenHeight
								/ 3, 2000, true));
			}

			else if (CommonUtils.Level_status == 3) {
				vfx.add(new Vfx(text[CommonUtils.mapLevel - 1] + "（BOSS）",
						CommonUtils.screenWidth / 3, CommonUtils.screenHeight
								/ 3, 2000, true));
				paintback.setColor(Color.BLUE);
				paintback.setAlpha(17);
			} else {
				vfx.add(new Vfx(text[CommonUtils.mapLevel - 1] + "（二）",
						CommonUtils.screenWidth / 3, CommonUtils.screenHeight
								/ 3, 2000, true));
			}

		}
		showbosslife = false;
		// Three one-second ticks pass between the boss falling and the pass view.
		over_time = 3;
		over_ok = false;
		initSprite();
	}

	/**
	 * Builds the controls from scaled bitmap sizes: the joystick at bottom left, the attack button
	 * at bottom right, the skill button at mid right and the status button at top right. It then
	 * centres the knob on the base and leaves the stick at rest.
	 */
	public void initKeys() {
		// 控制区域
		paintlevel = new Paint();
		paintlevel.setColor(Color.YELLOW);
		paintlevel.setTextSize(CommonUtils.getValues_y(20));
		// 右
		addlifeKeys = new RectBtn(ImageFactory.ui_addlife,
				CommonUtils.screenWidth - CommonUtils.getValues_x(235),
				CommonUtils.screenHeight - CommonUtils.getValues_y(80));
		addlifeKeys.setimax(500);

		jinengKeys = new RectBtn(ImageFactory.ui_jineng[CommonUtils.hero_id],
				CommonUtils.screenWidth
						- ImageFactory.ui_jineng[0][0].getWidth()
						- CommonUtils.getValues_x(20),
				CommonUtils.screenHeight / 2 + CommonUtils.getValues_y(20));
		jinengKeys.setimax(500);
		// 右上
		statusKeys = new RectBtn(ImageFactory.ui_status,
				CommonUtils.screenWidth
						- (int) (ImageFactory.ui_status[0].getWidth() * CommonUtils
								.getScale_x()), 0);

		// 左下
		bigKeys = new Circle(ImageFactory.ui_circle1, (int) (ImageFactory.ui_circle1
				.getWidth() / 2 * CommonUtils.getScale_x()), CommonUtils.screenHeight
				- (int) (ImageFactory.ui_circle1.getHeight() * CommonUtils
						.getScale_y()) / 2, CommonUtils.getValues_x(92));
		smallKeys = new Circle(ImageFactory.ui_circle2,
				ImageFactory.ui_circle1.getWidth() / 2,
				CommonUtils.screenHeight - ImageFactory.ui_circle1.getHeight()
						/ 2, CommonUtils.getValues_x(36));
		killKeys = new Circle(ImageFactory.ui_kill,
				CommonUtils.screenWidth - ImageFactory.ui_kill.getWidth() * 2
						/ 3, CommonUtils.screenHeight
						- ImageFactory.ui_kill.getHeight() * 2 / 3,
				CommonUtils.getValues_x(62));
		smallKeys.setCircle_x(bigKeys.getCircle_x());
		smallKeys.setCircle_y(bigKeys.getCircle_y());

		angle = 300.0;
		isKeys = false;
	}

	// 游戏开始的初始化
	public void initLevel() {
		CommonUtils.xiaowudi=0;
		initKeys();

		if (CommonUtils.hero_id == 0) {
			CommonUtils.hurt = 20 + CommonUtils.addhurt
					* (CommonUtils.level - 1) + CommonUtils.hurt_value_fist;
			CommonUtils.hp_max = 1100 + 100 * (CommonUtils.level - 1)
					+ CommonUtils.hurt_value_helmet
					+ CommonUtils.hurt_value_trouser
					+ CommonUtils.hurt_value_shoe;
		} else if (CommonUtils.hero_id == 1) {
			CommonUtils.hurt = 20 + CommonUtils.addhurt
					* (CommonUtils.level - 1) + CommonUtils.hurt_value_dao;
			CommonUtils.hp_max = 1100 + 100 * (CommonUtils.level - 1)
					+ CommonUtils.hurt_value_helmet
					+ CommonUtils.hurt_value_trouser
					+ CommonUtils.hurt_value_shoe;
		} else if (CommonUtils.hero_id == 2) {
			CommonUtils.hurt = 20 + CommonUtils.addhurt
					* (CommonUtils.level - 1) + CommonUtils.hurt_value_jian;
			CommonUtils.hp_max = 1100 + 100 * (CommonUtils.level - 1)
					+ CommonUtils.hurt_value_helmet
					+ CommonUtils.hurt_value_trouser
					+ CommonUtils.hurt_value_shoe;
		}
		CommonUtils.hp = CommonUtils.hp_max;
		hp_time = System.currentTimeMillis();
		game_time = System.currentTimeMillis();
		// Every map is 600 design units tall; only the width and the walkable top and bottom
		// margins vary.
		CommonUtils.mapHeight = CommonUtils.getValues_y(600);
		CommonUtils.time_s = 0;
		CommonUtils.time_m = 0;
		CommonUtils.Level_status = 0;
		CommonUtils.hp = CommonUtils.hp_max;
		// 制作地图
		if (CommonUtils.mapLevel == 1) {
			CommonUtils.mapWidth = CommonUtils.getValues_x(1600);
			CommonUtils.mapDown = CommonUtils.getValues_y(120);
			CommonUtils.mapUp = CommonUtils.getValues_y(60);
			// Each map creates its own player for its track.
			CommonUtils.mp = new MyMediaPlayer(main, R.raw.wuchang);
		} else if (CommonUtils.mapLevel == 2) {
			CommonUtils.mapWidth = CommonUtils.getValues_x(2000);
			CommonUtils.mapDown = CommonUtils.getValues_y(130);
			CommonUtils.mapUp = CommonUtils.getValues_y(60);
			CommonUtils.mp = new MyMediaPlayer(main, R.raw.shanlinyinyue);
		} else if (CommonUtils.mapLevel == 3) {
			CommonUtils.mapWidth = CommonUtils.getValues_x(2000);
			CommonUtils.mapDown = CommonUtils.getValues_y(100);
			CommonUtils.mapUp = CommonUtils.getValues_y(100);
			CommonUtils.mapWidth = CommonUtils.getValues_x(2000);
			CommonUtils.mapDown = CommonUtils.getValues_y(130);
			CommonUtils.mapUp = CommonUtils.getValues_y(60);
			CommonUtils.mp = new MyMediaPlayer(main, R.raw.shanlinyinyue);
		} else if (CommonUtils.mapLevel == 4) {
			CommonUtils.mapWidth = CommonUtils.getValues_x(2000);
			CommonUtils.mapDown = CommonUtils.getValues_y(115);
			CommonUtils.mapUp = CommonUtils.getValues_y(85);
			CommonUtils.mapWidth = CommonUtils.getValues_x(2000);
			CommonUtils.mapDown = CommonUtils.getValues_y(130);
			CommonUtils.mapUp = CommonUtils.getValues_y(60);
			CommonUtils.mp = new MyMediaPlayer(main, R.raw.shanlinyinyue);
		} else if (CommonUtils.mapLevel == 5) {
			CommonUtils.mapWidth = CommonUtils.getValues_x(2000);
			CommonUtils.mapDown = CommonUtils.getValues_y(100);
			CommonUtils.mapUp = CommonUtils.getValues_y(100);
			CommonUtils.mp = new MyMediaPlayer(main, R.raw.wuchang);
		} else if (CommonUtils.mapLevel == 6) {
			CommonUtils.mapWidth = CommonUtils.getValues_x(2000);
			CommonUtils.mapDown = CommonUtils.getValues_y(0);
			CommonUtils.mapUp = CommonUtils.getValues_y(200);
			CommonUtils.mp = new MyMediaPlayer(main, R.raw.wuchang);
		} else if (CommonUtils.mapLevel == 7) {
			CommonUtils.mapWidth = CommonUtils.getValues_x(2000);
			CommonUtils.mapDown = CommonUtils.getValues_y(100);
			CommonUtils.mapUp = CommonUtils.getValues_y(100);
			CommonUtils.mp = new MyMediaPlayer(main, R.raw.shanlinyinyue);
		} else if (CommonUtils.mapLevel == 8) {
			CommonUtils.mapWidth = CommonUtils.getValues_x(2000);
			CommonUtils.mapDown = CommonUtils.getValues_y(100);
			CommonUtils.mapUp = CommonUtils.getValues_y(100);
			CommonUtils.mp = new MyMediaPlayer(main, R.raw.shanlinyinyue);
		} else if (CommonUtils.mapLevel == 9) {
			CommonUtils.mapWidth = CommonUtils.getValues_x(2000);
			CommonUtils.mapDown = CommonUtils.getValues_y(100);
			CommonUtils.mapUp = CommonUtils.getValues_y(100);
			CommonUtils.mp = new MyMediaPlayer(main, R.raw.shanlinyinyue);
		} else if (CommonUtils.mapLevel == 10) {
			CommonUtils.mp = new MyMediaPlayer(main, R.raw.wuchang);
			CommonUtils.mapWidth = CommonUtils.getValues_x(2000);
			CommonUtils.mapDown = CommonUtils.getValues_y(120);
			CommonUtils.mapUp = CommonUtils.getValues_y(60);
		}else if(CommonUtils.mapLevel==11){
			CommonUtils.mp = new MyMediaPlayer(main, R.raw.biwudahui);
			CommonUtils.mapWidth = CommonUtils.getValues_x(2000);
			CommonUtils.mapDown = CommonUtils.getValues_y(100);
			CommonUtils.mapUp = CommonUtils.getValues_y(100);
		}
		// Music starts here only when the game thread is not flagged as started; otherwise
		// create() starts it.
		if (!CommonUtils.isStartThread)
			CommonUtils.mp.start();
	}

	/**
	 * Enemies are added before the hero, so the hero is the last sprite until paixu() reorders the
	 * list.
	 */
	public void initSprite() {
		initEnemy();

		next = new Marker(CommonUtils.mapWidth - CommonUtils.getValues_x(150),
				CommonUtils.mapHeight / 2, 1);
		// Exit area at the map's right end, from 5/4 to 1/4 of the marker width in from the edge,
		// one marker high from mid-height.
		rect_next = new Rect(CommonUtils.mapWidth - ImageFactory.next[0].getWidth()*5/4,
				CommonUtils.mapHeight / 2, CommonUtils.mapWidth
						- ImageFactory.next[0].getWidth()*1/4, CommonUtils.mapHeight / 2
						+ ImageFactory.next[0].getHeight());
		go = new Vfx(
				ImageFactory.GO,
				CommonUtils.screenWidth
						- ImageFactory.GO[0].getWidth() * CommonUtils
								.getScale_x() - CommonUtils.getValues_x(150),
				CommonUtils.screenHeight * 2 / 5, 200);

		hero = new Hero(ImageFactory.hero[CommonUtils.hero_id], hero_x, hero_y);
		sprites.add(hero);

		// Hero placed at a quarter of the screen width and two fifths of its height. Copying that
		// into hero_x/hero_y makes the scroll offsets start at zero.
		hero.x = CommonUtils.screenWidth * 1 / 4;
		hero.y = CommonUtils.screenHeight * 2 / 5;
		hero_x = hero.x;
		hero_y = hero.y;
	}

	/**
	 * Opens the buy prompt once on defeat. A non-boss stage ends when only the hero is left: maps
	 * 3 and 8 hand over to the VIEW_JIANBIAN view, and other maps go straight to the next stage.
	 * On the last stage, a dead boss sets over_ok and starts the countdown in UpdateHp().
	 */
	public void isPass() {
		if (CommonUtils.hp <= 0&&!isfail) {
			// isfail ensures the buy prompt for a defeat opens only once. It is reset in
			// initData().
			isfail=true;
			main.buy();
		}
		if (CommonUtils.mapLevel == 11) {
			if (sprites.size() == 1 && CommonUtils.Level_status != 6) {
				CommonUtils.isPass = true;
				if (CommonUtils.mapLevel == 3 || CommonUtils.mapLevel == 8) {
					main.initView(CommonUtils.VIEW_JIANBIAN);
				} else {
					initData();
				}
			} else if (CommonUtils.Level_status == 6 && bosslife <= 0)
				over_ok = true;
		} else {
			if (sprites.size() == 1 && CommonUtils.Level_status != 3) {
				if (CommonUtils.mapLevel == 3 || CommonUtils.mapLevel == 8) {
					main.initView(CommonUtils.VIEW_JIANBIAN);
				} else {
					initData();
				}
			} else if (CommonUtils.Level_status == 3 && bosslife <= 0)
				over_ok = true;
		}

	}

	/**
	 * Mirror of right(). Near the map's left start, the hero moves on screen until its x plus a
	 * fifth of its width would pass 0.
	 */
	public void left() {
		hero.setDir(1);
		if (hero.x > hero_x + hero.getStep_x()) {
			if (hero.screen_x + hero_x < CommonUtils.screenWidth / 3) {
				hero.x -= hero.getStep_x();
			} else {
				hero.screen_x -= hero.getStep_x();
			}
		} else {

			if (hero.screen_x + hero_x + hero.width / 5 - hero.getStep_x() >= 0) {

				hero.screen_x -= hero.getStep_x();
			}
		}
	}

	// 游戏总逻辑更新
	public void logic() {
		// All per-frame game rules pause while a purchase is in progress (buy_type is not -1). The
		// order matters: HP and level first, then the stage-end check, then movement.
		if (CommonUtils.buy_type == -1) {
			UpdateHp();
			UpGrade();
			isPass();
			direction();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The action mask strips the pointer index so that multi-touch actions match these cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// 第一个触摸点
		case MotionEvent.ACTION_DOWN: {
			try {
				// Reads the pointer through the older pointer-ID mask. If the lookup throws, it
				// falls back to the primary pointer's coordinates.
				mActivePointerId = event.getPointerId((event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT);
				float x = event.getX(mActivePointerId);
				float y = event.getY(mActivePointerId);
				event(x, y);
			} catch (Exception e) {
				float x = event.getX();
				float y = event.getY();
				event(x, y);
			}

			break;
		}

		// 最后一个触摸点
		case MotionEvent.ACTION_UP:
			try {
				int pointerIndex = event.findPointerIndex(mActivePointerId);
				float x = event.getX(pointerIndex);
				float y = event.getY(pointerIndex);
				// Lifting the last finger always returns the stick to rest.
				isKeys = false;
				angle = 300;
				smallKeys.setCircle_x(bigKeys.getCircle_x());
				smallKeys.setCircle_y(bigKeys.getCircle_y());
				// Releasing while the hero touches the exit area after a pass moves on. Maps 3 and
				// 8 go through the VIEW_JIANBIAN view; others start the next stage under the
				// holder's lock.
				if (Rect.intersects(rect_next, hero.getPickRect())
						&& CommonUtils.isPass) {
					if (CommonUtils.mapLevel == 3 || CommonUtils.mapLevel == 8) {
						main.initView(CommonUtils.VIEW_JIANBIAN);
					} else {
						synchronized (getHolder()) { // the game thread draws the sprites under it
							initData();
						}
					}
				}

			} catch (Exception e) {
			}
			mActivePointerId = 0;
			break;

		// 第一个触摸点之外的触摸点离开
		case MotionEvent.ACTION_POINTER_UP: {
			try {
				// When the tracked finger lifts, tracking switches to the other of the first two
				// pointers: index 0 becomes 1, anything else becomes 0.
				int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
						>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = event.getPointerId(pointerIndex);
				if (pointerId == mActivePointerId) {
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;

					mActivePointerId = event.getPointerId(newPointerIndex);
				}
			} catch (Exception e) {
			}
			break;
		}
		// 第一个触摸点之外的触摸点按下
		case MotionEvent.ACTION_POINTER_DOWN: {
			// 获取索引 右移8位
			try {
				int pointerId = event.getPointerId((event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT);
				// With a single pointer, index 0 is used directly.
				if (event.getPointerCount() == 1) {
					pointerId = 0;
				}
				float x = event.getX(pointerId);
				float y = event.getY(pointerId);
				// Only a finger put on the stick takes over the pointer that moves follow.
				if (bigKeys.contains(x, y))
					mActivePointerId = pointerId;
				event(x, y);
			} catch (Exception e) {
				float x = event.getX();
				float y = event.getY();
				event(x, y);
			}
			break;
		}
		// 移动摇杆
		case MotionEvent.ACTION_MOVE: {
			try {
				// Follows only the tracked pointer, so a second finger on the attack button does
				// not move the stick.
				int pointerIndex = event.findPointerIndex(mActivePointerId);
				final float x = event.getX(pointerIndex);
				final float y = event.getY(pointerIndex);
				// A finger slightly outside the base, within a margin of 100 scaled units, still
				// steers. Inside the base the knob follows the finger; in the margin it sits on
				// the base's rim at the finger's angle.
				if (bigKeys.contains(x, y, CommonUtils.getValues_x(100))) {
					angle = bigKeys.getAngle(x, y);
					isKeys = true;
					if (bigKeys.contains(x, y)) {
						// 大小摇杆
						smallKeys.setCircle_x(x);
						smallKeys.setCircle_y(y);
					} else {
						double rad = bigKeys.getRad(x, y);
						smallKeys.setCircle_x((float) (bigKeys.getWidth() / 2
								* Math.cos(rad) + bigKeys.getCircle_x()));
						// The angle is negated for a finger below the centre before the sine is
						// taken, so the knob sits on the same vertical side as the finger.
						if (y > bigKeys.getCircle_y()) {
							rad = -rad;
						}
						smallKeys
								.setCircle_y((float) (bigKeys.getHeight() / 2
										* Math.sin(rad) + bigKeys.getCircle_y()));
					}
				} else {
					// A finger beyond the margin releases the stick, the same as lifting it.
					isKeys = false;
					angle = 300;
					smallKeys.setCircle_x(bigKeys.getCircle_x());
					smallKeys.setCircle_y(bigKeys.getCircle_y());
				}
			} catch (Exception e) {

			}

			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			mActivePointerId = 0;
			break;
		}
		}
		// Each touch event holds the UI thread for about 10 ms, which limits how fast events
		// arrive. Returning true keeps the rest of the gesture coming to this view.
		synchronized (object) {
			try {
				object.wait(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return true;
		}

	}

	/**
	 * Orders sprites by the bottom edge y + screen_y + height, lowest first, so lower sprites are
	 * drawn later and appear in front. For example, A with bottom 300 before B with bottom 200 is
	 * swapped, so B draws first.
	 */
	public void paixu() {
		try {
			Sprite sprite, sprite1;
			for (int i = 0; i < sprites.size() - 1; i++) {
				for (int j = i + 1; j < sprites.size(); j++) {
					if ((sprites.get(i).y + sprites.get(i).screen_y + sprites
							.get(i).height) > (sprites.get(j).y
							+ sprites.get(j).screen_y + sprites.get(j).height)) {
						sprite = sprites.get(i);
						sprite1 = sprites.get(j);
						// Swaps the two entries in place: A at i and B at j become B at i and A at
						// j.
						sprites.remove(sprite);
						sprites.add(i, sprite1);
						sprites.remove(j);
						sprites.add(j, sprite);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Empties the sprite, effect and hit lists along with their removal lists before a stage is
	 * rebuilt.
	 */
	public void resetData() {
		sprites.clear();
		sprites_delete.clear();
		vfx.clear();
		vfx_delete.clear();
		sprite_vfx.clear();
		sprite_vfx_delete.clear();
		enemy_fight.clear();
		enemy_ishurt.clear();

	}

	/**
	 * Scrolls the world while the map still extends past the screen and the hero is right of the
	 * screen's first third. For example, with an 800-pixel screen, hero_x 200 and screen_x 80, 280
	 * > 266 so hero.x grows. At the map's end the hero walks on screen to 5 pixels from the right
	 * edge.
	 */
	public void right() {
		hero.setDir(0);
		if (CommonUtils.offset_x < CommonUtils.mapWidth
				- CommonUtils.screenWidth - hero.getStep_x()) {
			if (hero.screen_x + hero_x > CommonUtils.screenWidth / 3) {
				hero.x += hero.getStep_x();
			} else {
				hero.screen_x += hero.getStep_x();
			}
		} else {
			if (hero.screen_x + hero_x + hero.getStep_x() + hero.width <= CommonUtils.screenWidth - 5) {
				hero.screen_x += hero.getStep_x();
			}

		}
	}

	@Override
	public void run() {
		Canvas canvas = null;
		// Frames run only while neither STOP nor BUY is set.
		while (flag) {
			if (!CommonUtils.STOP && !CommonUtils.BUY) {
				long time = System.currentTimeMillis();
				// Logic and drawing run under the holder's lock, the same lock that event() and
				// the exit branch in onTouchEvent() take before changing the sprite lists.
				synchronized (this.getHolder()) {
					try {
						canvas = this.getHolder().lockCanvas();
						logic();
						draw(canvas);
						// isDialog counts down frames; when it reaches zero, the game pauses by
						// setting STOP.
						if (CommonUtils.isDialog > 0) {
							CommonUtils.isDialog--;
							if (CommonUtils.isDialog <= 0) {
								CommonUtils.isDialog = 0;
								CommonUtils.STOP = true;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// The canvas is posted only if it was obtained, even when logic or drawing
						// threw.
						if (canvas != null) {
							this.getHolder().unlockCanvasAndPost(canvas);
						}

					}
				}
				// After the 10 ms sleep, the loop yields until 30 ms have passed since the frame
				// began, which caps the rate near 33 frames per second.
				try {
					Thread.sleep(sleepSpan);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				int spanTime = (int) (System.currentTimeMillis() - time);
				while (spanTime < 30) {
					spanTime = (int) (System.currentTimeMillis() - time);
					Thread.yield();

				}

			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * Starts the loop when the surface appears, unless the thread is flagged as already started.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!CommonUtils.isStartThread)
			create();

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		destroy();
	}

	/**
	 * Mirror of down() with no map exception. Near the top, the hero moves on screen but stays
	 * below mapUp.
	 */
	public void up() {
		if (hero.y > hero_y + hero.getStep_y()) {
			if (hero.screen_y + hero_y < CommonUtils.screenHeight / 3) {
				hero.y -= hero.getStep_y();
			} else
				hero.screen_y -= hero.getStep_y();
		} else {

			if (hero.screen_y + hero_y - hero.getStep_y() >= CommonUtils.mapUp) {

				hero.screen_y -= hero.getStep_y();
			}
		}
	}

	public GameView(Main main) {
		super(main);
		this.main = main;
		// Creates the shared matrix and the paints before any drawing, then registers for surface
		// callbacks so that surfaceCreated() starts the game thread.
		mat = new Matrix();
		mat.postScale(CommonUtils.getScale_x(), CommonUtils.getScale_y());
		paintback.setAlpha(10);
		paintred.setColor(Color.RED);
		paintred.setAlpha(17);
		paintyel.setColor(Color.YELLOW);
		paintyel.setAlpha(34);
		this.getHolder().addCallback(this);
		setFocusableInTouchMode(true);
		rect_cut = new Rect(CommonUtils.getValues_x(15),
				CommonUtils.getValues_y(110), CommonUtils.getValues_x(91),
				CommonUtils.getValues_y(173));
		// Returning to map 3 or 8 mid-map rebuilds only the controls and keeps the stage state.
		// Otherwise the map is initialised from scratch. In both cases initData() then advances to
		// the next stage.
		if (CommonUtils.Level_status != 0
				&& (CommonUtils.mapLevel == 3 || CommonUtils.mapLevel == 8)) {
			initKeys();
		}else initLevel();
		initData();

		path1.moveTo(92, 0);
		path1.lineTo(92 + 59, 0);
		path1.lineTo(92 + 369, 393);
		path1.lineTo(300, 392);
		path1.close();
	}
}
