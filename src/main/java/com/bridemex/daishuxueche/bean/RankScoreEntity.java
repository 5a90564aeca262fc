/*
 * Stores one ranking row as a bean with no logic. score and used_time are primitives, so they read
 * 0 rather than null when never set.
 */
package com.bridemex.daishuxueche.bean;

/**
 * One place in a ranking: who, the score and the time used in milliseconds.
 */
public class RankScoreEntity {
    private String nickname;
    private String head_img;
    private int score;
    /**
     * used_time is a long because a millisecond count above 2,147,483,647, about 24.8 days, would
     * overflow an int.
     */
    private long used_time;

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

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getUsed_time() {
        return used_time;
    }

    public void setUsed_time(long used_time) {
        this.used_time = used_time;
    }
}
