package com.elrimex.marry.common;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The list FileLoadTask fills with the folders it finds.
 */
public class FileListAdapter extends ArrayAdapter<FileItem> {

	public FileListAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
	}
}
