/*
 * Stores the downloaded question bank in question_bank and answers progress queries over it.
 * Questions arrive through insert or saveSubjectData, which turn the name label into Type 1, 2 or
 * 3 and write model_id as 1. findList turns Type back into the label and fills the options that
 * type uses. getCount and getCountExamIds share four filters on isAnswer, right and collect,
 * chosen by the COUNT_ constants. Each method keeps its last handle in db for close().
 */
package com.bridemex.daishuxueche.db.dbService;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bridemex.daishuxueche.bean.ExamQuestionData;
import com.bridemex.daishuxueche.db.DBOpenHelper;
import com.bridemex.daishuxueche.util.Api;

import java.util.ArrayList;
import java.util.List;

public class QuestionBankService {
	private final String TABLE_NAME = "question_bank";
	private DBOpenHelper dbOpenHelper;
	private SQLiteDatabase db;
	/**
	 * Selectors for getCount and getCountExamIds; any other value yields 0 or null respectively.
	 */
	public final static int COUNT_RIGHT = 1;
	public final static int COUNT_ERROR = 2;
	public final static int COUNT_NOANSWER = 3;
	public final static int COUNT_COLLECT = 4;

	public QuestionBankService(Context context){
		dbOpenHelper = new DBOpenHelper(context);
	}

	/**
	 * @param initialValues
	 * @return rowid
	 * insert values
	 */
	public long insert(ContentValues initialValues){
		// Empty values return 0; otherwise the new rowid, or -1 if the insert is rejected.
		db = dbOpenHelper.getWritableDatabase();
		long rowid = 0;
		if(initialValues.size() != 0){
			rowid = db.insert(TABLE_NAME, null, initialValues);
		}
		return rowid;
	}

	// 插入数据
	public void insert(ExamQuestionData.ResDataEntity examQuestionData, int subjectId){

		db = dbOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// A label other than the three known ones leaves Type 0. findList then sets no label and
		// no options for that row.
		int type = 0;
		if("判断".equals(examQuestionData.getName())){
			type = 1;
		} else if("单选".equals(examQuestionData.getName())){
			type = 2;
		} else if("多选".equals(examQuestionData.getName())){
			type = 3;
		}
		values.put("Type", type);// 试题类型：1判断2单选题3多选题
		values.put("subject_id",subjectId);// 1 科目一 4 科目四
		// model_id is always written as 1, so counts and lists asked for any other modelId find
		// none of these rows.
		values.put("model_id",1);
		values.put("exam_id",examQuestionData.getExam_id());
		values.put("Question",examQuestionData.getQuestion());
		values.put("An1",examQuestionData.getA());
		values.put("An2",examQuestionData.getB());
		values.put("An3",examQuestionData.getC());
		values.put("An4",examQuestionData.getD());
		values.put("AnswerTrue",examQuestionData.getAnswer());
		values.put("explain",examQuestionData.getExplain());
		values.put("sinaimg",examQuestionData.getImg());
		this.insert(values);
	}

	// 插入多条数据
	public void insert(List<ExamQuestionData.ResDataEntity> examQuestionDatas, int subjectId){
		db = dbOpenHelper.getWritableDatabase();
		// Each question is a separate insert; all of them get the same subjectId.
		for (int i = 0; i < examQuestionDatas.size(); i++) {
			this.insert(examQuestionDatas.get(i), subjectId);
		}
	}

	/**
	 * @param exam_id
	 * @return number of rows deleted
	 * delete values by exam_id
	 */
	public int delete(String exam_id){
		db = dbOpenHelper.getWritableDatabase();
		// exam_id is bound as a parameter, so it is matched as a value and not parsed as SQL.
		return db.delete(TABLE_NAME, "exam_id=?", new String[]{exam_id});
	}

	public void truncate(){
		db = dbOpenHelper.getWritableDatabase();
		// Empties the table but keeps it, so unlike the other services' truncate no recreate step
		// is needed.
		db.execSQL("DELETE FROM question_bank");
	}

