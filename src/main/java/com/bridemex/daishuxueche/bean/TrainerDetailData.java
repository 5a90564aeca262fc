/*
 * Wraps one coach's details under resData. DataEntity is a bean of nineteen fields, eighteen
 * strings and one list, with getters and setters and no logic. Every number and flag is text, so
 * any arithmetic or comparison needs a conversion first. evaluation needs a second parse into
 * TrainerEvaluateEntity, while coach_img is already a typed list.
 */
package com.bridemex.daishuxueche.bean;

import java.util.List;

/**
 * The details of one coach.
 */
public class TrainerDetailData {
    private DataEntity resData;

    public DataEntity getResData() {
        return resData;
    }

    public void setResData(DataEntity resData) {
        this.resData = resData;
    }

    /**
     * All values are text: star is a rating, sex "1" male or "2" female, is_true "1" for a verified
     * coach, min_time a count of hours and driving_age and car_age counts of years. evaluation is
     * the JSON text of one TrainerEvaluateEntity. coach_img lists the coach's pictures.
     */
    public static class DataEntity {
        /**
         * star is numeric text; parse it before comparing, e.g. Float.parseFloat("4.5") gives 4.5.
         */
        private String star;
        /**
         * driving_age and car_age are year counts as text; nothing here checks that they hold
         * digits.
         */
        private String driving_age;
        /**
         * student_num, teaching_hour and service_count are counts kept as strings, so "9" sorts
         * after "10" unless they are parsed.
         */
        private String student_num;
        private String graduation_day;
        private String teaching_hour;
        private String pass_rate;
        private String service_count;
        /**
         * sex and is_true are codes, so test them with "1".equals(...) rather than ==; any other
         * value, including null, matches none of the listed codes.
         */
        private String sex;
        private String is_true;
        private String birthday;
        private String city;
        /**
         * min_time is hours as text, so converting to minutes means parsing first: "2" gives 2 ×
         * 60 = 120.
         */
        private String min_time;
        private String car_brand;
        private String car_age;
        private String address;
        /**
         * One review arrives encoded as a JSON string, so reading it means parsing this value
         * after the outer response; a null or empty string yields no review.
         */
        private String evaluation;
        /**
         * lat and lng are strings; using them as coordinates needs a numeric parse, which throws
         * on empty text.
         */
        private String lat;
        private String lng;
        /**
         * coach_img arrives already parsed into HeaderImageEntity items and stays null when never
         * set, so check it before iterating.
         */
        private List<HeaderImageEntity> coach_img;

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getDriving_age() {
            return driving_age;
        }

        public void setDriving_age(String driving_age) {
            this.driving_age = driving_age;
        }

        public String getStudent_num() {
            return student_num;
        }

        public void setStudent_num(String student_num) {
            this.student_num = student_num;
        }

        public String getGraduation_day() {
            return graduation_day;
        }

        public void setGraduation_day(String graduation_day) {
            this.graduation_day = graduation_day;
        }

        public String getTeaching_hour() {
            return teaching_hour;
        }

        public void setTeaching_hour(String teaching_hour) {
            this.teaching_hour = teaching_hour;
        }

        public String getPass_rate() {
            return pass_rate;
        }

        public void setPass_rate(String pass_rate) {
            this.pass_rate = pass_rate;
        }

        public String getService_count() {
            return service_count;
        }

        public void setService_count(String service_count) {
            this.service_count = service_count;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getIs_true() {
            return is_true;
        }

        public void setIs_true(String is_true) {
            this.is_true = is_true;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getMin_time() {
            return min_time;
        }

        public void setMin_time(String min_time) {
            this.min_time = min_time;
        }

        public String getCar_brand() {
            return car_brand;
        }

        public void setCar_brand(String car_brand) {
            this.car_brand = car_brand;
        }

        public String getCar_age() {
            return car_age;
        }

        public void setCar_age(String car_age) {
            this.car_age = car_age;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getEvaluation() {
            return evaluation;
        }

        public void setEvaluation(String evaluation) {
            this.evaluation = evaluation;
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

        public List<HeaderImageEntity> getCoach_img() {
            return coach_img;
        }

        public void setCoach_img(List<HeaderImageEntity> coach_img) {
            this.coach_img = coach_img;
        }
    }
}
