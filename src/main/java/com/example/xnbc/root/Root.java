package com.example.xnbc.root;

/** Generic reply envelope: code, msg and an untyped data (e.g. the Alipay order string). */
public class Root extends BaseRoot {

    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
