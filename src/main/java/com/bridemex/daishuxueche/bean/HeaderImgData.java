/*
 * Wraps one DataEntity whose only content is a list of HeaderImageEntity items.
 */
package com.bridemex.daishuxueche.bean;

import java.util.List;

public class HeaderImgData {
    private DataEntity resData;

    public DataEntity getResData() {
        return resData;
    }

    public void setResData(DataEntity resData) {
        this.resData = resData;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing HeaderImgData to be created.
     */
    public class DataEntity {
        private List<HeaderImageEntity> header_img;

        public List<HeaderImageEntity> getHeader_img() {
            return header_img;
        }

        public void setHeader_img(List<HeaderImageEntity> header_img) {
            this.header_img = header_img;
        }
    }


}
