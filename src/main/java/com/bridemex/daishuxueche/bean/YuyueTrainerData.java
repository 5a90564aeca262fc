/*
 * Holds one coach's reservation data. resData points to a DataEntity with the coach's image, name,
 * driving age, is_true text, service count and a float star. It also holds two lists of
 * YuyueTrainerTimeEntity, reservation_two and reservation_three. Each value is stored as given,
 * with nothing derived.
 */
package com.bridemex.daishuxueche.bean;

import java.util.List;

public class YuyueTrainerData {
    private DataEntity resData;

    public DataEntity getResData() {
        return resData;
    }

    public void setResData(DataEntity resData) {
        this.resData = resData;
    }

    /**
     * This is a non-static inner class, so an instance needs an enclosing YuyueTrainerData. Code
     * outside the class creates one as data.new DataEntity().
     */
    public class DataEntity {
        private String coach_img;
        private String coach_name;
        private String driving_age;
        private String is_true;
        /**
         * Unlike star, the service count is a string, so parse it before any arithmetic.
         */
        private String service_count;
        /**
         * This primitive float is 0.0f when never set and cannot be null, unlike the string star
         * in TrmainerListEntity.
         */
        private float star;
        /**
         * Each list entry is one date with its morning and afternoon slots. Both lists stay null
         * until set.
         */
        private List<YuyueTrainerTimeEntity> reservation_two;
        private List<YuyueTrainerTimeEntity> reservation_three;

        public String getCoach_img() {
            return coach_img;
        }

        public void setCoach_img(String coach_img) {
            this.coach_img = coach_img;
        }

        public String getCoach_name() {
            return coach_name;
        }

        public void setCoach_name(String coach_name) {
            this.coach_name = coach_name;
        }

        public String getDriving_age() {
            return driving_age;
        }

        public void setDriving_age(String driving_age) {
            this.driving_age = driving_age;
        }

        public String getIs_true() {
            return is_true;
        }

        public void setIs_true(String is_true) {
            this.is_true = is_true;
        }

        public String getService_count() {
            return service_count;
        }

        public void setService_count(String service_count) {
            this.service_count = service_count;
        }

        public float getStar() {
            return star;
        }

        public void setStar(float star) {
            this.star = star;
        }

        public List<YuyueTrainerTimeEntity> getReservation_two() {
            return reservation_two;
        }

        public void setReservation_two(List<YuyueTrainerTimeEntity> reservation_two) {
            this.reservation_two = reservation_two;
        }

        public List<YuyueTrainerTimeEntity> getReservation_three() {
            return reservation_three;
        }

        public void setReservation_three(List<YuyueTrainerTimeEntity> reservation_three) {
            this.reservation_three = reservation_three;
        }
    }
}
