/*
 * Bundles, under one DataEntity, a read flag, a list of header images, a single focus image, local
 * and nonlocal package types, nearby schools and coaches. Both image fields use the ImageEntity
 * type, which holds an image string and an image URL string. The outer class only holds and
 * returns the DataEntity.
 */
package com.bridemex.daishuxueche.bean;

import java.util.List;

public class HomeData {
    private DataEntity resData;

    public DataEntity getResData() {
        return resData;
    }

    public void setResData(DataEntity resData) {
        this.resData = resData;
    }

    /**
     * Static nested, so it can be created without an enclosing HomeData instance.
     */
    public static class DataEntity {

        /**
         * Primitive int, so an unset flag reads as 0.
         */
        private int is_read;
        private List<ImageEntity> header_img;
        /**
         * A single ImageEntity, while header_img above holds a list of the same type.
         */
        private ImageEntity focus_img;
        private PackageTypeEntity local_school;
        private PackageTypeEntity nonlocal_school;
        /**
         * Null until set, as are the other list fields.
         */
        private List<SchoolListEntity> nearby_school;
        private List<TrmainerListEntity> coach;

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public List<ImageEntity> getHeader_img() {
            return header_img;
        }

        public void setHeader_img(List<ImageEntity> header_img) {
            this.header_img = header_img;
        }

        public ImageEntity getFocus_img() {
            return focus_img;
        }

        public void setFocus_img(ImageEntity focus_img) {
            this.focus_img = focus_img;
        }

        public PackageTypeEntity getLocal_school() {
            return local_school;
        }

        public void setLocal_school(PackageTypeEntity local_school) {
            this.local_school = local_school;
        }

        public PackageTypeEntity getNonlocal_school() {
            return nonlocal_school;
        }

        public void setNonlocal_school(PackageTypeEntity nonlocal_school) {
            this.nonlocal_school = nonlocal_school;
        }

        public List<SchoolListEntity> getNearby_school() {
            return nearby_school;
        }

        public void setNearby_school(List<SchoolListEntity> nearby_school) {
            this.nearby_school = nearby_school;
        }

        public List<TrmainerListEntity> getCoach() {
            return coach;
        }

        public void setCoach(List<TrmainerListEntity> coach) {
            this.coach = coach;
        }

        /**
         * Static nested inside DataEntity, so the same type serves both the header_img entries and
         * focus_img without needing an enclosing object.
         */
        public static class ImageEntity {
            private String img;
            private String img_url;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }
        }


    }
}
