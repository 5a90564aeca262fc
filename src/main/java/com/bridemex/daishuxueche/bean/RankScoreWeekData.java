/*
 * Wraps one list of RankScoreEntity under the name week. It stays null until setWeek runs.
 */
package com.bridemex.daishuxueche.bean;

import java.util.List;

public class RankScoreWeekData {
    private List<RankScoreEntity> week;

    public List<RankScoreEntity> getWeek() {
        return week;
    }

    public void setWeek(List<RankScoreEntity> week) {
        this.week = week;
    }
}
