/*
 * Shows the review status and submitted details of the user's expert certification. onCreate binds
 * the layout, then init turns the integer "status" extra into a status label, icon and
 * resubmit-button visibility, and getData posts the stored user id to the getAuth endpoint. The
 * reply comes back through flush under the tag "ApplyInvestDetail" and fills the name, contact and
 * image views. The resubmit button closes this screen and opens the expert application form.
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
 * 专家认证详情
 */
public class MineApplyExpertDetailActivity extends BaseActivity {

    private Button btnSubmit;
    private ImageView ivAvator, ivBusinessCard;
    private TextView tvName, tvAddress, tvIntro, tvWx, tvMsg, tvStatus, tvStatusDesc;
    /**
     * Review state from the launching intent: 0 when the extra is absent, while 1 and 2 pick the
     * other branches of init; any other value leaves the layout's own status text and icon
     * untouched.
     */
    private int status;
    private ImageView ivStatus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_apply_expert_detail);
        StatusBarUtil.StatusBarLightMode(this);
        // init has to run before getData so that every view flush writes into is already bound
        // when the reply arrives.
        init();
        getData();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("专家认证详情");

        status = getIntent().getIntExtra("status", 0);
        tvStatus = findViewById(R.id.tv_status);
        tvStatusDesc = findViewById(R.id.tv_status_desc);
        tvName = findViewById(R.id.tv_name);
        tvMsg = findViewById(R.id.tv_msg);
        tvAddress = findViewById(R.id.tv_address);
        tvIntro = findViewById(R.id.tv_intro);
        tvWx = findViewById(R.id.tv_wx);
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

        // Only a failed review (status 2) offers resubmission; for 0, 1 or an unknown value the
        // button is GONE and takes no space in the layout.
        btnSubmit.setVisibility(status==2?View.VISIBLE:View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Finishing first keeps this detail screen out of the back stack, so pressing back
                // on the new form does not return here.
                finish();
                SkipUtils.toMineApplyExpertActivity(MineApplyExpertDetailActivity.this, null);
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
        // The flag "3" is sent with the user id; the investor detail screen calls the same
        // endpoint with "1" instead.
        map.put("flag", "3");

        JSONObject jsonObject = new JSONObject(map);
        String json = jsonObject.toString();
        // The tag given here is the one flush switches on, so the two strings must stay identical
        // or the reply is ignored.
        HttpUtil.loadOk(MineApplyExpertDetailActivity.this, "https://app-server.example/api/member/getAuth", json, MineApplyExpertDetailActivity.this, "ApplyInvestDetail", true);
    }


    @Override
    public void flush(String json, String tag) {
        super.flush(json, tag);

        switch (tag) {

            case "ApplyInvestDetail":
                ApplyInvestDetailRoot root = JSON.parseObject(json, ApplyInvestDetailRoot.class);
                ImgUtils.loaderSquare(mContext, root.getData().getAvator(), ivAvator);
                ImgUtils.loaderSquare(mContext, root.getData().getImg(), ivBusinessCard);
                tvName.setText(root.getData().getName());
                tvMsg.setText(root.getData().getPosition() + " | " + root.getData().getEmail());
                tvWx.setText(root.getData().getWeixin());
                tvIntro.setText(root.getData().getIntro());
                tvAddress.setText(root.getData().getAddress());

                break;
        }
    }


    @Override
    public void goBack(View view) {
        finish();
    }
}
