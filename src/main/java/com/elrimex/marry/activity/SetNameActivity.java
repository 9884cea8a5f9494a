/*
 * First setup step: the user picks a role (groom or bride), then enters both names, and the next
 * button opens SetDateActivity. The role and names are written into the shared app content. The
 * next button enables itself only while both name fields are non-empty. Results from the date
 * screen are turned into either opening IndexActivity or passing result 5 upward.
 */
package com.elrimex.marry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrimex.marry.R;
import com.elrimex.marry.common.CommonUtil;

public class SetNameActivity extends BaseActivity {
	
	private LinearLayout chooseSexLin,setNameLin;
	private TextView sexMan,sexWoMan;
	private EditText manEdit,womanEdit;
	private TextView nextBtn,leftBtn;
	/**
	 * Read from the "isWitness" extra. It picks request code 1 or 2 for the date screen and is
	 * forwarded to it.
	 */
	private int isWitness = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_name_layout);
		findView();
		setOnclick();
		isWitness = getIntent().getIntExtra("isWitness", 0);
		// This must come after setOnclick, because attaching a click listener makes a view
		// clickable again. The button then stays disabled until both names are entered.
		nextBtn.setClickable(false);
		
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.back1_selector);
		
		// Only role "1" highlights the groom image. Null, empty or any other value highlights the
		// bride image.
		String role = mApplication.mAppContent.getRole();
		if(role != null && role.length() > 0 && role.equals("1")) {
			sexMan.setBackgroundResource(R.drawable.man_h);
			sexWoMan.setBackgroundResource(R.drawable.woman);
		} else {
			sexMan.setBackgroundResource(R.drawable.man);
			sexWoMan.setBackgroundResource(R.drawable.woman_h);
		}
}

	private void findView(){
		chooseSexLin = (LinearLayout)findViewById(R.id.chooseSexLin);
		setNameLin = (LinearLayout)findViewById(R.id.setNameLin);
		sexMan = (TextView)findViewById(R.id.sexMan);
		sexWoMan = (TextView)findViewById(R.id.sexWoMan);
		manEdit = (EditText)findViewById(R.id.username_edittext1);
		womanEdit = (EditText)findViewById(R.id.username_edittext2);
		nextBtn = (TextView)findViewById(R.id.nextBtn);
		leftBtn = (TextView)findViewById(R.id.title_left_btn);
	}
	
	
	private void setOnclick(){
		sexMan.setOnClickListener(new MyOnClickListener());
		sexWoMan.setOnClickListener(new MyOnClickListener());
		manEdit.addTextChangedListener(new MyTextWatcher());
		womanEdit.addTextChangedListener(new MyTextWatcher());
		nextBtn.setOnClickListener(new MyOnClickListener());
		leftBtn.setOnClickListener(new MyOnClickListener());
	}
	
	/**
	 * One listener class is shared by all four views and dispatches on the clicked view's id.
	 */
	private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.title_left_btn:
				finish();
				overridePendingTransition(R.anim.gesture_left_in, R.anim.gesture_right_out);
				break;
			case R.id.sexMan:
				sexMan.setBackgroundResource(R.drawable.man_h);
				sexWoMan.setBackgroundResource(R.drawable.woman);
				// Either role choice hides the chooser, shows the name fields and stores "1" for
				// groom or "2" for bride.
				chooseSexLin.setVisibility(View.GONE);
				setNameLin.setVisibility(View.VISIBLE);
				mApplication.mAppContent.setRole("1");
				break;
			case R.id.sexWoMan:
				sexMan.setBackgroundResource(R.drawable.man);
				sexWoMan.setBackgroundResource(R.drawable.woman_h);
				chooseSexLin.setVisibility(View.GONE);
				setNameLin.setVisibility(View.VISIBLE);
				mApplication.mAppContent.setRole("2");
				break;
			case R.id.nextBtn:
				// Each name is measured with CommonUtil.calculateLength and rejected only above
				// 16, so a length of exactly 16 passes. The groom's name is checked first, and
				// only one toast is shown.
				if(CommonUtil.calculateLength(manEdit.getText().toString()) > 16) {
					Toast.makeText(SetNameActivity.this, "新郎名字过长", Toast.LENGTH_SHORT).show();
				} else if(CommonUtil.calculateLength(womanEdit.getText().toString()) > 16) {
					Toast.makeText(SetNameActivity.this, "新娘名字过长", Toast.LENGTH_SHORT).show();
				} else {
					// The names are stored in the app content before the date screen opens, so
					// they persist even if the user backs out of it.
					mApplication.mAppContent.setBridegroomName(manEdit.getText().toString());
					mApplication.mAppContent.setBrideName(womanEdit.getText().toString());
					
					Intent intent = new Intent(SetNameActivity.this, SetDateActivity.class);
					intent.putExtra("isWitness", isWitness);
					if(isWitness == 0) {
						startActivityForResult(intent, 1);
					} else if(isWitness == 1) {
						startActivityForResult(intent, 2);
					}
			    	overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
				break;
			}
		}
	}
	
	
	class MyTextWatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
				// Both fields are checked on every change, whichever field fired. The button
				// colour and clickability are switched together.
				if(manEdit.getText().length() > 0 && womanEdit.getText().length() > 0){
					nextBtn.setTextColor(getResources().getColor(R.color.choose_next));
					nextBtn.setClickable(true);
				}else{
					nextBtn.setTextColor(getResources().getColor(R.color.unchoose_next));
					nextBtn.setClickable(false);
				}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The back key closes the screen with the reverse animation. Other keys return false as
    	// not handled.
    	boolean result = true;
    	switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.gesture_left_in, R.anim.gesture_right_out);
            break;
        default: 
        	result = false;
            break;
        }
    	return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		
		// Result 1 from request 1 ends the non-witness flow by opening IndexActivity with
		// isMyWedding set, then closing this screen.
		if(requestCode==1&& resultCode==1) {
			Intent intent = new Intent(SetNameActivity.this, IndexActivity.class);
			intent.putExtra("isMyWedding", true);
			startActivity(intent);
			finish();
		} 
		// In the witness flow a result of 2 is turned into result 5 for this screen's caller.
		if(requestCode == 2 && resultCode == 2) {
			setResult(5);
			finish();
		}

	}
}
