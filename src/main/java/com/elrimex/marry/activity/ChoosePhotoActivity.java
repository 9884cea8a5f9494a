/*
 * Lets the user view, replace or delete one picture and hands the result back to the screen that
 * opened it. The launching intent supplies the current large-picture path and its thumbnail path,
 * and the thumbnail is shown if it exists. A new picture comes from the camera, which writes to a
 * timestamped file in the reply folder, or from the gallery, whose file is copied there.
 * onActivityResult reads the EXIF orientation and passes the file to dealPic. dealPic downsamples,
 * rotates and scales it, saves a new large file and a thumbnail, deletes the source and updates
 * path, name and smallPath. On back, an unchanged path gives RESULT_CANCELED; otherwise result
 * code 1 carries both paths, and delete returns code 1 with empty paths.
 */
package com.elrimex.marry.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.elrimex.marry.R;
import com.elrimex.marry.common.BitmapTool;
import com.elrimex.marry.common.FileUtil;
import com.elrimex.marry.common.Setting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ChoosePhotoActivity extends BaseActivity{
	private ImageView imageView;
	private Button button_back;
	private Button button_delete;
	private Button button_photoalbum;
	private Button button_takingphoto;
	/**
	 * Camera output file, created just before the capture intent starts; the PHOTOHRAPH branch of
	 * onActivityResult reads it back.
	 */
	private File picFile;
	/**
	 * Path received at launch, never reassigned; back compares path with it to decide between
	 * RESULT_CANCELED and result code 1.
	 */
	private String oldPath = "";
	private String path = "";// 打开大图的路径
	private String name = "";//文件名称
	/**
	 * Thumbnail path, returned with photoPath so the caller can show the small version.
	 */
	private String smallPath = "";
	private List<String> pathList = new ArrayList<String>(); // 图片集合路径
	
	/**
	 * Request codes; onActivityResult tells the camera and gallery results apart by them.
	 */
	private static final int PHOTOHRAPH = 11;// 拍照
	private static final int PHOTOZOOM = 22; // 从相册选取
	private static final String IMAGE_UNSPECIFIED = "image/*";
	
	private Uri mImageCaptureUri;
	
	/**
	 * Keyed by file path; releaseImage recycles the bitmap under a path and drops the entry.
	 */
	private HashMap<String, SoftReference<Bitmap>> mImageCache = new HashMap<String, SoftReference<Bitmap>>();
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera file when the screen was recreated, before a pending camera result
		// is delivered.
		if (savedInstanceState != null) {
			picFile = (File) savedInstanceState.getSerializable("picFile");
		}
		setContentView(R.layout.message_choosephoto_layout);
		// init fills the button fields, so it must run before setOnClickListener attaches
		// listeners to them.
		init();
		initPhotosdcard();
		setOnClickListener();
	}

	/** The screen may be recreated while the camera is open; picFile names the file it writes. */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("picFile", picFile);
	}

    /**
	 * 初始化SD卡中要存放的文件夹,或者是不存在就创建一个
	 */
	public void initPhotosdcard(){
		// Both folders must exist before the camera, the gallery copy or dealPic writes into them.
		File file = new File(Setting.REPLY_PICTURE_TEMP);
		if (!file.exists()) {
			file.mkdirs();
		}
		
		File sdfile = new File(Setting.SMALL_PICTURE_TEMP);
		if(!sdfile.exists()){
			sdfile.mkdirs();
		}
	}
	
	private void init(){
		imageView = (ImageView)findViewById(R.id.imageView);
		button_delete = (Button)findViewById(R.id.button_delete);
		button_photoalbum = (Button)findViewById(R.id.button_photoalbum);
		button_takingphoto = (Button)findViewById(R.id.button_takingphoto);
		button_back = (Button)findViewById(R.id.button_back);
		//获取选中图片的路径
		path = getIntent().getStringExtra("photoPath");
		//获取原来的图片路径，用于返回时判断图片是否改变
		oldPath = getIntent().getStringExtra("photoPath");
		smallPath = getIntent().getStringExtra("smallPath");
		if(!"".equals(path)){
			// The name is the text after the last slash, e.g. "/a/b/123.jpg" gives "123.jpg".
			String[] pathArry = path.split("/");
			int number = pathArry.length - 1;
			name = pathArry[number];
			File temFile = new File(smallPath);
			if(temFile.exists()){
				imageView.setImageBitmap(BitmapFactory.decodeFile(temFile.getPath()));
			}else{
				imageView.setImageBitmap(BitmapTool.loadScaleBitmap(path));
			}
		}
	}
	public void setOnClickListener(){
		button_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only when a picture is set; it deletes the large file, clears the fields
				// and returns code 1 with empty paths so the caller can drop its picture.
				if(!"".equals(path) && !"".equals(name)){
					File picfile = new File(path);
					if(picfile != null && picfile.exists()){
				         picfile.delete();
				   }
					path = "";
					name = "";
					smallPath = "";
					Intent intent = new Intent();
					intent.putExtra("smallPath", smallPath);
					intent.putExtra("photoPath", path);
					setResult(1, intent);
					finish();
				}
			}
		});
		button_photoalbum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the external image store for picking; the result arrives under PHOTOZOOM.
				Intent intent = new Intent( Intent.ACTION_PICK, null);  
			    intent.setDataAndType( MediaStore.Images.Media.EXTERNAL_CONTENT_URI,IMAGE_UNSPECIFIED);  
			    startActivityForResult( intent, PHOTOZOOM );
			}
		});
		button_takingphoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Date d = new Date();
    			long longtime =  d.getTime();
    			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
    			// The file is named by current milliseconds plus ".jpg"; EXTRA_OUTPUT makes the
    			// camera write the full picture there rather than into the returned intent.
    			picFile = new File(Setting.REPLY_PICTURE_TEMP,String.valueOf(longtime) + ".jpg");
    			mImageCaptureUri = Uri.fromFile(picFile);
    			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
    			startActivityForResult(intent, PHOTOHRAPH);
			}
		});
		button_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same decision as the hardware back key in onKeyDown.
				if(oldPath.equals(path)){
					setResult(RESULT_CANCELED);
					finish();
				}else{
					Intent intent = new Intent();
					intent.putExtra("smallPath", smallPath);
					intent.putExtra("photoPath", path);
					setResult(1, intent);
					finish();
				}
			}
		});
	}
	/**
     * 覆盖手机Back按钮
     * @param keyCode
     * @param event
     * @return boolean
     */
 	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Search does nothing and back mirrors button_back; both leave flag false, and other keys
		// go to the superclass.
		boolean flag = false;
		switch (keyCode) {
		case android.view.KeyEvent.KEYCODE_SEARCH:

			break;
		case android.view.KeyEvent.KEYCODE_BACK:
			
		    if(oldPath.equals(path)){
		    	setResult(RESULT_CANCELED);
				finish();
			}else{
				Intent intent = new Intent();
				intent.putExtra("smallPath", smallPath);
				intent.putExtra("photoPath", path);
				setResult(1, intent);
				finish();
			}
			
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		   // EXIF orientation values 6, 3 and 8 mean the picture must be turned 90, 180 or 270
		   // degrees; any other value, a missing tag or an unreadable file gives 0.
		   if (requestCode == PHOTOHRAPH && resultCode!=RESULT_CANCELED) {// 如果由拍照界面传回,就将其显示到View
			   ExifInterface exif = null;
				try {
					exif = new ExifInterface(picFile.getPath());
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				if(exif!=null){
					if("6".equalsIgnoreCase(exif.getAttribute(ExifInterface.TAG_ORIENTATION))){
						dealPic(picFile.getPath(),"90");
					}else if("3".equalsIgnoreCase(exif.getAttribute(ExifInterface.TAG_ORIENTATION))){
						dealPic(picFile.getPath(),"180");
					}else if("8".equalsIgnoreCase(exif.getAttribute(ExifInterface.TAG_ORIENTATION))){
						dealPic(picFile.getPath(),"270");
					}else{
						dealPic(picFile.getPath(),"0");
					}
				}else{
					dealPic(picFile.getPath(),"0");
				}
			   
		   }
		
		  if (requestCode == PHOTOZOOM && resultCode!=RESULT_CANCELED) {// 如果从相册界面传回,读取图片转化成Bitmap
			  //相册图片复制的目标文件
	  			Date d = new Date();
	  			long longtime =  d.getTime();
	  			File picFile = new File(Setting.REPLY_PICTURE_TEMP,String.valueOf(longtime) + ".jpg");
	  			Log.e("相册路径存储",picFile.getPath());
			  // A file URI is used directly; otherwise the DATA column of the content URI gives
			  // the file path. If neither yields a file, the copy does not exist, decoding in
			  // dealPic returns null and nothing changes.
			  Uri uri = data.getData();
			  if(uri != null){
				    File file = new File(uri.getPath());
				    if(file.exists()){
				    	FileUtil.copyFile(file, picFile);
				    }else{
				    	   String[] proj = { MediaStore.Images.Media.DATA };
						   Cursor cursor = managedQuery(uri, proj, null, null, null);
						   if( cursor!=null ){
							   int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							   cursor.moveToFirst();
							   // This local path shadows the field, so the current picture is not
							   // changed here.
							   String path = cursor.getString(column_index);
							   if(path != null){
								   File org = new File(path);
								   FileUtil.copyFile(org, picFile);
							   }
						   }
				    }
				   
			   ExifInterface exif = null;
				try {
					exif = new ExifInterface(picFile.getPath());
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				if(exif!=null){
					if("6".equalsIgnoreCase(exif.getAttribute(ExifInterface.TAG_ORIENTATION))){
						dealPic(picFile.getPath(),"90");
					}else if("3".equalsIgnoreCase(exif.getAttribute(ExifInterface.TAG_ORIENTATION))){
						dealPic(picFile.getPath(),"180");
					}else if("8".equalsIgnoreCase(exif.getAttribute(ExifInterface.TAG_ORIENTATION))){
						dealPic(picFile.getPath(),"270");
					}else{
						dealPic(picFile.getPath(),"0");
					}
				}else{
					dealPic(picFile.getPath(),"0");
				}
			  }
		  }
	}
	
	
	/**
	 * Parses the angle from the orientation string, where null or empty means 0, and sizes, turns
	 * and saves the picture. The result is stored as "<t>_19louSmall_<t>.jpg" in the reply folder
	 * with a thumbnail "<t>.jpg" in the small folder, where t is the current milliseconds.
	 */
	private void dealPic(String filePath,String orientation) {
		int angle = 0;
		if (orientation != null && !"".equals(orientation)) {
			angle = Integer.parseInt(orientation);
		}
		Bitmap bim = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this pass only fills outWidth and outHeight; no pixels are
		// loaded.
		bim = BitmapFactory.decodeFile(filePath, options);
		options.inJustDecodeBounds = false;
		// At angles 90 and 270 the wider side is held to 780 and the taller to 640; at other
		// angles the taller side is held to 780 and the wider to 640. For example, take 3264 x
		// 2448 at angle 0: 3264 / 640 floors to 5, the decoder rounds that down to a power of two,
		// 4, and the result is 816 x 612.
		options.inSampleSize = 1;
		if (angle == 90 || angle == 270) {
			if (options.outWidth > options.outHeight) {
				if (options.outWidth >= 780) {
					options.inSampleSize = (int) Math.floor(options.outWidth
							/ 780d);
				}
			} else {
				if (options.outHeight >= 640) {
					options.inSampleSize = (int) Math.floor(options.outHeight
							/ 640d);
				}
			}
		} else {
			if (options.outHeight > options.outWidth) {
				if (options.outHeight >= 780) {
					options.inSampleSize = (int) Math.floor(options.outHeight
							/ 780d);
				}
			} else {
				if (options.outWidth >= 640) {
					options.inSampleSize = (int) Math.floor(options.outWidth
							/ 640d);
				}
			}
		}

		// Kept to pick the thumbnail's JPEG quality later: 100 when not downsampled, 90 otherwise.
		int inSampleSize = options.inSampleSize;
		
		bim = BitmapFactory.decodeFile(filePath, options);
		// A file that can't be decoded leaves the old values.
		if (bim == null) {
			return;
		}
		bim = handleHeight(bim, angle);
		Date d = new Date();
		long longtime = d.getTime();
		File file = new File(Setting.REPLY_PICTURE_TEMP, String
				.valueOf(longtime)
				+ "_19louSmall_" + String.valueOf(longtime) + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			if (inSampleSize == 1) {
				bim.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} else {
				bim.compress(Bitmap.CompressFormat.JPEG, 100, fos);		
			}	
			fos.close();
		
			// The source is deleted only after the new file is written and closed; an exception
			// skips the delete.
			File oirFile = new File(filePath);
			oirFile.delete();
		} catch (Exception e) {

		}
		Bitmap bm = null;
		// The thumbnail is made from the newly written large file through BitmapTool.relizeBitmap.
		bm = BitmapTool.relizeBitmap(Setting.REPLY_PICTURE_TEMP + "/"
				+ String.valueOf(longtime) + "_19louSmall_"
				+ String.valueOf(longtime) + ".jpg");
		File smallPic = new File(Setting.SMALL_PICTURE_TEMP + "/" + String.valueOf(longtime) + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(smallPic);
			if(inSampleSize == 1){
				bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			}else{
			    bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			}
		
			fos.close();
			
			// path, name and smallPath change only after the thumbnail is written; if writing
			// throws, they keep their old values.
			path = Setting.REPLY_PICTURE_TEMP + "/"+ String.valueOf(longtime) + "_19louSmall_" + String.valueOf(longtime) + ".jpg";
			name = String.valueOf(longtime) + "_19louSmall_" + String.valueOf(longtime) + ".jpg";
			if(smallPic.exists()){
				imageView.setImageBitmap(BitmapFactory.decodeFile(smallPic.getPath()));
			}else{
				imageView.setImageBitmap(BitmapTool.loadScaleBitmap(path));
			}
			smallPath = smallPic.getPath();
		} catch (Exception e) {

		}
		releaseImage(Setting.REPLY_PICTURE_TEMP + "/"
				+ String.valueOf(longtime) + "_19louSmall_"
				+ String.valueOf(longtime) + ".jpg");
	}
	/**
	 * Scales to the same limits and rotates by the angle; at 90 and 270 the limits are those of
	 * the turned picture. Continuing the example, 816 x 612 gets scale 640 / 816, about 0.78,
	 * giving 640 x 480. If width equals height and both checks pass, the second scale wins.
	 * Below the limits only the rotation is applied.
	 */
	private Bitmap handleHeight(Bitmap bim, int angle) {
		// Stays 0 only outside the scaling branches; inside them at least one of the two checks
		// sets it.
		float scale = 0;
		int height = bim.getHeight();
		int width = bim.getWidth();
		Bitmap post_image;
		Matrix matrix;
		if (angle == 90 || angle == 270) {
			if ((width >= height && width > 780)
					|| (height >= width && height > 640)) {
				matrix = new Matrix();
				if (width >= height && width > 780) {
					// For example, at angle 90 a 1000 x 600 bitmap gets scale 0.78, giving 780 x
					// 468 before the turn and 468 x 780 after it.
					scale = (float) 780 / width;
				}
				if (height >= width && height > 640) {
					scale = (float) 640 / height;
				}
				matrix.setRotate(angle);
				matrix.postScale(scale, scale);
				post_image = Bitmap.createBitmap(bim, 0, 0, width, height,
						matrix, false);
				post_image.getHeight();
				post_image.getWidth();
			} else {
				matrix = new Matrix();
				matrix.setRotate(angle);
				post_image = Bitmap.createBitmap(bim, 0, 0, width, height,
						matrix, false);
			}
		} else {
			if ((height >= width && height > 780)
					|| (width >= height && width > 640)) {
				matrix = new Matrix();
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
				post_image.getHeight();
				post_image.getWidth();
			} else {
				matrix = new Matrix();
				matrix.setRotate(angle);
				post_image = Bitmap.createBitmap(bim, 0, 0, width, height,
						matrix, false);
			}

		}

		return post_image;
	}
	/**
	 * Recycles the cached bitmap for path if its soft reference still holds one, then removes the
	 * entry; an unknown path does nothing.
	 */
	public void releaseImage(String path) {
		if (mImageCache.containsKey(path)) {
			SoftReference<Bitmap> reference = mImageCache.get(path);// 通过soft引用，获取之前缓存的图片
			Bitmap bitmap = reference.get();
			if (bitmap != null) {
				bitmap.recycle();
			}
			mImageCache.remove(path);
		}
	}
	
}
