/*
 * Decodes image files from disk into down-sampled Bitmaps through several independent static
 * paths, and offers file-existence checks. change takes a coarse preview decode and picks a larger
 * sample size from its dimensions. relizeBitmap and the scaleBitmapPixels family first read only
 * the image bounds and derive a sample size from them. machScale turns a minimum side length and a
 * pixel budget into a sample size via computeInitialSampleSize, then rounds it up. Most decodes
 * end in safeDecodeBimtapFile, which retries with a doubled sample size after OutOfMemoryError,
 * and the class keeps no state between calls.
 */
package com.elrimex.marry.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapTool {
	
	
	/**
	 * 读出图片文件
	 * @param filepath
	 * @return Bitmap
	 */
	public static final Bitmap change(String filepath){
		
		Bitmap bigbm = null;
		// The first decode at sample size 10 is only a preview; its width and height, roughly a
		// tenth of the file's, choose the final sample size below.
		BitmapFactory.Options optsa = new BitmapFactory.Options();
		optsa.inSampleSize = 10;
		Bitmap bm = BitmapFactory.decodeFile(filepath,optsa);
		if(bm == null){
			// 解码失败，返回null
		}
		else if(bm.getHeight()>150&&bm.getWidth()>100){
			
			if(bm.getHeight()>300&&bm.getWidth()>200){
				if(bm.getHeight()>450&&bm.getWidth()>300){
					if(bm.getHeight()>600&&bm.getWidth()>400){
						if(bm.getHeight()>750&&bm.getWidth()>500){
							if(bm.getHeight()>900&&bm.getWidth()>600){
								optsa.inSampleSize = 60;
								bigbm = BitmapFactory.decodeFile(filepath,optsa);
							}else{
								optsa.inSampleSize = 50;
								bigbm = BitmapFactory.decodeFile(filepath,optsa);
							}
								
						}else{
						 optsa.inSampleSize = 40;
						 bigbm = BitmapFactory.decodeFile(filepath,optsa);
						}
					}else{
						 optsa.inSampleSize = 30;
					     bigbm = BitmapFactory.decodeFile(filepath,optsa);
					}
				}else{
					 optsa.inSampleSize = 20;
					 bigbm = BitmapFactory.decodeFile(filepath,optsa);
				}
			}else{
				optsa.inSampleSize = 10;
				bigbm = BitmapFactory.decodeFile(filepath,optsa);
			}
		}else{
			// A preview at most 150 high or 100 wide means a small file, decoded at full
			// resolution.
			optsa.inSampleSize = 1;
			bigbm = BitmapFactory.decodeFile(filepath,optsa);
		}
				
		return bigbm;		
	}
	/**
	 * 得到图片
	 * @param filepath
	 * @return
	 */
	public static final Bitmap charge(String filepath){	
			// The target size equals the bitmap's own size, so zoomImage scales by 1 in both
			// directions.
			Bitmap bigbm = change(filepath);
			if(bigbm!=null){
				final int WIDTH = bigbm.getWidth();
				final int HEIGTH = bigbm.getHeight();
				bigbm = zoomImage(bigbm, WIDTH, HEIGTH);
			}

         return bigbm;
	}
	
	public static final Bitmap zoomImage(Bitmap bgimage, int newWidth,
            int newHeight) {   
	// 获取这个图片的宽和高   
	float width = bgimage.getWidth();   
	float height = bgimage.getHeight();   
	// 创建操作图片用的matrix对象   
	Matrix matrix = new Matrix();   
	// 计算宽高缩放率   
	float zoomWidth = newWidth / width;   
	float zoomHeight = newHeight / height;   
	// 缩放图片动作   
	matrix.postScale(zoomWidth, zoomHeight);   
	Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,   
	(int) height, matrix, true);   
	return bitmap;   
	}
	
	/**
	 * 处理图片
	 * @param fileName
	 * @return Bitmap
	 */
	public static final Bitmap relizeBitmap(String fileName){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;// 设置成了true,不占用内存，只获取bitmap宽高
		// This bounds-only pass fills outWidth and outHeight without allocating pixels; its return
		// value is ignored.
		BitmapFactory.decodeFile(fileName, options);
		options.inJustDecodeBounds = false; // 这里一定要将其设置回false，因为之前我们将其设置成了true
		int be;
		// The sample size is the longer side divided by 100, truncated: a 3000 by 2000 image gives
		// 30, and images under 100 pixels on the long side give 0, which is raised to 1 below.
		if(options.outHeight>options.outWidth){
			be = (int) (options.outHeight/(float) 100);
		}else{
	       be = (int) (options.outWidth / (float) 100);
		}
		if (be <= 0)
			be = 1;
		options.inSampleSize = be; // 设置缩放比例
		 
		 return safeDecodeBimtapFile(fileName,options);
	}

	
	/**
	 * 得到压缩后照片
	 * @param imgPath
	 * @return Bitmap
	 */
	public static final Bitmap loadScaleBitmap(String imgPath){
		return scaleBitmap( imgPath);
	}
	/**
	 * 计算缩放的倍数
	 * @param options
	 * @param minSideLength 最小边的长度，单位是像素
	 * @param maxNumOfPixels 可以接受的最大像素数
	 * @return
	 */
	private static final int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength,
		        int maxNumOfPixels) {
		    int initialSize = 1;
		    int lowerBound;
		    int upperBound;
		    double w = options.outWidth;
		    double h = options.outHeight;
		    // 缩放比例要满足 3个条件：
		    // 1.initialSize >= Math.ceil(Math.sqrt(w * h / maxNumOfPixels)) 2.initialSize <=
		    // Math.floor(w / minSideLength) 3.initialSize <= Math.floor(h / minSideLength)
		   
		    /**
		     * 计算满足 1 条件
		     */
		    if (maxNumOfPixels == -1) {
		        lowerBound = 1;
		    } else {
		        // Smallest sample size that brings the pixel count within the budget: 2000 by 1500
		        // with 60000 pixels gives ceil(sqrt(50)) = 8.
		        lowerBound = (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		    }
		    // 计算满足 2 3 条件
		    if (minSideLength == -1) {
		        upperBound = 128;
		    } else {
		        // Largest sample size that keeps both sides at least minSideLength: with 200 that
		        // is min(10, 7) = 7 for the same image.
		        upperBound = (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		    }
		    // When the bounds conflict, as 7 below 8 in the example, the pixel budget wins and 8
		    // is returned.
		    if (upperBound < lowerBound) {
		        // return the larger one when there is no overlapping zone.
		        return lowerBound;
		    }
		    // A value of -1 disables a constraint; with both disabled the size is 1, and whenever
		    // a minimum side is given the upper bound is used.
		    if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
		        initialSize = 1;
		    } else if (minSideLength == -1) {
		        initialSize = lowerBound;
		    } else {
		        initialSize = upperBound;
		    }
		    return initialSize;
		}
	/**
	 * 得到缩放比例
	 * @param minSideLength 最小边的长度
	 * @param maxNumOfPixels 可以接受的最大像素数
	 * @return
	 */
	public static final int machScale(String imgPath,int minSideLength,int maxNumOfPixels){
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		try {
			InputStream input = new FileInputStream(imgPath);
			// Only the bounds are read; exceptions are printed and the computation continues with
			// whatever bounds the options then hold.
			BitmapFactory.decodeStream(input, null, o);
			input.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch(IOException ioe){
			ioe.printStackTrace();
		}
		int quality = 1;
        int initialSize = computeInitialSampleSize(o, minSideLength, maxNumOfPixels);
	    // Sizes up to 128 round up to the next power of two (5 becomes 8, 8 stays 8); larger ones
	    // round up to a multiple of 8 (130 becomes 136).
	    if (initialSize <= 128) {
	        quality = 1;
	        while (quality < initialSize) {
	            quality = quality << 1;
	        }
	    } else {
	        quality = (initialSize + 7) / 8 * 8;
	    }
	    return quality;   
	}
	
	public static final boolean isScreenScale(String imgPath,int screenWidth,int screenHgight){
		boolean result = false;
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		try {
			InputStream input = new FileInputStream(imgPath);
			BitmapFactory.decodeStream(input, null, o);
			input.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch(IOException ioe){
			ioe.printStackTrace();
		}
		double w = o.outWidth;
        double h = o.outHeight;
        // The ceiling of the larger ratio exceeds 1 exactly when either side is larger than the
        // screen, e.g. 1080 wide on a 720 screen gives ceil(1.5) = 2 and true.
        if ((Math.ceil(Math.max(w / screenWidth, h / screenHgight))) > 1) {
        	result = true;
        }
		return result;
	}
	
	public static final Bitmap scaleBitmap(String imgPath){
		// Uses 200 as the minimum side and 200 times 300 = 60000 as the pixel budget.
		return scaleBitmapPixels( imgPath, 200,300);
	}
	
	/**
	 * 合理缩放图片
	 * @param imgPath
	 * @param width
	 * @param height
	 * @return Bitmap
	 */
	public static final Bitmap scaleBitmapPixels(String imgPath,int width,int height){
		Bitmap out = null;		 
		if(!doesExisted(imgPath)){
			return out;
		}
		final BitmapFactory.Options o2 = new BitmapFactory.Options();		
		// width serves as the minimum side length and width times height as the pixel budget;
		// height alone sets no side bound.
		o2.inSampleSize = machScale (imgPath, width, width * height);
		o2.inJustDecodeBounds = false;
		o2.inDither = false;
		o2.inPurgeable = true;
		out  = safeDecodeBimtapFile(imgPath, o2);
		
		return out;
	}
	
	/**
	 * 尝试读取本地bitmap
	 * @param imgPath 文件路径
	 * @param o2  读文件的configuration，若为null则使用默认configuration
	 * @return Bitmap
	 */
	public static final Bitmap scaleBitmapPixels(String imgPath,BitmapFactory.Options o2){
		Bitmap out = null;		 
		if(!doesExisted(imgPath)){
			return out;
		}
		// Options go to the decoder as given, so null falls back to the defaults built in
		// safeDecodeBimtapFile.
		out  = safeDecodeBimtapFile(imgPath, o2);		
		return out;
	}
	
	
	/**
	 * @param bmpFile
	 * @return  读取本地Bitmap,若Out Of Memory则重试5次，每次降低图片精度
	 */
	public static final Bitmap safeDecodeBimtapFile(String bmpFile, BitmapFactory.Options opts) {
		Bitmap bitmap = null;
		// optsTmp is the caller's object when one is passed, so a doubled inSampleSize from a
		// retry stays in it after return.
		BitmapFactory.Options optsTmp = opts;
		int memoryInSimpleTime = 5;
		if (optsTmp == null) {
			if(doesExisted(bmpFile) == false)
				return bitmap;
			optsTmp =  new BitmapFactory.Options();
			optsTmp.inSampleSize = 1;
		}
		FileInputStream input = null;
		// Each attempt reopens the file; after an OutOfMemoryError the sample size doubles, e.g.
		// 2, 4, 8, 16, 32 over five tries, and after five failures null is returned.
		for (int i = 0; i < memoryInSimpleTime; i++) {
			try {
				input = new FileInputStream(bmpFile);
				bitmap = BitmapFactory.decodeStream(input, null, optsTmp);
				// A decode that returns null, such as for a file that is not an image, also ends
				// the loop with null.
				break;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				optsTmp.inSampleSize *= 2;
			}catch(FileNotFoundException fnfe){
				// A missing file ends the retries at once and returns null.
				break;
			}finally{
				// The stream of the current attempt is closed whether it succeeded or not, before
				// any retry opens a new one.
				if(input != null){
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bitmap;
	}

	/**
	 * @param file 文件全路径
	 * @return true 文件存在 false 文件不存在
	 */
	public static final boolean doesExisted(File file) {
		if (file != null && file.exists()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * @param filepath 文件全路径
	 * @return true 文件存在 false 文件不存在
	 */
	public static final boolean doesExisted(String filepath) {
		// Null or empty paths count as absent without touching the file system.
		if (TextUtils.isEmpty(filepath)) {
			return false;
		} else {
			return doesExisted(new File(filepath));
		}
	}
	
	/**
	 * @param fileDirectory 文件目录 
	 * @param fileNmae 文件名字
	 * @return true 文件存在 false 文件不存在
	 */
	public static final boolean doesExisted(String fileDirectory, String fileNmae) {
		if (TextUtils.isEmpty(fileDirectory) || TextUtils.isEmpty(fileNmae)) {
			return false;
		} else {
			// The file is resolved as the given name inside the given directory.
			return doesExisted(new File(fileDirectory, fileNmae));
		}
	}
}
