/*
 * Start screen offering two choices: creating a wedding, which opens SetNameActivity with a slide
 * animation, or visiting one. Visiting logs a StatService event. It opens CaptureActivity with
 * isIndex 1 when the shared app content holds no wedding id, no witness flag and an empty true
 * name, and IndexActivity with isMyWedding false otherwise. The back key asks for a second press
 * within two seconds before clearing user info and ending the program.
 */
package com.elrimex.marry.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.elrimex.marry.ElrimexApplication;
import com.elrimex.marry.R;

public class CreateOrVisitActivity extends BaseActivity {

	private TextView creat;
	private TextView visit;
	private long exitTime;
	
	private String guibing;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.create_visit_layout);
		
		creat = (TextView)findViewById(R.id.textView1);
		visit = (TextView)findViewById(R.id.textView2);
		
	
		creat.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				Intent intent = new Intent(CreateOrVisitActivity.this,
						SetNameActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		visit.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				StatService.onEvent(CreateOrVisitActivity.this, "见证婚礼", "pass", 1);
				// All three must hold for the scan screen; any stored wedding id, witness flag or
				// name sends the user straight to IndexActivity.
				if(mApplication.mAppContent.getWid() == 0L && mApplication.mAppContent.getIsWitness() == 0L && "".equals(mApplication.mAppContent.getTrueName())){
					Intent intent = new Intent(CreateOrVisitActivity.this,
							CaptureActivity.class);
					intent.putExtra("isIndex", 1);
					startActivity(intent);
				  }else{
					  Intent intent = new Intent(CreateOrVisitActivity.this,
								IndexActivity.class);
					  intent.putExtra("isMyWedding", false);
					  startActivity(intent);
				  }
			}
		});
	
	}

	/**
	 * Asks for a name in a dialog. Non-empty input sets role "3" and guibing on the app content,
	 * then opens CaptureActivity; empty input shows a toast. The dialog closes on either button.
	 */
	private void setTrueName(){
		LayoutInflater factory = LayoutInflater.from(this);
        final View textEntryView = factory.inflate(R.layout.alert_dialog_text_entry, null);
        final EditText usernameET = (EditText) textEntryView.findViewById(R.id.username_value);
        new AlertDialog.Builder(this)
            .setIcon(null)
            .setTitle("已成功进入婚礼")
            .setView(textEntryView)
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	String guibing = usernameET.getText().toString();
                	// A byte length above 0 holds exactly when the string is not empty.
                	if(guibing.getBytes().length > 0){
                		Intent intent = new Intent(CreateOrVisitActivity.this,
								CaptureActivity.class);
                		intent.putExtra("isMyWedding", false);
					    mApplication.mAppContent.setRole("3");
					    mApplication.mAppContent.setGuibing(guibing);
						startActivity(intent);
                	}else{
                		Toast.makeText(CreateOrVisitActivity.this, "请输入你的姓名", 
								Toast.LENGTH_LONG).show();
                	}
                }
            })
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            })
            .show();
	}

	/**
     * 覆盖手机Back按钮
     * @param keyCode
     * @param event
     * @return boolean
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		// User info is cleared when the app exits, not on a first press that only shows the toast.
		case android.view.KeyEvent.KEYCODE_BACK:
			// exitTime starts at 0, so the first press always shows the toast; for example, a
			// second press 1500 ms later exits, while one 2500 ms later shows the toast again.
			if((System.currentTimeMillis()-exitTime) > 2000){
				Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
		        exitTime = System.currentTimeMillis();
		    } 
		     else {
				//清空应用程序中存储用户信息
				mApplication.mAppContent.clearUserInfo();
		    	//程序退出前执行的操作
		        ((ElrimexApplication)getApplication()).finishProgram();
		    }
			// Back always returns true, so the system never handles it itself.
			flag =true;
			break;

		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
}
