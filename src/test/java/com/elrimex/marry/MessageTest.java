/*
 * Exercises the message wall as a signed-in user reaches it from the home screen: paging older and
 * newer messages by pulling, polling, the offline cache, sending text, expressions and photos,
 * failed sends with resend and delete, avatars, photo rows, the choose-photo and full-screen image
 * screens and the saved draft. Messages from other phones are posted straight to the server with
 * ApiAccessor. offline() points the default ProxySelector at a local port, and online() restores
 * the selector after each test. Camera results are answered by writing an image into the file the
 * camera intent names, with an optional EXIF orientation and a recreated screen, and gestures go
 * through touch, which builds multi-pointer MotionEvents.
 */
package com.elrimex.marry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrimex.marry.activity.ChoosePhotoActivity;
import com.elrimex.marry.activity.ImageActivity;
import com.elrimex.marry.activity.MessageActivity;
import com.elrimex.marry.activity.MessageWebviewActivity;
import com.elrimex.marry.common.DensityUtil;
import com.elrimex.marry.common.FileUtil;
import com.elrimex.marry.common.Setting;
import com.elrimex.marry.network.ApiAccessor;
import com.elrimex.marry.network.data.GetWeddingMessageResponseData.WeddingMessageList;
import com.elrimex.marry.network.data.SendWeddingMessageRequestData;
import com.elrimex.marry.network.data.UploadImageRequestData;
import com.elrimex.marry.network.data.UploadImageResponseData;
import com.elrimex.marry.view.PullToRefreshView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;


/** The message wall (issue 8): reading, sending, resending, deleting, photos, links and the draft. */
public class MessageTest extends AppTestCase {

	/**
	 * The JVM's proxy selector as the class loads; putting it back brings the app online again,
	 * both after each test and mid-test.
	 */
	private static final ProxySelector NETWORK = ProxySelector.getDefault();

	@Before
	public void mediaProviderAndTouchMode() {
		// Registers MediaStoreStandIn under the media store authority, so a camera intent with a
		// file Uri in EXTRA_OUTPUT can be started.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a phone's screen, as its user has it
	}

	@After
	public void online() {
		ProxySelector.setDefault(NETWORK);
	}

	@Test
	public void wallShowsNewestPagePullsOlderAndNewerAndPolls() throws Exception {
		signIn("wall" + System.nanoTime(), "新郎", 0, "");
		long wid = createWedding();
		// 25 messages against a page of ten: the wall opens on m16 to m25, the first pull down
		// adds m6 to m15, and the second adds the last five, down to m1.
		for (int i = 1; i <= 25; i++) {
			post(wid, "m" + i);
		}
		MessageActivity wall = openWall();
		waitCount(wall, 10);
		assertEquals("m16", item(wall, 0).getMessage());
		pull(wall, 600);
		waitCount(wall, 20);
		assertEquals("m6", item(wall, 0).getMessage());
		pull(wall, 600);
		waitCount(wall, 25);
		assertEquals("m1", item(wall, 0).getMessage());
		assertEquals("m25", item(wall, 24).getMessage());

		// m26 is posted, the list scrolls to its end and settles for 100 ms, and a pull up shows
		// the loading text in the footer while the newer message is fetched.
		post(wid, "m26");
		list(wall).setSelection(24);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		pull(wall, -600);
		assertEquals(wall.getString(R.string.loading), text(wall, R.id.refresh_footer_text));
		waitCount(wall, 26);
		// m27 arrives with no gesture, by the wall's polling.
		post(wid, "m27");
		waitCount(wall, 27);
		assertEquals("m27", item(wall, 26).getMessage());
	}

