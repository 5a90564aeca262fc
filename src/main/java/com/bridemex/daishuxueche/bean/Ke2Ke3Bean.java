package com.bridemex.daishuxueche.bean;

/**
 * Request for the exam rooms of subject_id "2" or "3" near the last location fix in the selected
 * city.
 */
public class Ke2Ke3Bean {
    private String code;
    private String subject_id;
    private String lat;
    private String lng;
    private String region_id;

    public Ke2Ke3Bean(String code, String subject_id) {
        this.code = code;
        this.subject_id = subject_id;
    }

    public String getCode() {
        return code;
    }

    public String getSubject_id() {
        return subject_id;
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
