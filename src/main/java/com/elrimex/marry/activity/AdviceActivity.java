/*
 * Shows the user's feedback thread and sends new feedback. onCreate wires the views and starts
 * GetAdviceTask. That task fetches the whole list and rebuilds rows: one post row per item, plus a
 * reply row after it when the reply text is non-empty. AdviceAdapter draws the rows with a
 * separate layout for each row type. SendTask posts the trimmed input and, on success, clears the
 * box and runs GetAdviceTask again, so the list shown always comes from the server rather than
 * from local edits.
 */
package com.elrimex.marry.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrimex.marry.R;
import com.elrimex.marry.network.ApiAccessor;
import com.elrimex.marry.network.data.AdviseRequestData;
import com.elrimex.marry.network.data.AdviseResponseData;
import com.elrimex.marry.network.data.GetAdviseDetailRequestData;
import com.elrimex.marry.network.data.GetAdviseDetailResponseData;
import com.elrimex.marry.network.data.GetAdviseDetailResponseData.AdviseDetail;
import com.elrimex.marry.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback: lists what the user sent, each followed by the reply once there is one, and sends new
 * feedback from the input bar.
 */
public class AdviceActivity extends BaseActivity {

	/**
	 * These values double as the adapter's view types, so they must stay within 0 to
	 * getViewTypeCount() minus one, that is 0 and 1.
	 */
	private static final int TYPE_POST = 0;
	private static final int TYPE_REPLY = 1;

	private TextView back;
	private ListView advice_list_view;
	private EditText input_text;
	private Button input_button;

	/** One row per feedback and one per reply. */
	private List<AdviceRow> rows = new ArrayList<AdviceRow>();
	private AdviceAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advice_layout);
		back = (TextView) findViewById(R.id.title_left_btn);
		advice_list_view = (ListView) findViewById(R.id.advice_list_view);
		input_text = (EditText) findViewById(R.id.input_text);
		input_button = (Button) findViewById(R.id.input_button);

		adapter = new AdviceAdapter();
		advice_list_view.setAdapter(adapter);

		back.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		input_button.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				String content = input_text.getText().toString().trim();
				// The text is trimmed first, so input made only of spaces is refused here as well.
				if ("".equals(content)) {
					Toast.makeText(AdviceActivity.this, R.string.err_advice_miss, Toast.LENGTH_SHORT).show();
				} else {
					new SendTask().execute(content);
				}
			}
		});

		new GetAdviceTask().execute();
	}

	private class GetAdviceTask extends AsyncTask<Void, Void, List<AdviseDetail>> {

		@Override
		protected List<AdviseDetail> doInBackground(Void... params) {
			GetAdviseDetailResponseData responseData = (GetAdviseDetailResponseData) new ApiAccessor(AdviceActivity.this)
					.execute(new GetAdviseDetailRequestData());
			// A null response becomes a null list, which onPostExecute treats as a failed load.
			return responseData == null ? null : responseData.getReturnList();
		}

		@Override
		protected void onPostExecute(List<AdviseDetail> result) {
			// A failed load keeps what is shown.
			if (result == null) {
				return;
			}
			// Rows are rebuilt from scratch on each load, so the reload after a send does not
			// duplicate earlier entries. Example: two items, the first answered and the second
			// not, give three rows: post, reply, post.
			rows.clear();
			for (AdviseDetail advise : result) {
				rows.add(new AdviceRow(TYPE_POST, advise.getContent(), advise.getCreatedAt()));
				if (advise.getReply() != null && advise.getReply().length() > 0) {
					// Reply rows carry an empty time, so their time field shows blank.
					rows.add(new AdviceRow(TYPE_REPLY, advise.getReply(), ""));
				}
			}
			adapter.notifyDataSetChanged();
			// Scrolls to the last row, the newest entry; in the three-row example this is index 2.
			advice_list_view.setSelection(rows.size() - 1);
		}
	}

	private class SendTask extends AsyncTask<String, Void, Boolean> {

		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(AdviceActivity.this, getText(R.string.app_name), getText(R.string.sending_request));
		}

		@Override
		protected Boolean doInBackground(String... params) {
			AdviseRequestData requestData = new AdviseRequestData();
			requestData.setContent(params[0]);
			AdviseResponseData responseData = (AdviseResponseData) new ApiAccessor(AdviceActivity.this, true).execute(requestData);
			// Any non-null response counts as success; nothing inside the response is read.
			return responseData != null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			// On failure the typed text stays in the box, so the user can send it again.
			if (result) {
				input_text.setText("");
				new GetAdviceTask().execute();
			}
		}
	}

	private static class AdviceRow {
		int type;
		String text;
		String time;

		AdviceRow(int type, String text, String time) {
			this.type = type;
			this.text = text;
			this.time = time;
		}
	}

	private class AdviceAdapter extends BaseAdapter {

		class ViewHolder {
			TextView txtName;
			TextView txtTime;
			TextView txtTalk;
		}

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// ListView hands back a recycled row only for a row of the same view type, so a post
			// layout is never reused for a reply row.
			return rows.get(position).type;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			int type = getItemViewType(position);
			// The holder caches the three text views, so a recycled row skips the findViewById
			// lookups.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(type == TYPE_POST ? R.layout.advicelist_post_item
						: R.layout.advicelist_reply_item, parent, false);
				holder = new ViewHolder();
				holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
				holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
				holder.txtTalk = (TextView) convertView.findViewById(R.id.txtTalk);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AdviceRow row = rows.get(position);
			// The name label depends only on the row type: post rows name the user, reply rows
			// customer service.
			holder.txtName.setText(type == TYPE_POST ? "我" : "客服");
			holder.txtTalk.setText(row.text);
			holder.txtTime.setText(row.time);
			return convertView;
		}
	}
}
