package com.bridemex.daishuxueche.bean;

import java.util.List;

/**
 * A list of questions. It is also cached as JSON text, so every field has a getter and a setter.
 */
public class ExamQuestionData {
    private List<ResDataEntity> resData;

    public List<ResDataEntity> getResData() {
        return resData;
    }

    public void setResData(List<ResDataEntity> resData) {
        this.resData = resData;
    }

    /**
     * One question. name is its type, "判断", "单选" or "多选"; a to d are the options (a true/false
     * question has only a and b); answer holds the right option numbers 1 to 4, joined with commas
     * when there are several; img is the URL of its picture, if any.
     */
    public static class ResDataEntity {
        private String exam_id;
        private String name;
        private String question;
        private String a;
        private String b;
        private String c;
        private String d;
        private String answer;
        private String explain;
        private String img;

        public String getExam_id() {
            return exam_id;
        }

        public void setExam_id(String exam_id) {
            this.exam_id = exam_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getA() {
            return a;
        }

        public void setA(String a) {
            this.a = a;
        }

        public String getB() {
            return b;
        }

        public void setB(String b) {
            this.b = b;
        }

        public String getC() {
            return c;
        }

        public void setC(String c) {
            this.c = c;
        }

        public String getD() {
            return d;
        }

        public void setD(String d) {
            this.d = d;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getExplain() {
            return explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
