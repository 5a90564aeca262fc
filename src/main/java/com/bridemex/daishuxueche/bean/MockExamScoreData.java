/*
 * Holds the score of one mock exam, keyed by its mock exam, subject and model ids, with the time
 * used and the submit time stored as longs.
 */
package com.bridemex.daishuxueche.bean;

public class MockExamScoreData {
    private int mk_id;

    private int subjectId;
    private int modelId;

    private int score;
    /**
     * Named use_time, not used_time as in MockExamCountEntity. Like submit_time it is a primitive
     * long, so it reads 0 when never set.
     */
    private long use_time;
    private long submit_time;

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public int getMk_id() {
        return mk_id;
    }

    public void setMk_id(int mk_id) {
        this.mk_id = mk_id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getUse_time() {
        return use_time;
    }

    public void setUse_time(long use_time) {
        this.use_time = use_time;
    }

    public long getSubmit_time() {
        return submit_time;
    }

    public void setSubmit_time(long submit_time) {
        this.submit_time = submit_time;
    }
}
