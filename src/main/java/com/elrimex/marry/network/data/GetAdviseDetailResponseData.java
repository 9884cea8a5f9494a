package com.elrimex.marry.network.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's feedback, oldest first, each with the reply (empty until one is given).
 */
public class GetAdviseDetailResponseData extends JSONResponseData {

	private List<AdviseDetail> returnList = new ArrayList<AdviseDetail>();

	public List<AdviseDetail> getReturnList() {
		return returnList;
	}

	public void setReturnList(List<AdviseDetail> returnList) {
		this.returnList = returnList;
	}

	/**
	 * A non-static inner class, like GetWeddingInfoResponseData.WeddingInfo.
	 */
	public class AdviseDetail implements IResponseData {
		private String content = "";
		private String reply = "";
		private String createdAt = "";

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getReply() {
			return reply;
		}

		public void setReply(String reply) {
			this.reply = reply;
		}

		public String getCreatedAt() {
			return createdAt;
		}

		public void setCreatedAt(String createdAt) {
			this.createdAt = createdAt;
		}
	}

}
