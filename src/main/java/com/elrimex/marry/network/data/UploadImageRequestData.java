/*
 * JSON request to /wedding/UploadImage that also carries a File, which is null until setFile is
 * called.
 */
package com.elrimex.marry.network.data;

import java.io.File;

public class UploadImageRequestData extends JSONRequestData  {
	private File file;
	
	public UploadImageRequestData() {
		this.setRequestUrl("/wedding/UploadImage");
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

}
