/*
 * Runs a wedding's message wall: it lists messages fetched from the server and lets the user
 * compose a text with an optional expression and photo and send it. GetMessageListTask fetches
 * pages through ApiAccessor and merges them into getOldweddingMessageList. The adapter's
 * weddingMessageList is then rebuilt as those server messages followed by the locally composed
 * ones in sendweddingMessageList. While the screen is visible, a timer runs GetWeddingCountTask
 * every five seconds, and a changed server total starts a reload. Fetched pages and unsent
 * messages are also kept in a local table, which fills the list when the first load fails, and the
 * back button keeps the draft in mApplication.mAppContent for initInput to restore.
 */
package com.elrimex.marry.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.elrimex.marry.R;
import com.elrimex.marry.common.BitmapTool;
import com.elrimex.marry.common.DensityUtil;
import com.elrimex.marry.common.FileUtil;
import com.elrimex.marry.common.ImageUtil;
import com.elrimex.marry.common.Setting;
import com.elrimex.marry.database.entity.messageinfotableEntity;
import com.elrimex.marry.network.ApiAccessor;
import com.elrimex.marry.network.data.GetWeddingMessageCountRequestData;
import com.elrimex.marry.network.data.GetWeddingMessageCountResponseData;
import com.elrimex.marry.network.data.GetWeddingMessageRequestData;
import com.elrimex.marry.network.data.GetWeddingMessageResponseData;
import com.elrimex.marry.network.data.SendWeddingMessageRequestData;
import com.elrimex.marry.network.data.SendWeddingMessageResponseData;
import com.elrimex.marry.network.data.UploadImageRequestData;
import com.elrimex.marry.network.data.UploadImageResponseData;
import com.elrimex.marry.view.ImageLoader;
import com.elrimex.marry.view.ImageLoaderHolder;
import com.elrimex.marry.view.PullToRefreshView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements both pull listeners: a header pull loads the floors before the first shown message
 * and puts them in front, and a footer pull loads the latest page and adds only the messages newer
 * than the last shown one.
 */