	@Test
	public void offlineWallShowsCachedMessagesAndOlderFloorsFromCache() throws Exception {
		signIn("wall" + System.nanoTime(), "新郎", 0, "");
		long wid = createWedding();
		for (int i = 1; i <= 15; i++) {
			post(wid, "m" + i);
		}
		MessageActivity wall = openWall();
		waitCount(wall, 10);
		pull(wall, 600);
		waitCount(wall, 15);
		// Finishing the first wall leaves its 15 messages in the cache the next wall reads.
		wall.finish();

		wall = openWall();
		waitCount(wall, 10);
		// Offline, the pull down takes the older five from the cache, so the count still reaches
		// 15 with m1 first.
		offline();
		pull(wall, 600);
		assertEquals(15, list(wall).getAdapter().getCount());
		assertEquals("m1", item(wall, 0).getMessage());

		// A wall opened offline shows all 15 cached messages, oldest to newest.
		MessageActivity offlineWall = openWall();
		waitCount(offlineWall, 15);
		assertEquals("m1", item(offlineWall, 0).getMessage());
		assertEquals("m15", item(offlineWall, 14).getMessage());
	}

	@Test
	public void sendsTextExpressionAndPhotoThatTheBrideSees() throws Exception {
		String groom = "wall" + System.nanoTime();
		signIn(groom, "新郎", 0, "");
		long wid = createWedding();
		String bride = "wall" + System.nanoTime();
		// The bride signs in bound to the groom's wedding with role "2", then the groom signs in
		// again to send.
		signIn(bride, "新娘", wid, "2");
		signIn(groom, "", 0, "");
		MessageActivity wall = openWall();
		waitLoaded(wall);

		send(wall, "恭喜恭喜");
		waitState(wall, 0, 1);
		// Keeps the sends more than a second apart.
		Thread.sleep(1100);
		pickExpression(wall, 0);
		send(wall, "");
		waitState(wall, 1, 1);
		Thread.sleep(1100);
		wall.findViewById(R.id.photo_image).performClick();
		// button1 in the photo dialog takes a photo with the camera.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		// EXIF orientation 8 asks for a 270° clockwise turn, so the 300 × 200 shot becomes 200 ×
		// 300.
		wall = takePhoto(wall, 8, true); // taken with the phone turned left: the photo is turned upright
		assertTrue(shows(wall, R.id.photo_image));
		assertEquals("200x300", size(ReflectionHelpers.getField(wall, "photoPath")));
		send(wall, "");
		waitState(wall, 2, 1);
		assertEquals(View.VISIBLE, row(wall, 2).findViewById(R.id.post_content_img).getVisibility());

		signIn(bride, "", 0, "");
		MessageActivity brideWall = openWall();
		waitCount(brideWall, 3);
		// On the bride's wall the groom's messages are not hers, so they use the received row with
		// its own text view.
		assertEquals(0, item(brideWall, 0).getIsMe());
		assertEquals("恭喜恭喜", ((TextView) row(brideWall, 0).findViewById(R.id.receive_content_text)).getText().toString());
		assertEquals("[甜蜜幸福]", item(brideWall, 1).getSmile());
		assertTrue(item(brideWall, 2).getPhotoUrl().startsWith(System.getProperty("marry.request.url") + "/files/"));
	}

	@Test
	public void failedSendShowsIconResendsAndDeletes() throws Exception {
		signIn("wall" + System.nanoTime(), "新郎", 0, "");
		long wid = createWedding();
		MessageActivity wall = openWall();
		waitLoaded(wall);
		offline();
		send(wall, "第一条");
		// Offline, each send ends in the failed state -1 and its row shows the send_fail icon.
		waitState(wall, 0, -1);
		Thread.sleep(1100);
		send(wall, "第二条");
		waitState(wall, 1, -1);
		ImageView failIcon = (ImageView) row(wall, 1).findViewById(R.id.is_send_img);
		assertEquals(View.VISIBLE, failIcon.getVisibility());
		assertEquals(R.drawable.send_fail, shadowOf(failIcon.getBackground()).getCreatedFromResId());

		ListView list = list(wall);
		// A long press on the first failed row asks whether to delete it; confirming leaves only
		// the second message.
		list.getOnItemLongClickListener().onItemLongClick(list, row(wall, 0), 0, 0);
		AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除这条信息？", shadowOf(delete).getMessage().toString());
		delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("第二条", item(wall, 0).getMessage());

		// Back online, tapping the failed icon offers a resend; confirming sends the message and
		// its state becomes 1.
		ProxySelector.setDefault(NETWORK);
		row(wall, 0).findViewById(R.id.is_send_img).performClick();
		AlertDialog resend = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("重新发送，和朋友分享此刻", shadowOf(resend).getMessage().toString());
		resend.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		waitState(wall, 0, 1);

		MessageActivity again = openWall();
		waitLoaded(again);
		assertEquals(1, list(again).getAdapter().getCount());
		// Read back from the server on a new wall, the resent message is the only one, in state 2.
		assertEquals(2, item(again, 0).getIsSend());
		assertEquals("第二条", item(again, 0).getMessage());
	}

