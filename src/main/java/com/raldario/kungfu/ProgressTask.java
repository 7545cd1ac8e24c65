/*
 * Swaps ImageFactory bitmap groups for the next screen while a loading bar shows progress, then
 * asks the main handler to open that screen. onPreExecute installs a new LoadingView and sets
 * CommonUtils.Task. doInBackground chooses, by CommonUtils.view_status, which main.Image groups to
 * load or recycle. onPostExecute fills the bar, sends the status, drops the loading view and
 * clears Task, so view_status must be set before the task runs.
 */
package com.raldario.kungfu;

import android.os.AsyncTask;

import com.raldario.kungfu.utils.CommonUtils;

public class ProgressTask extends AsyncTask<Void, Void, Void>{

	Main main;
	
	public ProgressTask(Main main){
		
		this.main =main;
	}

	@Override
	protected Void doInBackground(Void... params) {
		main.loadingView.setProgress(50);
		// The shop branch is a separate if, so the chain below is still tested against the same
		// status afterwards.
		if(CommonUtils.view_status == CommonUtils.VIEW_SHOP){
			main.Image.recycleMenu();
			main.loadingView.setProgress(70);
			main.Image.initStore();
			
		}
		if(CommonUtils.view_status == CommonUtils.VIEW_JIANBIAN){
			main.Image.initScene_to();
		}else if(CommonUtils.view_status == CommonUtils.VIEW_GAME){
			main.Image.recycleStore();
			main.Image.recycleMenu();
			main.Image.initScene();
			main.loadingView.setProgress(65);
			main.Image.initHero();
			main.loadingView.setProgress(70);
			main.Image.initUi();
			main.loadingView.setProgress(80);
			main.Image.initEnemy();
			main.loadingView.setProgress(90);
			main.Image.initVfx();
			main.loadingView.setProgress(94);
		}else if(CommonUtils.view_status == CommonUtils.VIEW_MAP){
			main.Image.recycleStore();
			main.Image.recycleScene();
			main.loadingView.setProgress(65);
			main.Image.recycleHero();
			main.loadingView.setProgress(70);
			main.Image.recycleUI();
			main.loadingView.setProgress(80);
			main.Image.recycleVfx();
			main.loadingView.setProgress(90);
			main.Image.recycleEnemy();
			main.loadingView.setProgress(94);
			main.Image.initMenu();
		}
		
		main.loadingView.setProgress(95);
		return null;
	}
	@Override
	protected void onPostExecute(Void Result) {
		main.loadingView.setProgress(100);
		// VIEW_JIANBIAN only loads the scene images; it becomes VIEW_GAME here, so the handler is
		// sent VIEW_GAME.
		if(CommonUtils.view_status == CommonUtils.VIEW_JIANBIAN){
			CommonUtils.view_status = CommonUtils.VIEW_GAME;
		}
		main.handler.sendEmptyMessage(CommonUtils.view_status);
		if(main.loadingView!=null)
		{
			main.loadingView.dismiss();
			main.loadingView =null;
		}
		CommonUtils.Task = false;
		System.out.println("stop AsyncTask!");
	}
	@Override
	protected void onPreExecute() {
		main.loadingView = new LoadingView(main);
		main.setContentView(main.loadingView);
		main.loadingView.setProgress(0);
		CommonUtils.Task = true;
		
		System.out.println("start AsyncTask!");
	}

	
	
}
