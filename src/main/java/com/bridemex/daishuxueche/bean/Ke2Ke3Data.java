/*
 * Wraps a list of exam place entries, each with an image, title, float star rating, feature text,
 * exam place id, an is_true value and a distance as text.
 */
package com.bridemex.daishuxueche.bean;

import java.util.List;

public class Ke2Ke3Data {

    private List<DataEntity> resData;

    public List<DataEntity> getResData() {
        return resData;
    }

    public void setResData(List<DataEntity> resData) {
        this.resData = resData;
    }

    /**
     * Static nested, so entries need no enclosing Ke2Ke3Data instance.
     */
    public static class DataEntity {
        private String place_img;
        private String place_title;
        /**
         * Primitive float, so an unset rating reads as 0.0.
         */
        private float star;
        private String place_feature;

        /**
         * Same name and String type as exam_place_id in ExamRoomDetailBean, so it can be handed to
         * that class's two-argument constructor.
         */
        private String exam_place_id;
        private String is_true;
        /**
         * Held as text, so sorting by distance needs parsing first; comparing the Strings puts
         * "10" before "9".
         */
        private String distance;

        public String getPlace_feature() {
            return place_feature;
        }

        public void setPlace_feature(String place_feature) {
            this.place_feature = place_feature;
        }

        public float getStar() {
            return star;
        }

        public void setStar(float star) {
            this.star = star;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getExam_place_id() {
            return exam_place_id;
        }

        public void setExam_place_id(String exam_place_id) {
            this.exam_place_id = exam_place_id;
        }

        public String getPlace_title() {
            return place_title;
        }

        public void setPlace_title(String place_title) {
            this.place_title = place_title;
        }

        public String getIs_true() {
            return is_true;
        }

        public void setIs_true(String is_true) {
            this.is_true = is_true;
        }

        public String getPlace_img() {
            return place_img;
        }

        public void setPlace_img(String place_img) {
            this.place_img = place_img;
        }
    }
}