	@Test
	public void avatarsShowOnEveryRow() throws Exception {
		String groom = "wall" + System.nanoTime();
		signIn(groom, "新郎", 0, "");
		long wid = createWedding();
		post(wid, "我们结婚啦");
		// Three guests each sign in and post, then the groom signs back in, so the wall mixes his
		// own rows with received ones.
		for (String name : new String[] { "宾客甲", "宾客乙", "宾客丙" }) {
			signIn("wall" + System.nanoTime(), name, 0, "");
			post(wid, name + "来贺");
		}
		signIn(groom, "", 0, "");
		MessageActivity wall = openWall();
		waitCount(wall, 4);
		ListView list = list(wall);
		// Waits until every shown row has a 120 px avatar; more than one row proves avatars load
		// on reused rows too.
		waitUntil("every row's avatar", () -> avatars(list) == list.getChildCount());
		assertTrue(list.getChildCount() > 1);
		assertEquals(list.getChildCount(), avatars(list));
	}

	@Test
	public void aReusedPhotoRowShowsTheNextPhotoAtFullWidth() throws Exception {
		signIn("wall" + System.nanoTime(), "新郎", 0, "");
		long wid = createWedding();
		for (int width : new int[] { 60, 300 }) {
			SendWeddingMessageRequestData request = new SendWeddingMessageRequestData();
			request.setWid(wid);
			// Photos of 60 × 40 and 300 × 200 px are uploaded and posted straight to the server.
			request.setPhotoUrl(upload(width, width * 2 / 3));
			assertNotNull(new ApiAccessor(app()).execute(request));
		}
		MessageActivity wall = openWall();
		waitCount(wall, 2);
		ListView list = list(wall);
		waitUntil("both photos", () -> list.getChildCount() == 2 && shownWidth(list.getChildAt(0)) == 60 && shownWidth(list.getChildAt(1)) == 300);
		ImageView photo = (ImageView) list.getChildAt(0).findViewById(R.id.post_content_img);
		// The 60 px photo's row is 60 dp wide; binding the same row view to the 300 px photo must
		// set it to 180 dp, not keep the 60 dp width.
		assertEquals(DensityUtil.dp2px(app(), 60), photo.getLayoutParams().width);
		list.getAdapter().getView(1, list.getChildAt(0), list); // the list reuses the small photo's row for the next message
		assertEquals(DensityUtil.dp2px(app(), 180), photo.getLayoutParams().width);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a phone does: a file that isn't a picture gives none
	public void choosePhotoScreenReturnsOnlyAChangedPhoto() throws Exception {
		signIn("wall" + System.nanoTime(), "新郎", 0, "");
		createWedding();
		MessageActivity wall = openWall();
		waitLoaded(wall);
		wall.findViewById(R.id.photo_image).performClick();
		// button2 in the photo dialog picks from the gallery, which returns the chosen file's Uri.
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(wall).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		File picked = writeImage(File.createTempFile("picked", ".jpg"), 300, 200);
		shadowOf(wall).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		idle();

		// Choosing a file that is not a picture and going back returns RESULT_CANCELED, so the
		// wall keeps its photo.
		Intent choose = choosePhoto(wall);
		String first = choose.getStringExtra("photoPath");
		ChoosePhotoActivity chooser = launch(choose);
		chooser.findViewById(R.id.button_photoalbum).performClick();
		File notAPicture = File.createTempFile("notes", ".jpg");
		Files.write(notAPicture.toPath(), "不是图片".getBytes("UTF-8"));
		shadowOf(chooser).receiveResult(shadowOf(chooser).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(notAPicture)));
		chooser.findViewById(R.id.button_back).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());

