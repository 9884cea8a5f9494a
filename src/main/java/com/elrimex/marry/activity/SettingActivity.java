/*
 * Shows the signed-in user's account name, display name and round avatar, and offers feedback,
 * cache clearing, logout and an avatar change. The avatar change runs as a chain of activity
 * results: either a camera shot written into picFile or a gallery pick goes to a crop request,
 * which returns a 120x120 bitmap in the "data" extra. That bitmap is saved to a small temp file
 * and uploaded by UpdateUserInfoTask. A successful upload sets isUp, so leaving through the title
 * button or the back key returns result code 2 with isFinish false. Logout clears the stored user
 * and wedding info and returns code 2 with isFinish true. ClearCacheTask deletes the cached
 * pictures in the background, then empties the message table.
 */
package com.elrimex.marry.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.elrimex.marry.R;
import com.elrimex.marry.common.CommonUtil;
import com.elrimex.marry.common.FileUtil;
import com.elrimex.marry.common.ImageUtil;
import com.elrimex.marry.common.Setting;
import com.elrimex.marry.network.ApiAccessor;
import com.elrimex.marry.network.data.UpdateAvatarRequestData;
import com.elrimex.marry.network.data.UpdateAvatarResponseData;
import com.elrimex.marry.view.ImageLoader;
import com.elrimex.marry.view.ImageLoaderHolder;
import com.elrimex.marry.view.OnSingleClickListener;

import java.io.File;

/**
 * 设置
 * */
public class SettingActivity extends BaseActivity {

	private TextView title_right_btn;
	private RelativeLayout feed_layout;
	private RelativeLayout cache_layout;
	private RelativeLayout avatar_layout;
	private Button exit_account;
	private Button check_btn;
	private TextView myname;
	private TextView accout_name;
	/**
	 * The screen may be recreated while the camera is open; picFile names the file it writes.
	 */
	private String connected;

	private static final int NONE = 0;
	/**
	 * Request codes for startActivityForResult; NONE is instead compared with the result code,
	 * where 0 equals Activity.RESULT_CANCELED.
	 */
	private static final int PHOTOHRAPH = 1;// 拍照
	private static final int PHOTOZOOM = 2; // 从相册选择
	private static final int PHOTORESOULT = 3;// 结果
	private static final String IMAGE_UNSPECIFIED = "image/*";

