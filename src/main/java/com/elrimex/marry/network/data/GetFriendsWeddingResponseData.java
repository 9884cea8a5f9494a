/*
 * Receives the answer to GetFriendsWeddingRequestData. ApiAccessor turns each object of the JSON
 * returnList array into a FriendsWedding bound to this response, setting only the keys present.
 */
package com.elrimex.marry.network.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the weddings the signed-in user attends.
 */
public class GetFriendsWeddingResponseData extends JSONResponseData {

	/**
	 * Stays an empty list when the answer has no returnList or it is null, so callers can iterate
	 * without a null check.
	 */
	private List<FriendsWedding> returnList = new ArrayList<FriendsWedding>();

	public List<FriendsWedding> getReturnList() {
		return returnList;
	}

	public void setReturnList(List<FriendsWedding> returnList) {
		this.returnList = returnList;
	}

	/**
	 * A non-static inner class, like GetWeddingInfoResponseData.WeddingInfo.
	 */
	public class FriendsWedding implements IResponseData {
		/**
		 * Filled from a JSON number, or from numeric text parsed as a long.
		 */
		private long wid;
		private String theme = "";
		private String groomName = "";
		private String brideName = "";
		private String solarDate = "";
		/**
		 * Held as text; a number in the JSON arrives as its string form.
		 */
		private String diffDate = "";
		private String backgroundUrl = "";

		public long getWid() {
			return wid;
		}

		public void setWid(long wid) {
			this.wid = wid;
		}

		public String getTheme() {
			return theme;
		}

		public void setTheme(String theme) {
			this.theme = theme;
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

		public String getBackgroundUrl() {
			return backgroundUrl;
		}

		public void setBackgroundUrl(String backgroundUrl) {
			this.backgroundUrl = backgroundUrl;
		}
	}

}
