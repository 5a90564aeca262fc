/*
 * Reply bean for the user's training place. resData holds one DataEntity with the place's picture
 * and title, the coach count, and one coach list each for subject two and subject three. Every
 * nested type has a setter for each field so a parsed reply can fill it. A list the reply leaves
 * out stays null rather than empty.
 */
package com.bridemex.daishuxueche.bean;

import java.util.List;

/**
 * The user's training place and its coaches.
 */
public class MySchoolData {
    private DataEntity resData;

    public DataEntity getResData() {
        return resData;
    }

    public void setResData(DataEntity resData) {
        this.resData = resData;
    }

    /**
     * number is the count of coaches, as text. subject_two and subject_three list the coaches for
     * each subject.
     */
    public static class DataEntity {
        private String place_img;
        private String place_title;
        /**
         * Text rather than a number, and set apart from the lists, so nothing here makes it match
         * their combined length.
         */
        private String number;
        /**
         * Nothing here replaces a missing list with an empty one, so either coach list may be
         * null.
         */
        private List<MySchoolEntity> subject_two;
        private List<MySchoolEntity> subject_three;

        public String getPlace_img() {
            return place_img;
        }

        public void setPlace_img(String place_img) {
            this.place_img = place_img;
        }

        public String getPlace_title() {
            return place_title;
        }

        public void setPlace_title(String place_title) {
            this.place_title = place_title;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public List<MySchoolEntity> getSubject_two() {
            return subject_two;
        }

        public void setSubject_two(List<MySchoolEntity> subject_two) {
            this.subject_two = subject_two;
        }

        public List<MySchoolEntity> getSubject_three() {
            return subject_three;
        }

        public void setSubject_three(List<MySchoolEntity> subject_three) {
            this.subject_three = subject_three;
        }

        /**
         * One coach. distance is in metres and driving_age in years, both as text.
         */
        public static class MySchoolEntity {
            /**
             * Identifies the coach, as PageListBean's coach_id does when a list is narrowed to one
             * coach.
             */
            private String coach_id;
            private String coach_img;
            private String coach_name;
            private String driving_age;
            /**
             * Metres as text, so a caller parses it before sorting or converting; for example,
             * "1500" is 1.5 km.
             */
            private String distance;
            /**
             * The only numeric field of a coach; as a primitive float it reads 0 when the reply
             * leaves it out.
             */
            private float star;

            public String getCoach_id() {
                return coach_id;
            }

            public void setCoach_id(String coach_id) {
                this.coach_id = coach_id;
            }

            public String getCoach_img() {
                return coach_img;
            }

            public void setCoach_img(String coach_img) {
                this.coach_img = coach_img;
            }

            public String getCoach_name() {
                return coach_name;
            }

            public void setCoach_name(String coach_name) {
                this.coach_name = coach_name;
            }

            public String getDriving_age() {
                return driving_age;
            }

            public void setDriving_age(String driving_age) {
                this.driving_age = driving_age;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public float getStar() {
                return star;
            }

            public void setStar(float star) {
                this.star = star;
            }
        }
    }
}
