package com.bridemex.daishuxueche.bean;

import java.util.List;

/**
 * One page of training places.
 */
public class SchoolListData {
    private ResDataEntity resData;

    public ResDataEntity getResData() {
        return resData;
    }

    public void setResData(ResDataEntity resData) {
        this.resData = resData;
    }

    /**
     * count is the number of pages, as text.
     */
    public static class ResDataEntity {
        private String count;
        private List<DataEntity> data;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<DataEntity> getData() {
            return data;
        }

        public void setData(List<DataEntity> data) {
            this.data = data;
        }

        /**
         * A training place, as SchoolListEntity describes it.
         */
        public static class DataEntity extends SchoolListEntity {
        }
    }
}
