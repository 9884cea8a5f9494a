/*
 * Holds app-wide settings as static fields: the request base URL, image size limits, storage
 * paths, page sizes and timers. The non-final fields start as 0 or empty and must be assigned at
 * runtime before the code that reads them runs, such as the image loader that writes into
 * SMALL_PICTURE_TEMP.
 */
package com.elrimex.marry.common;

public class Setting {

	/**
	 * Read once when the class initialises, so setting the system property afterwards has no
	 * effect; without the property the default host is used.
	 */
	public static final String REQUEST_URL = System.getProperty("marry.request.url", "http://mapi.forum.example");
	
	public static int DISPLAY_WIDTH = 0;	//屏幕宽
	public static int DISPLAY_HEIGHT = 0;	//屏幕高
	public static int STATUS_BAR_HEIGHT = 0; //状态栏高
	public static final int PREVIEW_PIXEL_WIDTH = 480;		//预览图片像素宽
	public static final int PREVIEW_PIXEL_HEIGHT = 640;		//预览图片像素高
	public static final int SAVE_PIXEL_WIDTH = 320;			//保存图片像素宽
	public static final int SAVE_PIXEL_HEIGHT = 320;		//保存图片像素高
	public static final int SAVE_SIZE_MIN = 500;			//保存图片最小数据大小
	public static final int SAVE_SIZE_MAX = 1000;			//保存图片最大数据大小
	
	public static String POST_PHOTO_TEMP = "";   //帖子照片缓存路径
	public static String POST_PHOTO_PATH = "";   //帖子照片路径
	public static String POST_PICTURE_TEMP = ""; //回复文字图片路径
	public static String REPLY_PICTURE_TEMP = "";//回复帖子图片路径
	/**
	 * Folder where SyncImageLoader.loadImageFromUrl keeps scaled copies of local images.
	 */
	public static String SMALL_PICTURE_TEMP = "";
	public static String PICTURE_TEMP = "";      //随记临时图片路径
	public static String PICTURE_PATH = "";      //随记图片路径
	public static String PICTURE_SAVE = ""; 	 //随记图片路径
	public static String ADV_PICTURE_SAVE = "";	 //广告图片保存路径
	public static String BACKGROUND_PICTURE_PATH = "";
	
	public static final String POST_PICTURE_FILE = "new";          //图片文件命名前缀
	public static final String PICTURE_TEMP_EXTENSION = ".tmp";    //临时图片扩展名
	public static final String PICTURE_EXTENSION = ".jpg";         //图片扩展名
	
	public static final int LIST_PAGE_SIZE = 15;	//列表分页大小
	public static final int NEARBY_PAGE_SIZE = 24;	//附近的人分页大小
	public static final int COMMENT_PAGE_SIZE = 10;	//随记评论分页大小
    public static final int MSG_PAGE_SIZE = 20; //私信分页大小
	
	/**
	 * In milliseconds, so 30000 is 30 seconds.
	 */
	public static final int NETWORK_TIMEOUT = 30000;
	public static final int REMIND_NEW_INTERVAL = 60000;//提醒间隔时间（单位毫秒60000=1分钟）
	public static String APK_SAVE = ""; //下载的apk保存路径
	
}
