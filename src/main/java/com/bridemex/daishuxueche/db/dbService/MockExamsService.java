/*
 * Reads and writes the mock_exams table, where each row pairs a question's exam_id with a stored
 * choice under one mock exam id, mk_id. Every method first fetches the database from the helper
 * and keeps it in db, which close() releases. The helper hands back its open instance on repeated
 * calls. The object insert overloads copy fields into ContentValues and all go through
 * insert(ContentValues). The finders build a where clause from integer arguments and go through
 * find(String).
 */
package com.bridemex.daishuxueche.db.dbService;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bridemex.daishuxueche.bean.ExamEntity;
import com.bridemex.daishuxueche.bean.MockExamQuestionData;
import com.bridemex.daishuxueche.db.DBOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class MockExamsService {
	private final String TABLE_NAME = "mock_exams";
	private DBOpenHelper dbOpenHelper;
	private SQLiteDatabase db;

	public MockExamsService(Context context) {
		dbOpenHelper = new DBOpenHelper(context);

	}

	/**
	 * @param initialValues
	 * @return rowid
	 * insert values by initialValues
	 */
	public long insert(ContentValues initialValues) {
		// Empty ContentValues skip the insert and return 0. Otherwise db.insert returns the new
		// rowid, or -1 if the row was rejected.
		db = dbOpenHelper.getWritableDatabase();
		long rowid = 0;
		if (initialValues.size() != 0) {
			rowid = db.insert(TABLE_NAME, null, initialValues);
		}
		return rowid;

	}

	/**
	 * Writes one question row of a mock exam; the rowid from the inner insert is dropped.
	 */
	public void insert(MockExamQuestionData mockExamQuestionData){
		db = dbOpenHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("subject_id",mockExamQuestionData.getSubjectId());// 1 科目一 4 科目四
		values.put("model_id",mockExamQuestionData.getModelId());
		values.put("mk_id",mockExamQuestionData.getMk_id());
		values.put("exam_id",mockExamQuestionData.getExam_id());
		values.put("choose",mockExamQuestionData.getChoose());
		this.insert(values);
	}

	public void insert(List<MockExamQuestionData> mockExamQuestionDatas){
		db = dbOpenHelper.getWritableDatabase();
		// Each element is a separate insert with no surrounding transaction, so a rejected row
		// does not stop the others.
		for (int i = 0; i < mockExamQuestionDatas.size(); i++) {
			this.insert(mockExamQuestionDatas.get(i));
		}
	}

	/**
	 * @param mk_id
	 * @return number of rows deleted
	 * delete values by mk_id
	 */
	public int delete(int mk_id) {
		db = dbOpenHelper.getWritableDatabase();
		// mk_id is an int, so the clause becomes, for example, "mk_id=3", and every question row
		// of that mock exam is removed.
		return db.delete(TABLE_NAME, "mk_id" + "=" + mk_id, null);
	}

	public void truncate(){
		db = dbOpenHelper.getWritableDatabase();
		// Dropping and then recreating through the helper empties the table. Without the
		// createMockExam call, later queries would fail on a missing table.
		db.execSQL("DROP TABLE" + " " + TABLE_NAME + ";");
		dbOpenHelper.createMockExam(db);
	}

	/**
	 * @param initialValues
	 * @return number of rows affected
	 * update by initialValues
	 */
	public long update(ContentValues initialValues, int mk_id) {
		db = dbOpenHelper.getWritableDatabase();
		long rows = 0;
		if (initialValues.size() != 0) {
			// Applies the same values to every row sharing this mk_id; empty values return 0
			// without touching the table.
			rows = db.update(TABLE_NAME, initialValues, "mk_id" + "=" + mk_id,
					null);
		}
		return rows;
	}

	/**
	 * @param sSelection
	 * @return cursor
	 * select by condition
	 */
	public Cursor find(String sSelection) {
		db = dbOpenHelper.getReadableDatabase();
		// sSelection is pasted in as raw SQL, so it must be a valid where expression. The caller
		// owns the returned cursor and must close it.
		String sql = "select * from " + TABLE_NAME + " where " + sSelection;
		return db.rawQuery(sql, null);
	}

	public List<ExamEntity> find(int modelId, int subjectId, int mk_id){
		List<ExamEntity> mData = new ArrayList<ExamEntity>();
		// For modelId 1, subjectId 1 and mk_id 5 the clause is "model_id=1 and subject_id=1 and
		// mk_id=5". Each row becomes an ExamEntity carrying choose as its answer, and the result
		// is an empty list when nothing matches.
		Cursor cursor = this.find("model_id=" + modelId + " and subject_id=" + subjectId + " and mk_id=" + mk_id);
		if(cursor.moveToFirst()){
			do {
				ExamEntity data = new ExamEntity();
				data.setExam_id(cursor.getString(cursor.getColumnIndex("exam_id")));
				data.setAnswer(cursor.getString(cursor.getColumnIndex("choose")));
				mData.add(data);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return mData;
	}

	public List<MockExamQuestionData> findList(int modelId, int subjectId, int mk_id){
		List<MockExamQuestionData> mData = new ArrayList<MockExamQuestionData>();
		Cursor cursor = this.find("model_id=" + modelId + " and subject_id=" + subjectId + " and mk_id=" + mk_id);
		mData.clear();
		if(cursor.moveToFirst()){
			do {
				MockExamQuestionData data = new MockExamQuestionData();
				// Model and subject are taken from the arguments rather than read from the row;
				// they match anyway because of the filter.
				data.setModelId(modelId);
				data.setSubjectId(subjectId);
				data.setMk_id(cursor.getInt(cursor.getColumnIndex("mk_id")));
				data.setExam_id(cursor.getString(cursor.getColumnIndex("exam_id")));
				data.setChoose(cursor.getString(cursor.getColumnIndex("choose")));
				mData.add(data);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return mData;
	}

	/**
	 * Closes the last handle taken; any later call reopens the database through the helper.
	 */
	public void close() {
		if (db != null) {
			db.close();
			db = null;

		}
	}
}
