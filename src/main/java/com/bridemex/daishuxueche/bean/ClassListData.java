/*
 * Wraps a list of class offers, each with an id, price, promise text, image, model subtitle and an
 * integer upgrade type. The wrapper exposes the list unchanged through its getter and setter.
 */
package com.bridemex.daishuxueche.bean;

import java.util.List;

public class ClassListData {
    private List<ResDataEntity> resData;

    public List<ResDataEntity> getResData() {
        return resData;
    }

    public void setResData(List<ResDataEntity> resData) {
        this.resData = resData;
    }

    /**
     * Static nested, so entries can be created without an enclosing ClassListData instance.
     */
    public static class ResDataEntity {
        private String class_id;
        /**
         * Price is held as text, so it has to be parsed before any arithmetic.
         */
        private String price;
        private String promise;
        private String img;
        private String model_sub_title;
        /**
         * Primitive int, so an entry whose upgrade type is never set reads as 0 rather than null.
         */
        private int upgrade_type;

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPromise() {
            return promise;
        }

        public void setPromise(String promise) {
            this.promise = promise;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getModel_sub_title() {
            return model_sub_title;
        }

        public void setModel_sub_title(String model_sub_title) {
            this.model_sub_title = model_sub_title;
        }

        public int getUpgrade_type() {
            return upgrade_type;
        }

        public void setUpgrade_type(int upgrade_type) {
            this.upgrade_type = upgrade_type;
        }
    }
}
