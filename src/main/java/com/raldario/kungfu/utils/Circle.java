/*
 * Represents a round on-screen control or hit area, with an optional bitmap. contains tests points
 * or other circles against the radius. draw renders the bitmap scaled to the screen and centred on
 * the circle, or otherwise a translucent red disc. getRad and getAngle give the direction of a
 * point from the centre.
 */
package com.raldario.kungfu.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Circle
{
	// 圆心坐标
	private float	circle_x, circle_y;
	// 半径
	private double	circle_r;
	private  Bitmap bmp;
	private  Paint  paint;
	public  boolean   isKeys=false;
	Matrix mat;

	public
	Circle(Bitmap bmp,float circle_x, float circle_y, double circle_r) 
	{
		this.bmp=bmp;
		this.circle_x = circle_x;
		this.circle_y = circle_y;
		this.circle_r = circle_r;
		this.paint= new Paint();
		this.paint.setColor(Color.RED);
		this.paint.setAlpha(153);
		this.paint.setAntiAlias(true);
		mat=new Matrix();
		mat.postScale(CommonUtils.getScale_x(), CommonUtils.getScale_y());
	}
	
	/**
	 * The comparison is strict, so a point exactly on the rim counts as outside.
	 */
	public boolean
		contains(float x_xin, float y_yin)	
	{
		return Math.sqrt(Math.pow(this.circle_x - x_xin, 2)
				+ Math.pow(this.circle_y - y_yin, 2)) < this.circle_r;
	}
	public boolean
	contains(float x_xin, float y_yin,float r)	
	{
	  //r为增加r半径
		return Math.sqrt(Math.pow(this.circle_x - x_xin, 2)
			+ Math.pow(this.circle_y - y_yin, 2)) < (this.circle_r+r);
}
	/**
	 * Two circles overlap when their centre distance is below the sum of their radii; radii 10 and
	 * 5 with centres 14 apart overlap.
	 */
	public  boolean
	contains(Circle circle)	
	{
		float x_xin=circle.circle_x,y_yin=circle.circle_y;
		return Math.sqrt(Math.pow(this.circle_x - x_xin, 2)
			+ Math.pow(this.circle_y - y_yin, 2)) < (this.circle_r+circle.getCircle_r());
}
	  
	public void
	draw(Canvas canvas)
	{	
		if(bmp!=null)
		{
			// isKeys hides a single frame: the bitmap is drawn fully transparent once and the flag
			// clears, so it must be set again before each hidden draw.
			if (isKeys){
			paint.setAlpha(0);
			isKeys=false;
		}
		else paint.setAlpha(153);
		// The matrix is rebuilt on every draw: scale first, then shift by half the scaled size so
		// the bitmap's centre lands on the circle's centre.
		mat.reset();
		mat.postScale(CommonUtils.getScale_x(), CommonUtils.getScale_y());
		mat.postTranslate(circle_x-((bmp.getWidth()*CommonUtils.getScale_x())/2),circle_y-((bmp.getHeight()*CommonUtils.getScale_y())/2));
		canvas.drawBitmap(bmp, mat, paint);
		}
		else
		canvas.drawCircle(this.circle_x, this.circle_y, (float)this.circle_r,
				this.paint);
	}
	public double getRad(float x,float y)
	{

	    float dx=x-circle_x;
	    float  dy=y-circle_y;
	    // acos gives 0..PI, and negating it for points above the centre (smaller screen y) yields
	    // -PI..PI; a point 1 right and 1 up gives -PI/4. A point exactly on the centre divides 0
	    // by 0 and gives NaN.
	    this.rad=Math.acos((dx)/((float)(Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2)))));
	    if (this.circle_y>y)   // acos 只给出 0 到 PI，上半部分取负
	      rad=-rad;
	    return rad;
	}
	double rad;
	double angle;
	public double getAngle(float x,float y)
	{
		
		   float dx=x-circle_x;
		    float  dy=y-circle_y;
		    this.rad=Math.acos((dx)/((float)(Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2)))));
		    if (this.circle_y>y)   // acos 只给出 0 到 PI，上半部分取负
		      rad=-rad;
		    // Same result as getRad but in degrees, so -PI/4 becomes -45; both methods overwrite
		    // the shared rad field.
		    angle=rad*180/Math.PI;
		    return angle;
	}



	

	



	public double getCircle_r()
	{
		return circle_r;
	}

	
	public float getCircle_x()
	{
		return circle_x;
	}

	
	public float getCircle_y()
	{
		return circle_y;
	}
	public int getWidth()
	{
		if(bmp!=null)
		  return bmp.getWidth();
		// Without a bitmap this returns the radius, not the diameter.
		return (int)circle_r;
	}
	public int getHeight()
	{
		if(bmp!=null)
		return bmp.getHeight();
		return (int)circle_r;
	}
	
	public void setCircle_r(double circle_r)
	{
		this.circle_r = circle_r;
	}

	
	public void setCircle_x(float circle_x)
	{
		this.circle_x = circle_x;
	}

	
	public void setCircle_y(float circle_y)
	{
		this.circle_y = circle_y;
	}
	
	/**
	 * Replaces the bitmap, centre and radius as the constructor does, with a fresh Paint and
	 * Matrix, so one object can be reused for a new circle.
	 */
	public void restCircle(Bitmap bmp,float circle_x, float circle_y, double circle_r) 
	{
		this.bmp=bmp;
		this.circle_x = circle_x;
		this.circle_y = circle_y;
		this.circle_r = circle_r;
		this.paint= new Paint();
		this.paint.setColor(Color.RED);
		this.paint.setAlpha(153);
		this.paint.setAntiAlias(true);
		mat=new Matrix();
		mat.postScale(CommonUtils.getScale_x(), CommonUtils.getScale_y());
	}

}
