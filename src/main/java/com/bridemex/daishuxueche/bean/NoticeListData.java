/*
 * Wraps a list of notices, each with a read flag, a send number, a message title, a creation time
 * and a message URL; every field except the int flag is text.
 */
package com.bridemex.daishuxueche.bean;

import java.util.List;

public class NoticeListData {
    private List<DataEntity> resData;

    public List<DataEntity> getResData() {
        return resData;
    }

    public void setResData(List<DataEntity> resData) {
        this.resData = resData;
    }


    /**
     * Non-static inner class, so each notice needs an enclosing NoticeListData instance to be
     * created.
     */
    public class DataEntity {
        /**
         * Primitive int, so an unset flag reads as 0.
         */
        private int is_read;
        private String sendno;
        private String msg_title;
        private String create_time;
        /**
         * Stored as given; nothing here checks that it is a well-formed URL.
         */
        private String msg_url;

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public String getSendno() {
            return sendno;
        }

        public void setSendno(String sendno) {
            this.sendno = sendno;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getMsg_title() {
            return msg_title;
        }

        public void setMsg_title(String msg_title) {
            this.msg_title = msg_title;
        }

        public String getMsg_url() {
            return msg_url;
        }

        public void setMsg_url(String msg_url) {
            this.msg_url = msg_url;
        }
    }
}
