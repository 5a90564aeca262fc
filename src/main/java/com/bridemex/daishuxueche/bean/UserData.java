/*
 * Wraps the signed-in user's profile under resData. Identity fields are strings, while the status
 * values are ints that read 0 when never set, so an unset is_vip cannot be told apart from a 0
 * that was sent.
 */
package com.bridemex.daishuxueche.bean;

/**
 * The signed-in user's profile and study state.
 */
public class UserData {
    private DataEntity resData;

    public DataEntity getResData() {
        return resData;
    }

    public void setResData(DataEntity resData) {
        this.resData = resData;
    }

    /**
     * sex is "1" male, "2" female or "3" undisclosed. progress is the learning stage, is_end the
     * fee stage paid up to (0 to 3), is_vip 1 for a VIP, is_reservation whether practice may be
     * reserved and no_pass_num the count of failed exams.
     */
    public static class DataEntity {
        /**
         * user_id and mobile match the fields that UserBean requests carry.
         */
        private String user_id;
        private String mobile;
        private String nickname;
        /**
         * sex is a string code, so compare it with "1".equals(sex); the int fields below are
         * compared with ==.
         */
        private String sex;
        private String head_img;
        /**
         * is_reservation and is_vip are ints rather than booleans, so test them against a number,
         * e.g. is_vip == 1.
         */
        private int is_reservation;
        private int progress;
        /**
         * Because is_end runs from 0 to 3 by fee stage, a check such as is_end >= 2 covers each
         * user who has paid at least the second stage.
         */
        private int is_end;
        private int is_vip;
        /**
         * no_pass_num is 0 both when no exam failed and when the value was never set.
         */
        private int no_pass_num;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public int getIs_reservation() {
            return is_reservation;
        }

        public void setIs_reservation(int is_reservation) {
            this.is_reservation = is_reservation;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public int getIs_end() {
            return is_end;
        }

        public void setIs_end(int is_end) {
            this.is_end = is_end;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public int getNo_pass_num() {
            return no_pass_num;
        }

        public void setNo_pass_num(int no_pass_num) {
            this.no_pass_num = no_pass_num;
        }
    }
}
