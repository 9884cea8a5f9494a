package com.elrimex.marry;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.baidu.mapapi.BMapManager;
import com.elrimex.marry.activity.BaseActivity;
import com.elrimex.marry.common.AppContent;
import com.elrimex.marry.common.Setting;
import com.elrimex.marry.database.MyDatabaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the stored user data, the message cache database and the list of open
 * screens, and sets up and tears down the program.
 */
public class ElrimexApplication extends Application {

	public AppContent mAppContent;
	public MyDatabaseHelper mDatabaseHelper;
	/** Every open screen; they add and remove themselves. */
	public List<Activity> mActivityList = new ArrayList<Activity>();
	public NotificationManager mNotificationManager;
	public Notification mNotification;
	/** Result code a screen hands back when a child returns an unexpected one. */
	public int returnActivity;
	public BMapManager mBMapManager;

	@Override
	public void onCreate() {
		super.onCreate();
		BaseActivity.mApplication = this;
		mAppContent = new AppContent(this);
		mDatabaseHelper = new MyDatabaseHelper(this);
	}

	public MyDatabaseHelper getDatabaseHelper() {
		return mDatabaseHelper;
	}

	/**
	 * Sets the picture folders and creates them. They sit in a hidden folder named after the
	 * package on the sdcard, chosen by the same rule MessageActivity and ImageActivity use, so the
	 * reply folder they look in is the one photos are written to. Saved pictures stay visible.
	 */
	public synchronized void startProgram() {
		String sdRoot = "/mnt/sdcard";
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& !new File("/mnt/sdcard").exists()) {
			sdRoot = "/sdcard";
		}
		String base = sdRoot + "/." + getPackageName();
		Setting.PICTURE_TEMP = base + "/tmp";
		Setting.PICTURE_PATH = base + "/pic";
		Setting.PICTURE_SAVE = sdRoot + "/" + getPackageName() + "/save";
		Setting.APK_SAVE = base + "/apk";
		Setting.ADV_PICTURE_SAVE = base + "/adv";
		Setting.POST_PICTURE_TEMP = base + "/tmp/post";
		Setting.REPLY_PICTURE_TEMP = base + "/tmp/reply";
		Setting.SMALL_PICTURE_TEMP = base + "/tmp/tmp";
		Setting.BACKGROUND_PICTURE_PATH = base + "/tmp/background";

		String[] folders = { Setting.PICTURE_TEMP, Setting.PICTURE_PATH, Setting.PICTURE_SAVE,
				Setting.APK_SAVE, Setting.ADV_PICTURE_SAVE, Setting.POST_PICTURE_TEMP,
				Setting.REPLY_PICTURE_TEMP, Setting.SMALL_PICTURE_TEMP, Setting.BACKGROUND_PICTURE_PATH };
		for (String folder : folders) {
			new File(folder).mkdirs();
		}
	}

	/**
	 * Exits the program: finishes every open screen, then ends the process. Callable from any
	 * thread; the work runs on the UI thread.
	 */
	public void finishProgram() {
		Runnable exit = new Runnable() {
			@Override
			public void run() {
				for (Activity activity : new ArrayList<Activity>(mActivityList)) {
					activity.finish();
				}
				Process.killProcess(Process.myPid());
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			exit.run();
		} else {
			new Handler(Looper.getMainLooper()).post(exit);
		}
	}
}
