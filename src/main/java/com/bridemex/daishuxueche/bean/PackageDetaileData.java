/*
 * Reply bean for one class's details; resData holds a single DataEntity whose fields are all text
 * with setters, filled from the server's reply.
 */
package com.bridemex.daishuxueche.bean;

/**
 * The details of one class.
 */
public class PackageDetaileData {
    private DataEntity resData;

    public DataEntity getResData() {
        return resData;
    }

    public void setResData(DataEntity resData) {
        this.resData = resData;
    }

    /**
     * promise, fee_title and feature_service each hold several entries separated by ";".
     */
    public static class DataEntity {
        private String sub_title;
        /**
         * Text, so a caller parses it before any arithmetic.
         */
        private String price;
        /**
         * Several entries in one string, so splitting on ";" gives them: "a;b;c" yields three.
         * Java's split(";") drops trailing empty pieces, so a final ";" adds an empty entry only
         * with split(";", -1).
         */
        private String promise;
        private String fee_title;
        private String feature_service;
        /**
         * A single free text, not split like the three fields above.
         */
        private String remark;

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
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

        public String getFee_title() {
            return fee_title;
        }

        public void setFee_title(String fee_title) {
            this.fee_title = fee_title;
        }

        public String getFeature_service() {
            return feature_service;
        }

        public void setFeature_service(String feature_service) {
            this.feature_service = feature_service;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
