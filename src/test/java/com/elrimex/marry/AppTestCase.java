package com.elrimex.marry;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elrimex.marry.common.AppContent;
import com.elrimex.marry.network.ApiAccessor;
import com.elrimex.marry.network.data.CreateWeddingRequestData;
import com.elrimex.marry.network.data.CreateWeddingResponseData;
import com.elrimex.marry.network.data.LoginByQQRequestData;
import com.elrimex.marry.network.data.LoginByQQResponseData;
import com.elrimex.marry.view.OnSingleClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Base of the app's tests: the server stand-in runs on 127.0.0.1, and screens are started and awaited the way the app
 * joins them (a started activity is recorded by Robolectric; the test runs it from its intent).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/** The day of the tests' weddings: 30 days from now. */
	protected static final Date WEDDING_DAY = new Date(System.currentTimeMillis() + 30 * 86400000L);

	private static final List<ActivityController<?>> launched = new ArrayList<ActivityController<?>>();

	@BeforeClass
	public static void startServer() throws Exception {
		if (System.getProperty("marry.request.url") == null) {
			// The app keeps its pictures on the sdcard path it names; a run starts without an earlier run's files.
			for (String folder : new String[] { "/mnt/sdcard/.com.elrimex.marry", "/mnt/sdcard/com.elrimex.marry" }) {
				delete(new File(folder));
			}
		}
		stubserver.StubServer.start();
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static AppContent content() {
		return ((ElrimexApplication) app()).mAppContent;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected interface Check {
		boolean done() throws Exception;
	}

	/** Idles the main looper until the check holds (AsyncTask and Timer threads are real threads); fails after 30 s. */
	protected static void waitUntil(String what, Check check) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(50)) {
			idle();
			if (check.done()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
		}
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Signs in by the QQ stand-in as ChooseLoginActivity does, and stores the session as it does. A new openid makes a
	 * new user of that nick name; a wid binds the user to that wedding as groom (role "1") or bride ("2"), 0 for none.
	 */
	protected static LoginByQQResponseData signIn(String openid, String name, long wid, String role) {
		LoginByQQRequestData request = new LoginByQQRequestData();
		request.setOpenid(openid);
		request.setQqnickname(name);
		request.setWid(wid);
		request.setRole(role);
		LoginByQQResponseData user = (LoginByQQResponseData) new ApiAccessor(app()).execute(request);
		content().setUserInfo(user.getUserName(), "", user.getUid(), user.getSid(), user.getPhoto());
		content().setWid(user.getWid());
		content().setAvatar(user.getAvatar());
		content().setIsWitness(user.getIsWitness());
		content().setTrueName(user.getTrueName());
		content().setRole(user.getRole() == 1 ? "1" : "2");
		return user;
	}

	/**
	 * Creates the signed-in user's wedding as its groom, on the day at 10:30 (null: no date yet), and stores it as
	 * SetNameActivity and MapViewActivity do.
	 */
	protected static long createWedding(String groom, String bride, Date day, String address, String latitude, String longitude) {
		CreateWeddingRequestData request = new CreateWeddingRequestData();
		request.setRole("1");
		request.setGroomName(groom);
		request.setBrideName(bride);
		request.setWellDate(day == null ? "" : new SimpleDateFormat("yyyy-MM-dd 10:30:00").format(day));
		request.setAddress(address);
		request.setLatitude(latitude);
		request.setLongitude(longitude);
		long wid = ((CreateWeddingResponseData) new ApiAccessor(app()).execute(request)).getWid();
		content().setRole("1");
		content().setBridegroomName(groom);
		content().setBrideName(bride);
		content().setWid(wid);
		return wid;
	}

	/** A plain JPEG picture of the given size written to the file, as a camera or gallery leaves one. */
	protected static File writeImage(File file, int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 80, 120));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** The JPEG as a camera leaves a turned photo: with this EXIF orientation tag (3, 6 or 8). */
	protected static File orient(File jpeg, int tag) throws Exception {
		ExifInterface exif = new ExifInterface(jpeg.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(tag));
		exif.saveAttributes();
		return jpeg;
	}

	/** The app's AsyncTasks started from now on wait in the returned list, so that a test can act between their steps. */
	protected static List<Runnable> holdTasks() {
		List<Runnable> held = Collections.synchronizedList(new ArrayList<Runnable>());
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		return held;
	}

	/** Runs the held tasks' background work on this thread, in order; their results wait on the main looper. Later tasks run freely. */
	protected static void runHeld(List<Runnable> held) {
		while (!held.isEmpty()) {
			held.remove(0).run();
		}
		ShadowPausedAsyncTask.overrideExecutor(null);
	}

	/** Delivers another app's result to the screen, as the system does to a recreated screen. */
	protected static void deliver(Activity screen, int requestCode, int resultCode, Intent data) {
		ReflectionHelpers.callInstanceMethod(screen, "onActivityResult", ClassParameter.from(int.class, requestCode),
				ClassParameter.from(int.class, resultCode), ClassParameter.from(Intent.class, data));
		idle();
	}

	/** Recreates the screen as the system does while another app is in front (a rotation, or memory it needed). */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T recreate(T activity) {
		for (ActivityController<?> controller : launched) {
			if (controller.get() == activity) {
				controller.recreate();
				idle();
				return (T) controller.get();
			}
		}
		throw new AssertionError("not launched: " + activity);
	}

	/** Idles the main looper until the app starts an activity (AsyncTask and Timer threads are real threads). */
	protected static Intent nextStarted() throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			idle();
			Intent intent = shadowOf(app()).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
		}
		throw new AssertionError("no activity was started");
	}

	/** A click as a user makes it: OnSingleClickListener ignores every click for 500 ms after one. */
	protected static void click(View view) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 2000; !OnSingleClickListener.mEnable && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		assertTrue(view.performClick());
		idle();
	}

	/** Runs the activity that the intent names, as the system would. */
	protected static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		launched.add(controller);
		idle();
		return controller.get();
	}

	/** Stops and destroys the screens a test ran, so their timers and tasks end with the test. */
	@After
	public void closeScreens() {
		for (ActivityController<?> controller : launched) {
			try {
				controller.pause().stop();
			} catch (RuntimeException e) {
				// a screen that is already stopped
			}
			try {
				controller.destroy();
			} catch (RuntimeException e) {
				// a screen that is already destroyed
			}
		}
		launched.clear();
	}

	/** Starts the app by the manifest's launcher intent and returns the screen that the splash opens. */
	protected static Activity startApp() throws Exception {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		launch(launch);
		return launch(nextStarted());
	}
}
