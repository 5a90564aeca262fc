/*
 * Carries the fields of an evaluation: a code, user id, mobile, password, place and coach ids,
 * question and content text, four place ratings, four coach ratings and a reservation serial
 * number. Every field is a String, so numeric ratings travel as text. Three constructors fill
 * different subsets, and every other field is set through its own setter.
 */
package com.bridemex.daishuxueche.bean;

public class EvaluateBean {
    private String code;
    private String user_id;
    private String mobile;
    private String password;
    private String place_id;
    /**
     * Shares its name and String type with coach_id in MyOrderData.DataEntity.
     */
    private String coach_id;
    private String question;
    private String content;
    /**
     * Declaration order here does not follow the numbering. Getters and setters are matched to
     * fields by name only, so the number in the name picks the rating.
     */
    private String place_evaluation_two;
    private String place_evaluation_one;
    private String place_evaluation_three;
    private String place_evaluation_four;
    private String coach_evaluation_one;
    private String coach_evaluation_two;
    private String coach_evaluation_three;
    private String coach_evaluation_four;
    /**
     * Shares its name and String type with reservation_sn in MyOrderData.DataEntity, so an order's
     * value can be passed here unchanged.
     */
    private String reservation_sn;


    /**
     * Leaves every field null.
     */
    public EvaluateBean() {
    }

    /**
     * Sets only the code; all other fields stay null until their setters are called.
     */
    public EvaluateBean(String code) {
        this.code = code;
    }

    /**
     * Takes place_id before password, unlike the field declaration order. Every parameter is a
     * String, so swapping the last two arguments still compiles and stores each value in the other
     * field. Coach id, texts, ratings and reservation serial stay null.
     */
    public EvaluateBean(String code, String user_id, String mobile, String place_id, String password) {
        this.code = code;
        this.user_id = user_id;
        this.mobile = mobile;
        this.place_id = place_id;
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getPassword() {
        return password;
    }

    /**
     * Stores the value as given, with no encoding or checking in this class.
     */
    public void setPassword(String password) {
        this.password = password;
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

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPlace_evaluation_two() {
        return place_evaluation_two;
    }

    public void setPlace_evaluation_two(String place_evaluation_two) {
        this.place_evaluation_two = place_evaluation_two;
    }

    public String getPlace_evaluation_one() {
        return place_evaluation_one;
    }

    public void setPlace_evaluation_one(String place_evaluation_one) {
        this.place_evaluation_one = place_evaluation_one;
    }

    public String getPlace_evaluation_three() {
        return place_evaluation_three;
    }

    public void setPlace_evaluation_three(String place_evaluation_three) {
        this.place_evaluation_three = place_evaluation_three;
    }

    public String getPlace_evaluation_four() {
        return place_evaluation_four;
    }

    public void setPlace_evaluation_four(String place_evaluation_four) {
        this.place_evaluation_four = place_evaluation_four;
    }

    public String getCoach_evaluation_one() {
        return coach_evaluation_one;
    }

    public void setCoach_evaluation_one(String coach_evaluation_one) {
        this.coach_evaluation_one = coach_evaluation_one;
    }

    public String getCoach_evaluation_two() {
        return coach_evaluation_two;
    }

    public void setCoach_evaluation_two(String coach_evaluation_two) {
        this.coach_evaluation_two = coach_evaluation_two;
    }

    public String getCoach_evaluation_three() {
        return coach_evaluation_three;
    }

    public void setCoach_evaluation_three(String coach_evaluation_three) {
        this.coach_evaluation_three = coach_evaluation_three;
    }

    public String getCoach_evaluation_four() {
        return coach_evaluation_four;
    }

    public void setCoach_evaluation_four(String coach_evaluation_four) {
        this.coach_evaluation_four = coach_evaluation_four;
    }

    public String getReservation_sn() {
        return reservation_sn;
    }

    public void setReservation_sn(String reservation_sn) {
        this.reservation_sn = reservation_sn;
    }
}
