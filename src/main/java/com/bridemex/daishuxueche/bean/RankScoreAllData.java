/*
 * Wraps one list of RankScoreEntity under the name all. It stays null until setAll runs.
 */
package com.bridemex.daishuxueche.bean;

import java.util.List;

public class RankScoreAllData {
    private List<RankScoreEntity> all;

    public List<RankScoreEntity> getAll() {
        return all;
    }

    public void setAll(List<RankScoreEntity> all) {
        this.all = all;
    }
}
