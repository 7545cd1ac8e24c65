/*
 * A collectible coin (type 0) or bun (type 1) carrying values. It disappears when picked up or
 * after five one-second ticks. A coin adds values to CommonUtils.money; a bun sets
 * CommonUtils.res_time to values and puts the hero in status 4.
 */
package com.raldario.sprite;

import com.raldario.kungfu.GameView;
import com.raldario.kungfu.utils.CommonUtils;
import com.raldario.kungfu.utils.ImageFactory;

/**创建道具，金币和包子
 * 
 * 
 */
public class Prop extends Sprite {
	public int values = 0;
	long time = 0;
	int count = 0;

	public Prop(float x, float y, int typ, int values) {
		super(x, y, 1);
		type=typ;
		time=System.currentTimeMillis();
		if (type == 0) {
			bmp_0 = ImageFactory.money;
			bmp_1 = ImageFactory.money_1;
			bmp_3=ImageFactory.money_2;
		}
		else if(type==1){
			bmp_0 = ImageFactory.baozi_stand;
			bmp_1 = ImageFactory.baozi;
		}
		this.values = values;
		readBitmap();
	}

	@Override
	protected void update() {
		if (type == 0) {
			// A coin in status 1 is moved to status 3, and while in status 3 it drops 60 scaled
			// units on each update.
			if (status == 1) {
				setstatus(3);
				isRecover = false;
			} else if (status == 3) {
				isRecover = true;
				y += CommonUtils.getValues_y(60);
			}
		}
	}

	@Override
	protected void work() {
		// count advances by at most one per call, once 1000 ms have passed since the last tick, so
		// removal comes about five seconds after construction.
		if(System.currentTimeMillis()-time>=1000){
			count++;
			time=System.currentTimeMillis();
		}
		if(count>=5){
			setstatus(-1);
		}
		if (type == 0) {
			// Pickup only works in status 0. Setting -1 first stops a second collection.
			if (getstatus() == 0
					&& getRect().intersect(GameView.hero.getPickRect())) {
				setstatus(-1);
				CommonUtils.money += values;
				GameView.vfx.add(new Vfx("金币+" + values, GameView.hero.x
						- CommonUtils.offset_x + GameView.hero.screen_x
						+ GameView.hero.width / 2, GameView.hero.y
						- CommonUtils.offset_y + GameView.hero.screen_y
						- CommonUtils.getValues_y(10), 2000));
			}
		} else if (type == 1) {
			if (getstatus() == 0
					&& getRect().intersect(GameView.hero.getPickRect())) {
				setstatus(-1);
				CommonUtils.res_time = values;
				GameView.hero.setstatus(4);
				GameView.vfx.add(new Vfx("生命+" + values, GameView.hero.x
						- CommonUtils.offset_x + GameView.hero.screen_x
						+ GameView.hero.width / 2, GameView.hero.y
						- CommonUtils.offset_y + GameView.hero.screen_y
						- CommonUtils.getValues_y(10), 2000));
			}
		}
	}
}
