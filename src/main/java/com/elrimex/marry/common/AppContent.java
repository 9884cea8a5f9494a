/*
 * Keeps the user's login, region, wedding details, draft inputs and first-run flags in fields that
 * mirror the private preferences file PREFS_NAME. The constructor loads every value once, applying
 * a default for each missing key. Each setter writes its key with a synchronous commit and updates
 * its field, and every getter reads only the field. A value written to the file by another
 * instance is therefore seen here only by a newly built AppContent. clearUserInfo and
 * clearWedingInfo remove one group of keys each and reset the matching fields.
 */
package com.elrimex.marry.common;

import android.content.Context;
import android.content.SharedPreferences;

//用户信息的本地存储
public class AppContent {
	/**
	 * Public, so other classes can open the same preferences file by this name.
	 */
	public static final String PREFS_NAME = "PrefsFile"; 
	
	/**
	 * Every read and write goes through this context. It is kept for the lifetime of the object.
	 */
	private Context mContext;
	
	private String username;
	private String password;
	private long userId = 0;
	private String sessionId = "";
	private String avatar = "";
	
	private int provinceId;		//省ID
	private int cityId;			//市ID
	private String cityName;	//市名称
	
	private boolean isFirstLogin;
	
	private String bridegroomName = "";
	private String brideName = "";
	private String guibing = "";
	private String trueName = "";
	private String role = "";
	private String wellDate = "";
	private String location = "";
	private String longitude= "";
	private String latitude = "";
	private long wid = 0;
	private String weddingTheme = "";
	private long isWitness = 0;
	private String inputText = "";
	private String inputExpression = "";
	private String inputPhotoPath = "";
	private String background = "";
	public AppContent(Context context) {
		mContext = context;
		
		// Missing keys fall back to defaults: empty strings and 0 for the login and wedding
		// values, "1" for role, fixed ids and a name for the region, and true for every first-run
		// flag.
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		username = settings.getString("PREF_KEY_USERNAME3.2.1", "");
		password = settings.getString("PREF_KEY_PASSWORD3.2.1", "");
		userId = settings.getLong("PREF_KEY_USERID3.2.1", 0);
		sessionId = settings.getString("PREF_KEY_SESSIONID3.2.1", "");
		avatar = settings.getString("PREF_KEY_USERAVATAR3.2.1", "");
		provinceId = settings.getInt("PREF_KEY_PROVINCE", 31);
		cityId = settings.getInt("PREF_KEY_CITY", 383);
		cityName = settings.getString("PREF_KEY_CITYNAME", "杭州");
		// The first-run flags are set through their setters, so construction writes each flag
		// straight back with its own commit, six commits in all. A flag that was missing is
		// therefore stored as true from then on.
		setFirstLogin(settings.getBoolean("firstlogin2.2.0", true));
		
		bridegroomName = settings.getString("BRIDEGROOM_NAME", "");
		brideName = settings.getString("BRIDE_NAME", "");
		guibing = settings.getString("GUIBING_NAME", "");
		trueName = settings.getString("TRUE_NAME", "");
		role = settings.getString("ROLE", "1");
		wellDate = settings.getString("WELLDATE", "");
		location = settings.getString("LOCATION", "");
		longitude = settings.getString("LONGITUDE", "");
		latitude = settings.getString("LATITUDE", "");
		wid = settings.getLong("WID", 0);
		weddingTheme = settings.getString("WEDDINGTHEME", "");
		isWitness = settings.getLong("ISWITNESS", 0);
		 inputText = settings.getString("INPUTTEXT", "");
		 inputExpression = settings.getString("INPUTEXPRESSION", "");
		 inputPhotoPath = settings.getString("INPUTPHOTOPATH", "");
		 background = settings.getString("BACKGROUND", "");
		 setFirstIndex(settings.getBoolean("ISFIRSTINDEX", true));
		 setFirstLeft(settings.getBoolean("ISFIRSTILEFT", true));
		 setFirstRight(settings.getBoolean("ISFIRSTIRIGHT", true));
		 setFirstMessage(settings.getBoolean("ISFIRSTIMESSAGE", true));
		 setFirstAddFW(settings.getBoolean("ISFIRSTADDWF", true));
	}
	/**
	 * These flags are public, so code can assign them directly. Only the setters below also write
	 * the preferences file, so a direct assignment is lost when a new instance is built.
	 */
	public boolean isFirstAddFW;
	public boolean isFirstIndex;
	public boolean isFirstLeft;
	public boolean isFirstRight;
	public boolean isFirstMessage;
	/**
	 * Each flag setter changes the field first and then commits, so the field is updated even when
	 * the write to disk does not succeed.
	 */
	public void setFirstAddFW(boolean flag){
		isFirstAddFW = flag;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("ISFIRSTADDWF", flag);
		editor.commit();
	}
	public void setFirstIndex(boolean flag){
		isFirstIndex = flag;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("ISFIRSTINDEX", flag);
		editor.commit();
	}
	public void setFirstLeft(boolean flag){
		this.isFirstLeft = flag;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("ISFIRSTILEFT", flag);
		editor.commit();
	}
	public void setFirstRight(boolean flag){
		this.isFirstRight = flag;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("ISFIRSTIRIGHT", flag);
		editor.commit();
	}
	public void setFirstMessage(boolean flag){
		this.isFirstMessage = flag;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("ISFIRSTIMESSAGE", flag);
		editor.commit();
	}
	/**
	 * This and the wedding setters below follow one pattern: a single key is committed, then the
	 * field is updated. commit blocks the calling thread until the file is written.
	 */
	public void setBackground(String background){
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("BACKGROUND", background);
		editor.commit();
		this.background = background;
	}
	public void setBridegroomName(String name){
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("BRIDEGROOM_NAME", name);
		editor.commit();
		bridegroomName = name;
	}
	
