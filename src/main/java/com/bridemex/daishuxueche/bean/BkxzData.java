package com.bridemex.daishuxueche.bean;

import java.util.List;

/**
 * Items of the sign-up notes, shown in list order.
 */
public class BkxzData {
    private List<DataEntity> resData;

    public List<DataEntity> getResData() {
        return resData;
    }

    public void setResData(List<DataEntity> resData) {
        this.resData = resData;
    }

    /**
     * One item: a title and its text.
     */
    public static class DataEntity {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
