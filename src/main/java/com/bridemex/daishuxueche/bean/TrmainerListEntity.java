/*
 * Stores one coach list entry as eight string fields with getters and setters. YuyueData's coach
 * list holds these entries.
 */
package com.bridemex.daishuxueche.bean;

public class TrmainerListEntity {
    /**
     * Every field starts null, and no setter checks its input.
     */
    private String coach_id;
    private String name;
    private String img;
    /**
     * is_true and is_recommend are text, so any check must compare strings, not booleans.
     */
    private String is_true;
    /**
     * star, driving_age and distance are strings as well. Compare them numerically only after
     * parsing, since as text "10" orders before "9".
     */
    private String star;
    private String driving_age;
    private String is_recommend;
    private String distance;

    public String getCoach_id() {
        return coach_id;
    }

    public void setCoach_id(String coach_id) {
        this.coach_id = coach_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIs_true() {
        return is_true;
    }

    public void setIs_true(String is_true) {
        this.is_true = is_true;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getDriving_age() {
        return driving_age;
    }

    public void setDriving_age(String driving_age) {
        this.driving_age = driving_age;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