	/**
	 * @param initialValues
	 * @return number of rows affected
	 * update by initialValues
	 */
	public long update(ContentValues initialValues, String exam_id){
		// Updates every row with this exam_id; empty values or a null exam_id return 0 without a
		// query.
		db = dbOpenHelper.getWritableDatabase();
		long rows = 0;
		// a null exam_id matches no row
		if (initialValues.size() > 0 && exam_id != null){
			rows = db.update(TABLE_NAME, initialValues, "exam_id=?", new String[]{exam_id});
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

	public Cursor findByExamId(String exam_id){
		if (exam_id == null) {
			// "exam_id=null" is never true in SQL because comparing with NULL yields NULL, so a
			// null id returns an empty cursor instead of binding null.
			return find("exam_id=null");
		}
		db = dbOpenHelper.getReadableDatabase();
		// Binds exam_id as a parameter, so ids containing quotes are matched literally.
		return db.rawQuery("select * from " + TABLE_NAME + " where exam_id=?", new String[]{exam_id});
	}

	// 按照条件查询数据
	public List<ExamQuestionData.ResDataEntity> findList(String where){
		List<ExamQuestionData.ResDataEntity> mData = new ArrayList<ExamQuestionData.ResDataEntity>();
		// where is raw SQL, for example "subject_id=1 and collect=1". Each matching row becomes
		// one entity, and the result is an empty list when none match.
		Cursor cursor = this.find(where);
		mData.clear();
		if(cursor.moveToFirst()){
			do {
				ExamQuestionData.ResDataEntity data = new ExamQuestionData.ResDataEntity();
				data.setExam_id(cursor.getString(cursor.getColumnIndex("exam_id")));
				data.setQuestion(cursor.getString(cursor.getColumnIndex("Question")));
				// Type 1 fills only options A and B. Types 2 and 3 fill all four, and Type 0 fills
				// none.
				if(cursor.getInt(cursor.getColumnIndex("Type")) == 1){
					data.setName("判断");
					data.setA(cursor.getString(cursor.getColumnIndex("An1")));
					data.setB(cursor.getString(cursor.getColumnIndex("An2")));
				} else if(cursor.getInt(cursor.getColumnIndex("Type")) == 2){
					data.setName("单选");
					data.setA(cursor.getString(cursor.getColumnIndex("An1")));
					data.setB(cursor.getString(cursor.getColumnIndex("An2")));
					data.setC(cursor.getString(cursor.getColumnIndex("An3")));
					data.setD(cursor.getString(cursor.getColumnIndex("An4")));
				} else if(cursor.getInt(cursor.getColumnIndex("Type")) == 3) {
					data.setName("多选");
					data.setA(cursor.getString(cursor.getColumnIndex("An1")));
					data.setB(cursor.getString(cursor.getColumnIndex("An2")));
					data.setC(cursor.getString(cursor.getColumnIndex("An3")));
					data.setD(cursor.getString(cursor.getColumnIndex("An4")));
				}
				data.setAnswer(cursor.getString(cursor.getColumnIndex("AnswerTrue")));
				// The image is set only when Api.isNullOrEmpty reports the stored value as not
				// null or empty; otherwise the entity keeps its default.
				if(!Api.isNullOrEmpty(cursor.getString(cursor.getColumnIndex("sinaimg")))){
					data.setImg(cursor.getString(cursor.getColumnIndex("sinaimg")));
				}
				data.setExplain(cursor.getString(cursor.getColumnIndex("explain")));
				mData.add(data);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return mData;
	}

	public int getCount(int modelId, int subjectId, int type){
		int count = 0;
		switch (type){
			case COUNT_RIGHT:
				// Counts rows via the cursor's row count. For example, COUNT_ERROR with subject 1
				// and model 1 counts "subject_id=1 and model_id=1 and isAnswer=1 and right=0". An
				// unknown type leaves count at 0.
				count = this.find("subject_id=" + subjectId + " and model_id=" + modelId + " and isAnswer=1 and right=1").getCount();
				break;
			case COUNT_ERROR:
				count = this.find("subject_id=" + subjectId + " and model_id=" + modelId + " and isAnswer=1 and right=0").getCount();
				break;
			case COUNT_NOANSWER:
				count = this.find("subject_id=" + subjectId + " and model_id=" + modelId + " and isAnswer=0").getCount();
				break;
			case COUNT_COLLECT:
				count = this.find("subject_id=" + subjectId + " and model_id=" + modelId + " and collect=1").getCount();
				break;
			default:
				break;
		}
		return count;
	}

	public String getCountExamIds(int modelId, int subjectId, int type){
		String ids = null;
		Cursor cursor = null;
		// Uses the same four filters as getCount. An unknown type leaves cursor null, and the
		// method then returns null.
		switch (type){
			case COUNT_RIGHT:
				cursor = this.find("subject_id=" + subjectId + " and model_id=" + modelId + " and isAnswer=1 and right=1");
				break;
			case COUNT_ERROR:
				cursor = this.find("subject_id=" + subjectId + " and model_id=" + modelId + " and isAnswer=1 and right=0");
				break;
			case COUNT_NOANSWER:
				cursor = this.find("subject_id=" + subjectId + " and model_id=" + modelId + " and isAnswer=0");
				break;
			case COUNT_COLLECT:
				cursor = this.find("subject_id=" + subjectId + " and model_id=" + modelId + " and collect=1");
				break;
			default:
				break;
		}

		if(cursor != null && cursor.moveToFirst()){
			do {
				// Builds the list with a trailing comma each time. For matches 101 and 102 this
				// gives "101,102,".
				ids = (ids == null ? "" : ids) + cursor.getString(cursor.getColumnIndex("exam_id")) + ",";
			} while (cursor.moveToNext());
		}
		if(cursor != null) cursor.close();
		if(ids!=null){
			// Cuts at the last comma, so "101,102," becomes "101,102". With no matches ids stays
			// null, so null is returned rather than an empty string.
			ids = ids.substring(0,ids.lastIndexOf(","));
		}
		return ids;
	}

	// 保存试题
	public void saveSubjectData(int modelId, int subjectId, List<ExamQuestionData.ResDataEntity> questionData){
		// Repeats the mapping of insert(ResDataEntity, int) for each element. model_id is written
		// as 1, and an empty list writes nothing.
		if(!questionData.isEmpty()){
			for (int i = 0; i < questionData.size(); i++) {
				ContentValues values = new ContentValues();
				int type = 0;
				if("判断".equals(questionData.get(i).getName())){
					type = 1;
				} else if("单选".equals(questionData.get(i).getName())){
					type = 2;
				} else if("多选".equals(questionData.get(i).getName())){
					type = 3;
				}
				values.put("Type", type);// 试题类型：1判断2单选题3多选题
				values.put("subject_id",subjectId);// 1 科目一 4 科目四
				values.put("model_id",1);
				values.put("exam_id",questionData.get(i).getExam_id());
				values.put("Question",questionData.get(i).getQuestion());
				values.put("An1",questionData.get(i).getA());
				values.put("An2",questionData.get(i).getB());
				values.put("An3",questionData.get(i).getC());
				values.put("An4",questionData.get(i).getD());
				values.put("AnswerTrue",questionData.get(i).getAnswer());
				values.put("explain",questionData.get(i).getExplain());
				values.put("sinaimg",questionData.get(i).getImg());
				this.insert(values);
			}
		}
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