public class MessageActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Request codes passed to startActivityForResult; onActivityResult picks its branch by
	 * comparing against them.
	 */
	private static final int PHOTOHRAPH = 11;// 拍照
	private static final int PHOTOZOOM = 22;// 相册选图
	private static final int RESULTPHOTO = 33;// 选择照片结果
	private ImageView expression_image;
	private Uri mImageCaptureUri;
	private ImageView photo_image;
	private EditText input_text;
	/**
	 * Together with the trimmed input text, these two flags decide whether the send button takes
	 * its active style and whether a send is allowed.
	 */
	private boolean isExpression = false;
	private boolean isPhoto = false;
	private Button input_button;
	private PullToRefreshView pullToRefreshView;
	private ListView listview;
	private ImageView bg;
	private TextView back, message_set_title;
	/**
	 * Backing list of CustListAdpte, which reads this field directly. It holds the server messages
	 * in display order followed by the messages composed on this device.
	 */
	private List<GetWeddingMessageResponseData.WeddingMessageList> weddingMessageList = new ArrayList<GetWeddingMessageResponseData.WeddingMessageList>();
	/**
	 * Scratch list into which each merge is built before it is copied into
	 * getOldweddingMessageList and weddingMessageList; selMessageInfoTable also appends cached
	 * server rows to it.
	 */
	private List<GetWeddingMessageResponseData.WeddingMessageList> getweddingMessageList = new ArrayList<GetWeddingMessageResponseData.WeddingMessageList>();
	/**
	 * The page last returned by the server, trimmed to the messages not already held;
	 * onPostExecute writes it to the local table.
	 */
	private List<GetWeddingMessageResponseData.WeddingMessageList> mGetweddingMessageList = new ArrayList<GetWeddingMessageResponseData.WeddingMessageList>();
	/**
	 * All server messages currently shown, in order. Its first element's id bounds a header merge
	 * and its last element's id bounds a footer merge.
	 */
	private List<GetWeddingMessageResponseData.WeddingMessageList> getOldweddingMessageList = new ArrayList<GetWeddingMessageResponseData.WeddingMessageList>();
	/**
	 * Messages composed here, with isSend 0 while sending, 1 when sent and -1 when failed. Entries
	 * are found by their createdAt string, which also keys their row in the local table.
	 */
	private List<GetWeddingMessageResponseData.WeddingMessageList> sendweddingMessageList = new ArrayList<GetWeddingMessageResponseData.WeddingMessageList>();
	/**
	 * Rows read back from the local table for one range of ten floors by
	 * selMessageInfoTableForFloornum.
	 */
	private List<GetWeddingMessageResponseData.WeddingMessageList> getMessageListForDb = new ArrayList<GetWeddingMessageResponseData.WeddingMessageList>();
	private CustListAdpte adapter;
	private ImageLoader mImageLoader = new ImageLoader(this);
	private File picFile;
	private String theme;
	/**
	 * Server total from the last successful list load. GetWeddingCountTask compares each new total
	 * with it, and since it starts as "0", any other total reported before the first load starts a
	 * load.
	 */
	private String totalnum = "0";
	/**
	 * Set by getOnline to "none", "2G", "3G" or "wifi"; SendMessageListTask reads it to decide
	 * whether to send at all and how hard to recompress a photo.
	 */
	private String connected = "";
	/**
	 * Storage prefix, possibly changed by initPhotosdcard. It builds the directory searched for
	 * the photo to upload, and getView uses it to tell a local photo path from a server URL.
	 */
	private String sdPath = "/mnt/sdcard/.";
	/**
	 * photoPath is the large draft photo and smallPath its thumbnail; both are empty when the
	 * draft has no photo.
	 */
	private String photoPath = "";
	private String smallPath = "";// 小图路径
	private List<String> pathList = new ArrayList<String>();
	private Dialog dialog;// 照片选择提示框
	private GridView expressionGridView;
	private ExpressionAdapter expressionAdapter;
	/**
	 * Parallel to expressionArray: index i gives the drawable for the code expressionArray[i].
	 * ExpressionAdapter shows exactly seven cells, so both arrays must keep seven entries in the
	 * same order.
	 */
	private int[] expressionId = new int[] { R.drawable.gifpng_tianmixingfu,
			R.drawable.gifpng_xianhuazhufu, R.drawable.gifpng_xinhunkuaile,
			R.drawable.gifpng_xinrenqinqin, R.drawable.gifpng_yongjietongxin,
			R.drawable.gifpng_zaoshengguizi, R.drawable.gifpng_zhujiuganbei };
	/**
	 * Codes sent as the smile code and stored with messages; getView maps them by index to asset
	 * pages, so the order here fixes that mapping.
	 */
	private String[] expressionArray = new String[] { "[甜蜜幸福]", "[鲜花祝福]",
			"[新婚快乐]", "[新人亲亲]", "[永结同心]", "[早生贵子]", "[祝酒干杯]", };
	/**
	 * The chosen expression code, or an empty string when none is chosen.
	 */
	private String expressionString = "";
	/**
	 * Wedding id from the "wid" intent extra, 0 when absent. It goes with every request and scopes
	 * the rows read from and written to the local table.
	 */
	private long wid = 0;
	/**
	 * True until the first list load finishes. While it is true, a header pull makes a full load,
	 * and a failed load falls back to the local table.
	 */
	private boolean isFrist = true;
	/**
	 * Polling timer and its task; stopTimer cancels and clears both.
	 */
	Timer timer = null;
	TimerTask task = null;
	/**
	 * Sampled once in onCreate. getView reads it to choose between the larger and the original
	 * image URL.
	 */
	private boolean isWifiStart = true;
	private static final String IMAGE_UNSPECIFIED = "image/*";
	private int screenWidth = 0;
	private int dp10 = 0;
	private int dp180 = 0;
	private int screenHeight = 0;

	/**
	 * Content root of the window; show() adds its guide overlay here so that it covers the whole
	 * layout.
	 */
	private FrameLayout window;

	/** The screen may be recreated while the camera is open; picFile names the file it writes. */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The file is saved so that onCreate can restore it and the camera branch of
		// onActivityResult still knows where the photo was written.
		super.onSaveInstanceState(outState);
		outState.putSerializable("picFile", picFile);
	}

	/**
	 * The order matters: picFile is restored first, init binds the views the other steps use, and
	 * setAction adds the TextWatcher before initInput restores the draft text. setSendBtnBg runs
	 * after initInput so the button shows a restored photo or expression.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			picFile = (File) savedInstanceState.getSerializable("picFile");
		}
		setContentView(R.layout.message_layout);
		window = (FrameLayout) getWindow().findViewById(android.R.id.content);
		init();
		initPhotosdcard();
		setMetrics();
		isWifiStart = isWifi();
		setAction();
		initInput();
		pullToRefreshView.showheaderRefreshing();
		startTimer();
		setSendBtnBg();
		show();
	}

	/**
	 * Creates the two photo directories when missing. sdPath is changed only when external storage
	 * is mounted: "/mnt/sdcard/." if that directory exists, otherwise "/sdcard/.".
	 */
	public void initPhotosdcard() {
		File tdfile = new File(Setting.REPLY_PICTURE_TEMP);
		if (!tdfile.exists()) {
			tdfile.mkdirs();
		}
		File sdfile1 = new File(Setting.SMALL_PICTURE_TEMP);
		if (!sdfile1.exists()) {
			sdfile1.mkdirs();
		}
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			if (new File("/mnt/sdcard").exists()) {
				sdPath = "/mnt/sdcard/.";
			} else {
				sdPath = "/sdcard/.";
			}
		}
	}

	public void init() {
		back = (TextView) findViewById(R.id.back);
		message_set_title = (TextView) findViewById(R.id.message_set_title);
		wid = getIntent().getLongExtra("wid", 0);
		// The title is the "theme" extra when it is non-empty. Otherwise, when both names are
		// present, it reads groom name, "和", bride name, then "的大婚日"; with neither, the layout's
		// title stays.
		if (getIntent().getStringExtra("theme") != null
				&& getIntent().getStringExtra("theme").length() > 0) {
			message_set_title.setText(getIntent().getStringExtra("theme"));
		} else if (getIntent().getStringExtra("groomName") != null
				&& getIntent().getStringExtra("groomName").length() > 0
				&& getIntent().getStringExtra("brideName") != null
				&& getIntent().getStringExtra("brideName").length() > 0) {
			message_set_title.setText(getIntent().getStringExtra("groomName")
					.concat("和")
					.concat(getIntent().getStringExtra("brideName")
							.concat("的大婚日")));
		}

		bg = (ImageView) findViewById(R.id.bg);
		// A background URI needs more than one character. A file already under
		// BACKGROUND_PICTURE_PATH with the URL's file name is decoded directly; otherwise
		// ImageLoader downloads it into that directory and sets it on arrival.
		if (getIntent().getStringExtra("bgURI") != null
				&& getIntent().getStringExtra("bgURI").length() > 1) {
			ImageLoaderHolder holder_img = new ImageLoaderHolder();
			String fileName = FileUtil
					.getFileFullNameByUrl(getIntent().getStringExtra("bgURI"));
			File file = new File(Setting.BACKGROUND_PICTURE_PATH, fileName);
			if (BitmapTool.doesExisted(file)) {
				Bitmap bitmap = BitmapTool.safeDecodeBimtapFile(file.getPath(),
						null);
				bg.setImageBitmap(bitmap);
			} else {
				holder_img.setImageUrl(getIntent().getStringExtra("bgURI"));
				holder_img.setImageName(fileName);
				holder_img.setImageView(bg);
				mImageLoader.loadImage(holder_img, Setting.BACKGROUND_PICTURE_PATH,
						new ImageLoader.OnLoadListener() {
							@Override
							public void onLoad(ImageView imageView, Bitmap bitmap) {
								if (bitmap != null) {
									imageView.setImageBitmap(bitmap);
								}
							}
						});
			}

		}

		expression_image = (ImageView) findViewById(R.id.expression_image);
		photo_image = (ImageView) findViewById(R.id.photo_image);
		input_text = (EditText) findViewById(R.id.input_text);
		input_button = (Button) findViewById(R.id.input_button);

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.ListViewMessage);
		listview = (ListView) findViewById(R.id.message_list);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		adapter = new CustListAdpte(this, weddingMessageList);
		listview.setAdapter(adapter);
		expressionGridView = (GridView) findViewById(R.id.expressionGridView);
		RelativeLayout.LayoutParams paramsGridView = (RelativeLayout.LayoutParams) expressionGridView
				.getLayoutParams();
		// The expression grid is half the screen width plus 45 pixels tall; a 720-pixel-wide
		// screen gives 405.
		int w = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		paramsGridView.height = w / 2 + 45;
		expressionGridView.setLayoutParams(paramsGridView);
		expressionAdapter = new ExpressionAdapter(this);
		expressionGridView.setAdapter(expressionAdapter);

	}

	/**
	 * Restores the draft that the back button stored in mApplication.mAppContent: photo first,
	 * then expression, then text. Each part is restored only when its stored string is non-empty.
	 */
	public void initInput() {
		if (mApplication.mAppContent.getInputPhotoPath() != null
				&& mApplication.mAppContent.getInputPhotoPath().length() > 0) {
			photoPath = mApplication.mAppContent.getInputPhotoPath();
			Log.e("photoPath", photoPath);
			Log.e("mApplication.mAppContent.getInputPhotoPath()",
					mApplication.mAppContent.getInputPhotoPath());
			// The thumbnail name is the part of the file name after the "_19louSmall_" marker. For
			// "…/123_19louSmall_123.jpg" it is "123.jpg", the same name dealPic gave the
			// thumbnail, so the saved path must contain the marker.
			String[] pathArry = photoPath.split("/");
			int number = pathArry.length - 1;
			String[] pathArrys = pathArry[number].split("_19louSmall_");
			String imageRealName = pathArrys[1];
			// The thumbnail is written again at JPEG quality 90 rather than trusted to still
			// exist.
			Bitmap bm = BitmapTool.relizeBitmap(photoPath);
			File smallPic = new File(Setting.SMALL_PICTURE_TEMP.concat("/")
					.concat(imageRealName));
			FileOutputStream out;
			try {
				out = new FileOutputStream(smallPic);
				bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				smallPath = smallPic.getPath();
				// When the thumbnail file exists it is shown; otherwise a scaled copy of the large
				// photo is shown.
				if (smallPic.exists()) {
					photo_image.setImageBitmap(BitmapFactory.decodeFile(smallPic
							.getPath()));// 加载图片
					photo_image.setBackgroundDrawable(null);
				} else {
					photo_image.setImageBitmap(BitmapTool
							.loadScaleBitmap(photoPath));
					photo_image.setBackgroundDrawable(null);
				}
				isPhoto = true;
				input_button.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				// A draft photo that can't be shown again is dropped.
				photoPath = "";
			}

		}
		// expressionString only ever holds a code from expressionArray or an empty string, so
		// indexOf finds the code and gives the index of its drawable.
		if (mApplication.mAppContent.getInputExpression() != null
				&& mApplication.mAppContent.getInputExpression().length() > 0) {
			isExpression = true;
			expressionString = mApplication.mAppContent.getInputExpression();
			expression_image.setImageResource(expressionId[Arrays.asList(expressionArray).indexOf(expressionString)]);
			expression_image.setBackgroundDrawable(null);
		}
		if (mApplication.mAppContent.getInputText() != null
				&& mApplication.mAppContent.getInputText().length() > 0) {
			input_text.setText(mApplication.mAppContent.getInputText());
		}

	}

	public void setAction() {
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored draft is cleared first and written again only when text, expression
				// or photo is non-empty, so leaving with an empty input erases an older draft. The
				// hardware back key in onKeyDown skips this step and leaves the stored draft as it
				// was.
				mApplication.mAppContent.setInputText("");
				mApplication.mAppContent.setInputPhotoPath("");
				mApplication.mAppContent.setInputExpression("");
				if ( ! "".equals(input_text.getText().toString().trim()) ||  ! "".equals(expressionString) || ! "".equals(photoPath) ) {
					mApplication.mAppContent.setInputText(input_text.getText().toString().trim());
					mApplication.mAppContent.setInputExpression(expressionString);
					mApplication.mAppContent.setInputPhotoPath(photoPath);
				}
				finish();
				overridePendingTransition(R.anim.gesture_alpha_in,
						R.anim.gesture_right_out);
			}
		});
		photo_image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// StatService.onEvent records a statistics event for the tap.
				StatService.onEvent(MessageActivity.this, "图片icon",
						"pass", 1);
				// With a photo already in the draft, ChoosePhotoActivity gets both paths and
				// reports back under RESULTPHOTO. Without one, the camera or gallery dialog opens.
				if (isPhoto) {
					Intent intent = new Intent(MessageActivity.this,
							ChoosePhotoActivity.class);
					intent.putExtra("smallPath", smallPath);
					intent.putExtra("photoPath", photoPath);
					startActivityForResult(intent, RESULTPHOTO);
				} else {
					showUpImg();
				}
			}
		});
		input_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The send button is shown only while the input has focus; dispatchTouchEvent
				// keeps focus when a draft exists so the button stays visible.
				if (hasFocus) {
					input_button.setVisibility(View.VISIBLE);
				} else {
					input_button.setVisibility(View.GONE);
				}
			}
		});

		expression_image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(MessageActivity.this, "表情icon",
						"pass", 1);
				expressionGridView.setVisibility(View.VISIBLE);
				// Redrawing the grid lets ExpressionAdapter mark the currently chosen code.
				expressionAdapter.notifyDataSetChanged();
			}
		});

		input_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// count is the number of characters inserted by this edit, not the length of the
				// text. Any deletion therefore has count 0, and the style is then chosen from the
				// photo and expression flags alone.
				if (count > 0) {
					input_button.setTextColor(Color.WHITE);
					input_button
							.setBackgroundResource(R.drawable.sendcan_btn_selector);
				} else {
					if (isExpression || isPhoto) {
						input_button.setTextColor(Color.WHITE);
						input_button
								.setBackgroundResource(R.drawable.sendcan_btn_selector);
					} else {
						input_button.setTextColor(getResources().getColor(
								R.color.cannot_click_color));
						input_button
								.setBackgroundResource(R.drawable.send_btn_selector);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		input_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sending needs at least one of non-blank text, an expression or a photo.
				if (input_text.getText().toString().trim().length() > 0
						|| isExpression || isPhoto) {

					Date nowDate = new Date(System.currentTimeMillis());
					// createdAt is built as month, "月", day, "日", then hours:minutes:seconds with
					// no zero padding, such as "3月5日9:7:2". It is both the shown time and the key
					// that ties the local entry to its table row, so it separates messages only
					// down to the second.
					String createdAt = String
							.valueOf(
									String.valueOf(nowDate.getMonth() + 1)
											.concat("月")
											.concat(String.valueOf(nowDate
													.getDate()))
											.concat("日")
											.concat(String.valueOf(nowDate
													.getHours()))
											.concat(":")
											.concat(String.valueOf(nowDate
													.getMinutes())).concat(":")
											.concat(String.valueOf(nowDate
													.getSeconds())));
					// The task copies the draft values in its constructor. onPreExecute then adds
					// the local entry and clears the draft before any network work starts.
					new SendMessageListTask(input_text.getText().toString()
							.trim(), expressionString, photoPath, false, createdAt)
							.execute(1);
					// Clears the first-message flag that show() reads for the guide overlay.
					mApplication.mAppContent.setFirstMessage(false);
				}

			}
		});

		listview.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Only failed local messages (isSend -1) offer deletion. Confirming removes the
				// table row by createdAt, the adapter entry at that position and the first entry
				// of sendweddingMessageList with the same createdAt.
				if (position >= 0) {
					if (weddingMessageList.get(position).getIsSend() == -1) {
						new AlertDialog.Builder(MessageActivity.this)
								.setCancelable(true)
								.setTitle(R.string.app_name)
								.setMessage("是否删除这条信息？")
								.setPositiveButton(
										R.string.dialog_confirm,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												String deletetime = weddingMessageList
														.get(position)
														.getCreatedAt();
												deleteDB(deletetime);
												weddingMessageList
														.remove(position);
												for (int i = 0; i < sendweddingMessageList
														.size(); i++) {
													if (sendweddingMessageList
															.get(i)
															.getCreatedAt()
															.equals(deletetime)) {
														sendweddingMessageList
																.remove(i);
														break;
													}
												}

												adapter.notifyDataSetChanged();
											}
										})
								.setNegativeButton(
										R.string.dialog_cancel,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).show();
					}

				}

				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}

	/**
	 * Active style (white text, sendcan selector) when there is non-blank text, an expression or a
	 * photo; otherwise the disabled colour and the send selector.
	 */
	private void setSendBtnBg() {
		if (input_text.getText().toString().trim().length() > 0 || isExpression
				|| isPhoto) {
			input_button.setTextColor(Color.WHITE);
			input_button.setBackgroundResource(R.drawable.sendcan_btn_selector);
		} else {
			input_button.setTextColor(getResources().getColor(
					R.color.cannot_click_color));
			input_button.setBackgroundResource(R.drawable.send_btn_selector);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A touch that starts above the top of the input field closes the expression grid and the
		// keyboard. Focus is cleared only when the draft is empty, since losing focus hides the
		// send button. The event is always passed on to super.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			Rect rect = new Rect();
			input_text.getGlobalVisibleRect(rect);
			if (ev.getY() < rect.top) {
				if (isExpression || isPhoto
						|| input_text.getText().length() != 0) {

				} else {
					input_text.clearFocus();
				}

				expressionGridView.setVisibility(View.GONE);
				setSendBtnBg();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(input_text.getWindowToken(), 0);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Finishes with the same exit animation as the back button but does not store the draft.
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.gesture_alpha_in,
					R.anim.gesture_right_out);
			return true;
		case KeyEvent.KEYCODE_SEARCH:
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A daemon Timer runs the task first after 5000 ms and then every 5000 ms on its own thread.
	 * Each run starts a count request only when isOnline reports an available network.
	 */
	private void startTimer() {
		timer = new Timer(true);
		task = new TimerTask() {
			public void run() {
				if (isOnline()) {
					new GetWeddingCountTask().execute();
				}
			}
		};
		timer.schedule(task, 5000, 5000);
	}

	/**
	 * A cancelled Timer cannot be scheduled again, so both references are cleared and onRestart
	 * builds new ones through startTimer.
	 */
	private void stopTimer() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
		if (this.task != null) {
			this.task.cancel();
			this.task = null;
		}
	}

	/**
	 * Returns true only when an active network exists and reports itself available; the result is
	 * logged either way.
	 */
	private boolean isOnline() {
		boolean isOnLine = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				Log.e("网络状态", "连接");
				isOnLine = true;
			} else {
				Log.e("网络状态", "断网");
			}
		} else {
			Log.e("网络状态", "断网");
		}
		return isOnLine;
	}

	@Override
	protected void onRestart() {
		// onStop stops polling and onRestart starts it again. onCreate starts the first timer
		// itself, since onRestart is not called on a first launch.
		startTimer();
		super.onRestart();
	}

	@Override
	protected void onStop() {
		stopTimer();
		super.onStop();
	}

	/**
	 * 获取服务器留言总数
	 */
	private class GetWeddingCountTask extends
			AsyncTask<Integer, Void, String> {
		@Override
		protected String doInBackground(Integer... params) {
			// Asks the server for the wedding's message total and returns it, or null when there
			// is no response. When it differs from totalnum, a footer-style load with -1 follows.
			// totalnum changes only when a list load succeeds, so each tick before then can start
			// another load.
			GetWeddingMessageCountRequestData getWeddingMessageCount = new GetWeddingMessageCountRequestData();
			getWeddingMessageCount.setWid(wid);
			ApiAccessor jsonAccessor = new ApiAccessor(MessageActivity.this);

			GetWeddingMessageCountResponseData getWeddingMessageCountResponseData = (GetWeddingMessageCountResponseData) jsonAccessor
					.execute(getWeddingMessageCount);
			String total = null;
			if (getWeddingMessageCountResponseData != null) {
				total = getWeddingMessageCountResponseData.getTotalnum();
			}
			return total;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null && !totalnum.equals(result)) {
				new GetMessageListTask(false).execute(-1);
			}
		}
	}

	/**
	 * 头部下拉后的回调函数
	 * 
	 * @see com.elrimex.marry.view.PullToRefreshView.OnHeaderRefreshListener#onHeaderRefresh(com.elrimex.marry.view.PullToRefreshView)
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The first pull makes a full load with -1. After that, the start floor is the first shown
		// message's floor minus 10, clamped to 1: a first floor of 25 gives 15, so floors 15 to 24
		// are tried in the local table. Only when all ten are there is the page served without the
		// network.
		if (isFrist) {
			new GetMessageListTask(true).execute(-1);
		} else {
			if (weddingMessageList.size() > 0) {
				int num = (int) weddingMessageList.get(0).getFloorNum() - 10;
				if (num < 1) {
					num = 1;
				}
				int resultNum = selMessageInfoTableForFloornum(num, wid);
				if (resultNum == 10) {
					getweddingMessageList.clear();
					if (getOldweddingMessageList != null
							&& getOldweddingMessageList.size() > 0
							&& getMessageListForDb != null
							&& getMessageListForDb.size() > 0) {
						// Cached rows are kept up to the one whose id equals the first shown
						// message's id, so the overlap is dropped. With a first shown floor of 5
						// and cached floors 1 to 10, only floors 1 to 4 are put in front.
						List<GetWeddingMessageResponseData.WeddingMessageList> mList = new ArrayList<GetWeddingMessageResponseData.WeddingMessageList>();
						for (int i = 0; i < getMessageListForDb.size(); i++) {
							if (getMessageListForDb.get(i).getId() == getOldweddingMessageList
									.get(0).getId()) {
								break;
							} else {
								mList.add(getMessageListForDb.get(i));
							}
						}
						getMessageListForDb.clear();
						getMessageListForDb.addAll(mList);
						getweddingMessageList.addAll(getMessageListForDb);
					} else {
						getweddingMessageList.addAll(getMessageListForDb);
					}
					// The shown server messages follow the prepended rows, and the result becomes
					// the new getOldweddingMessageList.
					getweddingMessageList.addAll(getOldweddingMessageList);
					getOldweddingMessageList.clear();
					getOldweddingMessageList.addAll(getweddingMessageList);
					weddingMessageList.clear();
					weddingMessageList.addAll(getweddingMessageList);
					if (sendweddingMessageList != null
							&& sendweddingMessageList.size() > 0) {
						weddingMessageList.addAll(sendweddingMessageList);
					}
					adapter.notifyDataSetChanged();
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String ly_time = sdf.format(new Date());
					pullToRefreshView.onHeaderRefreshComplete("更新于:" + ly_time);
				} else {
					// With any floor of the range missing locally, the server is asked for the
					// page starting at that floor.
					new GetMessageListTask(true).execute(num);
				}
			} else {
				// An empty list gets the full load instead, since there is no first floor to count
				// back from.
				new GetMessageListTask(true).execute(-1);
			}
		}
	}

	/**
	 * 底部上拉后的回调函数
	 * 
	 * @see com.elrimex.marry.view.PullToRefreshView.OnFooterRefreshListener#onFooterRefresh(com.elrimex.marry.view.PullToRefreshView)
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The latest page is requested; GetMessageListTask(false) keeps only its messages newer
		// than the last shown one.
		new GetMessageListTask(false).execute(-1);
	}

	/**
	 * Fetches one page and merges it with the shown server messages. headerOrFooter true puts the
	 * new messages in front, false adds them at the end. The merge is built in the shared list
	 * fields on the worker thread, and weddingMessageList itself changes only in onPostExecute.
	 */
	private class GetMessageListTask extends
			AsyncTask<Integer, Void, Integer> {

		private boolean headerOrFooter;

		public GetMessageListTask(boolean headerOrFooter) {
			this.headerOrFooter = headerOrFooter;
		}

		@Override
		protected Integer doInBackground(Integer... params) {

			GetWeddingMessageRequestData getWeddingMessageRequestData = new GetWeddingMessageRequestData();
			getWeddingMessageRequestData.setWid(wid);
			// -1 is passed by the first load and by footer loads, and a start floor by header
			// loads.
			getWeddingMessageRequestData.setNum(params[0]);
			ApiAccessor accessor = new ApiAccessor(MessageActivity.this);

			GetWeddingMessageResponseData getWeddingMessageResponseData = (GetWeddingMessageResponseData) accessor
					.execute(getWeddingMessageRequestData);

			Integer mInteger = null;
			if (getWeddingMessageResponseData != null
					&& getWeddingMessageResponseData.getReturnList() != null) {

				getweddingMessageList.clear();
				mGetweddingMessageList = getWeddingMessageResponseData
						.getReturnList();
				if (headerOrFooter) {
					// Header merge: fetched messages are kept until the first shown message's id
					// is met, then the shown ones follow. With shown ids from 40 and fetched ids
					// 31 to 40, ids 31 to 39 go in front.
					if (getOldweddingMessageList != null
							&& getOldweddingMessageList.size() > 0
							&& mGetweddingMessageList.size() > 0) {
						List<GetWeddingMessageResponseData.WeddingMessageList> mList = new ArrayList<GetWeddingMessageResponseData.WeddingMessageList>();
						for (int i = 0; i < mGetweddingMessageList.size(); i++) {
							if (mGetweddingMessageList.get(i).getId() == getOldweddingMessageList
									.get(0).getId()) {
								break;
							} else {
								mList.add(mGetweddingMessageList.get(i));
							}
						}
						mGetweddingMessageList.clear();
						mGetweddingMessageList.addAll(mList);
						getweddingMessageList.addAll(mGetweddingMessageList);
					} else {
						getweddingMessageList.addAll(mGetweddingMessageList);
					}
					getweddingMessageList.addAll(getOldweddingMessageList);
				} else {
					// Footer merge: the shown messages come first. The page is walked from its end
					// back to the last shown message's id, and the messages collected on the way
					// are reversed back into page order. With the last shown id 50 and fetched ids
					// 45 to 55, ids 51 to 55 are appended; if id 50 is absent, the whole page is.
					getweddingMessageList.addAll(getOldweddingMessageList);

					int size = getOldweddingMessageList.size();
					if (size > 0) {
						List<GetWeddingMessageResponseData.WeddingMessageList> mList = new ArrayList<GetWeddingMessageResponseData.WeddingMessageList>();
						for (int i = mGetweddingMessageList.size() - 1; i >= 0; i--) {
							if (mGetweddingMessageList.get(i).getId() == getOldweddingMessageList
									.get(size - 1).getId()) {
								break;
							} else {
								mList.add(mGetweddingMessageList.get(i));
							}
						}
						mGetweddingMessageList.clear();
						if (mList.size() > 0) {
							for (int i = mList.size() - 1; i >= 0; i--) {
								mGetweddingMessageList.add(mList.get(i));
							}
							getweddingMessageList.addAll(mGetweddingMessageList);
						} else {
							 Log.e("已经没有最新的数据了", "已经没有最新的数据了");
						}
					} else {
						getweddingMessageList.addAll(mGetweddingMessageList);
					}
				}
				// After the merge, getOldweddingMessageList holds every server message in display
				// order. onPostExecute rebuilds the adapter list on the UI thread as those messages
				// followed by the locally composed ones still in sendweddingMessageList.
				getOldweddingMessageList.clear();
				getOldweddingMessageList.addAll(getweddingMessageList);
				// theme is stored here, and the total is kept as a string for GetWeddingCountTask
				// to compare.
				theme = getWeddingMessageResponseData.getTheme();
				totalnum = String.valueOf(getWeddingMessageResponseData
						.getTotalnum());
				// The page size is returned. Any non-null value, including 0, counts as success;
				// null means no response or no list.
				mInteger = getWeddingMessageResponseData.getReturnList().size();

			}
			return mInteger;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The adapter list is rebuilt as the merged server messages followed by the local
			// ones.
			if (result != null) {
				weddingMessageList.clear();
				weddingMessageList.addAll(getweddingMessageList);
				if (sendweddingMessageList != null
						&& sendweddingMessageList.size() > 0) {
					weddingMessageList.addAll(sendweddingMessageList);
				}
				// On the first successful load, failed sends stored in the local table (issend -1)
				// are read into sendweddingMessageList and the list is appended to
				// weddingMessageList.
				if (isFrist) {
					if (selMessageInfoTable("-1", wid) > 0) {
						weddingMessageList.addAll(sendweddingMessageList);
					}
				}
				isFrist = false;
				adapter.notifyDataSetChanged();
				// Only the trimmed page is written to the local table, and messageListInsertDB
				// skips floors already stored.
				if (mGetweddingMessageList != null
						&& mGetweddingMessageList.size() > 0) {
					messageListInsertDB(mGetweddingMessageList, wid);
				}

			} else {
				// When the very first header load gets nothing, the list is filled from the local
				// table instead.
				if (headerOrFooter && isFrist) {
					fristloading();
					isFrist = false;

				}
			}
			// A header load ends with a refresh label showing the current time; a footer load
			// moves the list to its last item and closes the footer.
			if (headerOrFooter) {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String ly_time = sdf.format(new Date());
				pullToRefreshView.onHeaderRefreshComplete("更新于:" + ly_time);
			} else {
				pullToRefreshView.setPosition(listview, adapter.getCount());
				pullToRefreshView.onFooterRefreshComplete();
			}
		}
	}

	/**
	 * Sends one message, uploading its photo first when there is one. Success or failure is
	 * written into the matching sendweddingMessageList entry by createdAt. isSendAgain marks a
	 * resend of an existing failed entry, so no new entry is added, and update is that entry's
	 * createdAt key.
	 */
	private class SendMessageListTask extends
			AsyncTask<Integer, Void, Integer> {
		private String Sendmessage = "";
		private String Sendexpression = "";
		private String UpPhotoPath = "";
		private String update = "";
		private boolean isSendAgain = false;
		private File upFile = null;

		public SendMessageListTask(String Sendmessage, String Sendexpression,
				String UpPhotoPath, boolean isSendAgain, String update) {
			this.Sendmessage = Sendmessage;
			this.Sendexpression = Sendexpression;
			this.UpPhotoPath = UpPhotoPath;
			this.isSendAgain = isSendAgain;
			this.update = update;
		}

		@Override
		protected void onPreExecute() {
			if (!isSendAgain) {
				addSendInfoTOList(update);
			}
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// getOnline refreshes connected before the decision below; "none" marks the message
			// failed without any request.
			getOnline();
			if ( ! connected.equals("none") ) {
				if ( ! "".equals(UpPhotoPath)) {
					// The photo to upload is looked up by exact path in the reply temp directory
					// under sdPath and the package name. Arrays.sort orders the listing by path,
					// and only a file with an image extension is accepted.
					String IMAGE_TEMP_PATH = sdPath + getPackageName()
							+ "/tmp" + "/reply";
					File f = new File(IMAGE_TEMP_PATH);
					File[] files = f.listFiles();
					Arrays.sort(files);
					for (int i = 0; i < files.length; i++) {
						File file = files[i];
						if ((UpPhotoPath.equals(file.getPath()))
								&& (getImageFile(file.getPath()))) {
							upFile = file;
						}
					}
					ApiAccessor jsonAccessor = new ApiAccessor(
							MessageActivity.this);
					// On 2G or 3G the file is recompressed in place before upload; on wifi it is
					// sent as is.
					if (connected.equals("3G") || connected.equals("2G")) {
						imageZoom(upFile.getPath());
					}
					// The upload's return list becomes the photo URL of the send request, so the
					// message is sent only after the upload has returned one.
					UploadImageRequestData uploadRequestData = new UploadImageRequestData();
					uploadRequestData.setFile(upFile);
					UploadImageResponseData responseData = (UploadImageResponseData) jsonAccessor
							.execute(uploadRequestData);
					// A failed upload marks the message failed, as a failed send does.
					if (responseData != null && responseData.getReturnList() != null) {
						SendWeddingMessageRequestData sendWeddingMessageRequestData = new SendWeddingMessageRequestData();
						sendWeddingMessageRequestData.setWid(wid);
						if ( ! "".equals(Sendmessage)) {
							sendWeddingMessageRequestData.setMessage(Sendmessage);
						}
						if ( ! "".equals(Sendexpression)) {
							sendWeddingMessageRequestData.setSmileCode(Sendexpression);
						}
						Log.e("Sendmessage------------", Sendmessage);
						Log.e("Sendexpression------------",Sendexpression);
						sendWeddingMessageRequestData.setPhotoUrl(responseData
								.getReturnList());
						ApiAccessor accessor = new ApiAccessor(
								MessageActivity.this);

						SendWeddingMessageResponseData sendWeddingMessageResponseData = (SendWeddingMessageResponseData) accessor
								.execute(sendWeddingMessageRequestData);
						// A response code of 1 is the only success; anything else, or no response,
						// marks the entry failed.
						if (sendWeddingMessageResponseData != null
								&& sendWeddingMessageResponseData.getCode() == 1) {
							for (int i = 0; i < sendweddingMessageList.size(); i++) {
								if (sendweddingMessageList.get(i)
										.getCreatedAt().equals(update)) {
									sendweddingMessageList.get(i).setIsSend(1);
								}
							}
							return 1;
						} else {
							for (int i = 0; i < sendweddingMessageList.size(); i++) {
								if (sendweddingMessageList.get(i)
										.getCreatedAt().equals(update)) {
									sendweddingMessageList.get(i)
											.setIsSend(-1);
								}
							}

							return null;
						}

					} else {
						for (int i = 0; i < sendweddingMessageList.size(); i++) {
							if (sendweddingMessageList.get(i).getCreatedAt().equals(update)) {
								sendweddingMessageList.get(i).setIsSend(-1);
							}
						}
						return null;
					}

				} else {
					SendWeddingMessageRequestData sendWeddingMessageRequestData = new SendWeddingMessageRequestData();
					sendWeddingMessageRequestData.setWid(wid);
					if ( ! "".equals(Sendmessage)) {
						sendWeddingMessageRequestData.setMessage(Sendmessage);
					}
					if ( ! "".equals(Sendexpression)) {
						sendWeddingMessageRequestData.setSmileCode(Sendexpression);
					}
					Log.e("Sendmessage--111111----------", Sendmessage);
					Log.e("Sendexpression----11111111--------",Sendexpression);
					ApiAccessor accessor = new ApiAccessor(MessageActivity.this);

					SendWeddingMessageResponseData sendWeddingMessageResponseData = (SendWeddingMessageResponseData) accessor
							.execute(sendWeddingMessageRequestData);
					if (sendWeddingMessageResponseData != null
							&& sendWeddingMessageResponseData.getCode() == 1) {

						for (int i = 0; i < sendweddingMessageList.size(); i++) {

							if (sendweddingMessageList.get(i).getCreatedAt()
									.equals(update)) {
								sendweddingMessageList.get(i).setIsSend(1);
								// After a successful resend, the entry's createdAt is replaced
								// with the current time as month, day, hours and minutes, without
								// seconds. onPostExecute still deletes the table row by the old
								// key kept in update.
								if (isSendAgain) {
									Date nowDate = new Date(
											System.currentTimeMillis());
									String createdAt = String.valueOf(
		                                     							String.valueOf(nowDate.getMonth() + 1)
                                     									 .concat("月")
                                     									 .concat(String.valueOf(nowDate.getDate()))
                                     									 .concat("日")
		                                     							 .concat(String.valueOf(nowDate.getHours()))
		                                     							 .concat(":")
                                     									 .concat(String.valueOf(nowDate.getMinutes())));
									sendweddingMessageList.get(i).setCreatedAt(createdAt);
								}
							}
						}

						return 1;
					} else {
						for (int i = 0; i < sendweddingMessageList.size(); i++) {
							if (sendweddingMessageList.get(i).getCreatedAt()
									.equals(update)) {
								sendweddingMessageList.get(i).setIsSend(-1);
							}
						}
						return null;
					}

				}
			} else {
				// With no network the entry is marked failed and null is returned, so
				// onPostExecute marks its row as failed too.
				for (int i = 0; i < sendweddingMessageList.size(); i++) {
					if (sendweddingMessageList.get(i).getCreatedAt().equals(update)) {
						sendweddingMessageList.get(i).setIsSend(-1);
					}
				}
				return null;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The list is redrawn in both cases so the entry's send state shows.
			adapter.notifyDataSetChanged();
			if (result != null) {
				// On success the uploaded temp file is removed, the entry's row is deleted, and
				// the first entry marked sent is removed from sendweddingMessageList.
				if (upFile != null) {
					Log.e("111111111111111", "delete");
					upFile.delete();
				}
				deleteDB(update);
				UpPhotoPath = "";
				Sendmessage = "";
				Sendexpression = "";
				for (int i = 0; i < sendweddingMessageList.size(); i++) {
					if (sendweddingMessageList.get(i).getIsSend() == 1) {
						sendweddingMessageList.remove(i);
						break;
					}
				}

			} else {

				// On failure the row keeps the message and is marked -1, so fristloading and the
				// first list load show it again as failed.
				UpPhotoPath = "";
				Sendmessage = "";
				Sendexpression = "";

				updataDB(update);

			}
		}
	}

	// 返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only result code 1 from ChoosePhotoActivity is handled. A non-empty photoPath replaces
		// the draft photo; an empty one removes it and restores the camera icon.
		if (requestCode == RESULTPHOTO) {
			if (resultCode == 1) {
				if (data.getStringExtra("photoPath") != null
						&& data.getStringExtra("photoPath").length() > 0) {
					photoPath = data.getStringExtra("photoPath");
					smallPath = data.getStringExtra("smallPath");
					isPhoto = true;
					File temFile = new File(smallPath);
					// The thumbnail is shown when it exists; otherwise a scaled copy of the large
					// photo is.
					if (temFile.exists()) {
						photo_image.setImageBitmap(BitmapFactory
								.decodeFile(temFile.getPath()));// 显示图片
						photo_image.setBackgroundDrawable(null);
					} else {
						Bitmap bm = BitmapTool.loadScaleBitmap(photoPath);
						photo_image.setImageBitmap(bm);
						photo_image.setBackgroundDrawable(null);
					}
				} else {
					photoPath = "";
					smallPath = "";
					isPhoto = false;
					photo_image.setImageBitmap(null);
					photo_image
							.setBackgroundDrawable(getResources()
									.getDrawable(
											R.drawable.input_takingphoto_selector));
				}
				setSendBtnBg();

			}
		}

		// Any result other than RESULT_CANCELED is handled. The photo taken is at picFile,
		// which was set when the camera was started.
		if (requestCode == PHOTOHRAPH && resultCode != RESULT_CANCELED) {// 拍照
			ExifInterface exif = null;// 获取图片的方向值
			try {
				// The EXIF orientation values 6, 3 and 8 mean the image must be turned 90, 180 or
				// 270 degrees; any other value, or no EXIF data, means 0.
				exif = new ExifInterface(picFile.getPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (exif != null) {
				if ("6".equalsIgnoreCase(exif
						.getAttribute(ExifInterface.TAG_ORIENTATION))) {
					dealPic(picFile.getPath(), "90");
				} else if ("3".equalsIgnoreCase(exif
						.getAttribute(ExifInterface.TAG_ORIENTATION))) {
					dealPic(picFile.getPath(), "180");
				} else if ("8".equalsIgnoreCase(exif
						.getAttribute(ExifInterface.TAG_ORIENTATION))) {
					dealPic(picFile.getPath(), "270");
				} else {
					dealPic(picFile.getPath(), "0");
				}
			} else {
				dealPic(picFile.getPath(), "0");
			}
			setSendBtnBg();
		}

		// A gallery pick is first copied into the reply temp directory under a time-based name so
		// dealPic can rewrite and delete it without touching the original. A URI path naming an
		// existing file is copied directly; otherwise the file path is read from the MediaStore
		// DATA column.
		if (requestCode == PHOTOZOOM && resultCode != RESULT_CANCELED) {
			Date d = new Date();
			// This local picFile is a different variable from the field that holds the camera's
			// output file.
			long longtime = d.getTime();
			File picFile = new File(Setting.REPLY_PICTURE_TEMP,
					String.valueOf(longtime).concat(".jpg"));
			Log.e("相册路径存储", picFile.getPath());
			Uri uri = data.getData();
			if (uri != null) {
				File file = new File(uri.getPath());
				if (file.exists()) {
					FileUtil.copyFile(file, picFile);
				} else {
					String[] proj = { MediaStore.Images.Media.DATA };
					@SuppressWarnings("deprecation")
					Cursor cursor = managedQuery(uri, proj, null, null,
							null);
					if (cursor != null) {
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						String path = cursor.getString(column_index);
						if (path != null) {
							File org = new File(path);
							FileUtil.copyFile(org, picFile);
						}
					}
				}
				// Same orientation handling as for the camera photo, applied to the copy.
				ExifInterface exif = null;// 获取图片的方向值
				try {
					exif = new ExifInterface(picFile.getPath());
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (exif != null) {
					if ("6".equalsIgnoreCase(exif
							.getAttribute(ExifInterface.TAG_ORIENTATION))) {
						dealPic(picFile.getPath(), "90");
					} else if ("3".equalsIgnoreCase(exif
							.getAttribute(ExifInterface.TAG_ORIENTATION))) {
						dealPic(picFile.getPath(), "180");
					} else if ("8".equalsIgnoreCase(exif
							.getAttribute(ExifInterface.TAG_ORIENTATION))) {
						dealPic(picFile.getPath(), "270");
					} else {
						dealPic(picFile.getPath(), "0");
					}
				} else {
					dealPic(picFile.getPath(), "0");
				}
			}
			setSendBtnBg();
		}

	}

	private void dealPic(String filePath, String orientation) {
		// Decodes the photo downsampled, scales and turns it with handleHeight, and writes a large
		// file and a thumbnail that share one timestamp. It then makes them the draft photo.
		int angle = 0;
		if (orientation != null && !"".equals(orientation)) {
			angle = Integer.parseInt(orientation);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // Just get image size
		BitmapFactory.decodeFile(filePath, options);
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// For 90 or 270 degrees width and height swap after turning, so a landscape source is
		// bounded by 780 on its width, which becomes the height. At 0 degrees with a 3000x4000
		// source, inSampleSize is floor(4000/780) = 5.
		if (angle == 90 || angle == 270) {
			// 横屏
			if (options.outWidth > options.outHeight) {
				if (options.outWidth >= 780) {
					options.inSampleSize = (int) Math
							.floor(((double) options.outWidth) / 780);
				}
			} else {
				if (options.outHeight >= 640) {
					options.inSampleSize = (int) Math
							.floor(((double) options.outHeight) / 640);
				}
			}
		} else {
			// 竖屏
			if (options.outHeight > options.outWidth) {
				if (options.outHeight >= 780) {
					options.inSampleSize = (int) Math
							.floor(((double) options.outHeight) / 780);
				}
			} else {
				if (options.outWidth >= 640) {
					options.inSampleSize = (int) Math
							.floor(((double) options.outWidth) / 640);
				}
			}
		}

		int inSampleSize = options.inSampleSize;
		Bitmap bim = BitmapFactory.decodeFile(filePath, options);
		// A file that can't be decoded leaves the draft as it was.
		if (bim == null) {
			return;
		}
		bim = handleHeight(bim, angle);
		// One timestamp names both files: "<t>_19louSmall_<t>.jpg" for the large one and "<t>.jpg"
		// for the thumbnail. initInput and getView find the thumbnail by the part after the
		// marker.
		Date d = new Date();
		long longtime = d.getTime();
		File file2 = new File(Setting.REPLY_PICTURE_TEMP,
				String.valueOf(longtime).concat("_19louSmall_")
						.concat(String.valueOf(longtime)).concat(".jpg"));
		FileOutputStream out;
		try {
			out = new FileOutputStream(file2);
			if (inSampleSize == 1) {
				bim.compress(Bitmap.CompressFormat.JPEG, 100, out);// 压缩图片
			} else {
				bim.compress(Bitmap.CompressFormat.JPEG, 100, out);// 压缩图片
			}
			out.close();
			// Once the large copy is written, the camera's file or the gallery copy is deleted.
			File oirFile = new File(filePath);
			oirFile.delete();

		} catch (Exception e) {
		}
		// The thumbnail is made from the large file just written, not from the camera original,
		// which has already been deleted.
		Bitmap bm = BitmapTool.relizeBitmap(Setting.REPLY_PICTURE_TEMP
				.concat("/").concat(String.valueOf(longtime))
				.concat("_19louSmall_").concat(String.valueOf(longtime))
				.concat(".jpg"));
		File smallPic = new File(Setting.SMALL_PICTURE_TEMP.concat("/")
				.concat(String.valueOf(longtime)).concat(".jpg"));
		FileOutputStream outs;
		try {
			outs = new FileOutputStream(smallPic);
			if (inSampleSize == 1) {
				bm.compress(Bitmap.CompressFormat.JPEG, 100, outs);
			} else {
				bm.compress(Bitmap.CompressFormat.JPEG, 90, outs);
			}
			outs.close();
			// photoPath, smallPath and isPhoto are set only after the thumbnail write completes;
			// if a write throws, the draft photo is left as it was.
			photoPath = Setting.REPLY_PICTURE_TEMP.concat("/")
					.concat(String.valueOf(longtime)).concat("_19louSmall_")
					.concat(String.valueOf(longtime)).concat(".jpg");
			smallPath = smallPic.getPath();
			if (smallPic.exists()) {
				photo_image.setImageBitmap(BitmapFactory.decodeFile(smallPic
						.getPath()));// 加载图片
				photo_image.setBackgroundDrawable(null);
			} else {
				photo_image.setImageBitmap(BitmapTool
						.loadScaleBitmap(photoPath));
				photo_image.setBackgroundDrawable(null);
			}
			isPhoto = true;
			input_button.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
	}

	/**
	 * Scales a bitmap so that its longer side fits the bound, and rotates it by the angle. In the
	 * 90 and 270 branch, a landscape image is bounded at 780 and a portrait one at 640. In the other
	 * branch, a portrait image is bounded at 780 tall and a landscape one at 640 wide. For a
	 * square image both tests pass and the second scale wins. For example, at angle 90 an image of
	 * 1000x800 is scaled by 0.78 and comes out 624 wide and 780 tall.
	 */
	private Bitmap handleHeight(Bitmap bim, int angle) {
		// scale starts at 0, but it is only used inside the branches where at least one bound test
		// passed and set it.
		float scale = 0;
		int height = bim.getHeight();
		int width = bim.getWidth();
		Bitmap post_image;
		if (angle == 90 || angle == 270) {

			if (width >= height && width > 780 || height >= width
					&& height > 640) {
				Matrix matrix = new Matrix();
				if (width >= height && width > 780) {
					scale = (float) 780 / width;
				}
				if (height >= width && height > 640) {
					scale = (float) 640 / height;
				}
				matrix.setRotate(angle);
				matrix.postScale(scale, scale);
				// Rotation and scale are applied in one createBitmap call over the whole source.
				post_image = Bitmap.createBitmap(bim, 0, 0, width, height,
						matrix, false);
				height = post_image.getHeight();
				width = post_image.getWidth();
			} else {
				Matrix matrix = new Matrix();
				matrix.setRotate(angle);
				post_image = Bitmap.createBitmap(bim, 0, 0, width, height,
						matrix, false);
			}
		} else {

			if (height >= width && height > 780 || width >= height
					&& width > 640) {

				Matrix matrix = new Matrix();
				if (height >= width && height > 780) {
					scale = (float) 780 / height;
				}
				if (width >= height && width > 640) {
					scale = (float) 640 / width;
				}
				matrix.setRotate(angle);
				matrix.postScale(scale, scale);
				post_image = Bitmap.createBitmap(bim, 0, 0, width, height,
						matrix, false);
				height = post_image.getHeight();
				width = post_image.getWidth();

			} else {
				Matrix matrix = new Matrix();
				matrix.setRotate(angle);
				post_image = Bitmap.createBitmap(bim, 0, 0, width, height,
						matrix, false);
			}
		}
		return post_image;
	}

	public void addSendInfoTOList(String time) {
		// Builds the local entry from the current draft: floor -1, isMe 1 so it uses the sent
		// layout, isSend 0 and the user's id. It adds the entry to sendweddingMessageList, the
		// local table and the adapter list, then clears every draft field and icon. It runs in
		// onPreExecute, after the task has copied the draft, and scrolls to the end.
		GetWeddingMessageResponseData getWeddingMessage = new GetWeddingMessageResponseData();
		GetWeddingMessageResponseData.WeddingMessageList oneMessage = getWeddingMessage.new WeddingMessageList();
		oneMessage.setAvatar("");
		oneMessage.setCreatedAt(time);
		oneMessage.setFloorNum(-1);
		oneMessage.setIsMe(1);
		oneMessage.setMessage(input_text.getText().toString().trim());
		oneMessage.setPhotoUrl(photoPath);
		oneMessage.setSmile(expressionString);
		oneMessage.setWid(wid);
		oneMessage.setIsSend(0);
		oneMessage.setUid(mApplication.mAppContent.getUserId());
		oneMessage.setLocationUrl("");

		sendweddingMessageList.add(oneMessage);

		insertDB(oneMessage);
		weddingMessageList.add(oneMessage);
		input_text.setText("");
		input_text.clearFocus();
		expressionGridView.setVisibility(View.GONE);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(input_text.getWindowToken(), 0);
		expressionString = "";
		photoPath = "";
		smallPath = "";
		isPhoto = false;
		photo_image.setImageBitmap(null);
		photo_image
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.input_takingphoto_selector));
		isExpression = false;
		expression_image.setImageBitmap(null);
		expression_image.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.input_expression_selector));
		setSendBtnBg();
		input_button.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
		listview.setSelection(adapter.getCount());
	}
	
	/**
	 * List adapter for the wall. getCount and getItem read the activity's weddingMessageList
	 * field.
	 */
	public class CustListAdpte extends BaseAdapter {

		private static final int REPLY = 0;
		private static final int POST = 1;
		private static final int TOTAL_TYPE_COUNT = 2;

		public CustListAdpte(Context context,
				List<GetWeddingMessageResponseData.WeddingMessageList> weddingMessageList) {

		}

		@Override
		public int getCount() {
			return weddingMessageList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * isMe is the view type: 0 uses the received layout and 1 the sent one, the two types that
		 * getViewTypeCount reports.
		 */
		@Override
		public int getItemViewType(int position) {
			return weddingMessageList.get(position).getIsMe();
		}

		@Override
		public int getViewTypeCount() {
			return TOTAL_TYPE_COUNT;
		}

		@Override
		public Object getItem(int position) {
			return weddingMessageList.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled view always comes from the same view type, so its tag holds a ViewHolder
			// whose fields for that type are filled.
			int viewType = getItemViewType(position);
			ViewHolder viewHolder = null;
			final GetWeddingMessageResponseData.WeddingMessageList entity = (GetWeddingMessageResponseData.WeddingMessageList) getItem(position);

			if (convertView == null) {
				viewHolder = new ViewHolder();
				switch (viewType) {
				case REPLY:
					convertView = getLayoutInflater().inflate(
							R.layout.message_layout_receive_item, null);
					viewHolder.receive_avatar = (ImageView) convertView
							.findViewById(R.id.receive_avatar);
					viewHolder.receive_content_text = (TextView) convertView
							.findViewById(R.id.receive_content_text);
					viewHolder.receive_content_gif = (RelativeLayout) convertView
							.findViewById(R.id.receive_content_gif);
					viewHolder.receive_content_img = (ImageView) convertView
							.findViewById(R.id.receive_content_img);
					viewHolder.receive_content_time = (TextView) convertView
							.findViewById(R.id.receive_content_time);
					viewHolder.receive_name = (TextView) convertView
							.findViewById(R.id.receive_name);
					convertView.setTag(viewHolder);
					break;
				case POST:
					convertView = getLayoutInflater().inflate(
							R.layout.message_layout_post_item, null);
					viewHolder.post_avatar = (ImageView) convertView
							.findViewById(R.id.post_avatar);
					viewHolder.post_content_text = (TextView) convertView
							.findViewById(R.id.post_content_text);
					viewHolder.post_content_gif = (RelativeLayout) convertView
							.findViewById(R.id.post_content_gif);
					viewHolder.post_content_img = (ImageView) convertView
							.findViewById(R.id.post_content_img);
					viewHolder.post_content_time = (TextView) convertView
							.findViewById(R.id.post_content_time);
					viewHolder.post_name = (TextView) convertView
							.findViewById(R.id.post_name);
					viewHolder.is_send_img = (ImageView) convertView
							.findViewById(R.id.is_send_img);
					convertView.setTag(viewHolder);
					break;
				default:
					break;
				}
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			switch (viewType) {
			case REPLY:
				viewHolder.receive_avatar.setTag(position);
				// The avatar is loaded asynchronously and drawn with rounded corners, with the
				// bitmap width as the radius.
				if (entity.getAvatar() != null
						&& entity.getAvatar().length() > 0) {
					ImageLoaderHolder holder_avatar = new ImageLoaderHolder();
					String fileName = FileUtil.getFileFullNameByUrl(entity
							.getAvatar());
					holder_avatar.setImageUrl(entity.getAvatar());
					holder_avatar.setImageName(fileName);
					holder_avatar.setImageView(viewHolder.receive_avatar);
					holder_avatar.setPosition(position);
					mImageLoader.loadImage(holder_avatar,
							new ImageLoader.OnLoadListener() {

								@Override
								public void onLoad(ImageView imageView,
										Bitmap bitmap) {

									if (bitmap != null) {
										imageView.setImageBitmap(ImageUtil
												.roundCorner(bitmap,
														bitmap.getWidth()));
									}
								}
							});
				}
				if (entity.getMessage() != null
						&& entity.getMessage().length() > 0) {
					viewHolder.receive_content_text.setVisibility(View.VISIBLE);
					viewHolder.receive_content_text
							.setText(entity.getMessage());
					// Tapping the text opens the message's location URL in MessageWebviewActivity,
					// only when one is set.
					viewHolder.receive_content_text
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (entity.getLocationUrl() != null
											&& entity.getLocationUrl().length() > 0) {
										Intent intent = new Intent(
												MessageActivity.this,
												MessageWebviewActivity.class);
										intent.putExtra("WebUrl",
												entity.getLocationUrl());
										startActivity(intent);
									}
								}
							});
					
				} else {
					viewHolder.receive_content_text.setVisibility(View.GONE);
				}

				viewHolder.receive_content_gif.setTag(position);
				// Old WebViews are removed on every bind so a recycled row never shows the
				// previous row's expression. A new WebView loads the asset page matching the
				// code's index; a code outside the seven leaves it empty.
				viewHolder.receive_content_gif.removeAllViews();
				if (entity.getSmile() != null && entity.getSmile().length() > 0) {
					WebView webView = new WebView(getApplicationContext());
					webView.setBackgroundColor(Color.TRANSPARENT);
					viewHolder.receive_content_gif.addView(webView);
					Log.e("entity.getSmile()", entity.getSmile());
					viewHolder.receive_content_gif.setVisibility(View.VISIBLE);
					viewHolder.receive_content_gif.setBackgroundColor(Color.TRANSPARENT);
					if (entity.getSmile().equals(expressionArray[0])) {
						webView.loadUrl("file:///android_asset/html_tianmixingfu.html");
					} else if (entity.getSmile().equals(expressionArray[1])) {
						webView.loadUrl("file:///android_asset/html_xianhuazhufu.html");
					} else if (entity.getSmile().equals(expressionArray[2])) {
						webView.loadUrl("file:///android_asset/html_xinhunkuaile.html");
					} else if (entity.getSmile().equals(expressionArray[3])) {
						webView.loadUrl("file:///android_asset/html_xinrenqinqin.html");
					} else if (entity.getSmile().equals(expressionArray[4])) {
						webView.loadUrl("file:///android_asset/html_yongjietongxin.html");
					} else if (entity.getSmile().equals(expressionArray[5])) {
						webView.loadUrl("file:///android_asset/html_zaoshengguizi.html");
					} else if (entity.getSmile().equals(expressionArray[6])) {
						webView.loadUrl("file:///android_asset/html_zhujiuganbei.html");
					}

				} else {
					viewHolder.receive_content_gif.setVisibility(View.GONE);
				}

				if (entity.getPhotoUrl() != null
						&& entity.getPhotoUrl().length() > 0) {
					viewHolder.receive_content_img.setVisibility(View.VISIBLE);
					ImageLoaderHolder holder_img = new ImageLoaderHolder();
					viewHolder.receive_content_img.setTag(position);

					// On wifi the URL's "m120x120" is replaced by "m640x", and the cache name is
					// prefixed with "middle" so the two sizes are cached apart.
					if (isWifiStart) {
						holder_img.setImageUrl(entity.getPhotoUrl().replace(
								"m120x120", "m640x"));
						holder_img.setImageName("middle"
								+ FileUtil.getFileFullNameByUrl(entity
										.getPhotoUrl()));
					} else {
						holder_img.setImageUrl(entity.getPhotoUrl());
						holder_img.setImageName(FileUtil
								.getFileFullNameByUrl(entity.getPhotoUrl()));
					}
					holder_img.setImageView(viewHolder.receive_content_img);
					holder_img.setPosition(position);
					viewHolder.receive_content_img
							.setBackgroundColor(getResources().getColor(
									R.color.color_imgbackground));
					mImageLoader.loadImage(holder_img,
							new ImageLoader.OnLoadListener() {
								@Override
								public void onLoad(ImageView imageView,
										Bitmap bitmap) {

									if (bitmap != null) {
										imageView.setImageBitmap(bitmap);
										imageView
												.setBackgroundColor(Color.TRANSPARENT);
									} else {
										imageView
												.setBackgroundColor(getResources()
														.getColor(
																R.color.color_imgbackground));
									}
									imageView.setAdjustViewBounds(false);
									imageView
											.setScaleType(ScaleType.FIT_XY);
									if (bitmap != null) {
										// Once loaded, the view is sized from the bitmap by
										// getParams.
										imageView.setLayoutParams(getParams(
												imageView, bitmap.getWidth(),
												bitmap.getHeight()));
									}
								}
							});
				} else {
					viewHolder.receive_content_img.setVisibility(View.GONE);
				}
				// Tapping a photo opens ImageActivity with the photo URL.
				viewHolder.receive_content_img
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (entity.getPhotoUrl() != null
										&& entity.getPhotoUrl().length() > 0) {
									Intent picIntent = new Intent(
											MessageActivity.this,
											ImageActivity.class);
									picIntent.putExtra("imgUrL",
											entity.getPhotoUrl());
									startActivity(picIntent);
								}
							}
						});
				viewHolder.receive_content_time.setText(entity.getCreatedAt());
				viewHolder.receive_name.setText(entity.getUserName());
				break;
			case POST:

				viewHolder.post_avatar.setTag(position);
				if (entity.getAvatar() != null && entity.getAvatar().length() > 0) {
					ImageLoaderHolder holder_avatar = new ImageLoaderHolder();
					String fileName = FileUtil.getFileFullNameByUrl(entity.getAvatar());
					holder_avatar.setImageUrl(entity.getAvatar());
					holder_avatar.setImageName(fileName);
					holder_avatar.setImageView(viewHolder.post_avatar);
					holder_avatar.setPosition(position);
					mImageLoader.loadImage(holder_avatar,
							new ImageLoader.OnLoadListener() {

								@Override
								public void onLoad(ImageView imageView,
										Bitmap bitmap) {

									if (bitmap != null) {
										imageView.setImageBitmap(ImageUtil
												.roundCorner(bitmap,
														bitmap.getWidth()));
									}
								}
							});
				}
				if (entity.getMessage() != null && entity.getMessage().length() > 0) {
					viewHolder.post_content_text.setVisibility(View.VISIBLE);
					viewHolder.post_content_text.setText(entity.getMessage());
					viewHolder.post_content_text
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (entity.getLocationUrl() != null
											&& entity.getLocationUrl().length() > 0) {
										Intent intent = new Intent(
												MessageActivity.this,
												MessageWebviewActivity.class);
										intent.putExtra("WebUrl",
												entity.getLocationUrl());
										startActivity(intent);
									}
								}
							});
				} else {
					viewHolder.post_content_text.setVisibility(View.GONE);
				}

				viewHolder.post_content_gif.setTag(position);
				viewHolder.post_content_gif.removeAllViews();
				if (entity.getSmile() != null && entity.getSmile().length() > 0) {
					WebView webView = new WebView(getApplicationContext());
					webView.setBackgroundColor(Color.TRANSPARENT);
					viewHolder.post_content_gif.addView(webView);
					Log.e("entity.getSmile()", entity.getSmile());
					viewHolder.post_content_gif.setVisibility(View.VISIBLE);
					viewHolder.post_content_gif.setBackgroundColor(Color.TRANSPARENT);
					if (entity.getSmile().equals(expressionArray[0])) {
						webView.loadUrl("file:///android_asset/html_tianmixingfu.html");
					} else if (entity.getSmile().equals(expressionArray[1])) {
						webView.loadUrl("file:///android_asset/html_xianhuazhufu.html");
					} else if (entity.getSmile().equals(expressionArray[2])) {
						webView.loadUrl("file:///android_asset/html_xinhunkuaile.html");
					} else if (entity.getSmile().equals(expressionArray[3])) {
						webView.loadUrl("file:///android_asset/html_xinrenqinqin.html");
					} else if (entity.getSmile().equals(expressionArray[4])) {
						webView.loadUrl("file:///android_asset/html_yongjietongxin.html");
					} else if (entity.getSmile().equals(expressionArray[5])) {
						webView.loadUrl("file:///android_asset/html_zaoshengguizi.html");
					} else if (entity.getSmile().equals(expressionArray[6])) {
						webView.loadUrl("file:///android_asset/html_zhujiuganbei.html");
					}

				} else {
					viewHolder.post_content_gif.setVisibility(View.GONE);
				}

				if (entity.getPhotoUrl() != null && entity.getPhotoUrl().length() > 0) {
					viewHolder.post_content_img.setVisibility(View.VISIBLE);
					viewHolder.post_content_img.setTag(position);
					// A photo path that starts with sdPath and contains the marker after its first
					// character belongs to an unsent message. Its thumbnail is read from
					// SMALL_PICTURE_TEMP instead of going through ImageLoader, so
					// "…/123_19louSmall_123.jpg" shows "123.jpg".
					if (entity.getPhotoUrl().startsWith(sdPath)
							&& entity.getPhotoUrl().lastIndexOf("_19louSmall_") > 0) {
						String[] pathArry = entity.getPhotoUrl().split("/");
						int number = pathArry.length - 1;
						String imageName = pathArry[number];
						String[] pathArrys = imageName.split("_19louSmall_");
						String imageRealName = pathArrys[1];
						Bitmap bm = BitmapFactory.decodeFile(Setting.SMALL_PICTURE_TEMP
								.concat("/").concat(imageRealName));
						viewHolder.post_content_img.setImageBitmap(bm);
					} else {
						ImageLoaderHolder holder_img = new ImageLoaderHolder();
						if(isWifiStart){
							holder_img.setImageUrl(entity.getPhotoUrl().replace("m120x120",
									"m640x"));
							holder_img.setImageName("middle"
									+ FileUtil.getFileFullNameByUrl(entity.getPhotoUrl()));
						}else{
							holder_img.setImageUrl(entity.getPhotoUrl());
							holder_img.setImageName(FileUtil.getFileFullNameByUrl(entity.getPhotoUrl()));
						}
						holder_img.setImageView(viewHolder.post_content_img);
						holder_img.setPosition(position);
						viewHolder.post_content_img.setBackgroundColor(getResources()
								.getColor(R.color.color_imgbackground));
						mImageLoader.loadImage(holder_img,
								new ImageLoader.OnLoadListener() {
									@Override
									public void onLoad(ImageView imageView,
											Bitmap bitmap) {

										if (bitmap != null) {
											imageView.setImageBitmap(bitmap);
											imageView
													.setBackgroundColor(Color.TRANSPARENT);
										} else {
											imageView
													.setBackgroundColor(getResources()
															.getColor(
																	R.color.color_imgbackground));
										}
										imageView.setAdjustViewBounds(false);
										imageView
												.setScaleType(ScaleType.FIT_XY);
										if (bitmap != null) {
											imageView.setLayoutParams(getParams(
													imageView, bitmap.getWidth(),
													bitmap.getHeight()));
										}
									}
								});
					}
				} else {
					viewHolder.post_content_img.setVisibility(View.GONE);
				}
				viewHolder.post_content_img
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (entity.getPhotoUrl() != null
										&& entity.getPhotoUrl().length() > 0) {
									Intent picIntent = new Intent(
											MessageActivity.this,
											ImageActivity.class);
									picIntent.putExtra("imgUrL",
											entity.getPhotoUrl());
									startActivity(picIntent);
								}
							}
						});
				viewHolder.post_content_time.setText(entity.getCreatedAt());
				viewHolder.post_name.setText(entity.getUserName());
				// isSend 2 marks a server message read from the table, so it has no status icon.
				// -1 shows the failure icon, and 0 and 1 keep the view visible with no background.
				if (entity.getIsSend() == 2) {
					viewHolder.is_send_img.setVisibility(View.GONE);
				} else {
					viewHolder.is_send_img.setVisibility(View.VISIBLE);
					if (entity.getIsSend() == -1) {
						viewHolder.is_send_img
								.setBackgroundResource(R.drawable.send_fail);
					} else if (entity.getIsSend() == 0) {
						viewHolder.is_send_img.setBackgroundDrawable(null);
					} else if (entity.getIsSend() == 1) {
						viewHolder.is_send_img.setBackgroundDrawable(null);
					}
				}
				final ViewHolder holder = viewHolder;
				OnClickListener sendclick = new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only a failed message offers a resend. It sends the entity's own text,
						// expression and photo with isSendAgain true and its createdAt as the key,
						// and it clears the failure icon at once.
						if (entity.getIsSend() == -1) {
							StatService.onEvent(MessageActivity.this, "重新发送icon",
									"pass", 1);
							new AlertDialog.Builder(MessageActivity.this)
									.setCancelable(true)
									.setTitle(R.string.app_name)
									.setMessage("重新发送，和朋友分享此刻")
									.setPositiveButton(
											"重发",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													holder.is_send_img
															.setBackgroundDrawable(null);
													new SendMessageListTask(entity
															.getMessage(),
															entity.getSmile(),
															entity.getPhotoUrl(),true,
															entity.getCreatedAt())
															.execute(1);
												}
											}).setNegativeButton(
											R.string.dialog_cancel,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											}).show();
						}

					}
				};
				viewHolder.is_send_img.setOnClickListener(sendclick);
				break;
			}
			return convertView;
		}

		class ViewHolder {
			public ImageView post_avatar;
			public TextView post_content_text;
			public RelativeLayout post_content_gif;
			public ImageView post_content_img;
			public TextView post_name;
			public TextView post_content_time;
			public ImageView receive_avatar;
			public TextView receive_content_text;
			public RelativeLayout receive_content_gif;
			public ImageView receive_content_img;
			public TextView receive_name;
			public TextView receive_content_time;
			public ImageView is_send_img;
		}

	}

	// 显示照片选择框

	private void showUpImg() {
		// Bottom dialog with three choices: camera, gallery or cancel. The camera writes to
		// picFile, a time-named file in the reply temp directory, which onSaveInstanceState keeps
		// in case the screen is recreated. The gallery pick asks for any image type.
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(true);
		View view = getLayoutInflater().inflate(
				R.layout.share_dialog_upavatar, null);
		((TextView) view.findViewById(R.id.upimg_title)).setText("照片选择");
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		View bt = dialog.findViewById(R.id.button1);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Date d = new Date();
				long longtime = d.getTime();
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				picFile = new File(Setting.REPLY_PICTURE_TEMP,
						String.valueOf(longtime).concat(".jpg"));
				mImageCaptureUri = Uri.fromFile(picFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
				startActivityForResult(intent, PHOTOHRAPH);
				dialog.dismiss();
			}
		});
		View xj = dialog.findViewById(R.id.button2);
		xj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK, null);
				i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						IMAGE_UNSPECIFIED);
				startActivityForResult(i, PHOTOZOOM);
				dialog.dismiss();
			}
		});
		View qx = dialog.findViewById(R.id.button3);
		qx.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * 压缩图片
	 * 
	 * @param path
	 */
	private void imageZoom(String path) {
		// Recompresses the file in place from a full-size decode. On 2G a file over 50 KB is
		// written again at quality 30, and on 3G a file over 100 KB at quality 80, so a 120 KB
		// file on 2G is rewritten and the same file on 3G is not. Other states leave the file
		// unchanged.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // 获取尺寸
		BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		Bitmap bim = BitmapFactory.decodeFile(path, options);
		File file2 = new File(path);
		FileOutputStream out;
		if (connected.equals("2G")) {
			if (file2.length() > 50 * 1024) {
				file2.delete();
				try {
					out = new FileOutputStream(file2);
					bim.compress(Bitmap.CompressFormat.JPEG, 30, out);
					out.close();
				} catch (Exception e) {
				}
			}
		} else if (connected.equals("3G")) {
			if (file2.length() > 100 * 1024) {
				file2.delete();
				try {
					out = new FileOutputStream(file2);
					bim.compress(Bitmap.CompressFormat.JPEG, 80, out);
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 
	 * 网络状态
	 */
	private void getOnline() {
		// A connected or connecting mobile network is checked before wifi, so it sets "2G" even
		// when wifi is also up. An available network that is neither mobile nor wifi sets "3G",
		// and no available network sets "none". A missing connectivity service leaves connected
		// unchanged.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		Log.e("网络类型-------------", String.valueOf(tm.getNetworkType()) + "-----"
				+ tm.getNetworkOperatorName());
		if (connectivityManager != null) {
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				NetworkInfo networkinfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				State mobileState = null;
				if (networkinfo != null) {
					mobileState = networkinfo.getState();
				}
				NetworkInfo wifiinfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				State wifiState = null;
				if (wifiinfo != null) {
					wifiState = wifiinfo.getState();
				}
				if (mobileState != null
						&& (mobileState.equals(State.CONNECTED) || mobileState
								.equals(State.CONNECTING))) {
					connected = "2G";
				} else if (wifiState != null && (wifiState.equals(State.CONNECTED)
						|| wifiState.equals(State.CONNECTING))) {
					connected = "wifi";
				} else {
					connected = "3G";
				}
			} else {
				connected = "none";
			}
		}
		Log.e("连接----------------------", String.valueOf(connected));
		if (connected.equals("2G") || connected.equals("3G")) {

			// For 2G or 3G the telephony network type refines the label: CDMA, GPRS and EDGE give
			// "2G", and the UMTS, EVDO and HSPA types give "3G". Any other type keeps the earlier
			// label, so a mobile network not listed here stays "2G".
			if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_CDMA
					|| tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_GPRS
					|| tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_EDGE) {
				connected = "2G";
			} else if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS
					|| tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_0
					|| tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_A
					|| tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_B
					|| tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPA
					|| tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPAP
					|| tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA
					|| tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSUPA) {
				connected = "3G";
			}

		}
		Log.e("连接----------------------", String.valueOf(connected));
	}

	/**
	 * 判断是否是图片
	 */
	private boolean getImageFile(String fName) {
		// The extension is the text after the last dot, lower-cased, so "a.JPG" passes. A name
		// without a dot is compared whole.
		boolean re;

		/* 取得扩展名 */
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
				.toLowerCase();

		/* 按扩展名判断是否为图片 */
		if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp")) {
			re = true;
		} else {
			re = false;
		}

		return re;
	}

	private void insertDB(GetWeddingMessageResponseData.WeddingMessageList oneMessage) {
		// Every field is stored as a string, and numbers go through String.valueOf; the select
		// methods parse them back. The helper is opened and closed around the single insert.
		messageinfotableEntity entity = new messageinfotableEntity();
		entity.setAvatar(oneMessage.getAvatar());
		entity.setCreatedat(oneMessage.getCreatedAt());
		entity.setFloornum(String.valueOf(oneMessage.getFloorNum()));
		entity.setId(String.valueOf(oneMessage.getId()));
		entity.setIsme(String.valueOf(oneMessage.getIsMe()));
		entity.setIssend(String.valueOf(oneMessage.getIsSend()));
		entity.setMessage(oneMessage.getMessage());
		entity.setPhotourl(oneMessage.getPhotoUrl());
		entity.setSmile(oneMessage.getSmile());
		entity.setUsername(oneMessage.getUserName());
		entity.setWid(String.valueOf(oneMessage.getWid()));
		entity.setUid(String.valueOf(oneMessage.getUid()));
		entity.setLocationurl(oneMessage.getLocationUrl());

		mApplication.mDatabaseHelper.open(true);
		mApplication.mDatabaseHelper.insert(entity);
		mApplication.mDatabaseHelper.close();

	}

	/**
	 * Deletes by createdAt alone, so a row of any wedding with the same time string is deleted
	 * too.
	 */
	private void deleteDB(String createdat) {
		mApplication.mDatabaseHelper.open(true);
		mApplication.mDatabaseHelper.delete(
				"MESSAGE_INFO_TABLE",
				"createdat = ? ", new String[] { createdat });
		mApplication.mDatabaseHelper.close();

	}

	/**
	 * Deletes this wedding's cached server rows, the ones stored with issend 2.
	 */
	private void deleteDBAll(String wid) {
		mApplication.mDatabaseHelper.open(true);
		mApplication.mDatabaseHelper.delete(
				"MESSAGE_INFO_TABLE",
				"issend = ? AND wid= ?", new String[] { "2", wid });
		mApplication.mDatabaseHelper.close();

	}

	/**
	 * Marks the row with this createdAt as failed (-1).
	 */
	private void updataDB(String createdat) {
		ContentValues values = new ContentValues();
		values.put("issend", "-1");
		mApplication.mDatabaseHelper.open(true);
		mApplication.mDatabaseHelper.update(
				"MESSAGE_INFO_TABLE", values,
				"createdat = ? ", new String[] { createdat });
		mApplication.mDatabaseHelper.close();
	}

	/**
	 * Reads this wedding's rows with the given issend and appends them without clearing first. For
	 * "2" they go to getweddingMessageList, and for any other value to sendweddingMessageList.
	 * Returns the row count, 0 when there are none.
	 */
	private int selMessageInfoTable(String issend, long wid) {
		mApplication.mDatabaseHelper.open(false);
		List<messageinfotableEntity> boardInfo = (List<messageinfotableEntity>) mApplication.mDatabaseHelper
				.select(R.string.select_message, new String[] { issend,
						String.valueOf(wid) });
		mApplication.mDatabaseHelper.close();
		if (boardInfo.size() > 0) {
			for (int i = 0; i < boardInfo.size(); i++) {
				GetWeddingMessageResponseData getWeddingMessage = new GetWeddingMessageResponseData();
				GetWeddingMessageResponseData.WeddingMessageList oneweddingMessage = getWeddingMessage.new WeddingMessageList();
				oneweddingMessage.setAvatar(boardInfo.get(i).getAvatar());
				oneweddingMessage.setCreatedAt(boardInfo.get(i).getCreatedat());
				oneweddingMessage.setFloorNum(Long.parseLong(boardInfo.get(i)
						.getFloornum()));
				oneweddingMessage.setId(Long.parseLong(boardInfo.get(i).getId()));
				oneweddingMessage.setIsMe(Integer.parseInt(boardInfo.get(i)
						.getIsme()));
				oneweddingMessage.setIsSend(Integer.parseInt(boardInfo.get(i)
						.getIssend()));
				oneweddingMessage.setMessage(boardInfo.get(i).getMessage());
				oneweddingMessage.setPhotoUrl(boardInfo.get(i).getPhotourl());
				oneweddingMessage.setSmile(boardInfo.get(i).getSmile());
				oneweddingMessage
						.setUserName(boardInfo.get(i).getUsername());
				oneweddingMessage.setWid(Long.parseLong(boardInfo.get(i)
						.getWid()));
				oneweddingMessage.setUid(Long.parseLong(boardInfo.get(i)
						.getUid()));
				oneweddingMessage.setLocationUrl(boardInfo.get(i)
						.getLocationurl());
				if (issend.equals("2")) {

					getweddingMessageList.add(oneweddingMessage);
				} else {

					sendweddingMessageList.add(oneweddingMessage);
				}

			}
			return boardInfo.size();
		}
		return 0;
	}

	/**
	 * Runs one query for each of the ten floors from floornum to floornum + 9 and keeps the first
	 * row of each. Returns how many floors were found, so 10 means the whole range is stored;
	 * floornum 15 covers floors 15 to 24.
	 */
	private int selMessageInfoTableForFloornum(int floornum, long wid) {

		mApplication.mDatabaseHelper.open(false);
		getMessageListForDb.clear();
		int count = 0;
		for (int i = floornum; i < floornum + 10; i++) {
			List<messageinfotableEntity> boardInfo = (List<messageinfotableEntity>) mApplication.mDatabaseHelper
					.select(R.string.select_message_withfloornum_info,
							new String[] { String.valueOf(i),
									String.valueOf(wid) });

			if (boardInfo.size() > 0) {
				GetWeddingMessageResponseData getWeddingMessage = new GetWeddingMessageResponseData();
				GetWeddingMessageResponseData.WeddingMessageList oneweddingMessage = getWeddingMessage.new WeddingMessageList();
				oneweddingMessage.setAvatar(boardInfo.get(0).getAvatar());
				oneweddingMessage.setCreatedAt(boardInfo.get(0).getCreatedat());
				oneweddingMessage.setFloorNum(Long.parseLong(boardInfo.get(0)
						.getFloornum()));
				oneweddingMessage
						.setId(Long.parseLong(boardInfo.get(0).getId()));
				oneweddingMessage.setIsMe(Integer.parseInt(boardInfo.get(0)
						.getIsme()));
				oneweddingMessage.setIsSend(Integer.parseInt(boardInfo.get(0)
						.getIssend()));
				oneweddingMessage.setMessage(boardInfo.get(0).getMessage());
				oneweddingMessage.setPhotoUrl(boardInfo.get(0).getPhotourl());
				oneweddingMessage.setSmile(boardInfo.get(0).getSmile());
				oneweddingMessage.setUserName(boardInfo.get(0).getUsername());
				oneweddingMessage.setWid(Long.parseLong(boardInfo.get(0)
						.getWid()));
				oneweddingMessage
						.setUid(Long.parseLong(boardInfo.get(0).getUid()));
				oneweddingMessage.setLocationUrl(boardInfo.get(0)
						.getLocationurl());
				getMessageListForDb.add(oneweddingMessage);
				count++;
			}
		}
		mApplication.mDatabaseHelper.close();
		return count;
	}

	/**
	 * 插入数据库
	 * 
	 * @param mWeddingMessageList
	 */
	private void messageListInsertDB(
			List<GetWeddingMessageResponseData.WeddingMessageList> mWeddingMessageList,
			long wid) {

		// A message is inserted only when no row with its floor exists for this wedding, so a
		// reloaded page adds no duplicates; every row is stored under the wid argument.
		mApplication.mDatabaseHelper.open(true);
		for (int i = 0; i < mWeddingMessageList.size(); i++) {
			// 检查数据库该条记录是否存在
			int count = mApplication.mDatabaseHelper.selectCount(
					R.string.select_message_withfloornum_count, new String[] {
							String.valueOf(mWeddingMessageList.get(i)
									.getFloorNum()), String.valueOf(wid) });
			Log.e("count", "count:" + count);
			if (count == 0) {
				Log.e("countinsert", "insert:");
				messageinfotableEntity entity = new messageinfotableEntity();
				entity.setAvatar(mWeddingMessageList.get(i).getAvatar());
				entity.setCreatedat(mWeddingMessageList.get(i).getCreatedAt());
				entity.setFloornum(String.valueOf(mWeddingMessageList.get(i)
						.getFloorNum()));
				entity.setId(String.valueOf(mWeddingMessageList.get(i).getId()));
				entity.setIsme(String.valueOf(mWeddingMessageList.get(i)
						.getIsMe()));
				entity.setIssend(String.valueOf(mWeddingMessageList.get(i)
						.getIsSend()));
				entity.setMessage(mWeddingMessageList.get(i).getMessage());
				entity.setPhotourl(mWeddingMessageList.get(i).getPhotoUrl());
				entity.setSmile(mWeddingMessageList.get(i).getSmile());
				entity.setUsername(mWeddingMessageList.get(i).getUserName());
				entity.setUid(String.valueOf(mWeddingMessageList.get(i).getUid()));
				entity.setWid(String.valueOf(wid));
				entity.setLocationurl(mWeddingMessageList.get(i).getLocationUrl());
				mApplication.mDatabaseHelper.insert(entity);
			}

		}

		mApplication.mDatabaseHelper.close();
	}

	/**
	 * Grid of the seven expressions. A tap on the chosen one clears it, and a tap on another
	 * selects it and shows the send button; either way the grid closes and setSendBtnBg runs.
	 */
	public class ExpressionAdapter extends BaseAdapter {

		private LayoutInflater lif;

		public ExpressionAdapter(Context c) {
			lif = LayoutInflater.from(c);
		}

		public int getCount() {
			return 7;
		}

		public Integer getItem(int position) {
			return expressionId[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = lif.inflate(
						R.layout.input_expression_gridview_item, null);
			}
			// A cell is set up only when the grid's child count equals its position. Its height is
			// (screen width − 2 × left margin − 5 × top margin) / 4 of the grid's params, so 720
			// with margins of 10 gives 162.
			if (parent.getChildCount() == position) {
				ImageView imgView = (ImageView) convertView
						.findViewById(R.id.expression_img);
				int w = getWindow().getWindowManager().getDefaultDisplay()
						.getWidth();
				RelativeLayout.LayoutParams params01 = (RelativeLayout.LayoutParams) imgView
						.getLayoutParams();
				RelativeLayout.LayoutParams paramsGridView = (RelativeLayout.LayoutParams) expressionGridView
						.getLayoutParams();
				params01.height = ((w - paramsGridView.leftMargin * 2 - paramsGridView.topMargin * 5) / 4);
				imgView.setTag(position);
				imgView.setLayoutParams(params01);
				imgView.setImageResource(getItem(position));
				if (expressionString.equals(expressionArray[position])) {
					imgView.setBackgroundResource(R.drawable.expression_choose);
				} else {
					imgView.setBackgroundDrawable(null);
				}
				imgView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (expressionString.equals(expressionArray[position])) {
							expression_image.setImageBitmap(null);
							expression_image
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.input_expression_selector));
							isExpression = false;
							expressionString = "";
							expressionGridView.setVisibility(View.GONE);
						} else {
							BitmapDrawable bd = (BitmapDrawable) getResources()
									.getDrawable(getItem(position));
							expression_image.setImageBitmap(bd.getBitmap());
							expression_image.setBackgroundDrawable(null);
							isExpression = true;
							expressionString = expressionArray[position];
							expressionGridView.setVisibility(View.GONE);
							input_button.setVisibility(View.VISIBLE);
						}
						setSendBtnBg();
					}
				});
			}

			return convertView;
		}
	}

	/**
	 * Fallback when the first load fails: cached server rows (issend 2) become both the shown
	 * server messages and the start of the list, followed by stored failed sends (issend -1).
	 */
	public void fristloading() {
		getweddingMessageList.clear();
		getOldweddingMessageList.clear();
		weddingMessageList.clear();
		if (selMessageInfoTable("2", wid) > 0) {

			getOldweddingMessageList.addAll(getweddingMessageList);
			weddingMessageList.addAll(getweddingMessageList);

		}
		if (selMessageInfoTable("-1", wid) > 0) {
			weddingMessageList.addAll(sendweddingMessageList);
		}
		adapter.notifyDataSetChanged();

	}

	/**
	 * While the first-message flag is set, a full-screen layer with the input guide image is added
	 * to the content root. The image is placed at the bottom, with a margin of 8% of the display
	 * height (102 px for 1280) and 50 px from the left, and a tap anywhere on the layer removes
	 * it.
	 */
	private void show() {
		if(mApplication.mAppContent.isFirstMessage){
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); 
			
			final LayoutParams params = new LayoutParams();
			params.width = LayoutParams.FILL_PARENT;
			params.height = LayoutParams.FILL_PARENT;
			params.gravity = Gravity.CENTER_HORIZONTAL;
			int h = getWindowManager().getDefaultDisplay().getHeight();
			
			final RelativeLayout relativeLayout = new RelativeLayout(this);
			window.addView(relativeLayout, params);
			relativeLayout.setBackgroundResource(R.color.inside_more);
			RelativeLayout.LayoutParams paramsimage = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			paramsimage.bottomMargin = (int) (0.08*h);
			paramsimage.leftMargin = 50;
			paramsimage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

			final ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.guide_input);
			imageView.setScaleType(ScaleType.CENTER_INSIDE);
			imageView.setLayoutParams(paramsimage);
			relativeLayout.addView(imageView);
			relativeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					window.removeView(relativeLayout);
				}
			});
		}
	}
	
	/**
	 * True when the wifi network is connected or connecting; false when it is in any other state
	 * or no wifi info is returned.
	 */
	private boolean isWifi(){
    	ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo == null) {
        	return false;
        }
        State wifiState = wifiInfo.getState();
        if (wifiState.equals(State.CONNECTED)||wifiState.equals(State.CONNECTING)) {
			return true;
		}
		return false;
    }
	
	/**
	 * Stores the screen size in pixels and the pixel values of 10 and 180 dp; getParams uses dp180
	 * as the widest a photo may be shown.
	 */
	private void setMetrics(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		dp10 = DensityUtil.dp2px(this, 10);
		dp180 = DensityUtil.dp2px(this, 180);
	}
	/**
	 * Converts the bitmap size from dp to pixels. If the result is wider than 180 dp (dp180), it
	 * is scaled down to that width, keeping the aspect ratio. For example, at density 2 dp180 is
	 * 360, and a bitmap of 200x150 gives 400x300, which is scaled by 0.9 to 360x270.
	 */
	private RelativeLayout.LayoutParams getParams(View view,int iw ,int ih){
		// The bitmap's pixel size is treated as dp. The result is rounded to the nearest pixel,
		// and the existing layout params are changed and returned.
		int w = DensityUtil.dp2px(this, iw);
		int h = DensityUtil.dp2px(this, ih);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
		if(w>dp180){
			float scale = (float)dp180/(w*1.0f);
			int width = (int)(w*scale+0.5f) ;
			int height = (int)(h*scale+0.5f) ;
			params.width = width ;
			params.height = height ;
		}else{
			params.width = w;
			params.height = h;
		}
		return params;
	}

}
