package com.raldario.kungfu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.cmgame.billing.api.GameInterface;

import com.raldario.kungfu.utils.CommonUtils;
import com.raldario.kungfu.utils.ImageFactory;
import com.raldario.kungfu.utils.MySoundPool;

/**
 * The launcher: sets up the window, the sounds and the saved progress, then shows one view at a
 * time; handler message N shows view N (the VIEW_* numbers in CommonUtils).
 */
public class Main extends Activity {
	public ImageFactory Image;
	public LoadingView loadingView;
	public SharedPreferences shared;
	public SharedPreferences.Editor edit;
	/** Set once the full game is bought; levels from 3 on need it. */
	public static boolean isGame = false;

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Recorded before the view is built, so buy() and anything else reading view_status
			// see the view about to show.
			CommonUtils.view_status = msg.what;
			// A number not listed leaves the current view in place.
			switch (msg.what) {
			case CommonUtils.VIEW_MENU:
				setContentView(new MenuView(Main.this));
				break;
			case CommonUtils.VIEW_GAME:
				setContentView(new GameView(Main.this));
				break;
			case CommonUtils.VIEW_HELP:
				setContentView(new HelpView(Main.this));
				break;
			case CommonUtils.VIEW_OPTIONS:
				setContentView(new OptionView(Main.this));
				break;
			case CommonUtils.VIEW_MAP:
				setContentView(new MapView(Main.this));
				break;
			case CommonUtils.VIEW_PASS:
			// Win and loss share WinView, which tells them apart by msg.what.
			case CommonUtils.VIEW_NOPASS:
				setContentView(new WinView(Main.this, msg.what));
				break;
			case CommonUtils.VIEW_SHOP:
				setContentView(new StoreView(Main.this));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HeroStatusActivity.initActivity(this);
		CommonUtils.main = this;
		CommonUtils.typeFace = Typeface.createFromAsset(getAssets(), CommonUtils.typePath);
		AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Sound starts at full volume. MySoundPool.play divides by maxVolume, so it must be set
		// before any sound plays: 15 of 15 gives 1.0.
		CommonUtils.maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		CommonUtils.current_Sound_Volume = CommonUtils.maxVolume;
		// After maxVolume, which the pool's play reads.
		CommonUtils.sp = new MySoundPool(this);
		// Progress lives in the private "kungfu" preferences; readData and setData use this same
		// file and editor.
		shared = getSharedPreferences("kungfu", MODE_PRIVATE);
		edit = shared.edit();
		readData();
		Image = new ImageFactory(this);
		Image.initMenu();
		// Posted, not shown at once: the menu is built after onCreate returns, with the images
		// above loaded.
		handler.sendEmptyMessage(CommonUtils.VIEW_MENU);
	}

	/**
	 * Loads the images of view N behind the loading screen, then shows it. GameView calls this
	 * from its own thread on every frame until its view goes, so a call while a load is under way
	 * does nothing.
	 */
	public void initView(final int view) {
		if (CommonUtils.Task)
			return;
		CommonUtils.Task = true;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The target view reaches ProgressTask only through view_status, set here on the
				// UI thread before the task starts.
				CommonUtils.view_status = view;
				new ProgressTask(Main.this).execute();
			}
		});
	}

	/** Reads the saved progress; the shop's own state is read by StoreView. */
	public void readData() {
		CommonUtils.level = shared.getInt("level", 1);
		CommonUtils.EXNOW = shared.getInt("EXNOW", 0);
		// The defaults describe a new game: level 1 with map 1 open.
		CommonUtils.EXMAX = shared.getInt("EXMAX", 195);
		CommonUtils.mapLevel = shared.getInt("mapLevel", 1);
		CommonUtils.mapMax = shared.getInt("mapMax", 1);
		CommonUtils.newStart = shared.getBoolean("newStart", true);
		isGame = shared.getBoolean("isGame", false);
		CommonUtils.money = shared.getInt("money", 0);
		CommonUtils.magatama = shared.getInt("magatama", 0);
		// -1 means no medicine held; the fight's potion then gives nothing.
		CommonUtils.medecine = shared.getInt("medecine", -1);
	}

	/**
	 * Writes every key readData reads, so a read after a save restores the same values. The shop's
	 * own state is not included.
	 */
	public void setData() {
		edit.putInt("level", CommonUtils.level);
		edit.putInt("EXNOW", CommonUtils.EXNOW);
		edit.putInt("EXMAX", CommonUtils.EXMAX);
		edit.putInt("mapLevel", CommonUtils.mapLevel);
		edit.putInt("mapMax", CommonUtils.mapMax);
		edit.putBoolean("newStart", CommonUtils.newStart);
		edit.putBoolean("isGame", isGame);
		edit.putInt("money", CommonUtils.money);
		edit.putInt("magatama", CommonUtils.magatama);
		edit.putInt("medecine", CommonUtils.medecine);
		// commit() writes before it returns, so a crash right after keeps the save.
		edit.commit();
	}

	public void exitGame() {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确定退出游戏?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CommonUtils.destroyApp();
					}
				}).setNegativeButton("取消", null).show();
	}

	/** Opens the purchase prompt: a life in a fight, magatama in the shop. */
	public void buy() {
		// Only the kind is chosen here: any view but the fight means magatama.
		CommonUtils.buy_type = CommonUtils.view_status == CommonUtils.VIEW_GAME ? CommonUtils.BUY_LIFE
				: CommonUtils.BUY_GOUYU;
	}

	/**
	 * Offers the full game before level 3. Paid, the won level is saved and the map opens with the
	 * next level; unpaid or refused, the saved progress is read back, so that level stays locked.
	 */
	public void buy3() {
		new AlertDialog.Builder(this).setTitle("消息").setMessage("购买完整版，开启后面的关卡?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Paid or not, the callback ends on the map.
						GameInterface.pay(Main.this, "game", new GameInterface.PayCallback() {
							@Override
							public void onResult(boolean paid) {
								if (paid) {
									isGame = true;
									CommonUtils.medecine = -1;
									CommonUtils.newStart = false;
									setData();
								} else {
									readData();
								}
								// initView posts its work to the UI thread, so this works on
								// whichever thread the billing callback runs.
								initView(CommonUtils.VIEW_MAP);
							}
						});
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						readData();
						initView(CommonUtils.VIEW_MAP);
					}
				}).show();
	}
}
