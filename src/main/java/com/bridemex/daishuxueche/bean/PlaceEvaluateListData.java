/*
 * Holds a page of place evaluations. resData wraps a count kept as a string and a list of
 * PlaceEvaluateEntity items, and both stay null until set.
 */
package com.bridemex.daishuxueche.bean;

import java.util.List;

public class PlaceEvaluateListData {
    private ResDataEntity resData;

    public ResDataEntity getResData() {
        return resData;
    }

    public void setResData(ResDataEntity resData) {
        this.resData = resData;
    }

    public static class ResDataEntity {
        /**
         * The count is text, so it must be parsed before numeric use, and it is set separately
         * from data's size.
         */
        private String count;
        private List<PlaceEvaluateEntity> data;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<PlaceEvaluateEntity> getData() {
            return data;
        }

        public void setData(List<PlaceEvaluateEntity> data) {
            this.data = data;
        }
    }
}
