/*
 * Shows a web page inside the app, titled by the "title" extra and loaded from the "url" extra
 * after it passes through HttpUtil.apiUrl.
 */
package com.example.xnbc.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.StatusBarUtil;

/**
 * Describe:网页 (the page "url" under the title "title").
 */
public class MyWebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_web);
        StatusBarUtil.StatusBarLightMode(this);
        setBtnBackEnable();
        setTitleTxt(getIntent().getStringExtra("title"));
        WebView web = findViewById(R.id.web);
        // Because a WebViewClient is set, links the page follows load in this view instead of
        // another app.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(HttpUtil.apiUrl(getIntent().getStringExtra("url")));
    }
}
