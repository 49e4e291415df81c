package com.example.xnbc.root;

/** Reply of /api/miniapp/user/getUser (WeChat login): the member bound to the WeChat account. */
public class LoginWxRoot2 extends BaseRoot {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The member: id, and the bound mobile (empty when no phone is bound yet). */
    public static class DataBean {

        private String id;
        private String mobile;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
