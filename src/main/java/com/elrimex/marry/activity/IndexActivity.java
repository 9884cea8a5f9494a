/*
 * Runs the app's home screen, which switches between the user's own wedding and a paged list of
 * friends' weddings. A left sliding menu handles navigation and settings, and in own-wedding mode
 * a right menu shows the invitation details and offers sharing. Network calls run in AsyncTasks
 * whose onPostExecute writes into shared fields: returnList holds the wedding info (only row 0 is
 * used), friendsWeddingList backs the list adapter, and the two message counts drive the
 * new-message badge. onCreate must build the views, the pager, the SlidingMenu and the listeners
 * in that order, because each later step uses objects made by an earlier one. Between onCreate or
 * onRestart and onStop, a daemon timer polls the message count every five seconds in own-wedding
 * mode, and child screens started with request code 1 report back through numbered result codes in
 * onActivityResult.
 */
package com.elrimex.marry.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnClosedListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenedListener;
import com.elrimex.marry.ElrimexApplication;
import com.elrimex.marry.R;
import com.elrimex.marry.common.BitmapTool;
import com.elrimex.marry.common.CommonUtil;
import com.elrimex.marry.common.DensityUtil;
import com.elrimex.marry.common.FileUtil;
import com.elrimex.marry.common.ImageUtil;
import com.elrimex.marry.common.Setting;
import com.elrimex.marry.network.ApiAccessor;
import com.elrimex.marry.network.data.GetFriendsWeddingRequestData;
import com.elrimex.marry.network.data.GetFriendsWeddingResponseData;
import com.elrimex.marry.network.data.GetFriendsWeddingResponseData.FriendsWedding;
import com.elrimex.marry.network.data.GetWeddingInfoRequestData;
import com.elrimex.marry.network.data.GetWeddingInfoResponseData;
import com.elrimex.marry.network.data.GetWeddingInfoResponseData.WeddingInfo;
import com.elrimex.marry.network.data.GetWeddingMessageCountRequestData;
import com.elrimex.marry.network.data.GetWeddingMessageCountResponseData;
import com.elrimex.marry.network.data.UpdateDaHunRiVersionRequestData;
import com.elrimex.marry.network.data.UpdateDaHunRiVersionResponseData;
import com.elrimex.marry.view.ImageCache;
import com.elrimex.marry.view.ImageLoader;
import com.elrimex.marry.view.ImageLoader.OnLoadListener;
import com.elrimex.marry.view.ImageLoaderHolder;
import com.elrimex.marry.view.OnSingleClickListener;
import com.elrimex.marry.view.PullToRefreshView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements both pull-to-refresh callbacks: a pull-down reloads the friends list from page 1 and
 * replaces it, and a pull-up appends the next page.
 */
