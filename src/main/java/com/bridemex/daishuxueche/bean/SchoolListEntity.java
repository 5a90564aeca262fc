/*
 * Describes one training place in a list as a plain bean with no logic.
 * SchoolListData.ResDataEntity.DataEntity extends it, so each page of results reuses these seven
 * string fields.
 */
package com.bridemex.daishuxueche.bean;

/**
 * One training place in a list. distance is in metres and number the count of coaches, both as
 * text; is_recommend is "1" for a recommended place.
 */
public class SchoolListEntity {
    /**
     * place_id is the value RequestBean's two-argument constructor takes to ask for this place's
     * details.
     */
    private String place_id;
    private String place_title;
    private String image;
    private String address;
    private String number;
    /**
     * distance holds metres as text, so it must be parsed before any arithmetic, e.g. "1500" gives
     * 1500 / 1000 = 1.5 km.
     */
    private String distance;
    /**
     * is_recommend is a string, so test it with "1".equals(is_recommend) rather than ==, which
     * compares references; null or any other value counts as not recommended.
     */
    private String is_recommend;

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public String getPlace_title() {
        return place_title;
    }

    public void setPlace_title(String place_title) {
        this.place_title = place_title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }
}
