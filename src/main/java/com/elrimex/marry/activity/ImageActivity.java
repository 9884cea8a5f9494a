/*
 * A full-screen viewer for one picture whose path or URL arrives in the "imgUrL" intent extra. A
 * path under the external storage prefix is decoded and shown at once, and its save button copies
 * it out of the reply temp directory. Any other URL is rewritten to a larger variant, which is
 * shown from the local picture cache if present or else fetched by ImageLoader while a cached
 * small copy fills in. Only after that larger image is shown does setOnsetListener attach saving
 * plus the drag, pinch, long-press and tap handling, all of which share photoUrlMiddle.
 */
package com.elrimex.marry.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.elrimex.marry.R;
import com.elrimex.marry.common.FileUtil;
import com.elrimex.marry.common.ImageScaling;
import com.elrimex.marry.common.ImageUtil;
import com.elrimex.marry.common.Setting;
import com.elrimex.marry.view.ImageLoader;
import com.elrimex.marry.view.ImageLoaderHolder;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class ImageActivity extends Activity {
	private ImageView imageView;
	private ImageView load_img_btn;
	private String photoUrlminimum;
	private String photoUrlMiddle;
	private int screenWidth;
	private int screenHeight;
	private float screenDensity;
	private ProgressBar progressBar;
	private Intent intent;
	private ImageLoader mImageLoader = new ImageLoader(this);
	/**
	 * Used as a prefix test on the incoming path; it changes only when external storage is
	 * mounted, and the trailing dot means only entries whose names start with a dot directly under
	 * the root match.
	 */
	private String sdPath = "/mnt/sdcard/.";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_browse_layout);
		imageView = (ImageView) findViewById(R.id.scaledImage);
		load_img_btn = (ImageView) findViewById(R.id.load_img_btn);
		imageView.setImageResource(R.drawable.default_img);
		load_img_btn.setVisibility(View.INVISIBLE);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		screenDensity = dm.density;
		intent = getIntent();

		// The temp directory is created up front because the local-file branch below copies files
		// out of it.
		File file = new File(Setting.REPLY_PICTURE_TEMP);
		if (!file.exists()) {
			file.mkdirs();
		}
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			if ((new File("/mnt/sdcard")).exists()) {
				sdPath = "/mnt/sdcard/.";
			} else {
				sdPath = "/sdcard/.";
			}

		}
		// The extra must be present, since startsWith on a null string throws
		// NullPointerException.
		photoUrlminimum = intent.getStringExtra("imgUrL");
		if(photoUrlminimum.startsWith(sdPath)) {
			Bitmap bitmap = BitmapFactory.decodeFile(photoUrlminimum);
			imageView.setImageBitmap(bitmap);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
			load_img_btn.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			load_img_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StatService.onEvent(ImageActivity.this, "保存图片icon", "pass", 1);
					// The saved name is the path minus the temp directory prefix, e.g. prefix
					// "/t/" and path "/t/a.jpg" give "a.jpg", so this relies on the path starting
					// with that prefix.
					String tempDirPrefix = Setting.REPLY_PICTURE_TEMP + "/";
					int prefixLength = tempDirPrefix.length();
					File mySrcFile = new File(photoUrlminimum);
					File myDestFile = new File(Setting.PICTURE_SAVE, photoUrlminimum.substring(prefixLength));
					// An existing copy is never overwritten, and a failed copy shows no message.
					if (!myDestFile.exists()) {
						if (FileUtil.copyFile(mySrcFile, myDestFile)) {
							Toast.makeText(ImageActivity.this, R.string.save_success, Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(ImageActivity.this, R.string.existed, Toast.LENGTH_SHORT).show();
					}
				}
			});
			// Returning here skips both the download and setOnsetListener, so local images get no
			// zoom, drag or long-press handling.
			return;
		}
		// Only the first match is replaced, e.g. ".../m120x120/a.jpg" becomes ".../m640x/a.jpg";
		// with no match both URLs are equal.
		photoUrlMiddle = photoUrlminimum.replaceFirst("m120x120", "m640x");
		File srcFile = new File(Setting.PICTURE_PATH, "middle" + ImageUtil.getImageNameByUrl(photoUrlMiddle) + "." + ImageUtil.getImageTypeByUrl(photoUrlMiddle));
		File srcFileMin = new File(Setting.PICTURE_PATH,ImageUtil.getImageNameByUrl(photoUrlminimum)+"."+ ImageUtil.getImageTypeByUrl(photoUrlminimum));
		// A cached larger image is shown straight away with saving and gestures enabled and no
		// network load.
		if (srcFile.exists()) {
			ImageScaling imageScaling = new ImageScaling();
			Bitmap bitmap = imageScaling.matrixImage(srcFile.getPath(), screenWidth,
					screenHeight, screenDensity);
			imageView.setImageBitmap(bitmap);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
			load_img_btn.setVisibility(View.VISIBLE);
			setOnsetListener();
		} else {
			// The bar stays visible until the loader callback hides it.
			progressBar.setVisibility(View.VISIBLE);
			// The cached small image, if any, acts as a placeholder during the download.
			if(srcFileMin.exists()){
				ImageScaling imageScaling = new ImageScaling();
				Bitmap bitmap = imageScaling.matrixImage(srcFileMin.getPath(), screenWidth,
						screenHeight, screenDensity);
				imageView.setImageBitmap(bitmap);
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
			ImageLoaderHolder holder_img2 = new ImageLoaderHolder();
			// The same "middle" file name is what the save button and the long-press dialog later
			// copy from the picture path.
			String fileBigName = "middle" + FileUtil.getFileFullNameByUrl(photoUrlMiddle);
			holder_img2.setImageUrl(photoUrlMiddle);
			holder_img2.setImageName(fileBigName);
			holder_img2.setImageView(imageView);
			mImageLoader.loadImage(holder_img2, new ImageLoader.OnLoadListener() {
				@Override
				public void onLoad(ImageView imageView, Bitmap bitmap) {
					// On a failed load the default image is shown, yet the save button and
					// gestures are still enabled.
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					} else {
						imageView.setImageResource(R.drawable.default_img);
					}
					imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					imageView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							finish();
						}
					});
					load_img_btn.setVisibility(View.VISIBLE);
					setOnsetListener();
					progressBar.setVisibility(View.INVISIBLE);
				}
			});
		}
	}
	// Runs on the timer thread and shows the dialog on the UI thread
	private class LongPressTask extends TimerTask {
		public void run() {
			Log.v("sdfffffffff","dsfsadfsadgfsad1");
			runOnUiThread(new Runnable() {
				public void run() {
					longPress();
				}
			});
		}

	}
	/**
	 * Shows a save dialog whose positive button copies the cached larger image into the save
	 * directory under the same name, skipping the copy when that file already exists.
	 */
	private void longPress() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name);
		builder.setMessage("保存图片");
		builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								File mySrcFile = new File(Setting.PICTURE_PATH, "middle".concat(FileUtil.getFileFullNameByUrl(photoUrlMiddle)));
								File myDestFile = new File(Setting.PICTURE_SAVE,"middle".concat(FileUtil.getFileFullNameByUrl(photoUrlMiddle)));
								if (!myDestFile.exists()) {
									if (FileUtil.copyFile(mySrcFile, myDestFile)) {
										Toast.makeText(ImageActivity.this,R.string.save_success, Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(ImageActivity.this,R.string.existed, Toast.LENGTH_SHORT).show();
								}

							}
						});
		builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
		builder.show();
	}

	/**
	 * Must run only once photoUrlMiddle is set, since both the save button and the long-press
	 * dialog build file names from it.
	 */
	public void setOnsetListener() {
		load_img_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(ImageActivity.this, "保存图片icon", "pass", 1);
				File mySrcFile = new File(Setting.PICTURE_PATH, "middle".concat(FileUtil.getFileFullNameByUrl(photoUrlMiddle)));
				File myDestFile = new File(Setting.PICTURE_SAVE, "middle".concat(FileUtil.getFileFullNameByUrl(photoUrlMiddle)));
				if (!myDestFile.exists()) {
					if (FileUtil.copyFile(mySrcFile, myDestFile)) {
						Toast.makeText(ImageActivity.this, R.string.save_success, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ImageActivity.this, R.string.existed, Toast.LENGTH_SHORT).show();
				}
			}
		});