public class IndexActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Pull-to-refresh wrapper around list. Its header and footer callbacks are routed to this
	 * activity in init, and GetFriendsWeddingTask completes them when a request ends.
	 */
	private PullToRefreshView friendsweddingListView;
	private FriendsWeddingAdapter adapter;
	private ListView list;
	private FrameLayout frendsFrameLayout;
	private RelativeLayout myRelativeLayout, message_layout;
	private IWXAPI api;
	/**
	 * Backing list shared by reference with FriendsWeddingAdapter. GetFriendsWeddingTask clears or
	 * appends to it on the UI thread and then notifies the adapter, so the activity must never
	 * replace this object.
	 */
	private List<FriendsWedding> friendsWeddingList = new ArrayList<FriendsWedding>();
	/**
	 * Last page number requested. A header refresh resets it to 1 and a footer refresh increments
	 * it before the request. For example, after one header refresh and two pull-ups page is 3, and
	 * with pageSize 10 the request asks for the third block of ten rows.
	 */
	private int page;
	private int pageSize = 10;

	private boolean isMyWedding = true; /* 大喜之日or朋友们的婚礼 */
	/**
	 * Decides whether own-wedding mode may be entered from the left menu. It is read from the same
	 * extra as isMyWedding, but only isMyWedding changes when the user switches to the friends
	 * list; result code 5 later sets both to true.
	 */
	private boolean isMyWeddingOrg = true;
	private ImageView img_isnew;
	/**
	 * True until GetVersion finishes. initMenuView starts a version check only while it is still
	 * true.
	 */
	boolean isFirst = true;
	/**
	 * messageCount is the count the user is treated as having seen; getMessageCount is the latest
	 * value from the server. The badge shows whenever a poll returns a value different from
	 * messageCount.
	 */
	private String messageCount = "0", getMessageCount = "0";
	/* 打气Menu */
	private SlidingMenu menu;
	private View leftMenu, rightMenu;
	private TextView left_setting, left_new;
	private ImageView left_user_icon, left_bg;
	/* 左menu-大喜之日 */
	private RelativeLayout left_mywedding;
	private Button left_edit;
	private TextView left_edit_textView, left_user_name;
	private Button left_mywedding_text;
	/* 左menu-朋友们的婚礼 */
	private RelativeLayout left_friendswedding;
	private Button left_friendswedding_text;
	/* 右menu */
	private RelativeLayout right_bridegroom_LinearLayout,
			right_bride_LinearLayout;
	private Button right_weixin, right_sms;
	private ImageView right_bg, right_bridegroom_icon, right_bride_icon,
			right_two_dimensional_code;
	private TextView right_bridegroom_name, right_bride_name, right_time,
			right_address, right_invitation_code;
	/* 内容 */
	private Button left_button, right_button;
	private ImageView content_bg;
	private TextView set_title;

	/* 第一次双击返回退出程序 */
	private long exitTime;
	/* 婚礼倒计时 */
	private ViewPager mPager;

	private List<View> listViews;

	private View index_layout_view1, index_layout_view2, index_layout_view3;
	private TextView view1_time, view1_text, view2_count, view3_count;
	private ImageView view2_switch1, view3_switch1;
	private MyPagerAdapter pagerAdapter;

	/**
	 * Gates the empty-list guide. A header refresh clears it, and whichever of the refresh's
	 * onPostExecute or the menu-closed listener shows the guide sets it back, so the guide appears
	 * at most once per header refresh.
	 */
	private boolean isShow = true;
	/**
	 * True when the pager holds only the message and witness pages. In that case position 1 is the
	 * last page, which the page-change listener reports to the menu.
	 */
	private boolean isHideCountDown = false;

	/** 定时器，用于计时 */
	Timer timer = null;
	/** 作业 */

	TimerTask task = null;

	/**
	 * Content frame that the guide overlays are added to and removed from. Each show method
	 * fetches it again, and the overlay's click listener removes its own layout through it.
	 */
	private FrameLayout indexWindow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Asks for hardware acceleration on the window before the content view is set.
		getWindow().setFlags(LayoutParams.FLAG_HARDWARE_ACCELERATED,
				LayoutParams.FLAG_HARDWARE_ACCELERATED);

		setContentView(R.layout.index_layout);

		// init must run first: it finds the content views, binds the friends adapter and reads the
		// mode extra, and InitViewPager and initMenuView depend on all of these.
		init();
		InitViewPager();

		// Creates the SlidingMenu. The page-change listener installed just before this
		// dereferences menu, so it relies on no page event firing before this call. setLeftClick
		// also needs menu.
		initMenuView();

		// The menu listeners attach to views that initLeftview, initRightview and setSlidingMenu
		// looked up, so this call must follow initMenuView.
		setMenuOnClickListener();

		setOnClickListener();

		// Polling starts last, once view2_count and img_isnew exist for GetWeddingCountTask to
		// update.
		startTimer();

	}

	/**
	 * Finds the content views, binds the adapter to the shared friends list, and shows either the
	 * own-wedding panel or the friends frame. A missing isMyWedding extra reads as false, so the
	 * screen then opens in friends mode.
	 */
	private void init() {
		message_layout = (RelativeLayout) findViewById(R.id.message_layout);
		set_title = (TextView) findViewById(R.id.set_title);

		myRelativeLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_mywedding);
		frendsFrameLayout = (FrameLayout) findViewById(R.id.frameLayout_friendswedding);
		img_isnew = (ImageView) findViewById(R.id.img_isnew);
		img_isnew.setVisibility(View.INVISIBLE);

		list = (ListView) findViewById(R.id.list);
		friendsweddingListView = (PullToRefreshView) findViewById(R.id.friendsweddingListView);
		friendsweddingListView.setOnHeaderRefreshListener(this);
		friendsweddingListView.setOnFooterRefreshListener(this);
		adapter = new FriendsWeddingAdapter(this, friendsWeddingList);
		list.setAdapter(adapter);

		isMyWedding = getIntent().getBooleanExtra("isMyWedding", false);
		isMyWeddingOrg = getIntent().getBooleanExtra("isMyWedding", false);
		if (isMyWedding == true) {
			myRelativeLayout.setVisibility(View.VISIBLE);
			frendsFrameLayout.setVisibility(View.GONE);

		} else {
			myRelativeLayout.setVisibility(View.GONE);
			frendsFrameLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Wires the message bar and the friends list rows. Both handlers start other screens with data
	 * taken from the shared lists.
	 */
	private void setOnClickListener() {
		message_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The handler needs wedding row 0. Until GetWeddingInfoTask fills returnList, a
				// tap does nothing.
				if (null != returnList && returnList.size() >= 1) {
					Intent intent = new Intent(IndexActivity.this,
							MessageActivity.class);
					intent.putExtra("wid", returnList.get(0).getWid());
					intent.putExtra("groomName", returnList.get(0)
							.getGroomName());
					intent.putExtra("brideName", returnList.get(0)
							.getBrideName());
					intent.putExtra("theme", returnList.get(0).getTheme());
					intent.putExtra("bgURI", mApplication.mAppContent
							.getBackground());

					// Marks the latest polled count as seen, so the next poll hides the badge
					// unless the count has changed again.
					messageCount = getMessageCount;

					startActivity(intent);
					overridePendingTransition(R.anim.right_in,
							R.anim.gesture_alpha);
				}
			}
		});

		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(IndexActivity.this,
						FriendsIndexActivity.class);
				// Rows whose wid is 0 ignore the tap. Request code 1 routes the child's result to
				// onActivityResult, where result code 4 may open another wedding or refresh this
				// list.
				if (friendsWeddingList.get(position).getWid() != 0) {
					intent.putExtra("wid", friendsWeddingList.get(position)
							.getWid());
					intent.putExtra("isFriendsList", true);
					intent.putExtra("friendWeddingBg", friendsWeddingList
							.get(position).getBackgroundUrl());

					startActivityForResult(intent, 1);
					overridePendingTransition(R.anim.centre_scale,
							R.anim.gesture_alpha);
				}
			}
		});
	}

	/**
	 * Pull-up: loads the next page and appends it.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		new GetFriendsWeddingTask(false).execute();
	}

	/**
	 * Pull-down: reloads from page 1 and replaces the rows.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		new GetFriendsWeddingTask(true).execute();
	}

	/**
	 * Fetches one page of friends' weddings. headerOrFooter true means a pull-down that restarts
	 * at page 1 and replaces the list; false means a pull-up that appends the following page.
	 */
	private class GetFriendsWeddingTask extends
			AsyncTask<String, Void, List<FriendsWedding>> {
		private boolean headerOrFooter;

		public GetFriendsWeddingTask(boolean headerOrFooter) {
			this.headerOrFooter = headerOrFooter;
		}

		@Override
		protected void onPreExecute() {
			// page is changed here, on the UI thread, before doInBackground reads it. The header
			// branch also clears isShow so the empty-list guide can appear after this refresh.
			if (headerOrFooter) {
				isShow = false;
				page = 1;
			} else {
				// A pull-up advances the page even before the response arrives. For example, page
				// goes from 2 to 3 for this request.
				page = page + 1;
			}
		}

		@Override
		protected List<FriendsWedding> doInBackground(String... params) {
			GetFriendsWeddingRequestData getFriendsWeddingRequestData = new GetFriendsWeddingRequestData();
			getFriendsWeddingRequestData.setPage(page);
			getFriendsWeddingRequestData.setPageSize(pageSize);
			ApiAccessor jsonAccessor = new ApiAccessor(IndexActivity.this);
			GetFriendsWeddingResponseData getFriendsWeddingResponseData = (GetFriendsWeddingResponseData) jsonAccessor
					.execute(getFriendsWeddingRequestData);
			// The page's rows are returned and go into the adapter's list on the UI thread. A null
			// response leaves the list untouched, so a failed header refresh keeps the old rows.
			if (getFriendsWeddingResponseData != null) {
				return getFriendsWeddingResponseData.getReturnList();
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<FriendsWedding> result) {
			// On a null result the existing rows stay as they are, but the header or footer
			// indicator is still completed below.
			if (result != null) {
				if (headerOrFooter) {
					friendsWeddingList.clear();
				}
				friendsWeddingList.addAll(result);
				adapter.notifyDataSetChanged();
			}
			if (headerOrFooter) {
				// Shows the add-friend guide only in friends mode, with no menu open, once per
				// header refresh, and only when the refreshed list is empty. If a menu is open at
				// this point, the menu-closed listener shows the guide later instead.
				if (isShow == false && isMyWedding == false
						&& menu.isMenuShowing() == false
						&& friendsWeddingList != null
						&& friendsWeddingList.size() == 0) {
					isShow = true;
					showAddFWGuide();
				}
				// The header label gets the local completion time in the pattern year-month-day
				// hours:minutes:seconds, with 24-hour hours.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String ly_time = sdf.format(new Date());

				friendsweddingListView.onHeaderRefreshComplete("更新于:"
						+ ly_time);
			} else {
				// After a pull-up, passes the list and its new row count to setPosition before the
				// footer indicator is reset.
				friendsweddingListView.setPosition(list, adapter.getCount());
				friendsweddingListView.onFooterRefreshComplete();
			}
		}
	}

	/**
	 * Inflates the three pager pages, which open the date details, the messages and the witnesses,
	 * and wires their taps. listViews starts empty, so the pager shows no page until
	 * setContentInfo fills the list and sets a new adapter.
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		index_layout_view1 = mInflater.inflate(R.layout.index_layout_view1,
				null);

		view1_time = (TextView) index_layout_view1.findViewById(R.id.view1_time);
		view1_text = (TextView) index_layout_view1.findViewById(R.id.view1_text);

		index_layout_view2 = mInflater.inflate(R.layout.index_layout_view2,
				null);
		view2_switch1 = (ImageView) index_layout_view2
				.findViewById(R.id.index_switch1);
		view2_count = (TextView) index_layout_view2
				.findViewById(R.id.view2_count);

		index_layout_view3 = mInflater.inflate(R.layout.index_layout_view3,
				null);
		view3_switch1 = (ImageView) index_layout_view3
				.findViewById(R.id.index_switch1);
		view3_count = (TextView) index_layout_view3
				.findViewById(R.id.view3_count);

		pagerAdapter = new MyPagerAdapter();
		mPager.setAdapter(pagerAdapter);

		mPager.setCurrentItem(0);

		mPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Reports to the menu whether the current page is the first or the last. With the
				// countdown page hidden there are only two pages and position 1 is last; position
				// 2 exists only when all three pages are present.
				if (position == 0) {
					menu.setFirstPosition(true);
					menu.setLastPosition(false);
				} else if (position == 1) {
					if (isHideCountDown == true) {
						menu.setFirstPosition(false);
						menu.setLastPosition(true);
					} else {
						menu.setFirstPosition(false);
						menu.setLastPosition(false);
					}
				} else if (position == 2) {
					menu.setFirstPosition(false);
					menu.setLastPosition(true);
				}
			}
		});

		index_layout_view1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the date and place details for wedding row 0 after recording a StatService
				// event. Taps before the info has loaded do nothing.
				if (null != returnList && returnList.size() >= 1) {
					StatService.onEvent(IndexActivity.this, "倒计时点击",
							"pass", 1);

					Intent intent = new Intent(IndexActivity.this,
							MerryInfoActivity.class);
					intent.putExtra("solarDate", returnList.get(0)
							.getSolarDate());
					intent.putExtra("lunarDate", returnList.get(0)
							.getLunarDate());
					intent.putExtra("groomName", returnList.get(0)
							.getGroomName());
					intent.putExtra("brideName", returnList.get(0)
							.getBrideName());
					intent.putExtra("latitude", returnList.get(0).getLatitude());
					intent.putExtra("longitude", returnList.get(0)
							.getLongitude());
					intent.putExtra("address", returnList.get(0).getAddress());
					intent.putExtra("bgURI", mApplication.mAppContent
							.getBackground());

					startActivity(intent);
					overridePendingTransition(R.anim.right_in,
							R.anim.gesture_alpha);
				}
			}
		});

		// Same target and data as the message bar, plus a StatService event. It also marks the
		// current count as seen.
		index_layout_view2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != returnList && returnList.size() >= 1) {
					StatService.onEvent(IndexActivity.this, "时光点击",
							"pass", 1);

					Intent intent = new Intent(IndexActivity.this,
							MessageActivity.class);
					intent.putExtra("wid", returnList.get(0).getWid());
					intent.putExtra("groomName", returnList.get(0)
							.getGroomName());
					intent.putExtra("brideName", returnList.get(0)
							.getBrideName());
					intent.putExtra("theme", returnList.get(0).getTheme());
					intent.putExtra("bgURI", mApplication.mAppContent
							.getBackground());

					messageCount = getMessageCount;

					startActivity(intent);
					overridePendingTransition(R.anim.right_in,
							R.anim.gesture_alpha);
				}
			}
		});

		index_layout_view3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IndexActivity.this,
						WitnessesActivity.class);
				// Uses the wid stored in app content rather than returnList, so it works once a
				// wid is saved, even before the wedding info loads. A wid of 0 ignores the tap.
				if (mApplication.mAppContent.getWid() != 0) {
					StatService.onEvent(IndexActivity.this, "见证人点击",
							"pass", 1);

					intent.putExtra("wid", mApplication.mAppContent.getWid());
					intent.putExtra("bgURI", mApplication.mAppContent
							.getBackground());

					startActivity(intent);
					overridePendingTransition(R.anim.right_in,
							R.anim.gesture_alpha);
				}
			}
		});
	}

	/**
	 * Pages are the prebuilt views held in listViews. instantiateItem adds the view itself and
	 * returns it as the page key, which is why isViewFromObject compares by identity. When
	 * listViews changes, setContentInfo sets a fresh adapter rather than notifying this one.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		/**
		 * Removes by position from the current listViews, so the list must not change without a
		 * new adapter being set.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(listViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// The count follows listViews: 0 before setContentInfo runs, then 3, or 2 when the
			// countdown page is hidden.
			return listViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(listViews.get(position), 0);
			return listViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so pages are rebuilt from listViews.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	/**
	 * Builds a daemon timer that checks the message count after 5 s and then every 5 s. A tick
	 * does nothing outside own-wedding mode or without a network, and each allowed tick starts a
	 * new GetWeddingCountTask.
	 */
	private void startTimer() {
		timer = new Timer(true);
		task = new TimerTask() {
			@Override
			public void run() {
				if (isMyWedding && getOnline()) {
					new GetWeddingCountTask().execute();
				}
			}
		};
		// 5秒后开始，每5秒循环执行
		timer.schedule(task, 5000, 5000);
	}

	/**
	 * Cancels the timer and the task and drops both references. A cancelled Timer cannot be
	 * scheduled again, so startTimer always builds new ones.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	/**
	 * Pairs with onStop: onCreate starts the first timer and this method starts a new one after
	 * each stop, so polling runs only while the screen is started.
	 */
	@Override
	protected void onRestart() {
		startTimer();
		super.onRestart();
	}

	@Override
	protected void onStop() {
		stopTimer();
		super.onStop();
	}

	/* **************************************结婚打气******************************************** */
	private class GetWeddingInfoTask extends
			AsyncTask<Long, Void, Long> {

		/**
		 * Loads the wedding info for the wid passed as params[0]. A non-null list in the response
		 * replaces returnList wholesale; a null response or a null list keeps the current rows.
		 * The response code is returned, or null when there was no response.
		 */
		@Override
		protected Long doInBackground(Long... params) {
			GetWeddingInfoRequestData getWedingRequestData = new GetWeddingInfoRequestData();
			getWedingRequestData.setWid((params[0]));
			ApiAccessor jsonAccessor = new ApiAccessor(IndexActivity.this);
			GetWeddingInfoResponseData getWedingResponseData = (GetWeddingInfoResponseData) jsonAccessor
					.execute(getWedingRequestData);
			Long code = null;
			if (getWedingResponseData != null) {
				if(getWedingResponseData.getReturnList()!=null){
					returnList.clear();
					returnList = getWedingResponseData.getReturnList();				
				}
				code = getWedingResponseData.getCode();
			}
			return code;
		}

		/**
		 * Refreshes the left menu in every case. When the server supplied no rows, it builds a
		 * fallback row 0 from the values cached in app content, so setContentInfo and
		 * setRightInfo, which both read returnList.get(0), always have a row. setContentInfo
		 * writes row 0 back into app content, so a later fallback carries the last info that
		 * loaded.
		 */
		@Override
		protected void onPostExecute(Long result) {
			if (returnList != null) {
				// Shows the new-message guide only on a first visit, in own mode, with no menu
				// open. If a menu is open, the menu-closed listener shows the guide when it
				// closes.
				if (mApplication.mAppContent.isFirstIndex() && isMyWedding&&menu.isMenuShowing()==false) {
					showNewMsgGuide();
				}
				setLeftInfo();
				if (returnList.size() >= 1) {
					// A non-empty background URL is saved in app content, which setSlidingMenu
					// reads when the screen is next created.
					if (null != returnList.get(0).getBackgroundUrl()
							&& returnList.get(0).getBackgroundUrl().length() > 0) {
						mApplication.mAppContent.setBackground(returnList.get(0).getBackgroundUrl());//存到本地的背景
					}
					setContentInfo();
					setRightInfo();
				} else {
					GetWeddingInfoResponseData gwrd = new GetWeddingInfoResponseData();
					WeddingInfo wInfo = gwrd.new WeddingInfo();
					wInfo.setBrideName(mApplication.mAppContent.getBrideName());
					wInfo.setGroomName(mApplication.mAppContent
							.getBridegroomName());
					wInfo.setLatitude(mApplication.mAppContent.getLatitude());
					wInfo.setLongitude(mApplication.mAppContent.getLongitude());
					wInfo.setAddress(mApplication.mAppContent.getLocation());
					wInfo.setWid(mApplication.mAppContent.getWid());
					wInfo.setTheme(mApplication.mAppContent.getTheme());
					wInfo.setSolarDate(mApplication.mAppContent.getWellDate());

					returnList.add(wInfo);

					setContentInfo();
					setRightInfo();
				}
			}
		}
	}

	/**
	 * Wedding info rows; only index 0 is used, and it is the current wedding. The list starts
	 * empty, so the click handlers check its size before calling get(0).
	 */
	private List<WeddingInfo> returnList = new ArrayList<WeddingInfo>();
	/**
	 * One loader serves the backgrounds, avatars, QR code and list rows. It is built with
	 * asynchronous loading on and the cache and auto-recycling off.
	 */
	private ImageLoader mImageLoader = new ImageLoader(this,
			ImageLoader.Asynchronism.ON, ImageLoader.AutoRecycled.OFF, ImageCache.CacheType.OFF);
	/**
	 * Filled by GetVersion in the background and read by the click handler of the left update
	 * item.
	 */
	private UpdateDaHunRiVersionResponseData updateVersionResponseData = null;

	/** 以下代码为sidemenu添加 */

	private void initMenuView() {
		// Both menu views must be inflated before setSlidingMenu attaches them and looks up their
		// background views. setLeftClick then applies the starting mode to the title, buttons and
		// menu mode.
		initLeftview();
		initRightview();

		setSlidingMenu();
		setLeftClick(isMyWedding);

		// The version check runs only while no earlier check has finished.
		if (isFirst) {
			new GetVersion().execute();
		}

		// Own mode loads the wedding info for the saved wid. Friends mode fills the left user info
		// directly and starts the list's header refresh.
		if (isMyWedding) {
			new GetWeddingInfoTask().execute(mApplication.mAppContent.getWid());
		} else {
			setLeftInfo();
			friendsweddingListView.showheaderRefreshing();
		}

	}

	private void setMenuOnClickListener() {
		setLeftOnClickListener();
		setRightOnClickListener();
		setContentOnClickListener();
	}

	/**
	 * Inflates the left menu and finds its items. The edit button and its label are shown only
	 * when the screen opened in own mode; result code 5 shows them later.
	 */
	private void initLeftview() {
		// left
		leftMenu = getLayoutInflater().inflate(R.layout.menu, null);
		left_setting = (TextView) leftMenu.findViewById(R.id.left_setting);
		left_new = (TextView) leftMenu.findViewById(R.id.left_new);

		left_user_icon = (ImageView) leftMenu.findViewById(R.id.left_user_icon);
		left_user_name = (TextView) leftMenu.findViewById(R.id.left_user_name);

		// 大喜之日
		left_mywedding = (RelativeLayout) leftMenu
				.findViewById(R.id.left_mywedding);
		left_edit = (Button) leftMenu.findViewById(R.id.left_edit);
		left_edit_textView = (TextView) leftMenu
				.findViewById(R.id.left_edit_textView);
		left_mywedding_text = (Button) leftMenu
				.findViewById(R.id.left_mywedding_text);
		// 朋友们的婚礼
		left_friendswedding = (RelativeLayout) leftMenu
				.findViewById(R.id.left_friendswedding);
		left_friendswedding_text = (Button) leftMenu
				.findViewById(R.id.left_friendswedding_text);

		if (isMyWedding) {
			left_edit.setVisibility(View.VISIBLE);
			left_edit_textView.setVisibility(View.VISIBLE);
		} else {
			left_edit.setVisibility(View.GONE);
			left_edit_textView.setVisibility(View.GONE);
		}
	}

	/**
	 * Needs leftMenu and rightMenu to be inflated already, because two of the three background
	 * views live inside them.
	 */
	private void initBgview() {
		content_bg = (ImageView) findViewById(R.id.content_bg);
		left_bg = (ImageView) leftMenu.findViewById(R.id.left_bg);
		right_bg = (ImageView) rightMenu.findViewById(R.id.right_bg);
	}

	/**
	 * Inflates the right menu with the couple's avatars and names, the date, the address, the
	 * invite code and QR code, and the two share buttons.
	 */
	private void initRightview() {
		// right
		rightMenu = getLayoutInflater().inflate(R.layout.rightmenu, null);
		right_bridegroom_LinearLayout = (RelativeLayout) rightMenu
				.findViewById(R.id.right_bridegroom_LinearLayout);
		right_bride_LinearLayout = (RelativeLayout) rightMenu
				.findViewById(R.id.right_bride_LinearLayout);
		right_bridegroom_icon = (ImageView) rightMenu
				.findViewById(R.id.right_bridegroom_icon);
		right_bride_icon = (ImageView) rightMenu
				.findViewById(R.id.right_bride_icon);
		right_bridegroom_name = (TextView) rightMenu
				.findViewById(R.id.right_bridegroom_name);
		right_bride_name = (TextView) rightMenu
				.findViewById(R.id.right_bride_name);
		right_time = (TextView) rightMenu.findViewById(R.id.right_time);
		right_address = (TextView) rightMenu.findViewById(R.id.right_address);
		right_invitation_code = (TextView) rightMenu
				.findViewById(R.id.right_invitation_code);
		right_two_dimensional_code = (ImageView) rightMenu
				.findViewById(R.id.right_two_dimensional_code);
		right_weixin = (Button) rightMenu.findViewById(R.id.right_weixin);
		right_sms = (Button) rightMenu.findViewById(R.id.right_sms);
	}

	/**
	 * Attaches the two menus to the content, sets the shadows, fade and a behind offset of 60 dp,
	 * and installs open and close listeners that show one-time guides. It then sets the three
	 * backgrounds: first the default resource, then a cached file in BACKGROUND_PICTURE_PATH if
	 * one exists, and otherwise a download whose bitmap replaces all three.
	 */
	private void setSlidingMenu() {
		initBgview();
		left_button = (Button) findViewById(R.id.left_button);
		right_button = (Button) findViewById(R.id.right_button);

		menu = new SlidingMenu(this);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidth(15);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setSecondaryShadowDrawable(R.drawable.shadowright);
		menu.setFadeDegree(0.60f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(leftMenu);
		menu.setSecondaryMenu(rightMenu);
		// Leaves a 60 dp strip of the content visible while a menu is open.
		menu.setBehindOffset(DensityUtil.dp2px(getApplicationContext(), 60));
		menu.setFirstPosition(true);
		menu.setLastPosition(false);
		menu.setOnOpenedListener(new OnOpenedListener() {
			@Override
			public void onOpened() {
				// The right-menu guide points at the partner without an avatar. Groom empty and
				// bride set gives true, groom set and bride empty gives false, and both set or
				// both empty shows no guide.
				if (menu.isSecondaryMenuShowing() && isMyWedding && null != returnList
						&& returnList.size() >= 1
						&& mApplication.mAppContent.getWid() != 0) {
					if (""
							.equals(returnList.get(0).getGroomAvatar())
							&& !""
									.equals(returnList.get(0)
											.getBrideAvatar())) {
						showRightGuide(true);
					}else if(!""
							.equals(returnList.get(0).getGroomAvatar())
							&& ""
									.equals(returnList.get(0)
											.getBrideAvatar())){
						showRightGuide(false);
					}
				}
				
				// The left guide appears only while the primary menu alone is open, on a first
				// visit, in own mode. Dismissing it clears the first-left flag, so it is not shown
				// again.
				if (menu.isMenuShowing() && !menu.isSecondaryMenuShowing()
						&& mApplication.mAppContent.isFirstLeft() && isMyWedding) {
					showLeftGuide();
				}
			}
		});
		menu.setOnClosedListener(new OnClosedListener() {

			@Override
			public void onClosed() {
				// Covers the guides that were skipped because a menu was open when the data
				// arrived.
				if (mApplication.mAppContent.isFirstIndex() && isMyWedding) {
					showNewMsgGuide();
				}
				if (isShow == false && isMyWedding == false
						&& friendsWeddingList != null
						&& friendsWeddingList.size() == 0) {
					isShow = true;
					showAddFWGuide();
				}

			}
		});

		content_bg.setImageResource(R.drawable.set_bg);
		left_bg.setImageResource(R.drawable.set_bg);
		right_bg.setImageResource(R.drawable.set_bg);

		// An empty saved background keeps the default resource on all three views.
		if (!"".equals(mApplication.mAppContent.getBackground())) {
			if (mApplication.mAppContent.getBackground().length() > 0) {
				final ImageLoaderHolder holder_img = new ImageLoaderHolder();
				String fileName = FileUtil.getFileFullNameByUrl(mApplication.mAppContent
						.getBackground());
				File file = new File(Setting.BACKGROUND_PICTURE_PATH, fileName);
				// Decodes the cached file synchronously and shares one bitmap among the three
				// views.
				if (BitmapTool.doesExisted(file)) {
					final Bitmap bitmap = BitmapTool
							.safeDecodeBimtapFile(file.getPath(), null);
					content_bg.setImageBitmap(bitmap);
					left_bg.setImageBitmap(bitmap);
					right_bg.setImageBitmap(bitmap);
				} else {
					holder_img.setImageUrl(mApplication.mAppContent
							.getBackground());
					holder_img.setImageName(fileName);
					// The loader needs a target ImageView, so a throwaway one is passed. The
					// listener copies the bitmap to the real views, and a null bitmap keeps the
					// default.
					final ImageView image = new ImageView(this);
					holder_img.setImageView(image);
					mImageLoader.loadImage(holder_img,
							Setting.BACKGROUND_PICTURE_PATH, new OnLoadListener() {
								@Override
								public void onLoad(ImageView imageView,
										Bitmap bitmap) {
									if (bitmap != null) {
										content_bg.setImageBitmap(bitmap);
										left_bg.setImageBitmap(bitmap);
										right_bg.setImageBitmap(bitmap);

									}
								}
							});
				}
			}
		} else {
			content_bg.setImageResource(R.drawable.set_bg);
			left_bg.setImageResource(R.drawable.set_bg);
			right_bg.setImageResource(R.drawable.set_bg);
		}
	}

	/**
	 * The left menu handlers all use OnSingleClickListener. Screens started for a result reply
	 * with request code 1, which onActivityResult dispatches by result code.
	 */
	private void setLeftOnClickListener() {
		left_setting.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent(IndexActivity.this,
						SettingActivity.class);
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.bottom_in,
						R.anim.gesture_alpha);
			}
		});

		left_edit.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent(IndexActivity.this,
						ModifyWeddingInfoActivity.class);
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.right_in,
						R.anim.gesture_alpha);
			}
		});

		left_edit_textView.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent(IndexActivity.this,
						ModifyWeddingInfoActivity.class);
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.right_in,
						R.anim.gesture_alpha);
			}
		});

		left_mywedding_text.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Without an own wedding, the own-wedding item opens SetNameActivity with
				// isWitness set to 1 instead of switching mode. With one, it switches only when
				// the friends list is showing, and always closes the menu.
				if (isMyWeddingOrg == true) {
					if (isMyWedding == false) {
						isMyWedding = true;
						setLeftClick(isMyWedding);
					}

					menu.showContent();
				} else {
					Intent intent = new Intent(IndexActivity.this,
							SetNameActivity.class);
					intent.putExtra("isWitness", 1);
					startActivityForResult(intent, 1);
				}
			}
		});

		// The row and its text button behave the same, so a tap on either gives the same result.
		left_mywedding.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				if (isMyWeddingOrg == true) {
					if (isMyWedding == false) {
						isMyWedding = true;
						setLeftClick(isMyWedding);
					}

					menu.showContent();
				} else {
					Intent intent = new Intent(IndexActivity.this,
							SetNameActivity.class);
					intent.putExtra("isWitness", 1);
					startActivityForResult(intent, 1);
				}
			}
		});

		left_friendswedding_text.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Switching to friends mode first changes the layout and the menu mode, then
				// starts the list refresh. If the friends list is already showing, the tap only
				// closes the menu.
				if (isMyWedding) {
					isMyWedding = false;
					setLeftClick(isMyWedding);

					friendsweddingListView.showheaderRefreshing();
				}
				menu.showContent();
			}
		});

		left_friendswedding.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				if (isMyWedding) {
					isMyWedding = false;
					setLeftClick(isMyWedding);

					friendsweddingListView.showheaderRefreshing();
				}
				menu.showContent();
			}
		});

		left_new.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// The update dialog is offered only after GetVersion got a response with a
				// non-empty update URL. Confirming hands that URL to updateApk.
				if (null != updateVersionResponseData
						&& updateVersionResponseData.getUpdateUrl().length() > 0) {
					new AlertDialog.Builder(IndexActivity.this)
							.setTitle(R.string.more_newmsg)
							.setMessage(
									updateVersionResponseData.getUpdateMsg())
							.setPositiveButton(R.string.more_update1,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											updateApk(updateVersionResponseData
													.getUpdateUrl());
											dialog.dismiss();
										}
									})
							.setNegativeButton(R.string.dialog_cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).show();
				}
			}
		});
	}

	private void setRightOnClickListener() {
		

		right_weixin.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				if (null != returnList && returnList.size() >= 1) {
					if (getOnline()) {
						StatService.onEvent(IndexActivity.this, "微信邀请",
								"pass", 1);

						// The WeChat API object is created and registered on every tap. If WeChat
						// is not installed, the button is made unclickable and nothing is shared.
						api = WXAPIFactory.createWXAPI(IndexActivity.this,
								null);
						api.registerApp("YOUR_WECHAT_APP_ID");
						if (!api.isWXAppInstalled()) {
							right_weixin.setClickable(false);
						} else {
							right_weixin.setClickable(true);
							shareToWX();
						}
					} else {
						// Offline taps show a network error toast; taps before any wedding row
						// exists show a share-failed toast.
						Toast.makeText(IndexActivity.this, "无法连接到网络,请检查网络配置",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(IndexActivity.this, "分享失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		right_sms.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				if (null != returnList && returnList.size() >= 1) {
					StatService.onEvent(IndexActivity.this, "短信邀请",
							"pass", 1);

					// smsto: with no number lets the user pick the recipients. The text goes in
					// the sms_body extra.
					Uri smsToUri = Uri.parse("smsto:");
					String mContent = "";
					String datechange = returnList.get(0).getSolarDate();

					// The text takes one of four forms depending on whether the address and the
					// wedding date are empty: both present, date only, place only, or neither. The
					// date printed is the solar date, and every form ends with the invite link
					// built from the invite code.
					if (!""
							.equals(returnList.get(0).getAddress())
							&& !""
									.equals(returnList.get(0).getWellDate())) {
						mContent = "我们要结婚了！新郎"
								+ returnList.get(0).getGroomName()
								+ "和新娘"
								+ returnList.get(0).getBrideName()
								+ "于" + datechange + "，在"
								+ returnList.get(0).getAddress()
								+ "举行婚礼，诚挚邀请你见证、记录我们的婚礼！"
								+ "http://invite.example/"
								+ returnList.get(0).getInviteCode();
					} else if (""
							.equals(returnList.get(0).getAddress())
							&& !""
									.equals(returnList.get(0).getWellDate())) {
						mContent = "我们要结婚了！新郎"
								+ returnList.get(0).getGroomName()
								+ "和新娘"
								+ returnList.get(0).getBrideName()
								+ "于" + datechange
								+ "举行婚礼，诚挚邀请你见证、记录我们的婚礼！"
								+ "http://invite.example/"
								+ returnList.get(0).getInviteCode();
					} else if (!""
							.equals(returnList.get(0).getAddress())
							&& ""
									.equals(returnList.get(0).getWellDate())) {
						mContent = "我们要结婚了！新郎"
								+ returnList.get(0).getGroomName()
								+ "和新娘"
								+ returnList.get(0).getBrideName()
								+ "在"
								+ returnList.get(0).getAddress()
								+ "举行婚礼，诚挚邀请你见证、记录我们的婚礼！"
								+ "http://invite.example/"
								+ returnList.get(0).getInviteCode();
					} else if (""
							.equals(returnList.get(0).getAddress())
							&& ""
									.equals(returnList.get(0).getWellDate())) {
						mContent = "我们要结婚了！新郎"
								+ returnList.get(0).getGroomName()
								+ "和新娘"
								+ returnList.get(0).getBrideName()
								+ "，诚挚邀请你见证、记录我们的婚礼！"+ "http://invite.example/"
								+ returnList.get(0).getInviteCode();
					}

					Intent mIntent = new Intent(Intent.ACTION_SENDTO,
							smsToUri);
					mIntent.putExtra("sms_body", mContent);
					startActivity(mIntent);
				}
			}
		});

		// The groom slot starts account binding only when the groom has no avatar and the bride
		// has one, which is the case the right guide points at. The result comes back as code 1
		// with the new avatar URL.
		right_bridegroom_LinearLayout
				.setOnClickListener(new OnSingleClickListener() {
					@Override
					public void doOnClick(View v) {		
						if (isMyWedding&&null != returnList && returnList.size() >= 1
								&& mApplication.mAppContent.getWid() != 0) {
							if (""
									.equals(returnList.get(0).getGroomAvatar())
									&& !""
											.equals(returnList.get(0)
													.getBrideAvatar())) {
								StatService.onEvent(IndexActivity.this, "绑定账号",
										"pass", 1);

								Intent intent = new Intent(IndexActivity.this,
										ChooseLoginActivity.class);
								intent.putExtra("bindTag", 1);
								startActivityForResult(intent, 1);
							}
						}
					}
				});

		// Mirror of the groom slot: binding starts only when the bride has no avatar and the groom
		// has one.
		right_bride_LinearLayout
				.setOnClickListener(new OnSingleClickListener() {
					@Override
					public void doOnClick(View v) {
						if (isMyWedding&&null != returnList && returnList.size() >= 1
								&& mApplication.mAppContent.getWid() != 0) {
							if (!""
									.equals(returnList.get(0).getGroomAvatar())
									&& "".equals(returnList.get(0)
											.getBrideAvatar())) {
								StatService.onEvent(IndexActivity.this, "绑定账号",
										"pass", 1);

								Intent intent = new Intent(IndexActivity.this,
										ChooseLoginActivity.class);
								intent.putExtra("bindTag", 1);
								startActivityForResult(intent, 1);
							}
						}
					}
				});
	}

	private void setContentOnClickListener() {
		left_button.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				leftBtnSwitch();
			}
		});
		right_button.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// In own mode the right button toggles the right menu. In friends mode, where only
				// the left menu is enabled, it opens CaptureActivity for a result instead.
				if (isMyWedding) {
					rightBtnSwitch();
				} else {
					Intent intent = new Intent(IndexActivity.this,
							CaptureActivity.class);
					startActivityForResult(intent, 1);
					overridePendingTransition(R.anim.right_in,
							R.anim.gesture_alpha);
				}
			}
		});
	}

	/**
	 * Applies a mode to the title, the button backgrounds, the visible panel and the menu mode.
	 * Own mode enables both menus and adds the wedding panel as an ignored view, so touches on it
	 * do not drag the menu. Friends mode removes that view, hides the content background and
	 * allows only the left menu.
	 */
	private void setLeftClick(boolean isMyWedding) {
		if (isMyWedding) {
			// The title prefers the saved theme, otherwise it joins the groom and bride names. If
			// the theme is empty and either name is empty, the title keeps its current text.
			if (!"".equals(mApplication.mAppContent.getTheme())) {
				set_title.setText(mApplication.mAppContent.getTheme());
			} else if (!"".equals(mApplication.mAppContent
					.getBridegroomName())
					&& !"".equals(mApplication.mAppContent.getBrideName())) {
				set_title.setText(String.valueOf(mApplication.mAppContent
						.getBridegroomName())
						+ "和"
						+ mApplication.mAppContent.getBrideName()
						+ "的大婚日");
			}
			right_button
					.setBackgroundResource(R.drawable.right_btn_selector);
			menu.setMode(SlidingMenu.LEFT_RIGHT);
			left_mywedding_text
					.setBackgroundResource(R.drawable.left_mywedding_h);
			left_friendswedding_text
					.setBackgroundResource(R.drawable.left_friendswedding_selector);
			myRelativeLayout.setVisibility(View.VISIBLE);
			frendsFrameLayout.setVisibility(View.GONE);
			content_bg.setVisibility(View.VISIBLE);
			menu.addIgnoredView(myRelativeLayout);
		} else {
			right_button
					.setBackgroundResource(R.drawable.invite_btn_selector);
			menu.removeIgnoredView(myRelativeLayout);
			content_bg.setVisibility(View.GONE);
			set_title.setText("朋友们的婚礼");
			left_mywedding_text
					.setBackgroundResource(R.drawable.left_mywedding_selector);
			left_friendswedding_text
					.setBackgroundResource(R.drawable.left_friendswedding_h);
			myRelativeLayout.setVisibility(View.GONE);
			frendsFrameLayout.setVisibility(View.VISIBLE);

			menu.setMode(SlidingMenu.LEFT);

		}
	}

	private void leftBtnSwitch() {
		// Opens the primary menu when closed and closes an open menu otherwise.
		menu.toggle();
	}

	private void rightBtnSwitch() {
		// Only the right menu is toggled here; if the left menu is open, it is replaced by the
		// right one.
		if (menu.isSecondaryMenuShowing()) {
			menu.showContent();
		} else {
			menu.showSecondaryMenu();
		}
	}

	/**
	 * Rebuilds the pager pages from row 0, updates the title, copies row 0 into app content,
	 * reloads the background, and resets both message counts. An empty diffDate drops the
	 * countdown page, leaving only the message and witness pages with their switch icons hidden.
	 */
	private void setContentInfo() {
		if (returnList != null && returnList.size() > 0) {
			if (!"".equals(returnList.get(0).getDiffDate())) {
				isHideCountDown = false;

				listViews.clear();

				listViews.add(index_layout_view1);
				listViews.add(index_layout_view2);
				listViews.add(index_layout_view3);

				view2_switch1.setVisibility(View.VISIBLE);
				view3_switch1.setVisibility(View.VISIBLE);

				// The old page views are removed and a new adapter is set, so the pager rebuilds
				// its pages from the new listViews content.
				mPager.removeAllViews();

				pagerAdapter = new MyPagerAdapter();
				mPager.setAdapter(pagerAdapter);

				// A diffDate equal to the wedding-day text shows the wedding-day image with no
				// number. Any other value is shown as text beside its label.
				if ("大喜之日".equals(returnList.get(0).getDiffDate())) {
					view1_text.setVisibility(View.GONE);
					view1_time.setText("");
					view1_time
							.setBackgroundResource(R.drawable.index_marryday_background);

				} else {
					view1_text.setVisibility(View.VISIBLE);
					view1_time.setText(returnList.get(0).getDiffDate());
					view1_time.setBackgroundDrawable(null);

				}

			} else {
				isHideCountDown = true;

				listViews.clear();
				listViews.add(index_layout_view2);
				listViews.add(index_layout_view3);

				view2_switch1.setVisibility(View.GONE);
				view3_switch1.setVisibility(View.GONE);

				mPager.removeAllViews();
				pagerAdapter = new MyPagerAdapter();
				mPager.setAdapter(pagerAdapter);

				view1_time.setText("");

				view1_text.setVisibility(View.VISIBLE);

			}

			// The title and stored theme are only updated in own mode. The fallback title is the
			// groom and bride names joined together.
			if (isMyWedding) {
				if (!"".equals(returnList.get(0).getTheme())) {
					mApplication.mAppContent.setWeddingTheme(returnList.get(0)
							.getTheme());
					set_title.setText(returnList.get(0).getTheme());
				} else {
					mApplication.mAppContent.setWeddingTheme(String
							.valueOf(returnList.get(0).getGroomName()) + "和"
							+ returnList.get(0).getBrideName() + "的大婚日");
					set_title.setText(String.valueOf(returnList.get(0)
							.getGroomName())
							+ "和"
							+ returnList.get(0).getBrideName() + "的大婚日");
				}
			}

			// 保持大婚之日信息：
			mApplication.mAppContent.setBridegroomName(returnList.get(0)
					.getGroomName());
			mApplication.mAppContent.setBrideName(returnList.get(0)
					.getBrideName());
			mApplication.mAppContent.setWellDate(returnList.get(0)
					.getSolarDate());
			mApplication.mAppContent.setLocation(returnList.get(0)
					.getAddress());
			mApplication.mAppContent.setLatitude(returnList.get(0)
					.getLatitude());
			mApplication.mAppContent.setLongitude(returnList.get(0)
					.getLongitude());
			if (null != returnList.get(0).getBackgroundUrl()
					&& returnList.get(0).getBackgroundUrl().length() > 0) {
				// The new background is saved and downloaded even when a cached copy exists, and a
				// null bitmap leaves the current images.
				mApplication.mAppContent.setBackground(returnList.get(0).getBackgroundUrl());
				final ImageLoaderHolder holder_img = new ImageLoaderHolder();
				String fileName = FileUtil.getFileFullNameByUrl(returnList
						.get(0).getBackgroundUrl());
				holder_img.setImageUrl(returnList.get(0).getBackgroundUrl());
				holder_img.setImageName(fileName);
				final ImageView image = new ImageView(this);
				holder_img.setImageView(image);
				mImageLoader.loadImage(holder_img, Setting.BACKGROUND_PICTURE_PATH,
						new OnLoadListener() {
							@Override
							public void onLoad(ImageView imageView,
									Bitmap bitmap) {
								if (bitmap != null) {
									content_bg.setImageBitmap(bitmap);
									left_bg.setImageBitmap(bitmap);
									right_bg.setImageBitmap(bitmap);
								}
							}
						});
			}
			// Both counts are set equal, so the badge stays hidden until a poll returns a
			// different count.
			messageCount = returnList.get(0).getMsgCount();
			getMessageCount = messageCount;

			view2_count.setText(returnList.get(0).getMsgCount());
			view3_count.setText(returnList.get(0).getGuestCount());
		}

	}

	/**
	 * Loads the user's avatar rounded with a radius equal to its width, and sets the user name. An
	 * empty avatar URL leaves the current icon.
	 */
	private void setLeftInfo() {
		if (!"".equals(mApplication.mAppContent.getAvatar())) {
			final ImageLoaderHolder holder_img = new ImageLoaderHolder();
			String fileName = FileUtil.getFileFullNameByUrl(mApplication.mAppContent
					.getAvatar());
			holder_img.setImageUrl(mApplication.mAppContent.getAvatar());
			holder_img.setImageName(fileName);
			holder_img.setImageView(left_user_icon);
			mImageLoader.loadImage(holder_img, new OnLoadListener() {
				@Override
				public void onLoad(ImageView imageView, Bitmap bitmap) {
					if (bitmap != null) {
						imageView.setImageBitmap(ImageUtil.roundCorner(bitmap,
								bitmap.getWidth()));
					}
				}
			});
		}
		left_user_name.setText(mApplication.mAppContent.getUsername());
	}

	/**
	 * Precondition: returnList has a row 0. It is called only after onPostExecute ensures one.
	 * Null or empty avatar or QR URLs skip loading and keep the current images.
	 */
	private void setRightInfo() {
		if (returnList.get(0).getGroomAvatar() != null
				&& returnList.get(0).getGroomAvatar().length() > 0) {
			final ImageLoaderHolder holder_img = new ImageLoaderHolder();
			String fileName = FileUtil.getFileFullNameByUrl(returnList.get(0)
					.getGroomAvatar());
			holder_img.setImageUrl(returnList.get(0).getGroomAvatar());
			holder_img.setImageName(fileName);
			holder_img.setImageView(right_bridegroom_icon);
			mImageLoader.loadImage(holder_img, new OnLoadListener() {
				@Override
				public void onLoad(ImageView imageView, Bitmap bitmap) {
					if (bitmap != null) {
						imageView.setImageBitmap(ImageUtil.roundCorner(bitmap,
								bitmap.getWidth()));
					}
				}
			});
		}
		if (returnList.get(0).getBrideAvatar() != null
				&& returnList.get(0).getBrideAvatar().length() > 0) {
			final ImageLoaderHolder holder_img = new ImageLoaderHolder();
			String fileName = FileUtil.getFileFullNameByUrl(returnList.get(0)
					.getBrideAvatar());
			holder_img.setImageUrl(returnList.get(0).getBrideAvatar());
			holder_img.setImageName(fileName);
			holder_img.setImageView(right_bride_icon);
			mImageLoader.loadImage(holder_img, new OnLoadListener() {
				@Override
				public void onLoad(ImageView imageView, Bitmap bitmap) {
					if (bitmap != null) {
						imageView.setImageBitmap(ImageUtil.roundCorner(bitmap,
								bitmap.getWidth()));
					}
				}
			});
		}

		right_bridegroom_name.setText(returnList.get(0).getGroomName());
		right_bride_name.setText(returnList.get(0).getBrideName());
		right_time.setText(returnList.get(0).getSolarDate());
		right_address.setText(returnList.get(0).getAddress());
		// The invite code is shown after a fixed label, and the same code forms the share links.
		right_invitation_code.setText("婚礼邀请码：" + returnList.get(0).getInviteCode());

		if (returnList.get(0).getQrcodeurl() != null
				&& returnList.get(0).getQrcodeurl().length() > 0) {
			final ImageLoaderHolder holder_img = new ImageLoaderHolder();
			String fileName = FileUtil.getFileFullNameByUrl(returnList.get(0)
					.getQrcodeurl());
			holder_img.setImageUrl(returnList.get(0).getQrcodeurl());
			holder_img.setImageName(fileName);
			holder_img.setImageView(right_two_dimensional_code);
			mImageLoader.loadImage(holder_img, new OnLoadListener() {
				@Override
				public void onLoad(ImageView imageView, Bitmap bitmap) {
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}

	/**
	 * 微信邀请
	 */

	public void shareToWX() {
		// Builds a WeChat webpage message for a chat session: the link comes from the invite code,
		// the title is the theme or the couple's names, the description is the invite text cut by
		// bSubstring to 200, and a thumbnail is attached. Relies on api being set, which happens
		// in the share button's handler before this call.
		String mContent = "";
		String datechange = returnList.get(0).getSolarDate();

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://invite.example/"
				+ returnList.get(0).getInviteCode();
		final WXMediaMessage msg = new WXMediaMessage(webpage);
		if (!"".equals(returnList.get(0).getTheme())) {
			msg.title=returnList.get(0).getTheme();
		}else{
			msg.title = String.valueOf(
					returnList.get(0).getGroomName()) + "和"
					+ returnList.get(0).getBrideName() + "的大婚日";
		}
		// The wedding background doubles as the thumbnail source. Without one, the default
		// resource is used.
		String mImageUrl = returnList.get(0).getBackgroundUrl();//微信分享缩略图

		if (!""
				.equals(returnList.get(0).getAddress())
				&& !""
						.equals(returnList.get(0).getWellDate())) {
			mContent = "我们要结婚了！新郎"
					+ returnList.get(0).getGroomName()
					+ "和新娘"
					+ returnList.get(0).getBrideName()
					+ "于" + datechange + "，在"
					+ returnList.get(0).getAddress()
					+ "举行婚礼，诚挚邀请你见证、记录我们的婚礼！";
		} else if (""
				.equals(returnList.get(0).getAddress())
				&& !""
						.equals(returnList.get(0).getWellDate())) {
			mContent = "我们要结婚了！新郎"
					+ returnList.get(0).getGroomName() + "和新娘"
					+ returnList.get(0).getBrideName() + "于" + datechange
					+ "举行婚礼，诚挚邀请你见证、记录我们的婚礼！";
		} else if (!""
				.equals(returnList.get(0).getAddress())
				&& ""
						.equals(returnList.get(0).getWellDate())) {
			mContent = "我们要结婚了！新郎"
					+ returnList.get(0).getGroomName()
					+ "和新娘"
					+ returnList.get(0).getBrideName()
					+ "在"
					+ returnList.get(0).getAddress()
					+ "举行婚礼，诚挚邀请你见证、记录我们的婚礼！";
		} else if (""
				.equals(returnList.get(0).getAddress())
				&& ""
						.equals(returnList.get(0).getWellDate())) {
			mContent = "我们要结婚了！新郎"
					+ returnList.get(0).getGroomName() + "和新娘"
					+ returnList.get(0).getBrideName() + "，诚挚邀请你见证、记录我们的婚礼！";
		}
		// If truncation throws, the error is logged and the description stays unset.
		try {
			msg.description = CommonUtil.bSubstring(mContent, 200);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (mImageUrl != null && mImageUrl.length() > 0) {

			Bitmap thumb;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// Asks for a sample size of 10. The decoder rounds it down to a power of two, so each
			// side shrinks by 8 before encoding.
			options.inSampleSize = 10;

			// The default thumbnail is encoded first, so thumbData is set before the background
			// load is started.
			thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.set_bg, options);

			msg.thumbData = CommonUtil.bmpToByteArray(thumb, true);

			ImageLoaderHolder smallpic = new ImageLoaderHolder();
			smallpic.setImageUrl(mImageUrl);
			smallpic.setImageName(FileUtil.getFileFullNameByUrl(mImageUrl));

			ImageView imageView = new ImageView(this);
			smallpic.setImageView(imageView);
			mImageLoader.loadImage(smallpic, Setting.BACKGROUND_PICTURE_PATH,
					new OnLoadListener() {
						@Override
						public void onLoad(ImageView imageView, Bitmap bitmap) {
							if (bitmap != null) {
								Bitmap post_image;
								int bmpHeight = bitmap.getHeight();
								int bmpWidth = bitmap.getWidth();
								// Scales the bitmap so its longer side becomes 100 px. For
								// example, 400x300 gives a scale of 100/400 = 0.25 and a 100x75
								// thumbnail. When both sides are at most 100, the earlier
								// thumbnail stays; for a square over 100, both branches give the
								// same scale.
								if (bmpHeight >= bmpWidth && bmpHeight > 100
										|| bmpWidth >= bmpHeight
										&& bmpWidth > 100) {
									Matrix matrix = new Matrix();
									float scale = 0;
									if (bmpHeight >= bmpWidth && bmpHeight > 100) {
										scale = (float) 100 / bmpHeight;
									}
									if (bmpWidth >= bmpHeight
											&& bmpWidth > 100) {
										scale = (float) 100 / bmpWidth;
									}
									matrix.postScale(scale, scale);
									post_image = Bitmap.createBitmap(bitmap, 0,
											0, bmpWidth, bmpHeight, matrix,
											false);
									msg.thumbData = CommonUtil.bmpToByteArray(post_image,
											true);
								}
							} else {
								Bitmap thumb;
								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inJustDecodeBounds = false;
								options.inSampleSize = 10;

								thumb = BitmapFactory.decodeResource(
										getResources(), R.drawable.set_bg,
										options);

								msg.thumbData = CommonUtil.bmpToByteArray(thumb, true);
							}
						}
					});
		} else {
			Bitmap thumb;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = 10;

			thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.set_bg, options);

			msg.thumbData = CommonUtil.bmpToByteArray(thumb, true);
		}	

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		// sendReq returning false means the request was not passed to WeChat, and a toast reports
		// the error.
		if (!api.sendReq(req)) {
			Toast.makeText(this, "出错啦", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Transaction id made of the type followed by the current millisecond count. A null type gives
	 * just the millis.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * 判断当前是否有可用网络
	 * 
	 * @return boolean(true or false)
	 */

	private boolean getOnline() {
		// True only when there is an active network that reports itself available. A missing
		// service or no active network gives false.
		boolean flag = false;
		// 得到连接管理器对象
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkinfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkinfo != null && networkinfo.isAvailable()) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * True when Wi-Fi is connected or connecting, and false when there is no Wi-Fi info.
	 */
	private boolean isWifi() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = mConnectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiInfo == null) {
			return false;
		}
		State wifiState = wifiInfo.getState();
		return wifiState.equals(State.CONNECTED)
				|| wifiState.equals(State.CONNECTING);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is handled. Result codes: 1 applies a new partner avatar, 2 either
		// leaves for login or reloads the user avatar, 3 reloads the wedding info, 4 opens a
		// friend's wedding or refreshes the list, and 5 switches to own-wedding mode.
		if (requestCode == 1) {
			switch (resultCode) {
			case 1:
				if (null != returnList && returnList.size() >= 1) {
					final ImageLoaderHolder holder_img = new ImageLoaderHolder();
					String fileName = FileUtil.getFileFullNameByUrl(data
							.getStringExtra("advarUrl"));
					holder_img.setImageUrl(data.getStringExtra("advarUrl"));
					holder_img.setImageName(fileName);

					// The URL must be non-empty and longer than one character. It goes to
					// whichever of bride or groom still lacks an avatar; if both or neither have
					// one, the holder gets no ImageView.
					if (!"".equals(data.getStringExtra("advarUrl"))
							&& data.getStringExtra("advarUrl").length() > 1) {
						if (""
								.equals(returnList.get(0).getBrideAvatar())
								&& !""
										.equals(returnList.get(0)
												.getGroomAvatar())) {
							holder_img.setImageView(right_bride_icon);
							returnList.get(0).setBrideAvatar(
									data.getStringExtra("advarUrl"));
						} else if (!""
								.equals(returnList.get(0).getBrideAvatar())
								&& ""
										.equals(returnList.get(0)
												.getGroomAvatar())) {
							holder_img.setImageView(right_bridegroom_icon);
							returnList.get(0).setGroomAvatar(
									data.getStringExtra("advarUrl"));
						}
						mImageLoader.setESystime();
						mImageLoader.loadImage(holder_img, new OnLoadListener() {
							@Override
							public void onLoad(ImageView imageView, Bitmap bitmap) {
								if (bitmap != null) {
									imageView.setImageBitmap(ImageUtil
											.roundCorner(bitmap,
													bitmap.getWidth()));
								}
							}
						});
					}
				}
				break;
			case 2:
				// isFinish true opens ChooseLoginActivity and ends this screen. Otherwise the
				// user's avatar is reloaded into the left icon and into the groom icon for role
				// "1" or the bride icon for role "2", after a default placeholder is shown.
				if (data.getBooleanExtra("isFinish", false)) {
					Intent intent = new Intent(IndexActivity.this,
							ChooseLoginActivity.class);
					startActivity(intent);
					finish();
				} else {
					if (!"".equals(mApplication.mAppContent.getAvatar())) {
						left_user_icon
								.setImageResource(R.drawable.touxiang_default);
						if ("1".equals(mApplication.mAppContent.getRole())) {
							right_bridegroom_icon
									.setImageResource(R.drawable.touxiang_default);
						} else if ("2".equals(mApplication.mAppContent.getRole())) {
							right_bride_icon
									.setImageResource(R.drawable.touxiang_default);
						}

						final ImageLoaderHolder holder_img = new ImageLoaderHolder();
						String fileName = FileUtil
								.getFileFullNameByUrl(mApplication.mAppContent
										.getAvatar());
						holder_img
								.setImageUrl(mApplication.mAppContent
										.getAvatar());
						holder_img.setImageName(fileName);

						final ImageView image = new ImageView(this);
						holder_img.setImageView(image);
						mImageLoader.setESystime();
						mImageLoader.loadImage(holder_img, new OnLoadListener() {
							@Override
							public void onLoad(ImageView imageView, Bitmap bitmap) {
								if (bitmap != null) {
									left_user_icon.setImageBitmap(ImageUtil
											.roundCorner(bitmap,
													bitmap.getWidth()));
									if ("1".equals(mApplication.mAppContent
											.getRole())) {
										right_bridegroom_icon
												.setImageBitmap(ImageUtil
														.roundCorner(bitmap,
																bitmap.getWidth()));
									} else if ("2".equals(mApplication.mAppContent
											.getRole())) {
										right_bride_icon.setImageBitmap(ImageUtil
												.roundCorner(bitmap,
														bitmap.getWidth()));
									}
								}
							}
						});
					}
				}
				break;
			case 3:
				new GetWeddingInfoTask()
						.execute(mApplication.mAppContent.getWid());
				break;
			case 4:
				// A non-zero wid in the result opens that friend's wedding, again for a result.
				// Without one, the friends list is refreshed from page 1.
				if (data != null && data.getLongExtra("wid", 0) != 0) {
					Intent intent = new Intent(IndexActivity.this,
							FriendsIndexActivity.class);
					intent.putExtra("wid", data.getLongExtra("wid", 0));

					startActivityForResult(intent, 1);
				} else {
					new GetFriendsWeddingTask(true).execute();
				}
				break;
			case 5:
				// Result 5 grants own-wedding mode: both flags are set, the edit controls are
				// shown, the layout is switched and the info is loaded for the saved wid.
				isMyWeddingOrg = true;
				isMyWedding = true;
				left_edit.setVisibility(View.VISIBLE);
				left_edit_textView.setVisibility(View.VISIBLE);
				setLeftClick(isMyWeddingOrg);

				new GetWeddingInfoTask()
						.execute(mApplication.mAppContent.getWid());

				break;
			}
		}
	}

	/**
	 * 监听退出键
	 */
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Back needs two presses within 2000 ms to exit. For example, a press at 10000 ms shows
		 // the toast and stores that time; a second press at 11500 (1500 later) calls
		 // finishProgram, while one at 12500 shows the toast again. The search key returns false
		 // without calling super.
		 boolean ret = false;
		 switch (keyCode) {
		 case KeyEvent.KEYCODE_SEARCH:
			 break;

		 case KeyEvent.KEYCODE_BACK:
			 if ((System.currentTimeMillis() - exitTime) > 2000) {
				 Toast.makeText(this,
						 "再按一次返回键退出",
						 Toast.LENGTH_SHORT).show();
				 exitTime = System.currentTimeMillis();
			 } else {
				 ((ElrimexApplication)getApplication()).finishProgram();
			 }
			 ret = true;
			 break;
		 default:
			 ret = super.onKeyDown(keyCode, event);
			 break;
		 }
		 return ret;
	 }

	/**
	 * Checks for a newer version. The result is true when the server's version differs from the
	 * version_name string and an update URL is given, and a null response counts as no update.
	 * onPostExecute shows or hides the left update item and clears isFirst.
	 */
	class GetVersion extends AsyncTask<Boolean, Boolean, Boolean> {

		@Override
		protected Boolean doInBackground(Boolean... params) {
			UpdateDaHunRiVersionRequestData updateVersionRequestData = new UpdateDaHunRiVersionRequestData();
			ApiAccessor accessor = new ApiAccessor(IndexActivity.this);
			updateVersionResponseData = (UpdateDaHunRiVersionResponseData) accessor
					.execute(updateVersionRequestData);
			if (null != updateVersionResponseData) {
				if (getText(R.string.version_name).equals(
						updateVersionResponseData.getVersion())
						|| "".equals(updateVersionResponseData.getUpdateUrl())) {
					return false;
				} else {
					return true;
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			isFirst = false;
			if (!result) {
				left_new.setVisibility(View.INVISIBLE);
			} else {
				left_new.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}

	}
	
	/**
	 * Polls the message total for the saved wid. Example: messageCount is "3" and a poll returns
	 * "5", so the message page shows 5 and the badge appears. Opening the messages sets
	 * messageCount to "5", and the next poll returning "5" hides the badge.
	 */
	private class GetWeddingCountTask extends AsyncTask<Integer, Void, String> {

		@Override
		protected String doInBackground(Integer... params) {
			GetWeddingMessageCountRequestData getWeddingMessageCount = new GetWeddingMessageCountRequestData();
			getWeddingMessageCount.setWid(mApplication.mAppContent.getWid());
			ApiAccessor jsonAccessor = new ApiAccessor(IndexActivity.this);
			GetWeddingMessageCountResponseData countResponseData = (GetWeddingMessageCountResponseData) jsonAccessor
					.execute(getWeddingMessageCount);
			String totalnum = null;
			if (countResponseData != null) {
				totalnum = countResponseData.getTotalnum();
			}
			return totalnum;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null result, meaning no response, leaves the badge and both counts unchanged.
			if (result != null) {
				getMessageCount = result;
				if (!result
						.equals(messageCount)) {
					view2_count.setText(getMessageCount);
					img_isnew.setVisibility(View.VISIBLE);
				} else {
					img_isnew.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Adds a full-screen overlay to the content frame with the edit guide image, 180 dp from the
	 * top with leftMargin = screen width - 170 dp. A tap anywhere removes it and clears the
	 * first-left flag.
	 */
	private void showLeftGuide() {
		indexWindow = (FrameLayout) this.getWindow().findViewById(
				android.R.id.content);

		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.CENTER_HORIZONTAL;
		WindowManager wm = getWindowManager();
		int w = wm.getDefaultDisplay().getWidth();

		final RelativeLayout relativeLayout = new RelativeLayout(this);
		indexWindow.addView(relativeLayout, params);

		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param2.topMargin = DensityUtil.dp2px(this, 180);
		param2.leftMargin = w - DensityUtil.dp2px(this, 170);
		final ImageView imageView2 = new ImageView(this);
		imageView2.setBackgroundResource(R.drawable.left_editguide);
		imageView2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView2.setLayoutParams(param2);
		relativeLayout.addView(imageView2);

		relativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				indexWindow.removeView(relativeLayout);
				mApplication.mAppContent.setFirstLeft(false);
			}
		});
	}

	/**
	 * With LR true, the guide starts 22 dp left of the groom slot's x position, clamped to 0: if
	 * the slot is at x 40 px and 22 dp is 66 px, the margin is 0. With LR false, it starts 85 dp
	 * right of the groom slot. No flag is saved, so it shows each time the open condition holds.
	 */
	private void showRightGuide(boolean LR) {
		indexWindow = (FrameLayout) this.getWindow().findViewById(
				android.R.id.content);

		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.CENTER_HORIZONTAL;
		WindowManager wm = getWindowManager();
		wm.getDefaultDisplay().getWidth();

		final RelativeLayout relativeLayout = new RelativeLayout(this);
		indexWindow.addView(relativeLayout, params);

		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param2.topMargin = DensityUtil.dp2px(this, 100);
		
		int location[]=new int[2];
		right_bridegroom_LinearLayout.getLocationInWindow(location);
		
		if(LR){
			if(location[0]-DensityUtil.dp2px(this, 22)<=0){
				param2.leftMargin = 0;
			}else{
				param2.leftMargin = location[0]-DensityUtil.dp2px(this, 22);
			}
			
		}else{
			param2.leftMargin =  location[0]+DensityUtil.dp2px(this, 85);
		}
		
		final ImageView imageView2 = new ImageView(this);
		imageView2.setBackgroundResource(R.drawable.right_inviteguide);
		imageView2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView2.setLayoutParams(param2);
		relativeLayout.addView(imageView2);

		relativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				indexWindow.removeView(relativeLayout);
			}
		});
	}

	/**
	 * Centers the new-message guide horizontally with its top 130 dp above the screen bottom. A
	 * tap removes it and clears the first-index flag.
	 */
	private void showNewMsgGuide() {
		indexWindow = (FrameLayout) this.getWindow().findViewById(
				android.R.id.content);

		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.CENTER_HORIZONTAL;
		WindowManager wm = getWindowManager();
		int h = wm.getDefaultDisplay().getHeight();

		final RelativeLayout relativeLayout = new RelativeLayout(this);
		indexWindow.addView(relativeLayout, params);

		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		param2.topMargin = h - DensityUtil.dp2px(this, 130);
		final ImageView imageView2 = new ImageView(this);
		imageView2.setBackgroundResource(R.drawable.index_msguide);
		imageView2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView2.setLayoutParams(param2);
		relativeLayout.addView(imageView2);

		relativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				indexWindow.removeView(relativeLayout);
				mApplication.mAppContent.setFirstIndex(false);
			}
		});
	}

	/**
	 * Right-aligns the add-friend guide 32 dp from the top. No flag is saved, because isShow gates
	 * it per refresh.
	 */
	private void showAddFWGuide() {
		indexWindow = (FrameLayout) this.getWindow().findViewById(
				android.R.id.content);

		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.CENTER_HORIZONTAL;
		WindowManager wm = getWindowManager();
		wm.getDefaultDisplay().getHeight();

		final RelativeLayout relativeLayout = new RelativeLayout(this);
		indexWindow.addView(relativeLayout, params);

		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param2.topMargin = DensityUtil.dp2px(this, 32);
		final ImageView imageView2 = new ImageView(this);
		imageView2.setBackgroundResource(R.drawable.index_addfwguide);
		imageView2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView2.setLayoutParams(param2);
		relativeLayout.addView(imageView2);

		relativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				indexWindow.removeView(relativeLayout);
			}
		});
	}

	@Override
	protected void onResume() {
		// Calls setESystime on the loader before each resume, as onActivityResult does before
		// reloading avatars.
		mImageLoader.setESystime();
		super.onResume();
	}

	/**
	 * Holds the same list object the activity passed in, so the activity's clear and addAll appear
	 * after notifyDataSetChanged. Rows reuse a ViewHolder kept in the view tag.
	 */
	public class FriendsWeddingAdapter extends BaseAdapter {
		private Context context;
		private List<FriendsWedding> friendsWeddingList;

		public int getCount() {
			return friendsWeddingList.size();
		}

		public Object getItem(int position) {
			return friendsWeddingList.get(position);
		}

		public long getItemId(int position) {
			// The id is the row position, not the wedding's wid.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.friendswedding_item, parent, false);
				holder = new ViewHolder();
				holder.weddingname = (TextView) convertView
						.findViewById(R.id.weddingname);
				holder.weddingtime = (TextView) convertView
						.findViewById(R.id.weddingtime);
				holder.weddingdiff = (TextView) convertView
						.findViewById(R.id.weddingdiff);
				holder.weddingdiff_icon = (TextView) convertView
						.findViewById(R.id.weddingdiff_icon);
				holder.friendswedding_bg = (ImageView) convertView
						.findViewById(R.id.friendswedding_bg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The row title is the theme when it is not empty, otherwise the groom and bride names
			// joined.
			if(!"".equals(friendsWeddingList.get(position).getTheme())){
				holder.weddingname.setText(friendsWeddingList.get(position).getTheme());
			}else{
				holder.weddingname.setText(String.valueOf(
						friendsWeddingList.get(position).getGroomName()) + "和"
						+ friendsWeddingList.get(position).getBrideName() + "的大婚日");
			}
			
			holder.weddingtime.setText(friendsWeddingList.get(position)
					.getSolarDate());
			// The icon beside the countdown text is hidden when diffDate is empty.
			if ("".equals(friendsWeddingList.get(position).getDiffDate())) {
				holder.weddingdiff_icon.setVisibility(View.GONE);
			} else {
				holder.weddingdiff_icon.setVisibility(View.VISIBLE);
			}
			holder.weddingdiff.setText(friendsWeddingList.get(position)
					.getDiffDate());
			// Reset to the default first, so a recycled row does not keep the previous row's
			// background while the new one loads.
			holder.friendswedding_bg
					.setImageResource(R.drawable.friendswedding_bg);

			if (friendsWeddingList.get(position).getBackgroundUrl() != null
					&& friendsWeddingList.get(position).getBackgroundUrl()
							.length() > 0) {
				final ImageLoaderHolder holder_img = new ImageLoaderHolder();
				String fileName = FileUtil
						.getFileFullNameByUrl(friendsWeddingList.get(position)
								.getBackgroundUrl());
				holder_img.setImageUrl(friendsWeddingList.get(position)
						.getBackgroundUrl());
				holder_img.setImageName(fileName);
				// The row position is passed along with the request, next to the target ImageView
				// from the holder.
				holder_img.setPosition(position);
				holder_img.setImageView(holder.friendswedding_bg);
				mImageLoader.loadImage(holder_img, Setting.BACKGROUND_PICTURE_PATH,
						new OnLoadListener() {
							@Override
							public void onLoad(ImageView imageView, Bitmap bitmap) {
								if (bitmap != null) {
									imageView.setImageBitmap(bitmap);
								}
							}
						});
			}
			return convertView;

		}

		public FriendsWeddingAdapter(Context context,
				List<FriendsWedding> friendsWeddingList) {
			this.context = context;
			this.friendsWeddingList = friendsWeddingList;

		}

		class ViewHolder {
			public TextView weddingname, weddingtime, weddingdiff,
					weddingdiff_icon;
			public ImageView friendswedding_bg;
		}
	}

}
