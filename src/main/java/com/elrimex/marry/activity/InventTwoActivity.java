/*
 * Collects groom and bride names and hands them to InventResActivity for a name search, with other
 * buttons leading to the invite-code screen and to CaptureActivity. Every child is started with
 * request code 4, and the isIndex extra is passed on. When a child finishes with result 4, this
 * activity also finishes with result 4 and forwards a non-zero wid. The back key and title button
 * finish with result 4 and no wid, so the result chain unwinds to the caller.
 */
package com.elrimex.marry.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.elrimex.marry.R;
import com.elrimex.marry.view.OnSingleClickListener;

public class InventTwoActivity extends BaseActivity {
	private Button invent_ok;
	private TextView title_left_btn;
	private TextView invent, xinlang,erwei;
	private EditText invent_mans;
	private EditText invent_womens;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.inventtwo_layout);
		findViewById();
		init();
		setOnClickListener();
	}

	/**
	 * The calls inside resolve to the framework findViewById(int), not to this no-argument method.
	 */
	public void findViewById() {
		invent_mans = (EditText) findViewById(R.id.invent_man);
		invent_womens = (EditText) findViewById(R.id.invent_women);
		invent_ok = (Button) findViewById(R.id.invent_ok);
		erwei = (TextView) findViewById(R.id.erwei);
		xinlang = (TextView) findViewById(R.id.xinlang);
		invent = (TextView) findViewById(R.id.invent);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
	}

	public void init() {

	}

	public void setOnClickListener() {
		invent_ok.setOnClickListener(new OnSingleClickListener() {
			public void doOnClick(View v) {
				// Both names are trimmed, so input of only spaces counts as empty.
				String invent_man = invent_mans.getText().toString().trim();
				String invent_women = invent_womens.getText().toString().trim();
				// The groom name is checked first, so when both are empty only its prompt appears.
				if (invent_man.equals("")) {
					new AlertDialog.Builder(InventTwoActivity.this)
							.setTitle(R.string.app_name)
							.setMessage(
									getResources().getText(R.string.meet_two_name))
							.setNegativeButton(
									getResources().getText(R.string.dialog_confirm),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).show();
				} else if (invent_women.equals("")) {
					new AlertDialog.Builder(InventTwoActivity.this)
							.setTitle(R.string.app_name)
							.setMessage(
									getResources().getText(R.string.meet_one_name))
							.setNegativeButton(
									getResources().getText(R.string.dialog_confirm),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).show();
				} else {
					Intent intent = new Intent(InventTwoActivity.this,
							InventResActivity.class);
					intent.putExtra("invent_man", invent_man);
					intent.putExtra("invent_women", invent_women);
					// invent_two "2" selects the name search in InventResActivity.
					intent.putExtra("invent_two", "2");
				    intent.putExtra("isFirst", getIntent().getIntExtra("isFirst", 0));
				    // isIndex 1 makes InventResActivity open the friends index and close the
				    // tracked activities itself instead of returning a wid.
				    intent.putExtra("isIndex", getIntent().getIntExtra("isIndex", 0));
				    startActivityForResult(intent, 4);
				    StatService.onEvent(InventTwoActivity.this, "新郎新娘", "pass", 1);
				}
			}
		});
		invent.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				Intent intent =	new Intent(InventTwoActivity.this, InventCodeActivity.class);
				intent.putExtra("isIndex", getIntent().getIntExtra("isIndex", 0));
				startActivityForResult(intent, 4);
			}
		});
		erwei.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent(InventTwoActivity.this,CaptureActivity.class);
				intent.putExtra("isIndex", getIntent().getIntExtra("isIndex", 0));
				startActivityForResult(intent, 4);
			}
		});
		
		title_left_btn.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				setResult(4);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back finishes with result 4 and no wid, like the title button, instead of the default
		// canceled result.
		case KeyEvent.KEYCODE_BACK:
			setResult(4);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 4:
			if (resultCode == 4) {
				// A missing result intent or a wid of 0 is passed on as result 4 with no wid;
				// result codes other than 4 leave this screen open.
				if (data!=null && data.getLongExtra("wid", 0)!=0) {
					Intent intent =new Intent();
					intent.putExtra("wid",data.getLongExtra("wid", 0));
					setResult(4,intent);
				}else {
					setResult(4);
				}
				finish();
			}
			break;
		}
	}
}
