/*
 * Shows one roadshow's detail: a video player with a cover image, the name, the getCaAt text and
 * an HTML introduction. The id and title come from the launching intent's "id" and "name" extras.
 * onCreate sets up the views in init and then requests the detail by id, and flush fills every
 * view from the "GetMeetDetail" reply. Back presses go to the player first, and the player is
 * released on pause and on destroy.
 */
package com.example.xnbc.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSON;
import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.root.MeetDetailRoot;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.StatusBarUtil;
import com.example.xnbc.utils.Tools;

import java.util.HashMap;

import org.json.JSONObject;

public class MeetDetailActivity extends BaseActivity {
    private String id;
    private String name;

    private ImageView ivRight;
    private TextView tvName;
    private TextView tvMsg;
    private TextView tvIntro;
    private JzvdStd jzvd;
    private WebView web;

    private MeetDetailRoot detailRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_detail);
        StatusBarUtil.StatusBarLightMode(this);

        init();
        getData();

    }

    private void init() {
        // The id read here is the one getData sends, so init must run before getData.
        id=getIntent().getStringExtra("id");
        name=getIntent().getStringExtra("name");

        setBtnBackEnable();
        setTitleTxt(name);

        ivRight=(ImageView) findViewById(R.id.iv_right_icon);
        tvName=(TextView) findViewById(R.id.tv_name);
        tvMsg=(TextView) findViewById(R.id.tv_msg);
        tvIntro=(TextView) findViewById(R.id.tv_intro);
        jzvd=(JzvdStd) findViewById(R.id.jzvd);
        web=(WebView) findViewById(R.id.web);

        ivRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Tools.closeJp(this);
        switch (v.getId()){
            case R.id.iv_right_icon:
                break;
        }
    }

    private void getData(){
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        JSONObject jb = new JSONObject(map);
        String json = jb.toString();
        HttpUtil.loadOk(MeetDetailActivity.this, "https://api.example/api/member/getRoadshowInfo", json, this, "GetMeetDetail", true);
    }

    @Override
    public void flush(String msg, final String tag) {
        super.flush(msg, tag);
        switch (tag){
            case "GetMeetDetail":
                detailRoot= JSON.parseObject(msg,MeetDetailRoot.class);
                // The video URL and the name from the reply set up the player; the same name is
                // also shown in tvName below.
                jzvd.setUp(detailRoot.getData().getVideo()
                        ,detailRoot.getData().getName(),Jzvd.SCREEN_WINDOW_LIST);

                //设置标题隐藏
                jzvd.findViewById(R.id.title).setVisibility(View.GONE);

                // The cover image goes into the player's thumbnail view, which is shown before
                // playback starts.
                ImgUtils.loader(mContext,detailRoot.getData().getImg(),jzvd.thumbImageView);

                tvName.setText(detailRoot.getData().getName());
                tvMsg.setText(detailRoot.getData().getCaAt());

                web.getSettings().setJavaScriptEnabled(true);
                web.getSettings().setLoadsImagesAutomatically(true);
                web.requestFocus();
                // 链接在当前WebView内打开
                web.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
                // The intro is HTML text, not a URL. With a null base URL, relative links and
                // images in it have no host to resolve against.
                web.loadDataWithBaseURL(null, detailRoot.getData().getIntro(), "text/html", "UTF-8", null);

                break;
        }
    }

    @Override
    public void onBackPressed() {
        //Jzvd.backPress是系统回退键处理方法
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Releasing in both onPause and onDestroy stops any video as soon as this screen is hidden,
     * and again when it is destroyed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //Jzvd.releaseAllVideos是Activity声明周期管理播放销毁方法，不是必须使用的，看个人情况而定
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Jzvd.releaseAllVideos是Activity声明周期管理播放销毁方法，不是必须使用的，看个人情况而定
        Jzvd.releaseAllVideos();
    }

}
