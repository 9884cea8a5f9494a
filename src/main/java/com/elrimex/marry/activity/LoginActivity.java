/*
 * Login screen that checks the two fields and then signs in through LoginTask, an AsyncTask that
 * posts the credentials with ApiAccessor. The bindTag extra picks the mode. In normal mode the
 * reply's user, session, wedding and role data go into mApplication.mAppContent, and the user is
 * sent to the wedding index or to create-or-visit. With bindTag 1 the request also carries the
 * current wedding id and the opposite role. The reply is then only handed back to the caller as an
 * avatar URL with result code 1. When login fails, the server's "message" field is shown in the
 * info text view.
 */
package com.elrimex.marry.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.elrimex.marry.R;
import com.elrimex.marry.common.CommonUtil;
import com.elrimex.marry.network.ApiAccessor;
import com.elrimex.marry.network.data.LoginUserRequestData;
import com.elrimex.marry.network.data.LoginUserResponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity{
    private TextView backBtn,btn_login;
    private EditText username_edittext,password_edittext;
    /**
     * Read from the "bindTag" extra, with a default of 0. Only the value 1 turns on binding mode;
     * any other value means a normal login.
     */
    private int bindTag = 0;
    private TextView showInfo;
    /**
     * Written by doInBackground from the failure reply and read in onPostExecute, so it keeps the
     * last failure message between attempts.
     */
    private String info;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        findViewById();
        setOnClickListener();
        bindTag = getIntent().getIntExtra("bindTag", 0);
    }
    private void findViewById(){
    	btn_login = (TextView) findViewById(R.id.loginBtn);
        username_edittext = (EditText) findViewById(R.id.username_edittext);
        password_edittext = (EditText) findViewById(R.id.password_edittext);
        backBtn = (TextView) findViewById(R.id.backBtn);
        showInfo = (TextView) findViewById(R.id.textView1);
        
        username_edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {

       	 @Override
       	 public void onFocusChange(View v, boolean hasFocus) {
       	 if (hasFocus) {
       	 // Whenever the username field gains focus, the soft keyboard is forced to stay visible.
       	 LoginActivity.this.getWindow().setSoftInputMode(
       	 WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
       	 }
       	 }

       	 });
    }
    private void setOnClickListener(){
    	btn_login.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        // The keyboard is hidden before validating, so any error dialog is not covered.
		        imm.hideSoftInputFromWindow(username_edittext.getWindowToken(), 0);
		        // Only the username is trimmed. A username of spaces counts as empty, while spaces
		        // in a password are kept and sent.
		        String username = username_edittext.getText().toString().trim();
		        String password = password_edittext.getText().toString();
		        if(username.equals("")){
		        	new AlertDialog.Builder(LoginActivity.this).setTitle(R.string.app_name).setMessage(getResources().getText(R.string.err_login_id_miss))
					.setNegativeButton(getResources().getText(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		        }
		        else
		        	if(password.equals("")){
		        		new AlertDialog.Builder(LoginActivity.this).setTitle(R.string.app_name).setMessage(getResources().getText(R.string.err_password_miss))
						.setNegativeButton(getResources().getText(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
		        	}
		        	 else{
		        		 // A fresh task is made on each tap because an AsyncTask instance can be
		        		 // executed only once.
		        		 new LoginTask().execute();
		        	 }
			}
		});
        backBtn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				LoginActivity.this.finish();
				LoginActivity.this.overridePendingTransition(R.anim.activity_push_down_in, R.anim.activity_push_down_out);
			}
		});
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes with the push-down animation and consumes the key. Every other key
			// returns false without passing to super.
			this.finish();
			this.overridePendingTransition(R.anim.activity_push_down_in, R.anim.activity_push_down_out);
			return true;
		default:
			return false;
		}
    }
    
    public class LoginTask extends AsyncTask<Void, Void, Boolean> {
    	private String username = "";
    	private ProgressDialog mProgressDialog;
    	private LoginUserResponseData loginUserResponseData;
    	@Override
		protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(LoginActivity.this);
            mProgressDialog.setTitle(R.string.app_name);
            mProgressDialog.setMessage(getText(R.string.loading));
            mProgressDialog.show();
    	}
    	@Override
		protected Boolean doInBackground(Void... params) {
            LoginUserRequestData loginUserRequestData = new LoginUserRequestData();
            // The fields are read again on the worker thread, so the request uses their text at
            // that moment, not the text that was validated.
            username = username_edittext.getText().toString().trim();
            String password = password_edittext.getText().toString();
            loginUserRequestData.setUsername(username);
            loginUserRequestData.setPassword(password);
            
            
            // For binding, the request carries the current wedding id and flips the role. A stored
            // role of "1" sends "2", and any other role sends "1".
            if(bindTag == 1) {
            	loginUserRequestData.setWid(mApplication.mAppContent.getWid());
                if(mApplication.mAppContent.getRole().equals("1")) {
                	loginUserRequestData.setRole("2");
                } else {
                	loginUserRequestData.setRole("1");
                }
            }
        
            ApiAccessor jSONAccessor = new ApiAccessor(LoginActivity.this, false);
            loginUserResponseData = (LoginUserResponseData) jSONAccessor.execute(loginUserRequestData);
            
			
           if (loginUserResponseData != null) {
        	   // The reply is stored only in normal mode, so binding a second account leaves the
        	   // current user's session and profile untouched.
        	   if(bindTag != 1) {
        		   mApplication.mAppContent.setUserInfo(username,password, 
        				 loginUserResponseData.getUid(), loginUserResponseData.getSid(), loginUserResponseData.getPhoto());
        	       mApplication.mAppContent.setWid(loginUserResponseData.getWid());
        	       mApplication.mAppContent.setAvatar(loginUserResponseData.getAvatar());
        	       mApplication.mAppContent.setTrueName(loginUserResponseData.getTrueName());
        	   }
        	   return true;
			} else {
				// A null reply counts as a failure. If a raw JSON body came back, its "message"
				// becomes info; a JSONException leaves info as it was.
				if(jSONAccessor.returnJson != null && jSONAccessor.returnJson.length() > 0) {
	                JSONObject json = CommonUtil.getJSONObjectFromStr(jSONAccessor.returnJson);
	                if(json != null) {
		                try {
							info = json.getString("message");
						} catch (JSONException e) {
							e.printStackTrace();
						}
	                }
				}
				return false;
			}
       }
       @Override
       protected void onPostExecute(Boolean result) {
    	   mProgressDialog.dismiss();
    	   if (result) {
    		   if(bindTag != 1) {
	    		   long isWitness = loginUserResponseData.getIsWitness();
	    		   mApplication.mAppContent.setIsWitness(isWitness);
	    		   int	role = loginUserResponseData.getRole();
		                 // The numeric role becomes a string: 1 is stored as "1", and any other
		                 // value as "2".
		                 if(role==1){
		                	 mApplication.mAppContent.setRole("1");
		                 }
		                 else{
		                	 mApplication.mAppContent.setRole("2");
		                 }
		    		   // With wid 12 the index opens as my wedding. With wid 0 and isWitness 1 it
		    		   // opens as someone else's. Only when both are 0 does create-or-visit open,
		    		   // and only that branch finishes this screen.
		    		   if(loginUserResponseData.getWid() != 0 || isWitness != 0) {
		    			   Intent intent = new Intent(LoginActivity.this, IndexActivity.class);
		    			   if(loginUserResponseData.getWid() != 0)
		    				   intent.putExtra("isMyWedding", true);
		    			   else
		    				   intent.putExtra("isMyWedding", false);
		    			   startActivity(intent);
		    		   } else {
		    			   Intent intent = new Intent(LoginActivity.this, CreateOrVisitActivity.class);
		    			   startActivity(intent);
		    			   LoginActivity.this.finish();
		    		   }
    		   } else {
    			   Intent intent = new Intent();
    			   intent.putExtra("advarUrl", loginUserResponseData.getAvatar());
    			   // Binding mode returns result code 1 with the avatar URL under the "advarUrl"
    			   // key, then closes.
    			   LoginActivity.this.setResult(1, intent);
    			   LoginActivity.this.finish();
    		   }
		   } else {
				// A failure with no server message leaves the info text as it was.
				if(info != null && info.length() > 0) {
					showInfo.setText(info);
				}
		   }
       }
   }
}
