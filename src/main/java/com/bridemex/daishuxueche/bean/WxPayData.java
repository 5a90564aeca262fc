/*
 * Holds the WeChat payment arguments returned under resData. DataEntity is a bean of six strings
 * that fastjson maps by property name; only the "package" key needs an explicit mapping, onto
 * pack, through @JSONField.
 */
package com.bridemex.daishuxueche.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The arguments of a WeChat payment request.
 */
public class WxPayData {
    private DataEntity resData;

    public DataEntity getResData() {
        return resData;
    }

    public void setResData(DataEntity resData) {
        this.resData = resData;
    }

    /**
     * The values the WeChat pay request takes. pack is sent under the key "package", which cannot
     * be a Java name.
     */
    public static class DataEntity {
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * timestamp is kept as text exactly as received, not as a number.
         */
        private String timestamp;
        private String pack;
        /**
         * sign is computed over the other values, so none of them should be altered before they
         * are used.
         */
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        /**
         * The annotation sits on both accessors: fastjson writes through the getter and reads
         * through the setter, so dropping either breaks the "package" key in that direction only.
         */
        @JSONField(name = "package")
        public String getPack() {
            return pack;
        }

        @JSONField(name = "package")
        public void setPack(String pack) {
            this.pack = pack;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
