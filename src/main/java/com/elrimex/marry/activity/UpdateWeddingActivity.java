/*
 * Edits either the wedding theme or the groom and bride names over the stored background image;
 * the "fromTag" intent extra chooses which (0 for the theme, 1 for both names). Confirm checks
 * that the fields are filled and that their lengths, measured by CommonUtil.calculateLength, are
 * within limits. UpdateTask then sends the text with the wedding id. Only when a response comes
 * back are the new values written to mAppContent and the screen closed.
 */
package com.elrimex.marry.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrimex.marry.R;
import com.elrimex.marry.common.BitmapTool;
import com.elrimex.marry.common.CommonUtil;
import com.elrimex.marry.common.FileUtil;
import com.elrimex.marry.common.Setting;
import com.elrimex.marry.network.ApiAccessor;
import com.elrimex.marry.network.data.UpdateWeddingInfoRequestData;
import com.elrimex.marry.network.data.UpdateWeddingInfoResponseData;
import com.elrimex.marry.view.ImageLoader;
import com.elrimex.marry.view.ImageLoaderHolder;

import java.io.File;

/**
 * 修改婚礼名称或新郎新娘名字
 * */
public class UpdateWeddingActivity extends BaseActivity {

	private EditText editText1, editText2;
	private TextView title, back, confirm;

	private Dialog dialog;
	private ImageView modify_bg;
	private File picFile;
	/**
	 * 0 means the theme is edited and any other value means the names are edited; it is set from
	 * the intent in initview.
	 */
	private int flag = 0;
	private ImageLoader mImageLoader = new ImageLoader(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_wedding_layout);
		findView();
		initview();
		setOnclick();
	}

	private void findView() {
		title = (TextView) findViewById(R.id.textView1);
		editText1 = (EditText) findViewById(R.id.edittext1);
		editText2 = (EditText) findViewById(R.id.edittext2);
		back = (TextView) findViewById(R.id.back);
		confirm = (TextView) findViewById(R.id.confirm);
		modify_bg = (ImageView) findViewById(R.id.modify_bg);
	}

	private void initview() {
		// The background is decoded from its local copy when one exists; otherwise the loader
		// downloads it into BACKGROUND_PICTURE_PATH under the name derived from its URL.
		if (!"".equals(mApplication.mAppContent.getBackground())
				&& mApplication.mAppContent.getBackground().length() > 0) {
			ImageLoaderHolder holder_img = new ImageLoaderHolder();
			String fileName = FileUtil.getFileFullNameByUrl(mApplication.mAppContent.getBackground());
			File file = new File(Setting.BACKGROUND_PICTURE_PATH, fileName);
			if (BitmapTool.doesExisted(file)) {
				Bitmap bitmap = BitmapTool.safeDecodeBimtapFile(file.getPath(), null);
				modify_bg.setImageBitmap(bitmap);

			} else {
				holder_img.setImageUrl(mApplication.mAppContent.getBackground());
				holder_img.setImageName(fileName);
				holder_img.setImageView(modify_bg);
				mImageLoader.loadImage(holder_img, Setting.BACKGROUND_PICTURE_PATH, new ImageLoader.OnLoadListener() {

					@Override
					public void onLoad(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						}

					}
				});
			}
		}

		// A missing fromTag defaults to 0, the theme form.
		flag = getIntent().getIntExtra("fromTag", 0);
		if (flag == 0) {
			title.setText("修改婚礼名称");
			editText1.setText(mApplication.mAppContent.getTheme());
			editText2.setVisibility(View.GONE);
		} else {
			title.setText("修改新郎新娘名字");
			editText2.setVisibility(View.VISIBLE);
			editText1.setText(mApplication.mAppContent.getBridegroomName());
			editText2.setText(mApplication.mAppContent.getBrideName());
		}
	}

	private void setOnclick() {
		back.setOnClickListener(new MyOnClickListener());
		confirm.setOnClickListener(new MyOnClickListener());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyHandle = false;

		switch (keyCode) {
		/** 返回键 **/
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.gesture_left_in, R.anim.gesture_right_out);
			isKeyHandle = true;
			break;
		/** 默认 **/
		default:
			// Other keys are reported as unhandled without calling the base class.
			isKeyHandle = false;
		}

		return isKeyHandle;
	}

	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:

				finish();
				overridePendingTransition(R.anim.gesture_left_in, R.anim.gesture_right_out);

				break;
			case R.id.confirm:
				// The theme may measure up to 20, and each name up to 16, as counted by
				// calculateLength. An empty field skips these checks and reaches the prompts
				// below.
				if (flag == 0 && editText1.getText().toString().length() > 0) {
					if (CommonUtil.calculateLength(editText1.getText().toString()) > 20) {
						Toast.makeText(UpdateWeddingActivity.this, "婚礼主题过长", Toast.LENGTH_SHORT).show();
					} else {
						UpdateTask task = new UpdateTask();
						task.execute();
					}

				} else if (flag == 1 && editText1.getText().toString().length() > 0 && editText2.getText().toString().length() > 0) {
					if (CommonUtil.calculateLength(editText1.getText().toString()) > 16) {
						Toast.makeText(UpdateWeddingActivity.this, "新郎名字过长", Toast.LENGTH_SHORT).show();
					}
					else if (CommonUtil.calculateLength(editText2.getText().toString()) > 16) {
						Toast.makeText(UpdateWeddingActivity.this, "新娘名字过长", Toast.LENGTH_SHORT).show();
					}
					else {
						UpdateTask task = new UpdateTask();
						task.execute();
					}
				} else {
					// A fromTag other than 0 or 1 matches none of the branches above, so confirm
					// then neither sends a request nor shows a prompt.
					if (flag == 0) {
						Toast.makeText(UpdateWeddingActivity.this, "请输入婚礼主题", Toast.LENGTH_SHORT)
								.show();
					} else if (flag == 1) {
						Toast.makeText(UpdateWeddingActivity.this, "请输入新郎新娘名字", Toast.LENGTH_SHORT)
								.show();
					}

				}

				break;
			default:
				break;
			}
		}

	}

	private class UpdateTask extends AsyncTask<Void, Void, Boolean> {
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(UpdateWeddingActivity.this,
					UpdateWeddingActivity.this.getText(R.string.app_name),
					UpdateWeddingActivity.this.getText(R.string.sending_request));
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			ApiAccessor accessor = new ApiAccessor(UpdateWeddingActivity.this, true);
			UpdateWeddingInfoRequestData requestData = new UpdateWeddingInfoRequestData();
			requestData.setWid(String.valueOf(mApplication.mAppContent.getWid()));

			// The field text is read on the background thread at send time, so edits made after
			// confirm but before this point are the ones that get sent.
			if (flag == 0) {
				requestData.setTheme(editText1.getText().toString());
			} else {
				requestData.setGroomName(editText1.getText().toString());
				requestData.setBrideName(editText2.getText().toString());
			}

			UpdateWeddingInfoResponseData responseData =
					(UpdateWeddingInfoResponseData) accessor.execute(requestData);

			// Any non-null response counts as success; its contents are not inspected.
			return responseData == null ? false : true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();

			// On failure only the progress dialog closes, and the screen stays open with no
			// message.
			if (result) {
				if (flag == 0) {
					mApplication.mAppContent.setWeddingTheme(editText1.getText().toString());
				} else {
					mApplication.mAppContent.setBridegroomName(editText1.getText().toString());
					mApplication.mAppContent.setBrideName(editText2.getText().toString());
				}

				finish();
				overridePendingTransition(R.anim.gesture_left_in, R.anim.gesture_right_out);
			}
		}
	}

}
