/*
 * Splash screen that runs full screen with no title bar and, one second after creation, picks the
 * next screen on a Timer thread. The TimerTask checks whether any network is connected, starts the
 * application program, and judges the login state from the session id and user id in
 * mApplication.mAppContent. It routes to the wedding index, the create-or-visit screen, the guide
 * or the login chooser. On Wi-Fi it may attach an update URL, then starts the chosen screen,
 * finishes itself and cancels the Timer. The Back key is held off while the splash shows.
 */
package com.elrimex.marry.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.elrimex.marry.R;
import com.elrimex.marry.network.ApiAccessor;
import com.elrimex.marry.network.data.UpdateDaHunRiVersionRequestData;
import com.elrimex.marry.network.data.UpdateDaHunRiVersionResponseData;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingActivity extends BaseActivity {
	
	private Timer timer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this call stays
		// above it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.loading_layout);
		timer = new Timer();
		// One-shot task, run after 1000 ms on the Timer's own thread rather than the UI thread;
		// the task ends the Timer when it is done.
		timer.schedule(new LoadTask(), 1000);
	}
	
	@Override
	public boolean onKeyDown(int kCode, KeyEvent kEvent) {
		switch (kCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back returns here without reaching super.onKeyDown, so the default back handling is
			// not started and the splash cannot be left early.
			return false;
				
		default:
			break;
		}
		return super.onKeyDown(kCode, kEvent);
	}
	
	private class LoadTask extends TimerTask {
		
		@Override
		public void run() {
			ConnectivityManager connManager = (ConnectivityManager) LoadingActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo[] networkInfos = connManager.getAllNetworkInfo();
			boolean status = false;
			
			// Any single connected network is enough to set status to true; the loop does not stop
			// at the first match.
			for (NetworkInfo networkInfo: networkInfos) {
				if (networkInfo.isConnected()) {
					status = true;
				}
			}
			boolean isLogin = false;
			if(status) {
				mApplication.startProgram();
				// A login needs a non-null, non-empty session id and a non-zero user id; the null
				// test comes first so length() is never called on null.
				if(mApplication.mAppContent.getSessionId() != null 
						&& mApplication.mAppContent.getUserId() != 0 
						&& mApplication.mAppContent.getSessionId().length() > 0)
					isLogin = true;
			} else {
				// The dialog is built on the Timer thread, which needs its own Looper; loop()
				// keeps this thread dispatching, so the routing below waits until that loop ends.
				Looper.prepare();
				new AlertDialog.Builder(LoadingActivity.this).setTitle(R.string.app_name).setMessage(R.string.dialog_noconn_msg)
				.setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mApplication.finishProgram();
						dialog.dismiss();
					}
				}).show();
				Looper.loop();
			}
			
			Intent intent = new Intent();

			// Wid 7 goes to the index as my wedding; wid 0 with isWitness 0 goes to
			// create-or-visit; wid 0 with isWitness 1 goes to the index as someone else's wedding.
			if(isLogin){
				if (mApplication.mAppContent.getWid() != 0) {
					intent.putExtra("isMyWedding", true);
					intent.setClass(LoadingActivity.this, IndexActivity.class);
				} else if((mApplication.mAppContent.getWid() == 0)&&(mApplication.mAppContent.getIsWitness()==0))
				{
					intent.putExtra("isMyWedding", false);
					intent.setClass(LoadingActivity.this, CreateOrVisitActivity.class);

				}
				else {
					intent.putExtra("isMyWedding", false);
					intent.setClass(LoadingActivity.this, IndexActivity.class);
				}
			}
			else{
				// The guide shows on the first launch only, since the flag is cleared at once and
				// later launches go to the login chooser.
				if (mApplication.mAppContent.isFirstLogin()) {
					intent.setClass(LoadingActivity.this, GuideActivity.class);
					mApplication.mAppContent.setFirstLogin(false);
				} else {
					intent.setClass(LoadingActivity.this, ChooseLoginActivity.class);
				}
				
			}
			// The version check runs only on Wi-Fi and blocks this Timer thread. Any version
			// string that differs from version_name adds the update URL, not only a newer one.
			if(isWifi()) {
				UpdateDaHunRiVersionRequestData requestData = new UpdateDaHunRiVersionRequestData();
				ApiAccessor jsonAccessor = new ApiAccessor(LoadingActivity.this);
				UpdateDaHunRiVersionResponseData responseData = (UpdateDaHunRiVersionResponseData) jsonAccessor.execute(requestData);
				if(responseData != null) {
					if(!getText(R.string.version_name).equals(responseData.getVersion()))
						intent.putExtra("INTENT_UPDATE", responseData.getUpdateUrl());
				}
			}
			startActivity(intent);
			LoadingActivity.this.finish();
			timer.cancel();
		}
		
		private boolean isWifi() {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// A device without Wi-Fi has no Wi-Fi network info.
			NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiInfo == null)
				return false;
			State wifiState = wifiInfo.getState();
			// A Wi-Fi link that is still connecting counts as Wi-Fi here.
			if (wifiState.equals(NetworkInfo.State.CONNECTED) || wifiState.equals(NetworkInfo.State.CONNECTING))
				return true;
			else
				return false;
		}
	}
}
