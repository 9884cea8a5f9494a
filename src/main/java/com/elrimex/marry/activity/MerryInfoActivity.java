/*
 * Shows one wedding's details from string extras: names, solar and lunar dates, address,
 * coordinates and a background image URI. When coordinates are given, a Baidu MapView is centred
 * on them with a single marker. Otherwise placeholder images show, and an empty address hides the
 * map area entirely. The background comes from a cached file when one exists, or else from
 * ImageLoader. The map manager is kept on the application and shared across visits, and MapView
 * pause, resume and destroy follow this activity's lifecycle.
 */
package com.elrimex.marry.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.elrimex.marry.ElrimexApplication;
import com.elrimex.marry.R;
import com.elrimex.marry.common.BitmapTool;
import com.elrimex.marry.common.FileUtil;
import com.elrimex.marry.common.Setting;
import com.elrimex.marry.view.ImageLoader;
import com.elrimex.marry.view.ImageLoaderHolder;

import java.io.File;

public class MerryInfoActivity extends BaseActivity {
	private TextView back,message_title_left,address,message_title_right,date1,date2,address_text,img_noaddress;
	private ImageView message_bg,imgView,img_nomap,hui;
	private MapView  mMapView = null;
	/**
	 * Built when the field is set up, with this activity as its context, before onCreate runs.
	 */
	private ImageLoader mImageLoader = new ImageLoader(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merryinfo_layout);

		final ElrimexApplication app = (ElrimexApplication)this.getApplication();
		// The BMapManager lives on the application, with the application as its context, and is
		// created only once. Later visits reuse it and call only start().
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(app);
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", new MKGeneralListener() {
				
				@Override
				public void onGetPermissionState(int iError) {
					// Both listener callbacks show a short toast with the application context for
					// any error code they receive.
					Toast.makeText(app, R.string.err_baidumap_key,  Toast.LENGTH_SHORT).show(); 
				}
				
