package com.bridemex.daishuxueche.bean;

/**
 * The newest version of the app.
 */
public class UpdataInfoData {
    private DataEntity resData;

    public DataEntity getResData() {
        return resData;
    }

    public void setResData(DataEntity resData) {
        this.resData = resData;
    }

    /**
     * version is dotted numbers such as "1.2.0", url the APK to download and description the text
     * shown before updating.
     */
    public static class DataEntity {
        private String url;
        private String version;
        private String description;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
