/*
 * Finds weddings the user can join by invite code, by scanned code or by groom and bride names,
 * lists them, and records attendance. onCreate picks one lookup from the intent extras, first
 * asking for a guest name through setTrueName when no stored name applies. GetCodeTask or
 * GetTwoTask then query the server in the background and fill the wedding list shown by
 * CustListAdpte. When exactly one wedding comes back, or the user taps one, GetAttendTask
 * registers attendance. The activity then either opens FriendsIndexActivity and finishes every
 * tracked activity (isIndex 1) or returns the wedding id to its caller with result code 4.
 */
package com.elrimex.marry.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrimex.marry.R;
import com.elrimex.marry.network.ApiAccessor;
import com.elrimex.marry.network.data.AttendWeddingRequestData;
import com.elrimex.marry.network.data.AttendWeddingResponseData;
import com.elrimex.marry.network.data.GetWeddingInfoRequestData;
import com.elrimex.marry.network.data.GetWeddingInfoResponseData;
import com.elrimex.marry.network.data.GetWeddingInfoResponseData.WeddingInfo;
import com.elrimex.marry.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class InventResActivity extends BaseActivity {
	/**
	 * Backing list shared with CustListAdpte, which holds this same instance; the tasks change it
	 * on the UI thread and then call notifyDataSetChanged.
	 */
	private List<WeddingInfo> wedding = new ArrayList<WeddingInfo>();
	private CustListAdpte adpt = null;
	private TextView title_left_btn;
	private ListView list;
	private String invent_code;
	private String codeString;
	private String invent_man;
	private String invent_women;
	private String invent_two;
	private String invent_erwei;
	private String erweiInventCode;
	private RelativeLayout invent_message_int;
	/**
	 * Written by GetCodeTask in the background and read in its onPostExecute, which runs only
	 * after doInBackground has returned.
	 */
	private GetWeddingInfoResponseData getCodeResponseData;
	/**
	 * Written by GetTwoTask in the background and read in its onPostExecute; the labels and the
	 * auto-selection check use this raw response, not the filtered list.
	 */
	private GetWeddingInfoResponseData getTwoResponseData;

	private TextView invent_xinlang;
	private TextView invent_xinniang;
	private TextView invent_num;
	/**
	 * Name sent with each attendance request; empty means no name is known yet, which makes
	 * onCreate show the name dialog instead of starting a lookup.
	 */
	private String trueNameString="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.invent_res_layout);
		init();
		setOnClickListener();
		// Role "1" uses the stored groom name and role "2" the stored bride name. Otherwise, or if
		// that name is empty, it falls back to the guest name, and the field stays empty when that
		// is empty too.
		if ("1".equals(mApplication.mAppContent.getRole()) && !"".equals(mApplication.mAppContent.getBridegroomName())) {
			trueNameString = mApplication.mAppContent.getBridegroomName();
		}else if ("2".equals(mApplication.mAppContent.getRole()) && !"".equals(mApplication.mAppContent.getBrideName())) {
			trueNameString = mApplication.mAppContent.getBrideName();
		}else if(!"".equals(mApplication.mAppContent.getGuibing())){
			trueNameString = mApplication.mAppContent.getGuibing();
		}
		// One lookup runs, chosen by the first flag extra that matches: invent_code "1" searches
		// by codeString, invent_two "2" by groom and bride names, invent_erwei "3" by
		// erweiInventCode. With none of them the list simply stays empty.
		if ("1".equals(getIntent().getStringExtra("invent_code"))) {
			codeString = getIntent().getStringExtra("codeString");
			// The summary area with count and names is filled only by the name search, so it is
			// hidden for code lookups.
			invent_message_int.setVisibility(View.INVISIBLE);
			if ("".equals(trueNameString)) {
				setTrueName();
			}else {
				new GetCodeTask().execute(codeString);
			}
		} else if ("2".equals(getIntent().getStringExtra("invent_two"))) {
			invent_man = getIntent().getStringExtra("invent_man");
			invent_women = getIntent().getStringExtra("invent_women");
			if ("".equals(trueNameString)) {
				setTrueName();
			}else {
				new GetTwoTask().execute(invent_man,invent_women);
			}
		}else if ("3".equals(getIntent().getStringExtra("invent_erwei"))) {
			invent_erwei = getIntent().getStringExtra("erweiInventCode");
			invent_message_int.setVisibility(View.INVISIBLE);
			if ("".equals(trueNameString)) {
				setTrueName();
			}else {
				new GetCodeTask().execute(invent_erwei);
			}
		}
		// The tasks started above deliver results through onPostExecute on the UI thread, which
		// cannot run before onCreate returns, so adpt is already set when they use it.
		adpt = new CustListAdpte(this, wedding);
		list.setAdapter(adpt);
	}

	private void setOnClickListener() {
		title_left_btn.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				// Result code 4 without a wid makes InventTwoActivity finish with result 4 as
				// well, so backing out here closes that screen too.
				setResult(4);
				finish();
			}
		});
	}

	private void init() {
		title_left_btn = (TextView) findViewById(R.id.back);
		list = (ListView) findViewById(R.id.list);
		invent_message_int =(RelativeLayout) findViewById(R.id.invent_message_int);
		invent_num = (TextView) findViewById(R.id.invent_num);
		invent_xinlang = (TextView) findViewById(R.id.invent_xinlang);
		invent_xinniang = (TextView) findViewById(R.id.invent_xinniang);
	}

	/**
	 * Shows each wedding by its address. The constructor receives the activity's wedding list, so
	 * the inner field aliases it and task updates appear after notifyDataSetChanged.
	 */
	public class CustListAdpte extends BaseAdapter{

		public CustListAdpte(Context mContext,List<WeddingInfo> list){
			context = mContext;
			wedding = list;
		}
		class ViewHolder{
			public TextView text_name;
			public RelativeLayout invent_res;
		}
		@Override
		public int getCount() {
			return wedding.size();
		}

		@Override
		public Object getItem(int position) {
			return wedding.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public View getView(final int position,View convertView,ViewGroup parent) {
			ViewHolder viewHolder=null;
			// Row views are inflated and looked up only for new rows; recycled rows reuse the
			// ViewHolder stored in the tag.
			if (convertView==null) {
				convertView= getLayoutInflater().inflate(R.layout.invent_res_item, parent, false);
				viewHolder=new ViewHolder();
				viewHolder.text_name = (TextView)convertView.findViewById(R.id.text_name);
				viewHolder.invent_res = (RelativeLayout)convertView.findViewById(R.id.invent_res);
				convertView.setTag(viewHolder);
			}else {
				viewHolder=(ViewHolder)convertView.getTag();
			}
			viewHolder.text_name.setText(wedding.get(position).getAddress());
			
			// A new listener is set on every bind so that the captured position matches the row
			// currently shown.
			viewHolder.invent_res.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Attendance is sent in the background, and the navigation below does not wait
					// for its outcome.
					new GetAttendTask().execute(trueNameString,String.valueOf(wedding.get(position).getWid()));
					// With isIndex 1 it opens the friends screen for this wedding and finishes
					// each activity in mApplication.mActivityList, finishing the parent instead
					// for embedded ones; otherwise the wid goes back to the caller with result 4.
					if (1 == getIntent().getIntExtra("isIndex", 0)) {
						Intent intent =new Intent(InventResActivity.this, FriendsIndexActivity.class);
						intent.putExtra("wid", wedding.get(position).getWid());
						intent.putExtra("isFirst", true);
						Log.e("wid", String.valueOf(wedding.get(position).getWid()));
						startActivity(intent);
				    	for (int i = 0; i < mApplication.mActivityList.size(); i++) {
							Activity activity = mApplication.mActivityList.get(i);
							if(activity.getParent() == null){
								activity.finish();
							}else {
								activity.getParent().finish();
							}
						}
					}else {
						Intent intent =new Intent();
						intent.putExtra("wid",wedding.get(position).getWid());
						setResult(4,intent);
						finish();
					}
				}
			});
			return convertView;
		}
		
		 private Context context;
		 private List<WeddingInfo> wedding;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A child started with request code 4 that finishes with result 4 makes this activity
		// close with result 4 too, passing the unwind up the stack.
		switch (requestCode) {
		case 4:
			if (resultCode == 4) {
				setResult(4);
				finish();
			}
			break;
		}
	}
	
	/**
	 * Asks for a guest name. OK with text makes the user a guest (role "3"), stores the name and
	 * starts the same lookup onCreate would have chosen. OK with empty text only shows a toast,
	 * and cancel does nothing, so in both cases no lookup runs and the list stays empty.
	 */
	private void setTrueName(){
		LayoutInflater factory = LayoutInflater.from(this);
        final View textEntryView = factory.inflate(R.layout.alert_dialog_text_entry, null);
        final EditText usernameET = (EditText) textEntryView.findViewById(R.id.username_value);
        new AlertDialog.Builder(this).setIcon(null)
        .setTitle("已成功进入婚礼")
        .setView(textEntryView)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	String guibing = usernameET.getText().toString();
		        // The byte length is zero only for the empty string, so a name made of spaces is
		        // accepted.
		        if (guibing.getBytes().length > 0) {
		        	mApplication.mAppContent.setRole("3");
		        	mApplication.mAppContent.setGuibing(guibing);
		        	trueNameString = guibing;
		    		if ("1".equals(getIntent().getStringExtra("invent_code"))) {
		    			new GetCodeTask().execute(codeString);
		    		} else if ("2".equals(getIntent().getStringExtra("invent_two"))) {
		    			new GetTwoTask().execute(invent_man,invent_women);
		    		}else if ("3".equals(getIntent().getStringExtra("invent_erwei"))) {
		    			new GetCodeTask().execute(invent_erwei);
		    		}
		        }else {
		        	Toast.makeText(InventResActivity.this, "请输入你的姓名", Toast.LENGTH_LONG).show();
		        }
            }
        })
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	
            }
        })
        .show();
	}
	
	/**
	 * Registers the user as attending wedding params[1] under the name params[0].
	 */
	private class GetAttendTask extends AsyncTask<String, Void, Boolean> {
		private GetAttendTask() {
		}

		@Override
		protected Boolean doInBackground(String... params) {
		    Boolean isSucess = false;
			AttendWeddingRequestData attendRequestData = new AttendWeddingRequestData();
			attendRequestData.setTrueName(params[0]);
			attendRequestData.setWid(Long.parseLong(params[1]));
			ApiAccessor jsonAccessor = new ApiAccessor(InventResActivity.this);			
			AttendWeddingResponseData attendResponseData = (AttendWeddingResponseData)jsonAccessor
					.execute(attendRequestData);
			// A null response or any code other than 1 counts as failure and leaves the stored
			// true name unchanged.
			if (attendResponseData != null && attendResponseData.getCode() == 1) {
			    mApplication.mAppContent.setTrueName(params[0]);
			    isSucess = true;
			}
			return isSucess;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			result.booleanValue();
		}
	}
	/**
	 * Looks weddings up by one code, either the invite code or the scanned code, and returns the
	 * number found, or null when the response or its list is missing or empty.
	 */
	private class GetCodeTask extends AsyncTask<String, Void, Integer> {
		private GetCodeTask() {
		}

		@Override
		protected Integer doInBackground(String... params) {
			Integer size = null;
			GetWeddingInfoRequestData getWedingRequestData = new GetWeddingInfoRequestData();
			getWedingRequestData.setInviteCode(params[0]);
			ApiAccessor jsonAccessor = new ApiAccessor(InventResActivity.this);
			getCodeResponseData = (GetWeddingInfoResponseData)jsonAccessor
					.execute(getWedingRequestData);
			if (getCodeResponseData != null 
					&& getCodeResponseData.getReturnList()!=null
					&& getCodeResponseData.getReturnList().size()>0) {
				Log.e("trueNameString", trueNameString);
				Log.e("trueNameString"+"--"+"wid", getCodeResponseData.getReturnList().get(0).getWid()+"");
				// Attendance for the first match is requested right away, before the results reach
				// the list, even when several weddings match.
				new GetAttendTask().execute(trueNameString,getCodeResponseData.getReturnList().get(0).getWid()+"");
				size =getCodeResponseData.getReturnList().size() ;
			}
			return size;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Non-null means at least one match. All matches are appended, and with exactly one it
			// is chosen without waiting for a tap, using the same two exits as a row click.
			if (result != null) {
				wedding.addAll(getCodeResponseData.getReturnList());
				adpt.notifyDataSetChanged();
				if (getCodeResponseData.getReturnList().size() == 1) {
					if (1 == getIntent().getIntExtra("isIndex", 0)) {
						Intent intent =new Intent(InventResActivity.this, FriendsIndexActivity.class);
						intent.putExtra("wid", wedding.get(0).getWid());
						intent.putExtra("isFirst", true);
						Log.e("wid", String.valueOf(wedding.get(0).getWid()));
						startActivity(intent);
				    	for (int i = 0; i < mApplication.mActivityList.size(); i++) {
							Activity activity = mApplication.mActivityList.get(i);
							if(activity.getParent() == null){
								activity.finish();
							}else {
								activity.getParent().finish();
							}
						}
					}else {
						Intent intent =new Intent();
						intent.putExtra("wid",wedding.get(0).getWid());
						setResult(4,intent);
						finish();
					}
				}
			}else {
				// No match: the summary area is hidden, an error toast matching the lookup source
				// is shown, and the activity finishes without setting a result, so a caller
				// waiting for result 4 stays open.
				invent_message_int.setVisibility(View.INVISIBLE);
				if ("1".equals(getIntent().getStringExtra("invent_code"))) {
				Toast.makeText(InventResActivity.this, "邀请码或链接有误，请仔细核对。", Toast.LENGTH_SHORT).show();
				}else if ("3".equals(getIntent().getStringExtra("invent_erwei"))) {
					Toast.makeText(InventResActivity.this, "二维码错误", Toast.LENGTH_SHORT).show();
				}
				finish();
			}
		}
	}
	/**
	 * Looks weddings up by groom name params[0] and bride name params[1]. With several matches
	 * only those with a non-empty address are kept; for example, three matches where one has an
	 * empty address leave two. A single match is kept as is. It returns the count kept, or null
	 * when nothing came back.
	 */
	private class GetTwoTask extends AsyncTask<String, Void, Integer> {
		/** The kept matches; onPostExecute puts them into the adapter's list on the UI thread. */
		private List<WeddingInfo> found = new ArrayList<WeddingInfo>();

		private GetTwoTask() {
		}

		@Override
		protected Integer doInBackground(String... params) {
			Integer size = null;
			GetWeddingInfoRequestData getWedingRequestData = new GetWeddingInfoRequestData();
			getWedingRequestData.setGroomName(params[0]);
			getWedingRequestData.setBrideName(params[1]);
			ApiAccessor jsonAccessor = new ApiAccessor(InventResActivity.this);
			getTwoResponseData = (GetWeddingInfoResponseData)jsonAccessor
					.execute(getWedingRequestData);
			if (getTwoResponseData != null 
					&& getTwoResponseData.getReturnList()!=null
					&& getTwoResponseData.getReturnList().size()>0) {
				if (getTwoResponseData.getReturnList().size()>1) {
					for (int i = 0; i < getTwoResponseData.getReturnList().size(); i++) {
						if (getTwoResponseData.getReturnList().get(i).getAddress()!= null
								&&getTwoResponseData.getReturnList().get(i).getAddress().length()>0) {
							found.add(getTwoResponseData.getReturnList().get(i));
						}
					}
				}else {
					found.add(getTwoResponseData.getReturnList().get(0));
				}
				size =found.size();
			}
			return size;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Zero kept matches, as when every one of several matches lacks an address, is handled
			// like an empty response.
			if (result != null && result>0) {
				// Cleared before adding so the list holds only this search's matches.
				wedding.clear();
				wedding.addAll(found);
				adpt.notifyDataSetChanged();
				invent_num.setText(String.valueOf(wedding.size()));
				// The names shown come from the first raw match, which need not be among those
				// kept.
				invent_xinlang.setText(getTwoResponseData.getReturnList().get(0).getGroomName());
				invent_xinniang.setText(getTwoResponseData.getReturnList().get(0).getBrideName());
				// Only a response with exactly one wedding is chosen and attended automatically;
				// with several, the user picks from the filtered list.
				if (getTwoResponseData.getReturnList().size() == 1) {
					new GetAttendTask().execute(trueNameString,String.valueOf(wedding.get(0).getWid()));
					if (1 == getIntent().getIntExtra("isIndex", 0)) {
						Intent intent =new Intent(InventResActivity.this, FriendsIndexActivity.class);
						intent.putExtra("wid", wedding.get(0).getWid());
						intent.putExtra("isFirst", true);
						Log.e("wid", String.valueOf(wedding.get(0).getWid()));
						startActivity(intent);
				    	for (int i = 0; i < mApplication.mActivityList.size(); i++) {
							Activity activity = mApplication.mActivityList.get(i);
							if(activity.getParent() == null){
								activity.finish();
							}else {
								activity.getParent().finish();
							}
						}
					}else {
						Intent intent =new Intent();
						intent.putExtra("wid",wedding.get(0).getWid());
						setResult(4,intent);
						finish();
					}
				}
			}else {
				// Hides the summary, shows a toast asking for other names, and finishes without
				// setting a result.
				invent_message_int.setVisibility(View.INVISIBLE);
				Toast.makeText(InventResActivity.this, "输入错误，请更换姓名", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
}
