package com.bridemex.daishuxueche.bean;

import java.util.List;

/**
 * Items of the service guarantees, shown in the same kind of list as the sign-up notes.
 */
public class FwbzData {
    private List<DataEntity> resData;

    public List<DataEntity> getResData() {
        return resData;
    }

    public void setResData(List<DataEntity> resData) {
        this.resData = resData;
    }

    /**
     * One item, with the same title and content as a sign-up note item.
     */
    public static class DataEntity extends BkxzData.DataEntity {
    }
}
