package com.elrimex.marry.network.data;

public class FileRequestData extends DownloadRequestData {
	
	public FileRequestData() {
		// 30000 ms is 30 seconds for connect and for read; DownloadRequestData sets no timeouts of
		// its own.
		setConnectTimeout(30000);
		setReadTimeout(30000);
	}

}
