/*
 * Lets the user pick the wedding's place and name it, then saves it to the server. onCreate starts
 * the shared BMapManager and centres the map on the stored coordinates or a default. It then
 * places the single marker through setPlace, which PlaceOverlay calls again on each tap and which
 * keeps mPoint in step with the marker. Confirm sends the typed address with mPoint, through
 * UpdateTask when "fromTag" is 1 and through CreateTask otherwise. Each task writes the address
 * and coordinates back to AppContent only after the server answers.
 */
package com.elrimex.marry.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.elrimex.marry.common.CommonUtil;
import com.elrimex.marry.network.ApiAccessor;
import com.elrimex.marry.network.data.CreateWeddingRequestData;
import com.elrimex.marry.network.data.CreateWeddingResponseData;
import com.elrimex.marry.network.data.UpdateWeddingInfoRequestData;
import com.elrimex.marry.network.data.UpdateWeddingInfoResponseData;

/**
 * The wedding's place: a tap on the map marks it, the typed address names it. As the last setup
 * step (SetDateActivity, request 1 or 2 by "isWitness") it creates the wedding from what the
 * setup stored in AppContent and answers the request code as result. With "fromTag" 1 it changes
 * the existing wedding's address and finishes.
 */
public class MapViewActivity extends BaseActivity {

	/** Without a stored place the map opens on the app's default city (AppContent: 杭州). */
	private static final int DEFAULT_LATITUDE_E6 = 30274150;
	private static final int DEFAULT_LONGITUDE_E6 = 120155150;

	private MapView mMapView;
	private EditText editText1;
	private TextView confirmBtn;
	private TextView back;

