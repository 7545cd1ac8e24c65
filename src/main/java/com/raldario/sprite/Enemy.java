/*
 * Enemies take their stats from their action type, turn toward and chase the hero, and hurt the
 * hero on contact. work() picks direction and status by testing the enemy's attack rectangle, then
 * its alert rectangle, against the hero's hurt rectangle. update() applies contact damage while
 * the enemy is in status 1. setstatus(3) applies a hit and may grant experience, coins and healing
 * when life runs out. Both per-frame methods do nothing unless CommonUtils.buy_type is -1. All
 * shared state lives in static fields of CommonUtils and GameView.
 */
package com.raldario.sprite;

import com.raldario.kungfu.GameView;
import com.raldario.kungfu.utils.Action;
import com.raldario.kungfu.utils.CommonUtils;

/**敌人形象，添加了敌人的状态
 * 
 * 
 */
public class Enemy extends Sprite {
	/**
	 * Total time for one action, split evenly over its frames by the constructor loop; for example
	 * 500 over 4 frames gives 125 per frame.
	 */
	int speed = 500;
	/**
	 * Coins added to CommonUtils.money when this enemy dies and the coin roll succeeds.
	 */
	int money = 0;
	/**
	 * Drop threshold out of 10. With ran 2 the coin roll (nextInt(10) <= 2) succeeds 3 times in 10
	 * and the healing roll (< 2) succeeds 2 times in 10. With ran 0 healing never drops.
	 */
	int ran = 0;

	/**
	 * When set, hits also drain GameView.bosslife, and Hero.update gives the enemy extra chances
	 * to dodge.
	 */
	public boolean isBoss = false;

