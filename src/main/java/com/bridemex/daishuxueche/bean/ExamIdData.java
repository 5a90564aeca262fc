/*
 * Wraps a list of entries that each hold a single exam id string.
 */
package com.bridemex.daishuxueche.bean;

import java.util.List;

public class ExamIdData {
    private List<ExamIdEntity> list;

    public List<ExamIdEntity> getList() {
        return list;
    }

    public void setList(List<ExamIdEntity> list) {
        this.list = list;
    }

    /**
     * Static nested, so entries need no enclosing ExamIdData instance.
     */
    public static class ExamIdEntity {
        private String exam_id;

        public String getExam_id() {
            return exam_id;
        }

        public void setExam_id(String exam_id) {
            this.exam_id = exam_id;
        }
    }
}
