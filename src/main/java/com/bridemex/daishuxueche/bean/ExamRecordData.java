/*
 * Holds one exam record: a score and a times value as text, and a used time and creation time as
 * boxed Longs.
 */
package com.bridemex.daishuxueche.bean;

public class ExamRecordData {
    private String score;
    /**
     * Boxed Long, so it is null until set, and unboxing it while null throws NullPointerException.
     */
    private Long userTime;
    private Long createTime;

    private String times;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public Long getUserTime() {
        return userTime;
    }

    public void setUserTime(Long userTime) {
        this.userTime = userTime;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
