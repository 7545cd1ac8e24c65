/*
 * Cuts a sprite sheet into piece bitmaps and draws animation frames built from those pieces. The
 * constructor parses the flat string lists a SaxXml handler collected into Modules, Frames and
 * Actions. It then crops one bitmap per module, recycles the source sheet and precomputes each
 * frame's piece ids and offsets. drawAction picks a frame, drawFrame looks up its pieces,
 * drawPieces places each one relative to the box, and images applies flip, scale and translation.
 * setImage rebuilds the offsets for mirrored drawing, and bitmapRecycle frees the pieces.
 */
package com.raldario.kungfu.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.IOException;

public class Action 
{
	//动作被调的处数
	public int			       type    = -2;
	public int					width	= 0;
	public int					height	= 0;

	/**
	 * Flat list of four ints per piece, read for cropping as height, width, x and y at offsets 0
	 * to 3; setImage also reads offset 1 as the piece width.
	 */
	private int[]               Modules;
	/**
	 * Per frame, a run of triples read as x offset, y offset and piece index; each run's length
	 * comes from that frame's entry in framescounts.
	 */
	private int[][]             Frames;
	private int[][]             Actions;
	private Bitmap[]            bmps;
	private float               scale_w=1,scale_h=1;
	private boolean             isImage=false;
	private Paint               paint=new Paint();
	//没进帧每个图片的id
	private int[][]             id;
	private float[][]             x;
	private float[][]             y;
	Matrix matrix=new Matrix();
	public Action(Bitmap bitmap, int width, int height,SaxXml mySaxxml) throws Exception
	{
		// The stored width and height are already scaled to the screen, so drawPieces adds them
		// without scaling them again.
		this.width= (int) (width*CommonUtils.getScale_x());
		this.height=(int)(height*CommonUtils.getScale_y());
		this.scale_w=CommonUtils.getScale_x();
		this.scale_h=CommonUtils.getScale_y();
		int[] region;
		// 初始化数组
		Modules = new int[mySaxxml.modules.size()];
		Frames = new int[mySaxxml.framecount][];
		Actions = new int[mySaxxml.actioncount][];
	
		// /读取Modules
		for (int i = 0; i < mySaxxml.modules.size(); i++) 
		{
			this.Modules[i] = Integer.parseInt(mySaxxml.modules.get(i));
		}
		// /初始化Frames
		for (int i = 0; i <mySaxxml. framecount; i++) 
		{
				
			// framescounts starts with an extra entry for the count gathered before the first
			// Frame element, so frame i's length sits at i+1.
			Frames[i] = new int[Integer.parseInt( mySaxxml.framescounts.get(i+1))];
		}
		// /初始化Actions
		for (int j = 0; j <mySaxxml. actioncount; j++) 
		{
			Actions[j] = new int[Integer.parseInt( mySaxxml.actionscounts.get(j+1))];
		}
		int  index=0;
		// 初始化Frames和Actions
		for (int i = 0; i <mySaxxml. framecount; i++) 
		{
			// index runs through the flat frames list across all frames. The counts must add up to
			// frames.size() or parsing overruns it.
			for (int j = 0; j < Integer.parseInt(mySaxxml.framescounts.get(i+1)) ; j++,index++) 
			{
					Frames[i][j] = Integer.parseInt(mySaxxml.frames.get(index));
			}
		}
		index=0;
		for (int i = 0; i < mySaxxml.actioncount; i++) 
		{
			for (int j = 0; j < Integer.parseInt(mySaxxml.actionscounts.get(i+1)) ; j++,index++) 
			{
				
					Actions[i][j] = Integer.parseInt(mySaxxml.actions.get(index));
				
			}
		}		
		// Each group of four module values yields one cropped piece, and piece j is what a frame
		// triple refers to by index j.
		bmps = new Bitmap[Modules.length / 4];
		for (int i = 0, j = 0, h = Modules.length; i < h; i += 4, j++) 
		{
			region = new int[] {Modules[i + 2],Modules[i + 3], Modules[i + 1], Modules[i] };
			// Zero coordinates or sizes are raised to 1, and values at or past the sheet edge are
			// pulled back to the last pixel; on a 256-wide sheet an x of 300 becomes 255.
			if (region[3] == 0) 
			{
				region[3] = 1;
			}
			if (region[2] == 0) 
			{
				region[2] = 1;
			}
			if (region[0] == 0) 
			{
				region[0] = 1;
			}
			if (region[1] == 0) 
			{
				region[1] = 1;
			}
			if (region[2] >= bitmap.getWidth()) 
			{
				region[2] = bitmap.getWidth() - 1;
			}
			if (region[0] >= bitmap.getWidth()) 
			{
				region[0] = bitmap.getWidth() - 1;
			}
			if (region[3] >= bitmap.getHeight()) 
			{
				region[3] = bitmap.getHeight() - 1;
			}
			if (region[1] >= bitmap.getHeight()) 
			{
				region[1] = bitmap.getHeight() - 1;
			}
			this.bmps[j] = Bitmap.createBitmap(bitmap, region[0], region[1], region[2],region[3]);
		}
		// The sheet is recycled here, so the caller's bitmap cannot be drawn again after an Action
		// is built from it.
		bitmap.recycle();
		System.gc();
		//初始化一个动作有多少帧，一帧有多少个图片组成	
		id=new int[Frames.length][];
		x=new float[Frames.length][];
		y=new float[Frames.length][];
		for(int i=0,j=Frames.length;i<j;i++)
		{
			id[i]=new int[Frames[i].length/3];
			x[i]=new float[Frames[i].length/3];
			y[i]=new float[Frames[i].length/3];
			
			for(int k=0,h=Frames[i].length;k<h;k+=3)
			{
				id[i][k/3]=Frames[i][k+2];
				x[i][k/3]=Frames[i][k];
				y[i][k/3]=Frames[i][k+1];
			}
		}
	}
	/**
	 * 取出一帧用到的图片并绘制
	 * @param Id
	 * @param cx
	 * @param cy
	 * @param index
	 * @param armaturex
	 * @param armaturey
	 * @param canvas
	 * @throws IOException
	 */
	
