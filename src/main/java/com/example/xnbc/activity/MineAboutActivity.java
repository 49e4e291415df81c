/*
 * Fetches the about-us record with a request that has no parameters and fills the screen from it.
 * getData posts an empty JSON object, and flush, under the GetMineAbout tag, loads the image and
 * sets the title and introduction text from the parsed response.
 */
package com.example.xnbc.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.root.MineAboutRoot;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.StatusBarUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class MineAboutActivity extends BaseActivity {

    private TextView tv_msg;
    private ImageView ivImg;
    private TextView tv_title;
    private WebView web;
    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_about);
        StatusBarUtil.StatusBarLightMode(this);
        init();
        getData();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("关于我们");
        ivImg = (ImageView) findViewById(R.id.iv_img);
        tv_title = (TextView) findViewById(R.id.tv_title);
        web = (WebView) findViewById(R.id.web);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();

        // An empty map becomes the body {}, so nothing but the endpoint identifies what is
        // requested.
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this, "https://api.example/api/miniapp/getAboutUs", json, this, "GetMineAbout", true);
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "GetMineAbout":
                // The response's data object supplies the image, the name used as the title, and
                // the intro shown as plain text.
                MineAboutRoot root = JSON.parseObject(json, MineAboutRoot.class);
                ImgUtils.loaderSquare(mContext, root.getData().getImg(), ivImg);
                tv_title.setText(root.getData().getName());
                tv_content.setText(root.getData().getIntro());
                break;
        }
    }
}
