/*
 * Shows a grid of images handed in as "id&path" strings, lets the user tick up to 9 minus the
 * number the caller already holds, then copies each ticked image into a temp directory as a
 * downscaled JPEG and returns the written paths. Ticks live in each dataList map's "select" flag.
 * The ticked paths and their grid positions are appended to pathList and picPosition together and
 * removed together, so equal indexes in both lists describe the same image. The button starts
 * CopyTask, which reads those two lists off the UI thread, fills postPath and finishes the
 * activity with RESULT_OK.
 */
package com.elrimex.marry.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.elrimex.marry.R;
import com.elrimex.marry.common.Setting;
import com.elrimex.marry.view.ImageLoader;
import com.elrimex.marry.view.ImageLoaderHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageGridViewActivity extends AbstructCommonActivity implements AdapterView.OnItemClickListener {
	private ImageLoader mImageLoader = new ImageLoader(this);
	String[] albums=null;
	public List<HashMap<String,String>> dataList = new ArrayList<HashMap<String,String>>();
	public List<String> pathList=new ArrayList<String>();
	public List<String> postPath=new ArrayList<String>();
	public List<Integer> picPosition=new ArrayList<Integer>();
	GridView mGridView;
	int nub=0;
	int clickNub=0;
	TextView button;
	TextView totalText;
	TextView backBtn;
	int flag=0;
	private String BIG_IMAGE_TEMP = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_gridview_layout);
		Intent intent = getIntent();
		String name = intent.getStringExtra("name");
		Log.e("name==", ""+name);
		flag = intent.getIntExtra("flag", 1);
		Log.e("flag==", ""+flag);
		albums = intent.getStringArrayExtra("data");
		// Each entry must contain '&', or split(...)[1] throws; a missing "data" extra makes
		// albums null and fails here. For example "12&/sdcard/a.jpg" becomes image_id "12", path
		// "/sdcard/a.jpg", select "0".
		for(int i=0;i<albums.length;i++){
			HashMap<String, String> hash=new HashMap<String, String>();
			Log.e("albums[i]==", ""+albums[i]);
			String id = albums[i].split("&")[0];
			String path = albums[i].split("&")[1];
			Log.e("id====", ""+id);
			Log.e("path====", ""+path);
			hash.put("image_id", id);
			hash.put("path", path);
			hash.put("select", "0");
			dataList.add(hash);
		}
		BIG_IMAGE_TEMP = Setting.POST_PICTURE_TEMP;
		// flag defaults to 1; only 2 switches the output directory to the reply temp folder.
		if (flag == 2) {
			BIG_IMAGE_TEMP = Setting.REPLY_PICTURE_TEMP;
		}
		Log.e("BIG_IMAGE_TEMP==", ""+BIG_IMAGE_TEMP);
		// nub starts as the count of pictures the caller already has, so the remaining quota is 9
		// - nub, e.g. 3 already chosen shows 6.
		nub = getIntent().getIntExtra("picPathList", 0);
		mGridView = (GridView)findViewById(R.id.viewBookList);
		button = (TextView)findViewById(R.id.button1);
		totalText=(TextView)findViewById(R.id.totalText);
		backBtn = (TextView)findViewById(R.id.title_left_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		totalText.setText("还可选"+(9-nub)+"张");
		mGridView.setAdapter(new GridViewAdapter(this));//使用自定保GridViewAdapter增加按钮响应事件
		mGridView.setOnItemClickListener(this);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CopyTask copyTask=new CopyTask();
				copyTask.execute();
			}
		});
	}
	/**
	 * Left empty; taps are handled by the click listener set on each cell's image in getView.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Back finishes without setResult, so the caller receives RESULT_CANCELED and no paths.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH: 
			return false;
		case KeyEvent.KEYCODE_BACK: 
			finish();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * StatService.onResume is paired with StatService.onPause below so each visit is timed.
	 */
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}
	
	
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
	
	private class GridViewAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		Context c;

		public GridViewAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			c = context;
		}
		public int getCount() {
			return dataList.size();
		}
		public Object getItem(int position) {
			return dataList.get(position);
		}
		public long getItemId(int postion) {
			return postion;
		}
		/**
		 * Reuses a recycled cell through its ViewHolder, so the tick overlay must be reset from
		 * the "select" flag every time or a recycled cell would show another image's tick.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.image_item_adapter, null);
				//由convertView取得id
				holder.iv=(ImageView)convertView.findViewById(R.id.sItemIcon);
				holder.iv.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.iv1 = (ImageView)convertView.findViewById(R.id.imageView1);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}

			holder.iv1.setVisibility(View.GONE);
			holder.iv.setBackgroundResource(R.drawable.rc_item_bg);
			ImageLoaderHolder holder_img = new ImageLoaderHolder();
			holder_img.setPosition(position);
			holder_img.setImageUrl(dataList.get(position).get("image_id"));
			holder_img.setImageName("Thumbnails_" + dataList.get(position).get("image_id"));
			holder_img.setImageView(holder.iv);
			// The thumbnail is keyed by image_id and cached under "Thumbnails_" + id; a null
			// bitmap falls back to the default drawable.
			mImageLoader.loadImage(c.getContentResolver(), holder_img, new ImageLoader.OnLoadListener() {
				
				public void onLoad(ImageView imageView, Bitmap bitmap) {
					if(bitmap != null){
						imageView.setImageBitmap(bitmap);
					}else{
						imageView.setImageResource(R.drawable.default_avatar);
					}
				}
			});
			if(dataList.get(position).get("select").equals("0"))
				holder.iv1.setVisibility(View.GONE);
			else holder.iv1.setVisibility(View.VISIBLE);
			// A final copy is needed because the anonymous listener captures it.
			final ViewHolder holder1=holder;
			holder.iv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					HashMap<String, String> hash=dataList.get(position);
					String select=hash.get("select");
					// Below the limit a tap toggles the tick; once nub reaches 9 only un-ticking
					// works, e.g. at nub 9 a tap on an unticked cell does nothing.
					if(nub<9){
						if(select.equals("0")){
							holder1.iv1.setVisibility(View.VISIBLE);
							hash.put("select", "1");
							// Appending to both lists in the same step keeps them index-aligned;
							// CopyTask reads picPosition.get(i) for pathList.get(i).
							pathList.add(hash.get("path"));
							picPosition.add(position);
							nub++;
							clickNub++;
							totalText.setText("还可选"+(9-nub)+"张");
						}else{
							holder1.iv1.setVisibility(View.GONE);
							hash.put("select", "0");
							nub--;
							clickNub--;
							totalText.setText("还可选"+(9-nub)+"张");
							//根据position找到要移除的下标
							int removeNub=getNumb(position);
							Log.e("removeNub==", ""+removeNub);
							// removeNub is a primitive int, so both calls remove by index,
							// including List<Integer>.remove, which would remove by value if given
							// an Integer.
							pathList.remove(removeNub);
							picPosition.remove(removeNub);
						}
					}else{
						if(select.equals("1")){
							holder1.iv1.setVisibility(View.GONE);
							hash.put("select", "0");
							nub--;
							clickNub--;
							totalText.setText("还可选"+(9-nub)+"张");
							//根据position找到要移除的下标
							int removeNub=getNumb(position);
							Log.e("removeNub==", ""+removeNub);
							pathList.remove(removeNub);
							picPosition.remove(removeNub);
						}
					}				
				}
			});
			return convertView;
		}
	}
	
	//根据position找到在已选列表中的下标，找不到时返回position
	private int getNumb(int position) {
		int i;
		for(i=0;i<picPosition.size();i++){
			if(position==picPosition.get(i))
				return i;
		}
		i=position;
		return i;
	}
	
	class ViewHolder {
		public ImageView iv;
		public ImageView iv1;
	}
	/**
	 * Returns only the id part of each "id&path" entry, in the same order as albums.
	 */
	private String[] getAlbumsValue(int flag,String[] albums){
		String[] ids = new String[albums.length];
		for(int i=0;i<albums.length;i++){
			String id = albums[i].split("&")[0];
			ids[i] = id;
		}
		return ids;
	}
	
	/**
	 * onPreExecute shows a progress dialog on the UI thread, doInBackground writes the files, and
	 * onPostExecute dismisses the dialog and returns the list.
	 */
	private class CopyTask extends AsyncTask<Void, Void, Void>{
		
		ProgressDialog progressDialog ;
		protected void onPreExecute() {
			
			progressDialog = ProgressDialog.show(ImageGridViewActivity.this, getText(R.string.app_name), "正在取图");
		};
		
		protected Void doInBackground(Void... params) {
			for(int i=0;i<pathList.size();i++){//所有图片路径
				String path=pathList.get(i);
				Log.e("path------------", path+"");
				String strs[]=path.split("/");
				int number=strs.length-1;
				HashMap<String, String> hash = new HashMap<String, String>();
				int position=picPosition.get(i);
				// The output name is the album id, a fixed infix and the last path segment, e.g.
				// id 12 and "/sdcard/DCIM/a.jpg" give "12_..._a.jpg".
				String id = albums[position].split("&")[0];
				//获取缩略图的名称
				String imageName=id + "_19louSmall_" + strs[number];
				
				BitmapFactory.Options options=new BitmapFactory.Options();
				// The first decode only fills outWidth and outHeight without allocating pixels, so
				// the sample size can be picked before the real decode.
				options.inJustDecodeBounds=true;
				Bitmap bim = BitmapFactory.decodeFile(pathList.get(i), options);
				options.inJustDecodeBounds=false;
				options.inSampleSize=1;
				// A portrait image at least 780 tall is sampled by floor(h/780), otherwise an
				// image at least 640 wide by floor(w/640). A 3000x4000 photo gets 4000/780 ≈ 5.13,
				// so 5, and handleHeight then fits the exact bound.
				if(options.outHeight>options.outWidth){
					if(options.outHeight>=780){
						options.inSampleSize= (int) Math.floor(options.outHeight/780.0);
					}
				}else if(options.outWidth>=640){
					options.inSampleSize=(int) Math.floor(options.outWidth/640.0);
				}
				int inSampleSize=options.inSampleSize;
				bim=BitmapFactory.decodeFile(pathList.get(i), options);
				// A file that can't be decoded is left out.
				if(bim==null){
					continue;
				}
				int width=bim.getWidth();
				int height=bim.getHeight();
				bim=handleHeight(bim);
					// If the directory is missing, FileOutputStream throws, the catch logs it and
					// that image is skipped.
					File file=new File(BIG_IMAGE_TEMP);
				File file2=new File(file,imageName);
				Log.e(BIG_IMAGE_TEMP, imageName);
				Log.e("file2====", ""+file2.getAbsolutePath());
				try {
					FileOutputStream out=new FileOutputStream(file2);
					if(inSampleSize==1){
						bim.compress(Bitmap.CompressFormat.JPEG, 100,out);
					}else{
						bim.compress(Bitmap.CompressFormat.JPEG, 100, out);
					}
					out.close();
					// Only reached after a successful write, so postPath can be shorter than
					// pathList when images fail.
					postPath.add(BIG_IMAGE_TEMP+"/"+imageName);
				} catch (Exception e) {
					Log.e("Exception", e.toString()+"");
				}
			}
			return null;
		}
		
		/**
		 * Scales a portrait image to 780 high, or a landscape or square one to 640 wide, keeping
		 * the aspect ratio. A square image meets both conditions and the second assignment wins,
		 * e.g. 1000x1000 uses 0.64 and becomes 640x640. Images already within bounds are returned
		 * unchanged.
		 */
		private Bitmap handleHeight(Bitmap bim) {
			int height=bim.getHeight();
			int width=bim.getWidth();
			Bitmap post_image = bim;
			if((height>=width&&height>780)||(width>=height&&width>640)){
			Matrix matrix=new Matrix();
			float scale=0.0f;
			if(height>=width&&height>780){
				scale=780/(float)height;
			}
			if(width>=height&&width>640){
				scale=640/(float)width;
			}
			matrix.postScale(scale, scale);
			post_image=Bitmap.createBitmap(bim, 0, 0, width, height, matrix, true);
			int height1 = post_image.getHeight();
			int width1 = post_image.getWidth();
			}
			return post_image;
		}

		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			Intent intent = new Intent();
			// The cast holds because postPath is created as an ArrayList.
			intent.putStringArrayListExtra("postPath", (ArrayList<String>) postPath);
			Log.e("size==", postPath.size()+"");
			setResult(RESULT_OK, intent);
			ImageGridViewActivity.this.finish();
		};
	}

}
