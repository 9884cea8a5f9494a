/*
 * Drives the sign-in screens with Robolectric. Each test launches a screen, clicks its views and
 * checks the next started intent and the session held by content(). loginScreen reaches
 * LoginActivity only through the chooser's own-account button, and signIn fills both fields before
 * clicking login. assertNextByState ties the screen that opens to the saved session:
 * create-or-visit when there is no wedding and no witness flag, otherwise the index. Where the
 * server answers later, waitUntil waits for the screen to show it.
 */
package com.elrimex.marry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.elrimex.marry.activity.CaptureActivity;
import com.elrimex.marry.activity.ChooseLoginActivity;
import com.elrimex.marry.activity.CreateOrVisitActivity;
import com.elrimex.marry.activity.IndexActivity;
import com.elrimex.marry.activity.LoginActivity;
import com.elrimex.marry.activity.SetNameActivity;
import com.elrimex.marry.common.AppContent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in jobs: own account, QQ and Weibo from the chooser, and the create-or-visit screen. */
public class SignInTest extends AppTestCase {

	private static ChooseLoginActivity chooser() throws Exception {
		return launch(new Intent(app(), ChooseLoginActivity.class));
	}

	/** The login screen as the chooser's own-account button opens it. */
	private static LoginActivity loginScreen() throws Exception {
		// textView1 on the chooser is the own-account button; checking the started component makes
		// a wrong button fail here rather than in a later step.
		chooser().findViewById(R.id.textView1).performClick();
		Intent intent = nextStarted();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		return launch(intent);
	}

	private static void signIn(LoginActivity login, String username, String password) {
		((EditText) login.findViewById(R.id.username_edittext)).setText(username);
		((EditText) login.findViewById(R.id.password_edittext)).setText(password);
		login.findViewById(R.id.loginBtn).performClick();
	}

	/** The screen that a finished sign-in opens must match the session that it saved. */
	private static void assertNextByState(Intent next) {
		// A finished sign-in must leave a nonzero user id and a non-empty session id. Example: wid
		// 0 with isWitness 1 takes the else branch, so IndexActivity is expected with isMyWedding
		// false.
		assertTrue(content().getUserId() != 0 && content().getSessionId().length() > 0);
		if (content().getWid() == 0 && content().getIsWitness() == 0) {
			assertEquals(CreateOrVisitActivity.class.getName(), next.getComponent().getClassName());
		} else {
			assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(content().getWid() != 0, next.getBooleanExtra("isMyWedding", false));
		}
	}

	@Test
	public void ownAccountEmptyFieldsShowTheirDialogs() throws Exception {
		LoginActivity login = loginScreen();
		// A username of two spaces counts as missing, so blank input is refused with a dialog and
		// the user id stays 0.
		signIn(login, "  ", "123456");
		assertEquals(login.getText(R.string.err_login_id_miss), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Closes the first dialog before the second attempt.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		signIn(login, "guest", "");
		assertEquals(login.getText(R.string.err_password_miss), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(0, content().getUserId());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		LoginActivity login = loginScreen();
		signIn(login, "guest", "wrong");
		TextView info = (TextView) login.findViewById(R.id.textView1);
		// The wrong-password answer is shown later in textView1, so the test waits for text there;
		// the screen must stay open.
		waitUntil("the server's answer", () -> info.length() > 0);
		assertEquals("用户名或密码错误", info.getText().toString());
		assertEquals(0, content().getUserId());
		assertFalse(login.isFinishing());
	}

	@Test
	public void ownAccountSignInSavesSessionAndOpensNextScreen() throws Exception {
		signIn(loginScreen(), "groom", "123456");
		Intent next = nextStarted();
		assertEquals("groom", content().getUsername());
		// No saved preference value may equal the typed password.
		assertFalse(app().getSharedPreferences(AppContent.PREFS_NAME, 0).getAll().containsValue("123456"));
		// The test expects this account to have no wedding and no witness flag, so
		// assertNextByState takes its first branch.
		assertEquals(CreateOrVisitActivity.class.getName(), next.getComponent().getClassName());
		assertNextByState(next);
	}

	/** QQ and Weibo: a first sign-in makes a user with no wedding; signing in again finds the same user. */
	@Test
	public void qqSignInTwiceFindsTheSameUser() throws Exception {
		socialSignInTwice(R.id.textView2);
	}

	@Test
	public void weiboSignInTwiceFindsTheSameUser() throws Exception {
		socialSignInTwice(R.id.textView3);
	}

	private static void socialSignInTwice(int button) throws Exception {
		ChooseLoginActivity chooser = chooser();
		chooser.findViewById(button).performClick();
		Intent next = nextStarted();
		assertEquals(CreateOrVisitActivity.class.getName(), next.getComponent().getClassName());
		assertNextByState(next);
		// A social sign-in also finishes the chooser.
		assertTrue(chooser.isFinishing());
		long uid = content().getUserId();
		// Clearing the local session makes the second sign-in get its user id anew, so the
		// equality below shows the same user came back rather than a new one.
		content().clearUserInfo();
		// A new chooser is launched because the first one is finishing.
		chooser().findViewById(button).performClick();
		assertNextByState(nextStarted());
		assertEquals(uid, content().getUserId());
	}

	@Test
	public void createOrVisitOpensSetupScannerOrFriendsIndex() throws Exception {
		CreateOrVisitActivity screen = launch(new Intent(app(), CreateOrVisitActivity.class));
		screen.findViewById(R.id.textView1).performClick();
		assertEquals(SetNameActivity.class.getName(), nextStarted().getComponent().getClassName());
		screen.findViewById(R.id.textView2).performClick();
		// Without a true name, textView2 opens the scanner with isIndex 1; once a name is set, the
		// same button opens the index with isMyWedding false.
		Intent scanner = nextStarted();
		assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
		assertEquals(1, scanner.getIntExtra("isIndex", 0));
		content().setTrueName("王芳");
		screen.findViewById(R.id.textView2).performClick();
		Intent index = nextStarted();
		assertEquals(IndexActivity.class.getName(), index.getComponent().getClassName());
		assertFalse(index.getBooleanExtra("isMyWedding", true));
	}

	@Test
	public void createOrVisitBackTwiceEndsTheApp() throws Exception {
		CreateOrVisitActivity screen = launch(new Intent(app(), CreateOrVisitActivity.class));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press only shows the exit toast and keeps the screen.
		assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The second press ends the screen; idle() lets queued work run before the finishing
		// check.
		idle();
		assertTrue(screen.isFinishing());
	}
}
