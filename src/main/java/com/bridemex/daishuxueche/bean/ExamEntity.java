package com.bridemex.daishuxueche.bean;

/**
 * One question of a mock exam: its exam_id, with the option numbers the user chose in answer (empty
 * when unanswered).
 */
public class ExamEntity extends ExamIdData.ExamIdEntity {
    private String answer;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
