package com.bridemex.daishuxueche.bean;

/**
 * Request for the signed-in user's own data. region_id, lat and lng give the selected city and the
 * last location fix; coach_id names a coach when one is asked about.
 */
public class UserInfoBean extends UserBean {
    private String region_id;
    private String lat;
    private String lng;
    private String coach_id;

    public UserInfoBean(String code, String user_id, String mobile, String password) {
        super(code, user_id, mobile, password);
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
