/*
 * Holds a recharge payload. A wrapper keeps one resData reference to a ResDataEntity, which
 * carries is_end, a progress number, titles and fees for stages two and three, and exam fees for
 * stages one to three. Every value is a plain stored field with nothing derived.
 */
package com.bridemex.daishuxueche.bean;

public class RechargeData {
    private ResDataEntity resData;

    public ResDataEntity getResData() {
        return resData;
    }

    public void setResData(ResDataEntity resData) {
        this.resData = resData;
    }
    /**
     * This is a non-static inner class, so each instance is tied to an enclosing RechargeData.
     * Code outside the class must create one as rechargeData.new ResDataEntity().
     */
    public class ResDataEntity{
        /**
         * Both ints read 0 when never set, so a missing value looks the same as an explicit 0.
         */
        private int is_end;
        private int progress;
        /**
         * Unlike the exam fee fields, the titles and fees here cover only stages two and three;
         * there is no stage one title or fee field.
         */
        private String stage_two_title;
        private String stage_two_fee;
        private String stage_three_title;
        private String stage_three_fee;
        /**
         * The exam fees are strings and are not parsed here, so convert them before any
         * arithmetic.
         */
        private String stage_one_exam_fee;
        private String stage_two_exam_fee;
        private String stage_three_exam_fee;

        public int getIs_end() {
            return is_end;
        }

        public void setIs_end(int is_end) {
            this.is_end = is_end;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public String getStage_two_title() {
            return stage_two_title;
        }

        public void setStage_two_title(String stage_two_title) {
            this.stage_two_title = stage_two_title;
        }

        public String getStage_two_fee() {
            return stage_two_fee;
        }

        public void setStage_two_fee(String stage_two_fee) {
            this.stage_two_fee = stage_two_fee;
        }

        public String getStage_three_title() {
            return stage_three_title;
        }

        public void setStage_three_title(String stage_three_title) {
            this.stage_three_title = stage_three_title;
        }

        public String getStage_three_fee() {
            return stage_three_fee;
        }

        public void setStage_three_fee(String stage_three_fee) {
            this.stage_three_fee = stage_three_fee;
        }

        public String getStage_one_exam_fee() {
            return stage_one_exam_fee;
        }

        public void setStage_one_exam_fee(String stage_one_exam_fee) {
            this.stage_one_exam_fee = stage_one_exam_fee;
        }

        public String getStage_two_exam_fee() {
            return stage_two_exam_fee;
        }

        public void setStage_two_exam_fee(String stage_two_exam_fee) {
            this.stage_two_exam_fee = stage_two_exam_fee;
        }

        public String getStage_three_exam_fee() {
            return stage_three_exam_fee;
        }

        public void setStage_three_exam_fee(String stage_three_exam_fee) {
            this.stage_three_exam_fee = stage_three_exam_fee;
        }
    }
}
