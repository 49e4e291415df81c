/*
 * Maps the reply that describes a single service organ: data holds one DataBean rather than a
 * page, made of text fields plus one int flag.
 */
package com.example.xnbc.root;

/** Reply of /api/member/getOrganInfo: one service organ. */
public class SearchServerDetailRoot extends BaseRoot {

    /**
     * Null until setData runs; readers check it before calling the DataBean getters.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The service organ; delFlag 1 = already contacted. */
    public static class DataBean {

        private String card;
        private String organName;
        private String name;
        private String position;
        private String intro;
        /**
         * As a primitive int, delFlag reads 0 when it was never set, so through getDelFlag an
         * absent value cannot be told apart from a stored 0.
         */
        private int delFlag;

        public String getCard() {
            return card;
        }

        public void setCard(String card) {
            this.card = card;
        }

        public String getOrganName() {
            return organName;
        }

        public void setOrganName(String organName) {
            this.organName = organName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public int getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(int delFlag) {
            this.delFlag = delFlag;
        }
    }
}
