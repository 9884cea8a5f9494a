/*
 * Collects a wedding date and time from a date picker and a 24-hour time picker and shows it as
 * text in a "yyyy年MM月dd日HH时mm分" pattern. The "fromTag" extra picks the mode. With 0 it is a setup
 * step that stores the text in the shared app content and moves on to MapViewActivity. With 1 it
 * edits the saved date, showing the saved background and sending the change to the server in a
 * background task. Results from the next screen are passed back up the chain.
 */
package com.elrimex.marry.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SetDateActivity extends BaseActivity {
	
	private DatePicker datePicker;
	private TimePicker timePicker;
	private ImageView imageView1,imageView2;
	private TextView confirm,showTime;
	private TextView jumpBtn;
	
	/**
	 * Mode read from the "fromTag" extra in initview: 1 is edit mode and any other value is setup
	 * mode. onCreate and setOnClick both read it, so initview must run first.
	 */
	private int flag = 0;
	
	private TextView back;
	private TextView titleInfo;
	private LinearLayout imagesLine;
	
	private ImageLoader mImageLoader = new ImageLoader(this);
	
	private ImageView modify_bg;
	
	private TextView rightBtn;
	
	/**
	 * Becomes true once either picker reports a change, or in edit mode when a saved date exists.
	 * It decides whether the shown text may be stored or sent.
	 */
	private boolean timeChoosed = false;
	/**
	 * Taken from the "isWitness" extra. It selects request code 1 (for 0) or 2 (for 1) when
	 * starting MapViewActivity, and is forwarded to it.
	 */
	private int isWitness = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_date_layout);
		findview();
		initview();
		// setOnClick must follow initview, because it reads flag to decide whether to preload the
		// pickers from the saved date.
		setOnClick();
		isWitness = getIntent().getIntExtra("isWitness", 0);
		// In edit mode, an existing saved date is shown as it is and counts as chosen, so the
		// right button can resend it without the pickers being touched.
		if(flag == 1 ) {
			if(mApplication.mAppContent.getWellDate() != null && mApplication.mAppContent.getWellDate().length() > 0) {
				showTime.setText(mApplication.mAppContent.getWellDate());
				timeChoosed = true;
			} else {
				timeChoosed = false;
			}
		}
}

	private void findview() {
		datePicker = (DatePicker)findViewById(R.id.datePicker1);
		timePicker = (TimePicker)findViewById(R.id.timePicker1);
		imageView1 = (ImageView)findViewById(R.id.imageView1);
		imageView2 = (ImageView)findViewById(R.id.imageView2);
		confirm = (TextView)findViewById(R.id.textView4);
		showTime = (TextView)findViewById(R.id.textView3);
		jumpBtn = (TextView)findViewById(R.id.textView2);
		back = (TextView)findViewById(R.id.title_left_btn);
		titleInfo = (TextView)findViewById(R.id.textView1);
		imagesLine = (LinearLayout)findViewById(R.id.imagesLine);
		modify_bg = (ImageView)findViewById(R.id.modify_bg);
		rightBtn = (TextView)findViewById(R.id.title_right_btn);
	}
	private void initview() {
		flag = getIntent().getIntExtra("fromTag", 0);
		imageView1.setImageResource(R.drawable.love_c);
		imageView2.setImageResource(R.drawable.love_2);
		timePicker.setIs24HourView(true);
		// Edit mode hides the confirm button, the skip button and the image row, and shows back
		// and right buttons instead. Setup mode only hides the skip button.
		if(flag==1) {
			titleInfo.setText("修改婚礼时间");
			
			back.setVisibility(View.VISIBLE);
			jumpBtn.setVisibility(View.GONE);
			confirm.setVisibility(View.GONE);
			imagesLine.setVisibility(View.GONE);
			
			rightBtn.setVisibility(View.VISIBLE);
		} else {
			jumpBtn.setVisibility(View.GONE);
		}
		
		if(flag == 1) {
			modify_bg.setVisibility(View.VISIBLE);
			// The background image is loaded from the local file when it has already been saved
			// under BACKGROUND_PICTURE_PATH. Otherwise it is fetched from its URL through
			// ImageLoader into that directory, and the bitmap is set only if it is non-null.
			if(!"".equals(mApplication.mAppContent
					.getBackground())
					&& mApplication.mAppContent
					.getBackground().length() > 0) {
				ImageLoaderHolder holder_img = new ImageLoaderHolder();
				String fileName = FileUtil.getFileFullNameByUrl(mApplication.mAppContent
						.getBackground());
				File file = new File(Setting.BACKGROUND_PICTURE_PATH,fileName);
				if(BitmapTool.doesExisted(file)){
					Bitmap bitmap = BitmapTool.safeDecodeBimtapFile(file.getPath(), null);
					modify_bg.setImageBitmap(bitmap);
				}else{
					holder_img.setImageUrl(mApplication.mAppContent.getBackground());
					holder_img.setImageName(fileName);
					holder_img.setImageView(modify_bg);
					mImageLoader.loadImage(holder_img, Setting.BACKGROUND_PICTURE_PATH, new ImageLoader.OnLoadListener() {
						
						@Override
						public void onLoad(ImageView imageView, Bitmap bitmap) {
							if(bitmap != null){
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				}
			}
		}
		
	}
	private void setOnClick() {
		
		
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Confirm acts only in setup mode. If no picker was touched, the previously stored
				// date is kept rather than overwritten with the placeholder text.
				if(flag == 0) {
					if(timeChoosed){
						mApplication.mAppContent.setWellDate(showTime.getText().toString());
					}
					Intent intent = new Intent(SetDateActivity.this, MapViewActivity.class);
					intent.putExtra("isWitness", isWitness);
					// An isWitness value other than 0 or 1 starts nothing, but the slide animation
					// still runs.
					if(isWitness == 0) {
						startActivityForResult(intent, 1);
					} else if(isWitness == 1) {
						startActivityForResult(intent, 2);
					}
			    	overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		});
		
		rightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Saving requires a chosen time. Otherwise a short toast asks the user to set one
				// and no request is sent.
				if(timeChoosed){
					UpdateTask task = new UpdateTask();
					task.execute();
				} else {
					Toast.makeText(SetDateActivity.this, "请设置时间", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int monthOfYear = c.get(Calendar.MONTH);
		int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		// In edit mode the pickers start at the saved date instead of today. The saved text is
		// parsed with the same pattern that showTime writes.
		if(flag == 1 && mApplication.mAppContent.getWellDate() != null && mApplication.mAppContent.getWellDate().length() > 0) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
			Date date = null;
			try {
				date = simpleDateFormat.parse(mApplication.mAppContent.getWellDate());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Date.getYear counts from 1900, so 1900 is added back. getMonth is zero-based, which
			// matches what DatePicker.init expects.
			year = date.getYear()+1900;
			monthOfYear = date.getMonth();
			dayOfMonth = date.getDate();
			int currentHour = date.getHours();
			int currentMinute = date.getMinutes();
			// The time picker is set here, before its change listener is attached below, so this
			// preload does not mark the time as chosen.
			timePicker.setCurrentHour(currentHour);
			timePicker.setCurrentMinute(currentMinute);
		}
		datePicker.init(year, monthOfYear, dayOfMonth,
				new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						timeChoosed = true;
						showTime();
					}
				});
		
		// Any change to the hour or minute marks the time as chosen and rewrites the shown text.
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				timeChoosed = true;
				showTime();
			}
		});
		
		jumpBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(flag == 0) {
					Intent intent = new Intent(SetDateActivity.this, MapViewActivity.class);
					intent.putExtra("isWitness", isWitness);
					if(isWitness == 0) {
						startActivityForResult(intent, 1);
					} else if(isWitness == 1) {
						startActivityForResult(intent, 2);
					}
			    	overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.gesture_left_in, R.anim.gesture_right_out);
			}
		});
	}


	private void showTime(){
		Calendar calendar = Calendar.getInstance();
		// DatePicker months and Calendar months are both zero-based, so they pass through
		// unchanged. Seconds are not set, but the pattern drops them.
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
		showTime.setText(simpleDateFormat.format(calendar.getTime()));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The back key is consumed and closes the screen with the reverse animation. Any other key
    	// returns false, so it is reported as not handled.
    	boolean result = true;
    	switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	finish();
			overridePendingTransition(R.anim.gesture_left_in, R.anim.gesture_right_out);
            break;
        default: 
        	result = false;
            break;
        }
    	return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		
		// When MapViewActivity reports the matching result, the same code is passed up to the
		// caller and this screen closes, unwinding the setup flow.
		if(requestCode==1&& resultCode==1) {
			setResult(1);
			finish();
		}
		if(requestCode==2&& resultCode==2) {
			setResult(2);
			finish();
		}
	}
	
	/**
	 * Sends the shown date for the current wedding to the server. A modal progress dialog is up
	 * from onPreExecute until onPostExecute.
	 */
	private class UpdateTask extends AsyncTask<Void, Void, Boolean>{
		
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(SetDateActivity.this, getText(R.string.app_name), getText(R.string.sending_request));
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			
			ApiAccessor accessor = new ApiAccessor(SetDateActivity.this, true);
			
			UpdateWeddingInfoRequestData requestData = new UpdateWeddingInfoRequestData();
			requestData.setWid(String.valueOf(mApplication.mAppContent.getWid()));
			// The display text is converted by CommonUtil.chageDateType before sending. The
			// wedding id is sent as a string.
			requestData.setWellDate(CommonUtil.chageDateType(showTime.getText().toString()));
			
			UpdateWeddingInfoResponseData responseData = (UpdateWeddingInfoResponseData)accessor.execute(requestData);
			
			// Success means only that a non-null response object came back.
			return responseData == null? false : true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			// On failure the dialog closes and the screen stays open with the chosen time. On
			// success the display text is stored locally and the screen closes.
			if(result){
				mApplication.mAppContent.setWellDate(showTime.getText().toString());
				finish();
				overridePendingTransition(R.anim.gesture_left_in, R.anim.gesture_right_out);
			}
		}
	}
}
