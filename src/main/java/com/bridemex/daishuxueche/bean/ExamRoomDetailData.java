/*
 * Describes one exam room. A single DataEntity under resData holds its picture, star rating,
 * title, reservation count, features, pass rate, bus info, coordinates, address, an is_true value
 * and a list of videos. Every value except the float star is a String. The video list holds
 * VideoEntity items. DataEntity and VideoEntity are static nested classes, so each can be built
 * without an enclosing instance.
 */
package com.bridemex.daishuxueche.bean;

import java.util.List;

public class ExamRoomDetailData {
    /**
     * A single object, not a list as in list wrappers such as Ke2Ke3Data.
     */
    private DataEntity resData;

    public void setResData(DataEntity resData) {
        this.resData = resData;
    }

    public DataEntity getResData() {
        return resData;
    }
    public static class DataEntity {
        private String place_img;
        /**
         * Float, so a rating like 4.5 keeps its fraction; when unset it reads as 0.0.
         */
        private float star;
        private String place_title;
        /**
         * Reservation count and pass rate are text and need parsing before any comparison or
         * arithmetic.
         */
        private String reservation_number;
        private String place_feature;
        private String pass_rate;
        private String bus;
        /**
         * Coordinates are Strings here, unlike the double lat and lng in Citys.Position.
         * Double.parseDouble turns them into numbers and throws NumberFormatException on
         * non-numeric text.
         */
        private String lat;
        private String lng;
        private String address;
        /**
         * Kept as a String, not a boolean, so its meaning rests on the exact text the value holds.
         */
        private String is_true;
        /**
         * Null until set, so callers iterating it must handle null as well as an empty list.
         */
        private List<VideoEntity> video;

        public String getPlace_img() {
            return place_img;
        }

        public void setPlace_img(String place_img) {
            this.place_img = place_img;
        }

        public float getStar() {
            return star;
        }

        public void setStar(float star) {
            this.star = star;
        }

        public String getPlace_title() {
            return place_title;
        }

        public void setPlace_title(String place_title) {
            this.place_title = place_title;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIs_true() {
            return is_true;
        }

        public void setIs_true(String is_true) {
            this.is_true = is_true;
        }

        public String getPass_rate() {
            return pass_rate;
        }

        public void setPass_rate(String pass_rate) {
            this.pass_rate = pass_rate;
        }

        public String getPlace_feature() {
            return place_feature;
        }

        public void setPlace_feature(String place_feature) {
            this.place_feature = place_feature;
        }

        public String getBus() {
            return bus;
        }

        public void setBus(String bus) {
            this.bus = bus;
        }

        public String getReservation_number() {
            return reservation_number;
        }

        public void setReservation_number(String reservation_number) {
            this.reservation_number = reservation_number;
        }

        public List<VideoEntity> getVideo() {
            return video;
        }

        /**
         * Stores the caller's list reference itself, so later changes to that list show through
         * getVideo.
         */
        public void setVideo(List<VideoEntity> video) {
            this.video = video;
        }

        /**
         * One video of the exam room: its title, the URL of its cover picture, the URL of the video
         * and a description.
         */
        public static class VideoEntity {
            private String video_title;
            private String video_img;
            private String video_url;
            private String video_description;

            public String getVideo_title() {
                return video_title;
            }

            public void setVideo_title(String video_title) {
                this.video_title = video_title;
            }

            public String getVideo_img() {
                return video_img;
            }

            public void setVideo_img(String video_img) {
                this.video_img = video_img;
            }

            public String getVideo_url() {
                return video_url;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }

            public String getVideo_description() {
                return video_description;
            }

            public void setVideo_description(String video_description) {
                this.video_description = video_description;
            }
        }

    }
}
