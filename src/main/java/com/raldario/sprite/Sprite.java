/*
 * Base for animated game sprites: each draw() call runs the subclass's work(), converts the world
 * position to a screen position, draws the current frame from either a per-status bitmap array or
 * an Action, and advances the frame on a timer. Status selects the animation: setstatus() resets
 * the frame and calls readBitmap(), which picks bmp_N and animTime_i[N] for status N. When
 * statuses other than 0 and 2 run out of frames, they call update() and then fall back to status
 * 0. The Rect getters derive collision boxes from position, screen offset and frame size, and
 * chase() steps the position toward another sprite.
 */
package com.raldario.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.raldario.kungfu.utils.Action;
import com.raldario.kungfu.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 所有游戏中的精灵类的父类。
 * 包含动画的基本参数的定义。如图片，长宽，位置，状态等等
 * 抽象函数：对精灵的状态进行更新以及各种转化。
 */
public abstract class Sprite {
    /** 长宽 */
    public int width = 0, height = 0;
    /** 图片资源数组 */
    protected Bitmap[] bmp, bmp_0, bmp_1, bmp_2, bmp_3, bmp_4, bmp_5, bmp_6, bmp_7, bmp_8, bmp_9, bmp_10;
    /** 位置 */
    public float x, y;
    /**
     * Screen position, recomputed by getDrawPoint() on each draw from x, y, the camera offset in
     * CommonUtils and offsetx/offsety.
     */
    public float draw_x, draw_y;
    /** 屏幕偏移 */
    public int screen_x = 0, screen_y = 0;
    /** 是否包含动作 */
    protected boolean isAction = false;
    /** 等级 */
    protected int level = 1;
    /** 经验 */
    protected int Ex = 0, ExMax = 0;
    protected int lifeMax = 10, life = 5;
    protected int hurt = 1;
    /** 移动步长值 */
    protected int step_x = CommonUtils.getValues_x(3), step_y = CommonUtils.getValues_y(2);
    /** 特效位置 */
    protected int vfx_x = 0, vfx_y = 0, vfx_offsetx = 0, vfx_offsety = 0;
    /** 触发值 */
    protected int alertvalues = 150;
    /** 偏移值 */
    protected int offsety = 0, offsetx = 0;
    /** 一些常用对象的偏移值 */
    protected int rectt = 0, rectb = 0, rectl = 0, rectr = 0;
    /**
     * Variant selector read by subclasses; Sprite itself does not read it.
     */
    protected int type = 0;
    /**
     * Horizontal reach added on both sides of the attack box in getAttRect().
     */
    protected int att = 0;
    /**
     * Set only by the Action constructor; there isAction is true and frames come from
     * action.getActions()[status] instead of bmp.
     */
    protected Action action = null;
    /** 动画相关的参数 */
    protected int mPlayID = 0, mFrameCount = 0, animTime = 100;
    /**
     * Both constructors set mIsLoop to true, so statuses 0 and 2 restart their frames; mIsend is
     * raised only when such a status ends without looping.
     */
    protected boolean mIsLoop = false, mIsend = false;
    /**
     * Time of the last frame advance in milliseconds; starting at 0 makes the first draw advance
     * at once.
     */
    protected long mLastPlayTime = 0;
    /**
     * Frame delay in ms for each status 0 to 10, all 100 after construction; readBitmap() copies
     * the entry for the current status into animTime.
     */
    protected int[] animTime_i = new int[11];
    /** 当前状态 */
    protected int status = 0;
    /**
     * When true, a finished one-shot status returns to status 0 after update(), unless update()
     * set status -1.
     */
    protected boolean isRecover = true;
    /**
     * 0 draws normally; any other value draws mirrored through images() or action.setImage(true).
     */
    protected int dir = 0;
    /**
     * Replaced wholesale by setEnemy(); not read in this class.
     */
    ArrayList<Enemy> enemys = new ArrayList<>();

    /**
     * matrix serves mirrored drawing and mat normal drawing; readBitmap() creates both, so draw()
     * relies on readBitmap() having run, which each constructor ensures.
     */
    Matrix matrix;
    Matrix mat;
    /** 画笔 */
    protected Paint paint;

    /**
     * Plain-bitmap sprite; readBitmap() runs here while the bmp_N arrays are still null, so
     * subclasses assign their frames and call readBitmap() again.
     */
    public Sprite(float x, float y, int status) {
        this.x = x;
        this.y = y;
        this.status = status;
        isAction = false;
        paint = new Paint();
        paint.setAntiAlias(true);
        mIsLoop = true;
        mPlayID = 0;
        dir = 0;
        for (int i = 0; i < 11; i++) {
            animTime_i[i] = 100;
        }
        readBitmap();
    }

