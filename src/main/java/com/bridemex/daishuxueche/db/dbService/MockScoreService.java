/*
 * Stores one result per mock exam in mock_scores: score, time used and submit time, keyed by the
 * unique mk_id. Writes go through insert(ContentValues) after the object overloads map fields.
 * Reads filter by model, subject and optionally mk_id through find(String), which pastes its where
 * clause into raw SQL. As in the other services, each call refreshes the db field, and close()
 * releases it.
 */
package com.bridemex.daishuxueche.db.dbService;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bridemex.daishuxueche.bean.MockExamScoreData;
import com.bridemex.daishuxueche.db.DBOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class MockScoreService {
	private final String TABLE_NAME = "mock_scores";
	private DBOpenHelper dbOpenHelper;
	private SQLiteDatabase db;

	public MockScoreService(Context context){
		dbOpenHelper = new DBOpenHelper(context);
	}

	/**
	 * @param initialValues
	 * @return rowid
	 * insert values by initialValues
	 */
	public long insert(ContentValues initialValues){
		// Empty values return 0. Because mk_id is UNIQUE, inserting an mk_id that is already
		// stored is rejected and returns -1.
		db = dbOpenHelper.getWritableDatabase();
		long rowid = 0;
		if(initialValues.size() != 0){
			rowid = db.insert(TABLE_NAME, null, initialValues);
		}
		return rowid;
	}

	// 插入数据
	public void insert(MockExamScoreData mockExamScoreData){

		// Copies all six columns. A score for an existing mk_id is not replaced here; use update
		// for that.
		db = dbOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("score", mockExamScoreData.getScore());
		values.put("use_time", mockExamScoreData.getUse_time());
		values.put("submit_time", mockExamScoreData.getSubmit_time());
		values.put("subject_id",mockExamScoreData.getSubjectId());// 1 科目一 4 科目四
		values.put("model_id",mockExamScoreData.getModelId());
		values.put("mk_id", mockExamScoreData.getMk_id());
		this.insert(values);
	}

	// 插入多条数据
	public void insert(List<MockExamScoreData> mockExamScoreDatas){
		db = dbOpenHelper.getWritableDatabase();
		// Each element is inserted separately, so one rejected mk_id does not stop the rest of the
		// list.
		for (int i = 0; i < mockExamScoreDatas.size(); i++) {
			this.insert(mockExamScoreDatas.get(i));
		}
	}

	/**
	 * @param mk_id
	 * @return number of rows deleted
	 * delete values by mk_id
	 */
	public int delete(int mk_id){
		db = dbOpenHelper.getWritableDatabase();
		// Removes the score of one mock exam; the return is 0 or 1 because mk_id is unique.
		return db.delete(TABLE_NAME, "mk_id" + "=" + mk_id, null);
	}

	public void truncate(){
		db = dbOpenHelper.getWritableDatabase();
		// Drops the table and has the helper recreate it empty. The recreate is needed before any
		// other method runs, or queries fail on a missing table.
		db.execSQL("DROP TABLE" + " " + TABLE_NAME + ";");
		dbOpenHelper.createMockScore(db);

	}

	/**
	 * @param initialValues
	 * @return number of rows affected
	 * update by initialValues
	 */
	public long update(ContentValues initialValues, int mk_id){
		db = dbOpenHelper.getWritableDatabase();
		long rows = 0;
		if (initialValues.size() != 0){
			// The where clause is built from the int, for example "mk_id=7". Empty values return 0
			// without a query.
			rows = db.update(TABLE_NAME, initialValues, "mk_id" + "=" + mk_id, null);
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
		// The caller supplies a raw where expression and must close the returned cursor.
		String sql = "select * from " + TABLE_NAME + " where " + sSelection;
		return  db.rawQuery(sql, null);
	}

	/**
	 * Returns at most one row's data because mk_id is unique, or null when no row matches. Model,
	 * subject and mk_id are copied from the arguments, and the remaining fields are read from the
	 * row.
	 */
	public MockExamScoreData find(int modelId, int subjectId, int mk_id){
		MockExamScoreData data = null;
		db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = find("model_id=" + modelId + " and subject_id=" + subjectId + " and mk_id=" + mk_id);
		if(cursor.moveToFirst()){
			data = new MockExamScoreData();
			data.setModelId(modelId);
			data.setSubjectId(subjectId);
			data.setMk_id(mk_id);
			data.setScore(cursor.getInt(cursor.getColumnIndex("score")));
			data.setUse_time(cursor.getLong(cursor.getColumnIndex("use_time")));
			data.setSubmit_time(cursor.getLong(cursor.getColumnIndex("submit_time")));
		}
		return data;
	}

	/**
	 * Same filter as find(int, int, int), but hands back the raw cursor for the caller to read and
	 * close.
	 */
	public Cursor findByMkId(int modelId, int subjectId, int mk_id){
		db = dbOpenHelper.getReadableDatabase();
		return find("model_id=" + modelId + " and subject_id=" + subjectId + " and mk_id=" + mk_id);
	}

	/**
	 * Returns every score row for the model and subject, or an empty list. The query has no ORDER
	 * BY, so callers should not rely on the order.
	 */
	public List<MockExamScoreData> findList(int modelId, int subjectId){
		List<MockExamScoreData> mData = new ArrayList<MockExamScoreData>();
		Cursor cursor = this.find("model_id=" + modelId + " and subject_id=" + subjectId);
		mData.clear();
		if(cursor.moveToFirst()){
			do {
				MockExamScoreData data = new MockExamScoreData();
				data.setModelId(modelId);
				data.setSubjectId(subjectId);
				data.setMk_id(cursor.getInt(cursor.getColumnIndex("mk_id")));
				data.setScore(cursor.getInt(cursor.getColumnIndex("score")));
				data.setUse_time(cursor.getLong(cursor.getColumnIndex("use_time")));
				data.setSubmit_time(cursor.getLong(cursor.getColumnIndex("submit_time")));
				mData.add(data);
			} while (cursor.moveToNext());
		}
		return mData;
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
