package com.elrimex.marry.common;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image helpers: cache names from URLs, moving and saving image files, rounded avatars.
 */
public class ImageUtil {

	/**
	 * The image's file name without its extension, so that getImageNameByUrl + "." +
	 * getImageTypeByUrl is FileUtil.getFileFullNameByUrl.
	 */
	public static String getImageNameByUrl(String url) {
		String name = FileUtil.getFileFullNameByUrl(url);
		int dot = name.lastIndexOf('.');
		return dot >= 0 ? name.substring(0, dot) : name;
	}

	/**
	 * The image's extension without the dot, "" when it has none.
	 */
	public static String getImageTypeByUrl(String url) {
		String name = FileUtil.getFileFullNameByUrl(url);
		int dot = name.lastIndexOf('.');
		return dot >= 0 ? name.substring(dot + 1) : "";
	}

	/**
	 * Moves a downloaded temp file to its cache path, replacing an older file there.
	 */
	public static boolean moveFileTempToCache(String tempPath, String savePath) {
		File temp = new File(tempPath);
		File save = new File(savePath);
		if (!temp.isFile()) {
			// Another load of the same image may have moved it already.
			return save.isFile();
		}
		File parent = save.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		if (save.exists()) {
			save.delete();
		}
		if (temp.renameTo(save)) {
			return true;
		}
		boolean copied = FileUtil.copyFile(temp, save);
		temp.delete();
		return copied;
	}

	public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
		return saveBitmapToFile(bitmap, new File(path));
	}

	/**
	 * Writes the bitmap as PNG when the name ends with .png, otherwise as JPEG.
	 */
	public static boolean saveBitmapToFile(Bitmap bitmap, File file) {
		if (bitmap == null) {
			return false;
		}
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(format, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A copy of the bitmap with rounded corners of the given radius in pixels; a radius of the
	 * width or more makes a square bitmap round.
	 */
	public static Bitmap roundCorner(Bitmap bitmap, int radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		float r = Math.min(radius, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f);
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), r, r, paint);
		return output;
	}
}
