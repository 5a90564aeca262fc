package com.bridemex.daishuxueche.bean;

/**
 * Request for the class types on offer. area_type is App.areaType as text and city_id the selected
 * city; user_id and mobile are empty strings when nobody is signed in.
 */
public class ClassListBean {
    private String code;
    private String area_type;
    private String city_id;
    private String user_id;
    private String mobile;

    public ClassListBean(String code, String area_type, String city_id) {
        this.code = code;
        this.area_type = area_type;
        this.city_id = city_id;
    }

    public String getCode() {
        return code;
    }

    public String getArea_type() {
        return area_type;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
