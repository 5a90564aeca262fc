package com.bridemex.daishuxueche.bean;

/**
 * Mock exam rankings.
 */
public class RankExamScoreData {
    private DataEntity resData;

    public DataEntity getResData() {
        return resData;
    }

    public void setResData(DataEntity resData) {
        this.resData = resData;
    }

    /**
     * Each value is the JSON text of an array of RankScoreEntity, for the day, the week, the month
     * and all time.
     */
    public static class DataEntity {
        private String day;
        private String week;
        private String month;
        private String all;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getAll() {
            return all;
        }

        public void setAll(String all) {
            this.all = all;
        }
    }
}
