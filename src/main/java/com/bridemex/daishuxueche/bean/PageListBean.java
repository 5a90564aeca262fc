package com.bridemex.daishuxueche.bean;

/**
 * Request for one page of a list. page counts from "1". city_id, lat and lng give the city and the
 * last location fix; place_id or coach_id narrow the list to one place or one coach.
 */
public class PageListBean {
    private String code;
    private String city_id;
    private String page;
    private String lat;
    private String lng;
    private String place_id;
    private String coach_id;

    public PageListBean(String code, String page) {
        this.code = code;
        this.page = page;
    }

    public PageListBean(String code, String city_id, String page, String lat, String lng) {
        this.code = code;
        this.city_id = city_id;
        this.page = page;
        this.lat = lat;
        this.lng = lng;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public String getCoach_id() {
        return coach_id;
    }

    public void setCoach_id(String coach_id) {
        this.coach_id = coach_id;
    }
}
