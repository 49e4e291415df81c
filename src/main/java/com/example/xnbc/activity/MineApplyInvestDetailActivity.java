/*
 * Shows the review status and submitted details of the user's investor certification. onCreate
 * binds the layout, init maps the "status" extra to a label, icon and resubmit-button visibility,
 * and getData posts the stored user id with flag "1" to the getAuth endpoint. flush handles the
 * "ApplyInvestDetail" reply and fills the images, contact fields and the four labelled investment
 * fields. The resubmit button closes this screen and reopens the investor form with no profile
 * bean.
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
import com.example.xnbc.root.ApplyInvestDetailRoot;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.SkipUtils;
import com.example.xnbc.utils.StatusBarUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 投资人认证详情
 */
public class MineApplyInvestDetailActivity extends BaseActivity {

    private Button btnSubmit;
    private ImageView ivAvator, ivBusinessCard;
    private TextView tvName, tvEmail, tvIntro, tvWx, tvDomain, tvWheel, tvMoney, tvRegion, tvMsg, tvStatus, tvStatusDesc;
    /**
     * 0 when the extra is missing; only 0, 1 and 2 change the status views, and any other value
     * keeps the layout defaults.
     */
    private int status;
    private ImageView ivStatus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_apply_invest_detail);
        StatusBarUtil.StatusBarLightMode(this);
        init();
        // getData runs after init so that every view flush updates is bound before the reply can
        // arrive.
        getData();

    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("投资人认证详情");

        status = getIntent().getIntExtra("status", 0);
        tvStatus = findViewById(R.id.tv_status);
        tvStatusDesc = findViewById(R.id.tv_status_desc);
        tvName = findViewById(R.id.tv_name);
        tvMsg = findViewById(R.id.tv_msg);
        tvEmail = findViewById(R.id.tv_email);
        tvIntro = findViewById(R.id.tv_intro);
        tvWx = findViewById(R.id.tv_wx);
        tvDomain = findViewById(R.id.tv_domain);
        tvWheel = findViewById(R.id.tv_wheel);
        tvMoney = findViewById(R.id.tv_money);
        tvRegion = findViewById(R.id.tv_region);
        ivStatus = findViewById(R.id.iv_status);
        ivAvator = findViewById(R.id.iv_avator);
        ivBusinessCard = findViewById(R.id.iv_business_card);
        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

        if (status == 0) {
            tvStatus.setText("审核中");
            tvStatusDesc.setText("工作人员会在1~3个工作日为您审核\n请耐心等待哦~");
            ivStatus.setImageResource(R.mipmap.apply_deal);
        }

        if (status == 1) {
            tvStatus.setText("审核通过");
            tvStatusDesc.setText("恭喜您，审核成功通过！！！");
            ivStatus.setImageResource(R.mipmap.apply_success);
        }

        if (status == 2) {
            tvStatus.setText("审核失败");
            tvStatusDesc.setText("请联系平台");
            ivStatus.setImageResource(R.mipmap.apply_fail);
        }

        // Resubmission is offered only after a failed review (status 2); otherwise the button is
        // GONE.
        btnSubmit.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Closing first keeps this screen off the back stack; passing null as the bean
                // means the form opens without a prefilled avatar.
                finish();
                SkipUtils.toMineApplyInvestActivity(MineApplyInvestDetailActivity.this, null);
                break;
            default:
                break;
        }
    }


    /**
     * 获取后台数据
     */
    private void getData() {

        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        // Flag "1" differs from the expert detail screen's "3" against the same endpoint and
        // response model.
        map.put("flag", "1");

        JSONObject jsonObject = new JSONObject(map);
        String json = jsonObject.toString();
        HttpUtil.loadOk(MineApplyInvestDetailActivity.this, "https://app-server.example/api/member/getAuth", json, MineApplyInvestDetailActivity.this, "ApplyInvestDetail", true);
    }


    @Override
    public void flush(String json, String tag) {
        super.flush(json, tag);

        switch (tag) {

            case "ApplyInvestDetail":
                ApplyInvestDetailRoot root = JSON.parseObject(json, ApplyInvestDetailRoot.class);
                ImgUtils.loaderSquare(mContext, root.getData().getAvator(), ivAvator);
                ImgUtils.loaderSquare(mContext, root.getData().getBusinessCard(), ivBusinessCard);
                tvName.setText(root.getData().getName());
                // Company and position are joined with " | ", e.g. "Acme" and "Partner" give "Acme
                // | Partner"; a null part would print as "null".
                tvMsg.setText(root.getData().getCompany() + " | " + root.getData().getPosition());
                tvEmail.setText(root.getData().getEmail());
                tvWx.setText(root.getData().getWeixin());
                tvIntro.setText(root.getData().getIntro());
                // Each investment field gets a fixed Chinese label prefix, so a domain of "AI"
                // shows as "领域：AI".
                tvDomain.setText("领域：" + root.getData().getDomain());
                tvWheel.setText("轮次：" + root.getData().getWheel());
                tvMoney.setText("额度：" + root.getData().getMoney());
                tvRegion.setText("地区：" + root.getData().getRegion());

                break;
        }
    }


    @Override
    public void goBack(View view) {
        finish();
    }
}
