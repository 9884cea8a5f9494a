/*
 * Lists, on a background thread, the visible subfolders of one directory that directly hold image
 * files, and shows each one in a list adapter. onPreExecute empties the adapter, doInBackground
 * sorts the subfolders and publishes one FileItem per qualifying folder, and onProgressUpdate
 * attaches an icon and adds the item on the UI thread. Both icons are decoded once in the
 * constructor and reused for every item.
 */
package com.elrimex.marry.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.elrimex.marry.R;

import java.io.File;
import java.util.Arrays;

public class FileLoadTask extends AsyncTask<String,FileItem,Void> {

	private static final String TAG = "TAg";
	private Context context;
	private FileListAdapter adapter;
	private Bitmap folderIcon;
	private Bitmap fileIcon;
	private static final FolderFilter folderFilter = new FolderFilter();
	private static final ImageFilter imageFilter = new ImageFilter();
	
	public FileLoadTask(Context context,FileListAdapter adapter){
		Log.i(TAG,"FileLoadTask()");
		this.context = context;
		this.adapter = adapter;
		folderIcon= BitmapFactory.decodeResource(context.getResources(), R.drawable.folder);
		fileIcon =  BitmapFactory.decodeResource(context.getResources(), R.drawable.file);
	}

	@Override
	protected void onPreExecute() {
		Log.i(TAG,"onPreExecute()");
		this.adapter.clear();
	}

	@Override
	protected Void doInBackground(String... param) {
		Log.i(TAG,"doInBackground()");
		// Only the first parameter is read; a path that is not a directory publishes nothing.
		File file = new File(param[0]);
		if(file.isDirectory()){
			//获取文件夹中的子文件夹目录
			File[] paths = file.listFiles(folderFilter);
			// listFiles returns null on an I/O error or when the path is not a directory.
			if(paths == null){
				return null;
			}
			//对数组进行排序
			Arrays.sort(paths);
			//对子文件夹进行分析 
			for(int i = 0 ; i < paths.length && !isCancelled();i++){
				file = paths[i];
				File[] files = file.listFiles(imageFilter);
				File[] files2  = file.listFiles(folderFilter);
				// A folder that can't be listed is skipped.
				if(files == null || files2 == null){
					continue;
				}
				int count = files.length;
				// Folders whose images sit only in deeper subfolders are not listed.
				if(count>0){
					FileItem bean = new FileItem();
					//设置文件夹地下有几个文件夹
					bean.setFileNumbs(files2.length);
					
					bean.setName(file.getName());
					bean.setPath(file.getAbsolutePath());
					bean.setImageNumbs(count);
					bean.setParentPath(param[0]);
					Log.e("setParentPath", ""+param[0]);
					Log.e("setFileNumbs", ""+files2.length);
					Log.e("setImageNumbs", ""+count);
					Log.e("setName", file.getName());
					Log.e("setPath", file.getAbsolutePath());
					//设置成文件夹
					bean.setFileType(1);
					//设置不是删除 经常编辑的按钮的方式（带选择框的按钮）
					bean.setDeleteFlag(false);
					//添加到适配器中，进行显示
					publishProgress(bean);
				}
			}
		}
		else{
			return null;
		}
		return null;
	}

	@Override
	public void onProgressUpdate(FileItem... item){
		Log.i(TAG,"onProgressUpdate()");
		// Checked again because published items reach the UI thread later, possibly after
		// cancellation.
		if(!isCancelled()){
			FileItem bean = item[0];
			//判断是图片
			if(bean.getFileType() == 0){

				bean.setImage(fileIcon);
			}
			//判断是文件夹
			else {

				bean.setImage(folderIcon);
			}
			//初始化数据
			this.adapter.add(bean);
			//通知列表有数据更新
			this.adapter.notifyDataSetChanged();		
		}
	}

	@Override
	protected void onPostExecute(Void result) {
	}
}
