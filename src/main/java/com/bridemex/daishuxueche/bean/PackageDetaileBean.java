package com.bridemex.daishuxueche.bean;

/**
 * Request for the details of one class in a city, or with the code alone for the newest app
 * version.
 */
public class PackageDetaileBean {
    private String code;
    private String city_id;
    private String class_id;

    public PackageDetaileBean(String code) {
        this.code = code;
    }

    public PackageDetaileBean(String code, String city_id, String class_id) {
        this.code = code;
        this.city_id = city_id;
        this.class_id = class_id;
    }

    public String getCode() {
        return code;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getClass_id() {
        return class_id;
    }
}
