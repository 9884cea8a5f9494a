/*
 * Checks where the splash screen sends a user whose session is already saved, and what it does
 * with no network. Each test starts the app from its launcher intent. The first test saves a
 * session and changes its wedding and witness flags between launches to reach each destination.
 * The second test marks every network disconnected and expects a dialog that closes the app
 * without opening another screen.
 */
package com.elrimex.marry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elrimex.marry.activity.CreateOrVisitActivity;
import com.elrimex.marry.activity.IndexActivity;
import com.elrimex.marry.common.AppContent;
import com.elrimex.marry.network.ApiAccessor;
import com.elrimex.marry.network.data.LoginUserRequestData;
import com.elrimex.marry.network.data.LoginUserResponseData;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** The splash's routing for a saved session, and its no-connection dialog. */
public class RoutingTest extends AppTestCase {

	/**
	 * The package's launch intent is what a phone's home screen starts, so each run begins at the
	 * same entry screen.
	 */
	private static Intent launcher() {
		return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
	}

	/** Runs the splash and gives the intent of the screen that it opens. */
	private static Intent splashNext() throws Exception {
		// The splash opens the next screen itself, so the routing decision is read from the intent
		// it starts rather than from a visible screen.
		launch(launcher());
		return nextStarted();
	}

	/** On a phone without Wi-Fi (it has no Wi-Fi network info). */
	@Test
	public void savedSessionRoutesByWeddingAndWitnessState() throws Exception {
		// This drops the Wi-Fi entry from the shadow's static type-to-info table, so the
		// connection check only finds the remaining networks.
		ReflectionHelpers.<Map<Integer, NetworkInfo>>getStaticField(ShadowConnectivityManager.class, "networkTypeToNetworkInfo")
				.remove(ConnectivityManager.TYPE_WIFI);
		AppContent content = content();
		LoginUserRequestData request = new LoginUserRequestData();
		request.setUsername("guest");
		request.setPassword("123456");
		// Signing in through ApiAccessor directly gives a uid and sid from the login response, so
		// the saved session below is one the server issued and not made up.
		LoginUserResponseData session = (LoginUserResponseData) new ApiAccessor(app(), false).execute(request);
		content.setUserInfo("guest", "123456", session.getUid(), session.getSid(), session.getPhoto());
		// With wid 0 and isWitness 0 the splash is expected to offer creating or visiting a
		// wedding, as asserted below.
		content.setWid(0);
		content.setIsWitness(0);
		Intent next = splashNext();
		assertEquals(CreateOrVisitActivity.class.getName(), next.getComponent().getClassName());

		// Changing only the witness flag is enough to switch the destination to the home screen,
		// with isMyWedding false.
		content.setIsWitness(1);
		next = splashNext();
		assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(next.getBooleanExtra("isMyWedding", true));

		// A user who has a wedding of their own.
		signIn("routing" + System.nanoTime(), "新人", 0, "");
		createWedding("阿强", "阿珍", WEDDING_DAY, "", "", "");
		next = splashNext();
		assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isMyWedding", false));
	}

	@Test
	public void offlineShowsNoConnectionDialogWhoseButtonEndsTheApp() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		Activity splash = launch(launcher());
		// The dialog is shown after the connection check runs, not during launch, so the test
		// polls for it.
		waitUntil("the no-connection dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(splash.getText(R.string.dialog_noconn_msg), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil("the splash to end", () -> splash.isFinishing());
		// No next activity proves that the button only ends the splash and routes nowhere.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}
}
