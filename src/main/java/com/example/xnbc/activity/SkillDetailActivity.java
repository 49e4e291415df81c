/*
 * Shows a task's detail, fetched by its taskId. From this screen the user can contact the
 * publisher, open the publish screen, or toggle a collect mark with the top-right icon. getData
 * runs in onCreate, and flush branches on the reply tag. detailRoot is the shared state: the
 * "GetSkillDetail" reply sets it, the icon click checks it before sending a toggle, and the
 * "GetDetailCollect" reply flips its collect flag in place. A toggle is therefore possible only
 * after the detail has arrived.
 */
package com.example.xnbc.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.root.SkillDetailRoot;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.SkipUtils;
import com.example.xnbc.utils.Tools;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SkillDetailActivity extends BaseActivity {

    private String id,name;
    private ImageView ivRight,ivImg;
    private TextView tvName,tvNum,tvMsg,tvIntro,tvTip;
    private Button btnContact,btnPublish;
    /**
     * Null until the detail reply is parsed; after that it holds the collect flag that the icon
     * mirrors.
     */
    private SkillDetailRoot detailRoot;
    private WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_detail);
        init();
        getData();
    }

    private void init() {
        setBtnBackEnable();
        setRightImgVisible();
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        setTitleTxt(name);
        ivRight = (ImageView) findViewById(R.id.iv_right_icon);
        ivImg = (ImageView) findViewById(R.id.iv_img);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        tvIntro = (TextView) findViewById(R.id.tv_intro);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        btnContact = (Button) findViewById(R.id.btn_contact);
        btnPublish = (Button) findViewById(R.id.btn_publish);
        web = (WebView) findViewById(R.id.web);
        btnContact.setOnClickListener(this);
        btnPublish.setOnClickListener(this);
        ivRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Tools.closeJp(this);
        switch (view.getId()){
            case R.id.btn_contact:
                getContact();
                break;
            case R.id.btn_publish:
                SkipUtils.toSkillPublishActivity(this);
                break;
            case R.id.iv_right_icon:
                // The toggle below needs the task's collect state, which the detail brings.
                if (detailRoot != null) changeCollect();
                break;
        }
    }

    /**
     * This request uses the key "taskId", unlike the organisation detail, which sends "id".
     */
    private void getData(){
        HashMap<String,String> map = new HashMap<>();
        map.put("userId",SharedPreferencesUtils.getUserId(mContext));
        map.put("taskId",id);
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this,"https://server.example/api/member/getTaskInfo",json,this,"GetSkillDetail",true);
    }

    /**
     * The request is the same whether or not the task is already collected. The new state is not
     * read from the reply but inferred in flush by flipping the local flag.
     */
    private void changeCollect(){
        HashMap<String,String> map = new HashMap<>();
        map.put("userId",SharedPreferencesUtils.getUserId(mContext));
        map.put("byUserId",id);
        map.put("flag","2");

        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this,"https://server.example/api/member/addCollect",json,this,"GetDetailCollect",true);
    }

    /**
     * Same endpoint as the organisation contact, but with flag "3" and the task id as the contact.
     */
    private void getContact(){
        HashMap<String,String> map = new HashMap<>();
        map.put("userId",SharedPreferencesUtils.getUserId(mContext));
        map.put("contact",id);
        map.put("flag","3");
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this,"https://server.example/api/member/addContact",json,this,"GetDetailContact",true);
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag){
            case "GetSkillDetail":
                detailRoot = JSON.parseObject(json,SkillDetailRoot.class);
                ImgUtils.loaderSquare(mContext,detailRoot.getData().getTaskInfoDO().getImgurl(),ivImg);
                // Only a collect value of 1 shows the selected icon; 0 or any other value shows
                // the plain one.
                ivRight.setImageResource(detailRoot.getData().getCollect() == 1 ? R.mipmap.collect_sel : R.mipmap.colloect);
                tvName.setText(detailRoot.getData().getTaskInfoDO().getName());
                // The pv count is shown with a fixed suffix, so a pv of 12 becomes "12" followed
                // by that text.
                tvNum.setText(detailRoot.getData().getTaskInfoDO().getPv()+"人预览");
                tvMsg.setText("发布时间:"+detailRoot.getData().getTaskInfoDO().getCaAt());
                tvIntro.setText(detailRoot.getData().getTaskInfoDO().getIntro());
                if (detailRoot.getData().getContactMap() == 1){//1已联系0未联系
                    btnContact.setBackgroundResource(R.drawable.bg_btn_grey_20);
                    btnContact.setText("已联系");
                    btnContact.setClickable(false);
                }
                break;
            // The "collectChange" string is posted on the default EventBus for any subscriber to
            // refresh before the local flag is flipped. For example, collect 0 becomes 1 and the
            // icon turns selected; 1 (or any nonzero value) becomes 0 and the icon turns plain.
            case "GetDetailCollect":
                EventBus.getDefault().post("collectChange");
                detailRoot.getData().setCollect(detailRoot.getData().getCollect() == 0 ? 1 : 0);
                ivRight.setImageResource(detailRoot.getData().getCollect() == 1 ? R.mipmap.collect_sel : R.mipmap.colloect);
                break;
            // This ends in the same grey, relabelled, unclickable state as the contactMap == 1
            // case in the detail branch.
            case "GetDetailContact":
                btnContact.setBackgroundResource(R.drawable.bg_btn_grey_20);
                btnContact.setText("已联系");
                btnContact.setClickable(false);
                break;
        }
    }
}
