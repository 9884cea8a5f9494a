/*
 * Drives the app's home screens end to end: each test signs in fresh accounts, creates weddings on
 * the test server through the inherited helpers, starts the app and checks what the index,
 * details, witnesses, invite, binding, friends' weddings, update and Back flows show or start.
 * openMyWedding and startMyWedding return an index whose wedding info has already arrived, so
 * assertions can read its views at once. signUp counts accounts in a static field so that the
 * expected user name "home" + accounts matches the latest sign-up. pull and loaded supply the
 * gestures and image checks that several tests share.
 */
package com.elrimex.marry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.elrimex.marry.activity.ChooseLoginActivity;
import com.elrimex.marry.activity.FriendsIndexActivity;
import com.elrimex.marry.activity.IndexActivity;
import com.elrimex.marry.activity.LoginActivity;
import com.elrimex.marry.activity.MerryInfoActivity;
import com.elrimex.marry.activity.WitnessesActivity;
import com.elrimex.marry.network.ApiAccessor;
import com.elrimex.marry.network.data.AttendWeddingRequestData;
import com.elrimex.marry.network.data.GetWeddingInfoRequestData;
import com.elrimex.marry.network.data.GetWeddingInfoResponseData;
import com.elrimex.marry.network.data.SendWeddingMessageRequestData;
import com.elrimex.marry.view.OnSingleClickListener;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

/** Issue 6: the home screens, run from IndexActivity as the app opens it, against the server stand-in. */
public class HomeTest extends AppTestCase {

	/**
	 * The wedding day in the screens' year-month-day form with Chinese unit characters; the time
	 * assertions append the hour and minute text to it.
	 */
	private static final String DAY = new SimpleDateFormat("yyyy年MM月dd日").format(WEDDING_DAY);
	/**
	 * Counts sign-ups for the whole class run and is never reset, so the n-th sign-up gets the
	 * name "home" + n; a test reads it right after openMyWedding to know the current user's name.
	 */
	private static int accounts;

	@Test
	public void myWeddingShowsServerDataAndLightsNewMessages() throws Exception {
		Activity index = openMyWedding();
		assertEquals("周杰和林琳的大婚日", text(index, R.id.set_title));
		ViewPager pager = (ViewPager) index.findViewById(R.id.vPager);
		// Three pages: the countdown, the message count and the witness count.
		assertEquals(3, pager.getAdapter().getCount());
		// The countdown reads 30 because openMyWedding's wedding lies 30 days ahead.
		assertEquals("30", text(index, R.id.view1_time));
		assertEquals("0", text(index, R.id.view2_count));
		// A ViewPager keeps only its neighbouring pages built, so the third page's views exist
		// only after the pager moves there and idle() lets the pending layout run.
		pager.setCurrentItem(2);
		idle();
		assertEquals("0", text(index, R.id.view3_count));
		assertEquals("周杰", text(index, R.id.right_bridegroom_name));
		assertEquals("林琳", text(index, R.id.right_bride_name));
		assertEquals(DAY + "10时30分", text(index, R.id.right_time));
		assertEquals("杭州西湖饭店", text(index, R.id.right_address));
		// The server makes up the invitation code, so only its six-digit form after the label is
		// checked.
		assertTrue(text(index, R.id.right_invitation_code).matches("婚礼邀请码：\\d{6}"));
		assertEquals("home" + accounts, text(index, R.id.left_user_name));
		// The user is the groom: while the left icon's download of that avatar runs, ImageLoader starts no second one
		// for the groom's icon, so either of the two shows it first.
		waitUntil("the QR code and the groom's avatar", () -> loaded(index, R.id.right_two_dimensional_code)
				&& (loaded(index, R.id.right_bridegroom_icon) || loaded(index, R.id.left_user_icon)));
		// Only the groom has signed in for this wedding, so the bride's icon must still show its
		// layout image.
		assertFalse(loaded(index, R.id.right_bride_icon));

		// The first-time guide covers the screen until tapped.
		ViewGroup content = (ViewGroup) index.findViewById(android.R.id.content);
		// The first-time guide sits as a second child over the screen's content; one click on it
		// removes it, and content() then records that the guide was seen.
		assertEquals(2, content.getChildCount());
		content.getChildAt(1).performClick();
		assertEquals(1, content.getChildCount());
		assertFalse(content().isFirstIndex());

		// A message from elsewhere: the next poll shows the new total with the badge.
		SendWeddingMessageRequestData message = new SendWeddingMessageRequestData();
		message.setWid(content().getWid());
		message.setMessage("恭喜！");
		new ApiAccessor(app()).execute(message);
		waitUntil("the new-message badge", () -> index.findViewById(R.id.img_isnew).getVisibility() == View.VISIBLE);
		assertEquals("1", text(index, R.id.view2_count));
	}

