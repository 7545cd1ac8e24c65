/*
 * The player sprite, whose movement steps, attack value and animation timings depend on
 * CommonUtils.hero_id. update() applies the current swing to the enemies gathered in the inherited
 * enemys list, with random misses and extra dodge rolls for bosses, then empties the list. work()
 * hits enemies around the middle of the status 7 and 8 animations and resets the combo counter in
 * status 2. draw() switches to a translucent paint while either invulnerability counter is
 * non-zero.
 */
package com.raldario.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.raldario.kungfu.GameView;
import com.raldario.kungfu.utils.Action;
import com.raldario.kungfu.utils.CommonUtils;

/**英雄，添加了技能状态，每个英雄id对应一组属性赋值
 * 
 * 
 */
public class Hero extends Sprite {
	int speed = 300;


	public int att = 0;

	private Paint paint2 = new Paint();
	/**
	 * Same as paint2 but with alpha 153 of 255. It is used while CommonUtils.wudi or
	 * CommonUtils.xiaowudi is above zero.
	 */
	private Paint paint3 ;
	public Hero(Action action, float x, float y) {
		super(action, x, y, 0);
		paint2.setColor(Color.YELLOW);
		paint2.setTextSize(CommonUtils.getValues_y(25));
		paint2.setTypeface(CommonUtils.typeFace);
		paint3= new Paint();
		paint3.setColor(Color.YELLOW);
		paint3.setTextSize(CommonUtils.getValues_y(25));
		paint3.setTypeface(CommonUtils.typeFace);
		paint3.setAlpha(153);

		type = -1;
		this.action = action;
		// Any hero_id other than 0, 1 or 2 keeps speed 300, att 0 and the inherited steps.
		if (CommonUtils.hero_id == 0) {
			speed = 200;
			step_x = CommonUtils.getValues_x(11);
			step_y = CommonUtils.getValues_y(7);
			att = 0;
		} else if (CommonUtils.hero_id == 1) {
			step_x = CommonUtils.getValues_x(8);
			step_y = CommonUtils.getValues_y(4);
			speed = 400;
			att = CommonUtils.getValues_x(100);
		} else if (CommonUtils.hero_id == 2) {
			speed = 300;
			att = CommonUtils.getValues_x(50);
			step_x = CommonUtils.getValues_x(9);
			step_y = CommonUtils.getValues_y(5);
		}
		width = action.width;
		height = action.height;
		rectt = CommonUtils.getValues_y(40);
		rectl = action.width / 10;
		rectr = -action.width / 10;
		// 设置每一个动作的播放时间（ms）
		setAnimTime(500 / this.action.getActions()[0].length, 0);
		setAnimTime(speed / this.action.getActions()[1].length,
				1);
		setAnimTime(500 / this.action.getActions()[2].length, 2);
		setAnimTime(200 / this.action.getActions()[3].length, 3);
		setAnimTime(400 / this.action.getActions()[4].length, 4);
		setAnimTime(speed / this.action.getActions()[5].length,
				5);
		setAnimTime(speed / this.action.getActions()[6].length,
				6);
		setAnimTime(400 / this.action.getActions()[7].length, 7);
		setAnimTime(400 / this.action.getActions()[7].length, 8);
		setAnimTime(400 / this.action.getActions()[7].length, 9);
		readBitmap();

	}

	@Override
	public void draw(Canvas canvas) {
		if(CommonUtils.wudi>0||CommonUtils.xiaowudi>0){
			action.setPaint(paint3);
		}
		else{
			action.setPaint(paint2);
		}
		super.draw(canvas);
	}

	/**
	 * Swaps in a new action and repeats the constructor's per-hero setup. mPlayID is reset to 0 so
	 * playback starts from the first frame. Width, height and rectangle offsets are left as they
	 * were.
	 */
	public void setAction(Action action) {
		this.action = action;
		mPlayID = 0;
		if (CommonUtils.hero_id == 0) {
			speed = 200;
			step_x = CommonUtils.getValues_x(11);
			step_y = CommonUtils.getValues_y(7);
			att = 0;
		} else if (CommonUtils.hero_id == 1) {
			step_x = CommonUtils.getValues_x(8);
			step_y = CommonUtils.getValues_y(4);
			speed = 400;
			att = CommonUtils.getValues_x(100);
		} else if (CommonUtils.hero_id == 2) {
			speed = 300;
			step_x = CommonUtils.getValues_x(9);
			step_y = CommonUtils.getValues_y(5);
			att = CommonUtils.getValues_x(50);
		}
		setAnimTime(500 / this.action.getActions()[0].length, 0);
		setAnimTime(speed / this.action.getActions()[1].length,
				1);
		setAnimTime(500 / this.action.getActions()[2].length, 2);
		setAnimTime(200 / this.action.getActions()[3].length, 3);
		setAnimTime(400 / this.action.getActions()[4].length, 4);
		setAnimTime(speed / this.action.getActions()[5].length,
				5);
		setAnimTime(speed / this.action.getActions()[6].length,
				6);
		setAnimTime(400 / this.action.getActions()[7].length, 7);
		setAnimTime(400 / this.action.getActions()[7].length, 8);
		setAnimTime(400 / this.action.getActions()[7].length, 9);
		readBitmap();
	}