				@Override
				public void onGetNetworkState(int iError) {
					Toast.makeText(app, R.string.err_network,  Toast.LENGTH_SHORT).show(); 
				}
			});
		}
		// start() runs on every creation, whether the manager was just made or reused.
		app.mBMapManager.start();

		// init() binds the views, so it must run before any setText or visibility call below.
		init();
		message_title_left.setText(getIntent().getStringExtra("groomName"));
		message_title_right.setText(getIntent().getStringExtra("brideName"));
		date1.setText(getIntent().getStringExtra("solarDate"));
		// Only an empty latitude or longitude counts as missing; any other strings are parsed as
		// doubles for the marker.
		if("".equals(getIntent().getStringExtra("latitude"))||"".equals(getIntent().getStringExtra("longitude"))){
			mMapView.setVisibility(View.GONE);
			img_nomap.setVisibility(View.VISIBLE);
			imgView.setVisibility(View.VISIBLE);
		}
		else{
			mMapView.setVisibility(View.VISIBLE);
			img_nomap.setVisibility(View.GONE);
			imgView.setVisibility(View.VISIBLE);

			setLatAndLon(Double.parseDouble(getIntent().getStringExtra("latitude")) , Double.parseDouble(getIntent().getStringExtra("longitude")));
			
		}
		// This block runs after the coordinate block and so overrides it. An empty address hides
		// the map and both map images even when coordinates were given.
		if(!"".equals(getIntent().getStringExtra("address"))){
			address_text.setVisibility(View.VISIBLE);
			img_noaddress.setVisibility(View.GONE);
			imgView.setVisibility(View.VISIBLE);
		}
		else{
			address_text.setVisibility(View.GONE);
			mMapView.setVisibility(View.GONE);
			img_nomap.setVisibility(View.GONE);
			img_noaddress.setVisibility(View.VISIBLE);
			imgView.setVisibility(View.GONE);
		}
		address.setText(getIntent().getStringExtra("address"));
		date2.setText(getIntent().getStringExtra("lunarDate"));
		
	}
	public void init(){
		message_bg = (ImageView)findViewById(R.id.message_bg);
		back = (TextView)findViewById(R.id.back);
		address = (TextView)findViewById(R.id.address);
		address_text = (TextView)findViewById(R.id.address_text);
		img_noaddress = (TextView)findViewById(R.id.img_noaddress);
		message_title_left = (TextView)findViewById(R.id.message_title_left);
		message_title_right = (TextView)findViewById(R.id.message_title_right);
		date1 = (TextView)findViewById(R.id.date1);
		date2 = (TextView)findViewById(R.id.date2);
		imgView = (ImageView)findViewById(R.id.imgView);
		img_nomap = (ImageView)findViewById(R.id.img_nomap);
		hui = (ImageView)findViewById(R.id.hui);
		
		mMapView = (MapView)findViewById(R.id.bmapsView);
		mMapView.getController().setZoom(16);
		mMapView.removeViewAt(1);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MerryInfoActivity.this.finish();
				overridePendingTransition(R.anim.gesture_alpha_in,
						R.anim.gesture_right_out);
			}
		});
		// The background is loaded only for a URI longer than one character.
		if(getIntent().getStringExtra("bgURI") != null && getIntent().getStringExtra("bgURI").length() > 1) {
			ImageLoaderHolder holder_img = new ImageLoaderHolder();
			// The cache file name comes from the URL. The loader gets that same directory and file
			// name, so a later visit can find the file and decode it directly.
			String fileName = FileUtil.getFileFullNameByUrl(getIntent().getStringExtra("bgURI"));
			File file = new File(Setting.BACKGROUND_PICTURE_PATH, fileName);
			if(BitmapTool.doesExisted(file) == true) {
				Bitmap bitmap = BitmapTool.safeDecodeBimtapFile(file.getPath(), null);
				message_bg.setImageBitmap(bitmap);
			} else {
				holder_img.setImageUrl(getIntent().getStringExtra("bgURI"));
				holder_img.setImageName(fileName);
				holder_img.setImageView(message_bg);
				mImageLoader.loadImage(holder_img, Setting.BACKGROUND_PICTURE_PATH, new ImageLoader.OnLoadListener() {
					
					@Override
					public void onLoad(ImageView imageView, Bitmap bitmap) {
						// A failed load leaves the view as it was.
						if (bitmap != null)
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		}

	}
	public void setLatAndLon(double mLat1,double mLon1){
		// GeoPoint takes whole micro-degrees. For example, a latitude of 39.915123 times 1E6 is
		// 39915123; the cast drops any fraction beyond that.
		GeoPoint p1 = new GeoPoint( (int) (mLat1 * 1E6), (int) (mLon1 * 1E6));
		mMapView.getController().setCenter(p1);
		
		Drawable mark = getResources().getDrawable(R.drawable.choose_mark);
		OverlayItem item1 = new OverlayItem(p1, "item1", "item1");
		item1.setMarker(mark);
		
		OverlayTest itemOverlay = new OverlayTest(mark, mMapView);
		// The overlays are cleared first, so each call leaves exactly one marker on the map.
		mMapView.getOverlays().clear();
		mMapView.getOverlays().add(itemOverlay);
		itemOverlay.addItem(item1);
		// refresh() redraws the map so the new centre and marker appear.
		mMapView.refresh();
		
	}
	class OverlayTest extends ItemizedOverlay<OverlayItem> {

		public OverlayTest(Drawable mark,MapView mapView) {
			super(mark,mapView);
		}

		 @Override

		  protected boolean onTap(int index) {

		   //在此处理item点击事件

		   System.out.println("item onTap: "+index);

		   // Returning true consumes taps on a marker.
		   return true;

		  }

		  @Override
		  public boolean onTap(GeoPoint pt, MapView mapView){

		   //在此处理MapView的点击事件

		    super.onTap(pt,mapView);

		    // Returning false leaves taps on the bare map unconsumed after the default handling.
		    return false;

		  }
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH:
			// The search key is reported as not handled and never reaches super.
			return false;
		case KeyEvent.KEYCODE_BACK:
			MerryInfoActivity.this.finish();
			overridePendingTransition(R.anim.gesture_alpha_in,
					R.anim.gesture_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    @Override  
    protected void onPause() {  
            // The MapView has to follow the activity's pause and resume, or the map keeps working
            // in the background.
            mMapView.onPause();  
            super.onPause();  
    }
    @Override  
    protected void onResume() {  
            mMapView.onResume();  
            super.onResume();  
    }
    @Override
    protected void onDestroy(){
    	// Image bitmaps and backgrounds are cleared before the map is destroyed, so these views no
    	// longer hold their drawables.
    	message_bg.setImageBitmap(null);
    	message_bg.setBackgroundResource(0);
    	hui.setImageBitmap(null);
    	hui.setBackgroundResource(0);
    	imgView.setImageBitmap(null);
    	imgView.setBackgroundResource(0);
    	img_nomap.setImageBitmap(null);
    	img_nomap.setBackgroundResource(0);
    	img_noaddress.setBackgroundResource(0);
            mMapView.destroy();
            super.onDestroy();
    }
}
