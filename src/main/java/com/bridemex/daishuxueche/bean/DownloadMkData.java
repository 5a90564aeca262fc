/*
 * Wraps a list of MockExamCountEntity records, exposed unchanged through its getter and setter.
 */
package com.bridemex.daishuxueche.bean;

import java.util.List;

public class DownloadMkData {
    private List<MockExamCountEntity> mk;

    public List<MockExamCountEntity> getMk() {
        return mk;
    }

    public void setMk(List<MockExamCountEntity> mk) {
        this.mk = mk;
    }
}
