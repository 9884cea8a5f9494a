package com.elrimex.marry.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers: copying, and the local file name a downloaded URL is cached under.
 */
public class FileUtil {

	/**
	 * Copies src to dest, creating dest's folder. Returns false when src is missing or the copy
	 * fails.
	 */
	public static boolean copyFile(File src, File dest) {
		if (src == null || !src.isFile()) {
			return false;
		}
		File parent = dest.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The file name with its extension: the URL's last path segment without a query. A bare name
	 * comes back unchanged, and "" gives "".
	 */
	public static String getFileFullNameByUrl(String url) {
		if (url == null) {
			return "";
		}
		String name = url;
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		return name.substring(name.lastIndexOf('/') + 1);
	}

	/**
	 * The name the file of this URL is cached under (the same as getFileFullNameByUrl).
	 */
	public static String getFileNameByUrl(String url) {
		return getFileFullNameByUrl(url);
	}
}
