/*
 * Holds the review state of four identities as separate int codes inside one DataBean; the
 * accessors store and return each code without range checks.
 */
package com.example.xnbc.root;

/** Reply of /api/miniapp/getAuthInfo: the review status of each identity. */
public class MineIdenMsgRoot extends BaseRoot {

    /**
     * Null until set; read the statuses only after checking getData().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** Status per identity: 5 = not applied, 0 = under review, 1 = passed, 2 = rejected. */
    public static class DataBean {

        /**
         * Each status field starts at 0, so one the reply never sets reads as under review, not as
         * 5 (not applied).
         */
        private int investorStatus;
        /**
         * No check keeps the values within 0, 1, 2 or 5; any other int is stored unchanged.
         */
        private int estpStatus;
        private int organStatus;
        private int expertStatus;

        public int getInvestorStatus() {
            return investorStatus;
        }

        public void setInvestorStatus(int investorStatus) {
            this.investorStatus = investorStatus;
        }

        public int getEstpStatus() {
            return estpStatus;
        }

        public void setEstpStatus(int estpStatus) {
            this.estpStatus = estpStatus;
        }

        public int getOrganStatus() {
            return organStatus;
        }

        public void setOrganStatus(int organStatus) {
            this.organStatus = organStatus;
        }

        public int getExpertStatus() {
            return expertStatus;
        }

        public void setExpertStatus(int expertStatus) {
            this.expertStatus = expertStatus;
        }
    }
}
