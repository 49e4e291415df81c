/*
 * Fetches one notice by the id from the intent and shows its image, title (in two views), source,
 * time and HTML body. The response reaches flush under the flag GetHomeNoticeDetail. Any exception
 * while binding the parsed data is shown as a toast and its stack trace is printed.
 */
package com.example.xnbc.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.root.HomeNoticeDetailRoot;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class HomeNoticeDetailActivity extends BaseActivity {
    private ImageView iv_img;
    private TextView tv_t;
    private TextView tv_t2;
    private TextView tv_time;
    private WebView web;
    private String id;
    private TextView tv_source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_notice_detail);
        init();
        getData();
    }

private void init(){
    setBtnBackEnable();
    setTitleTxt("详情");
    // The id comes from the intent extra id and is the only request parameter.
    id=getIntent().getStringExtra("id");
    tv_time=findViewById(R.id.tv_time);
    tv_t=findViewById(R.id.tv_t);
    tv_t2=findViewById(R.id.tv_t2);
    web=findViewById(R.id.web);
    tv_source=findViewById(R.id.tv_source);
    iv_img=findViewById(R.id.iv_img);
}

    private void getData(){
        HashMap<String,String> map=new HashMap<>();
        map.put("id",id);
        JSONObject jo=new JSONObject(map);
        // The flag GetHomeNoticeDetail ties this request to the branch in flush.
        HttpUtil.loadOk(this,"https://app.example/api/member/getNoticeInfo",jo.toString(),this,"GetHomeNoticeDetail",true);
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag){
            case "GetHomeNoticeDetail":
                HomeNoticeDetailRoot root= JSON.parseObject(json,HomeNoticeDetailRoot.class);
                // Covers missing data after parsing: the exception's message is toasted and the
                // screen is left partly filled.
                try {
                    ImgUtils.loaderSquare(mContext,root.getData().getImg(),iv_img);
                    tv_t.setText(root.getData().getName());
                    tv_t2.setText(root.getData().getName());
                    // The source is shown after a fixed label prefix.
                    tv_source.setText("来源："+root.getData().getSource());
                    tv_time.setText(root.getData().getCaAt());

                    WebSettings webSettings = web.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setLoadsImagesAutomatically(true);
                    web.requestFocus();
                    // Links tapped in the content load in this same WebView, because returning
                    // true stops the default handling.
                    web.setWebViewClient(new WebViewClient() {
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }
                    });
                    // The body is rendered as HTML text decoded as UTF-8 with no base URL, so
                    // relative links have nothing to resolve against.
                    web.loadDataWithBaseURL(null, root.getData().getContent(), "text/html", "UTF-8", null);

                }catch (Exception e){
ToastUtils.showToast(mContext,e.getMessage());
                    e.printStackTrace();
                }
                break;
        }
    }
}
