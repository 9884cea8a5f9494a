/*
 * Tests the three ways to join another couple's wedding: typing its invite code, typing the
 * couple's names and scanning its QR code. Each test first creates the wedding under one new
 * account with newWedding, then signs in another new account and walks the screens by launching
 * each intent the previous screen started. assertAttended then asks the server whether the joining
 * user was registered. Screen results are handed on with receiveResult because Robolectric does
 * not pass them between launched activities.
 */
package com.elrimex.marry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrimex.marry.activity.CaptureActivity;
import com.elrimex.marry.activity.CreateOrVisitActivity;
import com.elrimex.marry.activity.FriendsIndexActivity;
import com.elrimex.marry.activity.IndexActivity;
import com.elrimex.marry.activity.InventCodeActivity;
import com.elrimex.marry.activity.InventResActivity;
import com.elrimex.marry.activity.InventTwoActivity;
import com.elrimex.marry.network.ApiAccessor;
import com.elrimex.marry.network.data.GetFriendsWeddingRequestData;
import com.elrimex.marry.network.data.GetFriendsWeddingResponseData;
import com.elrimex.marry.network.data.GetWeddingInfoRequestData;
import com.elrimex.marry.network.data.GetWeddingInfoResponseData;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Joining a friend's wedding: by invite code, by the couple's names and by scanning its QR code. */
public class JoinTest extends AppTestCase {

	/** A new QQ-stand-in user with no wedding and no name, signed in. */
	private static void signInNewUser() {
		// System.nanoTime keeps each openid new, so the account starts with no wedding; the
		// wedding id 0 and empty role leave it unbound.
		signIn("join" + System.nanoTime(), "qq", 0, "");
	}

	/** Another new user's wedding (as MapViewActivity creates it), read back as the app reads it; that user's session and names are then left. */
	private static GetWeddingInfoResponseData.WeddingInfo newWedding(String groom, String bride, String address) {
		signInNewUser();
		// Blank coordinates: these tests only need the names, place and code.
		long wid = createWedding(groom, bride, WEDDING_DAY, address, "", "");
		GetWeddingInfoRequestData get = new GetWeddingInfoRequestData();
		get.setWid(wid);
		GetWeddingInfoResponseData info = (GetWeddingInfoResponseData) new ApiAccessor(app()).execute(get);
		// Clearing the session and both names in content() stops this user's wedding from showing
		// through for the account signed in next.
		content().clearUserInfo();
		content().setBridegroomName("");
		content().setBrideName("");
		return info.getReturnList().get(0);
	}

	/** The intent starts a screen of that type. */
	private static void assertStarted(Class<?> type, Intent intent) {
		// Compares class names, since the intent only names the component.
		assertEquals(type.getName(), intent.getComponent().getClassName());
	}