	/**
	 * The switch on action.type sets the stats. A type with no case keeps att 0, life 0, money 0,
	 * Ex 0 and speed 500.
	 */
	public Enemy(float x, float y, Action action) {
		super(action, x, y, 0);
		this.action = action;
		// Types 18, 21, 22, 23, 27 and 29 never set money, so killing them adds no coins.
		switch (action.type) {
		case 0:
			att = CommonUtils.getValues_x(10);
			life = 100;
			hurt = 40;
			money = 5;
			ran = 2;
			Ex = 20;
			break;
		case 1:
			att = CommonUtils.getValues_x(10);
			life = 120;
			hurt = 45;
			money = 7;
			ran = 2;
			speed = 450;
			Ex = 30;
			break;
		case 2:
			att = CommonUtils.getValues_x(30);
			life = 1000;
			hurt = 200;
			money = 15;
			ran = 2;
			Ex = 250;
			speed=450;
			break;
		case 3:
			att = CommonUtils.getValues_x(30);
			life = 2000;
			hurt = 240;
			money = 20;
			ran = 2;
			Ex = 400;
			speed=400;
			break;
		case 4:
			att = CommonUtils.getValues_x(30);
			life = 5000;
			hurt = 360;
			money = 40;
			ran = 2;
			speed=350;
			Ex = 800;
			break;
		case 5:
			att = CommonUtils.getValues_x(30);
			life = 1500;
			hurt = 220;
			money = 17;
			ran = 2;
			Ex = 400;
			speed=450;
			break;
		case 6:
			att = CommonUtils.getValues_x(30);
			life = 2500;
			hurt = 260;
			money = 22;
			ran = 2;
			Ex = 800;
			speed=400;
			break;
		case 7:
			att = CommonUtils.getValues_x(30);
			life = 5500;
			hurt = 380;
			money = 42;
			ran = 2;
			speed=350;
			Ex = 1200;
			break;
		case 8:
			att = CommonUtils.getValues_x(30);
			life = 700;
			hurt = 130;
			money = 11;
			ran = 2;
			Ex = 100;
			speed=450;
			break;
		case 9:
			att = CommonUtils.getValues_x(30);
			life = 4000;			
			hurt = 320;
			money = 33;
			ran = 2;
			Ex = 500;
			speed=400;
			break;
		case 10:
			att = CommonUtils.getValues_x(10);
			life = 200;
			hurt = 90;
			money = 6;
			ran = 2;
			Ex = 30;
			break;
		case 11:
			att = CommonUtils.getValues_x(20);
			life = 500;
			hurt = 130;
			money = 10;
			ran = 2;
			Ex = 80;
			break;
		case 12:
			att = CommonUtils.getValues_x(30);
			life = 400;
			hurt = 110;
			money = 8;
			ran = 2;
			Ex = 50;
			break;
		case 13:
			att = CommonUtils.getValues_x(40);
			life = 3500;
			hurt = 300;
			money = 28;
			ran = 2;			
			speed=350;
			Ex = 850;
			break;
		case 14:
			att = CommonUtils.getValues_x(20);
			life = 300;
			hurt = 110;
			money = 8;
			ran = 2;
			Ex = 50;
			break;
		case 15:
			att = CommonUtils.getValues_x(30);
			life = 3000;
			hurt = 280;
			money = 26;
			ran = 2;
			speed=350;
			Ex = 450;
			break;
		case 16:
			att = CommonUtils.getValues_x(10);
			life = 800;
			hurt = 150;
			money = 13;
			ran = 1;
			speed=400;
			Ex = 200;
			break;
		case 17:
			att = CommonUtils.getValues_x(30);
			life = 4500;
			hurt = 340;
			money = 35;
			ran = 2;
			Ex = 900;
			speed=350;
			break;

		case 18:
			att = CommonUtils.getValues_x(80);
			life = 250000;
			hurt = 2200;
			ran = 0;
			speed=400;
			// This overrides the 400 above, so 250 is the speed the animation loop uses.
			speed = 250;
			isBoss = true;
			// Only cases that set isBoss also set alertvalues.
			alertvalues = CommonUtils.getValues_x(500);
			break;
		case 21:
			att = CommonUtils.getValues_x(50);
			life = 150000;
			hurt = 2200;
			ran = 0;
			speed=250;
			isBoss = true;
			alertvalues = CommonUtils.getValues_x(500);
			break;
		case 22:
			att = CommonUtils.getValues_x(60);
			life = 180000;
			hurt = 2000;
			ran = 0;
			speed=250;
			isBoss = true;
			alertvalues = CommonUtils.getValues_x(500);
			break;
		case 23:
			att = CommonUtils.getValues_x(60);
			life = 230000;
			hurt = 2500;
			ran = 0;
			speed=250;
			isBoss = true;
			alertvalues = CommonUtils.getValues_x(500);
			break;
			
		// Cases 30 to 39 are flagged as bosses but still grant money and Ex, with the highest drop
		// threshold of 6 (7 in 10 coin chance, 6 in 10 healing chance).
		case 33:
			att = CommonUtils.getValues_x(30);
			life = 10000;
			hurt = 1040	;
			money = 88;
			ran = 6;
			speed=400;
			isBoss = true;
			Ex = 3200;
			alertvalues = CommonUtils.getValues_x(500);
			speed=300;
			break;
		case 32:
			att = CommonUtils.getValues_x(30);
			life = 6000;
			hurt = 880	;
			money = 68;
			ran = 6;
			speed=400;
			isBoss = true;
			Ex = 1600;
			alertvalues = CommonUtils.getValues_x(500);
			speed=350;
			break;
		case 31:
			att = CommonUtils.getValues_x(30);
			life = 1200;
			hurt = 240	;
			money = 32;
			ran = 6;
			speed=450;
			isBoss = true;
			Ex = 200;
			alertvalues = CommonUtils.getValues_x(500);
			break;
		case 30:
			att = CommonUtils.getValues_x(30);
			life = 480;
			hurt = 180;
			money = 20;
			ran = 6;
			speed=400;
			Ex = 120;
			isBoss = true;
			alertvalues = CommonUtils.getValues_x(500);
			break;
		case 39:
			att = CommonUtils.getValues_x(40);
			life = 18000;
			hurt = 1360	;
			money = 140;
			ran = 6;
			speed=300;
			isBoss = true;
			Ex = 3600;
			alertvalues = CommonUtils.getValues_x(500);
			break;
		case 38:
			att = CommonUtils.getValues_x(50);
			life = 3200;
			hurt = 600	;
			money = 52;
			ran = 6;
			speed=350;
			isBoss = true;
			Ex = 800;
			alertvalues = CommonUtils.getValues_x(500);
			break;
		case 37:
			att = CommonUtils.getValues_x(40);
			life = 2000;
			hurt = 520;
			money = 40;
			ran = 6;
			speed=350;
			isBoss = true;
			Ex = 320;
			alertvalues = CommonUtils.getValues_x(500);
			break;
		case 28:
			att = CommonUtils.getValues_x(30);
			life = 7000;
			hurt = 450;
			money = 55;
			ran = 5;
			speed=300;
			Ex = 1400;
			break;
		case 36:
			att = CommonUtils.getValues_x(40);
			life = 28000;
			hurt = 1800	;
			money = 180;
			ran = 6;
			speed=300;
			isBoss = true;
			Ex = 6400;
			alertvalues = CommonUtils.getValues_x(500);
			break;
		case 27:
			att = CommonUtils.getValues_x(40);
			life = 100000;
			hurt = 2800;
			ran = 0;
			speed=250;
			isBoss = true;
			alertvalues = CommonUtils.getValues_x(500);
			break;
		case 35:
			att = CommonUtils.getValues_x(30);
			life = 22000;
			hurt = 1520	;
			money = 168;
			ran = 6;
			speed=300;
			isBoss = true;
			Ex = 4800;
			alertvalues = CommonUtils.getValues_x(500);
			break;
		case 26:
			att = CommonUtils.getValues_x(30);
			life = 6000;
			hurt = 400;
			money = 50;
			ran = 5;
			speed=300;
			Ex = 1000;
			break;
		case 34:
			att = CommonUtils.getValues_x(30);
			life = 14000;
			hurt = 1200	;
			money = 112;
			ran = 6;
			speed=350;
			isBoss = true;
			Ex = 3400;
			alertvalues = CommonUtils.getValues_x(500);
			break;

		case 29:
			att = CommonUtils.getValues_x(40);
			life = 120000;
			hurt = 3000;
			ran = 0;
			speed=250;
			isBoss = true;
			alertvalues = CommonUtils.getValues_x(500);
			break;

		}
		// Each action row gets speed divided by its frame count, using integer division, so every
		// row needs at least one frame. For type 1, 450 over 6 frames gives 75.
		for (int i = 0; i < action.getActions().length; i++) {
			setAnimTime(speed / action.getActions()[i].length, i);
		}
	}