	public void drawFrame(int[] Id, float cx[], float cy[], int index, float armaturex, float armaturey,Canvas canvas) throws IOException 
	{
		int j;
		Bitmap[] image = new Bitmap[Id.length];
		for ( j = 0; j < image.length; j++) 
		{
			// Each id must be a valid index into bmps, that is, less than the number of module
			// groups.
			image[j] = bmps[Id[j]];
		}
		this.drawPieces(image, cx, cy, armaturex, armaturey, canvas);
	}
	public void drawAction(Canvas canvas,float x,float y,int index)
	{
		try {
			// index selects a frame (a row of id, x and y), not a row of Actions; x and y are the
			// box origin, passed on as armaturex and armaturey.
			this.drawFrame(id[index], this.x[index], this.y[index],index, x, y, canvas);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param bitmap
	 * 当前动作所有的图片
	 * @param x
	 * 图片的X坐标
	 * @param y
	 * 图片的y坐标
	 * @param canvas
	 */
	public void images(Bitmap bitmap ,float x,float y,Canvas canvas)
	{
		// Post-operations apply in call order: first mirror about the bitmap's own centre so the
		// flipped piece keeps its footprint, then scale to the screen, then move to x, y.
		matrix.reset();
		if(this.isImage){
			matrix.postScale(-1, 1,bitmap.getWidth()/2,bitmap.getHeight()/2);
		}
	  	 matrix.postScale(scale_w, scale_h);
		matrix.postTranslate(x,y);
		canvas.drawBitmap(bitmap, matrix, paint);
	}
	/**
	 * 按各图片的偏移量绘制一帧
	 * @param bitmap
	 */
	public void drawPieces(Bitmap[] bitmap, float[] cxs, float[] cys,
			float armaturex, float armaturey,Canvas canvas)
	{
			float left;
			float bottom;
		for (int i=0,h=bitmap.length;i<h; i++) 
		{
				// The anchor is the box's horizontal centre and its bottom edge; cx=-10,
				// scale_w=2, width=100 and armaturex=50 give left = -20 + 50 + 50 = 80.
				left = cxs[i]*scale_w + width/2 + armaturex;
				bottom = cys[i]*scale_h + height + armaturey;
				this.images(bitmap[i], left, bottom, canvas);
			
		}
	
		
	}
	
	
	public int[][] getActions() 
	{
		return this.Actions;
	}
	public Paint getPaint()
	{
		return paint;
	}
	
	public boolean isImage() {
		return isImage;
	}
	public void setActions(int actions[][])
	{
		this.Actions=actions;
	}
	public void setImage(boolean isImage)
	{
		this.isImage = isImage;
		if(this.isImage){
			for(int i=0,j=Frames.length;i<j;i++)
			{
				for(int k=0,h=Frames[i].length;k<h;k+=3)
				{
					
					id[i][k/3]=Frames[i][k+2];
					// Mirroring reflects the piece's span about the anchor, so its left edge
					// becomes -(x + width); x=10 with a module width of 20 gives -30, and the
					// piece covers -30..-10 instead of 10..30.
					x[i][k/3]=-Frames[i][k];
					x[i][k/3]-=Modules[4*Frames[i][k+2]+1];
					y[i][k/3]=Frames[i][k+1];
				}
			}
		}else
		{
			// Restores the unmirrored offsets exactly as the constructor computed them.
			for(int i=0,j=Frames.length;i<j;i++)
			{
				for(int k=0,h=Frames[i].length;k<h;k+=3)
				{
					id[i][k/3]=Frames[i][k+2];
					x[i][k/3]=Frames[i][k];
					y[i][k/3]=Frames[i][k+1];
				}
			}
		}
	}
	public void setPaint(Paint paint)
	{
		this.paint=paint;
	}
	public void setscale(float scale_w,float scale_h)
	{
		this.scale_w=scale_w;
		this.scale_h=scale_h;
		// Multiplies the current width and height, which the constructor already scaled, so each
		// call compounds the factors.
		this.width= (int) (scale_w*width);
		this.height=(int)(scale_h*height);
	}
	public void bitmapRecycle()
	{
		// Pieces are nulled after recycling, so a second call skips them; frames are not to be
		// drawn afterwards.
		for(int i=0,j=bmps.length;i<j;i++)
		{
			if(bmps[i]!=null)
				{
					bmps[i].recycle();
					bmps[i]=null;
				}
		}
	}
}
