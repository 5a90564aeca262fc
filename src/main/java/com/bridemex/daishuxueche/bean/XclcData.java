/*
 * Holds the learning steps as a two-level list: resData lists parts, and each part lists its
 * steps, both in the order given. Unlike most responses here, resData is a JSON array rather than
 * an object.
 */
package com.bridemex.daishuxueche.bean;

import java.util.List;

/**
 * The steps of learning to drive, grouped in parts.
 */
public class XclcData {
    /**
     * An empty list means there are no parts; null means resData was never set.
     */
    private List<PartDataEntity> resData;

    public List<PartDataEntity> getResData() {
        return resData;
    }

    public void setResData(List<PartDataEntity> resData) {
        this.resData = resData;
    }

    /**
     * One part: its title and its steps in order.
     */
    public static class PartDataEntity {
        private String part_title;
        /**
         * data stays null when a part was never given steps, so check it before iterating.
         */
        private List<DataEntity> data;

        public String getPart_title() {
            return part_title;
        }

        public void setPart_title(String part_title) {
            this.part_title = part_title;
        }

        public List<DataEntity> getData() {
            return data;
        }

        public void setData(List<DataEntity> data) {
            this.data = data;
        }

        /**
         * One step: a title and its text.
         */
        public static class DataEntity {
            /**
             * title and content are plain strings shown as received.
             */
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
}