	public void setGuibing(String name){
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("GUIBING_NAME", name);
		editor.commit();
		guibing = name;
	}
	
	public void setTrueName(String name){
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("TRUE_NAME", name);
		editor.commit();
		trueName = name;
	}
	
	public void setBrideName(String name){
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("BRIDE_NAME", name);
		editor.commit();
		brideName = name;
	}
	
	public void setRole(String role){
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("ROLE", role);
		editor.commit();
		this.role = role;
	}
	
	public void setWellDate(String wellDate){
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("WELLDATE", wellDate);
		editor.commit();
		this.wellDate = wellDate;
	}
	
	public void setLocation(String location){
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("LOCATION", location);
		editor.commit();
		this.location = location;
	}
	
	public void setLongitude(String longitude){
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("LONGITUDE", longitude);
		editor.commit();
		this.longitude = longitude;
	}
	
	public void setLatitude(String latitude){
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("LATITUDE", latitude);
		editor.commit();
		this.latitude = latitude;
	}
	
	/**
	 * Stored with putLong, so it must be read back with getLong, as the constructor does; reading
	 * the key with a different type would throw ClassCastException.
	 */
	public void setWid(long wid){
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong("WID", wid);
		editor.commit();
		this.wid = wid;
	}
	
	/**
	 * Stored as a long, not a boolean. It reads 0 when the key was never set or has been removed
	 * by clearWedingInfo.
	 */
	public void setIsWitness(long isWitness){
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong("ISWITNESS", isWitness);
		editor.commit();
		this.isWitness = isWitness;
	}
	
	public void setWeddingTheme(String theme){
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("WEDDINGTHEME", theme);
		editor.commit();
		weddingTheme = theme;
	}
	
	/**
	 * The login values go into one commit, so they are written together. The password is kept
	 * in memory only; an earlier stored copy is removed.
	 */
	public void setUserInfo(String username, String password, long userId, String sessionId, String avatar) {
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("PREF_KEY_USERNAME3.2.1", username);
		editor.remove("PREF_KEY_PASSWORD3.2.1");
		editor.putLong("PREF_KEY_USERID3.2.1", userId);
		editor.putString("PREF_KEY_SESSIONID3.2.1", sessionId);
		editor.putString("PREF_KEY_USERAVATAR3.2.1", avatar);
		editor.commit();
		
		this.username = username;
		this.password = password;
		this.userId = userId;
		this.sessionId = sessionId;
		this.avatar = avatar;
	}
	
	/**
	 * Writes the same three keys as setAreaInfo in one commit, so calling either updates the
	 * region that both getters report.
	 */
	public void setCityInfo(int provinceId, int cityId, String cityName) {
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("PREF_KEY_PROVINCE", provinceId);
		editor.putInt("PREF_KEY_CITY", cityId);
		editor.putString("PREF_KEY_CITYNAME", cityName);
		editor.commit();
		
		this.provinceId = provinceId;
		this.cityId = cityId;
		this.cityName = cityName;
	}
	
	/**
	 * Replaces only the avatar key; the other login values stay as they are.
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("PREF_KEY_USERAVATAR3.2.1", avatar);
		editor.commit();
	}
	
	/**
	 * The parameter is a boxed Boolean. Passing null throws NullPointerException when it is
	 * unboxed into the field, before anything is written.
	 */
	public void setFirstLogin(Boolean value){
		this.isFirstLogin = value;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("firstlogin2.2.0", value);
		editor.commit();
	}
	
	/**
	 * 设置地区
	 * @param provinceId
	 * @param cityId
	 * @param cityName
	 */
	public void setAreaInfo(int provinceId, int cityId, String cityName) {
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("PREF_KEY_PROVINCE", provinceId);
		editor.putInt("PREF_KEY_CITY", cityId);
		editor.putString("PREF_KEY_CITYNAME", cityName);
		editor.commit();
		
		this.provinceId = provinceId;
		this.cityId = cityId;
		this.cityName = cityName;
	}
	