	@Override
	protected void update() {
		// In status 7, every enemy that is still alive is hit with no miss roll. The list is then
		// emptied at the end of this method.
		if(status==7){
			for (Enemy enemy : enemys) {
				if (enemy.getstatus() != -1) {
					enemy.setstatus(3);
					GameView.sprite_vfx.add(new Sprite_Vfx(enemy.vfx_x,enemy.vfx_y,0));
				}
			}
		}
		if (status == 1 || status == 5 || status == 6) {
			// The sound plays on every update in these statuses, even when no enemy was reached.
			// The combo counter only grows in status 1 when the list is non-empty.
			CommonUtils.sp.play(CommonUtils.SOUND_HUIDAO);
			if (enemys.size() > 0&&status==1) {
				CommonUtils.lianji+=1;
			}
			for (Enemy enemy : enemys) {
				if (enemy.getstatus() != -1) {
					// Every enemy first passes a 9 in 10 roll; non-bosses are then always hit. A
					// boss needs a second roll (nextInt(10) >= 3), so a fresh boss is hit 0.9 ×
					// 0.7 = 63% of the time.
					if (CommonUtils.ran.nextInt(10) >= 1) {
						if (enemy.isBoss) {
							if (CommonUtils.ran.nextInt(10) >= 3) {
								// Status 3 already differs from 1, so a boss in status 3 always
								// shows Miss without the inner roll, and any other boss takes the
								// hit.
								if (enemy.getstatus() == 3
										&& (enemy.getstatus() != 1 || CommonUtils.ran
												.nextInt(10) < 7)) {
									GameView.vfx.add(new Vfx("Miss!",
											enemy.draw_x + enemy.width / 2,
											enemy.vfx_y
													- CommonUtils.getValues_y(30),
											1000));
									continue;
								} else {
									enemy.setstatus(3);
									GameView.sprite_vfx.add(new Sprite_Vfx(enemy.vfx_x,enemy.vfx_y,0));

									continue;
								}

							} else {
								GameView.vfx.add(new Vfx("Miss!", enemy.draw_x
										+ enemy.width / 2, enemy.vfx_y
										- CommonUtils.getValues_y(30), 1000));
								continue;
							}
						} else {
							enemy.setstatus(3);
							GameView.sprite_vfx.add(new Sprite_Vfx(enemy.vfx_x,enemy.vfx_y,0));
							continue;
						}
					} else {

						GameView.vfx.add(new Vfx("Miss!", enemy.draw_x
								+ enemy.width / 2, enemy.vfx_y
								-CommonUtils.getValues_y(30), 1000));
					}
				}
			}
		}

		// Clearing the list after each update means one gathered swing is applied only once.
		if (enemys.size() > 0) {
			enemys.clear();
		}
	}

	@Override
	protected void work() {
		if (status == 8) {
			// Status 8 hits on every work call from the middle frame onward, while status 7 hits
			// only on the exact middle frame. For 8 frames these are frames 4 to 7 and frame 4
			// respectively.
			if(mPlayID>=mFrameCount/2){
				for (Enemy enemy : enemys) {
					if (enemy.getstatus() != -1) {
						enemy.setstatus(3);
						GameView.sprite_vfx.add(new Sprite_Vfx(enemy.x,enemy.y,0));
					}
				}
			}
		}
		if (status == 7) {
			if(mPlayID==mFrameCount/2){
				for (Enemy enemy : enemys) {
					if (enemy.getstatus() != -1) {
						enemy.setstatus(3);
						GameView.sprite_vfx.add(new Sprite_Vfx(enemy.x,enemy.y,0));
					}
				}
			}
		}
		if(status==2){
			// Status 2 resets the combo count that status-1 hits build up.
			CommonUtils.lianji=0;
		}
	}
}