	/** Answers InventResActivity's guest-name dialog. */
	private static void enterGuestName(String name) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.username_value)).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** The scanner as CreateOrVisitActivity's "visit" opens it for a new user. */
	private static CaptureActivity scannerFromVisit() throws Exception {
		signInNewUser();
		CreateOrVisitActivity visit = launch(new Intent(app(), CreateOrVisitActivity.class));
		// textView2 is the visit choice, which opens the scanner.
		click(visit.findViewById(R.id.textView2));
		Intent intent = nextStarted();
		assertStarted(CaptureActivity.class, intent);
		return launch(intent);
	}

	private static <T extends Activity> T openTab(Activity from, int tab, Class<T> type) throws Exception {
		// Each tab starts a separate screen rather than switching in place, so the started intent
		// is checked and launched.
		click(from.findViewById(tab));
		Intent intent = nextStarted();
		assertStarted(type, intent);
		return launch(intent);
	}

	/** The server lists the wedding among the signed-in user's friends' weddings (attendance registered). */
	private static void assertAttended(long wid) throws Exception {
		// Attendance is registered by a request the app makes, so the server is polled: each poll
		// fetches the current user's friends' weddings and looks for wid.
		waitUntil("the user to be a witness of " + wid, () -> {
			GetFriendsWeddingResponseData friends = (GetFriendsWeddingResponseData) new ApiAccessor(app())
					.execute(new GetFriendsWeddingRequestData());
			for (GetFriendsWeddingResponseData.FriendsWedding wedding : friends.getReturnList()) {
				if (wedding.getWid() == wid) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void inviteCodeAsksNameJoinsAndOpensTheWedding() throws Exception {
		GetWeddingInfoResponseData.WeddingInfo wedding = newWedding("李雷", "韩梅梅", "杭州");
		InventCodeActivity code = openTab(scannerFromVisit(), R.id.invent, InventCodeActivity.class);
		((EditText) code.findViewById(R.id.invent_code)).setText(wedding.getInviteCode());
		click(code.findViewById(R.id.invent_ok));
		Intent intent = nextStarted();
		assertStarted(InventResActivity.class, intent);
		launch(intent);
		// After the name is given, the friend's wedding screen starts with the wedding id and
		// content() keeps the guest name.
		enterGuestName("张三");
		Intent friends = nextStarted();
		assertStarted(FriendsIndexActivity.class, friends);
		assertEquals(wedding.getWid(), friends.getLongExtra("wid", 0));
		assertAttended(wedding.getWid());
		assertEquals("张三", content().getGuibing());

		// Leaving the wedding first opened this way goes on to the index with its id, by the title's button or Back.
		click(launch(friends).findViewById(R.id.left_button));
		Intent index = nextStarted();
		assertStarted(IndexActivity.class, index);
		assertEquals(wedding.getWid(), index.getLongExtra("wid", 0));
		launch(friends).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(wedding.getWid(), nextStarted().getLongExtra("wid", 0));
	}

	@Test
	public void emptyOrWrongEntriesShowTheirMessages() throws Exception {
		InventCodeActivity code = openTab(scannerFromVisit(), R.id.invent, InventCodeActivity.class);
		// An empty code shows the meet_code_name message in an alert instead of starting a search.
		click(code.findViewById(R.id.invent_ok));
		assertEquals(code.getText(R.string.meet_code_name), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		((EditText) code.findViewById(R.id.invent_code)).setText("12345");
		click(code.findViewById(R.id.invent_ok));
		InventResActivity res = launch(nextStarted());
		enterGuestName("张三");
		waitUntil("the lookup to end the screen", () -> res.isFinishing());
		assertEquals("邀请码或链接有误，请仔细核对。", ShadowToast.getTextOfLatestToast());

		InventTwoActivity two = openTab(code, R.id.xinlang, InventTwoActivity.class);
		// Empty names give meet_two_name, only the groom's name gives meet_one_name, and two names
		// that match nothing reach the result screen, which finishes with a toast.
		click(two.findViewById(R.id.invent_ok));
		assertEquals(two.getText(R.string.meet_two_name), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		((EditText) two.findViewById(R.id.invent_man)).setText("无此人");
		click(two.findViewById(R.id.invent_ok));
		assertEquals(two.getText(R.string.meet_one_name), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		((EditText) two.findViewById(R.id.invent_women)).setText("无此人");
		click(two.findViewById(R.id.invent_ok));
		InventResActivity byNames = launch(nextStarted());
		waitUntil("the lookup to end the screen", () -> byNames.isFinishing());
		assertEquals("输入错误，请更换姓名", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void coupleNamesListTheirWeddingsAndARowJoinsIt() throws Exception {
		// The nanoTime suffix makes the groom's name unique on the server, so exactly the two
		// weddings made here match.
		String groom = "新郎" + System.nanoTime();
		newWedding(groom, "新娘", "上海");
		GetWeddingInfoResponseData.WeddingInfo second = newWedding(groom, "新娘", "北京");
		InventTwoActivity two = openTab(scannerFromVisit(), R.id.xinlang, InventTwoActivity.class);
		((EditText) two.findViewById(R.id.invent_man)).setText(groom);
		((EditText) two.findViewById(R.id.invent_women)).setText("新娘");
		click(two.findViewById(R.id.invent_ok));
		InventResActivity res = launch(nextStarted());
		enterGuestName("张三");
		TextView count = (TextView) res.findViewById(R.id.invent_num);
		waitUntil("the weddings found", () -> count.length() > 0);
		// Both weddings with the same names are found; the second row is the one held in Beijing,
		// and its join button joins that wedding.
		assertEquals("2", count.getText().toString());
		ListView list = (ListView) res.findViewById(R.id.list);
		View row = list.getChildAt(1);
		assertEquals("北京", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
		row.findViewById(R.id.invent_res).performClick();
		Intent friends = nextStarted();
		assertStarted(FriendsIndexActivity.class, friends);
		assertEquals(second.getWid(), friends.getLongExtra("wid", 0));
		assertAttended(second.getWid());
	}

	/** From the friends' index: a frame without a code keeps scanning; the QR frame joins and the index opens the wedding. */
	@Test
	public void qrCodeFromIndexJoinsAndIndexOpensTheWedding() throws Exception {
		GetWeddingInfoResponseData.WeddingInfo wedding = newWedding("王五", "赵六", "南京");
		signInNewUser();
		// The guest name is set in advance; this path answers no name dialog.
		content().setGuibing("张三");
		// isMyWedding false opens the index for a user without an own wedding.
		IndexActivity index = launch(new Intent(app(), IndexActivity.class).putExtra("isMyWedding", false));
		click(index.findViewById(R.id.right_button));
		Intent scan = nextStarted();
		assertStarted(CaptureActivity.class, scan);
		CaptureActivity capture = launch(scan);
		// The camera that the screen opened (Robolectric's stand-in, which plays the frames).
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A preview frame in the default NV21 format holds width × height luminance bytes plus
		// half as many chroma bytes, e.g. 640 × 480 gives 307,200 + 153,600 = 460,800.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// An even grey frame holds no code, so nothing is started.
		Arrays.fill(frame, (byte) 128);
		shadowOf(camera).invokePreviewCallback(frame);
		idle();
		assertNull(shadowOf(app()).getNextStartedActivity());

		BufferedImage qr = ImageIO.read(new URL(wedding.getQrcodeurl()));
		// The QR image is drawn, scaled by nearest pixel, into a square of side min(width, height)
		// at the top left; e.g. for 640 × 480 the side is 480, and x = 240 samples the QR at half
		// its width.
		int scale = Math.min(size.width, size.height);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				boolean inside = x < scale && y < scale;
				// & 0xFF keeps the blue channel of the black-and-white code as the grey value;
				// pixels outside the square are white (255), and the chroma bytes stay at 128.
				frame[y * size.width + x] = (byte) (inside ? qr.getRGB(x * qr.getWidth() / scale, y * qr.getHeight() / scale) & 0xFF : 255);
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		Intent intent = nextStarted();
		assertStarted(InventResActivity.class, intent);
		// The scanned invite code reaches the result screen in the "erweiInventCode" extra.
		assertEquals(wedding.getInviteCode(), intent.getStringExtra("erweiInventCode"));
		InventResActivity res = launch(intent);
		waitUntil("the lookup to end the screen", () -> res.isFinishing());
		// The result screen returns code 4 after joining; the scanner passes that code on and
		// finishes, and on 4 the index starts the friend's wedding screen.
		assertEquals(4, shadowOf(res).getResultCode());
		shadowOf(capture).receiveResult(intent, 4, shadowOf(res).getResultIntent());
		assertTrue(capture.isFinishing());
		assertEquals(4, shadowOf(capture).getResultCode());
		shadowOf(index).receiveResult(scan, 4, shadowOf(capture).getResultIntent());
		Intent friends = nextStarted();
		assertStarted(FriendsIndexActivity.class, friends);
		assertEquals(wedding.getWid(), friends.getLongExtra("wid", 0));
		assertAttended(wedding.getWid());
	}
}
