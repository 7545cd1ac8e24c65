/*
 * One-shot combat effect that plays status 3 once; type 0 uses fight_vfx frames at 25 ms each.
 */
package com.raldario.sprite;

import android.graphics.Rect;

import com.raldario.kungfu.GameView;
import com.raldario.kungfu.utils.CommonUtils;
import com.raldario.kungfu.utils.ImageFactory;

/**
 * 战斗中的一些动画特效
 *
 */
public class Sprite_Vfx extends Sprite {
    public Sprite_Vfx(float x, float y, int type) {
        super(x, y, 3);
        this.type=type;
        if (type==0) {
            bmp_3=ImageFactory.fight_vfx;
            animTime_i[3]=25;
        }
        readBitmap();
    }

    @Override
    protected void update() {
        // Type 1 checks the top two-thirds of its first frame against the hero's hurt box and,
        // unless the hero is already in status 3, puts the hero in status 3 and takes hurt off
        // CommonUtils.hp.
        if (type==1) {
            if (status==3) {
                Rect rect=new Rect((int)x+screen_x, (int)y+screen_y, (int)x+screen_x+bmp_3[0].getWidth(),
                        (int)y+screen_y+2*bmp_3[0].getHeight()/3);
                if (GameView.hero.getstatus()!=3&&rect.intersect(GameView.hero.getHurtRect())) {
                    GameView.hero.setstatus(3);
                    CommonUtils.hp=CommonUtils.hp-hurt;
                    setstatus(0);
                }
            }
        }
        status=-1;
    }

    @Override
    protected void work() {

    }
}
