/*
 * Shows the state of the user's service-organization application. The status passed in the intent
 * picks the heading, description and icon, and a request keyed by user id fetches the submitted
 * details, which flush copies into the text fields and image. Only the failed state shows the
 * button, which closes this screen and reopens the empty application form.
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

public class MineApplyServerDetailActivity extends BaseActivity {

    private TextView tvStatus;
    private TextView tvStatusDesc;
    private TextView tvCate;
    private TextView tvCompany;
    private TextView tvName;
    private TextView tvPosition;
    private TextView tvEmail;
    private TextView tvIntro;
    private TextView tvWx;
    private TextView tvAddress;
    private ImageView ivBusinessCard;
    private Button btnSubmit;
    private ImageView ivStatus;

    /**
     * Read from the "status" extra; a missing extra defaults to 0, so the screen then shows the
     * under-review state.
     */
    private int status; // 0 审核中， 1 审核通过， 2 审核失败

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_apply_server_detail);
        StatusBarUtil.StatusBarLightMode(this);

        init();
        getData();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("服务机构认证详情");

        status = getIntent().getIntExtra("status", 0);
        tvStatus = findViewById(R.id.tv_status);
        tvStatusDesc = findViewById(R.id.tv_status_desc);
        tvCate = findViewById(R.id.tv_cate);
        tvCompany = findViewById(R.id.tv_company);
        tvName = findViewById(R.id.tv_name);
        tvPosition = findViewById(R.id.tv_position);
        tvEmail = findViewById(R.id.tv_email);
        tvIntro = findViewById(R.id.tv_intro);
        tvWx = findViewById(R.id.tv_wx);
        tvAddress = findViewById(R.id.tv_address);
        ivStatus = findViewById(R.id.iv_status);
        ivBusinessCard = findViewById(R.id.iv_business_card);
        btnSubmit = findViewById(R.id.btn_submit);

        btnSubmit.setOnClickListener(this);

        // The three checks are independent; a value other than 0, 1 or 2 leaves the layout's own
        // heading, description and icon in place.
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

        // Resubmitting is offered only after a failed review (status 2).
        btnSubmit.setVisibility(status == 2 ? View.VISIBLE:View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // This screen is closed first and the form opens with a null bean, so the user
                // starts a fresh application.
                finish();
                SkipUtils.toMineApplyServerActivity(this, null);
                break;
        }
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        // The fixed "flag" value "2" is sent with the user id; the reply is read as
        // ApplyInvestDetailRoot in flush.
        map.put("flag", "2");

        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this,
                "https://app-server.example/api/member/getAuth",
                json,
                this,
                "ApplyInvestDetail",
                true);
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "ApplyInvestDetail":
                // Every field is displayed as the server returned it; the card value is treated as
                // an image URL, and the category arrives already as display text.
                ApplyInvestDetailRoot root = JSON.parseObject(json, ApplyInvestDetailRoot.class);

                ImgUtils.loaderSquare(mContext, root.getData().getCard(), ivBusinessCard);
                tvCate.setText(root.getData().getType());
                tvCompany.setText(root.getData().getOrganName());
                tvName.setText(root.getData().getName());
                tvPosition.setText(root.getData().getPosition());
                tvEmail.setText(root.getData().getEmail());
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
