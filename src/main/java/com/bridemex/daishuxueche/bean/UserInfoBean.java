package com.bridemex.daishuxueche.bean;

/**
 * Request for the signed-in user's own data. region_id, lat and lng give the selected city and the
 * last location fix; coach_id names a coach when one is asked about.
 */
public class UserInfoBean {
    private String code;
    private String user_id;
    private String mobile;
    private String password;
    private String region_id;
    private String lat;
    private String lng;
    private String coach_id;

    public UserInfoBean(String code, String user_id, String mobile, String password) {
        this.code = code;
        this.user_id = user_id;
        this.mobile = mobile;
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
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

    public String getCoach_id() {
        return coach_id;
    }

    public void setCoach_id(String coach_id) {
        this.coach_id = coach_id;
    }
}
