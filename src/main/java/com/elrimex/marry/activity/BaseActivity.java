/*
 * Provides a base activity that wraps each screen's layout in a shared frame and keeps itself in
 * the application's activity list from creation to destruction. While resumed it listens for
 * storage broadcasts. If picture storage points at the SD card and the card is not mounted, it
 * shows a dialog that moves every storage path in Setting to the app's internal data directory. It
 * also downloads an update APK on a background task, shows progress in an ongoing notification
 * with id 1, then opens the installer and calls the application's finishProgram.
 */
package com.elrimex.marry.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.baidu.mobstat.StatService;
import com.elrimex.marry.ElrimexApplication;
import com.elrimex.marry.R;
import com.elrimex.marry.common.Setting;
import com.elrimex.marry.network.ApkAccessor;
import com.elrimex.marry.network.DownloadAccessor;
import com.elrimex.marry.network.data.FileRequestData;

import java.io.File;

public class BaseActivity extends Activity {
	
	/**
	 * Shared by all instances; it must be assigned before any instance is created, because
	 * onCreate and most other methods dereference it.
	 */
	public static ElrimexApplication mApplication;
	public static Location mLocation;
	
	/**
	 * The container inside base_layout that holds the subclass layout; it is set by
	 * setContentView.
	 */
	public FrameLayout body;
	
	/**
	 * Registered in onResume and unregistered in onPause, so it only receives broadcasts while
	 * this activity is in the foreground.
	 */
	protected BroadcastReceiver mReceiver = new BaseReceiver();
	private class BaseReceiver extends BroadcastReceiver {