	private File picFile;
	private File picFileSmall;
	private ProgressDialog progressDialog = null;
	private ImageLoader mImageLoader = new ImageLoader(this);
	private ImageView avater_set;
	private UpdateAvatarResponseData updateUserInfoResponseData;
	/**
	 * isUp is set after a successful upload and decides whether a result is returned on exit.
	 */
	private boolean isUpPic = false;
	private String UpAvatar = "";
	private Dialog dialog;
	private String status = "";
	private String sdPath = "/mnt/sdcard/.";
	private Boolean isUp = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// picFile is restored here so that the PHOTOHRAPH result can still find the camera's
		// output after the activity was recreated.
		if (savedInstanceState != null) {
			picFile = (File) savedInstanceState.getSerializable("picFile");
		}
		setContentView(R.layout.setting_layout);
		findViewById();
		init();
		setOnClickListener();
	}

	public void findViewById() {
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		feed_layout = (RelativeLayout) findViewById(R.id.feed_layout);
		cache_layout = (RelativeLayout) findViewById(R.id.cache_layout);
		avatar_layout = (RelativeLayout) findViewById(R.id.avatar_layout);
		exit_account = (Button) findViewById(R.id.exit_account);
		avater_set = (ImageView) findViewById(R.id.avater_set);
		myname = (TextView) findViewById(R.id.myname);
		accout_name = (TextView) findViewById(R.id.accout_name);
	}

	public void init() {

		accout_name.setText(mApplication.mAppContent.getUsername());
		// With a nonzero wid, role "1" shows the groom's name and role "2" the bride's; any other
		// role leaves the view's layout text. With wid 0 the user's true name is shown instead.
		if (mApplication.mAppContent.getWid() != 0) {
			if ("1".equals(mApplication.mAppContent.getRole()))
				myname.setText(mApplication.mAppContent.getBridegroomName());
			else if ("2".equals(mApplication.mAppContent.getRole()))
				myname.setText(mApplication.mAppContent.getBrideName());
		} else {
			myname.setText(mApplication.mAppContent.getTrueName());
		}

		status = Environment.getExternalStorageState();

		// Both picture directories are created up front, because the camera and the crop write
		// into PICTURE_TEMP and cached avatars live under PICTURE_PATH.
		File file = new File(Setting.PICTURE_PATH);
		Log.e("file", file.toString());
		if (!file.exists()) {
			file.mkdirs();
		}

		File sdfile1 = new File(Setting.PICTURE_TEMP);
		Log.e("sdfile1", sdfile1.toString());
		if (!sdfile1.exists()) {
			sdfile1.mkdirs();
		}
		Log.e("getAvatar()", String.valueOf(mApplication.mAppContent.getAvatar()));
		mImageLoader.setESystime();

		// Only a non-empty avatar URL is loaded. The holder carries the URL, the cache file name
		// derived from it and the target view, and the callback passes the bitmap's width as
		// roundCorner's second argument.
		if (mApplication.mAppContent.getAvatar() != null && mApplication.mAppContent.getAvatar().length() > 0) {
			ImageLoaderHolder holder_img = new ImageLoaderHolder();
			String fileName = FileUtil.getFileFullNameByUrl(mApplication.mAppContent.getAvatar());
			holder_img.setImageUrl(mApplication.mAppContent.getAvatar());
			holder_img.setImageName(fileName);
			holder_img.setImageView(avater_set);

			mImageLoader.loadImage(holder_img, new ImageLoader.OnLoadListener() {

				@Override
				public void onLoad(ImageView imageView, Bitmap bitmap) {
					if (bitmap != null) {
						imageView.setImageBitmap(ImageUtil.roundCorner(bitmap, bitmap.getWidth()));
					}

				}
			});

		} 

	}

	public void setOnClickListener() {

		title_right_btn.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// A result (code 2, isFinish false) is set only after a successful upload;
				// otherwise the activity finishes with no result set.
				if (isUp) {
					Intent intent2 = new Intent();
					intent2.putExtra("isFinish", false);
					setResult(2, intent2);
				}
				finish();
				overridePendingTransition(R.anim.gesture_alpha_in, R.anim.bottom_out);

			}
		});
		feed_layout.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent(SettingActivity.this, AdviceActivity.class);
				startActivity(intent);

			}
		});

		cache_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing starts only from the confirm button; cancel just dismisses the dialog.
				new AlertDialog.Builder(SettingActivity.this).setCancelable(true)
				.setTitle(R.string.app_name).setMessage("确定清理缓存吗？").
						setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								new ClearCacheTask().execute();
							}
						}).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();

							}
						}).show();

			}
		});

		exit_account.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {

				// Stored user and wedding info are cleared before finishing, and isFinish true
				// under code 2 tells the caller the account was left.
				mApplication.mAppContent.clearUserInfo();
				mApplication.mAppContent.clearWedingInfo();
				Intent intent1 = new Intent();
				intent1.putExtra("isFinish", true);
				setResult(2, intent1);
				finish();

			}
		});

		avatar_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StatService.onEvent(SettingActivity.this, "设置头像", "pass", 1);
				showUpdataIcon();
			}
		});

	}

	/** The screen may be recreated while the camera is open; picFile names the file it writes. */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("picFile", picFile);
	}

	private void showUpdataIcon() {
		dialog = new Dialog(SettingActivity.this, R.style.MyDialog);
		dialog.setContentView(R.layout.share_dialog_upavatar);

		Window dialogWindow = dialog.getWindow();
		dialogWindow.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.BOTTOM);

		dialog.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The capture always uses one fixed name in PICTURE_TEMP; an earlier file is
				// deleted so the camera writes a fresh one at the Uri given in EXTRA_OUTPUT.
				picFile = new File(Setting.PICTURE_TEMP, "tmp_photoupload.jpg");

				if (picFile != null && picFile.exists()) {
					picFile.delete();
				}

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
				startActivityForResult(intent, PHOTOHRAPH);
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, PHOTOZOOM);
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled camera, gallery or crop activity returns here before any step runs.
		if (resultCode == NONE)
			return;
		// The camera result is handled before the null-data check, because with EXTRA_OUTPUT the
		// image sits in picFile and data may be null.
		if (requestCode == PHOTOHRAPH)
		{
			Log.i("拍照路径", Uri.fromFile(picFile).toString());
			startPhotoZoom(Uri.fromFile(picFile), 1);
		}

		if (data == null)
			return;
		// A gallery pick is cropped from the Uri it returns, just like a camera shot.
		if (requestCode == PHOTOZOOM) {
			startPhotoZoom(data.getData(), 2);
		}
		if (requestCode == PHOTORESOULT) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				// The crop puts its bitmap inline in the "data" extra because return-data is set.
				// The rounded drawable (90 passed as roundCorner's second argument) is shown only
				// after a successful upload. The unrounded bitmap is written to the small temp
				// file, and that file is what gets uploaded.
				Bitmap photo = extras.getParcelable("data");
				BitmapDrawable bmDrawable = new BitmapDrawable(ImageUtil.roundCorner(photo, 90));
				Log.i("拍照路径bmDrawable", bmDrawable.toString());
				picFileSmall = new File(Setting.PICTURE_TEMP, "tmp_photoupload_small.jpg");

				if (picFileSmall != null && picFileSmall.exists()) {
					picFileSmall.delete();
				}

				ImageUtil.saveBitmapToFile(photo, picFileSmall);
				new UpdateUserInfoTask(bmDrawable).execute(picFileSmall);
			}
		}

	}

	private void startPhotoZoom(Uri uri, int from) {

		// Asks for a square crop (aspect 1:1) scaled to 120x120 pixels, whose result comes back as
		// PHOTORESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 120);
		intent.putExtra("outputY", 120);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, PHOTORESOULT);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyHandle = false;

		switch (keyCode) {
		/** 搜索键 **/
		case KeyEvent.KEYCODE_SEARCH:
			isKeyHandle = false;
			break;
		/** 返回键 **/
		case KeyEvent.KEYCODE_BACK:
			// Same exit path as the title button: a result is returned only when an upload
			// succeeded.
			if (isUp) {
				Intent intent2 = new Intent();
				intent2.putExtra("isFinish", false);
				setResult(2, intent2);
			}
			finish();
			overridePendingTransition(R.anim.gesture_alpha_in, R.anim.bottom_out);
			isKeyHandle = true;
			break;
		/** 默认 **/
		default:
			// Keys other than search and back go to the base class.
			isKeyHandle = super.onKeyDown(keyCode, event);
		}

		return isKeyHandle;
	}

	/**
	 * Uploads the file given to execute as the user's new avatar, with a progress dialog shown
	 * while it runs.
	 */
	private class UpdateUserInfoTask extends AsyncTask<File, Void, Long> {
		private BitmapDrawable bmDrawable;

		public UpdateUserInfoTask(BitmapDrawable bmDrawable) {
			this.bmDrawable = bmDrawable;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(SettingActivity.this);
			progressDialog.setTitle(R.string.app_name);
			progressDialog.setMessage("上传照片...");
			progressDialog.show();
		}

		@Override
		protected Long doInBackground(File... params) {
			// code stays null when the accessor returns no response, and onPostExecute treats that
			// as a failure.
			Long code = null;
			UpdateAvatarRequestData updateUserInfoRequestData = new UpdateAvatarRequestData();
			updateUserInfoRequestData.setFile(params[0]);
			updateUserInfoRequestData.setUserid(String.valueOf(mApplication.mAppContent.getUserId()));

			ApiAccessor accessor = new ApiAccessor(SettingActivity.this);
			updateUserInfoResponseData = (UpdateAvatarResponseData) accessor.execute(updateUserInfoRequestData);

			if (updateUserInfoResponseData != null) {
				// Only for code 1 with a non-empty new avatar URL is the old avatar's cached file
				// deleted. mAppContent still holds the old URL at this point, because it is
				// replaced later in onPostExecute.
				if (updateUserInfoResponseData.getCode() == 1 &&
						updateUserInfoResponseData.getAvatar() != null
						&& updateUserInfoResponseData.getAvatar().length() > 0) {
					// 上传成功后删除旧头像的本地缓存
					File file = new File(Setting.PICTURE_PATH, FileUtil.getFileNameByUrl(mApplication.mAppContent.getAvatar()));
					file.delete();
				}
				code = updateUserInfoResponseData.getCode();
			}

			return code;
		}

		@Override
		protected void onPostExecute(Long result) {
			progressDialog.dismiss();

			// On code 1 the cropped preview is shown at once and the new URL is stored. A null
			// result or any other code shows the failure dialog.
			if (result != null && result == 1) {
				avater_set.setImageDrawable(bmDrawable);
				isUpPic = true;
				isUp = true;
				mApplication.mAppContent.setAvatar(updateUserInfoResponseData.getAvatar());

				new AlertDialog.Builder(SettingActivity.this).setCancelable(true)
						.setTitle(R.string.app_name).setMessage(SettingActivity.this.getResources().getText(R.string.my_update_success))
						.setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();

							}
						}).show();

			} else
				new AlertDialog.Builder(SettingActivity.this).setCancelable(true)
						.setTitle(R.string.app_name).setMessage(SettingActivity.this.getResources().getText(R.string.my_update_fail))
						.setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();

							}
						}).show();
		}
	}

	@Override
	protected void onResume() {
		mImageLoader.setESystime();
		super.onResume();
	}

	private class ClearCacheTask extends AsyncTask<Object, Object, Object> {
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new
					ProgressDialog(SettingActivity.this);
			progressDialog.setTitle("清理中");
			progressDialog.setMessage(getText(R.string.loading));
			progressDialog.show();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Every file directly inside PICTURE_PATH is deleted, then CommonUtil's cache cleanup
			// runs, both on the background thread.
			File picFile = new File(Setting.PICTURE_PATH);
			if (picFile.exists()) {
				File[] tempPic = picFile.listFiles();
				for (File tempFile : tempPic) {
					tempFile.delete();
				}
			}
			CommonUtil.cleanCacheFile();

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The message table is cleared on the main thread after the files are gone; the helper
			// is opened before the delete and closed after it.
			mApplication.getDatabaseHelper().open(true);
			mApplication.getDatabaseHelper().deleteAll("MESSAGE_INFO_TABLE");
			mApplication.getDatabaseHelper().close();
			super.onPostExecute(result);

			progressDialog.dismiss();
			Toast.makeText(SettingActivity.this, "清理完成", Toast.LENGTH_SHORT).show();
		}
	}
}
