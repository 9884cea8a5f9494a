/*
 * Drives the settings screen opened from the home screen's left menu, plus the multi-image picker,
 * end to end. signedInHome creates a fresh user who is a groom and starts the app, and
 * openSettings launches the screen that the menu button starts. Avatar changes are followed
 * through the choice dialog, the pick or capture result, the crop result with a blue bitmap, the
 * upload dialog and the result code handed back to home. centre and showsCropped read pixels to
 * tell the loaded, cropped or placeholder picture apart. Feedback, cache clearing, log out and the
 * picker's selection limit are checked through the views, toasts, the database and the returned
 * intent.
 */
package com.elrimex.marry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrimex.marry.activity.AdviceActivity;
import com.elrimex.marry.activity.ChooseLoginActivity;
import com.elrimex.marry.activity.ImageGridViewActivity;
import com.elrimex.marry.activity.IndexActivity;
import com.elrimex.marry.activity.SettingActivity;
import com.elrimex.marry.common.AppContent;
import com.elrimex.marry.common.Setting;
import com.elrimex.marry.database.entity.messageinfotableEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/**
 * Settings (avatar, feedback, clear cache, log out) from the home screen's left menu, and the image picker. The
 * avatar tests read pixels, so they draw natively.
 */
public class SettingsTest extends AppTestCase {

	/** Signs a new QQ user in as ChooseLoginActivity stores it, makes the user a wedding's groom, and starts the app. */
	private static IndexActivity signedInHome() throws Exception {
		signIn("settings" + System.nanoTime(), "小赵", 0, "");
		createWedding("赵刚", "钱丽", WEDDING_DAY, "", "", "");
		return (IndexActivity) startApp();
	}

	/**
	 * The menu button only starts the settings intent; launching it is left to the test so the
	 * returned activity can be driven directly.
	 */
	private static SettingActivity openSettings(IndexActivity home) throws Exception {
		click(home.findViewById(R.id.left_setting));
		return launch(nextStarted());
	}