	/**
	 * Removes only the login keys, including the password key, in one commit. Region, wedding
	 * details, drafts and first-run flags survive. The fields are reset to "" and 0, the same
	 * values the constructor gives for these missing keys.
	 */
	public void clearUserInfo() {
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove("PREF_KEY_USERNAME3.2.1");
		editor.remove("PREF_KEY_PASSWORD3.2.1");
		editor.remove("PREF_KEY_USERID3.2.1");
		editor.remove("PREF_KEY_SESSIONID3.2.1");
		editor.remove("PREF_KEY_USERAVATAR3.2.1");
		editor.commit();
		
		username = "";
		password = "";
		userId = 0;
		sessionId = "";
		avatar = "";
	}
	/**
	 * The three draft-input values are not removed by either clear method, so they outlive logout
	 * and a reset of the wedding details.
	 */
	public void setInputText(String inputText){
		this.inputText = inputText;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("INPUTTEXT", inputText);
		editor.commit();
	}
	public void setInputExpression(String inputExpression){
		this.inputExpression = inputExpression;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("INPUTEXPRESSION", inputExpression);
		editor.commit();
	}
	public void setInputPhotoPath(String inputPhotoPath){
		this.inputPhotoPath = inputPhotoPath;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("INPUTPHOTOPATH", inputPhotoPath);
		editor.commit();
	}
	/**
	 * Removes the wedding keys and the background in one commit, then blanks the matching fields.
	 * Login values, region, drafts and first-run flags are left as they are.
	 */
	public void clearWedingInfo(){
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove("BACKGROUND");
		editor.remove("BRIDE_NAME");
		editor.remove("BRIDEGROOM_NAME");
		editor.remove("GUIBING_NAME");
		editor.remove("ROLE");
		editor.remove("WELLDATE");
		editor.remove("LOCATION");
		editor.remove("LATITUDE");
		editor.remove("LONGITUDE");
		editor.remove("WELLDATE");
		editor.remove("WID");
		editor.remove("WEDDINGTHEME");
		editor.remove("ISWITNESS");
		editor.remove("TRUE_NAME");
		editor.commit();
		background = "";
		bridegroomName = "";
		brideName = "";
		guibing = "";
		role = "";
		wellDate = "";
		location = "";
		longitude= "";
		latitude = "";
		wid = 0;
		weddingTheme = "";
		isWitness = 0;
		trueName = "";
	}
	public String getUsername() {
		return username;
	}

	/**
	 * Returns the value last passed to setUserInfo on this instance. A new instance reads the
	 * password key, which setUserInfo and clearUserInfo both remove, so it gets "" unless some
	 * other writer stored the key.
	 */
	public String getPassword() {
		return password;
	}

	public long getUserId() {
		return userId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getAvatar() {
		return avatar;
	}
	
	public int getProvinceId() {
		return provinceId;
	}
	
	public int getCityId() {
		return cityId;
	}
	
	public String getCityName() {
		return cityName;
	}

	/**
	 * True on a fresh install, because the constructor's default is true, until
	 * setFirstLogin(false) is called.
	 */
	public boolean isFirstLogin() {
		return isFirstLogin;
	}

	public String getGuibing() {
		return guibing;
	}

	public String getBridegroomName() {
		return bridegroomName;
	}

	public String getRole() {
		return role;
	}

	/**
	 * Returns the value stored under WEDDINGTHEME by setWeddingTheme; it is "" when unset or after
	 * clearWedingInfo.
	 */
	public String getTheme() {
		return weddingTheme;
	}

	public String getWellDate() {
		return wellDate;
	}

	public String getBrideName() {
		return brideName;
	}

	public String getLocation() {
		return location;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}
	
	/**
	 * Reads 0 when no wedding has been stored or after clearWedingInfo.
	 */
	public long getWid() {
		return wid;
	}

	public long getIsWitness() {
		return isWitness;
	}
	public String getInputText(){
		return inputText;
	}
	public String getInputExpression(){
		return inputExpression;
	}
	public String getInputPhotoPath(){
		return inputPhotoPath;
	}
	public String getBackground(){
		return background;
	}
	public boolean isFirstIndex() {
		return isFirstIndex;
	}
	public boolean isFirstLeft() {
		return isFirstLeft;
	}
	public boolean isFirstRight() {
		return isFirstRight;
	}
	public boolean isFirstMessage() {
		return isFirstMessage;
	}
	public boolean isFirstAddFW() {
		return isFirstAddFW;
	}
	public String getTrueName() {
		return trueName;
	}
}
