/*
 * Holds one mock exam result: an int score, a used time as long, a time string and the list of
 * ExamEntity items of its exam paper. DownloadMkData groups these records in a list.
 */
package com.bridemex.daishuxueche.bean;

import java.util.List;

public class MockExamCountEntity {
    private int score;
    /**
     * Named used_time here but use_time in MockExamScoreData.
     */
    private long used_time;
    private String time;
    private List<ExamEntity> exam_paper;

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<ExamEntity> getExam_paper() {
        return exam_paper;
    }

    public void setExam_paper(List<ExamEntity> exam_paper) {
        this.exam_paper = exam_paper;
    }


}
