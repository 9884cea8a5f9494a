/*
 * Gathers the string keys and integer codes shared across the app: preference keys for the user
 * session, city and first-run flags, keys for passing values between screens, menu indices and
 * action names. As interface fields they are implicitly public static final, and the string values
 * are compile-time constants inlined into the code that uses them. Some preference keys end in a
 * suffix, so they name different entries from keys with the same text without it, and a value
 * saved under one is not found under the other.
 */
package com.elrimex.marry.common;

public interface Constant {
	String DINGWEICITY_PROVINCEID = "DINGWEICITY_PROVINCEID";
	String DINGWEICITY_CITYID = "DINGWEICITY_CITYID";
	String DINGWEICITY_CITYNAME = "DINGWEICITY_CITYNAME";
	String DINGWEICITY_BOARDLIST = "DINGWEICITY_BOARDLIST";
	String CUSTOMER_SERVICE_PHONENUM = "0571-55501234";
	String COMPANY_INTERNET_ADDRESS = "company.example";
	String DB_NAME = "marry.db";
	String PREF_KEY_USERID = "PREF_KEY_USERID3.2.1";
	String PREF_KEY_USERNAME = "PREF_KEY_USERNAME3.2.1";
	String PREF_KEY_SESSIONID = "PREF_KEY_SESSIONID3.2.1";
	String PREF_KEY_PASSWORD = "PREF_KEY_PASSWORD3.2.1";
	String PREF_KEY_USERAVATAR = "PREF_KEY_USERAVATAR3.2.1";
	String PREF_KEY_PROVINCE = "PREF_KEY_PROVINCE";
	String PREF_KEY_CITY = "PREF_KEY_CITY";
	String PREF_KEY_CITYNAME = "PREF_KEY_CITYNAME";
	
	
	
	
	String BRIDEGROOM_NAME = "BRIDEGROOM_NAME";
	String BRIDE_NAME = "BRIDE_NAME";
	String WEDDINGTHEME = "WEDDINGTHEME";
	String BACKGROUND = "BACKGROUND";
	
	
	/**
	 * Several values here differ from their constant names, e.g. ISFIRSTLOGIN and
	 * ISFIRSTLOGINDETAIL, so it is the value text, not the name, that must stay unchanged to keep
	 * matching entries written earlier.
	 */
	String ISFIRSTHISHOME = "ISFIRSTHISHOME";
	String ISFIRSTLOGIN = "firstlogin2.2.0";
	String ISFIRSTLOGINDETAIL = "firstlogin";
	String ISFIRSTILEFT = "ISFIRSTILEFT";
	String ISFIRSTIRIGHT = "ISFIRSTIRIGHT";
	String ISFIRSTALBUM = "ISFIRSTALBUM3.1";
	String ISFIRSTMYHOME = "ISFIRSTMYHOME";
	String ISFIRSTPOST = "ISFIRSTPOST";
	String ISFIRSTADDWF = "ISFIRSTADDWF";
	String ISFIRSTTAKINGNOLOGIN = "ISFIRSTTAKINGNOLOGIN3.2.1";
	String ISFIRSTTAKINGISLOGIN = "ISFIRSTTAKINGISLOGIN3.2.1";
	
	String ISSECONDNOVEL = "ISSECONDNOVEL";
	String ISFIRSTNOVEL = "ISFIRSTNOVEL";
	String ISFIRSTINDEX = "ISFIRSTINDEX";
	String ISFIRSTIMESSAGE = "ISFIRSTIMESSAGE";
	
	
	
	
	String GUIBING_NAME = "GUIBING_NAME";
	String TRUE_NAME = "TRUE_NAME";
	String ROLE = "ROLE";
	String ISWITNESS = "ISWITNESS";
	int GETMYINFOSUCCESS = 1;
	
	String WELLDATE = "WELLDATE";
	String LATITUDE = "LATITUDE";
	String LONGITUDE = "LONGITUDE";
	String LOCATION = "LOCATION";
	String INPUTTEXT = "INPUTTEXT";
	String INPUTEXPRESSION = "INPUTEXPRESSION";
	String INPUTPHOTOPATH = "INPUTPHOTOPATH";
	String WID = "WID";
	/**
	 * User-visible text rather than a key, unlike its neighbours.
	 */
	String WHOSETHREAD = "的帖子";
	String SHOWPIC = "SHOWPIC";
	String SHOWPUSH = "SHOWPUSH";
	String INTENT_SELECT_MENU = "INTENT_SELECT_MENU";
	String SELECT_MENU = "SELECT_MENU";
	/**
	 * Menu codes run from 1 to 5, one distinct value per entry; INDEX_RESULT is a separate code
	 * that equals MENU_CATEGORY numerically.
	 */
	int MENU_NEARBY = 1;
	int MENU_CATEGORY = 2;
	int MENU_POST = 3;
	int MENU_MY = 4;
	int MENU_MORE = 5;
	int INDEX_RESULT = 2;
	
	String INTENT_UPDATE = "INTENT_UPDATE";
	
	String INTENT_FROM_ACTIVITY = "INTENT_FROM_ACTIVITY";
	String INTENT_DEST_ACTIVITY = "INTENT_DEST_ACTIVITY";
	String INTENT_GOODS_ID = "INTENT_GOODS_ID";
	String INTENT_GOODS_DATA = "INTENT_GOODS_DATA";
	String INTENT_REMIND_NEW = "INTENT_REMIND_NEW";
	
	
	String RESPONSE_FID = "RESPONSE_FID";
	String RESPONSE_TID = "RESPONSE_TID";
	String RESPONSE_CNAME = "RESPONSE_CNAME";
	String ACTION_UPLOAD_FINNISH = "ACTION_UPLOAD_FINNISH";
	String ACTION_REMIND_NEW = "ACTION_REMIND_NEW";
}
