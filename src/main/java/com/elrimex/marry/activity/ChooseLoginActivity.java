/*
 * Offers three ways to sign in (an in-app account screen, QQ and Sina Weibo) and passes the
 * third-party result to the app's own backend. QQ runs login, then a simple user info request
 * through BaseApiListener, then QQloginSBS; Weibo runs SSO authorize, then AuthDialogListener,
 * then UsersAPI.show with this activity as listener, then onComplete(String) and sinaloginSBS.
 * Both backend steps build a request object and run ApiAccessor.execute. On code 1 they either
 * store the session in mApplication.mAppContent and open the next screen, or, when bindTag is 1,
 * return the avatar to the caller through setResult(1). setUiUnClickable locks the buttons while a
 * flow runs, failure paths call setUiClickable, and onActivityResult must forward results to both
 * SDKs so their login callbacks fire.
 */
package com.elrimex.marry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.elrimex.marry.R;
import com.elrimex.marry.network.ApiAccessor;
import com.elrimex.marry.network.data.LoginByQQRequestData;
import com.elrimex.marry.network.data.LoginByQQResponseData;
import com.elrimex.marry.network.data.LoginBySinaRequestData;
import com.elrimex.marry.network.data.LoginBySinaResponseData;
import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseLoginActivity extends BaseActivity implements
		View.OnClickListener, RequestListener {
	/**
	 * Bound in initview; these four views are locked and unlocked together by setUiUnClickable and
	 * setUiClickable.
	 */
	private TextView title_left_btn, ninteenFloor, QQ, sinaWeiBo;
	private ProgressBar progressBar;
	private TextView loginInfo;
	/**
	 * qq
	 */
	private Tencent mTencent;
	private final String APP_ID = "YOUR_QQ_APP_ID";
	/**
	 * QQ flow state shared across callbacks: access_token and mOpenId are set by the login
	 * listener, avatar and nickname by BaseApiListener, and all four are read in QQloginSBS; a
	 * missing JSON key leaves the previous value, initially "".
	 */
	private String access_token = "";
	private String avatar = "";
	private String nickname = "";
	private String mOpenId = "";

	/**
	 * sina
	 */
	private static final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";
	/**
	 * Static and public, so the token outlives this activity instance; it is set in
	 * AuthDialogListener.onComplete and read again in sinaloginSBS.
	 */
	public static Oauth2AccessToken accessToken;
	/**
	 * Copied from the Weibo authorize bundle and sent to the backend in sinaloginSBS.
	 */
	String sinaUid = "";
	String sina_expires_in = "";
	/**
	 * Passed to mTencent.login; the reAuth path in BaseApiListener uses its own mScope instead.
	 */
	private static final String SCOPE = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";
	private Weibo mWeibo;
	private static final String REDIRECT_URL = "http://www.wedding-app.example";
	private SsoHandler mSsoHandler;
	
	private int bindTag = 0; // 1: bind an account instead of logging in
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_login_layout);
		// Created before any click because onActivityResult calls mTencent.onActivityResult
		// unconditionally.
		mTencent = Tencent.createInstance(APP_ID, getApplicationContext());
		initview();
		// A missing extra defaults to 0, meaning normal login; only bind mode makes the back
		// button visible here.
		bindTag = getIntent().getIntExtra("bindTag", 0);
		if(bindTag == 1){
			title_left_btn.setVisibility(View.VISIBLE);
		}
	}

	private void initview() {
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);

		ninteenFloor = (TextView) findViewById(R.id.textView1);
		QQ = (TextView) findViewById(R.id.textView2);
		sinaWeiBo = (TextView) findViewById(R.id.textView3);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar.setVisibility(View.GONE);
		loginInfo = (TextView) findViewById(R.id.loginInfo);
		loginInfo.setVisibility(View.GONE);
		ninteenFloor.setOnClickListener(this);
		QQ.setOnClickListener(this);
		sinaWeiBo.setOnClickListener(this);
		title_left_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.textView1:
			ninetentFloorLogin();
			break;
		case R.id.textView2:
			QQLogin();
			break;
		case R.id.textView3:
			sinaWeiboLogin();
			break;
		default:
			break;
		}
	}

	/**
	 * A new Weibo instance and SsoHandler are made on every click; the handler is kept in a field
	 * so onActivityResult can pass the SSO result to authorizeCallBack.
	 */
	private void sinaWeiboLogin() {
		// Records an analytics event through StatService before starting the flow; the QQ and
		// in-app paths do the same.
		StatService.onEvent(ChooseLoginActivity.this, "\u65b0\u6d6a\u5fae\u535a\u767b\u5f55", "pass", 1);
		mWeibo = Weibo.getInstance(CONSUMER_KEY, REDIRECT_URL);
		mSsoHandler = new SsoHandler(ChooseLoginActivity.this, mWeibo);
		mSsoHandler.authorize(new AuthDialogListener());
	}

	private void QQLogin() {
		StatService.onEvent(ChooseLoginActivity.this, "qq\u8d26\u53f7\u767b\u5f55", "pass", 1);
		// With an existing session the click only logs out, so a second click is needed to log in:
		// first click logs out, second click opens the login.
		if (!mTencent.isSessionValid()) {
			IUiListener listener = new BaseUiListener() {
				@Override
				protected void doComplete(JSONObject values) {
					// The buttons stay locked until a failure path calls setUiClickable or a
					// success path finishes the activity.
					setUiUnClickable();
					try {
						// Each key is read in its own try so that a missing key does not stop the
						// others from being read; expires_in is read but its value is discarded.
						access_token = values.getString("access_token");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						values.getString("expires_in");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						mOpenId = values.getString("openid");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// ready() needs both a valid session and a non-null openid from the SDK;
					// otherwise it shows a toast and the buttons are unlocked.
					if (ready()) {
						// needReAuth is false here, so a ret of 100030 in the reply never triggers
						// reAuth and the flow goes straight on to QQloginSBS.
						mTencent.requestAsync("user/get_simple_userinfo", null,
								"GET", new BaseApiListener(
										"get_simple_userinfo", false), null);
					} else {
						setUiClickable();
					}
				}
			};
			mTencent.login(ChooseLoginActivity.this,
					SCOPE,
					listener);
		} else {
			mTencent.logout(ChooseLoginActivity.this);

		}
	}

	/**
	 * The bind tag is forwarded to LoginActivity, and request code 1 is the value onActivityResult
	 * checks for when relaying its result.
	 */
	private void ninetentFloorLogin() {
		StatService.onEvent(ChooseLoginActivity.this, "19\u697c\u8d26\u53f7\u767b\u5f55", "pass", 1);
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("bindTag", bindTag);
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.activity_push_up_in,
				R.anim.activity_push_up_out);
	}

	private boolean ready() {
		boolean ready = mTencent.isSessionValid()
				&& mTencent.getOpenId() != null;
		if (!ready)
			Toast.makeText(this, "login and get openId first, please!",
					Toast.LENGTH_SHORT).show();
		return ready;
	}

	/**
	 * Subclasses override doComplete for the success case; error and cancel only unlock the UI,
	 * with no message to the user.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(JSONObject response) {
			doComplete(response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			setUiClickable();
			Log.e("onError:", "code:" + e.errorCode + ", msg:"
					+ e.errorMessage + ", detail:" + e.errorDetail);
		}

		@Override
		public void onCancel() {
			setUiClickable();
			Log.e("onCancel", "");
		}
	}

	/**
	 * Handles the user info reply: success reads the profile and calls the backend, and every
	 * exception callback just unlocks the buttons.
	 */
	private class BaseApiListener implements IRequestListener {
		private String mScope = "all";
		private Boolean mNeedReAuth = false;

		public BaseApiListener(String scope, boolean needReAuth) {
			mScope = scope;
			mNeedReAuth = needReAuth;
		}

		@Override
		public void onComplete(JSONObject response, Object state) {
			doComplete(response, state);
		}

		protected void doComplete(JSONObject response, Object state) {
			try {
				// A missing "ret" throws into the outer catch, so QQloginSBS is skipped, the
				// response is logged and the buttons are unlocked.
				if (response.getInt("ret") == 100030) {
					// reAuth is posted to the UI thread because it opens SDK UI from inside a
					// network callback.
					if (mNeedReAuth) {
						Runnable r = new Runnable() {
							public void run() {
								mTencent.reAuth(ChooseLoginActivity.this,
										mScope, new BaseUiListener());
							}
						};
						ChooseLoginActivity.this.runOnUiThread(r);
					}
				}
				// Both keys share one try, so a missing figureurl_qq_2 also skips reading
				// nickname; QQloginSBS still runs with whatever values remain.
				try {
					avatar = response.getString("figureurl_qq_2");
					nickname = response.getString("nickname");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				QQloginSBS(access_token);
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("apitest", response.toString());
				setUiClickable();
			}
		}

		@Override
		public void onIOException(final IOException e, Object state) {
			setUiClickable();
		}

		@Override
		public void onMalformedURLException(final MalformedURLException e,
				final Object state) {
			setUiClickable();
		}

		@Override
		public void onJSONException(final JSONException e, final Object state) {
			setUiClickable();
		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException arg0,
				Object arg1) {
			setUiClickable();
		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException arg0,
				Object arg1) {
			setUiClickable();
		}

		@Override
		public void onUnknowException(Exception arg0, Object arg1) {
			setUiClickable();
		}

		@Override
		public void onHttpStatusException(HttpStatusException arg0, Object arg1) {
			setUiClickable();
		}

		@Override
		public void onNetworkUnavailableException(NetworkUnavailableException arg0,
				Object arg1) {
			setUiClickable();
		}

	}

	/**
	 * Receives the Weibo SSO or dialog result; only onComplete goes on to fetch the profile, and
	 * every other outcome unlocks the buttons and shows a toast.
	 */
	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			setUiUnClickable();
			String token = values.getString("access_token");
			sinaUid = values.getString("uid");
			sina_expires_in = values.getString("expires_in");
			// Only a token that reports a valid session and is non-empty moves on to the profile
			// request.
			accessToken = new Oauth2AccessToken(token, sina_expires_in);
			if (accessToken.isSessionValid()
					&& !TextUtils.isEmpty(accessToken.getToken())) {
				UsersAPI usersAPI = new UsersAPI(accessToken);
				// The uid string is parsed as a long; the reply comes back to this activity's
				// onComplete(String) because the activity implements RequestListener.
				usersAPI.show(Long.valueOf(sinaUid).longValue(),
						ChooseLoginActivity.this);
			} else {
				setUiClickable();
			}
		}

		@Override
		public void onError(WeiboDialogError e) {
			setUiClickable();
			Toast.makeText(getApplicationContext(),
					"Auth error : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}

		@Override
		public void onCancel() {
			setUiClickable();
			Toast.makeText(getApplicationContext(), "Auth cancel",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			setUiClickable();
			Toast.makeText(
					getApplicationContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both SDKs get every result before the request code check, so their login callbacks run
		// even though this activity also uses code 1 for LoginActivity.
		mTencent.onActivityResult(requestCode, resultCode, data);
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// Only a LoginActivity result of 1 with a non-empty advarUrl is relayed to this activity's
		// caller and closes it; any other result leaves the chooser open.
		if(requestCode == 1 && resultCode == 1){
			if(data != null && data.getStringExtra("advarUrl")!=null && data.getStringExtra("advarUrl").length()>0){
				Intent intent = new Intent();
				intent.putExtra("advarUrl", data.getStringExtra("advarUrl"));
				setResult(1, intent);
				finish();
			}

		}
	}

	/**
	 * Weibo profile reply; all three fields share one try, so if screen_name is missing then
	 * profileUrl stays "" and verified stays false, yet sinaloginSBS is still called.
	 */
	@Override
	public void onComplete(String response) {
		String screenName = "";
		String profileUrl = "";
		boolean verified = false;

		try {
			JSONObject sinajsonObject = new JSONObject(response);
			screenName = sinajsonObject.getString("screen_name");
			profileUrl = sinajsonObject.getString("profile_image_url");
			verified = sinajsonObject.getBoolean("verified");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sinaloginSBS(profileUrl, screenName, verified);
	}

	/**
	 * Weibo request failures only unlock the buttons, with no message.
	 */
	@Override
	public void onIOException(IOException e) {
		setUiClickable();
	}

	@Override
	public void onError(WeiboException e) {
		setUiClickable();
	}

	/**
	 * Sends the Weibo identity to the backend; the result is used right after execute returns, so
	 * the call blocks until the backend answers.
	 */
	private void sinaloginSBS(String profileUrl, String screenName,
			boolean verified) {
		LoginBySinaRequestData sinaRequestData = new LoginBySinaRequestData();
		sinaRequestData.setAccessToken(accessToken.getToken());
		sinaRequestData.setExpiresIn(sina_expires_in);
		sinaRequestData.setId(sinaUid);
		sinaRequestData.setProfileUrl(profileUrl);
		sinaRequestData.setScreenName(screenName);
		sinaRequestData.setVerified(verified);
		// when binding, attach the account to the current wedding with the partner's role
		if(bindTag == 1){
			sinaRequestData.setWid(mApplication.mAppContent.getWid());
			// Role flip for binding: a current role of "1" sends "2", and any other value sends
			// "1".
			if(mApplication.mAppContent.getRole().equals("1")){
				sinaRequestData.setRole("2");
			}else{
				sinaRequestData.setRole("1");
			}
		}
		ApiAccessor accessor = new ApiAccessor(this, false);
		LoginBySinaResponseData mloginBySinaResponseData = (LoginBySinaResponseData) accessor
				.execute(sinaRequestData);

		if (mloginBySinaResponseData != null) {
			// Only code 1 counts as success; any other code, or a null response, unlocks the
			// buttons and stays on this screen.
			if (mloginBySinaResponseData.getCode() == 1) {
				if(bindTag != 1){
				mApplication.mAppContent.setUserInfo(
						mloginBySinaResponseData.getUserName(), "",
						mloginBySinaResponseData.getUid(),
						mloginBySinaResponseData.getSid(),
						mloginBySinaResponseData.getPhoto());
				mApplication.mAppContent.setWid(mloginBySinaResponseData
						.getWid());
				mApplication.mAppContent.setAvatar(mloginBySinaResponseData
						.getAvatar());
				mApplication.mAppContent.setIsWitness(mloginBySinaResponseData
						.getIsWitness());
				mApplication.mAppContent.setTrueName(mloginBySinaResponseData
						.getTrueName());
				
				long isWitness = mloginBySinaResponseData.getIsWitness();
				// A backend role of 1 is stored as "1"; any other number is stored as "2".
				if (mloginBySinaResponseData.getRole() == 1) {
					mApplication.mAppContent.setRole("1");
				} else {
					mApplication.mAppContent.setRole("2");
				}
				// Routing: wid 0 with isWitness 0 opens CreateOrVisitActivity; otherwise
				// IndexActivity opens with isMyWedding = (wid != 0), so wid 0 with isWitness 1
				// opens the index with isMyWedding false.
				if (mloginBySinaResponseData.getWid() == 0 && isWitness == 0) {
					Intent intent = new Intent(this,
							CreateOrVisitActivity.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(this, IndexActivity.class);
					if (mloginBySinaResponseData.getWid() != 0) {
						intent.putExtra("isMyWedding", true);
					} else {
						intent.putExtra("isMyWedding", false);
					}
					startActivity(intent);
					finish();
				}
				}else{
					// Bind mode leaves the stored session alone and returns the avatar under
					// "advarUrl" with result 1, the same key and code that onActivityResult
					// relays.
					Intent intent = new Intent();
					intent.putExtra("advarUrl",
							mloginBySinaResponseData.getAvatar());
					setResult(1, intent);
					finish();
				}
			} else {
				setUiClickable();
			}
		} else {
			setUiClickable();
		}
	}

	/**
	 * Same steps as sinaloginSBS, but it sends the QQ openid, token, avatar and nickname gathered
	 * by the earlier callbacks.
	 */
	private void QQloginSBS(String token) {
		LoginByQQRequestData loginByQQRequestData = new LoginByQQRequestData();
		loginByQQRequestData.setOpenid(mOpenId);
		loginByQQRequestData.setAccessToken(token);
		loginByQQRequestData.setAvatar(avatar);
		loginByQQRequestData.setQqnickname(nickname);
		// when binding, attach the account to the current wedding with the partner's role
		if(bindTag == 1){
			loginByQQRequestData.setWid(mApplication.mAppContent.getWid());
			if(mApplication.mAppContent.getRole().equals("1")){
				loginByQQRequestData.setRole("2");
			}else{
				loginByQQRequestData.setRole("1");
			}
		}
		ApiAccessor accessor = new ApiAccessor(this, false);
		LoginByQQResponseData mLoginByQQResponseData = (LoginByQQResponseData) accessor
				.execute(loginByQQRequestData);

		if (mLoginByQQResponseData != null) {
			if (mLoginByQQResponseData.getCode() == 1) {
				if(bindTag != 1){
				mApplication.mAppContent.setUserInfo(
						mLoginByQQResponseData.getUserName(), "",
						mLoginByQQResponseData.getUid(),
						mLoginByQQResponseData.getSid(),
						mLoginByQQResponseData.getPhoto());
				mApplication.mAppContent.setWid(mLoginByQQResponseData
						.getWid());
				mApplication.mAppContent.setAvatar(mLoginByQQResponseData
						.getAvatar());
				
				mApplication.mAppContent.setIsWitness(mLoginByQQResponseData
						.getIsWitness());
				mApplication.mAppContent.setTrueName(mLoginByQQResponseData
						.getTrueName());
				long isWitness = mLoginByQQResponseData.getIsWitness();
				if (mLoginByQQResponseData.getRole() == 1) {
					mApplication.mAppContent.setRole("1");
				} else {
					mApplication.mAppContent.setRole("2");
				}
				// Same routing rule as the Weibo path: no wedding and not a witness means
				// create-or-visit, otherwise the index screen.
				if (mLoginByQQResponseData.getWid() == 0 && isWitness == 0) {
					Intent intent = new Intent(this,
							CreateOrVisitActivity.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(this, IndexActivity.class);
					if (mLoginByQQResponseData.getWid() != 0) {
						intent.putExtra("isMyWedding", true);
					} else {
						intent.putExtra("isMyWedding", false);
					}
					startActivity(intent);
					finish();
				}
				}else{
					Intent intent = new Intent();
					intent.putExtra("advarUrl",
							mLoginByQQResponseData.getAvatar());
					setResult(1, intent);
					finish();
				}
			} else {
				setUiClickable();
			}
		} else {
			setUiClickable();
		}

	}
	/**
	 * Back finishes the activity and returns true so the default handling is skipped; other keys
	 * return false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			flag = true;
			finish();
			break;
		default:
			break;
		}
		return flag;
	}
	/**
	 * Posted to the UI thread so SDK and network callbacks can call it from any thread; hides the
	 * progress views and re-enables all four buttons.
	 */
	private void setUiClickable(){
		this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				progressBar.setVisibility(View.GONE);
				loginInfo.setVisibility(View.GONE);
				ninteenFloor.setClickable(true);
				QQ.setClickable(true);
				sinaWeiBo.setClickable(true);
				title_left_btn.setClickable(true);
			}
		});
		
	}
	private void setUiUnClickable(){
		this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Only bind mode replaces the loginInfo text; otherwise the text already in the
				// view is shown unchanged.
				if(bindTag == 1){
					loginInfo.setText("\u7ed1\u5b9a\u4e2d,\u8bf7\u7a0d\u5019");
				}
				progressBar.setVisibility(View.VISIBLE);
				loginInfo.setVisibility(View.VISIBLE);
				ninteenFloor.setClickable(false);
				QQ.setClickable(false);
				sinaWeiBo.setClickable(false);
				title_left_btn.setClickable(false);
			}
		});
		
	}

	
}
