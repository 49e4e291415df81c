package com.example.xnbc.root;

/** Reply of /api/common/upload: data is the URL of the uploaded file. */
public class ImgFileRoot extends BaseRoot {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