	@Test
	public void countdownPageOpensDetailsWithMapOrFallbacks() throws Exception {
		Activity index = openMyWedding();
		((View) index.findViewById(R.id.view1_time).getParent()).performClick();
		Intent details = nextStarted();
		MerryInfoActivity info = launch(details);
		assertEquals("周杰", text(info, R.id.message_title_left));
		assertEquals("林琳", text(info, R.id.message_title_right));
		assertEquals(DAY + "10时30分", text(info, R.id.date1));
		assertTrue(text(info, R.id.date2).length() > 0);
		assertEquals("杭州西湖饭店", text(info, R.id.address));
		MapView map = (MapView) info.findViewById(R.id.bmapsView);
		assertEquals(View.VISIBLE, map.getVisibility());
		ItemizedOverlay<?> marker = map.getOverlays().get(0);
		// The "30.25" and "120.15" given to createWedding come back in millionths of a degree:
		// 30.25 × 1,000,000 = 30,250,000, and 120.15 × 1,000,000 = 120,150,000.
		assertEquals(30250000, marker.getItem(0).getPoint().getLatitudeE6());
		assertEquals(120150000, marker.getItem(0).getPoint().getLongitudeE6());

		// Copying the details intent keeps all its other extras, so each launch varies one input:
		// blank coordinates show the no-map image, and a blank address shows the no-address image
		// instead of the map.
		MerryInfoActivity noPlace = launch(new Intent(details).putExtra("latitude", "").putExtra("longitude", ""));
		assertEquals(View.GONE, noPlace.findViewById(R.id.bmapsView).getVisibility());
		assertEquals(View.VISIBLE, noPlace.findViewById(R.id.img_nomap).getVisibility());
		MerryInfoActivity noAddress = launch(new Intent(details).putExtra("address", ""));
		assertEquals(View.GONE, noAddress.findViewById(R.id.bmapsView).getVisibility());
		assertEquals(View.VISIBLE, noAddress.findViewById(R.id.img_noaddress).getVisibility());
	}

	@Test
	public void witnessesPageListsTwelveAPageAndLoadsMore() throws Exception {
		// One owner creates the wedding, then thirteen new accounts each attend it as the current
		// user; signIn with the owner's openid makes the owner current again before the app
		// starts.
		String owner = signUp();
		long wid = createWedding("周杰", "林琳", WEDDING_DAY, "杭州西湖饭店", "30.25", "120.15");
		for (int i = 0; i < 13; i++) {
			signUp();
			attend(wid);
		}
		signIn(owner, "", 0, "");
		IndexActivity index = startMyWedding();
		((ViewPager) index.findViewById(R.id.vPager)).setCurrentItem(2);
		idle();
		assertEquals("13", text(index, R.id.view3_count));
		((View) index.findViewById(R.id.view3_count).getParent().getParent()).performClick();
		WitnessesActivity witnesses = launch(nextStarted());
		final AdapterView<?> grid = (AdapterView<?>) witnesses.findViewById(R.id.witnesses_gridView);
		// With 13 witnesses and twelve a page, the grid first holds 12; pulling up at its end
		// (negative dy) loads the thirteenth.
		waitUntil("the first page", () -> grid.getCount() == 12);
		pull(witnesses.findViewById(R.id.witnessesListView), grid, -1000);
		waitUntil("the second page", () -> grid.getCount() == 13);
	}

	@Test
	public void invitesBySmsAndWeChatCarryTheInviteLink() throws Exception {
		Activity index = openMyWedding();
		// The code is whatever follows the label's prefix, e.g. "婚礼邀请码：123456" gives "123456".
		String code = text(index, R.id.right_invitation_code).substring("婚礼邀请码：".length());
		click(index.findViewById(R.id.right_sms));
		Intent sms = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// "smsto:" with no number leaves the recipient to the user.
		assertEquals("smsto:", sms.getDataString());
		assertEquals("我们要结婚了！新郎周杰和新娘林琳于" + DAY + "10时30分，在杭州西湖饭店举行婚礼，诚挚邀请你见证、记录我们的婚礼！"
				+ "http://invite.example/" + code, sms.getStringExtra("sms_body"));

		// lastReq is a static field that keeps the last request sent, so clearing it makes the
		// assertions see only this click's request.
		WXAPIFactory.lastReq = null;
		click(index.findViewById(R.id.right_weixin));
		assertEquals("http://invite.example/" + code, ((WXWebpageObject) WXAPIFactory.lastReq.message.mediaObject).webpageUrl);
		assertEquals("周杰和林琳的大婚日", WXAPIFactory.lastReq.message.title);
		assertTrue(WXAPIFactory.lastReq.message.description.startsWith("我们要结婚了！新郎周杰和新娘林琳于" + DAY));
		// A non-empty thumbData means a thumbnail image was attached to the shared page.
		assertTrue(WXAPIFactory.lastReq.message.thumbData.length > 0);
	}

