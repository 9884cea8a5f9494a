/*
 * JSON response carrying a list of wedding records plus a separate count. The list starts as an
 * empty ArrayList, so getReturnList returns null only if setReturnList was given null. Each record
 * is a WeddingInfo: an inner, non-static class that implements IResponseData. Its string fields
 * all default to empty and its wid defaults to 0.
 */
package com.elrimex.marry.network.data;

import java.util.ArrayList;
import java.util.List;

public class GetWeddingInfoResponseData extends JSONResponseData {
	/**
	 * The getter returns this live list rather than a copy, so a caller that changes it changes
	 * this response; setReturnList replaces it wholesale.
	 */
	private List<WeddingInfo> returnList = new ArrayList<WeddingInfo>();
	/**
	 * Set on its own; nothing here ties num to returnList.size(), so the two can differ.
	 */
	private long num;

	public List<WeddingInfo> getReturnList() {
		return returnList;
	}

	public void setReturnList(List<WeddingInfo> returnList) {
		this.returnList = returnList;
	}

	public long getNum() {
		return num;
	}

	public void setNum(long num) {
		this.num = num;
	}

	/**
	 * Non-static, so each record is bound to an enclosing GetWeddingInfoResponseData; code outside
	 * this class creates one with outer.new WeddingInfo().
	 */
	public class WeddingInfo implements IResponseData {
		/**
		 * Defaults to 0 until set.
		 */
		private long wid;
		private String groomName = "";
		private String brideName = "";
		private String groomAvatar = "";
		private String brideAvatar = "";
		private String backgroundUrl = "";
		private String theme = "";
		/**
		 * All the date values are plain strings; nothing here parses or checks their format.
		 */
		private String wellDate = "";
		private String lunarDate = "";
		private String solarDate = "";
		private String diffDate = "";
		/**
		 * Coordinates are strings too, so they must be parsed before any numeric use.
		 */
		private String longitude = "";
		private String latitude = "";
		private String address = "";
		private String inviteCode = "";
		private String qrcodeurl = "";
		/**
		 * Counts are held as strings, not numbers; parse them before doing arithmetic.
		 */
		private String msgCount = "";
		private String guestCount = "";

		public String getMsgCount() {
			return msgCount;
		}

		public void setMsgCount(String msgCount) {
			this.msgCount = msgCount;
		}

		public String getGuestCount() {
			return guestCount;
		}

		public void setGuestCount(String guestCount) {
			this.guestCount = guestCount;
		}

		public String getLunarDate() {
			return lunarDate;
		}

		public void setLunarDate(String lunarDate) {
			this.lunarDate = lunarDate;
		}


		public String getGroomAvatar() {
			return groomAvatar;
		}

		public void setGroomAvatar(String groomAvatar) {
			this.groomAvatar = groomAvatar;
		}

		public String getBrideAvatar() {
			return brideAvatar;
		}

		public void setBrideAvatar(String brideAvatar) {
			this.brideAvatar = brideAvatar;
		}


		public long getWid() {
			return wid;
		}

		public void setWid(long wid) {
			this.wid = wid;
		}

		public String getGroomName() {
			return groomName;
		}

		public void setGroomName(String groomName) {
			this.groomName = groomName;
		}

		public String getBrideName() {
			return brideName;
		}

		public void setBrideName(String brideName) {
			this.brideName = brideName;
		}

		public String getBackgroundUrl() {
			return backgroundUrl;
		}

		public void setBackgroundUrl(String backgroundUrl) {
			this.backgroundUrl = backgroundUrl;
		}

		public String getTheme() {
			return theme;
		}

		public void setTheme(String theme) {
			this.theme = theme;
		}

		public String getWellDate() {
			return wellDate;
		}

		public void setWellDate(String wellDate) {
			this.wellDate = wellDate;
		}

		public String getSolarDate() {
			return solarDate;
		}

		public void setSolarDate(String solarDate) {
			this.solarDate = solarDate;
		}

		public String getDiffDate() {
			return diffDate;
		}

		public void setDiffDate(String diffDate) {
			this.diffDate = diffDate;
		}

		public String getLongitude() {
			return longitude;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		public String getLatitude() {
			return latitude;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getInviteCode() {
			return inviteCode;
		}

		public void setInviteCode(String inviteCode) {
			this.inviteCode = inviteCode;
		}

		public String getQrcodeurl() {
			return qrcodeurl;
		}

		public void setQrcodeurl(String qrcodeurl) {
			this.qrcodeurl = qrcodeurl;
		}
	}
}
