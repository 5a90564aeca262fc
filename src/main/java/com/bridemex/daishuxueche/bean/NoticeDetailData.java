/*
 * Reply bean holding one message in resData, with its title, creation time and body each kept as
 * text with a getter and setter.
 */
package com.bridemex.daishuxueche.bean;

/**
 * One message in full.
 */
public class NoticeDetailData {
    private DataEntity resData;

    public DataEntity getResData() {
        return resData;
    }

    public void setResData(DataEntity resData) {
        this.resData = resData;
    }

    public static class DataEntity {
        private String msg_title;
        /**
         * Kept as the text the server sent; nothing here parses it into a date.
         */
        private String create_time;
        private String msg_content;

        public String getMsg_title() {
            return msg_title;
        }

        public void setMsg_title(String msg_title) {
            this.msg_title = msg_title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getMsg_content() {
            return msg_content;
        }

        /**
         * The body may be null if the reply leaves it out.
         */
        public void setMsg_content(String msg_content) {
            this.msg_content = msg_content;
        }
    }
}
