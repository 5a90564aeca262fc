/*
 * Wraps one list of RankScoreEntity under the name month. It stays null until setMonth runs.
 */
package com.bridemex.daishuxueche.bean;

import java.util.List;

public class RankScoreMonthData {
    private List<RankScoreEntity> month;

    public List<RankScoreEntity> getMonth() {
        return month;
    }

    public void setMonth(List<RankScoreEntity> month) {
        this.month = month;
    }
}
