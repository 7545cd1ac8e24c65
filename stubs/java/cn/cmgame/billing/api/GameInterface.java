package cn.cmgame.billing.api;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the carrier billing SDK, which is not available here. It has only what the game
 * calls: a payment that hands its result to a callback, and the "more games" portal, which this
 * stand-in does not rebuild. Payments answer unpaid; only a test's own call to setPaid switches
 * them to paid.
 */
public class GameInterface {

	/** Receives the outcome of one payment. */
	public interface PayCallback {
		void onResult(boolean paid);
	}

	private static boolean paid = false;

	/** For tests only: makes the payments that follow succeed (true) or fail (false). */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Pays for one item and tells the callback whether it was paid. */
	public static void pay(Context context, String item, PayCallback callback) {
		callback.onResult(paid);
	}

	/** The portal of more games is not part of this build: shows a short note instead. */
	public static void viewMoreGames(Context context) {
		Toast.makeText(context, "更多游戏：此版本中没有游戏门户", Toast.LENGTH_SHORT).show();
	}
}
