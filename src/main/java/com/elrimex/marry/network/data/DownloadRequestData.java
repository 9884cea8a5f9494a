/*
 * Plain HTTP request, not a JSON one, that holds a path to save to and a temporary path; both
 * start null.
 */
package com.elrimex.marry.network.data;

public class DownloadRequestData extends HttpRequestData {
	
    private String saveFilePath;
    
    private String tempFilePath;
    
	public String getSaveFilePath() {
		return saveFilePath;
	}

	/**
	 * The parameter is named fileName, but the value is stored as the save path.
	 */
	public void setSaveFilePath(String fileName) {
		this.saveFilePath = fileName;
	}

	public String getTempFilePath() {
		return tempFilePath;
	}

	public void setTempFilePath(String tempFilePath) {
		this.tempFilePath = tempFilePath;
	}

}