	@Test
	public void missingSpouseBindsAnOwnAccountAndShowsItsAvatar() throws Exception {
		IndexActivity index = openMyWedding();
		// The right button opens the panel whose bride block starts the binding flow, which the
		// index waits on for a result, with bindTag 1.
		click(index.findViewById(R.id.right_button));
		click(index.findViewById(R.id.right_bride_LinearLayout));
		Intent bind = shadowOf(index).getNextStartedActivityForResult().intent;
		assertEquals(1, bind.getIntExtra("bindTag", 0));
		ChooseLoginActivity chooser = launch(bind);
		// textView1 picks signing in with an own account, started again for a result.
		chooser.findViewById(R.id.textView1).performClick();
		Intent own = shadowOf(chooser).getNextStartedActivityForResult().intent;
		LoginActivity login = launch(own);
		((EditText) login.findViewById(R.id.username_edittext)).setText("bride");
		((EditText) login.findViewById(R.id.password_edittext)).setText("123456");
		login.findViewById(R.id.loginBtn).performClick();
		// The login screen finishes once the sign-in succeeds.
		waitUntil("the sign-in", () -> login.isFinishing());
		// Robolectric does not pass results between launched screens, so each is handed back by
		// hand: the login's to the chooser, then the chooser's to the index.
		shadowOf(chooser).receiveResult(own, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertTrue(chooser.isFinishing());
		// The avatar address the chooser returns, under the "advarUrl" key as the code spells it.
		String avatar = shadowOf(chooser).getResultIntent().getStringExtra("advarUrl");
		shadowOf(index).receiveResult(bind, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		waitUntil("the bride's avatar", () -> loaded(index, R.id.right_bride_icon));

		// Reading the wedding back from the server shows the binding stored the new account's
		// avatar as the bride's and left the groom's different.
		GetWeddingInfoRequestData request = new GetWeddingInfoRequestData();
		request.setWid(content().getWid());
		GetWeddingInfoResponseData wedding = (GetWeddingInfoResponseData) new ApiAccessor(app()).execute(request);
		assertEquals(avatar, wedding.getReturnList().get(0).getBrideAvatar());
		assertNotEquals(wedding.getReturnList().get(0).getGroomAvatar(), avatar);
	}

	@Test
	public void friendsWeddingsListPagesAndOpensOne() throws Exception {
		// The first account creates eleven weddings without a place; a second account creates its
		// own and attends all eleven, so its friends' list has eleven entries against a page of
		// ten.
		signUp();
		long[] wids = new long[11];
		for (int i = 0; i < wids.length; i++) {
			wids[i] = createWedding("新郎" + i, "新娘" + i, WEDDING_DAY, "", "", "");
		}
		String me = signUp();
		createWedding("周杰", "林琳", WEDDING_DAY, "杭州西湖饭店", "30.25", "120.15");
		for (long wid : wids) {
			attend(wid);
		}
		signIn(me, "", 0, "");
		IndexActivity index = startMyWedding();
		click(index.findViewById(R.id.left_button));
		click(index.findViewById(R.id.left_friendswedding));
		assertEquals("朋友们的婚礼", text(index, R.id.set_title));
		final ListView list = (ListView) index.findViewById(R.id.list);
		waitUntil("the first page", () -> list.getCount() == 10);
		View pullView = index.findViewById(R.id.friendsweddingListView);
		// The pull's tasks are held and then run just before the touch-mode change, so the
		// relayout lands while the second page is still loading; the count must still reach 11.
		List<Runnable> held = holdTasks();
		pull(pullView, list, -1000);
		runHeld(held);
		list.onTouchModeChanged(true); // a touch while the page is on its way: the list lays its rows out again
		waitUntil("the second page", () -> list.getCount() == 11);
		// Pulling down at the top refreshes and the list goes back to one page of ten.
		pull(pullView, list, 1000);
		waitUntil("the refreshed first page", () -> list.getCount() == 10);

		// The first row is expected to be the first wedding created, so the started intent must
		// carry wids[0].
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = shadowOf(index).getNextStartedActivityForResult().intent;
		assertEquals(wids[0], open.getLongExtra("wid", 0));
		FriendsIndexActivity friend = launch(open);
		waitUntil("the friend's wedding", () -> text(friend, R.id.set_title).equals("新郎0和新娘0的大婚日"));
		assertEquals("新娘0", text(friend, R.id.right_bride_name));
		assertEquals(3, ((ViewPager) friend.findViewById(R.id.vPager)).getAdapter().getCount());
		// On a friend's wedding the title's left button closes the screen.
		click(friend.findViewById(R.id.left_button));
		assertTrue(friend.isFinishing());
	}

	@Test
	public void newVersionDownloadsAndOpensTheInstaller() throws Exception {
		// StubServer.version is static; the finally restores it so the second start and later
		// tests see the offered version.
		String offered = stubserver.StubServer.version;
		stubserver.StubServer.version = "1.0";
		try {
			IndexActivity current = openMyWedding();
			// The activity's isFirst field, read by reflection, turns false once the version
			// answer has arrived; with the server at "1.0" the test expects no new-version mark.
			waitUntil("the version answer", () -> !ReflectionHelpers.<Boolean>getField(current, "isFirst"));
			assertEquals(View.INVISIBLE, current.findViewById(R.id.left_new).getVisibility());
		} finally {
			stubserver.StubServer.version = offered;
		}
		Activity index = startMyWedding();
		waitUntil("the new-version mark", () -> index.findViewById(R.id.left_new).getVisibility() == View.VISIBLE);
		click(index.findViewById(R.id.left_new));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本：修复了一些问题。", shadowOf(dialog).getMessage());
		// Confirming downloads the package and starts an ACTION_VIEW for the package-archive type
		// on the downloaded, non-empty file, and the index finishes.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
		assertTrue(index.isFinishing());
	}

	@Test
	public void backTwiceWithinTwoSecondsEndsTheApp() throws Exception {
		Activity index = openMyWedding();
		// The first Back only shows the toast; after 2.1 s of real time the window has passed, so
		// the second Back only arms it again, and the third, within two seconds, finishes the
		// screen.
		index.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
		Thread.sleep(2100);
		index.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(index.isFinishing());
		index.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(index.isFinishing());
	}

	@Test
	public void aClickHandlerThatFailsLeavesTheButtonsWorking() throws Exception {
		// The first handler throws; click must return without the exception reaching the test.
		View button = new View(app());
		button.setOnClickListener(new OnSingleClickListener() {
			public void doOnClick(View v) {
				throw new NullPointerException("no data yet");
			}
		});
		click(button);
		final int[] clicks = { 0 };
		// A new listener on the same view must still get its click, so a failed click must leave
		// nothing that blocks the next one.
		button.setOnClickListener(new OnSingleClickListener() {
			public void doOnClick(View v) {
				clicks[0]++;
			}
		});
		click(button);
		assertEquals(1, clicks[0]);
	}

	/** A new user with a wedding 30 days away, opened from the app's start. */
	private static IndexActivity openMyWedding() throws Exception {
		signUp();
		// The coordinates "30.25" and "120.15" are what the map test reads back as the marker's
		// position.
		createWedding("周杰", "林琳", WEDDING_DAY, "杭州西湖饭店", "30.25", "120.15");
		return startMyWedding();
	}

	/** Starts the app for the signed-in user and waits for the wedding info. */
	private static IndexActivity startMyWedding() throws Exception {
		final IndexActivity index = (IndexActivity) startApp();
		// Both conditions are needed: the time shows the info arrived, and view1_time exists only
		// once the pager has built its first page.
		waitUntil("the wedding info", () -> text(index, R.id.right_time).length() > 0 && index.findViewById(R.id.view1_time) != null);
		return index;
	}

	/** Signs a new QQ-stand-in user in; returns its openid. */
	private static String signUp() {
		// System.nanoTime keeps each openid unique on the server across runs, while the name uses
		// the counter the tests check.
		String openid = "home" + System.nanoTime();
		signIn(openid, "home" + (++accounts), 0, "");
		return openid;
	}

	private static void attend(long wid) {
		// Attends as whichever account signed in last.
		AttendWeddingRequestData request = new AttendWeddingRequestData();
		request.setWid(wid);
		new ApiAccessor(app()).execute(request);
	}

	/** Drags a finger over a pull-to-refresh view: down (dy > 0) with the list at its top, up with it at its end. */
	private static void pull(View view, AdapterView<?> list, int dy) {
		// The pull-to-refresh view acts only with the list at the edge the finger pulls from: the
		// first row for a pull down, the last for a pull up; idle() lets that selection lay out.
		list.setSelection(dy > 0 ? 0 : list.getCount() - 1);
		idle();
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves of dy/10 each, all with the same timestamp; e.g. dy -1000 moves up 100 px a
		// step, ending 1000 px above the centre where the finger lifts.
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** Whether the image view shows a loaded bitmap rather than its layout's image. */
	private static boolean loaded(Activity activity, int id) {
		ImageView image = (ImageView) activity.findViewById(id);
		// A drawable decoded from a bitmap reports -1 as its resource id, while the layout's image
		// reports its resource, so -1 means a downloaded picture.
		return image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == -1;
	}
}
