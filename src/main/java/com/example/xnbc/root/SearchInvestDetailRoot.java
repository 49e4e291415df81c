/*
 * Models an investor's detail reply: DataBean pairs two int flags for the current user with a
 * nested MemberAuthInvestorDOBean holding the profile strings. A caller reads getData() for the
 * flags and getData().getMemberAuthInvestorDO() for the profile; both levels are null until set
 * and the accessors store values unchanged.
 */
package com.example.xnbc.root;

/** Reply of /api/member/getInvestmentInfo: an investor with the user's collect/contact state. */
public class SearchInvestDetailRoot extends BaseRoot {

    /**
     * Null until set, so getData().getCollect() throws NullPointerException on an unfilled reply.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The investor, plus collect (0 shows the collected icon) and contact (1 = already contacted). */
    public static class DataBean {

        /**
         * Starts at 0, so if the reply never sets collect the collected icon shows by the class
         * comment's rule.
         */
        private int collect;
        /**
         * Starts at 0, which reads as not yet contacted; only 1 means contacted.
         */
        private int contact;
        /**
         * Null until set; check it before reading the profile strings.
         */
        private MemberAuthInvestorDOBean memberAuthInvestorDO;

        public int getCollect() {
            return collect;
        }

        public void setCollect(int collect) {
            this.collect = collect;
        }

        public int getContact() {
            return contact;
        }

        public void setContact(int contact) {
            this.contact = contact;
        }

        public MemberAuthInvestorDOBean getMemberAuthInvestorDO() {
            return memberAuthInvestorDO;
        }

        public void setMemberAuthInvestorDO(MemberAuthInvestorDOBean memberAuthInvestorDO) {
            this.memberAuthInvestorDO = memberAuthInvestorDO;
        }

        /** The investor's profile. */
        public static class MemberAuthInvestorDOBean {

            /**
             * avator holds the value as given; no URL check is made.
             */
            private String avator;
            private String name;
            private String company;
            private String position;
            private String region;
            /**
             * domain and wheel are raw strings; the list reply carries tradeName and wheelName for
             * investors instead.
             */
            private String domain;
            private String wheel;
            /**
             * money is text, not a number, and is kept exactly as received.
             */
            private String money;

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

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getRegion() {
                return region;
            }

            public void setRegion(String region) {
                this.region = region;
            }

            public String getDomain() {
                return domain;
            }

            public void setDomain(String domain) {
                this.domain = domain;
            }

            public String getWheel() {
                return wheel;
            }

            public void setWheel(String wheel) {
                this.wheel = wheel;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }
        }
    }
}
