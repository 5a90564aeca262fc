/*
 * Reply bean listing the chapters of one question bank, one DataEntity per chapter, with a setter
 * on every field so a parsed reply can fill it.
 */
package com.bridemex.daishuxueche.bean;

import java.util.List;

/**
 * The chapters of one question bank.
 */
public class LxlistData {
    private List<DataEntity> resData;

    public List<DataEntity> getResData() {
        return resData;
    }

    public void setResData(List<DataEntity> resData) {
        this.resData = resData;
    }

    /**
     * One chapter: its name, its id and its number of questions as text.
     */
    public static class DataEntity {
        private String name;
        /**
         * The id that picks this chapter, as ExamBean's chapter_id does in a question request.
         */
        private String chapter_id;
        /**
         * A number held as text, so a caller must parse it and handle a null or non-numeric value
         * itself.
         */
        private String count;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getChapter_id() {
            return chapter_id;
        }

        public void setChapter_id(String chapter_id) {
            this.chapter_id = chapter_id;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
