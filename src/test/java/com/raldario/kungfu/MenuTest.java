/*
 * Drives each menu button from the menu that the launcher shows, then checks which view, activity,
 * toast or dialog follows. openMenu taps the prompt first, because the buttons respond only after
 * that tap. Taps go through GameTest's helpers, and results are read from CommonUtils' static
 * fields, from Robolectric's records, and from screen pixels. Checks wait with waitUntil or
 * waitFor where the change shows only after later frames.
 */
package com.raldario.kungfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldario.kungfu.utils.CommonUtils;
import com.raldario.kungfu.utils.ImageFactory;
import com.raldario.kungfu.utils.MySoundPool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** The menu's jobs, each run from the menu that Main shows. */
public class MenuTest extends GameTest {
	/** Taps the prompt, so that the menu buttons show. */
	private MenuView openMenu() {
		tap(400, 370);
		return (MenuView) current();
	}

	@Test
	public void promptShowsTheButtons() throws Exception {
		// Samples the background under the options button before any tap, so a later change of
		// that pixel shows the button drawn over it.
		int background = ImageFactory.menubg.getPixel(700, 415);
		tap(700, 415); // the options button does nothing before the prompt is tapped
		assertTrue(current() instanceof MenuView);
		openMenu();
		// The prompt tap sets CommonUtils.isToStart, and the pixel wait then sees the options
		// button appear.
		assertTrue(CommonUtils.isToStart);
		waitUntil(() -> pixel(700, 415) != background);
	}

	@Test
	public void newGameTypesTheStoryAndSkipOpensTheMap() throws Exception {
		MenuView menu = openMenu();
		// The top button starts the game, and since newStart is not cleared here, juqing turns
		// true and the story plays first.
		tap(700, 45);
		assertTrue(menu.juqing);
		// Waits until juqingid passes 3 and the skip area exists, so the skip tap lands on a real
		// rectangle; the screen's top left is plain black then.
		waitUntil(() -> menu.juqingid > 3 && menu.rect_juqing != null);
		assertEquals(0xFF000000, pixel(100, 50));
		// The bottom right corner is where the skip tap goes.
		tap(780, 470);
		waitFor(MapView.class);
		assertEquals(CommonUtils.VIEW_MAP, CommonUtils.view_status);
	}

	@Test
	public void continueOpensTheMapStraightAway() throws Exception {
		// With newStart cleared, the same button skips the story and goes to the map.
		CommonUtils.newStart = false;
		MenuView menu = openMenu();
		tap(700, 45);
		assertFalse(menu.juqing);
		waitFor(MapView.class);
	}

	@Test
	public void helpShowsItsTextThenGoesBack() throws Exception {
		openMenu();
		tap(700, 120);
		HelpView help = waitFor(HelpView.class);
		// The help text bitmap stays null until the first touch.
		assertNull(help.bitmap);
		tap(740, 447); // the first touch only shows the text, even on the back area
		assertSame(ImageFactory.help_word, help.bitmap);
		assertTrue(current() instanceof HelpView);
		// The second touch on the back area goes back to the menu.
		tap(740, 447);
		waitFor(MenuView.class);
	}

	@Test
	public void optionsSetMusicAndSoundVolume() throws Exception {
		AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		// The top of the music stream's range, which the strip's full length maps onto.
		int max = CommonUtils.maxVolume;
		// A known starting volume of 7 shows that the options screen reads the stream and does not
		// reset it.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		openMenu();
		tap(700, 415);
		waitFor(OptionView.class);
		assertEquals(CommonUtils.VIEW_OPTIONS, CommonUtils.view_status);
		// Lets the options view draw before it is touched.
		pass(200);
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC)); // the knob shows it
		// Dragging puts a knob 38 pixels left of the finger; the finger's place along the
		// 200-wide strip from 278 gives the volume, all of it at the strip's end.
		touch(MotionEvent.ACTION_DOWN, 300, 225);
		touch(MotionEvent.ACTION_MOVE, 477, 225);
		touch(MotionEvent.ACTION_UP, 477, 225);
		// The drag reaches the strip's end at x 477, so the stream goes to its max.
		waitUntil(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == max);
		// A new press at 290 is 12 pixels along the strip; for a max of 15 that gives round(0.9) =
		// 1.
		touch(MotionEvent.ACTION_DOWN, 290, 225);
		waitUntil(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == Math.round(12 / 200f * max));
		touch(MotionEvent.ACTION_UP, 290, 225);
		// The strip at y 305 sets the sound effect volume, CommonUtils.current_Sound_Volume, and
		// leaves the stream alone.
		touch(MotionEvent.ACTION_DOWN, 300, 305);
		touch(MotionEvent.ACTION_MOVE, 477, 305);
		assertEquals(max, CommonUtils.current_Sound_Volume);
		touch(MotionEvent.ACTION_MOVE, 300, 305);
		touch(MotionEvent.ACTION_UP, 300, 305);
		// Ending at 300 is 22 pixels along, which gives round(22 * max / 200): for a max of 15,
		// round(1.65) = 2.
		int volume = Math.round(22f * max / 200);
		assertEquals(volume, CommonUtils.current_Sound_Volume);
		// Sound effects follow it: the back button's click plays at that volume.
		Field pool = MySoundPool.class.getDeclaredField("pool");
		pool.setAccessible(true);
		ShadowSoundPool sounds = shadowOf((SoundPool) pool.get(CommonUtils.sp));
		// Clearing first leaves only the back button's click in the record.
		sounds.clearPlayed();
		tap(395, 400);
		List<ShadowSoundPool.Playback> played = sounds.getResourcePlaybacks(R.raw.onclick);
		// The click plays at the sound volume's share of max, for example 2 / 15, about 0.133.
		assertEquals((float) volume / max, played.get(0).leftVolume, 0.001f);
		waitFor(MenuView.class);
	}

	@Test
	public void aboutShowsItsPictureAndBackClosesIt() throws Exception {
		openMenu();
		tap(700, 267);
		// About opens an activity instead of switching views, so the test builds that activity
		// itself from the recorded intent.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(About.class.getName(), intent.getComponent().getClassName());
		ActivityController<About> about = Robolectric.buildActivity(About.class, intent).setup();
		ViewGroup content = about.get().findViewById(android.R.id.content);
		assertTrue(((ImageView) content.getChildAt(0)).getDrawable() != null);
		// A down and an up together make one back press, after which the activity must be
		// finishing.
		about.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		about.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(about.get().isFinishing());
	}

	@Test
	public void moreGamesShowsTheStandInsNote() throws Exception {
		openMenu();
		tap(700, 193);
		// Only checks that a toast was shown, not what it says.
		assertNotEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitAsksFirst() throws Exception {
		openMenu();
		tap(700, 341);
		// Exit asks through a dialog, and the menu stays current while the dialog is open.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(current() instanceof MenuView);
	}
}
