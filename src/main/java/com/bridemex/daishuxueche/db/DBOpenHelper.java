/*
 * Creates the SQLite schema that the service classes share: four tables in one database file at
 * version 1. onCreate runs the four create methods in order. Each statement uses "if not exists",
 * and the methods are public. This lets the services' truncate methods drop a table and rebuild it
 * through the same helper. onUpgrade does nothing, so a higher version number would leave existing
 * tables as they are.
 */
package com.bridemex.daishuxueche.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {

	/**
	 * Every service builds its own helper with this name, so all of them open the same database
	 * file.
	 */
	private final static String DATABASENAME = "dsxc.db";
	private final static int DATABASEVERSION = 1;

	private final String TABLE_QUESTION_BANK_NAME = "question_bank";
	private final String TABLE_MOCK_EXAMS_NAME = "mock_exams";
	private final String TABLE_MOCK_SCORES_NAME = "mock_scores";
	private final String TABLE_RECORD_NAME = "record";

	public DBOpenHelper(Context context) {
		super(context, DATABASENAME, null, DATABASEVERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createQuestionBank(db);
		createMockExam(db);
		createMockScore(db);
		createRecod(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	// 试题库
	public void createQuestionBank(SQLiteDatabase db){
		// isAnswer, right and collect default to 0, and QuestionBankService's counts filter on
		// them. explain and right are quoted because both are SQL keywords.
		String sql = "CREATE TABLE if not exists " + TABLE_QUESTION_BANK_NAME + " (\n" +
				"  ID integer " +
				"PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT(1),\n" +
				"  Type int,\n" +
				"  subject_id int,\n" +// 1科目一 4科目四
				"  model_id int,\n" +
				"  exam_id char(255),\n" +
				"  Question char(255),\n" +
				"  An1 char(255),\n" +
				"  An2 char(255),\n" +
				"  An3 char(255),\n" +
				"  An4 char(255),\n" +
				"  AnswerTrue char(50),\n" +
				"  \"explain\" char,\n" +
				"  chapterid int,\n" +
				"  specialid int,\n" +
				"  sinaimg char(100),\n" +
				"  isAnswer integer(1) " + "NOT NULL DEFAULT(0),\n" +
				"  choiceAnswer char(20),\n" +
				"  \"right\" int(1) NOT NULL DEFAULT(0),\n" +
				"  collect int(1) NOT NULL DEFAULT(0)\n" +
				");";
		db.execSQL(sql);
	}

	// 模拟考试题
	public void createMockExam(SQLiteDatabase db){
		// Holds one row per question of a mock exam. mk_id groups the rows and is not unique, so
		// many rows share one mk_id.
		String sql = "CREATE TABLE if not exists " + TABLE_MOCK_EXAMS_NAME + " (\n" +
				"  ID integer " +
				"PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT(1),\n" +
				"  subject_id int,\n" + // 1 科目一 4 科目四
				"  model_id int,\n" +
				"  exam_id text,\n" +
				"  mk_id integer(200)" + " NOT NULL DEFAULT('1'),\n" +
				"  choose text\n" +
				");";
		db.execSQL(sql);
	}

	// 模拟考试成绩
	public void createMockScore(SQLiteDatabase db){
		// mk_id is UNIQUE here, so a second insert with the same mk_id is rejected and
		// SQLiteDatabase.insert returns -1.
		String sql = "CREATE TABLE if not exists " + TABLE_MOCK_SCORES_NAME + " (\n" +
				"  ID integer " +
				"PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT(1),\n" +
				"  subject_id int,\n" +
				"  model_id int,\n" +
				"  score int" + " NOT NULL DEFAULT(0),\n" +
				"  use_time integer(100)" + " NOT NULL DEFAULT(0),\n" +
				"  submit_time integer(100)" + " NOT NULL DEFAULT(0),\n" +
				"  mk_id integer(200)" + " UNIQUE NOT NULL DEFAULT('1')\n" +
				");";
		db.execSQL(sql);
	}

	// 我的记录id
	public void createRecod(SQLiteDatabase db){
		// last_mkid and highest_score_mkid are each UNIQUE across the table. RecordService updates
		// rows by subject_id.
		String sql = "CREATE TABLE if not exists " + TABLE_RECORD_NAME + " (\n" +
				"  ID integer " +
				"PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT(1),\n" +
				"  subject_id int,\n" +
				"  model_id int,\n" +
				"  last_mkid integer(200)" + " UNIQUE NOT NULL DEFAULT('1'),\n" +
				"  highest_score_mkid integer(200)" + " UNIQUE NOT NULL DEFAULT('1')\n" +
				");";
		db.execSQL(sql);
	}
}
