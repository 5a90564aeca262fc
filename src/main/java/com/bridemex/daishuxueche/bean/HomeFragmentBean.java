package com.bridemex.daishuxueche.bean;

/**
 * Request for the home page. region_id, lat and lng give the selected city and the last location
 * fix; mobile is empty when nobody is signed in.
 */
public class HomeFragmentBean extends YuyueBean {
    private String mobile;

    public HomeFragmentBean(String code) {
        super(code);
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
