/*
 * Wraps one list of RankScoreEntity under the name day. It stays null until setDay runs.
 */
package com.bridemex.daishuxueche.bean;

import java.util.List;

public class RankScoreDayData {
    private List<RankScoreEntity> day;

    public List<RankScoreEntity> getDay() {
        return day;
    }

    public void setDay(List<RankScoreEntity> day) {
        this.day = day;
    }
}
