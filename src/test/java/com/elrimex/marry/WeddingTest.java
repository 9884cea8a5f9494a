/*
 * Runs the wedding setup and edit screens end to end against the API. Each test signs in under a
 * name made new by nanoTime, creates a wedding through the screens or createWedding, fills fields,
 * clicks and checks both toasts and the server's record. info(wid) fetches that record again for
 * every check. Results of screens started for a result are handed back by hand with receiveResult,
 * so throughNameAndDate passes MapViewActivity's result code down to SetDateActivity and then
 * SetNameActivity. Saves run in the background, so tests wait for a screen to finish or for text
 * to appear before checking.
 */
package com.elrimex.marry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.elrimex.marry.activity.CreateOrVisitActivity;
import com.elrimex.marry.activity.IndexActivity;
import com.elrimex.marry.activity.MapViewActivity;
import com.elrimex.marry.activity.ModifyWeddingInfoActivity;
import com.elrimex.marry.activity.SetDateActivity;
import com.elrimex.marry.activity.SetNameActivity;
import com.elrimex.marry.activity.UpdateWeddingActivity;
import com.elrimex.marry.common.Setting;
import com.elrimex.marry.network.ApiAccessor;
import com.elrimex.marry.network.data.GetWeddingInfoRequestData;
import com.elrimex.marry.network.data.GetWeddingInfoResponseData;
import com.elrimex.marry.network.data.GetWeddingInfoResponseData.WeddingInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Issue 5: creating my wedding (names, date, place) and editing its theme, names, date, place and background. */
public class WeddingTest extends AppTestCase {

	@Test
	public void createMyWeddingFromCreateOrVisit() throws Exception {
		signIn("wedding" + System.nanoTime(), "新人", 0, "");
		CreateOrVisitActivity start = launch(new Intent(app(), CreateOrVisitActivity.class));
		click(start.findViewById(R.id.textView1));
		SetNameActivity setName = launch(nextStarted());

		// Request code 1 marks the path from the create-or-visit screen; the map's result code 1
		// is what flows back down the chain.
		Activity map = throughNameAndDate(setName, 1, true);
		assertEquals(1, shadowOf(map).getResultCode());

		Intent index = nextStarted();
		assertEquals(IndexActivity.class.getName(), index.getComponent().getClassName());
		assertTrue(index.getBooleanExtra("isMyWedding", false));
		IndexActivity activity = launch(index);
		// waitLoaded returns the server's record, so the checks below compare the screen with what
		// the server holds.
		WeddingInfo info = waitLoaded(activity);
		assertEquals("小明和小红的大婚日", text(activity, R.id.set_title));
		assertEquals("2031年05月20日10时30分", info.getSolarDate());
		assertEquals(info.getSolarDate(), text(activity, R.id.right_time));
		assertEquals("西湖边", info.getAddress());
		// The countdown page shows the server's diff date as given.
		assertEquals(info.getDiffDate(), text(activity, R.id.view1_time));
	}

	@Test
	public void witnessCreatesOwnWeddingFromIndex() throws Exception {
		signIn("wedding" + System.nanoTime(), "新人", 0, "");
		Intent intent = new Intent(app(), IndexActivity.class);
		// With isMyWedding false the index is opened as a witness, which offers to create one's
		// own wedding.
		intent.putExtra("isMyWedding", false);
		IndexActivity index = launch(intent);
		click(index.findViewById(R.id.left_mywedding_text));
		// The click starts SetNameActivity for a result, carrying isWitness 1.
		Intent started = shadowOf(index).getNextStartedActivityForResult().intent;
		assertEquals(1, started.getIntExtra("isWitness", 0));

		SetNameActivity setName = launch(started);
		// The witness path uses request code 2 and leaves the date unpicked.
		throughNameAndDate(setName, 2, false);
		assertTrue(setName.isFinishing());
		// On this path SetNameActivity returns code 5, which the index is then given by hand so it
		// reloads.
		assertEquals(5, shadowOf(setName).getResultCode());
		shadowOf(index).receiveResult(started, 5, null);
		waitLoaded(index);
		assertEquals("小明和小红的大婚日", text(index, R.id.set_title));
		assertEquals(View.VISIBLE, index.findViewById(R.id.RelativeLayout_mywedding).getVisibility());
		// No date was picked: the wedding has none yet, and the countdown page is left out.
		assertEquals("", content().getWellDate());
		// Two pages remain once the countdown page is left out.
		assertEquals(2, ((ViewPager) index.findViewById(R.id.vPager)).getAdapter().getCount());
	}

