package com.elrimex.marry.common;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtil {

	/**
	 * The current time to the millisecond; ImageLoader stamps its holders with it.
	 */
	public static String getDate() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
	}

	/**
	 * Display length of a text: a character outside ASCII (a Chinese one) counts 2, any other 1.
	 */
	public static int calculateLength(String text) {
		int length = 0;
		for (int i = 0; i < text.length(); ) {
			int c = text.codePointAt(i);
			length += c > 0x7f ? 2 : 1;
			i += Character.charCount(c);
		}
		return length;
	}

	/**
	 * The longest start of the text whose length, counted as calculateLength does, is at most
	 * length; no character is cut in half.
	 */
	public static String bSubstring(String text, int length) {
		int count = 0;
		int end = 0;
		while (end < text.length()) {
			int c = text.codePointAt(end);
			count += c > 0x7f ? 2 : 1;
			if (count > length) {
				break;
			}
			end += Character.charCount(c);
		}
		return text.substring(0, end);
	}

	/**
	 * The bitmap as PNG bytes (for a share thumbnail); recycles it when asked.
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}

	/**
	 * The text parsed as a JSON object, or null when it is not one.
	 */
	public static JSONObject getJSONObjectFromStr(String text) {
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Turns the shown date "yyyy年MM月dd日HH时mm分" into the server's "yyyy-MM-dd HH:mm:ss";
	 * text in another form is returned as it is.
	 */
	public static String chageDateType(String date) {
		try {
			Date d = new SimpleDateFormat("yyyy年MM月dd日HH时mm分").parse(date);
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
		} catch (ParseException e) {
			return date;
		}
	}

	/**
	 * Deletes the cached files beside the pictures: temporary downloads, backgrounds and
	 * adverts. The folders for photos being sent are kept.
	 */
	public static void cleanCacheFile() {
		String[] folders = { Setting.PICTURE_TEMP, Setting.BACKGROUND_PICTURE_PATH, Setting.ADV_PICTURE_SAVE };
		for (String folder : folders) {
			File[] files = new File(folder).listFiles();
			if (folder.length() == 0 || files == null) {
				continue;
			}
			for (File file : files) {
				if (file.isFile()) {
					file.delete();
				}
			}
		}
	}
}