		/**
		 * Holds at most one dialog; null means none is showing, and a mount event clears it.
		 */
		private AlertDialog mDialog;
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Once the dialog button has rewritten the paths to the internal data directory, this
			// check no longer matches and later storage events are ignored.
			if (Setting.PICTURE_PATH.contains("sdcard")) {
				// Any other filtered action (unmounted, eject, removed, shared, bad removal) leads
				// to the dialog branch.
				if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
						mDialog = null;
					}
				} else {
					// The null check keeps repeated removal broadcasts from stacking several
					// dialogs.
					if (mDialog == null) {
						mDialog = new AlertDialog.Builder(BaseActivity.this)
							.setTitle(R.string.app_name)
							.setMessage(R.string.dialog_sdcard_miss)
							.setCancelable(false)
							.setPositiveButton(R.string.dialog_rom, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Each path is rebuilt under the data directory and package
									// name, so the app can keep working without external storage.
									Setting.PICTURE_TEMP = "/." + Environment.getDataDirectory().getPath() + "/data/" + getPackageName() + "/tmp";
									Setting.PICTURE_PATH = "/." + Environment.getDataDirectory().getPath() + "/data/" + getPackageName() + "/pic";
									Setting.PICTURE_SAVE = "/" + Environment.getDataDirectory().getPath() + "/data/" + getPackageName() + "/save";
									Setting.APK_SAVE = "/." + Environment.getDataDirectory().getPath() + "/data/" + getPackageName() + "/apk";
									Setting.ADV_PICTURE_SAVE = "/." + Environment.getDataDirectory().getPath() + "/data/" + getPackageName() + "/adv";
									Setting.POST_PICTURE_TEMP = "/." + Environment.getDataDirectory().getPath() + "/data/" + getPackageName() + "/tmp/post";		//帖子中图片的临时存放路径
									Setting.REPLY_PICTURE_TEMP = "/." + Environment.getDataDirectory().getPath() + "/data/" + getPackageName() + "/tmp/reply";	//回复的临时存放路径
									Setting.SMALL_PICTURE_TEMP = "/." + Environment.getDataDirectory().getPath() + "/data/" + getPackageName() + "/tmp/tmp";	//小图片的缓存路径
									Setting.BACKGROUND_PICTURE_PATH = "/." + Environment.getDataDirectory().getPath() + "/data/" + getPackageName() + "/tmp/background";	//背景图片的缓存路径
									dialog.dismiss();
								}
							})
							.show();
					}
				}
			}
		}
		
	}

	private class UpdateTask extends AsyncTask<String, Integer, File> {

		@Override
		protected void onPreExecute() {
			// The notification is stored on the application, so setNotification and this task
			// share the same fields and notification id 1.
			mApplication.mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mApplication.mNotification = new Notification(R.drawable.icon, getString(R.string.notify_title, 0), System.currentTimeMillis());
			mApplication.mNotification.flags = Notification.FLAG_ONGOING_EVENT;
			
			mApplication.mNotification.contentView = new RemoteViews(getPackageName(), R.layout.notification_layout);
			
			Intent notificationIntent = new Intent(BaseActivity.this, BaseActivity.class);
			mApplication.mNotification.contentIntent = PendingIntent.getActivity(BaseActivity.this, 0, notificationIntent, 0);
			
			mApplication.mNotification.contentView.setTextViewText(R.id.notify_text, getString(R.string.notify_content, 0));
			mApplication.mNotification.contentView.setProgressBar(R.id.notify_pb, 100, 0, false);
			
			mApplication.mNotificationManager.notify(1, mApplication.mNotification);
		}

		@Override
		protected void onProgressUpdate(Integer... percent) {
			// percent[0] runs from 0 to 100 and fills both the text and the progress bar before
			// the notification is reposted.
			mApplication.mNotification.contentView.setTextViewText(R.id.notify_text, getString(R.string.notify_content, percent[0]));
			mApplication.mNotification.contentView.setProgressBar(R.id.notify_pb, 100, percent[0], false);
			
			mApplication.mNotificationManager.notify(1, mApplication.mNotification);
		}

		@Override
		protected void onPostExecute(File file) {
			// A null file means the download or the rename failed. The notification is still
			// cancelled and finishProgram is still called in both outcomes.
			if (file != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW);   
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");  
				BaseActivity.this.startActivity(intent);
			}
			
			mApplication.mNotificationManager.cancel(1);	
			mApplication.finishProgram();
		}

		@Override
		protected File doInBackground(String... params) {
			// The download goes to a temp file and is renamed only on success, so update.apk is
			// only created from a download that reported success.
			FileRequestData requestData = new FileRequestData();
			requestData.setRequestUrl(params[0]);
			requestData.setTempFilePath(Setting.APK_SAVE + File.separator + "update.apk.tmp");
			requestData.setSaveFilePath(Setting.APK_SAVE + File.separator + "update.apk");
			
			ApkAccessor apkAccessor = new ApkAccessor(BaseActivity.this);
			apkAccessor.setInterval(2000);
			apkAccessor.setOnProgressListener(new DownloadAccessor.OnProgressListener() {
				@Override
				public void onProgress(DownloadAccessor.DownloadProgress progress) {
					// The long literal makes the product long before division. For example,
					// 5,000,000 of 20,000,000 bytes gives 500,000,000 / 20,000,000 = 25 percent.
					publishProgress((int)(progress.progress * 100L / progress.total));
				}
			});
			
			// A null result is treated the same as false.
			Boolean result = apkAccessor.execute(requestData);
			
			publishProgress(100);
			
			if (result != null && result) {
				File saveFile = new File(requestData.getSaveFilePath());
				File tmpFile = new File(requestData.getTempFilePath());
				// The parent directory is created first, because renameTo does not create missing
				// directories.
				saveFile.getParentFile().mkdirs();
				result = tmpFile.renameTo(saveFile);
			}
			
			if (result != null && result) {
				return new File(Setting.APK_SAVE, "update.apk");
			} else {
				return null;
			}
		}
		
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the remove in onDestroy.
		mApplication.mActivityList.add(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Every subclass layout is inflated into body with attachToRoot true, so subclasses always
		// sit inside base_layout.
		super.setContentView(R.layout.base_layout);
		
		body = (FrameLayout) findViewById(R.id.body);
		getLayoutInflater().inflate(layoutResID, body, true);
	}

	/**
	 * When the user id is 0, the intent is redirected to LoginActivity and the original target
	 * class name travels in INTENT_DEST_ACTIVITY. The intent needs an explicit component. The
	 * request code comes from the "ids" extra; the default of -1 means Android returns no result.
	 */
	public void startActivityIfLogin(Intent intent) {
		
		if (mApplication.mAppContent.getUserId() == 0) {
			String destActivity = intent.getComponent().getClassName();
			intent.setClass(this, LoginActivity.class);
			intent.putExtra("INTENT_DEST_ACTIVITY", destActivity);
		}
		
		startActivityForResult(intent,  intent.getIntExtra("ids", -1));
	}
	
	protected void onDestroy() {
		mApplication.mActivityList.remove(this);
		super.onDestroy();
	};
	
	protected void onResume() {
		// The addDataScheme("file") call is needed because media broadcasts carry a file data URI;
		// without it they would not match this filter.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		intentFilter.addAction(Intent.ACTION_MEDIA_SHARED);
		intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		intentFilter.addDataScheme("file");
		registerReceiver(mReceiver, intentFilter);
		super.onResume();
		StatService.onResume(this);
	};
	
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mReceiver);
		StatService.onPause(this);
	}
	
	protected void back() {
		finish();
	}
	
	private long exitTime = 0;
	/**
	 * Left empty; the back key is consumed in onKeyDown before this would run.
	 */
	@Override
	public void onBackPressed() {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = false;
		
		switch (keyCode) {
		// The search key returns false without reaching super, so it triggers nothing here.
		case KeyEvent.KEYCODE_SEARCH:
			break;
			
		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes the key after finishing.
			ret = true;
			finish();
			
			break;

		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		
		return ret;
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// For example, a child that returns RESULT_CANCELED (0) for request code 5 makes this
		// activity finish with the application's returnActivity as its result, so the cancel
		// passes up the stack. A request code of 0 with a cancel result matches and stays.
		if (requestCode == resultCode || resultCode == RESULT_OK) {
			// do nothing
		} else {
			setResult(mApplication.returnActivity);
			finish();
		}
	}


	/**
	 * Builds the same kind of ongoing notification as the update task but with the post layout and
	 * strings. Because it also uses id 1, it replaces any notification already shown under that
	 * id.
	 */
	public void setNotification() {
		mApplication.mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mApplication.mNotification = new Notification(R.drawable.icon, getString(R.string.notify_title_post, 0), System.currentTimeMillis());
		mApplication.mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		
		mApplication.mNotification.contentView = new RemoteViews(getPackageName(), R.layout.notification_post_layout);
		
		Intent notificationIntent = new Intent(BaseActivity.this, BaseActivity.class);
		mApplication.mNotification.contentIntent = PendingIntent.getActivity(BaseActivity.this, 0, notificationIntent, 0);
		
		
		mApplication.mNotification.contentView.setTextViewText(R.id.notify_text, getString(R.string.notify_content_post, 0));
		mApplication.mNotification.contentView.setProgressBar(R.id.notify_pb, 100, 0, false);
		
		mApplication.mNotificationManager.notify(1, mApplication.mNotification);
	}
	
	/**
	 * AsyncTask.execute must be called from the UI thread.
	 */
	public void updateApk(String url) {
		new UpdateTask().execute(url);
	}
}
