/*
 * Receives the answer to GetWitnessOfWeddingRequestData, each JSON item of returnList becoming a
 * WitnessOfWedding bound to this response.
 */
package com.elrimex.marry.network.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a wedding's witnesses.
 */
public class GetWitnessOfWeddingResponseData extends JSONResponseData {

	/**
	 * Left as an empty list when the answer has no returnList.
	 */
	private List<WitnessOfWedding> returnList = new ArrayList<WitnessOfWedding>();

	public List<WitnessOfWedding> getReturnList() {
		return returnList;
	}

	public void setReturnList(List<WitnessOfWedding> returnList) {
		this.returnList = returnList;
	}

	/**
	 * A non-static inner class, like GetWeddingInfoResponseData.WeddingInfo.
	 */
	public class WitnessOfWedding implements IResponseData {
		/**
		 * Read from the JSON key username, all lower case, by setUsername.
		 */
		private String username = "";
		private String avatar = "";

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
	}

}