	@Override
	public void setstatus(int s) {
		// The base status is set first, so the -1 assigned on death below replaces the 3.
		super.setstatus(s);
		if (s == 3) {
			// Damage comes from the global CommonUtils.hurt rather than from the attacker, and
			// life may go below zero.
			life -= CommonUtils.hurt;
			if (isBoss) {
				GameView.bosslife -= CommonUtils.hurt;
			}
			if (life <= 0) {
				// Experience scales with the map level: Ex 20 on mapLevel 3 adds 60.
				CommonUtils.EXNOW+=Ex*CommonUtils.mapLevel;
				status = -1;
				// Coins need both a successful roll and this enemy's rectangle overlapping the
				// hero's pick rectangle, so a kill out of pick range drops nothing.
				if (CommonUtils.ran.nextInt(10) <= ran
						&& getRect().intersect(GameView.hero.getPickRect())) {
					CommonUtils.money += money;
					GameView.vfx.add(new Vfx("金币+" + money, GameView.hero.x
							- CommonUtils.offset_x + GameView.hero.screen_x
							+ GameView.hero.width / 2, GameView.hero.y
							- CommonUtils.offset_y + GameView.hero.screen_y
							- CommonUtils.getValues_y(10), 2000));
				}
				// This roll is independent of the coin roll. It heals the same way a bun prop
				// does: res_time is set to 200 and the hero is put in status 4.
				if (CommonUtils.ran.nextInt(10) < ran) {
					CommonUtils.res_time = 200;
					GameView.hero.setstatus(4);
					GameView.vfx.add(new Vfx("生命+" + 200, GameView.hero.x
							- CommonUtils.offset_x + GameView.hero.screen_x
							+ GameView.hero.width / 2, GameView.hero.y
							- CommonUtils.offset_y + GameView.hero.screen_y
							- CommonUtils.getValues_y(10), 2000));
				}
			}
		}
	}

	@Override
	protected void update() {
		// Contact damage is skipped while the hero is in status 3, 4, 7, 8 or 9, and also while
		// either wudi or xiaowudi is non-zero.
		if (CommonUtils.buy_type == -1) {
			if (status == 1) {
				if (GameView.hero.getstatus() != 3
						&& GameView.hero.getstatus() != 4
						&& GameView.hero.getstatus() != 7
						&& GameView.hero.getstatus() != 8
						&& GameView.hero.getstatus() != 9) {
					if (getAttRect().intersect(GameView.hero.getHurtRect())
							&& CommonUtils.wudi == 0
							&& CommonUtils.xiaowudi == 0) {
						// The hero is put in status 3, the hp loss is this enemy's hurt value, and
						// xiaowudi is set to 30 so the wudi/xiaowudi check fails until it returns
						// to zero.
						GameView.hero.setstatus(3);
						CommonUtils.hp -= hurt;
						CommonUtils.xiaowudi = 30;
					}
				}
			}
		}
	}

	@Override
	protected void work() {
		if (CommonUtils.buy_type == -1) {
			// 判断方向
			if (x + width / 2 > GameView.hero.x + GameView.hero.screen_x
					+ GameView.hero.width / 2) {
				setDir(0);
			} else if (x + width / 2 < (GameView.hero.x+GameView.hero.screen_x + GameView.hero.width / 2)) {
				setDir(1);
			}
			// 判断位置
			if (getAttRect().intersect(GameView.hero.getHurtRect())) {
				// A running attack (1) or hit (3) is not restarted while the hero stays in reach.
				if (getstatus() != 1 && getstatus() != 3) {
					setstatus(1);
				}
			} else if (getAlertRect().intersect(GameView.hero.getHurtRect())) {
				// Only an idle (0) or status-6 enemy with a non-zero horizontal step starts
				// chasing, so an enemy whose step_x is 0 never moves toward the hero.
				if ((getstatus() == 0 && getStep_x() != 0)
						|| (getstatus() == 6 && getStep_x() != 0)) {
					setstatus(2);
				}
				if (getstatus() == 2) {
					chase(GameView.hero);
				}
			} else {
				// Out of both ranges, any status other than 0 is reset to 0, including a hit in
				// status 3.
				if (getstatus() != 0) {
					setstatus(0);
				}
			}
		}
	}

}
