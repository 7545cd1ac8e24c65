package com.raldario.kungfu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowView;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Plays the display for the game's SurfaceViews: a view's surface exists while it is attached,
 * and every view draws into the one 800x480 screen bitmap, one frame at a time. As on a device,
 * surfaceDestroyed waits for a frame being drawn, and lockCanvas gives null once the surface is
 * gone.
 */
@Implements(SurfaceView.class)
public class ShadowScreen extends ShadowView {
	/**
	 * Every view draws into this one static bitmap, so whichever view draws last fills the frame.
	 */
	public static final Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
	static final ReentrantLock lock = new ReentrantLock();
	private final Holder holder = new Holder();

	/** A copy of the last whole frame. */
	public static Bitmap frame() {
		lock.lock();
		try {
			// The copy is taken under the lock, so it never holds a half-drawn frame.
			return screen.copy(Bitmap.Config.ARGB_8888, false);
		} finally {
			lock.unlock();
		}
	}

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Implementation
	protected void onAttachedToWindow() {
		holder.created = true;
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
	}

	@Implementation
	protected void onDetachedFromWindow() {
		// Holding the lock makes destruction wait for a frame being drawn; any later lockCanvas
		// sees created false.
		lock.lock();
		try {
			holder.created = false;
			for (SurfaceHolder.Callback callback : holder.getCallbacks())
				callback.surfaceDestroyed(holder);
		} finally {
			lock.unlock();
		}
	}

	static class Holder extends ShadowSurfaceView.FakeSurfaceHolder {
		volatile boolean created;

		@Override
		public Canvas lockCanvas() {
			// On success the lock stays held until unlockCanvasAndPost. Calling that after a null
			// canvas throws, since the lock is not held.
			lock.lock();
			if (created)
				return new Canvas(screen);
			lock.unlock();
			return null;
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			lock.unlock();
		}
	}
}
