/*
 * Holds four int values, subjectId, modelId, lastId and highestId, each 0 until set.
 */
package com.bridemex.daishuxueche.bean;

public class RecordData {
    private int subjectId;
    private int modelId;
    /**
     * No link between these values is enforced. Setting lastId above highestId, for example, is
     * not rejected here.
     */
    private int lastId;
    private int highestId;

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public int getLastId() {
        return lastId;
    }

    public void setLastId(int lastId) {
        this.lastId = lastId;
    }

    public int getHighestId() {
        return highestId;
    }

    public void setHighestId(int highestId) {
        this.highestId = highestId;
    }
}
