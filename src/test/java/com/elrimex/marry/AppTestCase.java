package com.elrimex.marry;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.elrimex.marry.view.OnSingleClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the app's tests: the server stand-in runs on 127.0.0.1, and screens are started and awaited the way the app
 * joins them (a started activity is recorded by Robolectric; the test runs it from its intent).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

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

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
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
