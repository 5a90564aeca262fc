/*
 * One review from a place's review list, with the reviewer's nickname and head image, the time,
 * the text and four separate ratings, all held as strings with setters.
 */
package com.bridemex.daishuxueche.bean;

/**
 * One user's review of a training place. The four place_evaluation values are star ratings as
 * numeric text.
 */
public class PlaceEvaluateEntity {
    private String nickname;
    /**
     * The reviewer's head image as a string; nothing here loads it.
     */
    private String head_img;
    /**
     * Kept as the server's text; nothing here parses it into a date.
     */
    private String create_time;
    private String content;
    /**
     * Each of the four ratings stays text, so a caller parses it (for example "4.5" to 4.5f) and
     * must allow for null or non-numeric values; nothing here combines the four.
     */
    private String place_evaluation_one;
    private String place_evaluation_two;
    private String place_evaluation_three;
    private String place_evaluation_four;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPlace_evaluation_one() {
        return place_evaluation_one;
    }

    public void setPlace_evaluation_one(String place_evaluation_one) {
        this.place_evaluation_one = place_evaluation_one;
    }

    public String getPlace_evaluation_two() {
        return place_evaluation_two;
    }

    public void setPlace_evaluation_two(String place_evaluation_two) {
        this.place_evaluation_two = place_evaluation_two;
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
}
