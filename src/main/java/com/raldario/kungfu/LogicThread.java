/*
 * Paced loop tied to a GameView. While game.flag stays true, it calls logic, which has an empty
 * body, then sleeps and waits so each pass lasts at least 30 ms. It does nothing if built with a
 * null GameView.
 */
package com.raldario.kungfu;

public class LogicThread extends Thread {
	private GameView game;
	private int sleepSpan = 10;
	private final int FPS = 30;
	public LogicThread(GameView g){
		this.game = g;
	}
	private void logic(){

	}
	@Override
	public void run() {	
		if(game != null){
			while (game.flag) {
				long startTime = System.currentTimeMillis();
				try {
					logic();
					Thread.sleep(sleepSpan);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				int usedTime = (int) (System.currentTimeMillis() - startTime);
				// FPS is used as a minimum number of milliseconds per pass, not as a frame rate.
				while (usedTime < FPS) {
						usedTime = (int) (System.currentTimeMillis() - startTime);
						Thread.yield();
					}
			}
		}
	}
	

}