	private GeoPoint mPoint;
	private int flag = 0;
	private int isWitness = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_layout);

		final ElrimexApplication app = (ElrimexApplication)this.getApplication();
		// The manager lives on the application, so it is built and initialised once per process
		// and reused when this screen opens again.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(app);
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", new MKGeneralListener() {

				@Override
				public void onGetPermissionState(int iError) {
					Toast.makeText(app, R.string.err_baidumap_key,  Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onGetNetworkState(int iError) {
					Toast.makeText(app, R.string.err_network,  Toast.LENGTH_SHORT).show();
				}
			});
		}
		// start() runs on every creation, whether the manager was just built or already existed.
		app.mBMapManager.start();

		flag = getIntent().getIntExtra("fromTag", 0);
		isWitness = getIntent().getIntExtra("isWitness", 0);

		mMapView = (MapView)findViewById(R.id.bmapsView);
		editText1 = (EditText)findViewById(R.id.editText1);
		confirmBtn = (TextView)findViewById(R.id.confirmBtn);
		back = (TextView)findViewById(R.id.title_left_btn);

		mMapView.getController().setZoom(16);
		String latitude = mApplication.mAppContent.getLatitude();
		String longitude = mApplication.mAppContent.getLongitude();
		GeoPoint point = new GeoPoint(DEFAULT_LATITUDE_E6, DEFAULT_LONGITUDE_E6);
		// Stored coordinates are decimal-degree strings; if either one is empty, the default is
		// kept. Example: "30.27415" times 1E6 gives 30274150 microdegrees.
		if (!"".equals(latitude) && !"".equals(longitude)) {
			point = new GeoPoint((int) (Double.parseDouble(latitude) * 1E6), (int) (Double.parseDouble(longitude) * 1E6));
		}
		mMapView.getController().setCenter(point);
		setPlace(point);
		// Only an address edit pre-fills the box with the stored address; during creation the box
		// starts empty.
		if (flag == 1) {
			editText1.setText(mApplication.mAppContent.getLocation());
		}

		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String address = editText1.getText().toString().trim();
				// A blank or whitespace-only address is refused before any request is made.
				if ("".equals(address)) {
					Toast.makeText(MapViewActivity.this, R.string.err_search_miss, Toast.LENGTH_SHORT).show();
				} else if (flag == 1) {
					new UpdateTask().execute(address);
				} else {
					new CreateTask().execute(address);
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

	/** Marks the chosen place with the one marker on the map. */
	private void setPlace(GeoPoint point) {
		// mPoint is what the tasks send, so it must change together with the marker.
		mPoint = point;
		Drawable mark = getResources().getDrawable(R.drawable.choose_mark);
		PlaceOverlay overlay = new PlaceOverlay(mark, mMapView);
		overlay.addItem(new OverlayItem(point, "place", "place"));
		// Clearing the overlays first keeps a single marker, so a new tap moves the mark instead
		// of adding another.
		mMapView.getOverlays().clear();
		mMapView.getOverlays().add(overlay);
		mMapView.refresh();
	}

	private String getLatitude() {
		// Converts microdegrees back to degrees as text; 30274150 gives "30.27415".
		return String.valueOf(mPoint.getLatitudeE6() / 1E6);
	}

	private String getLongitude() {
		return String.valueOf(mPoint.getLongitudeE6() / 1E6);
	}

	class PlaceOverlay extends ItemizedOverlay<OverlayItem> {

		public PlaceOverlay(Drawable mark, MapView mapView) {
			super(mark, mapView);
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {
			// Returning true consumes the tap after moving the marker to it.
			setPlace(pt);
			return true;
		}
	}

	/**
	 * Creates the wedding; the answer is its new wid, or null when the server refused, and the
	 * screen then stays open.
	 */
	private class CreateTask extends AsyncTask<String, Void, Long> {

		ProgressDialog progressDialog;
		String address;
		/**
		 * These initialisers run when the task object is built on the confirm click. The
		 * coordinates are therefore fixed at that moment, even if the marker moves while the
		 * request runs.
		 */
		String latitude = getLatitude();
		String longitude = getLongitude();

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(MapViewActivity.this, getText(R.string.app_name), getText(R.string.sending_request));
		}

		@Override
		protected Long doInBackground(String... params) {
			address = params[0];
			CreateWeddingRequestData requestData = new CreateWeddingRequestData();
			requestData.setRole(mApplication.mAppContent.getRole());
			requestData.setGroomName(mApplication.mAppContent.getBridegroomName());
			requestData.setBrideName(mApplication.mAppContent.getBrideName());
			// The date saved by the earlier setup step is converted to the server's format; text
			// in any other form is sent as it is.
			requestData.setWellDate(CommonUtil.chageDateType(mApplication.mAppContent.getWellDate()));
			requestData.setAddress(address);
			requestData.setLatitude(latitude);
			requestData.setLongitude(longitude);

			CreateWeddingResponseData responseData = (CreateWeddingResponseData) new ApiAccessor(MapViewActivity.this, true).execute(requestData);
			return responseData == null ? null : responseData.getWid();
		}

		@Override
		protected void onPostExecute(Long wid) {
			progressDialog.dismiss();
			// A null or zero wid counts as failure: nothing is stored, the dialog closes and the
			// screen stays open.
			if (wid != null && wid != 0) {
				mApplication.mAppContent.setWid(wid);
				mApplication.mAppContent.setLocation(address);
				mApplication.mAppContent.setLatitude(latitude);
				mApplication.mAppContent.setLongitude(longitude);
				// SetDateActivity passes (1,1) and (2,2) on up the chain.
				setResult(isWitness == 1 ? 2 : 1);
				finish();
			}
		}
	}

	private class UpdateTask extends AsyncTask<String, Void, Boolean> {

		ProgressDialog progressDialog;
		String address;
		String latitude = getLatitude();
		String longitude = getLongitude();

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(MapViewActivity.this, getText(R.string.app_name), getText(R.string.sending_request));
		}

		@Override
		protected Boolean doInBackground(String... params) {
			address = params[0];
			UpdateWeddingInfoRequestData requestData = new UpdateWeddingInfoRequestData();
			// The stored wid identifies the wedding to change and is sent as text.
			requestData.setWid(String.valueOf(mApplication.mAppContent.getWid()));
			requestData.setAddress(address);
			requestData.setLatitude(latitude);
			requestData.setLongitude(longitude);

			UpdateWeddingInfoResponseData responseData = (UpdateWeddingInfoResponseData) new ApiAccessor(MapViewActivity.this, true).execute(requestData);
			return responseData != null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			// As in CreateTask, a failed update leaves AppContent and the screen unchanged.
			if (result) {
				mApplication.mAppContent.setLocation(address);
				mApplication.mAppContent.setLatitude(latitude);
				mApplication.mAppContent.setLongitude(longitude);
				finish();
				overridePendingTransition(R.anim.gesture_left_in, R.anim.gesture_right_out);
			}
		}
	}

	@Override
	protected void onPause() {
		// The map view follows the activity's lifecycle here and in onResume, and it is destroyed
		// in onDestroy once the screen goes away.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.destroy();
		super.onDestroy();
	}
}
