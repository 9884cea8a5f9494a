/*
 * Shows one wedding's home screen from the "wid" intent extra. The screen has a ViewPager of two
 * or three pages, a right-hand SlidingMenu with the couple's details, and a background image
 * shared by both. onCreate binds views, builds the empty pager, then the menu; initMenuView starts
 * GetWeddingInfoTask, whose result fills both areas through setContentInfo and setRightInfo using
 * only the first WeddingInfo. A repeating Timer polls the message count through
 * GetWeddingCountTask and shows the img_isnew badge when the count differs from the last one seen.
 * Polling starts in onCreate and onRestart and stops in onStop or when the message screen is
 * opened.
 */
package com.elrimex.marry.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.elrimex.marry.R;
import com.elrimex.marry.common.DensityUtil;
import com.elrimex.marry.common.FileUtil;
import com.elrimex.marry.common.ImageUtil;
import com.elrimex.marry.common.Setting;
import com.elrimex.marry.network.ApiAccessor;
import com.elrimex.marry.network.data.GetWeddingInfoRequestData;
import com.elrimex.marry.network.data.GetWeddingInfoResponseData;
import com.elrimex.marry.network.data.GetWeddingMessageCountRequestData;
import com.elrimex.marry.network.data.GetWeddingMessageCountResponseData;
import com.elrimex.marry.view.ImageLoader;
import com.elrimex.marry.view.ImageLoaderHolder;
import com.elrimex.marry.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FriendsIndexActivity extends BaseActivity {
	
	/**
	 * Created in setSlidingMenu, after InitViewPager has registered the page listener that uses
	 * it; that listener only runs on a page change.
	 */
	private SlidingMenu menu;
	private ImageView content_bg;
	private RelativeLayout myRelativeLayout;
	private TextView set_title;	
	private Button left_button;
	private Button right_button;
	private ImageView img_isnew;
	/**
	 * True when the loaded info has an empty diff date and the countdown page is left out, so the
	 * pager has two pages instead of three.
	 */
	private boolean isHideCountDown = false;
	/**
	 * Message count the user last saw; polled counts are compared against it to decide whether the
	 * badge shows.
	 */
	private String messageCount = "0";
	/**
	 * Most recent count from the server; copied into messageCount when the message screen is
	 * opened, which marks it as seen.
	 */
	private String getMessageCount = "0";
	/**
	 * Wedding id sent by the polling task; it stays 0 until setContentInfo copies it from the
	 * loaded info.
	 */
	private long wid = 0;
	Timer timer = null;
	TimerTask task = null;
	private ViewPager mPager;
	/**
	 * Pages shown by MyPagerAdapter; empty until setContentInfo fills it, so the pager shows no
	 * pages before the info loads.
	 */
	private List<View> listViews;	
	private MyPagerAdapter pagerAdapter;
	private RelativeLayout message_layout;
	private View index_layout_view1;
	private View index_layout_view2;
	private View index_layout_view3;
	private TextView view1_time;
	private TextView view1_text;
	private ImageView view2_switch1;
	private TextView view2_count;
	private ImageView view3_switch1;
	private TextView view3_count;
	private View rightMenu;
	private ImageView right_bg;	
	private ImageView right_bridegroom_icon;
	private ImageView right_bride_icon;	
	private TextView right_bridegroom_name;
	private TextView right_bride_name;
	private TextView right_time;
	private TextView right_address;	
	private TextView right_invitation_code;
	private ImageView right_two_dimensional_code;
	private Button right_weixin;
	private Button right_sms;
	/**
	 * Constructed with this activity at field initialisation; it serves background, avatar and QR
	 * code loads.
	 */
	private ImageLoader mImageLoader = new ImageLoader(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turns on hardware acceleration for this window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		setContentView(R.layout.friends_index_layout);
		// Order matters: the pager must exist before initMenuView starts the info task whose
		// result fills it, and the menu needs rightMenu from initRightview before its background
		// is bound.
		init();
		InitViewPager();
		initMenuView();
		setMenuOnClickListener();
		setOnClickListener();
		startTimer();		
	}
	
	private void init(){
		message_layout = (RelativeLayout) this.findViewById(R.id.message_layout);
		set_title = (TextView)this.findViewById(R.id.set_title);
		myRelativeLayout = (RelativeLayout)this.findViewById(R.id.RelativeLayout_mywedding);
		left_button = (Button)this.findViewById(R.id.left_button);
		right_button = (Button)this.findViewById(R.id.right_button);
		img_isnew = (ImageView)findViewById(R.id.img_isnew);
		img_isnew.setVisibility(View.INVISIBLE);
	}
	
	private void setOnClickListener(){
		message_layout.setOnClickListener(new View.OnClickListener() {						
			public void onClick(View v) {				
		    	// Does nothing until the info task has filled returnList.
		    	if(returnList != null && returnList.size() >= 1){
		    		Intent intent = new Intent(FriendsIndexActivity.this, MessageActivity.class);
		    		intent.putExtra("wid",returnList.get(0).getWid());
		    		intent.putExtra("groomName",returnList.get(0).getGroomName());
		    		intent.putExtra("brideName",returnList.get(0).getBrideName());
		    		intent.putExtra("theme",returnList.get(0).getTheme());
		    		intent.putExtra("bgURI", returnList.get(0).getBackgroundUrl());
		    		img_isnew.setVisibility(View.INVISIBLE);
		    		// Records the latest polled count as seen, so the badge stays hidden on later
		    		// polls until the count changes again.
		    		messageCount = getMessageCount;			
		    		// Polling pauses while the message screen is open; onRestart starts it again
		    		// on return.
		    		stopTimer();		    		
		    		startActivity(intent);
		    		overridePendingTransition(R.anim.right_in, R.anim.gesture_alpha);		    		
		    	}				
			}
		});
	}
	
	private void InitViewPager() {
        mPager = (ViewPager)findViewById(R.id.vPager);
        listViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();       
        index_layout_view1 = mInflater.inflate(R.layout.index_layout_view1, null);
        view1_time = (TextView)index_layout_view1.findViewById(R.id.view1_time);
        view1_text = (TextView)index_layout_view1.findViewById(R.id.view1_text);
        index_layout_view2 = mInflater.inflate(R.layout.index_layout_view2, null);
        view2_switch1 = (ImageView)index_layout_view2.findViewById(R.id.index_switch1);
        view2_count = (TextView)index_layout_view2.findViewById(R.id.view2_count);
        index_layout_view3 = mInflater.inflate(R.layout.index_layout_view3, null);
        view3_switch1 = (ImageView)index_layout_view3.findViewById(R.id.index_switch1);
        view3_count = (TextView)index_layout_view3.findViewById(R.id.view3_count);
        pagerAdapter = new MyPagerAdapter();
        mPager.setAdapter(pagerAdapter);
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			public void onPageSelected(int position) {
				// Positions are counted in listViews. With the countdown page they run 0 to 2;
				// without it they run 0 to 1.
				if (position == 0) {
					menu.setFirstPosition(true);
					menu.setLastPosition(false);
				} else if(position == 1){
					// Without the countdown page, page 1 is the last one
					if(isHideCountDown){
						menu.setFirstPosition(false);
						menu.setLastPosition(true);
					}else{
						menu.setFirstPosition(false);
						menu.setLastPosition(false);
					}
				}else if(position == 2){
					menu.setFirstPosition(false);
					menu.setLastPosition(true);
				}
			}
			
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		index_layout_view1.setOnClickListener(new View.OnClickListener() {						
			public void onClick(View v) {				
		    	// Like the message handler, this needs loaded info, because every extra comes from
		    	// the first WeddingInfo.
		    	if(returnList != null && returnList.size() >= 1){
		    		StatService.onEvent(FriendsIndexActivity.this, "倒计时点击", "pass", 1);
		    		Intent intent = new Intent(FriendsIndexActivity.this, MerryInfoActivity.class);
		    		intent.putExtra("solarDate",returnList.get(0).getSolarDate());
		    		intent.putExtra("lunarDate", returnList.get(0).getLunarDate());
		    		intent.putExtra("groomName",returnList.get(0).getGroomName());
		    		intent.putExtra("brideName",returnList.get(0).getBrideName());
		    		intent.putExtra("latitude",returnList.get(0).getLatitude());
		    		intent.putExtra("longitude",returnList.get(0).getLongitude());
		    		intent.putExtra("address",returnList.get(0).getAddress());
		    		intent.putExtra("bgURI", returnList.get(0).getBackgroundUrl());
		    		startActivity(intent);
		    		overridePendingTransition(R.anim.right_in, R.anim.gesture_alpha);
		    	}				
			}
		});
		
		index_layout_view2.setOnClickListener(new View.OnClickListener() {						
			public void onClick(View v) {				
		    	if(returnList != null && returnList.size() >= 1){
		    		StatService.onEvent(FriendsIndexActivity.this, "时光点击", "pass", 1);
		    		Intent intent = new Intent(FriendsIndexActivity.this, MessageActivity.class);
		    		intent.putExtra("wid",returnList.get(0).getWid());
		    		intent.putExtra("groomName",returnList.get(0).getGroomName());
		    		intent.putExtra("brideName",returnList.get(0).getBrideName());
		    		intent.putExtra("theme",returnList.get(0).getTheme());
		    		intent.putExtra("bgURI", returnList.get(0).getBackgroundUrl());
		    		img_isnew.setVisibility(View.INVISIBLE);
		    		messageCount = getMessageCount;			
		    		stopTimer();
		    		startActivity(intent);
		    		overridePendingTransition(R.anim.right_in, R.anim.gesture_alpha);
		    	}				
			}
		});
		
		index_layout_view3.setOnClickListener(new View.OnClickListener() {						
			public void onClick(View v) {
	    		StatService.onEvent(FriendsIndexActivity.this, "见证人点击", "pass", 1);
	    		Intent intent = new Intent(FriendsIndexActivity.this, WitnessesActivity.class);
	    		// Unlike the other pages, this one opens even before the info loads; only the
	    		// background extra depends on it.
	    		if(returnList != null && returnList.size() >= 1){
	    			intent.putExtra("bgURI", returnList.get(0).getBackgroundUrl());
	    		}
	    		// Passes the wid from the launching intent (0 if absent), not the wid field loaded
	    		// from the server.
	    		intent.putExtra("wid",getIntent().getLongExtra("wid",0));
	    		startActivity(intent);
	    		overridePendingTransition(R.anim.right_in, R.anim.gesture_alpha);
			}
		});
	}
	
	/**
	 * Serves the views in listViews as pages; each page object is the view itself, which is why
	 * isViewFromObject compares identity.
	 */
	public class MyPagerAdapter extends PagerAdapter {		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(listViews.get(position));
		}
		
		@Override
		public void finishUpdate(View container) {			
		}
		
		@Override
		public int getCount() {		
			// The count follows listViews, so callers must call notifyDataSetChanged after
			// changing that list.
			return listViews.size();
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(listViews.get(position), 0);
			return listViews.get(position);
		}	
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}
		
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			
		}
		
		@Override
		public Parcelable saveState() {		
			return null;
		}
		
		@Override
		public void startUpdate(View container) {		
		}
		
	}
	
	/**
	 * Each call builds a new Timer and task, so stopTimer must run first or the old timer keeps
	 * polling. The Timer(true) thread is a daemon and does not keep the process alive.
	 */
	private void startTimer(){
		timer = new Timer(true);
		task = new TimerTask() {
	        public void run() {
	        	// Ticks while offline are skipped, not queued, and the next tick checks again.
	        	if(isOnline()){
	        		new GetWeddingCountTask().execute();
	        	}
	        		          
	        }

	    };
	    timer.schedule(task,5000,5000);//延时5000ms后执行，5000ms执行一次  	
	}
	 
	/**
	 * Cancels and clears both fields, so calling it again, or before any start, does nothing.
	 */
	private void stopTimer(){
		//取消定时
	    if (timer != null) {
	        timer.cancel();
	        timer = null;
	    }
	    if (task != null){
	        task.cancel();
	        task= null;
	    }	
	} 
 
	/**
	 * Returns true only when a ConnectivityManager exists and its active network is non-null and
	 * available; every other case returns false. The state is logged each time.
	 */
	private boolean isOnline() {
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(
	             Context.CONNECTIVITY_SERVICE);
          
	    if (cm != null) {
	        NetworkInfo info = cm.getActiveNetworkInfo();
	        if (info != null && info.isAvailable()) {
	        		Log.e("网络状态", "连接");            
	            return true;
	        } else {
        		Log.e("网络状态", "断网");            
	            return false;
	        }
	    }
	    else {
    		Log.e("网络状态", "断网");            
	        return false;
	    }
	}

	@Override
	protected void onRestart() {
		// Resumes the polling that onStop cancelled. The first start comes from onCreate, and
		// onRestart only runs after a stop.
		startTimer();
		super.onRestart();
	}
	
	@Override
	protected void onStop() {
		stopTimer();
		super.onStop();
	}
	
	private void initMenuView(){		
		initRightview();
		setSlidingMenu();	
		// A non-empty "friendWeddingBg" extra takes priority. setContentInfo falls back to the
		// server's background URL only when this extra is missing or empty.
		if(getIntent().getStringExtra("friendWeddingBg") != null && getIntent().getStringExtra("friendWeddingBg").length() >0){
			ImageLoaderHolder holder_img = new ImageLoaderHolder();
			String fileName = FileUtil.getFileFullNameByUrl(getIntent().getStringExtra("friendWeddingBg"));
			holder_img.setImageUrl(getIntent().getStringExtra("friendWeddingBg"));
			holder_img.setImageName(fileName);
			// Throwaway target for the loader; the callback copies the bitmap into both background
			// views itself.
			ImageView image = new ImageView(this);
			holder_img.setImageView(image);
			mImageLoader.loadImage(holder_img, Setting.BACKGROUND_PICTURE_PATH, new ImageLoader.OnLoadListener() {					
				@Override
				public void onLoad(ImageView imageView, Bitmap bitmap) {
					if(bitmap != null){
						content_bg.setImageBitmap(bitmap);
						right_bg.setImageBitmap(bitmap);
					}
				}
			});
		}else{
			content_bg.setImageResource(R.drawable.set_bg);
			right_bg.setImageResource(R.drawable.set_bg);
		}
		
		
		// A missing "wid" extra sends 0 to the server.
		new GetWeddingInfoTask().execute(getIntent().getLongExtra("wid", 0));
		
	}
	
	private void setMenuOnClickListener(){		
		setContentOnClickListener();		
	}
	
	private void initBgview(){
		// content_bg comes from the activity layout, but right_bg lives inside rightMenu, so
		// initRightview must have run first.
		content_bg = (ImageView)findViewById(R.id.content_bg);		
		right_bg = (ImageView)rightMenu.findViewById(R.id.right_bg);
	}
	private void initRightview(){
		rightMenu = getLayoutInflater().inflate(R.layout.rightmenu, null);
		right_bridegroom_icon = (ImageView)rightMenu.findViewById(R.id.right_bridegroom_icon);
		right_bride_icon = (ImageView)rightMenu.findViewById(R.id.right_bride_icon);				
		right_bridegroom_name = (TextView)rightMenu.findViewById(R.id.right_bridegroom_name);
		right_bride_name = (TextView)rightMenu.findViewById(R.id.right_bride_name);				
		right_time = (TextView)rightMenu.findViewById(R.id.right_time);
		right_address = (TextView)rightMenu.findViewById(R.id.right_address);
		right_invitation_code = (TextView)rightMenu.findViewById(R.id.right_invitation_code);
		right_two_dimensional_code = (ImageView)rightMenu.findViewById(R.id.right_two_dimensional_code);		
		right_weixin = (Button)rightMenu.findViewById(R.id.right_weixin);
		right_sms = (Button)rightMenu.findViewById(R.id.right_sms);
		// Both share buttons are hidden on this screen.
		right_weixin.setVisibility(View.GONE);
		right_sms.setVisibility(View.GONE);		
	}
	
	@SuppressWarnings("deprecation")
	private void setSlidingMenu(){
		// Runs here so that both background views exist before initMenuView assigns images to
		// them.
		initBgview();		
		
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.RIGHT);		
		menu.setBackgroundResource(R.drawable.set_bg);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidth(15);  
        menu.setSecondaryShadowDrawable(R.drawable.shadowright);  
		menu.setFadeDegree(0.6f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setSecondaryMenu(rightMenu);
		// The behind offset is given in dp and converted to pixels; for example, at density 2.0,
		// 60 dp becomes 120 px.
		menu.setBehindOffset(DensityUtil.dp2px(getApplicationContext(), 60));
		// Matches the pager, which starts on page 0.
		menu.setFirstPosition(true);
		menu.setLastPosition(false);
		
		// Touches on this layout do not start a menu slide.
		menu.addIgnoredView(myRelativeLayout);
	}
	
	
	private void setContentOnClickListener(){
		left_button.setOnClickListener(new OnSingleClickListener() {
			public void doOnClick(View v) {				
				// Same three-way exit as the back key. If launched with "isFirst", it opens
				// IndexActivity for this wedding. Otherwise, if not opened from the friends list,
				// it sets result code 4. It finishes in every case.
				if(getIntent().getBooleanExtra("isFirst", false)){
					Intent intent = new Intent(FriendsIndexActivity.this, IndexActivity.class);
					intent.putExtra("isMyWedding",false);
					intent.putExtra("wid", getIntent().getLongExtra("wid", 0));
					startActivity(intent);
				}else if(!getIntent().getBooleanExtra("isFriendsList", false)){
					setResult(4);
				}
				finish();
			}
		});
		right_button.setOnClickListener(new OnSingleClickListener() {
			public void doOnClick(View v) {
				rightBtnSwitch();
			}
		});
	}
	
	private void rightBtnSwitch(){
		if (menu.isSecondaryMenuShowing()) {			
			menu.showContent();
		} else {			
			menu.showSecondaryMenu();			
		}				
	}	
	
	/**
	 * Fetches the wedding info for the given wid and swaps the response list into returnList. The
	 * returned code is unused; onPostExecute only checks that the list has an entry.
	 */
	private class GetWeddingInfoTask extends AsyncTask<Long, Void, Long> {

		@Override
		protected Long doInBackground(Long... params) {
			GetWeddingInfoRequestData getWedingRequestData = new GetWeddingInfoRequestData();
			getWedingRequestData.setWid(params[0]);
			ApiAccessor jsonAccessor = new ApiAccessor(FriendsIndexActivity.this);
			GetWeddingInfoResponseData getWedingResponseData = (GetWeddingInfoResponseData)jsonAccessor.execute(getWedingRequestData);
			// A null response leaves returnList unchanged, so an earlier result, if any, stays
			// shown.
			if(getWedingResponseData == null){
				return null;
			}else{
				// The list is replaced only when the response carries one; otherwise the previous
				// contents stay.
				if(getWedingResponseData.getReturnList() != null)
				{
					returnList.clear();
					returnList = getWedingResponseData.getReturnList();
				}
				return getWedingResponseData.getCode();
			}
		}
		
		@Override
		protected void onPostExecute(Long result){
			if(returnList != null && returnList.size() >= 1){
				setContentInfo();
				setRightInfo();
			} 
		}
	}
	
	/**
	 * Only element 0 is ever read. Every reader checks size >= 1, or runs only after such a check.
	 */
	private List<GetWeddingInfoResponseData.WeddingInfo> returnList = new ArrayList<GetWeddingInfoResponseData.WeddingInfo>();
	
	private void setContentInfo(){
		// The title is the theme when it is non-empty; otherwise it is built from the groom and
		// bride names around fixed text.
		if(!"".equals(returnList.get(0).getTheme())){
			set_title.setText(returnList.get(0).getTheme());
		}else {
			set_title.setText(returnList.get(0).getGroomName()+"和"+returnList.get(0).getBrideName()+"的大婚日");
		}
		
		
		// A non-empty diff date keeps all three pages. An empty one drops the countdown page and
		// sets isHideCountDown, so the page listener treats page 1 as the last page.
		if(!"".equals(returnList.get(0).getDiffDate())){
			isHideCountDown = false;
			listViews.clear();
			listViews.add(index_layout_view1);
			listViews.add(index_layout_view2);
			listViews.add(index_layout_view3);
			
			view2_switch1.setVisibility(View.VISIBLE);
			view3_switch1.setVisibility(View.VISIBLE);
			pagerAdapter.notifyDataSetChanged();
			
			// When the diff date equals this fixed marker, the countdown number is replaced by a
			// drawable background and the caption is hidden. Any other value is shown as text with
			// no background.
			if("大喜之日".equals(returnList.get(0).getDiffDate())){
				view1_text.setVisibility(View.GONE);
				view1_time.setText("");
				view1_time.setBackgroundResource(R.drawable.index_marryday_background);
			}else{
				view1_text.setVisibility(View.VISIBLE);
				view1_time.setText(returnList.get(0).getDiffDate());
				view1_time.setBackgroundDrawable(null);
			}
		}else{
			isHideCountDown = true;
			listViews.clear();
			listViews.add(index_layout_view2);
			listViews.add(index_layout_view3);
			
			view2_switch1.setVisibility(View.GONE);
			view3_switch1.setVisibility(View.GONE);
			pagerAdapter.notifyDataSetChanged();
			
			view1_time.setText("");
			view1_text.setVisibility(View.VISIBLE);
		}
		
		// Loads the server background only when no "friendWeddingBg" extra was given and the URL
		// is non-empty.
		if((getIntent().getStringExtra("friendWeddingBg") == null  || "".equals(getIntent().getStringExtra("friendWeddingBg"))) && returnList.get(0).getBackgroundUrl() != null && returnList.get(0).getBackgroundUrl().length() >0){
			ImageLoaderHolder holder_img = new ImageLoaderHolder();
			String fileName = FileUtil.getFileFullNameByUrl(returnList.get(0).getBackgroundUrl());
			holder_img.setImageUrl(returnList.get(0).getBackgroundUrl());
			holder_img.setImageName(fileName);
			ImageView image = new ImageView(FriendsIndexActivity.this);
			holder_img.setImageView(image);
			mImageLoader.loadImage(holder_img, Setting.BACKGROUND_PICTURE_PATH, new ImageLoader.OnLoadListener() {					
				@Override
				public void onLoad(ImageView imageView, Bitmap bitmap) {
					if(bitmap != null){
						content_bg.setImageBitmap(bitmap);
						right_bg.setImageBitmap(bitmap);
					}
				}
			});
		}
		// From here, polling sends the loaded wid.
		wid = returnList.get(0).getWid();
		messageCount = returnList.get(0).getMsgCount();
		// Both counts start equal, so the badge stays hidden until a poll returns a different
		// value. For example, loaded "3" and polled "5" shows the badge and "5"; polled "3" hides
		// it.
		getMessageCount = messageCount;
		view2_count.setText(returnList.get(0).getMsgCount());
		view3_count.setText(returnList.get(0).getGuestCount());
		
	}
	
	private void setRightInfo(){
		// Each image is loaded only when its URL is non-empty, so the layout's default image stays
		// otherwise. Avatars are passed to ImageUtil.roundCorner with the bitmap width, and the QR
		// code is used as is.
		if(returnList.get(0).getGroomAvatar() != null && returnList.get(0).getGroomAvatar().length() >0){
			ImageLoaderHolder holder_img = new ImageLoaderHolder();
			String fileName = FileUtil.getFileFullNameByUrl(returnList.get(0).getGroomAvatar());
			holder_img.setImageUrl(returnList.get(0).getGroomAvatar());
			holder_img.setImageName(fileName);
			holder_img.setImageView(right_bridegroom_icon);
			// This overload takes no folder, unlike the background loads, which pass
			// Setting.BACKGROUND_PICTURE_PATH.
			mImageLoader.loadImage(holder_img, new ImageLoader.OnLoadListener() {					
				@Override
				public void onLoad(ImageView imageView, Bitmap bitmap) {
					if(bitmap != null){
						imageView.setImageBitmap(ImageUtil.roundCorner(bitmap, bitmap.getWidth()));
					}
				}
			});
		}
		
		if(returnList.get(0).getBrideAvatar() != null && returnList.get(0).getBrideAvatar().length() >0){
			ImageLoaderHolder holder_img = new ImageLoaderHolder();
			String fileName = FileUtil.getFileFullNameByUrl(returnList.get(0).getBrideAvatar());
			holder_img.setImageUrl(returnList.get(0).getBrideAvatar());
			holder_img.setImageName(fileName);
			holder_img.setImageView(right_bride_icon);
			mImageLoader.loadImage(holder_img, new ImageLoader.OnLoadListener() {					
				@Override
				public void onLoad(ImageView imageView, Bitmap bitmap) {
					if(bitmap != null){
						imageView.setImageBitmap(ImageUtil.roundCorner(bitmap, bitmap.getWidth()));
					}
				}
			});
		}
		
		right_bridegroom_name.setText(returnList.get(0).getGroomName());
		right_bride_name.setText(returnList.get(0).getBrideName());
		right_time.setText(returnList.get(0).getSolarDate());
		right_address.setText(returnList.get(0).getAddress());
		// The invite code is shown after a fixed label.
		right_invitation_code.setText("婚礼邀请码：" +returnList.get(0).getInviteCode());
		if(returnList.get(0).getQrcodeurl() != null && returnList.get(0).getQrcodeurl().length() >0){
			ImageLoaderHolder holder_img = new ImageLoaderHolder();
			String fileName = FileUtil.getFileFullNameByUrl(returnList.get(0).getQrcodeurl());
			holder_img.setImageUrl(returnList.get(0).getQrcodeurl());
			holder_img.setImageName(fileName);
			holder_img.setImageView(right_two_dimensional_code);
			mImageLoader.loadImage(holder_img, new ImageLoader.OnLoadListener() {					
				@Override
				public void onLoad(ImageView imageView, Bitmap bitmap) {
					if(bitmap != null){
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back follows the same exit rules as left_button, and returning true consumes the
			// key. Every other key goes to the default handling.
			if(getIntent().getBooleanExtra("isFirst", false)){
				Intent intent = new Intent(FriendsIndexActivity.this, IndexActivity.class);
				intent.putExtra("isMyWedding",false);
				intent.putExtra("wid", getIntent().getLongExtra("wid", 0));
				startActivity(intent);
			}else if(!getIntent().getBooleanExtra("isFriendsList", false)){
				setResult(4);
			}
			finish();
			return true;
		
		default:			
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Reads the total message count for the wid field; it is started from the timer once every
	 * five seconds while online.
	 */
	private class GetWeddingCountTask extends AsyncTask<Integer, Void, String> {

		@Override
		protected String doInBackground(Integer... params) {
			GetWeddingMessageCountRequestData getWeddingMessageCount = new GetWeddingMessageCountRequestData();
			getWeddingMessageCount.setWid(wid);
			ApiAccessor jsonAccessor = new ApiAccessor(FriendsIndexActivity.this);
			GetWeddingMessageCountResponseData responseData = (GetWeddingMessageCountResponseData)jsonAccessor.execute(getWeddingMessageCount);	
		    // A null response yields null, which onPostExecute ignores, leaving the badge and
		    // counts as they were.
		    return responseData != null ? responseData.getTotalnum() : null;			
		}
		
		@Override
		protected void onPostExecute(String result){		
			if(result != null){
				getMessageCount = result;
				// Compares with messageCount, the last seen value, not the previous poll. The
				// badge therefore stays visible on every poll while the count differs.
				if(!result.equals(messageCount)){
					view2_count.setText(result);
					img_isnew.setVisibility(View.VISIBLE);
				}else{
					img_isnew.setVisibility(View.INVISIBLE);
				}
			}					
		}
	}	

}
