/*
 * Groups three lists under resData: header images as HeaderImageEntity, coaches as
 * TrmainerListEntity and places as SchoolListEntity. Each list is null until its setter runs, so
 * an absent list must be handled apart from an empty one.
 */
package com.bridemex.daishuxueche.bean;

import java.util.List;

public class YuyueData {
    private DataEntity resData;

    public DataEntity getResData() {
        return resData;
    }

    public void setResData(DataEntity resData) {
        this.resData = resData;
    }

    public static class DataEntity {
        private List<HeaderImageEntity> header_img;
        /**
         * The coach list reuses the standalone TrmainerListEntity, not the nested
         * RecommendTrmainer type, so the two kinds of entries are not interchangeable.
         */
        private List<TrmainerListEntity> coach;
        private List<SchoolListEntity> place;

        public List<HeaderImageEntity> getHeader_img() {
            return header_img;
        }

        public void setHeader_img(List<HeaderImageEntity> header_img) {
            this.header_img = header_img;
        }

        public List<SchoolListEntity> getPlace() {
            return place;
        }

        public void setPlace(List<SchoolListEntity> place) {
            this.place = place;
        }

        public List<TrmainerListEntity> getCoach() {
            return coach;
        }

        public void setCoach(List<TrmainerListEntity> coach) {
            this.coach = coach;
        }
    }

}
