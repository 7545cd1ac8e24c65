/*
 * Draws a bitmap button inside a rectangle sized from its first bitmap at screen scale, and
 * hit-tests points or rectangles against it. setOnclick starts a short press animation that draw
 * advances one step per call. setimax switches to a timed mode in which the first bitmap is
 * revealed from the top over the second.
 */
package com.raldario.kungfu.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public class RectBtn 
{
	int x,y;
	Paint paint;
	Rect rect;
	/**
	 * Press-animation step counter shared by both draw modes; imax sets the number of steps.
	 */
	int i=0;
	int imax=5;
	
	Bitmap bmp[]=new Bitmap[2];
	boolean isOnclick=false;
	boolean istime=false;
	public RectBtn(Bitmap bmp,int x,int y)
	{
		this.bmp[0]=bmp;
		this.x=x;
		this.y=y;
		paint=new Paint();
		paint.setColor(Color.RED);
		paint.setAlpha(153);
		paint.setAntiAlias(true);
		// Only bmp[0]'s size sets the rect, so a second bitmap is stretched to fit it.
		rect=new Rect(x,y,(int)(((this.bmp[0].getWidth())*CommonUtils.getScale_x())+x),(int)(((this.bmp[0].getHeight())*CommonUtils.getScale_y())+y));
	}
	public RectBtn(Bitmap bmp[],int x,int y)
	{
		this.bmp=bmp;
		this.x=x;
		this.y=y;
		paint=new Paint();
		paint.setColor(Color.RED);
		paint.setAlpha(153);
		paint.setAntiAlias(true);
		i=0;
		rect=new Rect(x,y,(int)(((this.bmp[0].getWidth())*CommonUtils.getScale_x())+x),(int)(((this.bmp[0].getHeight())*CommonUtils.getScale_y())+y));
	}
	public boolean contains(int x,int y)
	{
		// Rect.contains counts the left and top edges as inside, but not the right and bottom
		// ones.
		return rect.contains(x, y);
	}
	public boolean contains(float x,float y)
	{
		return rect.contains((int)x, (int)y);
	}
	public boolean contains(Rect rt)
	{
		return  Rect.intersects(rect, rt);
	}
	public void draw(Canvas canvas)
	{
		if(!istime)
		{
			if(!isOnclick)
				canvas.drawBitmap(bmp[0], null, rect, null);
			else {
				
				// The check uses i before it is incremented, so with imax=5 the pressed look lasts
				// six draws (i = 0 to 5) before isOnclick clears.
				if(i++==imax){
					i=0;
					isOnclick=false;
				}
				
			
				if(this.bmp[1]!=null){	
				canvas.drawBitmap(this.bmp[1], null,rect ,null);
				}
				else
				canvas.drawBitmap(this.bmp[0], null, rect, paint);
			}
		}else
		{
			if(!isOnclick)
			{
				//幕布
				canvas.drawBitmap(this.bmp[0], null,rect ,null);
			}
			else{
			if(bmp[1]==null)
				canvas.drawBitmap(bmp[0], null,rect ,null);
			else{
			//从幕布到大幕
			canvas.drawBitmap(this.bmp[1], null,rect ,null);
				if(i++==imax)
				{
					i=0;
					isOnclick=false;
					canvas.drawBitmap(this.bmp[0], null,rect ,null);
				}
				else{
					// i has just been incremented, so the revealed height grows by one imax-th per
					// draw; with imax=4 and a 100-pixel bitmap it shows 25, 50, 75 and 100 rows,
					// then the whole image once i reaches imax.
					int height=i*bmp[0].getHeight()/imax;
					if(height<1)
						height=1;
					
					Matrix matrix=new Matrix();
					matrix.postScale(CommonUtils.getScale_x(), CommonUtils.getScale_y());
					matrix.postTranslate(rect.left,rect.top);
					// Saving and restoring the canvas limits the clip to this reveal only.
					canvas.save();
					canvas.clipRect(new Rect(rect.left,rect.top,rect.left+(int)(bmp[0].getWidth()*CommonUtils.getScale_x()),rect.top+(int)(height*CommonUtils.getScale_y())));
					canvas.drawBitmap(this.bmp[0], matrix,null);
					canvas.restore();
				}
			}
			}
		}
		}
	public Rect getRect()
	{
		return rect;
	}
	public boolean isOnclick()
	{
		return isOnclick;
	}
	public void setBmp(Bitmap bmp[])
	{
		this.bmp=bmp;
	}
	public void setOnclick(boolean isOnclick)
	{
		this.isOnclick=isOnclick;
	}
	public void setRect(Rect rect)
	{
		this.rect=rect;
	}
	public void setimax(int imax)
	{
		this.imax=imax;
		// Any call turns on the timed mode, even with the current value, and nothing turns it off.
		istime=true;
	}
}
