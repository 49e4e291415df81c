/*
 * Shows one expert's profile, fetched by the id passed in the launching intent, and lets the user
 * collect or uncollect the expert and send a contact request. Each action posts a JSON body
 * holding the stored user id and the expert id. Every reply comes back through flush, which
 * switches on the flag string given with that request. The parsed detail is the shared state: it
 * fills the views and holds the collect and contact values that the icon and button show. The
 * collect toggle does nothing until that detail has arrived, because the reply handler flips the
 * stored collect value.
 */
package com.example.xnbc.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.root.ExpertDetailRoot;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.Tools;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Describe:专家详情
 */
public class ExpertDetailActivity extends BaseActivity {
    /**
     * Both come from the launching intent; id names the expert in every request this screen sends.
     */
    private String name, id;
    private ImageView ivRight, ivImg;
    private TextView tvName, tvJob, tvEmail, tvIntro, tvAddress;
    private Button btnContact;

    /**
     * Stays null until the GetExpertDetail reply is parsed; the collect toggle and its reply
     * handler both depend on it.
     */
    private ExpertDetailRoot detailRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_detail);

        // init must run before getData, because init reads the id that getData sends.
        init();
        getData();
    }

    @SuppressLint("SetTextI18n")
    private void init() {
        setBtnBackEnable();
        setRightImgVisible();
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        setTitleTxt(name);
        ivRight = findViewById(R.id.iv_right_icon);
        ivImg = findViewById(R.id.iv_img);
        tvName = findViewById(R.id.tv_name);
        tvJob = findViewById(R.id.tv_job);
        tvEmail = findViewById(R.id.tv_email);
        tvIntro = findViewById(R.id.tv_intro);
        tvAddress = findViewById(R.id.tv_address);
        btnContact = findViewById(R.id.btn_contact);

        ivRight.setOnClickListener(this);
        btnContact.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Tools.closeJp(this);
        switch (view.getId()) {
            case R.id.btn_contact:
                getContact();
                break;
            case R.id.iv_right_icon:
                // The toggle below needs the expert's collect state, which the detail brings.
                if (detailRoot != null) changeCollect();
                break;
        }
    }

    /**
     * The reply to this request, flagged GetExpertDetail, also carries whether the user has
     * already collected or contacted this expert.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("id", id);
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this, "https://api.example/api/member/expertInfo", json, this, "GetExpertDetail", true);
    }


    /**
     * The same request is sent whether collecting or uncollecting; the local state and icon change
     * only when the GetDetailCollect reply reaches flush.
     */
    private void changeCollect() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("byUserId", id);
        map.put("flag", "3");
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this, "https://api.example/api/member/addCollect", json, this, "GetDetailCollect", true);
    }

    /**
     * The button stays clickable until the GetDetailContact reply arrives, so repeated taps before
     * then each send a request.
     */
    private void getContact() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("contact", id);
        map.put("flag", "4");
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this, "https://api.example/api/member/addContact", json, this, "GetDetailContact", true);
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "GetExpertDetail":
                detailRoot = JSON.parseObject(json, ExpertDetailRoot.class);
                ImgUtils.loaderSquare(mContext, detailRoot.getData().getMemberAuthExpertDO().getAvator(), ivImg);
                // Only a collect value of 1 shows the selected icon; 0 or any other value shows
                // the plain one.
                ivRight.setImageResource(detailRoot.getData().getCollect() == 1 ? R.mipmap.collect_sel : R.mipmap.colloect);
                tvName.setText(detailRoot.getData().getMemberAuthExpertDO().getName());
                tvJob.setText("职位:" + detailRoot.getData().getMemberAuthExpertDO().getPosition());
                tvEmail.setText("邮箱:" + detailRoot.getData().getMemberAuthExpertDO().getEmail());
                tvAddress.setText("地址:" + detailRoot.getData().getMemberAuthExpertDO().getAddress());
                tvIntro.setText(detailRoot.getData().getMemberAuthExpertDO().getIntro());
                // An expert already contacted gets the greyed, unclickable button at load time,
                // the same state a successful contact request produces; otherwise the button is
                // left as laid out.
                if (detailRoot.getData().getContact()==1){
                    btnContact.setBackgroundResource(R.drawable.bg_btn_grey_20);
                    btnContact.setText("已联系专家");
                    btnContact.setClickable(false);
                }
                break;
            case "GetDetailCollect":
                // The plain string event lets other screens subscribed to it know the collected
                // set changed.
                EventBus.getDefault().post("collectChange");
                // Flips the stored state to match the server: 0 becomes 1 and anything else
                // becomes 0, so 1 turns into 0 and the next line shows the plain icon.
                detailRoot.getData().setCollect(detailRoot.getData().getCollect() == 0 ? 1 : 0);
                ivRight.setImageResource(detailRoot.getData().getCollect() == 1 ? R.mipmap.collect_sel : R.mipmap.colloect);
                break;
            case "GetDetailContact":
                btnContact.setBackgroundResource(R.drawable.bg_btn_grey_20);
                btnContact.setText("已联系专家");
                btnContact.setClickable(false);
                break;
        }
    }
}
