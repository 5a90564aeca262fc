/*
 * Stores one coach review as a bean of eight strings with getters and setters and no logic.
 * TrainerDetailData.DataEntity.evaluation carries one of these as JSON text, so it is read by
 * parsing that string.
 */
package com.bridemex.daishuxueche.bean;

/**
 * One user's review of a coach. The four coach_evaluation values are star ratings as numeric text.
 */
public class TrainerEvaluateEntity {
    /**
     * nickname and head_img describe the reviewer and are kept as received.
     */
    private String nickname;
    private String head_img;
    /**
     * create_time is kept as the string received and never parsed here.
     */
    private String create_time;
    private String content;
    /**
     * The four ratings are separate strings, so an average needs each parsed first, e.g. "5", "4",
     * "4" and "3" give (5 + 4 + 4 + 3) / 4 = 4; an empty or null rating makes the parse fail.
     */
    private String coach_evaluation_one;
    private String coach_evaluation_two;
    private String coach_evaluation_three;
    private String coach_evaluation_four;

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
}
