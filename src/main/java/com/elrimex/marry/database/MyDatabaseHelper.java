/*
 * Same helper, but its onCreate builds the schema from the init_db.sql asset instead of
 * create.sql, running each ';'-separated statement in turn and logging the first failure. It keeps
 * its own context field because the parent's is private; the constructor sets it before any
 * database is opened, so it is ready when onCreate runs.
 */
package com.elrimex.marry.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class MyDatabaseHelper extends DatabaseHelper {
	
	private Context mContext = null;
	
	public MyDatabaseHelper(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		BufferedInputStream in = null;
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			in = new BufferedInputStream(mContext.getAssets().open("init_db.sql"));
			int count = -1;
			byte[] buffer = new byte[1024];
			while ((count = in.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, count);
			}
			String[] arry = out.toString().split(";");
			for (String sql : arry) {
				db.execSQL(sql);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
