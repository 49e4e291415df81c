package com.example.xnbc.root;

import java.util.List;

/** Reply of /api/common/uploads: data is the URLs of the uploaded files, in the order sent. */
public class ImgFilesRoot extends BaseRoot {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
