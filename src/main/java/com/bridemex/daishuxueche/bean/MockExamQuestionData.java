/*
 * Records one question of a mock exam: its exam id, the chosen answer text and the int ids of the
 * mock exam, subject and model.
 */
package com.bridemex.daishuxueche.bean;

public class MockExamQuestionData {
    private String exam_id;
    private String choose;
    /**
     * mk_id, subjectId and modelId match the fields of MockExamScoreData in name and type, so a
     * score and its questions can be matched on these three values.
     */
    private int mk_id;

    private int subjectId;
    private int modelId;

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

    public String getExam_id() {
        return exam_id;
    }

    public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }

    public String getChoose() {
        return choose;
    }

    public void setChoose(String choose) {
        this.choose = choose;
    }
}
