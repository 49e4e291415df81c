/*
 * Shows one organisation's detail and lets the user record a contact with it. onCreate binds the
 * views, reads the id and name extras, then sends the detail request, so id is set before getData
 * reads it. Each reply comes back through flush under the tag passed to HttpUtil.loadOk.
 * "GetServerDetail" fills the views. "GetDetailContact" locks the contact button. The contact
 * button can also start out locked when the detail says so.
 */
package com.example.xnbc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.root.SearchServerDetailRoot;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.Tools;

import java.util.HashMap;

import org.json.JSONObject;

public class SearchServerDetailActivity extends BaseActivity {

    private ImageView ivRight;
    /**
     * Both come from the launching intent: id is the lookup key for the detail request and also
     * the contact target, and name is used only as the screen title.
     */
    private String id,name;
    private TextView tvName,tvUserName,tvUserJob,tvIntro;
    private Button btnContact;
    private SearchServerDetailRoot detailRoot;
    private ImageView ivImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_server_detail);
        init();
        getData();
    }

    private void init() {
        setBtnBackEnable();
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        setTitleTxt(name);
        ivRight = (ImageView) findViewById(R.id.iv_right_icon);
        ivImg = (ImageView) findViewById(R.id.iv_img);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvUserJob = (TextView) findViewById(R.id.tv_user_job);
        tvIntro = (TextView) findViewById(R.id.tv_intro);
        btnContact = (Button) findViewById(R.id.btn_contact);
        // Clicks on both views are routed to onClick below, which acts only on the contact button.
        btnContact.setOnClickListener(this);
        ivRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Tools.closeJp(this);
        switch (view.getId()){
            case R.id.btn_contact:
                getContact();
                break;
        }
    }

    /**
     * The body pairs the stored user id with the organisation id, and the tag "GetServerDetail" is
     * what makes flush pick the matching branch for the reply.
     */
    private void getData(){
        HashMap<String,String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("id",id);
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this,"https://server.example/api/member/getOrganInfo",json,this,"GetServerDetail",true);
    }

    /**
     * The skill detail screen calls the same addContact endpoint with flag "3" and its task id, so
     * flag "2" here tells the two kinds of contact apart in the request.
     */
    private void getContact(){
        HashMap<String,String> map = new HashMap<>();
        map.put("userId",SharedPreferencesUtils.getUserId(mContext));
        map.put("contact",id);
        map.put("flag","2");
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this,"https://server.example/api/member/addContact",json,this,"GetDetailContact",true);
    }

    /**
     * Replies arrive here with the tag given to loadOk; super.flush runs first, and a tag with no
     * case below is ignored.
     */
    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag){
            case "GetServerDetail":
                detailRoot = JSON.parseObject(json,SearchServerDetailRoot.class);
                ImgUtils.loaderSquare(mContext,detailRoot.getData().getCard(),ivImg);
                tvName.setText(detailRoot.getData().getOrganName());
                tvUserName.setText("姓名："+detailRoot.getData().getName());
                tvUserJob.setText("职位："+detailRoot.getData().getPosition());
                tvIntro.setText(detailRoot.getData().getIntro());
                // A delFlag of 1 is treated as already contacted: the button gets the same label
                // and unclickable state as after a successful addContact, so the request cannot be
                // sent twice.
                if (detailRoot.getData().getDelFlag() == 1){
                    btnContact.setText("已联系");
                    btnContact.setClickable(false);
                }
                break;
            // The reply body is not read; reaching this branch is taken as success.
            case "GetDetailContact":
                btnContact.setText("已联系");
                btnContact.setClickable(false);
                break;
        }
    }
}
