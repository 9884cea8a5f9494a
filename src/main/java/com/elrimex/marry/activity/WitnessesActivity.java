/*
 * Shows a paged grid of the witnesses of one wedding over an optional background picture, with the
 * wedding id taken from the intent extra "wid" and the picture from "bgURI". onCreate binds the
 * views and sets up the background and the grid, then starts the first GetWitnessTask. Each footer
 * pull starts another task, which requests the current page of pageSize rows, advances page when a
 * response arrives, and appends the rows to witnessList, which the adapter reads directly. The
 * back label and the hardware back key both close the screen with the same exit animation.
 */
package com.elrimex.marry.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrimex.marry.R;
import com.elrimex.marry.common.BitmapTool;
import com.elrimex.marry.common.FileUtil;
import com.elrimex.marry.common.ImageUtil;
import com.elrimex.marry.common.Setting;
import com.elrimex.marry.network.ApiAccessor;
import com.elrimex.marry.network.data.GetWitnessOfWeddingRequestData;
import com.elrimex.marry.network.data.GetWitnessOfWeddingResponseData;
import com.elrimex.marry.view.ImageLoader;
import com.elrimex.marry.view.ImageLoaderHolder;
import com.elrimex.marry.view.OnSingleClickListener;
import com.elrimex.marry.view.PullToRefreshView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WitnessesActivity extends Activity implements PullToRefreshView.OnFooterRefreshListener{
	private ImageView witnesses_bg;
	private TextView back;
	private GridView witnesses_gridView;
	private PullToRefreshView witnessesListView;
	private WitnessesAdapter adapter;
	/**
	 * Number of the next page to request, starting at 1. Only GetWitnessTask advances it, and only
	 * when a response arrives, so a failed request leaves it unchanged and the next footer pull
	 * asks for the same page again.
	 */
	private int page = 1;
	private int pageSize = 12;
	/**
	 * Backing list of the grid, which only grows. The adapter reads it directly, so it is changed
	 * only on the UI thread and each change is followed by notifyDataSetChanged.
	 */
	private List<GetWitnessOfWeddingResponseData.WitnessOfWedding> witnessList = new ArrayList<GetWitnessOfWeddingResponseData.WitnessOfWedding>();
	/**
	 * One loader, created with the activity, serves both the background picture and every avatar
	 * in the grid.
	 */
	private ImageLoader mImageLoader = new ImageLoader(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.witnesses_layout);
		findViewById();
		initView();
		setOnClickListener();
	}

	public void findViewById() {
		witnesses_bg = (ImageView)findViewById(R.id.witnesses_bg);
		back = (TextView)findViewById(R.id.back);
		witnesses_gridView = (GridView)findViewById(R.id.witnesses_gridView);
		witnessesListView = (PullToRefreshView)findViewById(R.id.witnessesListView);
	}

	public void initView() {
		// A missing extra or one of fewer than two characters skips this block and leaves the
		// layout's own background. For example, "" and "x" are skipped, while any longer URL is
		// looked up in the local background folder by the file name taken from it.
		if(getIntent().getStringExtra("bgURI") != null && getIntent().getStringExtra("bgURI").length() > 1){
			ImageLoaderHolder holder_img = new ImageLoaderHolder();
			String fileName = FileUtil.getFileFullNameByUrl(getIntent().getStringExtra("bgURI"));
			File file = new File(Setting.BACKGROUND_PICTURE_PATH, fileName);
			// use the cached background if present, otherwise download it
			if(BitmapTool.doesExisted(file)){
				Bitmap bitmap = BitmapTool.safeDecodeBimtapFile(file.getPath(), null);
				witnesses_bg.setImageBitmap(bitmap);
			}else{
				holder_img.setImageUrl(getIntent().getStringExtra("bgURI"));
				holder_img.setImageName(fileName);
				holder_img.setImageView(witnesses_bg);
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
		// The header is turned off, so the footer is the only way to fetch more. Registering this
		// activity makes each footer pull call onFooterRefresh.
		witnessesListView.setHeadExist(false);
		witnessesListView.setOnFooterRefreshListener(this);
		adapter = new WitnessesAdapter(this);
		witnesses_gridView.setAdapter(adapter);
		// The first page is fetched once here; every later page comes from a footer pull.
		new GetWitnessTask().execute();

	}

	public void setOnClickListener() {
		back.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				finish();
				overridePendingTransition(R.anim.gesture_alpha_in, R.anim.gesture_right_out);
			}
		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		new GetWitnessTask().execute();
	}
	
	class WitnessesAdapter extends BaseAdapter{
		private Context context;
		public WitnessesAdapter(Context context){
			this.context = context;
		}
		@Override
		public int getCount() {
			return witnessList.size();
		}

		@Override
		public Object getItem(int position) {
			return witnessList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Cells are recycled; a new one is inflated only when the grid has none to reuse, and
			// its views are cached in the tag so later calls skip findViewById.
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.witnesses_item, null,false);
				viewHolder.icon = (ImageView)convertView.findViewById(R.id.icon);
				viewHolder.name = (TextView)convertView.findViewById(R.id.name);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			viewHolder.name.setText(witnessList.get(position).getUsername());
			// The default avatar is set first on every call, so a recycled cell does not keep the
			// previous witness's picture while the new one loads or when this witness has no
			// avatar.
			viewHolder.icon.setImageResource(R.drawable.touxiang_default);
			if(witnessList.get(position).getAvatar() != null && witnessList.get(position).getAvatar().length() > 0){
				ImageLoaderHolder holder_img = new ImageLoaderHolder();
				String fileName = FileUtil.getFileFullNameByUrl(witnessList.get(position).getAvatar());
				holder_img.setImageUrl(witnessList.get(position).getAvatar());
				holder_img.setImageName(fileName);
				holder_img.setImageView(viewHolder.icon);
				mImageLoader.loadImage(holder_img, new ImageLoader.OnLoadListener() {
					
					@Override
					public void onLoad(ImageView imageView, Bitmap bitmap) {
						if(bitmap != null){
							// Only a non-null bitmap is shown, with rounded corners; a failed load
							// leaves the default avatar set above.
							imageView.setImageBitmap(ImageUtil.roundCorner(bitmap, bitmap.getWidth()));
						}
					}
				});
			}
			return convertView;
		}
		
		class ViewHolder{
			public ImageView icon;
			public TextView name;
		}
		
	}
	    private class GetWitnessTask extends AsyncTask<String, Void, Long> {
	    	/**
	    	 * Written on the background thread and read in onPostExecute. It is set only when a
	    	 * response arrived, which is also the only case in which onPostExecute reads it.
	    	 */
	    	private List<GetWitnessOfWeddingResponseData.WitnessOfWedding> loaded;

        @Override
        protected Long doInBackground(String... params) {
        	GetWitnessOfWeddingRequestData getWitnessRequestData = new GetWitnessOfWeddingRequestData();
        	// Without the "wid" extra the request is sent with id 0.
        	getWitnessRequestData.setWid(getIntent().getLongExtra("wid", 0));
            getWitnessRequestData.setPage(page);
            Log.e("page", ""+page);
            getWitnessRequestData.setPageSize(pageSize);
            ApiAccessor jsonAccessor = new ApiAccessor(WitnessesActivity.this);
            GetWitnessOfWeddingResponseData getWitnessResponseData = (GetWitnessOfWeddingResponseData) jsonAccessor.execute(getWitnessRequestData);
            // Tasks run one after another, so the page moves on here before the next task reads
            // it; the page's rows go into the grid's list on the UI thread.
            if(getWitnessResponseData != null){
            	page++;
            	loaded = getWitnessResponseData.getReturnList();
            }
            // Only null versus non-null matters to onPostExecute; the code value itself is not
            // inspected.
            return (getWitnessResponseData!=null)?getWitnessResponseData.getCode():null;
        }

        @Override
        protected void onPostExecute(Long result) {
        	// The grid changes only when a response arrived. The footer is always completed, so its
        	// indicator stops after a failure too.
        	if(result != null){
        		witnessList.addAll(loaded);
        		adapter.notifyDataSetChanged();
        	}
        	witnessesListView.onFooterRefreshComplete();
        	
        }
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the same animation as the back label and reports the key as
		// handled. Search returns false without passing to super, so it is not handled here. Every
		// other key goes to the default handling.
		boolean flg = false;
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.gesture_alpha_in, R.anim.gesture_right_out);
			flg = true;
			break;
		case KeyEvent.KEYCODE_SEARCH:
			flg = false;
			break;
		default:
			flg = super.onKeyDown(keyCode, event);
			break;
		}
		return flg;
	}
	
}
