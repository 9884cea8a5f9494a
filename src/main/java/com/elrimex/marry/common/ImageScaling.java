/*
 * Fits a bitmap inside a given screen size with one uniform scale factor. initMatrix stores that
 * factor and a matrix in fields that resizeImage reads right after calling it, so one instance
 * should not be shared across threads. SCREEN_MAX never enlarges the image; the other types may.
 * matrixImage and zoomPixelsToFile load a file through BitmapTool, resize it and recycle the
 * loaded bitmap when a distinct one comes back.
 */
package com.elrimex.marry.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片缩放的XY获得，分为全屏的缩放、图片最大化缩放
 *
 */
public class ImageScaling {

	private Matrix matrix;
	private float scaleM;
	private float scale1;
	
	public enum ImageScaleType{
		SCREEN_MAX,SCREEN_XY,Default
	}
	
	ImageScaleType scaleType = ImageScaleType.Default;
	
	public ImageScaling(){
	}
	
	public ImageScaling(ImageScaleType imageScaleType){
		this.scaleType = imageScaleType;
	}

	public void initMatrix(int screenWidth,int screenHigth,int w,int h){
			
			// The smaller ratio keeps the whole image on screen: a 720 by 1280 screen and a 1440
			// by 1920 image give 0.5 and 0.667, so 0.5.
			float s_w = (float) screenWidth/ (float) w;
			float s_h = (float) screenHigth/ (float) h;
			scaleM = Math.min(s_w, s_h);
			if(scaleType == ImageScaleType.SCREEN_MAX){
				scale1 = (scaleM>1)?1:scaleM;
			}else{
				scale1 = scaleM;
			}
			matrix = new Matrix();		
			//对图片的缩放处理
			matrix.postScale(scale1, scale1);
			
	}
	
	
	public Bitmap resizeImage(Bitmap bitmap,int screenWidth,int screenHeigth) {
		
		// 获得图片的宽高
		int oldw = bitmap.getWidth();
		int oldh = bitmap.getHeight();
		// 取得想要缩放的matrix参数
		initMatrix(screenWidth,screenHeigth,oldw,oldh);
		Bitmap resizedBitmap = null;
		// An exact fit returns null to mean no resize; the callers below then return the unscaled
		// bitmap.
		if(scaleM == 1){
			return resizedBitmap;
		}
		try {
		
		// 得到新的图片
		 resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, oldw, oldh,matrix, true);
		
		}catch(OutOfMemoryError e){
			// Running out of memory also yields null.
			e.printStackTrace();
		}
		return resizedBitmap;
	}
	
	/**
	 * 缩放
	 * @param filePath
	 * @return
	 */
	public Bitmap matrixImage(String filePath,int screenWidth,int screenHeigth,float density){
		Bitmap BitmapOrg = BitmapTool.scaleBitmapPixels(filePath, screenWidth,screenHeigth);
		Bitmap resizedBitmap = null;
		if(BitmapOrg!=null){
			resizedBitmap = resizeImage(BitmapOrg,screenWidth,screenHeigth);
			if(resizedBitmap != null){
				//recycle
				if(BitmapOrg.equals(resizedBitmap) == false && BitmapOrg.isRecycled() == false){
					BitmapOrg.recycle();
					BitmapOrg = null;
					System.gc();//回收显存
				}
				return resizedBitmap;
			}
		}
		// 无需缩放或缩放失败时返回原图
		return BitmapOrg;
	}
	// 从文件读取图片并按给定尺寸缩放
	public Bitmap zoomPixelsToFile(String filePath,int screenWidth,int screenHeigth){
		Bitmap BitmapOrg = null;
		Bitmap resizedBitmap = null;
		try {
			// Null options decode at full resolution, with the retries in safeDecodeBimtapFile.
			BitmapOrg = BitmapTool.scaleBitmapPixels(filePath, null);
		} catch (OutOfMemoryError e1) {
			e1.printStackTrace();
		}
		if(BitmapOrg!=null){
			resizedBitmap = resizeImage(BitmapOrg,screenWidth,screenHeigth);
			if(resizedBitmap != null){
				//recycle
				if(BitmapOrg.equals(resizedBitmap) == false && BitmapOrg.isRecycled() == false){
					BitmapOrg.recycle();
					BitmapOrg = null;
					System.gc();//回收显存
				}
				return resizedBitmap;
			}
		}
		// 无需缩放或缩放失败时返回原图
		return BitmapOrg;
	}
}
