package com.elrimex.marry.network.data;

import com.elrimex.marry.common.Setting;

public class FileRequestData extends DownloadRequestData {
	
	public FileRequestData() {
		// DownloadRequestData sets no timeouts of its own.
		setConnectTimeout(Setting.NETWORK_TIMEOUT);
		setReadTimeout(Setting.NETWORK_TIMEOUT);
	}

}
