/*
 * Keeps, for each subject, the mock exam id last taken and the id with the highest score, in the
 * record table. A row is first written through insert and afterwards changed through the update
 * methods, which match on subject_id only. find returns the matching row's ids or null. As in the
 * other services, each call stores its handle in db for close().
 */
package com.bridemex.daishuxueche.db.dbService;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bridemex.daishuxueche.bean.RecordData;
import com.bridemex.daishuxueche.db.DBOpenHelper;

public class RecordService {
	private final String TABLE_NAME = "record";
	private DBOpenHelper dbOpenHelper;
	private SQLiteDatabase db;

	public RecordService(Context context){
		dbOpenHelper = new DBOpenHelper(context);
	}

	/**
	 * @param initialValues
	 * @return rowid
	 * insert values by initialValues
	 */
	public long insert(ContentValues initialValues){
		// Empty values return 0. last_mkid and highest_score_mkid are each UNIQUE, so reusing an
		// id already stored in another row is rejected with -1.
		db = dbOpenHelper.getWritableDatabase();
		long rowid = 0;
		if(initialValues.size() != 0){
			rowid = db.insert(TABLE_NAME, null, initialValues);
		}
		return rowid;
	}

	// 插入数据
	public void insert(RecordData data){

		db = dbOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Writes all four columns as a new row, even if a row for this subject already exists.
		values.put("subject_id",data.getSubjectId());// 1 科目一 4 科目四
		values.put("model_id",data.getModelId());
		values.put("last_mkid", data.getLastId());
		values.put("highest_score_mkid", data.getHighestId());
		this.insert(values);
	}

	public void truncate(){
		db = dbOpenHelper.getWritableDatabase();
		// Drops the table and recreates it empty through the helper; the recreate must follow
		// before any query.
		db.execSQL("DROP TABLE" + " " + TABLE_NAME + ";");
		dbOpenHelper.createRecod(db);
	}

	/**
	 * @param initialValues
	 * @return number of rows affected
	 * update by initialValues
	 */
	public long update(ContentValues initialValues, int subjectId){
		db = dbOpenHelper.getWritableDatabase();
		long rows = 0;
		if (initialValues.size() != 0){
			// Only subject_id is in the where clause, so every row of that subject is changed,
			// whatever its model.
			rows = db.update(TABLE_NAME, initialValues, "subject_id" + "=" + subjectId, null);
		}
		return rows;
	}
	public long update(RecordData data){
		// && binds tighter than ||, so this rejects null and any subject other than 1 or 4,
		// returning 0 before opening the database.
		if (data == null || data.getSubjectId() != 1 && data.getSubjectId() != 4) {
			return 0;
		}
		db = dbOpenHelper.getWritableDatabase();
		long rows = 0;
		ContentValues values = new ContentValues();
		values.put("subject_id", data.getSubjectId());// 1 科目一 4 科目四
		values.put("model_id", data.getModelId());
		values.put("last_mkid", data.getLastId());
		values.put("highest_score_mkid", data.getHighestId());
		// values always holds four entries at this point, so the update always runs.
		if (values.size() != 0){
			// Returns 0 when no row exists for the subject yet; update never creates one, so
			// insert must come first.
			rows = db.update(TABLE_NAME, values, "subject_id" + "=" + data.getSubjectId(), null);
		}
		return rows;
	}

	/**
	 * @param sSelection
	 * @return cursor
	 * select by condition
	 */
	public Cursor find(String sSelection){
		db = dbOpenHelper.getReadableDatabase();
		// sSelection is pasted in as raw SQL; the caller must close the returned cursor.
		String sql = "select * from " + TABLE_NAME + " where " + sSelection;
		return  db.rawQuery(sql, null);
	}

	/**
	 * Reads only the first matching row, or returns null when none matches. Model and subject come
	 * from the arguments, and both ids come from the row.
	 */
	public RecordData find(int modelId, int subjectId){
		RecordData data = null;
		db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = find("model_id=" + modelId + " and subject_id=" + subjectId);
		if(cursor.moveToFirst()){
			data = new RecordData();
			data.setModelId(modelId);
			data.setSubjectId(subjectId);
			data.setLastId(cursor.getInt(cursor.getColumnIndex("last_mkid")));
			data.setHighestId(cursor.getInt(cursor.getColumnIndex("highest_score_mkid")));
		}
		return data;
	}

	/**
	 * Closes the last handle taken; later calls reopen through the helper.
	 */
	public void close(){
		if(db != null){
			db.close();
			db = null;
		}
	}

}
