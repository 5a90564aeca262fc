/*
 * Wraps the details of one training place under resData. DataEntity keeps almost everything as
 * text. evaluation and question are nested JSON strings that need a second parse into
 * PlaceEvaluateEntity and QAEntity, while head_img is already a typed list. No value is checked or
 * converted here.
 */
package com.bridemex.daishuxueche.bean;

import java.util.List;

/**
 * The details of one training place.
 */
public class SchoolDetailData {
    private DataEntity resData;

    public DataEntity getResData() {
        return resData;
    }

    public void setResData(DataEntity resData) {
        this.resData = resData;
    }

    /**
     * number is the count of coaches and student_number of students, as text. evaluation and
     * question are the JSON text of one PlaceEvaluateEntity and one QAEntity. head_img lists the
     * pictures shown at the top.
     */
    public static class DataEntity {
        /**
         * number and student_number are counts held as text; compare them only after parsing,
         * since as strings "9" sorts after "10".
         */
        private String number;
        private String student_number;
        private String address;
        private String bus;
        private String hotline;
        private String content;
        /**
         * Reading the nested review takes two steps: parse the outer response, then parse this
         * string on its own. A null or empty value holds no review to parse.
         */
        private String evaluation;
        private String question;
        /**
         * lat and lng are strings, so any use as coordinates needs a numeric conversion first, and
         * Double.parseDouble throws NumberFormatException on empty text.
         */
        private String lat;
        private String lng;
        /**
         * Unlike evaluation and question, head_img arrives already parsed into HeaderImageEntity
         * items; it stays null when never set, so check it before iterating.
         */
        private List<HeaderImageEntity> head_img;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getStudent_number() {
            return student_number;
        }

        public void setStudent_number(String student_number) {
            this.student_number = student_number;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBus() {
            return bus;
        }

        public void setBus(String bus) {
            this.bus = bus;
        }

        public String getHotline() {
            return hotline;
        }

        public void setHotline(String hotline) {
            this.hotline = hotline;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getEvaluation() {
            return evaluation;
        }

        public void setEvaluation(String evaluation) {
            this.evaluation = evaluation;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public List<HeaderImageEntity> getHead_img() {
            return head_img;
        }

        public void setHead_img(List<HeaderImageEntity> head_img) {
            this.head_img = head_img;
        }
    }
}