	/**
	 * ProgressDialog is a subclass of AlertDialog, so it is excluded here; only a plain dialog
	 * that is showing counts as the upload's outcome.
	 */
	private static void waitForUploadDialog() throws Exception {
		waitUntil("the upload's dialog", () -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing();
		});
	}

	/** The colour at the centre of the view's picture, 0 for none. */
	private static int centre(ImageView view) {
		// Returning 0 for a missing or non-bitmap drawable gives alpha 0, so showsCropped is false
		// and the waits keep polling.
		Drawable drawable = view.getDrawable();
		if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
			return 0;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** Whether the view shows the blue picture that the crop hands back. */
	private static boolean showsCropped(ImageView view) {
		int colour = centre(view);
		// Color.BLUE is opaque with blue 255 and red 0, so the crop bitmap passes, while a picture
		// without strong, opaque blue fails.
		return Color.alpha(colour) == 255 && Color.blue(colour) > 200 && Color.red(colour) < 60;
	}

	private static Bitmap cropped() {
		// A solid 120 by 120 blue bitmap stands for what a crop activity returns in its data
		// extra.
		Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		return bitmap;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void settingsShowNameRoleNameAndRoundAvatar() throws Exception {
		SettingActivity settings = openSettings(signedInHome());
		assertEquals("赵刚", text(settings, R.id.myname));
		assertEquals("小赵", text(settings, R.id.accout_name));
		final ImageView avatar = (ImageView) settings.findViewById(R.id.avater_set);
		Bitmap placeholder = BitmapFactory.decodeResource(app().getResources(), R.drawable.touxiang_default);
		// The placeholder's centre pixel is kept so the wait below can tell the loaded avatar from
		// the default picture.
		final int placeholderCentre = placeholder.getPixel(placeholder.getWidth() / 2, placeholder.getHeight() / 2);
		waitUntil("the avatar", () -> Color.alpha(centre(avatar)) == 255 && centre(avatar) != placeholderCentre);
		// An alpha of 0 at the top-left corner shows the avatar has been cut to a round shape,
		// since the source is opaque there.
		assertEquals(0, Color.alpha(((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(0, 0)));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void galleryPickIsCroppedUploadedAndReloadedAtHome() throws Exception {
		IndexActivity home = signedInHome();
		final String oldAvatar = content().getAvatar();
		SettingActivity settings = openSettings(home);
		click(settings.findViewById(R.id.avatar_layout));
		// Of the two buttons in the avatar choice dialog, button2 starts the gallery pick, as the
		// next assert checks.
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri picked = Uri.fromFile(writeImage(new File(Setting.PICTURE_TEMP, "settings_pick.jpg"), 300, 300));
		// The pick result carries the picked file's URI, which settings must pass on as the crop's
		// data, checked two lines below.
		shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picked, crop.intent.getData());
		shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped()));
		// The upload runs after the crop result arrives, so the result dialog is waited for rather
		// than read at once.
		waitForUploadDialog();
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app().getText(R.string.my_update_success), shadowOf(done).getMessage().toString());
		assertTrue(showsCropped((ImageView) settings.findViewById(R.id.avater_set)));
		// idle runs the main looper so anything queued when the dialog closes has finished before
		// the stored avatar is compared.
		done.onBackPressed(); // the user closes the dialog with Back
		idle();
		assertFalse(oldAvatar.equals(content().getAvatar()));

		// The title's right button finishes settings with result code 2 after a successful upload;
		// home reacts to that result.
		click(settings.findViewById(R.id.title_right_btn));
		assertTrue(settings.isFinishing());
		assertEquals(2, shadowOf(settings).getResultCode());
		final ImageView homeIcon = (ImageView) home.findViewById(R.id.left_user_icon);
		// Home's icon is still not blue here, which proves the new avatar reaches home only
		// through the delivered result.
		assertFalse(showsCropped(homeIcon));
		shadowOf(home).receiveResult(new Intent(home, SettingActivity.class), shadowOf(settings).getResultCode(),
				shadowOf(settings).getResultIntent());
		waitUntil("the new avatar at home", () -> showsCropped(homeIcon));
	}

	@Test
	public void cameraPhotoGoesToCropAndAFailedUploadShowsItsDialog() throws Exception {
		// MediaStoreStandIn answers queries for the media store authority, and its static scanned
		// path is where the camera's photo is written.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		SettingActivity settings = openSettings(signedInHome());
		click(settings.findViewById(R.id.avatar_layout));
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		IntentForResult capture = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		File photo = writeImage(new File(MediaStoreStandIn.scanned), 200, 200);
		// Recreating the activity before the result arrives means settings must keep what it needs
		// for the capture across the rebuild.
		settings = recreate(settings); // while the camera app was in front
		// The camera result comes with a null intent, so the crop source cannot come from the
		// result itself; it must match the photo file written above.
		deliver(settings, capture.requestCode, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(Uri.fromFile(photo), crop.intent.getData());

		// The session has ended on the server: the upload is refused.
		AppContent content = content();
		// Keeping the user id but setting the session id to expired makes the server refuse the
		// upload that the crop result starts.
		content.setUserInfo(content.getUsername(), "", content.getUserId(), "expired", content.getAvatar());
		shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped()));
		waitForUploadDialog();
		assertEquals(app().getText(R.string.my_update_fail),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(settings.findViewById(R.id.title_right_btn));
		// After a failed upload, closing settings gives RESULT_CANCELED instead of the 2 a
		// successful upload gives, so home has nothing to reload.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
	}

	@Test
	public void feedbackIsListedAndSentAndAnEmptyOneIsRefused() throws Exception {
		SettingActivity settings = openSettings(signedInHome());
		click(settings.findViewById(R.id.feed_layout));
		Intent intent = nextStarted();
		assertEquals(AdviceActivity.class.getName(), intent.getComponent().getClassName());
		AdviceActivity advice = launch(intent);
		View send = advice.findViewById(R.id.input_button);
		// An empty input is refused with a toast and sends nothing.
		click(send);
		assertEquals(app().getString(R.string.err_advice_miss), ShadowToast.getTextOfLatestToast());

		((EditText) advice.findViewById(R.id.input_text)).setText("希望能加上音乐");
		click(send);
		final ListView list = (ListView) advice.findViewById(R.id.advice_list_view);
		// The sent item appears in the list after the request returns, so the test waits for
		// exactly one row.
		waitUntil("the sent feedback in the list", () -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("希望能加上音乐", ((TextView) row.findViewById(R.id.txtTalk)).getText().toString());
		// Sending clears the input box once the item is listed.
		assertEquals("", ((EditText) advice.findViewById(R.id.input_text)).getText().toString());
	}

	@Test
	public void clearCacheEmptiesPicturesAndCachedMessages() throws Exception {
		SettingActivity settings = openSettings(signedInHome());
		ElrimexApplication application = (ElrimexApplication) app();
		// One file in each picture folder and one message row give clearing the cache something to
		// remove in each place it should look.
		File picture = writeImage(new File(Setting.PICTURE_PATH, "settings_cached.jpg"), 10, 10);
		File background = writeImage(new File(Setting.BACKGROUND_PICTURE_PATH, "settings_bg.jpg"), 10, 10);
		messageinfotableEntity message = new messageinfotableEntity();
		message.setAvatar("");
		message.setCreatedat("2027-05-01 12:00:00");
		message.setFloornum("1");
		message.setId("1");
		message.setIsme("1");
		message.setIssend("2");
		message.setMessage("恭喜");
		message.setPhotourl("");
		message.setSmile("");
		message.setUsername("小赵");
		message.setWid("1");
		message.setUid("1");
		message.setLocationurl("");
		application.getDatabaseHelper().open(true);
		application.getDatabaseHelper().insert(message);
		application.getDatabaseHelper().close();
		// A count of 1 before clearing shows the insert worked, so the 0 afterwards proves the
		// clear removed it.
		assertEquals(1, messageCount(application));

		click(settings.findViewById(R.id.cache_layout));
		// Clearing asks for confirmation first; only the positive button starts it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Clearing finishes off the click's call, so the test waits for the completion toast
		// before checking files and rows.
		waitUntil("清理完成", () -> "清理完成".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(picture.exists());
		assertFalse(background.exists());
		assertEquals(0, messageCount(application));
	}

	/**
	 * Opens the database, counts every row in MESSAGE_INFO_TABLE and closes both cursor and
	 * helper, so it can run between the app's own uses of the helper.
	 */
	private static int messageCount(ElrimexApplication application) {
		application.getDatabaseHelper().open(false);
		Cursor cursor = application.getDatabaseHelper().getmDatabase().rawQuery("SELECT COUNT(*) FROM MESSAGE_INFO_TABLE", null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		application.getDatabaseHelper().close();
		return count;
	}

	@Test
	public void logOutClearsTheSessionAndOpensTheSignInChooser() throws Exception {
		IndexActivity home = signedInHome();
		SettingActivity settings = openSettings(home);
		click(settings.findViewById(R.id.exit_account));
		// Log out clears the session id, user id and wedding id at once, before home gets the
		// result.
		assertEquals("", content().getSessionId());
		assertEquals(0, content().getUserId());
		assertEquals(0, content().getWid());
		assertEquals(2, shadowOf(settings).getResultCode());
		// Delivering result code 2 to home is what makes it open the sign-in chooser and finish
		// itself.
		shadowOf(home).receiveResult(new Intent(home, SettingActivity.class), 2, shadowOf(settings).getResultIntent());
		assertEquals(ChooseLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a phone does: a file that is gone gives no picture
	public void pickerTicksUpToNineAndReturnsScaledCopies() throws Exception {
		((ElrimexApplication) app()).startProgram();
		// Each entry is a 1-based index, an ampersand and a file path; the first image is 1000 by
		// 800 and the other nine are 40 by 30.
		String[] data = new String[10];
		File dir = new File(Setting.PICTURE_TEMP, "settings_album");
		for (int i = 0; i < data.length; i++) {
			data[i] = (i + 1) + "&" + writeImage(new File(dir, "p" + i + ".jpg"), i == 0 ? 1000 : 40, i == 0 ? 800 : 30);
		}
		final ImageGridViewActivity picker = launch(new Intent(app(), ImageGridViewActivity.class).putExtra("data", data));
		TextView count = (TextView) picker.findViewById(R.id.totalText);
		// With nothing ticked the count shows 9 left, so the picker's limit is nine pictures.
		assertEquals("还可选9张", count.getText().toString());
		GridView grid = (GridView) picker.findViewById(R.id.viewBookList);
		View[] cells = new View[data.length];
		for (int i = 0; i < data.length; i++) {
			cells[i] = grid.getAdapter().getView(i, null, grid);
		}
		// Ticking and then unticking the same cell shows and hides its tick mark and leaves the
		// count unchanged.
		cells[1].findViewById(R.id.sItemIcon).performClick();
		assertEquals(View.VISIBLE, cells[1].findViewById(R.id.imageView1).getVisibility());
		cells[1].findViewById(R.id.sItemIcon).performClick();
		assertEquals(View.GONE, cells[1].findViewById(R.id.imageView1).getVisibility());
		assertEquals("还可选9张", count.getText().toString());
		// Ticking cells 0 to 8 uses up all nine places, so the tenth cell's tick is refused and
		// the count stays at 0.
		for (int i = 0; i < 9; i++) {
			cells[i].findViewById(R.id.sItemIcon).performClick();
		}
		assertEquals("还可选0张", count.getText().toString());
		cells[9].findViewById(R.id.sItemIcon).performClick();
		assertEquals(View.GONE, cells[9].findViewById(R.id.imageView1).getVisibility());
		assertEquals("还可选0张", count.getText().toString());
		// Unticking cell 8 frees one place, leaving cells 0 to 7 ticked.
		cells[8].findViewById(R.id.sItemIcon).performClick();
		assertEquals("还可选1张", count.getText().toString());
		// Deleting p2 after the grid was built checks that a file which can no longer be decoded
		// is left out of the result.
		new File(dir, "p2.jpg").delete(); // gone since the album was listed

		picker.findViewById(R.id.button1).performClick();
		waitUntil("the picker to return", () -> picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		ArrayList<String> paths = shadowOf(picker).getResultIntent().getStringArrayListExtra("postPath");
		// Eight ticked files minus the deleted p2 leaves seven copies.
		assertEquals(7, paths.size());
		assertEquals(Setting.POST_PICTURE_TEMP + "/1_19louSmall_p0.jpg", paths.get(0));
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(paths.get(0), size);
		// The 1000 by 800 source is scaled to 640 wide, and keeping its shape gives 800 times 640
		// over 1000, which is 512 high.
		assertEquals(640, size.outWidth);
		assertEquals(512, size.outHeight);
		// The last copy must decode, so the skipped file did not leave an empty entry at the end
		// of the list.
		assertNotNull(BitmapFactory.decodeFile(paths.get(6)));
	}
}
