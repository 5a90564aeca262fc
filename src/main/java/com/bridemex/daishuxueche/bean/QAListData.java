/*
 * Holds a list of QAEntity items plus a count string under a resData wrapper. Both start null
 * until set.
 */
package com.bridemex.daishuxueche.bean;

import java.util.List;

public class QAListData {
    private ResDataEntity resData;

    public ResDataEntity getResData() {
        return resData;
    }

    public void setResData(ResDataEntity resData) {
        this.resData = resData;
    }

    public static class ResDataEntity {
        private List<QAEntity> data;
        /**
         * The count is kept as a string and set separately from data, so nothing here makes it
         * match data.size().
         */
        private String count;

        public List<QAEntity> getData() {
            return data;
        }

        public void setData(List<QAEntity> data) {
            this.data = data;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
