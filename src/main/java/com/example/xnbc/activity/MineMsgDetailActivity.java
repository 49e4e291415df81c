/*
 * Shows one message. onCreate reads the id and name extras, getData requests that message by id,
 * and flush fills the image, the title and a WebView with the HTML content from the reply.
 */
package com.example.xnbc.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.root.MineMsgDetailRoot;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.StatusBarUtil;
import com.example.xnbc.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class MineMsgDetailActivity extends BaseActivity {

    private ImageView ivImg;
    private TextView tvTitle;
    private WebView web;
    private String id;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
        StatusBarUtil.StatusBarLightMode(this);
        init();
        // getData needs id, which init reads from the intent, so init must run first.
        getData();
    }

    private void init() {
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        setBtnBackEnable();
        // The screen title is the name passed in; the title inside the page comes from the reply.
        setTitleTxt(name);
        ivImg = findViewById(R.id.iv_img);
        tvTitle = findViewById(R.id.tv_title);
        web = findViewById(R.id.web);
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this, "https://api.app.example/api/member/getMessageInfo", json, this, "GetMineMsgDetail", true);
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "GetMineMsgDetail":
                MineMsgDetailRoot root = JSON.parseObject(json, MineMsgDetailRoot.class);
                ImgUtils.loaderSquare(mContext, root.getData().getImg(), ivImg);
                tvTitle.setText(root.getData().getName());
                try {
                    web.getSettings().setJavaScriptEnabled(true);
                    web.getSettings().setLoadsImagesAutomatically(true);
                    web.requestFocus();
                    web.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            //拦截URL请求，实现网页内部跳转
                            view.loadUrl(url);
                            return true;
                        }
                    });
                    // The content is an HTML string rather than a URL, loaded as text/html in
                    // UTF-8 with no base URL.
                    web.loadDataWithBaseURL(null, root.getData().getContent(), "text/html", "UTF-8", null);
                } catch (Exception e) {
                    // Any exception while setting up or loading the WebView is shown as a toast
                    // with its message and then logged, and the image and title set above stay in
                    // place.
                    ToastUtils.showToast(mContext, e.getMessage());
                    e.printStackTrace();
                }
                break;
        }
    }
}
