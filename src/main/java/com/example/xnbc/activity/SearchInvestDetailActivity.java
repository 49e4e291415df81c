/*
 * Shows one investor's profile, loaded by the id passed in the intent, and lets the user toggle a
 * collect mark and send a contact request. Each action posts JSON through HttpUtil.loadOk with a
 * flag, and flush dispatches on that flag. GetInvestDetail fills the views and keeps detailRoot;
 * GetDetailCollect flips the stored collect value and announces the change on EventBus;
 * GetDetailContact disables the contact button. The collect toggle reads detailRoot, so a tap is
 * ignored until the detail reply has arrived.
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
import com.example.xnbc.root.SearchInvestDetailRoot;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.Tools;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SearchInvestDetailActivity extends BaseActivity {
    private ImageView ivImg, ivRight;
    private TextView tvName, tvOrgan, tvJob, tvArea, tvField, tvNum, tvLimit;
    /**
     * id is sent as itemId, byUserId or contact depending on the request; name only sets the
     * title.
     */
    private String id, name;
    /**
     * The last detail reply. It also holds the local collect value that the toggle flips.
     */
    private SearchInvestDetailRoot detailRoot;
    private Button btnContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_invest_detail);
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
        tvOrgan = (TextView) findViewById(R.id.tv_organ);
        tvJob = (TextView) findViewById(R.id.tv_job);
        tvArea = (TextView) findViewById(R.id.tv_area);
        tvField = (TextView) findViewById(R.id.tv_field);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvLimit = (TextView) findViewById(R.id.tv_limit);
        btnContact = (Button) findViewById(R.id.btn_contact);
        btnContact.setOnClickListener(this);
        ivRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Tools.closeJp(this);
        switch (v.getId()) {
            case R.id.btn_contact:
                getContact();
                break;
            case R.id.iv_right_icon:
                // The toggle below needs the investor's collect state, which the detail brings.
                if (detailRoot != null) changeCollect();
                break;
        }
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        // userId and itemId identify the viewer and the investor being shown.
        map.put("itemId", id);
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(SearchInvestDetailActivity.this, "https://api.example/api/member/getInvestmentInfo", json, SearchInvestDetailActivity.this, "GetInvestDetail", true);
    }

    private void changeCollect() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("byUserId", id);
        // The request is the same every time. The reply handler flips the local value, so each
        // successful reply alternates the icon.
        map.put("flag", "1");
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(SearchInvestDetailActivity.this, "https://api.example/api/member/addCollect", json, SearchInvestDetailActivity.this, "GetDetailCollect", true);
    }

    private void getContact() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("contact", id);
        map.put("flag", "1");
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(SearchInvestDetailActivity.this, "https://api.example/api/member/addContact", json, SearchInvestDetailActivity.this, "GetDetailContact", true);
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "GetInvestDetail":
                detailRoot = JSON.parseObject(json, SearchInvestDetailRoot.class);
                ImgUtils.loaderSquare(mContext,detailRoot.getData().getMemberAuthInvestorDO().getAvator(), ivImg);
                // A collect value of 0 shows collect_sel, and any other value shows the other
                // icon. The collect reply handler uses the same mapping.
                ivRight.setImageResource(detailRoot.getData().getCollect() == 0 ? R.mipmap.collect_sel : R.mipmap.colloect);
                tvName.setText(detailRoot.getData().getMemberAuthInvestorDO().getName());
                tvOrgan.setText("机构：" + detailRoot.getData().getMemberAuthInvestorDO().getCompany());
                tvJob.setText("职位：" + detailRoot.getData().getMemberAuthInvestorDO().getPosition());
                tvArea.setText("地区：" + detailRoot.getData().getMemberAuthInvestorDO().getRegion());
                tvField.setText("投资领域：" + detailRoot.getData().getMemberAuthInvestorDO().getDomain());
                tvNum.setText("投资轮次：" + detailRoot.getData().getMemberAuthInvestorDO().getWheel());
                tvLimit.setText("投资额度：" + detailRoot.getData().getMemberAuthInvestorDO().getMoney());
                // A contact value of 1 disables the button on load, the same state
                // GetDetailContact sets after a successful request.
                if (detailRoot.getData().getContact() == 1) {
                    btnContact.setBackgroundResource(R.drawable.bg_btn_grey_20);
                    btnContact.setText("已联系投资人");
                    btnContact.setClickable(false);
                }
                break;
            case "GetDetailCollect":
                // Posts a plain String, so only subscribers that take a String receive it.
                EventBus.getDefault().post("collectChange");
                // The value is flipped locally instead of refetched: 0 becomes 1, and any other
                // value becomes 0.
                detailRoot.getData().setCollect(detailRoot.getData().getCollect() == 0 ? 1 : 0);
                ivRight.setImageResource(detailRoot.getData().getCollect() == 0 ? R.mipmap.collect_sel : R.mipmap.colloect);
                break;
            case "GetDetailContact":
                btnContact.setBackgroundResource(R.drawable.bg_btn_grey_20);
                btnContact.setText("已联系投资人");
                // Turning off clickability stops further taps from sending another contact request
                // from this screen.
                btnContact.setClickable(false);
                break;
        }
    }
}