	@Test
	public void editTheme() throws Exception {
		signIn("wedding" + System.nanoTime(), "新人", 0, "");
		long wid = createWedding("阿强", "阿珍", WEDDING_DAY, "", "", "");
		IndexActivity index = launch(myIndexIntent());
		waitLoaded(index);
		click(index.findViewById(R.id.left_edit));
		// left_edit starts the edit screen for a result; the intent is kept to hand back code 3
		// below.
		Intent modifyIntent = shadowOf(index).getNextStartedActivityForResult().intent;
		ModifyWeddingInfoActivity modify = launch(modifyIntent);
		// Grid position 1 opens the theme editor.
		UpdateWeddingActivity update = launch(gridItem(modify, 1));

		EditText theme = (EditText) update.findViewById(R.id.edittext1);
		theme.setText("");
		click(update.findViewById(R.id.confirm));
		assertEquals("请输入婚礼主题", ShadowToast.getTextOfLatestToast());
		// A theme of 21 characters is refused as too long, while the 5-character theme below is
		// saved.
		theme.setText("一二三四五六七八九十一二三四五六七八九十一");
		click(update.findViewById(R.id.confirm));
		assertEquals("婚礼主题过长", ShadowToast.getTextOfLatestToast());
		theme.setText("我们的春天");
		click(update.findViewById(R.id.confirm));
		// The save runs in the background; the editor finishing marks it done.
		waitUntil("the update", () -> update.isFinishing());
		assertEquals("我们的春天", info(wid).getTheme());

		click(modify.findViewById(R.id.back));
		// Going back from the edit screen returns code 3; once the index receives it, it reloads
		// and shows the new theme.
		assertEquals(3, shadowOf(modify).getResultCode());
		shadowOf(index).receiveResult(modifyIntent, 3, null);
		waitUntil("the new theme", () -> text(index, R.id.set_title).equals("我们的春天"));
	}

	@Test
	public void editNames() throws Exception {
		signIn("wedding" + System.nanoTime(), "新人", 0, "");
		long wid = createWedding("阿强", "阿珍", WEDDING_DAY, "", "", "");
		// Grid position 4 opens the names editor, its fields filled from the wedding.
		UpdateWeddingActivity update = launch(gridItem(launch(new Intent(app(), ModifyWeddingInfoActivity.class)), 4));
		EditText groom = (EditText) update.findViewById(R.id.edittext1);
		EditText bride = (EditText) update.findViewById(R.id.edittext2);
		assertEquals("阿强", groom.getText().toString());

		// An empty bride name is refused with the shared names-missing toast.
		bride.setText("");
		click(update.findViewById(R.id.confirm));
		assertEquals("请输入新郎新娘名字", ShadowToast.getTextOfLatestToast());
		// 17 letters is too long for the groom; the bride gets the same limit below.
		groom.setText("abcdefghijklmnopq");
		bride.setText("阿美");
		click(update.findViewById(R.id.confirm));
		assertEquals("新郎名字过长", ShadowToast.getTextOfLatestToast());
		groom.setText("阿伟");
		bride.setText("abcdefghijklmnopq");
		click(update.findViewById(R.id.confirm));
		assertEquals("新娘名字过长", ShadowToast.getTextOfLatestToast());
		bride.setText("阿美");
		click(update.findViewById(R.id.confirm));
		waitUntil("the update", () -> update.isFinishing());
		assertEquals("阿伟", info(wid).getGroomName());
		assertEquals("阿美", info(wid).getBrideName());
		// The bride name is also kept locally in content().
		assertEquals("阿美", content().getBrideName());
	}