    /**
     * Action-driven sprite: frame count, width and height come from action for the current status.
     */
    public Sprite(Action action, float x, float y, int status) {
        this.x = x;
        this.y = y;
        this.status = status;
        this.action = action;
        isAction = true;
        paint = new Paint();
        paint.setAntiAlias(true);
        mIsLoop = true;
        mPlayID = 0;
        dir = 0;
        for (int i = 0; i < 11; i++) {
            animTime_i[i] = 100;
        }
        readBitmap();
    }

    /** 非循环状态的动画播放完一轮后更新自己 */
    protected abstract void update();
    /** 每次绘制前进行工作 */
    protected abstract void work();

    /** 用于画自己的函数，进行重复调用。 */
    public void draw(Canvas canvas) {
        // Status -1 hides the sprite entirely and skips work() as well.
        if (status == -1)
            return;
        // work() runs before the screen position is computed, so any move it makes shows in this
        // same frame.
        work();
        getDrawPoint();
        // A bitmap sprite whose status array was never assigned stays invisible while work() keeps
        // running.
        if (bmp == null && action == null)
            return;
        // Once a non-looping animation of status 0 or 2 ends, drawing stops until setstatus()
        // starts a status afresh.
        if (mIsend)
            return;
        // dir为0时正常绘制，否则水平翻转绘制
        if (dir == 0) {
            if (isAction) {
                action.setImage(false);
                action.drawAction(canvas, (int) draw_x, (int) draw_y,
                        action.getActions()[status][mPlayID]);
            } else if (draw_x > -bmp[mPlayID].getWidth()
                    && draw_x < CommonUtils.screenWidth
                    && draw_y > -bmp[mPlayID].getHeight()
                    && draw_y < CommonUtils.screenHeight) {
                // Reached only when part of the frame lies on screen: a 40-px-wide frame at draw_x
                // -39 still draws, at -40 it is skipped. Scaling comes first so the translation is
                // in screen pixels.
                mat.reset();
                mat.postScale(CommonUtils.getScale_x(), CommonUtils.getScale_y());
                mat.postTranslate(draw_x, draw_y);
                canvas.drawBitmap(bmp[mPlayID], mat, paint);
            }
        } else
        {
            if (isAction) {
                action.setImage(true);
                action.drawAction(canvas, (int) draw_x, (int) draw_y,
                        action.getActions()[status][mPlayID]);
            } else if (draw_x > -bmp[mPlayID].getWidth()
                    && draw_x < CommonUtils.screenWidth
                    && draw_y > -bmp[mPlayID].getHeight()
                    && draw_y < CommonUtils.screenHeight) {
                // Mirrored around the bitmap centre; see images().
                images(bmp[mPlayID], draw_x, draw_y, canvas);
            }
        }
        // Frames advance by wall clock, not per call: with animTime 100 and 5 frames a cycle takes
        // about 500 ms, as long as draw() runs at least every 100 ms.
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastPlayTime > animTime) {
            mPlayID++;
            mLastPlayTime = currentTime;
            if (mPlayID >= mFrameCount) {
                // Statuses 0 and 2 wrap to frame 0 while mIsLoop holds.
                if(status==0||status==2) {
                    mIsend = true;
                    if (mIsLoop) {
                        mIsend = false;
                        mPlayID = 0;
                    }
                }else{
                    // Any other status is a one-shot: the subclass reacts in update(), which may
                    // set status -1 to remove the sprite; otherwise the sprite returns to status
                    // 0.
                    update();
                    if (status!=-1&&isRecover)
                        setstatus(0);
                }
            }
        }
    }

    /** 追击指定的精灵 */
    public void chase(Sprite sprite) {
        // Going right compares this sprite's centre with the target's centre, but going left
        // compares it with the target's right edge; e.g. target x 100, width 40 (centre 120, edge
        // 140), step 3: own centre 70 moves right, 150 moves left, 130 stays.
        if (x + screen_x + width / 2 + step_x < sprite.x + sprite.screen_x
                + sprite.width / 2)
            move(4);
        else if (x + screen_x + width / 2 - step_x > sprite.x + sprite.screen_x
                + sprite.width)
            move(3);
        // Vertical tests use centres on both sides; the step margin leaves a dead zone of one step
        // so the chaser does not jitter around the target's centre.
        if (y + screen_y + height / 2 + step_y < sprite.y + sprite.screen_y
                + sprite.height / 2)
            move(2);
        else if (y + screen_y + height / 2 - step_y > sprite.y + sprite.screen_y
                + sprite.height / 2)
            move(1);
    }

    /** 1上 2下 3左 4右 */
    private void move(int direction) {
        // Screen coordinates grow downward, so up subtracts step_y; other direction values leave
        // the position unchanged.
        switch (direction) {
            case 1:
                y -= step_y;
                break;
            case 2:
                y += step_y;
                break;
            case 3:
                x -= step_x;
                break;
            case 4:
                x += step_x;
                break;
            default:
                break;
        }
    }

    private void getDrawPoint() {
        // World to screen: subtract the camera offset, add the screen offset, subtract the drawing
        // offset; e.g. x 500, offset_x 300, screen_x 0, offsetx 10 gives draw_x 190.
        draw_x=x-CommonUtils.offset_x+screen_x-offsetx;
        draw_y=y-CommonUtils.offset_y+screen_y-offsety;
    }

    public Rect getAlertRect() {
        // The sprite's bounds grown by alertvalues on every side; e.g. alertvalues 150, position
        // (100,200), size 40x60 gives (-50,50,290,410).
        return isAction ? new Rect((int) (x + screen_x - alertvalues),
                (int) (y + screen_y - alertvalues), (int) (x + screen_x)
                + alertvalues + action.width, (int) (y + screen_y)
                + alertvalues + action.height) : new Rect(
                (int) (x + screen_x - alertvalues),
                (int) (y + screen_y - alertvalues), (int) (x + screen_x)
                + alertvalues + bmp[0].getWidth(), (int) (y + screen_y)
                + alertvalues + bmp[0].getHeight());
    }

    public int getAlertvalues() {
        return alertvalues;
    }

    public Rect getAttRect() {
        // Middle half of the height (h/4 to 3h/4, moved by rectt and rectb) and the full width
        // widened by att on both sides; the bitmap case also shifts the edges by rectl and rectr
        // and always measures bmp_0[0], whatever the current status.
        return isAction ? new Rect((int) (x + screen_x - att), (int) (y
                + screen_y + rectt) + action.height / 4, (int) (x + screen_x + att)
                + action.width, (int) (y + screen_y + rectb) + action.height * 3 / 4)
                : new Rect((int) (x + screen_x + rectl - att), (int) (y
                + screen_y + rectt) + bmp_0[0].getHeight() / 4, (int) (x + screen_x + rectr + att)
                + bmp_0[0].getWidth(), (int) (y + screen_y + rectb)
                + bmp_0[0].getHeight() * 3 / 4);
    }

    public int getDir() {
        return dir;
    }

    public int getHurt() {
        return hurt;
    }

    public Rect getHurtRect() {
        // Full width, middle half of the height; e.g. a 40x80 frame at (100,200) gives
        // (100,220,140,260).
        return isAction ? new Rect((int) (x + screen_x),
                (int) (y + screen_y)+action.height/4, (int) (x + screen_x) + action.width,
                (int) (y + screen_y) + action.height*3/4) : new Rect((int) (x + screen_x),
                (int) (y + screen_y)+bmp_0[0].getHeight()/4, (int) (x + screen_x) + bmp_0[0].getWidth(),
                (int) (y + screen_y) + bmp_0[0].getHeight()*3/4);
    }

    public int getLevel() {
        return level;
    }

    public int getLife() {
        return life;
    }

    public int getLifeMax() {
        return lifeMax;
    }

    public Rect getPickRect() {
        // Bottom third of the frame; e.g. height 90 at y 200 gives top 260 and bottom 290.
        return isAction ? new Rect((int) (x + screen_x), (int) (y
                + screen_y) + 2 * action.height / 3, (int) (x + screen_x) + action.width,
                (int) (y + screen_y) + action.height) : new Rect((int) (x + screen_x),
                (int) (y + screen_y) + 2 * bmp_0[0].getHeight() / 3, (int) (x + screen_x)
                + bmp_0[0].getWidth(), (int) (y + screen_y) + bmp_0[0].getHeight());

    }

    public Rect getRect() {
        // Whole-frame box in world coordinates, sized in bitmap mode by the first frame of the
        // current status.
        return isAction ? new Rect((int) (x + screen_x),
                (int) (y + screen_y), (int) (x + screen_x) + action.width,
                (int) (y + screen_y) + action.height) : new Rect((int) (x + screen_x),
                (int) (y + screen_y), (int) (x + screen_x) + bmp[0].getWidth(),
                (int) (y + screen_y) + bmp[0].getHeight());
    }

    public int getRectl() {
        return rectl;
    }

    public int getRectr() {
        return rectr;
    }

    public int getStep_x() {
        return step_x;
    }

    public int getStep_y() {
        return step_y;
    }

    public int getVfx_x() {
        return vfx_x;
    }

    public int getVfx_y() {
        return vfx_y;
    }

    public float getX(){
        // Returns the screen position from the last draw, not the world x.
        return draw_x;
    }

    public int getmFrameCount() {
        return mFrameCount;
    }

    public int getmPlayID() {
        return mPlayID;
    }

    public int getstatus() {
        return status;
    }

    public void images(Bitmap bitmap, float x, float y, Canvas canvas)
    {
        // A negative x scale pivoted at the bitmap centre mirrors it in place, so at scale 1 the
        // flipped frame covers the same box as an unflipped one; the translation then moves it to
        // the screen point.
        matrix.reset();
        // 以图片中心为原点水平翻转
        matrix.postScale(-CommonUtils.getScale_x(), CommonUtils.getScale_y(), bitmap.getWidth() / 2,
                bitmap.getHeight() / 2);
        matrix.postTranslate(x, y);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    /** 加载当前状态的图片 */
    protected void readBitmap() {
        // Recreated on every status change; draw() resets mat and rebuilds its scale each frame
        // anyway.
        mat = new Matrix();
        matrix = new Matrix();
        mat.postScale(CommonUtils.getScale_x(), CommonUtils.getScale_y());
        // Statuses 0 to 10 pick their frame array and delay; any other status keeps the previous
        // bmp and animTime.
        switch (status) {
            case 0:
                bmp = bmp_0;
                animTime=animTime_i[0];
                break;
            case 1:
                bmp = bmp_1;
                animTime=animTime_i[1];
                break;
            case 2:
                bmp = bmp_2;
                animTime=animTime_i[2];
                break;
            case 3:
                bmp = bmp_3;
                animTime=animTime_i[3];
                break;
            case 4:
                bmp = bmp_4;
                animTime=animTime_i[4];
                break;
            case 5:
                bmp = bmp_5;
                animTime=animTime_i[5];
                break;
            case 6:
                bmp = bmp_6;
                animTime=animTime_i[6];
                break;
            case 7:
                bmp = bmp_7;
                animTime=animTime_i[7];
                break;
            case 8:
                bmp = bmp_8;
                animTime=animTime_i[8];
                break;
            case 9:
                bmp = bmp_9;
                animTime=animTime_i[9];
                break;
            case 10:
                bmp = bmp_10;
                animTime=animTime_i[10];
                break;
            default:
                break;
        }
        // Frame count and size follow the chosen frames; when bmp is null in bitmap mode they keep
        // their previous values.
        if (bmp!=null&&!isAction) {
            mFrameCount = bmp.length;
            width=bmp[0].getWidth();
            height=bmp[0].getHeight();
        } else {
            if (isAction&&action!=null) {
                mFrameCount = action.getActions()[status].length;
                width=action.width;
                height=action.height;
            }
        }
    }

    public void setAlertvalues(int alertvalues) {
        this.alertvalues = alertvalues;
    }

    public void setAnimTime(int time) {
        // Overrides the current delay only until the next readBitmap() reloads it from animTime_i.
        animTime=time;
    }

    public void setAnimTime(int time,int i) {
        // Out-of-range indexes are ignored; the new delay takes effect at the next readBitmap()
        // for that status.
        if (i>=0&&i<animTime_i.length) {
            animTime_i[i]=time;
        }
    }

    public void setDir(int dir) {
        this.dir = dir;
    }

    public void setEnemy(ArrayList<Enemy> enemys) {
        this.enemys=enemys;
    }

    public void setHurt(int hurt){this.hurt=hurt;}

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLife(int life) {
        this.life=life;
    }

    public void setLifeMax(int lifemax) {
        this.lifeMax=lifemax;
    }

    public void setRectl(int rectl) {
        this.rectl = rectl;
    }

    public void setRectr(int rectr) {
        this.rectr = rectr;
    }

    public void setStep_x(int step_x) {
        this.step_x = step_x;
    }

    public void setStep_y(int step_y) {
        this.step_y = step_y;
    }

    public void setVfx_x(int x) {
        // Stored with vfx_offsetx added, so callers pass the raw point.
        this.vfx_x = vfx_offsetx+x;
    }

    public void setVfx_y(int y) {
        this.vfx_y = vfx_offsety+y;
    }

    public void setstatus(int i) {
        this.status = i;
        // status is always stored, but only 0 to 10 restart the animation and reload frames; -1
        // just hides the sprite from the next draw.
        if (i >= 0 && i <= 10) {
            mPlayID = 0;
            mIsend = false;
            readBitmap();
        }
    }
}
