package com.bridemex.daishuxueche.bean;

/**
 * Request for the exam rooms of subject_id "2" or "3" near the last location fix in the selected
 * city.
 */
public class Ke2Ke3Bean extends YuyueBean {
    private String subject_id;

    public Ke2Ke3Bean(String code, String subject_id) {
        super(code);
        this.subject_id = subject_id;
    }

    public String getSubject_id() {
        return subject_id;
    }
}