	@Test
	public void editDate() throws Exception {
		signIn("wedding" + System.nanoTime(), "新人", 0, "");
		// The wedding is made with no date, so the pickers start with nothing stored and an
		// untouched confirm is refused.
		long wid = createWedding("阿强", "阿珍", null, "", "", "");
		ModifyWeddingInfoActivity modify = launch(new Intent(app(), ModifyWeddingInfoActivity.class));
		Intent dateIntent = gridItem(modify, 2);
		SetDateActivity date = launch(dateIntent);
		click(date.findViewById(R.id.title_right_btn));
		assertEquals("请设置时间", ShadowToast.getTextOfLatestToast());

		((DatePicker) date.findViewById(R.id.datePicker1)).updateDate(2032, 0, 8);
		((TimePicker) date.findViewById(R.id.timePicker1)).setCurrentHour(18);
		((TimePicker) date.findViewById(R.id.timePicker1)).setCurrentMinute(8);
		// DatePicker months count from 0, so updateDate(2032, 0, 8) at 18:08 is stored as
		// 2032年01月08日18时08分, with zero-padded month and minute.
		click(date.findViewById(R.id.title_right_btn));
		waitUntil("the date to be saved", () -> date.isFinishing());
		assertEquals("2032年01月08日18时08分", info(wid).getSolarDate());
		// The date is kept locally as well.
		assertEquals("2032年01月08日18时08分", content().getWellDate());

		// Opened again, the pickers start from the stored date.
		SetDateActivity again = launch(dateIntent);
		assertEquals(2032, ((DatePicker) again.findViewById(R.id.datePicker1)).getYear());
		assertEquals(18, (int) ((TimePicker) again.findViewById(R.id.timePicker1)).getCurrentHour());
	}

	@Test
	public void editAddress() throws Exception {
		signIn("wedding" + System.nanoTime(), "新人", 0, "");
		long wid = createWedding("阿强", "阿珍", WEDDING_DAY, "", "", "");
		// The local location fills the address field when the map opens.
		content().setLocation("老地方");
		MapViewActivity map = launch(gridItem(launch(new Intent(app(), ModifyWeddingInfoActivity.class)), 3));
		EditText address = (EditText) map.findViewById(R.id.editText1);
		assertEquals("老地方", address.getText().toString());

		// The tap moves the picked point, so the saved latitude must match content's latitude and
		// not the fixed value excluded below.
		tapMap(map);
		address.setText("湖滨路1号");
		click(map.findViewById(R.id.confirmBtn));
		waitUntil("the wedding to be saved", () -> map.isFinishing());
		WeddingInfo info = info(wid);
		assertEquals("湖滨路1号", info.getAddress());
		assertEquals(content().getLatitude(), info.getLatitude());
		assertNotEquals("30.27415", info.getLatitude());
	}

