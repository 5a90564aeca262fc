/*
 * Holds one question-and-answer pair as a plain bean. Each field has a getter and setter and
 * nothing is checked or derived, so any value stays null until it is set.
 * SchoolDetailData.DataEntity.question carries one of these as JSON text.
 */
package com.bridemex.daishuxueche.bean;

/**
 * A user's question about a training place and the place's answer. nickname, head_img and
 * create_time describe the asker; title and school_img the answering place.
 */
public class QAEntity {
    private String nickname;
    private String head_img;
    /**
     * create_time is stored as the string received; nothing here parses it, so any ordering or
     * formatting by time needs a conversion first.
     */
    private String create_time;
    /**
     * question and answer are independent strings; an entry whose answer was never set keeps
     * answer null.
     */
    private String question;
    private String title;
    private String school_img;
    private String answer;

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

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSchool_img() {
        return school_img;
    }

    public void setSchool_img(String school_img) {
        this.school_img = school_img;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
