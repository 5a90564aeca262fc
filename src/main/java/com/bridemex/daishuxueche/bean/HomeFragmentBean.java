package com.bridemex.daishuxueche.bean;

/**
 * Request for the home page. region_id, lat and lng give the selected city and the last location
 * fix; mobile is empty when nobody is signed in.
 */
public class HomeFragmentBean {
    private String code;
    private String mobile;
    private String lat;
    private String lng;
    private String region_id;

    public HomeFragmentBean(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }
}
