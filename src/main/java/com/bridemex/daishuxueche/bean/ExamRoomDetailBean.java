/*
 * Carries a code and an exam place id, set through one of three constructors or through the
 * setters.
 */
package com.bridemex.daishuxueche.bean;

public class ExamRoomDetailBean {
    private String code;
    private String exam_place_id;

    public ExamRoomDetailBean() {
    }

    public ExamRoomDetailBean(String code) {
        this.code = code;
    }

    /**
     * exam_place_id has the same name and type as the one in Ke2Ke3Data.DataEntity, so a listed
     * place's id fits here directly.
     */
    public ExamRoomDetailBean(String code, String exam_place_id) {
        this.code = code;
        this.exam_place_id = exam_place_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getExam_place_id() {
        return exam_place_id;
    }

    public void setExam_place_id(String exam_place_id) {
        this.exam_place_id = exam_place_id;
    }
}
