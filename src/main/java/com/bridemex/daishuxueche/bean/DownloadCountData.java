package com.bridemex.daishuxueche.bean;

/**
 * The answer record kept by the server for one question bank.
 */
public class DownloadCountData {
    private DataEntity resData;

    public DataEntity getResData() {
        return resData;
    }

    public void setResData(DataEntity resData) {
        this.resData = resData;
    }

    /**
     * Each value is JSON text: right, error and collection hold {"list":[{"exam_id":...}]} and mk a
     * JSON array of MockExamCountEntity.
     */
    public static class DataEntity {
        private String right;
        private String error;
        private String collection;
        private String mk;

        public String getRight() {
            return right;
        }

        public void setRight(String right) {
            this.right = right;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public String getCollection() {
            return collection;
        }

        public void setCollection(String collection) {
            this.collection = collection;
        }

        public String getMk() {
            return mk;
        }

        public void setMk(String mk) {
            this.mk = mk;
        }
    }
}
