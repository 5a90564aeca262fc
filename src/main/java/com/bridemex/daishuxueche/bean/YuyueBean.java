package com.bridemex.daishuxueche.bean;

/**
 * Request for the reservation page near the last location fix in the selected city; the other
 * pages that ask by location (home page, exam rooms) extend it.
 */
public class YuyueBean {
    private String code;
    private String lat;
    private String lng;
    private String region_id;

    public YuyueBean(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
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
