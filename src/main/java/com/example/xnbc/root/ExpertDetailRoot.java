/*
 * Holds the expert detail reply. data is one DataBean that pairs two int flags with a nested
 * MemberAuthExpertDOBean carrying the profile strings. Reading a profile field takes two steps,
 * getData and then getMemberAuthExpertDO, and either link may be null if it was never set.
 */
package com.example.xnbc.root;

/** Reply of /api/member/expertInfo: an expert with the user's collect/contact state. */
public class ExpertDetailRoot extends BaseRoot {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The expert, plus collect (1 = collected) and contact (1 = already contacted). */
    public static class DataBean {

        /**
         * Both flags are ints, so a missing value reads 0 rather than null. Because 0 is not 1, an
         * unset flag reads as not collected and not contacted.
         */
        private int collect;
        private int contact;
        /**
         * A nested object that stays null until set. Check it before reading avator, name or the
         * other profile fields.
         */
        private MemberAuthExpertDOBean memberAuthExpertDO;

        public int getCollect() {
            return collect;
        }

        /**
         * Stores any int it is given. Values other than 0 and 1 are not rejected here.
         */
        public void setCollect(int collect) {
            this.collect = collect;
        }

        public int getContact() {
            return contact;
        }

        public void setContact(int contact) {
            this.contact = contact;
        }

        public MemberAuthExpertDOBean getMemberAuthExpertDO() {
            return memberAuthExpertDO;
        }

        public void setMemberAuthExpertDO(MemberAuthExpertDOBean memberAuthExpertDO) {
            this.memberAuthExpertDO = memberAuthExpertDO;
        }

        /** The expert's profile. */
        public static class MemberAuthExpertDOBean {

            /**
             * All six profile fields are Strings with no default, so an unset one reads null.
             */
            private String avator;
            private String name;
            private String position;
            private String email;
            private String address;
            private String intro;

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

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }
        }
    }
}