	@Test
	public void setBackgroundFromGalleryAndCamera() throws Exception {
		// External storage is marked mounted before the pictures are written and read.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		((ElrimexApplication) app()).startProgram();
		signIn("wedding" + System.nanoTime(), "新人", 0, "");
		long wid = createWedding("阿强", "阿珍", WEDDING_DAY, "", "", "");
		ModifyWeddingInfoActivity modify = launch(new Intent(app(), ModifyWeddingInfoActivity.class));

		File picked = writeImage(File.createTempFile("picked", ".jpg"), 1280, 960);
		// button2 is the gallery choice, which starts an ACTION_PICK intent.
		Intent pick = chooseBackground(modify, R.id.button2).intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked file's URI is delivered as the gallery's result.
		shadowOf(modify).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		waitUntil("更新信息成功", () -> "更新信息成功".equals(ShadowToast.getTextOfLatestToast()));
		WeddingInfo info = info(wid);
		assertEquals(content().getBackground(), info.getBackgroundUrl());
		Bitmap uploaded = BitmapFactory.decodeFile(new File(Setting.BACKGROUND_PICTURE_PATH,
				Uri.parse(info.getBackgroundUrl()).getLastPathSegment()).getPath());
		// 1280x960 scaled to 640 wide keeps the 4:3 shape: 640x480.
		assertEquals(640, uploaded.getWidth());
		assertEquals(480, uploaded.getHeight());
		// The preview on the edit screen shows the scaled picture too.
		assertEquals(640, ((BitmapDrawable) ((ImageView) modify.findViewById(R.id.modify_bg)).getDrawable()).getBitmap().getWidth());

		// Clearing toasts makes the wait below see a new success toast, not the one left from the
		// gallery run.
		ShadowToast.reset();
		// Registers MediaStoreStandIn under MediaStore.AUTHORITY so the camera path's media-store
		// calls have a provider to reach.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		IntentForResult camera = chooseBackground(modify, R.id.button1);
		// The camera is told to write to EXTRA_OUTPUT; the test writes the picture there itself.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		orient(writeImage(new File(output.getPath()), 600, 900), 8); // taken with the phone turned left
		modify = recreate(modify); // while the camera app was in front
		// The camera result carries no data; the picture is read from the output file.
		deliver(modify, camera.requestCode, Activity.RESULT_OK, null);
		waitUntil("更新信息成功", () -> "更新信息成功".equals(ShadowToast.getTextOfLatestToast()));
		// A second upload gets a new URL, which content() also holds.
		assertNotEquals(info.getBackgroundUrl(), info(wid).getBackgroundUrl());
		assertEquals(content().getBackground(), info(wid).getBackgroundUrl());
		uploaded = BitmapFactory.decodeFile(new File(Setting.BACKGROUND_PICTURE_PATH,
				Uri.parse(info(wid).getBackgroundUrl()).getLastPathSegment()).getPath());
		assertEquals(640, uploaded.getWidth()); // turned upright: 900x600, scaled to 640 wide
		// 600 × 640 / 900 = 426.67, which comes out as 427.
		assertEquals(427, uploaded.getHeight());
	}

