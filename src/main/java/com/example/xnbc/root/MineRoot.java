/*
 * Holds the user's profile reply; only the nested DataBean is Serializable, so it can travel alone
 * as an intent extra while the outer class is not Serializable.
 */
package com.example.xnbc.root;

import java.io.Serializable;

/** Reply of /api/member/getUserInfo: the user's profile (code 666 = logged in elsewhere). */
public class MineRoot extends BaseRoot {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The profile; level "0" is an ordinary user. Travels as the intent extra "bean". */
    public static class DataBean implements Serializable {

        /**
         * Fixed at 1L so adding fields later keeps older serialized forms readable; changing it
         * makes them fail to deserialize.
         */
        private static final long serialVersionUID = 1L;

        private String avator;
        private String name;
        private String mobile;
        /**
         * A string, so the ordinary-user check compares against "0" as text; an unset level is
         * null, not "0".
         */
        private String level;

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }
    }
}
