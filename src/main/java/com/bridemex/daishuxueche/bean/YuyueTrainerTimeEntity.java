/*
 * Describes one date with two lists of time slots, am and pm. Each slot is a DataEntity holding a
 * reservation id, time, number and is_reservation text. Fields are public and also have getters
 * and setters, so a write through either route changes the same value.
 */
package com.bridemex.daishuxueche.bean;

import java.util.List;

public class YuyueTrainerTimeEntity {
    /**
     * Because these fields are public, any code can assign them directly without going through the
     * setters.
     */
    public String date;
    public List<DataEntity> am;
    public List<DataEntity> pm;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<DataEntity> getAm() {
        return am;
    }

    public void setAm(List<DataEntity> am) {
        this.am = am;
    }

    public List<DataEntity> getPm() {
        return pm;
    }

    public void setPm(List<DataEntity> pm) {
        this.pm = pm;
    }

    /**
     * This is a non-static inner class, so each slot is tied to an enclosing
     * YuyueTrainerTimeEntity. Code outside the class builds one as entity.new DataEntity().
     */
    public class DataEntity {
        public String reservation_id;
        public String reservation_time;
        public String reservation_number;
        /**
         * is_reservation is stored as text, so any check must compare strings rather than
         * booleans.
         */
        public String is_reservation;

        public String getReservation_id() {
            return reservation_id;
        }

        public void setReservation_id(String reservation_id) {
            this.reservation_id = reservation_id;
        }

        public String getReservation_time() {
            return reservation_time;
        }

        public void setReservation_time(String reservation_time) {
            this.reservation_time = reservation_time;
        }

        public String getReservation_number() {
            return reservation_number;
        }

        public void setReservation_number(String reservation_number) {
            this.reservation_number = reservation_number;
        }

        public String getIs_reservation() {
            return is_reservation;
        }

        public void setIs_reservation(String is_reservation) {
            this.is_reservation = is_reservation;
        }
    }
}
