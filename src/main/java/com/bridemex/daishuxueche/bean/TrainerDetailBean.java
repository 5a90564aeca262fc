/*
 * Pairs a code string with a coach_id string.
 */
package com.bridemex.daishuxueche.bean;

public class TrainerDetailBean {

    private String code;
    private String coach_id;

    /**
     * As the only constructor, it removes Java's implicit no-argument constructor, so every
     * instance must receive both values when created; null is accepted.
     */
    public TrainerDetailBean(String code, String coach_id) {
        this.code = code;
        this.coach_id = coach_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCoach_id() {
        return coach_id;
    }

    public void setCoach_id(String coach_id) {
        this.coach_id = coach_id;
    }
}
