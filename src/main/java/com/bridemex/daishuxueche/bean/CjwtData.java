/*
 * Holds a list of question-and-answer pairs; resData stays null until it is set.
 */
package com.bridemex.daishuxueche.bean;

import java.util.List;

/**
 * Common questions with their answers.
 */
public class CjwtData {
    private List<ResDataEntity> resData;

    public List<ResDataEntity> getResData() {
        return resData;
    }

    public void setResData(List<ResDataEntity> resData) {
        this.resData = resData;
    }

    /**
     * One entry: title holds the question and answer its reply, and either may be null.
     */
    public static class ResDataEntity {
        private String title;
        private String answer;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
