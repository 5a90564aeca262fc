/*
 * Wraps a single discount_amount string under resData, which stays null until set.
 */
package com.bridemex.daishuxueche.bean;

public class YhjData {
    private DataEntity resData;

    public DataEntity getResData() {
        return resData;
    }

    public void setResData(DataEntity resData) {
        this.resData = resData;
    }

    public static class DataEntity {
        /**
         * The amount is a string, so it must be parsed before it is subtracted from any price.
         */
        private String discount_amount;

        public String getDiscount_amount() {
            return discount_amount;
        }

        public void setDiscount_amount(String discount_amount) {
            this.discount_amount = discount_amount;
        }
    }
}
