/*
 * Shows a grid of five image buttons that open the editors for the wedding's details, above the
 * current wedding background picture. The background is decoded from a local cached file when one
 * exists and downloaded by ImageLoader otherwise. The first button lets the user take or pick a
 * photo; onActivityResult brings it into picFile, dealPic rotates it by its EXIF orientation,
 * scales it and rewrites it, and UpdateTask uploads it and then sends the new background URL and
 * size to the server. The back button and the Back key both finish with result code 3.
 */
package com.elrimex.marry.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrimex.marry.R;
import com.elrimex.marry.common.BitmapTool;
import com.elrimex.marry.common.FileUtil;
import com.elrimex.marry.common.ImageUtil;
import com.elrimex.marry.common.Setting;
import com.elrimex.marry.network.ApiAccessor;
import com.elrimex.marry.network.data.UpdateWeddingInfoRequestData;
import com.elrimex.marry.network.data.UpdateWeddingInfoResponseData;
import com.elrimex.marry.network.data.UploadImageRequestData;
import com.elrimex.marry.network.data.UploadImageResponseData;
import com.elrimex.marry.view.ImageLoader;
import com.elrimex.marry.view.ImageLoaderHolder;
import com.elrimex.marry.view.OnSingleClickListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ModifyWeddingInfoActivity extends BaseActivity{

	private TextView back;
	private GridView modify_gridView;
	private ModifyAdapter adapter;
	/**
	 * Each entry is one grid cell, and its index is the position the click switch handles, so
	 * reordering the array changes which screen a cell opens.
	 */
	int[] listImage={R.drawable.modify_bg_selector, R.drawable.modify_theme_selector, R.drawable.modify_time_selector, R.drawable.modify_adress_selector, R.drawable.modify_birdegroom_selector};
	/**
	 * Read once in onCreate; picking a background only works when it equals MEDIA_MOUNTED, so
	 * storage mounted later while on this screen is not noticed.
	 */
	private String status = "";
	private Dialog dialog;
	/**
	 * Target path shared by the camera intent, the gallery copy and dealPic; set in showUpImg and
	 * restored from saved state after recreation.
	 */
	private File picFile;
	private ImageView modify_bg;
	private ImageLoader mImageLoader = new ImageLoader(ModifyWeddingInfoActivity.this);
	
	/**
	 * The processed picture, kept so onPostExecute can show it only after the server has accepted
	 * the update.
	 */
	BitmapDrawable bitmapDrawable;
	
	/** The screen may be recreated while the camera is open; picFile names the file it writes. */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("picFile", picFile);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before anything else so that a camera result arriving after recreation still
		// finds the path it wrote to.
		if (savedInstanceState != null) {
			picFile = (File) savedInstanceState.getSerializable("picFile");
		}
		setContentView(R.layout.modifyweddinginfo_layout);
		status = Environment.getExternalStorageState();
		findViewById();
		initView();
		setOnClickListener();
	}
	
	/**
	 * find View
	 */
	public void findViewById(){
		back = (TextView)findViewById(R.id.back);
		modify_gridView = (GridView)findViewById(R.id.modify_gridView);
		modify_bg = (ImageView)findViewById(R.id.modify_bg);
	}

	/**
	 * init View
	 */
	public void initView() {
		adapter = new ModifyAdapter(this);
		modify_gridView.setAdapter(adapter);

		// Only with a nonempty background URL; the local file name is derived from that URL, so a
		// picture downloaded on an earlier visit is found again here.
		if(!"".equals(mApplication.mAppContent.getBackground()) && mApplication.mAppContent.getBackground().length()>0){
			ImageLoaderHolder holder_img = new ImageLoaderHolder();
			String fileName = FileUtil.getFileFullNameByUrl(mApplication.mAppContent.getBackground());
			File file = new File(Setting.BACKGROUND_PICTURE_PATH, fileName);
			// A cached copy is decoded directly; otherwise ImageLoader fetches the URL into
			// BACKGROUND_PICTURE_PATH under the same file name and hands the bitmap to the
			// listener.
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
						// A failed load leaves the view showing whatever it had before.
						if(bitmap != null){
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		}
	}

	public void setOnClickListener(){
		back.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// Same result code and animation as the Back key path in onKeyDown, so the calling
				// screen sees one outcome either way.
				ModifyWeddingInfoActivity.this.setResult(3);
				ModifyWeddingInfoActivity.this.finish();
				ModifyWeddingInfoActivity.this.overridePendingTransition(R.anim.gesture_alpha_in,R.anim.gesture_right_out);
			}
		});
		
		modify_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent;
				// arg2 is the grid position and indexes listImage; cases 1 and 4 open the same
				// screen and differ only by fromTag 0 or 1.
				switch (arg2) {
				case 0:
					// With storage not mounted, tapping this cell does nothing and shows no
					// message.
					if(status.equals(Environment.MEDIA_MOUNTED)){
						createPath();
						showUpImg();
					}
					break;
				case 1:
					intent = new Intent(ModifyWeddingInfoActivity.this, UpdateWeddingActivity.class);
					intent.putExtra("fromTag", 0);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					break;
				case 2:
					intent = new Intent(ModifyWeddingInfoActivity.this, SetDateActivity.class);
					intent.putExtra("fromTag", 1);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					break;
				case 3:
					intent = new Intent(ModifyWeddingInfoActivity.this, MapViewActivity.class);
					intent.putExtra("fromTag", 1);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					break;
				case 4:
					intent = new Intent(ModifyWeddingInfoActivity.this, UpdateWeddingActivity.class);
					intent.putExtra("fromTag", 1);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					break;

				default:
					break;
				}
				
			}
		});
	}
	
	/**
	 * Serves one cell per listImage entry; getItem returns the drawable resource id boxed as an
	 * Integer.
	 */
	class ModifyAdapter extends BaseAdapter{
		private Context context;
		
		public ModifyAdapter(Context context) {
			this.context = context;
		}
		

		@Override
		public int getCount() {
			return listImage.length;
		}

		@Override
		public Object getItem(int arg0) {
			return listImage[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ViewHolder viewHolder;
			// Recycled cells reuse the ViewHolder stored in the tag, so only the image resource is
			// reset per position.
			if(arg1 == null){
				viewHolder = new ViewHolder();
				arg1 = getLayoutInflater().inflate(R.layout.modify_item, null, false);
				viewHolder.btn = (ImageView)arg1.findViewById(R.id.btn);
				arg1.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)arg1.getTag();
			}
			viewHolder.btn.setImageResource(listImage[arg0]);
			return arg1;
		}
		
		class ViewHolder{
			public ImageView btn;
		}
	}
	
	/**
	 * Create Wedding picture save Path in SDcard
	 */
	private void createPath(){
		File picDir = new File(Setting.BACKGROUND_PICTURE_PATH);
		if(!picDir.exists()){
			// Creates any missing parent folders too; the returned flag is not checked.
			picDir.mkdirs();
		}
	}
	
	
	/**
	 * showDialog upLoad img
	 */
	private void showUpImg() {
		// Bottom dialog with three buttons: camera (request code 1), gallery (request code 2) and
		// cancel.
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(true);
		View view = getLayoutInflater().inflate(R.layout.share_dialog_upavatar, null);
		((TextView)view.findViewById(R.id.upimg_title)).setText("设置婚礼背景");
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		// Always the fixed name background.jpg, the same file dealPic writes and UpdateTask reads,
		// so each new pick overwrites the previous one.
		picFile = new File(Setting.BACKGROUND_PICTURE_PATH,"background.jpg");
		dialog.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			    // The camera writes the full-size photo straight to picFile, which is why request
			    // 1 is handled in onActivityResult without looking at the returned intent.
			    intent.putExtra(MediaStore.EXTRA_OUTPUT, 
			    		Uri.fromFile(picFile));
			    startActivityForResult(intent, 1);
			    dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);  
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 2);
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
		// Any result other than cancel is processed; request 1 needs no data intent, while request
		// 2 needs one carrying the picked Uri.
		if(resultCode!= RESULT_CANCELED){
			if (requestCode == 1) {
				dealPic();
				UpdateTask task = new UpdateTask();
				task.execute();
			}
			if (data != null) {
				if (requestCode == 2){
					Uri uri = data.getData(); 
					if(uri!=null){  
						// A file Uri whose path exists is copied directly; otherwise the path is
						// looked up through the MediaStore DATA column, and if the query gives no
						// cursor the bitmap is read through the content resolver and saved.
						File file = new File(uri.getPath());
						if(file.exists()){
							FileUtil.copyFile(file, picFile);
						}else{
							String[] proj = {MediaStore.Images.Media.DATA};
							// 获取选中图片的路径
							Cursor cursor = managedQuery(uri, proj, null, null, null);
							if (cursor != null) {
								int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
								cursor.moveToFirst();
								String path = cursor.getString(column_index);
								if (path != null) {
									File org = new File(path);
									FileUtil.copyFile(org, picFile);
								}

							}else{
								try {
									Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
									ImageUtil.saveBitmapToFile(bm, picFile);
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							
						}
						// Processing and upload follow whichever copy path ran above.
						dealPic();
						UpdateTask task = new UpdateTask();
						task.execute();
					}
				}
			}
		}
	}
	
	/**
	 * Maps the EXIF orientation to an angle (6 to 90, 3 to 180, 8 to 270, anything else 0),
	 * decodes at a reduced sample size, lets handleHeight rotate and scale the result, keeps it as
	 * bitmapDrawable and rewrites background.jpg as JPEG at quality 100.
	 */
	private void dealPic(){
	    int angle = 0;
	    String filePath = picFile.getPath();
	    ExifInterface exif = null;
	    try {
			exif = new ExifInterface(picFile.getPath());
		} catch (IOException e1) {
			e1.printStackTrace();
		}
    	if(exif != null && exif.getAttribute(ExifInterface.TAG_ORIENTATION) != null){
			if (exif.getAttribute(ExifInterface.TAG_ORIENTATION).equalsIgnoreCase("6")) {
	        	angle = 90;
	        } else if (exif.getAttribute(ExifInterface.TAG_ORIENTATION).equalsIgnoreCase("3")) {
	        	angle = 180;
	        } else if (exif.getAttribute(ExifInterface.TAG_ORIENTATION).equalsIgnoreCase("8")) {
	        	angle = 270;
	        }
    	}
    	BitmapFactory.Options options = new BitmapFactory.Options();
	      // A bounds-only decode fills outWidth and outHeight without allocating pixels; the flag
	      // is cleared afterwards so the second decode returns a bitmap.
	      options.inJustDecodeBounds = true;
	      BitmapFactory.decodeFile(filePath, options);
	      options.inJustDecodeBounds = false;
	      options.inSampleSize = 1;
	    // The 780 and 640 limits swap when the picture will be turned a quarter turn, so they
	    // apply to the picture as it will be shown. Example: 3264x2448 at angle 90 gives
	    // floor(3264/780) = 4; at angle 0 it gives floor(3264/640) = 5.
	    if(angle == 90 || angle == 270){
	    	if (options.outWidth > options.outHeight) {
	    		if (options.outWidth >= 780) {
	    			options.inSampleSize = (int) Math.floor(options.outWidth / 780d);
	    		}
	    	} else {
	    		if (options.outHeight >= 640) {
	    			options.inSampleSize = (int) Math.floor(options.outHeight / 640d);
	    		}
	    	}
	    }else{
	    	if (options.outHeight > options.outWidth) {
	    		if (options.outHeight >= 780) {
	    			options.inSampleSize = (int) Math.floor(options.outHeight / 780d);
	    		}
	    	}else {
	    		if (options.outWidth >= 640) {
	    			options.inSampleSize = (int) Math.floor(options.outWidth / 640d);
	    		}
	    	}
	    	
	    }
	    int inSampleSize = options.inSampleSize;
	    Bitmap bim = BitmapFactory.decodeFile(filePath,options);
	    // A picture that can't be decoded is not processed.
	    if (bim == null) {
	    	return;
	    }
	    // handleHeight finishes the exact rotation and scaling that the integer sample size can
	    // only approximate.
	    bim = handleHeight(bim, angle);
	    bitmapDrawable = new BitmapDrawable(bim);
	    // Same path as picFile from showUpImg; the old file is deleted first and then written
	    // again.
	    File backgroundFile = new File(Setting.BACKGROUND_PICTURE_PATH, "background.jpg");
	    if(backgroundFile.exists()){
	    	backgroundFile.delete();
	    }
	    try {
			FileOutputStream out = new FileOutputStream(backgroundFile);
	        
	        if(inSampleSize == 1){
	        	bim.compress(Bitmap.CompressFormat.JPEG, 100, out);
	        }else{
	        	 bim.compress(Bitmap.CompressFormat.JPEG, 100, out);
	        }
			// If the output file can't be opened, background.jpg is left missing, and UpdateTask
			// then returns false without calling the server.
			out.close();
	      } 
	      catch (Exception ex) {
	      }
	}
	
	/**
	 * Rotates the bitmap by angle and scales the longer side down to fit. With no rotation the
	 * limits are 780 for height and 640 for width; with 90 or 270 degrees they swap. Bitmaps already
	 * within bounds are only rotated or copied.
	 */
	private Bitmap handleHeight(Bitmap bim,int angle){
		// scale stays 0 unless a limit test below assigns it. Example at angle 0: 816x612 passes
		// the width test, so scale = 640/816 ≈ 0.784 and the result is about 640x480. At angle 90
		// the same bitmap gets scale = 780/816 ≈ 0.956 and comes out about 585x780.
		float scale = 0f;
		Bitmap post_image;
		int height = bim.getHeight();
		int width = bim.getWidth();
		if(angle == 90 || angle == 270){
			if(width >= height && width > 780 || height >= width && height > 640){
				Matrix matrix = new Matrix();

		    	if(width >= height && width > 780)
		    		scale = 780f/width;
		    	if(height >= width && height > 640)
		    		scale = 640f/height;
				 // Rotation and scale go into one matrix, so createBitmap builds the final picture
				 // in a single step.
				 matrix.setRotate(angle);
				 matrix.postScale(scale, scale);
				 post_image = 
					Bitmap.createBitmap(bim,0,0,width,height,matrix,false);
					height = post_image.getHeight();
					width = post_image.getWidth();
			}else{
				Matrix matrix = new Matrix();
				 matrix.setRotate(angle);
				 post_image = 
					Bitmap.createBitmap(bim,0,0,width,height,matrix,false);
			}
		}else{
			if(height >= width && height > 780 || width >= height && width > 640){
				Matrix matrix = new Matrix();
		    	if(height >= width && height > 780)
		    		scale = 780f/height;
		    	if(width >= height && width > 640)
		    		scale = 640f/width;
				 matrix.setRotate(angle);
				 matrix.postScale(scale, scale);
				 post_image = 
					Bitmap.createBitmap(bim,0,0,width,height,matrix,false);
					height = post_image.getHeight();
					width = post_image.getWidth();
			}else{
				 Matrix matrix = new Matrix();
				 matrix.setRotate(angle);
				 post_image = 
					Bitmap.createBitmap(bim,0,0,width,height,matrix,false);
			}
		 }
		return post_image;
	}
	/**
	 * Two-step server update: upload background.jpg, then send the wedding id with the returned
	 * URL and size; the result is true only when both responses are non-null.
	 */
	private class UpdateTask extends  AsyncTask<Void, Void, Boolean>{

		ProgressDialog progressDialog; 
		UpdateWeddingInfoResponseData upResponseData;

		@Override
		protected void onPreExecute() {
			// Shown on the UI thread before the background work starts, and dismissed in
			// onPostExecute whatever the result.
			progressDialog = ProgressDialog.show(ModifyWeddingInfoActivity.this, 
					getText(R.string.app_name), getText(R.string.sending_request));
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			ApiAccessor jsonAccessor = new ApiAccessor(ModifyWeddingInfoActivity.this, false);
			// Uses the fixed path rather than the activity's picFile field, which this local
			// variable hides.
			File picFile=new File(Setting.BACKGROUND_PICTURE_PATH,"background.jpg");
			boolean result = false;
			if(picFile.exists()){
				UploadImageRequestData requestData = new UploadImageRequestData();
				requestData.setFile(picFile);
				UploadImageResponseData responseData = (UploadImageResponseData)jsonAccessor.execute(requestData);
				
				if(responseData == null){
					result = false;
				}else{
					// The app's background URL is updated before the second request, so it holds
					// the new URL even if that request fails.
					mApplication.mAppContent.setBackground(responseData.getOrigUrl());
					File newFile = new File(Setting.BACKGROUND_PICTURE_PATH,responseData.getName());
					// The uploaded file is renamed to the name the server returned; whether
					// renameTo succeeded is not checked.
					picFile.renameTo(newFile);
					
					UpdateWeddingInfoRequestData upRequestData = new UpdateWeddingInfoRequestData();
					// The wedding id is sent as a string.
					upRequestData.setWid(String.valueOf(mApplication.mAppContent.getWid()));
					upRequestData.setBackgroundUrl(responseData.getOrigUrl());
					upRequestData.setHeight(responseData.getHeight());
					upRequestData.setWidth(responseData.getWidth());
					
					upResponseData = (UpdateWeddingInfoResponseData)jsonAccessor.execute(upRequestData);
					if (upResponseData != null) {
						result = true;
					}else{
						result = false;
					}
				}
			}else{
				result = false;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			// On failure the dialog just closes, with no message and no change to the shown
			// background.
			if (result) {
				Toast.makeText(ModifyWeddingInfoActivity.this, "更新信息成功", Toast.LENGTH_SHORT).show();
				if(bitmapDrawable != null){
					modify_bg.setImageDrawable(bitmapDrawable);
				}
			}
		}

	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the Back key is handled; every other key returns false, so it counts as not handled
		// here.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(3);
			finish();
			overridePendingTransition(R.anim.gesture_alpha_in,R.anim.gesture_right_out);
			return true;
		}
		return false;
	}
}