	/**
	 * Setup from SetNameActivity: role, names, date (picked or left), then the place, as far as MapViewActivity's
	 * result, which is handed back down the chain. Returns the finished map screen. The create-my-wedding run (full)
	 * picks a date and meets the refusals on the way (a missing or too long name, a missing address).
	 */
	private static Activity throughNameAndDate(SetNameActivity setName, int requestCode, boolean full) throws Exception {
		// Choosing the man's role stores role "1".
		click(setName.findViewById(R.id.sexMan));
		assertEquals("1", content().getRole());
		TextView next = (TextView) setName.findViewById(R.id.nextBtn);
		((EditText) setName.findViewById(R.id.username_edittext1)).setText("小明");
		if (full) {
			// With the bride name still empty, next cannot be clicked.
			assertFalse(next.isClickable());
			((EditText) setName.findViewById(R.id.username_edittext2)).setText("abcdefghijklmnopq");
			click(next);
			// 17 letters is refused as too long for the bride.
			assertEquals("新娘名字过长", ShadowToast.getTextOfLatestToast());
		}
		((EditText) setName.findViewById(R.id.username_edittext2)).setText("小红");
		click(next);
		// SetNameActivity starts the date screen for a result with the caller's request code,
		// which each step passes on.
		ShadowActivity.IntentForResult toDate = shadowOf(setName).getNextStartedActivityForResult();
		assertEquals(requestCode, toDate.requestCode);
		Intent dateIntent = toDate.intent;

		SetDateActivity date = launch(dateIntent);
		// On the full run the pickers are set to May 20 2031, 10:30; month index 4 is May, stored
		// as 2031年05月20日10时30分.
		if (full) {
			((DatePicker) date.findViewById(R.id.datePicker1)).updateDate(2031, 4, 20);
			((TimePicker) date.findViewById(R.id.timePicker1)).setCurrentHour(10);
			((TimePicker) date.findViewById(R.id.timePicker1)).setCurrentMinute(30);
		}
		// textView4 stores the well date at once, empty when nothing was picked, and goes on to
		// the map.
		click(date.findViewById(R.id.textView4));
		assertEquals(full ? "2031年05月20日10时30分" : "", content().getWellDate());
		ShadowActivity.IntentForResult toMap = shadowOf(date).getNextStartedActivityForResult();
		assertEquals(requestCode, toMap.requestCode);
		Intent mapIntent = toMap.intent;

		MapViewActivity map = launch(mapIntent);
		if (full) {
			// Confirming with no address is refused.
			click(map.findViewById(R.id.confirmBtn));
			assertEquals("请输入婚礼地址", ShadowToast.getTextOfLatestToast());
		}
		tapMap(map);
		((EditText) map.findViewById(R.id.editText1)).setText("西湖边");
		click(map.findViewById(R.id.confirmBtn));
		waitUntil("the wedding to be saved", () -> map.isFinishing());
		// A saved wedding leaves a nonzero wid in content().
		assertNotEquals(0, content().getWid());

		// Results are handed down by hand: the map's code to the date screen, which finishes, then
		// the date screen's code to SetNameActivity; idle() lets it act before the caller checks
		// what started next.
		shadowOf(date).receiveResult(mapIntent, shadowOf(map).getResultCode(), null);
		assertTrue(date.isFinishing());
		shadowOf(setName).receiveResult(dateIntent, shadowOf(date).getResultCode(), null);
		idle();
		return map;
	}

	/**
	 * Each call asks the server again and returns the first entry of its list.
	 */
	private static WeddingInfo info(long wid) {
		GetWeddingInfoRequestData request = new GetWeddingInfoRequestData();
		request.setWid(wid);
		return ((GetWeddingInfoResponseData) new ApiAccessor(app(), false).execute(request)).getReturnList().get(0);
	}

	private static Intent myIndexIntent() {
		return new Intent(app(), IndexActivity.class).putExtra("isMyWedding", true);
	}

	/** Taps the grid item of ModifyWeddingInfoActivity and returns the intent it starts. */
	private static Intent gridItem(ModifyWeddingInfoActivity modify, int position) throws Exception {
		GridView grid = (GridView) modify.findViewById(R.id.modify_gridView);
		// The grid item is clicked with a freshly built view and its position as id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		return nextStarted();
	}

	/** Opens the background dialog and taps its camera or gallery button; returns what it started for a result. */
	private static IntentForResult chooseBackground(ModifyWeddingInfoActivity modify, int button) throws Exception {
		GridView grid = (GridView) modify.findViewById(R.id.modify_gridView);
		// Position 0 opens the background dialog; idle() lets it show before its button is looked
		// up.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		idle();
		click(ShadowDialog.getLatestDialog().findViewById(button));
		return shadowOf(modify).getNextStartedActivityForResult();
	}

	/** A tap near the map's top left corner, away from its centre. */
	private static void tapMap(Activity map) {
		// Coordinates (5, 5) lie near the map's top left corner, away from its centre.
		View view = map.findViewById(R.id.bmapsView);
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** Waits until IndexActivity shows the server's answer for my wedding (its invite code), and returns that answer. */
	private static WeddingInfo waitLoaded(IndexActivity index) throws Exception {
		WeddingInfo info = info(content().getWid());
		// The index is loaded once its invitation-code label shows the code from the server's
		// record.
		waitUntil("the wedding info", () -> text(index, R.id.right_invitation_code).equals("婚礼邀请码：" + info.getInviteCode()));
		return info;
	}
}
