/*
 * Holds one order-detail payload. The outer class keeps a single resData reference to a nested
 * DataEntity, which carries a title, a subtitle, a price, a fee breakdown, three stage fee/title
 * pairs and an is_stage value. Values are stored and returned as given, with no checks or
 * conversion.
 */
package com.bridemex.daishuxueche.bean;

public class OrderData {
    /**
     * This reference is null until setResData runs, so callers must check it before reading any
     * DataEntity field.
     */
    private DataEntity resData;

    public DataEntity getResData() {
        return resData;
    }

    public void setResData(DataEntity resData) {
        this.resData = resData;
    }
    /**
     * It is static nested, so it can be created without an OrderData instance, as new
     * OrderData.DataEntity().
     */
    public static class DataEntity{
        private String  id;
        private String title;
        private String sub_title;
        /**
         * Money values here and in the stage fee fields are strings, and nothing in this class
         * parses them. Any sum or comparison must convert them first and handle a null or
         * non-numeric value.
         */
        private String price;
        private String fee_detail;
        /**
         * Stage fees pair with the stage title fields by their ordinal names. Each is a separate
         * field, so one may be null while another is set.
         */
        private String stage_one_fee;
        private String stage_two_fee;
        private String stage_three_fee;
        private String stage_one_title;
        private String stage_two_title;
        private String stage_three_title;
        /**
         * This primitive int reads 0 when never set, so an unset value cannot be told apart from
         * an explicit 0.
         */
        private int is_stage;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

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

        public String getFee_detail() {
            return fee_detail;
        }

        public void setFee_detail(String fee_detail) {
            this.fee_detail = fee_detail;
        }

        public String getStage_one_fee() {
            return stage_one_fee;
        }

        public void setStage_one_fee(String stage_one_fee) {
            this.stage_one_fee = stage_one_fee;
        }

        public String getStage_two_fee() {
            return stage_two_fee;
        }

        public void setStage_two_fee(String stage_two_fee) {
            this.stage_two_fee = stage_two_fee;
        }

        public String getStage_three_fee() {
            return stage_three_fee;
        }

        public void setStage_three_fee(String stage_three_fee) {
            this.stage_three_fee = stage_three_fee;
        }

        public String getStage_one_title() {
            return stage_one_title;
        }

        public void setStage_one_title(String stage_one_title) {
            this.stage_one_title = stage_one_title;
        }

        public String getStage_two_title() {
            return stage_two_title;
        }

        public void setStage_two_title(String stage_two_title) {
            this.stage_two_title = stage_two_title;
        }

        public String getStage_three_title() {
            return stage_three_title;
        }

        public void setStage_three_title(String stage_three_title) {
            this.stage_three_title = stage_three_title;
        }

        public int getIs_stage() {
            return is_stage;
        }

        public void setIs_stage(int is_stage) {
            this.is_stage = is_stage;
        }
    }
}
