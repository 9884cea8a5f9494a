/*
 * Wraps a SQLite database named "19marrydb" at version 1, mapping rows to and from Entity objects
 * by reflection. onCreate builds the schema from the create.sql asset. open or startTrans must run
 * first to set the shared mDatabase that queries and writes use, and close or doSubmit finish the
 * work. select finds the table name in a SQL string resource and fills the matching entity class's
 * fields. insert, update and delete turn entity fields into ContentValues and into a where clause
 * built from the entity's keys.
 */
package com.elrimex.marry.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elrimex.marry.database.entity.Entity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DatabaseHelper extends SQLiteOpenHelper{
	
	/**
	 * Set by open or startTrans and cleared by close; while it is null the insert, update and
	 * delete methods do nothing.
	 */
	private SQLiteDatabase mDatabase = null;
	private Context mContext = null;
	
	public SQLiteDatabase getmDatabase() {
		return mDatabase;
	}
	
	public DatabaseHelper(Context context) {
		super(context, "19marrydb", null, 1);
		this.mContext = context;
	}
	
	public void SetContent(Context context) {
		this.mContext = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		BufferedInputStream in = null;
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			in = new BufferedInputStream(mContext.getAssets().open("create.sql"));
			int count = -1;
			byte[] buffer = new byte[1024];
			while ((count = in.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, count);
			}
			// Each ';'-separated chunk runs as one statement, so the script must not contain ';'
			// inside a literal; the first failing statement ends the loop and the error is only
			// logged.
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
	
	/**
	 * 只读/读写方式打开数据库
	 * 
	 * @param readWrite
	 */
	public void open(boolean readWrite) {
		if (readWrite) {
			mDatabase = getWritableDatabase();
		} else {
			mDatabase = getReadableDatabase();
		}
	}

	/**
	 * 关闭数据库
	 * 
	 * @param capable
	 */
	public void close(boolean capable) {
		if (mDatabase != null) {
	        if (capable) {
	        	mDatabase.isReadOnly();
	        }
	        super.close();
	        mDatabase = null;
		}
	}
	
	/**
	 * 关闭数据库
	 */
	@Override
	public void close() {
		close(true);
	}
	
	/**
	 * 根据是否可写开始事务
	 * 
	 * @param readWrite
	 */
	public void startTrans(boolean readWrite){
		// Only the writable path begins a transaction; doSubmit must follow a startTrans(true) to
		// commit it.
		if (readWrite) {
			mDatabase = getWritableDatabase();
			mDatabase.beginTransaction();
		}else{
			mDatabase = getReadableDatabase();
		}
	}
	
	/**
	 * 事务提交
	 * 
	 */
	public void doSubmit(){
		// Marking the transaction successful before ending it is what commits the writes; a
		// read-only connection has no transaction, so it is skipped.
		if (!mDatabase.isReadOnly()) {
			mDatabase.setTransactionSuccessful();
			mDatabase.endTransaction();
		}
	}

	/**
	 * sql语句查询数据，解析条件自动注入到目标实体中
	 * 
	 * @param sqlId
	 * @param selectionArgs
	 * @return List<? extends Entity>
	 */
	public List<? extends Entity> select(int sqlId, String[] selectionArgs) {
		// sqlId is a string resource holding the SQL, resolved through the current context.
		String sql = mContext.getString(sqlId);
		List<Entity> rows = new ArrayList<Entity>();
		Cursor cursor = null;
		try {
			// Table name is the word after FROM, e.g. "select * from user_info where id=?" gives
			// "user_info".
			Pattern p = Pattern.compile("\\s+from\\s+(\\w+)", Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher(sql);
			// With no FROM clause nothing is queried and an empty list is returned; any error is
			// logged and the rows gathered so far are returned.
			if (m.find()) {
				cursor = mDatabase.rawQuery(sql, selectionArgs);
				setCursorToList(m.group(1), cursor, rows);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return rows;
	}

	/**
	 * 查询总条数
	 * 
	 * @param sqlId
	 * @param selectArgs
	 * @return int
	 */
	public int selectCount(int sqlId, String[] selectArgs) {
		int count = 0;
		String sql = mContext.getString(sqlId);
		Cursor cursor = mDatabase.rawQuery(sql, selectArgs);
		// Takes the first column of the first row, as a COUNT(*) query returns it; no rows gives
		// 0.
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * 将游标的数据注入到实体中
	 * 
	 * @param tableName
	 * @param cursor
	 * @param list
	 */
	private void setCursorToList(String tableName, Cursor cursor, List<Entity> list) {
		try {
			// Example: table "user_info" gives class "<package>.database.entity.userinfoEntity";
			// the whole name is lower-cased, so the entity class name must be all lower case
			// before "Entity".
			String entityName = tableName.replaceAll("_", "").toLowerCase() + "Entity";
			Class<?> entity = Class.forName(mContext.getPackageName() + ".database.entity." + entityName);
			Field[] fields = entity.getDeclaredFields();

			while (cursor.moveToNext()) {
				Entity row = (Entity) entity.newInstance();

				for (Field field : fields) {
					field.setAccessible(true);
					// Columns are matched by the upper-cased field name, e.g. field nickName reads
					// column NICKNAME; fields with no such column keep their defaults.
					int addr = cursor.getColumnIndex(field.getName().toUpperCase());
					if (addr != -1) {
						String fieldType = field.getType().getSimpleName();
						if ("String".equals(fieldType)) {
							field.set(row, cursor.getString(addr));
						} else if ("int".equals(fieldType) || "Integer".equals(fieldType)) {
							field.set(row, cursor.getInt(addr));
						} else if ("double".equals(fieldType) || "Double".equals(fieldType)) {
							field.set(row, cursor.getDouble(addr));
						} else if ("byte[]".equals(fieldType)) {
							field.set(row, cursor.getBlob(addr));
						} else if ("long".equals(fieldType) || "Long".equals(fieldType)) {
							field.set(row, cursor.getLong(addr));
						} else {
							field.set(row, null);
						}
					}
				}

				list.add(row);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 插入一条数据
	 * 
	 * @param entity
	 */
	public void insert(Entity entity) {
		ContentValues values = new ContentValues();
		setEntityToValues(entity, values);
		// Unlike the other writes, insert also requires the connection to be open.
		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.insert(entity.getTableName(), null, values);
		}
	}

	/**
	 * 更新一条数据
	 * 
	 * @param entity
	 */
	public void update(Entity entity) {
		ContentValues values = new ContentValues();
		setEntityToValues(entity, values);
		if (mDatabase != null) {
			// Rows are matched on the entity's key fields through getWhereClause; with no keys the
			// clause is empty and every row of the table is updated.
			mDatabase.update(entity.getTableName(), values, getWhereClause(entity), null);
		}
	}

	/**
	 * 按条件更新数据
	 * 
	 * @param tableName
	 * @param values
	 * @param whereClause
	 * @param args
	 */
	public void update(String tableName, ContentValues values, String whereClause, String[] args) {
		if (mDatabase != null) {
			mDatabase.update(tableName, values, whereClause, args);
		}
	}
	
	/**
	 * 按条件删除数据
	 * 
	 * @param tableName
	 * @param whereClause
	 * @param args
	 */
	public void delete(String tableName, String whereClause, String[] args) {
		if (mDatabase != null) {
			mDatabase.delete(tableName, whereClause, args);
		}
	}
	
	/**
	 * 删除一条数据
	 * 
	 * @param entity
	 */
	public void delete(Entity entity) {
		if (mDatabase != null) {
			// Uses the same key-based clause as update, so an entity without keys deletes every
			// row.
			mDatabase.delete(entity.getTableName(), getWhereClause(entity), null);
		}
	}

	/**
	 * 删除全部的记录
	 * 
	 * @param tableName
	 */
	public void deleteAll(String tableName) {
		if (mDatabase != null) {
			mDatabase.execSQL("DELETE FROM " + tableName);
		}
	}
	
	/**
	 * 删除数据库;
	 * @param context 
	 * @return 结果
	 */
	public boolean deleteDatabase(Context context) {
		return context.deleteDatabase("19marrydb");
	}

	
	/**
	 * 得到where查询语句组合
	 * 
	 * @param entity
	 * @return String
	 */
	private String getWhereClause(Entity entity) {
		StringBuilder whereClause = new StringBuilder();

		// Example: keys {"id"} with field id = 5 build " AND id='5'", and substring(4) drops the
		// leading " AND" to leave " id='5'"; a quote inside a value is doubled, so it's becomes
		// 'it''s'.
		String[] keys = entity.getKeys();
		Field field = null;
		if (keys != null) {
			for (String key : keys) {
				whereClause.append(" AND ");
				whereClause.append(key);
				whereClause.append("='");
				try {
					// Each key must name a field declared on the entity's own class, not on a
					// superclass.
					field = entity.getClass().getDeclaredField(key);
					field.setAccessible(true);
					// 转义单引号，防止SQL注入
					whereClause.append(String.valueOf(field.get(entity)).replace("'", "''"));
					whereClause.append("'");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return whereClause.length() > 0 ? whereClause.substring(4) : whereClause.toString();
	}

	/**
	 * 给内容值对象赋值
	 * 
	 * @param entity
	 * @param values
	 */
	private void setEntityToValues(Entity entity, ContentValues values) {
		try {
			// Only fields declared on the concrete class are copied, and each field name is used
			// unchanged as the column name.
			Field[] fields = entity.getClass().getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
				String fieldType = field.getType().getSimpleName();

				if ("String".equals(fieldType)) {
					values.put(field.getName(), (String) field.get(entity));
				} else if ("String[]".equals(fieldType)) {
					// Arrays are stored as text, e.g. {"a","b"} becomes "[a, b]".
					values.put(field.getName(), Arrays.toString((String[]) field.get(entity)));
				} else if ("int".equals(fieldType) || "Integer".equals(fieldType)) {
					values.put(field.getName(), (Integer) field.get(entity));
				} else if ("double".equals(fieldType) || "Double".equals(fieldType)) {
					values.put(field.getName(), (Double) field.get(entity));
				} else if ("byte[]".equals(fieldType)) {
					values.put(field.getName(), (byte[]) field.get(entity));
				} else if ("long".equals(fieldType) || "Long".equals(fieldType)) {
					values.put(field.getName(), (Long) field.get(entity));
				} else {
					// Fields of other types are written as NULL columns rather than skipped.
					values.put(field.getName(), (String) null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
