/*
 * Marker is a stationary sprite: type 1 loops the ImageFactory.next frames at 50 ms each, while
 * other types load no frames and so draw nothing.
 */
package com.raldario.sprite;

import com.raldario.kungfu.utils.ImageFactory;

public class Marker extends Sprite{

    public Marker(float x,float y,int type) {
        super(x, y, 0);
        this.type=type;
        if (type==1) {
            animTime_i[0]=50;
            bmp_0=ImageFactory.next;
        }
        readBitmap();
    }

    @Override
    protected void update() {

    }

    @Override
    protected void work() {

    }
}
