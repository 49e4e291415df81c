/*
 * Shows a government department's detail, fetched by the id passed in the launching intent,
 * including HTML content rendered in a WebView. The contact button opens an apply popup. Submitted
 * applications reach this screen through EventBus: the handler takes an EventMsg flagged
 * applySubmit whose payload is a String array, and posts its fields with the department id. The
 * screen registers with EventBus in onCreate and unregisters in onDestroy, so events arrive only
 * while it exists.
 */
package com.example.xnbc.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.popup.PopupGovernmentApply;
import com.example.xnbc.root.GovernmentDetailRoot;
import com.example.xnbc.utils.EventMsg;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.ToastUtils;
import com.example.xnbc.utils.Tools;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Describe:政府部门
 */
public class GovernmentDetailActivity extends BaseActivity {
    /**
     * id is sent as the department id when loading the detail and as the item field when applying.
     */
    private String name, id;
    private ImageView ivRight, ivImg;
    private TextView tvName, tvMsg, tvIntro;
    private WebView web;
    private Button btnContact;

    /**
     * Holds the parsed detail once the GetGovernmeDetail reply arrives.
     */
    private GovernmentDetailRoot detailRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_government_detail);
        // Registration must be matched by the unregister in onDestroy, or EventBus keeps a
        // reference to this finished screen.
        EventBus.getDefault().register(this);
        init();
        getData();
    }


    private void init() {
        setBtnBackEnable();
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        setTitleTxt(name);
        ivRight = findViewById(R.id.iv_right_icon);
        ivImg = findViewById(R.id.iv_img);
        tvName = findViewById(R.id.tv_name);
        tvMsg = findViewById(R.id.tv_msg);
        tvIntro = findViewById(R.id.tv_intro);
        btnContact = findViewById(R.id.btn_contact);
        web = findViewById(R.id.web);

        btnContact.setOnClickListener(this);
        ivRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Tools.closeJp(this);
        switch (view.getId()) {
            case R.id.btn_contact:
                // The popup gets this activity and the screen's layout id; the application it
                // collects comes back through the event handler, not through a return value.
                PopupGovernmentApply apply = new PopupGovernmentApply(this, R.layout.activity_government_detail);
                apply.onStart();
                break;

        }
    }


    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("id", id);
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this, "https://api.example/api/member/getGovernmentInfo", json, this, "GetGovernmeDetail", true);
    }


    /**
     * content must hold at least three entries, read as name, phone and intro, or indexing throws;
     * the reply comes back under the GetGovernmeApply flag.
     */
    private void submit(String[] content) {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", content[0]);
        map.put("phone", content[1]);
        map.put("intro", content[2]);
        map.put("item", id);
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this, "https://api.example/api/member/addGovernmentApply", json, this, "GetGovernmeApply", true);
    }


    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "GetGovernmeDetail":
                detailRoot = JSON.parseObject(json, GovernmentDetailRoot.class);
                ImgUtils.loaderSquare(mContext, detailRoot.getData().getImg(), ivImg);
                tvName.setText(detailRoot.getData().getName());
                tvMsg.setText(detailRoot.getData().getIntro());

                //设置支持js
                web.getSettings().setJavaScriptEnabled(true);
                //设置自动加载图片
                web.getSettings().setLoadsImagesAutomatically(true);

                //触摸焦点起作用
                web.requestFocus();

                // Links tapped inside the page are loaded in this same WebView, and returning true
                // marks the navigation as already handled.
                web.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });

                // With a null base URL, relative links in the HTML resolve against about:blank.
                web.loadDataWithBaseURL(null, detailRoot.getData().getContent(), "text/html", "UTF-8", null);
                break;
            case "GetGovernmeApply":
                // Only a toast confirms the application; the screen stays open.
                ToastUtils.showToast(mContext, "申请已提交");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void event(EventMsg em) {
        // Only the applySubmit flag is handled and other flags are ignored; its payload is cast to
        // String[], so any other payload type throws a ClassCastException.
        switch (em.getFlag()) {
            case "applySubmit":
                submit((String[]) em.getO());
                break;
        }
    }
}