		// A newly taken photo, turned upright, makes the chooser return code 1 with a new path;
		// the wall's next chooser intent carries that path.
		chooser = launch(choose);
		chooser.findViewById(R.id.button_takingphoto).performClick();
		chooser = takePhoto(chooser, 8, true);
		chooser.findViewById(R.id.button_back).performClick();
		assertEquals(1, shadowOf(chooser).getResultCode());
		shadowOf(wall).receiveResult(choose, 1, shadowOf(chooser).getResultIntent());
		choose = choosePhoto(wall);
		assertFalse(first.equals(choose.getStringExtra("photoPath")));
		assertEquals("200x300", size(choose.getStringExtra("photoPath"))); // turned upright

		chooser = launch(choose);
		// Delete returns an empty path, and the wall then shows no attached photo.
		chooser.findViewById(R.id.button_delete).performClick();
		assertEquals("", shadowOf(chooser).getResultIntent().getStringExtra("photoPath"));
		shadowOf(wall).receiveResult(choose, 1, shadowOf(chooser).getResultIntent());
		idle();
		assertFalse(shows(wall, R.id.photo_image));
	}

	@Test
	public void opensAMessagePhotoFullScreenAndItsLink() throws Exception {
		signIn("wall" + System.nanoTime(), "新郎", 0, "");
		long wid = createWedding();
		String photoUrl = upload(300, 200);
		String link = System.getProperty("marry.request.url") + "/files/map.html";
		SendWeddingMessageRequestData request = new SendWeddingMessageRequestData();
		request.setWid(wid);
		request.setMessage("酒店在这里 " + link);
		request.setPhotoUrl(photoUrl);
		assertNotNull(new ApiAccessor(app()).execute(request));
		MessageActivity wall = openWall();
		waitCount(wall, 1);

		// Tapping a text with a link starts the web screen with that link in "WebUrl", and the web
		// view loads it.
		row(wall, 0).findViewById(R.id.post_content_text).performClick();
		Intent page = shadowOf(app()).getNextStartedActivity();
		assertEquals(link, page.getStringExtra("WebUrl"));
		MessageWebviewActivity web = launch(page);
		assertEquals(link, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

		row(wall, 0).findViewById(R.id.post_content_img).performClick();
		ImageActivity viewer = launch(shadowOf(app()).getNextStartedActivity());
		// The progress bar hides once the photo is loaded, and the image is then no longer the
		// default one.
		waitUntil("the photo", () -> viewer.findViewById(R.id.progressBar).getVisibility() == View.INVISIBLE);
		ImageView image = (ImageView) viewer.findViewById(R.id.scaledImage);
		assertTrue(shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.default_img);

		float[] shown = new float[9];
		image.getImageMatrix().getValues(shown);
		touch(image, MotionEvent.ACTION_DOWN, 100, 100);
		// Pinch: the two fingers start 100 px apart at x 100 and 200 and end 200 px apart at x 50
		// and 250, so the scale doubles.
		touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
		touch(image, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
		touch(image, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 100, 250, 100);
		touch(image, MotionEvent.ACTION_UP, 50, 100);
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		assertEquals(2 * shown[Matrix.MSCALE_X], values[Matrix.MSCALE_X], 0.01f);
		// A one-finger drag of 30 px right and 40 px down must move the picture by the same
		// amounts and leave the viewer open.
		touch(image, MotionEvent.ACTION_DOWN, 100, 100);
		touch(image, MotionEvent.ACTION_MOVE, 130, 140);
		Thread.sleep(200);
		touch(image, MotionEvent.ACTION_UP, 130, 140);
		float[] moved = new float[9];
		image.getImageMatrix().getValues(moved);
		assertEquals(values[Matrix.MTRANS_X] + 30, moved[Matrix.MTRANS_X], 0.01f);
		assertEquals(values[Matrix.MTRANS_Y] + 40, moved[Matrix.MTRANS_Y], 0.01f);
		assertFalse(viewer.isFinishing());

		// The saved copy of a downloaded photo is named "middle" plus the file name of its
		// address.
		File saved = new File(Setting.PICTURE_SAVE, "middle" + FileUtil.getFileFullNameByUrl(photoUrl));
		saved.delete();
		// Holding the finger down brings the save dialog without an up event; the wait covers the
		// long-press delay.
		touch(image, MotionEvent.ACTION_DOWN, 100, 100); // a finger rests on the photo: it offers to save it
		waitUntil("the save dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "保存图片".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		touch(image, MotionEvent.ACTION_UP, 100, 100);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(viewer.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		assertTrue(saved.exists());
		// Waits for the long-press timer thread to end so it cannot raise another dialog later in
		// the test.
		waitUntil("the long press's timer thread to end", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(thread -> Arrays.toString(thread.getStackTrace()).contains("LongPressTask")));
		saved.delete();
		// The save button stores the photo again after the deletion, and a second press reports
		// that the file exists.
		viewer.findViewById(R.id.load_img_btn).performClick();
		assertEquals(viewer.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		assertTrue(saved.exists());
		viewer.findViewById(R.id.load_img_btn).performClick();
		assertEquals(viewer.getString(R.string.existed), ShadowToast.getTextOfLatestToast());

		// Offline, a newly taken photo fails to send, and its viewer opens the local file without
		// a loading state; it is saved under that file's own name.
		offline();
		wall.findViewById(R.id.photo_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		takePhoto(wall, 0, false);
		send(wall, "");
		waitState(wall, 1, -1);
		row(wall, 1).findViewById(R.id.post_content_img).performClick();
		ImageActivity local = launch(lastStarted());
		assertEquals(View.INVISIBLE, local.findViewById(R.id.progressBar).getVisibility());
		saved = new File(Setting.PICTURE_SAVE, new File(item(wall, 1).getPhotoUrl()).getName());
		local.findViewById(R.id.load_img_btn).performClick();
		assertEquals(local.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		assertTrue(saved.exists());
	}

	@Test
	public void draftLeftByTitleBackComesBack() throws Exception {
		signIn("wall" + System.nanoTime(), "新郎", 0, "");
		createWedding();
		MessageActivity wall = openWall();
		waitLoaded(wall);
		((EditText) wall.findViewById(R.id.input_text)).setText("草稿");
		pickExpression(wall, 1);
		wall.findViewById(R.id.photo_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		takePhoto(wall, 0, false);
		wall.findViewById(R.id.back).performClick();
		assertTrue(wall.isFinishing());

		// The reopened wall restores all three parts, and sending posts them together as one
		// message with the expression's tag.
		MessageActivity again = openWall();
		waitLoaded(again);
		assertEquals("草稿", text(again, R.id.input_text));
		assertTrue(shows(again, R.id.expression_image));
		assertTrue(shows(again, R.id.photo_image));
		again.findViewById(R.id.input_button).performClick();
		waitState(again, 0, 1);
		assertEquals("草稿", item(again, 0).getMessage());
		assertEquals("[鲜花祝福]", item(again, 0).getSmile());
		assertTrue(item(again, 0).getPhotoUrl().length() > 0);
	}

	/** Uploads a picture of this size as the app does; returns its address on the server. */
	private static String upload(int width, int height) throws Exception {
		UploadImageRequestData upload = new UploadImageRequestData();
		upload.setFile(writeImage(File.createTempFile("upload", ".jpg"), width, height));
		// The upload's return list is the picture's address on the server.
		return ((UploadImageResponseData) new ApiAccessor(app()).execute(upload)).getReturnList();
	}

	/** Creates the signed-in user's wedding as its groom. */
	private static long createWedding() {
		return createWedding("周杰", "林琳", WEDDING_DAY, "", "", "");
	}

	/** Posts a message as the signed-in user straight to the server, as another phone would. */
	private static void post(long wid, String text) {
		SendWeddingMessageRequestData request = new SendWeddingMessageRequestData();
		request.setWid(wid);
		request.setMessage(text);
		assertNotNull(new ApiAccessor(app()).execute(request));
	}

	/** Cuts this phone off the network: every connection to the server is refused. */
	private static void offline() {
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Every request is sent to an HTTP proxy on the local machine's port 1.
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
	}

	/** Starts the app (the home screen of a signed-in couple) and opens the wall from its message block. */
	private static MessageActivity openWall() throws Exception {
		// Drops screens started before, so the next started screen is the one this call starts.
		lastStarted();
		Activity index = startApp();
		waitUntil("the wedding info", () -> text(index, R.id.right_invitation_code).length() > 0);
		click(index.findViewById(R.id.message_layout));
		return launch(nextStarted());
	}

	/** The screen started last (Robolectric hands the latest first); the ones before it, such as the camera, are done with. */
	private static Intent lastStarted() {
		Intent last = shadowOf(app()).getNextStartedActivity();
		// Robolectric hands the latest start first; the loop empties the rest of the queue.
		while (shadowOf(app()).getNextStartedActivity() != null) {
			// dropped
		}
		return last;
	}

	private static ListView list(MessageActivity wall) {
		return (ListView) wall.findViewById(R.id.message_list);
	}

	private static WeddingMessageList item(MessageActivity wall, int position) {
		return (WeddingMessageList) list(wall).getAdapter().getItem(position);
	}

	/** The row the list draws for the message at this position. */
	private static View row(MessageActivity wall, int position) {
		// Passing no row to reuse makes the adapter build a fresh one for this position.
		return list(wall).getAdapter().getView(position, null, list(wall));
	}

	private static void waitCount(MessageActivity wall, int count) throws Exception {
		waitUntil(count + " messages", () -> list(wall).getAdapter().getCount() == count);
	}

	/** Waits for the first load to end (the header then tells when it was updated). */
	private static void waitLoaded(MessageActivity wall) throws Exception {
		waitUntil("the first load", () -> text(wall, R.id.refresh_header_text).contains("更新于"));
	}

	/** Waits until the message at this position is sent (1) or failed (-1). */
	private static void waitState(MessageActivity wall, int position, int isSend) throws Exception {
		waitUntil("message " + position + " in state " + isSend,
				() -> list(wall).getAdapter().getCount() > position && item(wall, position).getIsSend() == isSend);
	}

	/** Taps the box as a user does, types the text (if any), and taps the send button, which must show. */
	private static void send(MessageActivity wall, String text) {
		EditText input = (EditText) wall.findViewById(R.id.input_text);
		// While the input guide shows, a first tap only closes it.
		if (content().isFirstMessage) {
			tap(wall, input); // the first tap closes the input guide
		}
		tap(wall, input);
		if (text.length() > 0) {
			input.setText(text);
		}
		assertEquals(View.VISIBLE, wall.findViewById(R.id.input_button).getVisibility());
		wall.findViewById(R.id.input_button).performClick();
		idle();
	}

	/** A finger's tap on the middle of the view, through the screen's window as the system delivers it. */
	private static void tap(Activity screen, View view) {
		Rect box = new Rect();
		view.getGlobalVisibleRect(box);
		// Sent to the window's decor view, so the touch reaches whatever lies on top at that
		// point, such as a guide.
		touch(screen.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, box.exactCenterX(), box.exactCenterY());
		touch(screen.getWindow().getDecorView(), MotionEvent.ACTION_UP, box.exactCenterX(), box.exactCenterY());
		idle();
	}

	/** Opens the expression grid and taps the expression at this position. */
	private static void pickExpression(MessageActivity wall, int position) {
		wall.findViewById(R.id.expression_image).performClick();
		idle();
		GridView grid = (GridView) wall.findViewById(R.id.expressionGridView);
		grid.getChildAt(position).findViewById(R.id.expression_img).performClick();
		idle();
	}

	/**
	 * Answers the camera the screen started: writes a 300x200 photo to the file it asked for, with this EXIF orientation
	 * (0: none). With recreated, the system recreates the screen while the camera is in front. Returns the screen that
	 * takes the photo.
	 */
	private static <T extends Activity> T takePhoto(T screen, int orientation, boolean recreated) throws Exception {
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes the photo to the path the camera intent named in EXTRA_OUTPUT.
		File photo = writeImage(new File(output.getPath()), 300, 200);
		if (orientation != 0) {
			orient(photo, orientation);
		}
		if (recreated) {
			screen = recreate(screen);
		}
		// No data intent is given: the photo is already in the file named by the intent.
		deliver(screen, camera.requestCode, Activity.RESULT_OK, null);
		return screen;
	}

	/** Taps the attached photo: the wall opens the choose-photo screen; returns its intent. */
	private static Intent choosePhoto(MessageActivity wall) {
		wall.findViewById(R.id.photo_image).performClick();
		ShadowActivity.IntentForResult choose = shadowOf(wall).getNextStartedActivityForResult();
		assertEquals(ChoosePhotoActivity.class.getName(), choose.intent.getComponent().getClassName());
		return choose.intent;
	}

	/** The width of the photo that the row shows, 0 for none. */
	private static int shownWidth(View row) {
		Drawable drawable = ((ImageView) row.findViewById(R.id.post_content_img)).getDrawable();
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : 0;
	}

	/** The picture's size in the file, as "width" x "height". */
	private static String size(String path) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// Reads only the picture's bounds, without decoding its pixels.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		return bounds.outWidth + "x" + bounds.outHeight;
	}

	/** Whether the image view shows a picture (a draft's photo or expression). */
	private static boolean shows(Activity screen, int id) {
		Drawable drawable = ((ImageView) screen.findViewById(id)).getDrawable();
		return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null;
	}

	/** How many of the list's shown rows have a loaded avatar (the stand-in's avatars are 120 px wide). */
	private static int avatars(ListView list) {
		int count = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Own rows hold post_avatar and received rows receive_avatar, so the id is chosen per
			// row.
			ImageView avatar = (ImageView) row.findViewById(row.findViewById(R.id.post_avatar) != null ? R.id.post_avatar : R.id.receive_avatar);
			Drawable drawable = avatar.getDrawable();
			if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getWidth() == 120) {
				count++;
			}
		}
		return count;
	}

	/** Drags a finger down (dy > 0) or up on the wall's list and lets go. */
	private static void pull(MessageActivity wall, int dy) {
		PullToRefreshView view = (PullToRefreshView) wall.findViewById(R.id.ListViewMessage);
		// The finger starts 10 px inside the list's top edge for a pull down or its bottom edge
		// for a pull up, and moves half of dy and then all of it.
		int y = dy > 0 ? list(wall).getTop() + 10 : list(wall).getBottom() - 10;
		touch(view, MotionEvent.ACTION_DOWN, 100, y);
		touch(view, MotionEvent.ACTION_MOVE, 100, y + dy / 2);
		touch(view, MotionEvent.ACTION_MOVE, 100, y + dy);
		touch(view, MotionEvent.ACTION_UP, 100, y + dy);
	}

	/** Sends a touch event with one pointer per (x, y) pair. */
	private static void touch(View view, int action, float... xy) {
		// One pointer per (x, y) pair with ids 0 up to n - 1; e.g. four floats give two pointers,
		// and an action ORed with 1 << ACTION_POINTER_INDEX_SHIFT names pointer 1.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}
}
