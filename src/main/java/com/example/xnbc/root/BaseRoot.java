package com.example.xnbc.root;

/** The envelope fields that every reply shares: the result code and its message. */
public class BaseRoot {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
