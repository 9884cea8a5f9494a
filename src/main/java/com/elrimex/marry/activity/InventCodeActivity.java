/*
 * Gets an invitation code either typed into a field or through one of two other screens. Every
 * launch uses request code 4 and forwards this activity's "isIndex" extra, and the typed-code path
 * also forwards "isFirst". Each way out sets result code 4. When a child returns 4 with a non-zero
 * "wid", that id is passed back to the caller.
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

public class InventCodeActivity extends BaseActivity {

	private EditText invent_code;

	private Button invent_ok;

	private TextView erwei;

	private TextView xinlang;

	private TextView invent;
	private TextView title_left_btn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inventcode_layout);
		// This no-argument method is the class's own, separate from Activity.findViewById(int). It
		// must run before setOnClickListener, which dereferences the fields it fills.
		findViewById();
		init();
		setOnClickListener();
	}

	public void findViewById() {
		invent_code = (EditText) findViewById(R.id.invent_code);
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
			@Override
			public void doOnClick(View v) {
				// Only whitespace counts as empty after trim, and then a dialog asks for the code
				// instead of moving on.
				String codeString = invent_code.getText().toString().trim();
				if (codeString.equals("")) {
					new AlertDialog.Builder(InventCodeActivity.this)
							.setTitle(R.string.app_name)
							.setMessage(
									getResources().getText(
											R.string.meet_code_name))
							.setNegativeButton(
									getResources().getText(
											R.string.dialog_confirm),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).show();
				} else {
					Intent intent = new Intent(InventCodeActivity.this,
							InventResActivity.class);
					intent.putExtra("codeString", codeString);
					intent.putExtra("invent_code", "1");
					intent.putExtra("isFirst", getIntent().getIntExtra(
							"isFirst", 0));
					intent.putExtra("isIndex", getIntent().getIntExtra(
							"isIndex", 0));
					// Request code 4 is the one onActivityResult matches.
					startActivityForResult(intent, 4);
					StatService.onEvent(InventCodeActivity.this, "邀请码", "pass", 1);
				}

			}
		});
		xinlang.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent(InventCodeActivity.this,
						InventTwoActivity.class);
				intent.putExtra("isIndex", getIntent().getIntExtra("isIndex", 0));
				startActivityForResult(intent, 4);
			}
		});
		erwei.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent(InventCodeActivity.this,
						CaptureActivity.class);
				intent.putExtra("isIndex", getIntent().getIntExtra("isIndex", 0));
				startActivityForResult(intent, 4);
			}
		});
		
		title_left_btn.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// Result 4 with no data tells the caller that no wid was obtained.
				setResult(4);
				finish();
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(4);
			finish();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Other request or result codes are ignored, so the screen stays open. A "wid" of 0 or
		// missing data yields a plain result 4.
		if(requestCode==4&&resultCode==4) {
			if(data!=null&&data.getLongExtra("wid", 0)!=0){
				Intent intent = new Intent();
				intent.putExtra("wid", data.getLongExtra("wid", 0));
				setResult(4, intent);
			}else{
				setResult(4);
			}
			finish();
		}
	}
}
