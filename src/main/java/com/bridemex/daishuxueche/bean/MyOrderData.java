/*
 * Wraps a list of order entries. Each names a coach and a place and holds the reservation id,
 * serial number and time, the coach id, a subject type, a ymd value, a creation time and an int
 * status. Dates and times are kept as text, so any ordering or arithmetic on them needs parsing
 * first.
 */
package com.bridemex.daishuxueche.bean;

import java.util.List;

public class MyOrderData {
    private List<DataEntity> resData;

    public List<DataEntity> getResData() {
        return resData;
    }

    public void setResData(List<DataEntity> resData) {
        this.resData = resData;
    }

    /**
     * Non-static inner class, so each entry is tied to an enclosing MyOrderData instance and must
     * be created through one, as in order.new DataEntity().
     */
    public class DataEntity {
        private String coach_name;
        private String place_title;
        private String reservation_id;
        /**
         * Same name and type as reservation_sn in EvaluateBean, so it can be passed to
         * setReservation_sn unchanged.
         */
        private String reservation_sn;
        private String reservation_time;

        private String coach_id;
        private String subject_type;
        private String ymd;

        private String create_time;

        /**
         * Primitive int, so an entry whose status was never set reads as 0 and cannot be told
         * apart from a real status of 0.
         */
        private int status;

        public String getCoach_id() {
            return coach_id;
        }

        public void setCoach_id(String coach_id) {
            this.coach_id = coach_id;
        }

        public String getSubject_type() {
            return subject_type;
        }

        public void setSubject_type(String subject_type) {
            this.subject_type = subject_type;
        }

        public String getYmd() {
            return ymd;
        }

        public void setYmd(String ymd) {
            this.ymd = ymd;
        }

        public String getReservation_id() {
            return reservation_id;
        }

        public void setReservation_id(String reservation_id) {
            this.reservation_id = reservation_id;
        }

        public String getReservation_sn() {
            return reservation_sn;
        }

        public void setReservation_sn(String reservation_sn) {
            this.reservation_sn = reservation_sn;
        }

        public String getReservation_time() {
            return reservation_time;
        }

        public void setReservation_time(String reservation_time) {
            this.reservation_time = reservation_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCoach_name() {
            return coach_name;
        }

        public void setCoach_name(String coach_name) {
            this.coach_name = coach_name;
        }

        public String getPlace_title() {
            return place_title;
        }

        public void setPlace_title(String place_title) {
            this.place_title = place_title;
        }
    }
}