//		image 可缩放移动
		imageView.setOnTouchListener(new View.OnTouchListener() {
			private PointF start = new PointF();// 按下时手指的位置
			private PointF mid = new PointF();// 两指的中间点的位置
			private float oldDist = 1f;// 两指触碰点间的距离的初值用于与新距离比较
			// Each move rebuilds this from savedMatrix, the snapshot taken when the gesture
			// started, so offsets and scales do not accumulate across events.
			private Matrix matrix = new Matrix();// 用于图片移动缩放响应的矩阵
			private Matrix savedMatrix = new Matrix();
			static final int NONE = 0;// 制定三种动作
			static final int DRAG = 1;
			static final int ZOOM = 2;
			int mode = NONE;
			long startTime; //创建变量用于记录手指触摸屏幕的开始时间
			Timer timer; //定义计时器
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageView view = (ImageView) v;
				view.setScaleType(ImageView.ScaleType.MATRIX);// 为了适应后来的矩阵移动
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						// Starting from the view's current matrix keeps the first drag from
						// jumping away from where CENTER_INSIDE placed the image.
						matrix.set(view.getImageMatrix());
						savedMatrix.set(matrix);
						start.set(event.getX(), event.getY());
						mode = DRAG;
						startTime = System.currentTimeMillis();
						// A fresh timer per press fires the long-press dialog after 500 ms unless
						// a second finger, any move event or the release cancels it first.
						timer = new Timer();
						timer.schedule(new LongPressTask(),500);
						break;
					case MotionEvent.ACTION_POINTER_DOWN:
						timer.cancel();
						oldDist = spacing(event);// 计算两手指间的距离
						// Distances of 10 px or less are ignored so the scale ratio is never taken
						// against a near-zero base.
						if (oldDist > 10f) {
							savedMatrix.set(matrix);
							midPoint(mid, event);// 计算中点
							mode = ZOOM;
						}
						break;
					case MotionEvent.ACTION_POINTER_UP:
						// After one finger lifts, further moves do nothing until a new press
						// starts a drag.
						mode = NONE;
						break;
					case MotionEvent.ACTION_UP:
						timer.cancel();
						// A press released within 150 ms that never became a zoom counts as a tap
						// and closes the viewer with a fade.
						if(mode==DRAG&&(System.currentTimeMillis()-startTime)<150){
						ImageActivity.this.overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_out);
							finish();
						}
						break;
					case MotionEvent.ACTION_MOVE:
						timer.cancel();
						if (mode == DRAG) {
							matrix.set(savedMatrix);
							// E.g. pressed at (100,200) and now at (130,180), the image moves by
							// (30,-20) from the snapshot.
							matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);// 获得移动的目标距离
						} else if (mode == ZOOM) {
							float newDist = spacing(event);
							if (newDist > 10f) {
								matrix.set(savedMatrix);
								// E.g. fingers 100 px apart at the start and 150 px now give scale
								// 1.5 around the starting midpoint.
								float scale = newDist / oldDist;
								matrix.postScale(scale, scale, mid.x, mid.y);// 以mid为中点缩放
							}
						}
						break;
				}
				view.setImageMatrix(matrix);

				// Consuming every event keeps the rest of the gesture coming here, which also
				// means the view's click listener is not reached.
				return true;
			}

			// 计算两点间距
			private float spacing(MotionEvent event) {
				// Uses the first two pointers only, e.g. (0,0) and (30,40) are 50 apart.
				float x = event.getX(0) - event.getX(1);
				float y = event.getY(0) - event.getY(1);
				return FloatMath.sqrt(x * x + y * y);
			}

			// 取两点中点
			private void midPoint(PointF point, MotionEvent event) {
				// E.g. (0,0) and (30,40) give a midpoint of (15,20).
				float x = event.getX(0) + event.getX(1);
				float y = event.getY(0) + event.getY(1);
				point.set(x / 2, y / 2);
			}
		});
	}
	protected void onResume() {
        // Paired with StatService.onPause below so page time is counted between resume and pause.
        StatService.onResume(this);
        super.onResume();
	}
    protected void onPause() {
        StatService.onPause(this);
        super.onPause();
	}
}
