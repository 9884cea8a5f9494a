/*
 * Receives the answer to GetWeddingMessageRequestData. ApiAccessor fills returnList with one
 * WeddingMessageList per JSON item, each created with this response as its enclosing instance, and
 * sets theme and totalnum when present. Keys it does not find leave the initial values in place.
 */
package com.elrimex.marry.network.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a wedding's messages in floor order, with the wedding's theme and message total.
 */
public class GetWeddingMessageResponseData extends JSONResponseData {

	private List<WeddingMessageList> returnList = new ArrayList<WeddingMessageList>();
	private String theme = "";
	/**
	 * Kept as text; a numeric total in the JSON becomes its string form, so callers parse it.
	 */
	private String totalnum = "";

	public List<WeddingMessageList> getReturnList() {
		return returnList;
	}

	public void setReturnList(List<WeddingMessageList> returnList) {
		this.returnList = returnList;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getTotalnum() {
		return totalnum;
	}

	public void setTotalnum(String totalnum) {
		this.totalnum = totalnum;
	}

	/**
	 * A non-static inner class. isSend is 2 for a message from the server, -1 failed, 0 sending, 1 sent.
	 */
	public class WeddingMessageList implements IResponseData {
		private String avatar = "";
		private String createdAt = "";
		/**
		 * floorNum, id, wid and uid are longs: a JSON number is narrowed to long, and numeric text
		 * is parsed.
		 */
		private long floorNum;
		private long id;
		/**
		 * An int; the setter's key isMe must match the JSON key exactly, case included.
		 */
		private int isMe;
		/**
		 * Starts at 2, so a message read from the server counts as received even when the answer
		 * has no isSend key.
		 */
		private int isSend = 2;
		private String message = "";
		private String photoUrl = "";
		private String smile = "";
		/**
		 * setUserName reads the JSON key userName, unlike WitnessOfWedding, whose setUsername
		 * reads username.
		 */
		private String userName = "";
		private long wid;
		private long uid;
		private String locationUrl = "";

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getCreatedAt() {
			return createdAt;
		}

		public void setCreatedAt(String createdAt) {
			this.createdAt = createdAt;
		}

		public long getFloorNum() {
			return floorNum;
		}

		public void setFloorNum(long floorNum) {
			this.floorNum = floorNum;
		}

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public int getIsMe() {
			return isMe;
		}

		public void setIsMe(int isMe) {
			this.isMe = isMe;
		}

		public int getIsSend() {
			return isSend;
		}

		public void setIsSend(int isSend) {
			this.isSend = isSend;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getPhotoUrl() {
			return photoUrl;
		}

		public void setPhotoUrl(String photoUrl) {
			this.photoUrl = photoUrl;
		}

		public String getSmile() {
			return smile;
		}

		public void setSmile(String smile) {
			this.smile = smile;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public long getWid() {
			return wid;
		}

		public void setWid(long wid) {
			this.wid = wid;
		}

		public long getUid() {
			return uid;
		}

		public void setUid(long uid) {
			this.uid = uid;
		}

		public String getLocationUrl() {
			return locationUrl;
		}

		public void setLocationUrl(String locationUrl) {
			this.locationUrl = locationUrl;
		}
	}

}
