/*
 * Holds a list of recommended coaches. resData points to a DataEntity holding the list and an int
 * count. Each item is a RecommendTrmainer with id, name, image, star, driving age, distance,
 * is_true and is_recommend. All values are stored as given, and count is not computed from the
 * list.
 */
package com.bridemex.daishuxueche.bean;

import java.util.List;

public class RecommendTrainerListData {
    private DataEntity resData;

    public DataEntity getResData() {
        return resData;
    }

    public void setResData(DataEntity resData) {
        this.resData = resData;
    }

    public static class DataEntity {
        private List<RecommendTrmainer> data;
        /**
         * This count is an int, while other list wrappers in this package keep count as a string.
         * It reads 0 when unset.
         */
        private int count;

        public List<RecommendTrmainer> getData() {
            return data;
        }

        public void setData(List<RecommendTrmainer> data) {
            this.data = data;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * It has the same fields as TrmainerListEntity but is a separate type, so one cannot be
         * passed where the other is expected. Values must be copied field by field.
         */
        public static class RecommendTrmainer {
            private String coach_id;
            private String name;
            private String img;
            /**
             * is_true and is_recommend are strings, so any check must compare text rather than
             * booleans.
             */
            private String is_true;
            /**
             * star, driving_age and distance are strings too. Compare or sort them only after
             * parsing, because text order differs from numeric order: "10" sorts before "9".
             */
            private String star;
            private String driving_age;
            private String is_recommend;
            private String distance;

            public String getCoach_id() {
                return coach_id;
            }

            public void setCoach_id(String coach_id) {
                this.coach_id = coach_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getIs_true() {
                return is_true;
            }

            public void setIs_true(String is_true) {
                this.is_true = is_true;
            }

            public String getStar() {
                return star;
            }

            public void setStar(String star) {
                this.star = star;
            }

            public String getDriving_age() {
                return driving_age;
            }

            public void setDriving_age(String driving_age) {
                this.driving_age = driving_age;
            }

            public String getIs_recommend() {
                return is_recommend;
            }

            public void setIs_recommend(String is_recommend) {
                this.is_recommend = is_recommend;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }
        }
    }
}
