/*
 * Standalone screen effect the caller draws each frame: mode 1 cycles a bitmap array, and mode 2
 * draws yellow text that rises each frame and hides itself after animTime ms. Timing counts from
 * construction with System.currentTimeMillis(), and isShow gates all drawing; bitmap mode never
 * clears it, so callers end that mode with setShow(false).
 */
package com.raldario.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.raldario.kungfu.utils.CommonUtils;

/**
 * 游戏专用的特效。
 *
 */
public class Vfx {
    /** 动画显示间隔 */
    int animTime=1000;
    /** 上一次间隔时间 */
    long lastTime = 0;
    /** 是否显示 */
    boolean isShow = false;
    /** 播放到第几帧 */
    int id = 0, status = 0;
    String text;
    float x, y;
    Paint paint;
    Matrix mat;
    Bitmap[] bmp;

    /**
     * status=1为动画特效
     * status=2为文字特效
     */
    public Vfx(Bitmap[] bmp,float x,float y,int animTime) {
        // Bitmap mode: animTime is the delay per frame.
        this.bmp = bmp;
        this.x = x;
        this.y = y;
        this.animTime=animTime;
        paint = new Paint();
        paint.setColor(Color.YELLOW);
        paint.setTextSize(CommonUtils.getValues_y(25));
        paint.setTypeface(CommonUtils.typeFace);
        this.isShow = true;
        lastTime = System.currentTimeMillis();
        status = 1;
        mat = new Matrix();
        mat.postScale(CommonUtils.getScale_x(),CommonUtils.getScale_y());
        mat.postTranslate(0, 0);
    }

    public Vfx(String text, float x, float y, int animTime) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.animTime=animTime;
        paint = new Paint();
        paint.setColor(Color.YELLOW);
        paint.setTextSize(CommonUtils.getValues_y(25));
        paint.setTypeface(CommonUtils.typeFace);
        this.isShow = true;
        lastTime = System.currentTimeMillis();
        status = 2;
        mat = new Matrix();
        mat.postScale(CommonUtils.getScale_x(),CommonUtils.getScale_y());
        mat.postTranslate(0, 0);
    }

    /**
     * Same as the text constructor but with text size 65 scaled units instead of 25; b is not
     * read, only its presence picks this size.
     */
    public Vfx(String text, float x, float y, int animTime, boolean b) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.animTime=animTime;
        paint = new Paint();
        paint.setColor(Color.YELLOW);
        paint.setTextSize(CommonUtils.getValues_y(65));
        paint.setTypeface(CommonUtils.typeFace);
        this.isShow = true;
        lastTime = System.currentTimeMillis();
        status = 2;
        mat = new Matrix();
        mat.postScale(CommonUtils.getScale_x(),CommonUtils.getScale_y());
        mat.postTranslate(0, 0);
    }

    public void draw(Canvas canvas) {
        if (isShow) {
            long currentTime=System.currentTimeMillis();
            if(status==1){
                mat.reset();
                mat.postScale(CommonUtils.getScale_x(),CommonUtils.getScale_y());
                mat.postTranslate(x, y);
                canvas.drawBitmap(bmp[id], mat, null);
                // The frame advances at most once per draw once animTime ms have passed, wrapping
                // to 0 after the last; e.g. 4 frames at 100 ms repeat about every 400 ms.
                if (currentTime - lastTime >= animTime) {
                    lastTime = currentTime;
                    id++;
                    if(id==bmp.length)
                        id=0;
                }
            }else if(status==2){
                // The timeout is tested before drawing, so the text still shows on the frame that
                // expires it.
                if(currentTime-lastTime>=animTime){
                    isShow=false;
                }
                canvas.drawText(text, x, y, paint);
                // Rises one scaled unit per draw, so its speed depends on the frame rate.
                y-=CommonUtils.getValues_y(1);
            }
        }
    }

    public int getAnimTime() {
        return animTime;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setAnimTime(int time) {
        this.animTime=time;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }
}
