/*
 * Loading screen View drawn on the UI thread. setProgress stores a percentage and requests a
 * redraw. draw then paints the background, a hero frame that slides along the bar, a bar fill
 * whose width follows progress, the bar frame and an icon. The constructor loads the loading
 * images through main.Image, and dismiss hides the view and releases them through recycleLoading.
 */
package com.raldario.kungfu;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.raldario.kungfu.utils.CommonUtils;
import com.raldario.kungfu.utils.ImageFactory;

public class LoadingView extends View {
	Main main;
	private int progress = 0;
	private int values = 0;
	private Rect loading_values;
	/**
	 * Full bar width in the fill bitmap's own pixels, read once after the loading images are
	 * loaded.
	 */
	private int valuesmax;
	Matrix mat;

	public LoadingView(Main m) {
		super(m);
		this.main = m;
		initView();
	}

	private void initView() {
		setLayoutParams(new ViewGroup.LayoutParams(CommonUtils.screenWidth,
				CommonUtils.screenHeight));
		setBackgroundColor(Color.BLACK);
		setVisibility(VISIBLE);// 显示进度条
		main.Image.initLoading();
		valuesmax = ImageFactory.loading_values.getWidth();
	}

	public void dismiss() {
		setVisibility(INVISIBLE); // 隐藏进度条
		main.Image.recycleLoading();
	}

	public void draw(Canvas canvas) {

		mat = new Matrix();
		mat.postScale(CommonUtils.getScale_x(), CommonUtils.getScale_y());
		mat.postTranslate(0, 0);
		canvas.drawBitmap(ImageFactory.loading_bg, mat, null);
		// Fill width in proportion to the percentage; for example, a 300-pixel bitmap at progress
		// 50 gives 150. The same value also shifts the hero frame right.
		values = valuesmax * progress / 100;
		mat.reset();
		mat.postScale(CommonUtils.getScale_x(), CommonUtils.getScale_y());
		mat.postTranslate(CommonUtils.getValues_x(174) + values,
				CommonUtils.screenHeight - CommonUtils.getValues_y(128));
		// One hero frame per 10 percent; progress 47 selects frame 4. progress/10 must stay inside
		// loading_hero.
		canvas.drawBitmap(ImageFactory.loading_hero[progress / 10], mat, null);
		loading_values = new Rect(CommonUtils.getValues_x(194), CommonUtils.screenHeight
				- CommonUtils.getValues_y(75), CommonUtils.getValues_x(194) + values,
				CommonUtils.screenHeight - CommonUtils.getValues_y(51));
		// The whole fill bitmap is stretched into a rectangle that grows from the left edge by
		// values.
		canvas.drawBitmap(ImageFactory.loading_values, null, loading_values,
				null);
		// The matrix is rebuilt from the scale for each piece, as translations would add up.
		mat.reset();
		mat.postScale(CommonUtils.getScale_x(), CommonUtils.getScale_y());
		mat.postTranslate(CommonUtils.getValues_x(194), CommonUtils.screenHeight
				- CommonUtils.getValues_y(75));
		canvas.drawBitmap(ImageFactory.loading_frame,mat, null);
		mat.reset();
		mat.postScale(CommonUtils.getScale_x(), CommonUtils.getScale_y());
		mat.postTranslate(CommonUtils.getValues_x(320), CommonUtils.screenHeight
				- CommonUtils.getValues_y(50));
		canvas.drawBitmap(ImageFactory.loading_icon, mat, null);

	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int p) {
		progress = p;
		// postInvalidate lets a worker thread report progress; the redraw then happens on the UI
		// thread.
		postInvalidate(); // 重新绘制loading组件
	}
}
