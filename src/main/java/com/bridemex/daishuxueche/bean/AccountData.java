/*
 * Holds a list of account entries, each with a title, a payment amount and a creation time, all
 * kept as text. The outer object only wraps that list.
 */
package com.bridemex.daishuxueche.bean;

import java.util.List;

public class AccountData {
    private List<ResDataEntity> resData;

    public List<ResDataEntity> getResData() {
        return resData;
    }

    public void setResData(List<ResDataEntity> resData) {
        this.resData = resData;
    }

    /**
     * Non-static inner class, so each entry is tied to an enclosing AccountData instance and must
     * be created through one.
     */
    public class ResDataEntity {
        private String title;
        private String payment_amount;
        private String create_time;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPayment_amount() {
            return payment_amount;
        }

        public void setPayment_amount(String payment_amount) {
            this.payment_amount = payment_amount;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
