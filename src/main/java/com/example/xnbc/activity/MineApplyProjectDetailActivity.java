/*
 * Shows a founder's submitted certification details together with its review status. init reads
 * the integer "status" extra, looks up every view, and sets the status text and icon. It also
 * decides whether the resubmit button is visible. getData then requests the stored application for
 * the current user. When the ApplyInvestDetail reply reaches flush, each field of the parsed
 * ApplyInvestDetailRoot is copied into its own view. The resubmit button closes this screen and
 * opens the project application screen with a null argument.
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
 *创业者认证详情
 */
public class MineApplyProjectDetailActivity extends BaseActivity {

    private TextView tvStatus;
    private TextView tvStatusDesc;
    private ImageView ivLogo, ivProductImg;
    private ImageView ivMemberAvator,ivStatus;
    private TextView tvName,tvCompany,tvPosition,tvEmail,tvProName,tvIntro,tvWx,tvRegion,tvTrade,tvTag,tvProCompany,tvProCompanyIntro,tvWheel,tvMoney,
            tvHistoryTime,tvHistoryWheel,tvHistoryInvestor,tvBright,tvAnalyze,tvPattern,tvProductName,tvProductIntro,tvOerate;
    private TextView tvMemberName,tvMemberPosition,tvMemberIntro;
    private TextView tvProFile;
    private Button btnSubmit;
    /**
     * Review state passed by the caller: 0 means in review, 1 approved and 2 rejected; any other
     * value leaves the status views as the layout defines them and hides the button.
     */
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_apply_project_detail);
        StatusBarUtil.StatusBarLightMode(MineApplyProjectDetailActivity.this);
        init();
        getData();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("创业者认证详情");
        // A missing extra falls back to 0, so the screen then shows the in-review text and icon.
        status = getIntent().getIntExtra("status",0);

        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvStatusDesc = (TextView) findViewById(R.id.tv_status_desc);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCompany = (TextView) findViewById(R.id.tv_company);
        tvPosition = (TextView) findViewById(R.id.tv_position);
        tvEmail = (TextView) findViewById(R.id.tv_email);
        tvProName = (TextView) findViewById(R.id.tv_pro_name);
        tvIntro = (TextView) findViewById(R.id.tv_intro);
        tvWx = (TextView) findViewById(R.id.tv_wx);
        tvRegion = (TextView) findViewById(R.id.tv_region);
        tvTrade = (TextView) findViewById(R.id.tv_trade);
        tvTag = (TextView) findViewById(R.id.tv_tag);
        tvProCompany = (TextView) findViewById(R.id.tv_pro_company);
        tvProCompanyIntro = (TextView) findViewById(R.id.tv_pro_company_intro);
        tvWheel = (TextView) findViewById(R.id.tv_wheel);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvHistoryTime = (TextView) findViewById(R.id.tv_history_time);
        tvHistoryWheel = (TextView) findViewById(R.id.tv_history_wheel);
        tvHistoryInvestor = (TextView) findViewById(R.id.tv_history_investor);
        tvBright = (TextView) findViewById(R.id.tv_bright);
        tvAnalyze = (TextView) findViewById(R.id.tv_analyze);
        tvPattern = (TextView) findViewById(R.id.tv_pattern);
        tvProductName = (TextView) findViewById(R.id.tv_product_name);
        tvProductIntro = (TextView) findViewById(R.id.tv_product_intro);
        tvOerate = (TextView) findViewById(R.id.tv_oerate);
        tvMemberName = (TextView) findViewById(R.id.tv_member_name);
        tvMemberPosition = (TextView) findViewById(R.id.tv_member_position);
        tvMemberIntro = (TextView) findViewById(R.id.tv_member_intro);
        tvProFile = (TextView) findViewById(R.id.tv_pro_file);

        ivStatus = (ImageView) findViewById(R.id.iv_status);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        ivProductImg = (ImageView) findViewById(R.id.iv_product_img);
        ivMemberAvator = (ImageView) findViewById(R.id.iv_member_avator);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

        // The three checks are independent ifs, but the values cannot overlap, so at most one
        // branch changes the status views.
        if(status == 0){
            tvStatus.setText("审核中");
            tvStatusDesc.setText("工作人员会在1~3个工作日为您审核\n请耐心等待哦~");
            ivStatus.setImageResource(R.mipmap.apply_deal);
        }

        if(status == 1){
            tvStatus.setText("审核通过");
            tvStatusDesc.setText("恭喜您，审核成功通过！！！");
            ivStatus.setImageResource(R.mipmap.apply_success);
        }

        if(status == 2){
            tvStatus.setText("审核失败");
            tvStatusDesc.setText("请联系平台");
            ivStatus.setImageResource(R.mipmap.apply_fail);
        }

        // Resubmission is offered only after a rejection; for every other status the button is
        // removed from the layout with GONE.
        btnSubmit.setVisibility(status == 2?View.VISIBLE:View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_submit:
                // finish() only schedules this activity to close, so the next line still runs and
                // the application screen opens as this one goes away.
                finish();
                SkipUtils.toMineApplyProjectActivity(this,null);
                break;
        }
    }

    private void getData(){
        HashMap<String,String > params = new HashMap<>();
        params.put("userId",SharedPreferencesUtils.getUserId(mContext));
        // The fixed flag "0" is sent alongside the user id; the reply is routed back to flush
        // under the tag ApplyInvestDetail.
        params.put("flag","0");
        String json = new JSONObject(params).toString();
        // The details are requested whatever the status, so even a rejected application still
        // shows its submitted content.
        HttpUtil.loadOk(this,"https://api.service.example/api/member/getAuth",json,this,"ApplyInvestDetail",true);
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag){
            case "ApplyInvestDetail":
                // The reply is parsed once, and every view below reads from root.getData().
                ApplyInvestDetailRoot root = JSON.parseObject(json, ApplyInvestDetailRoot.class);

                // The three images load first through ImgUtils.loaderSquare; the text fields after
                // them are copied one-to-one from the matching getters.
                ImgUtils.loaderSquare(mContext, root.getData().getLogo(), ivLogo);
                ImgUtils.loaderSquare(mContext, root.getData().getProductImg(), ivProductImg);
                ImgUtils.loaderSquare(mContext, root.getData().getMemberAvator(), ivMemberAvator);
                tvName.setText(root.getData().getName());
                tvCompany.setText(root.getData().getCompany());
                tvPosition.setText(root.getData().getPosition());
                tvEmail.setText(root.getData().getEmail());
                tvWx.setText(root.getData().getWeixin());
                tvProName.setText(root.getData().getProName());
                tvIntro.setText(root.getData().getIntro());
                tvRegion.setText(root.getData().getRegion());
                tvTrade.setText(root.getData().getTrade());
                tvTag.setText(root.getData().getTag());
                tvProCompany.setText(root.getData().getProCompany());
                tvProCompanyIntro.setText(root.getData().getProCpmpanyIntro());
                tvWheel.setText(root.getData().getWheel());
                tvMoney.setText(root.getData().getMoney());
                tvHistoryTime.setText(root.getData().getHistoryTime());
                tvHistoryWheel.setText(root.getData().getHistoryWheel());
                tvHistoryInvestor.setText(root.getData().getHistoryInvestor());
                tvBright.setText(root.getData().getBright());
                tvAnalyze.setText(root.getData().getAnalyze());
                tvPattern.setText(root.getData().getPattern());
                tvProductName.setText(root.getData().getProductName());
                tvProductIntro.setText(root.getData().getProductIntro());
                tvOerate.setText(root.getData().getOerate());
                tvMemberName.setText(root.getData().getMemberName());
                tvMemberPosition.setText(root.getData().getMemberPosition());
                tvMemberIntro.setText(root.getData().getMemberIntro());
                // tvProFile receives the getProFile value as text; nothing here makes it
                // clickable.
                tvProFile.setText(root.getData().getProFile());
                break;
        }
    }

    @Override
    public void goBack(View view) {
        // The title-bar back action only closes this screen; it neither reloads data nor reopens
        // the application form.
        finish();
    }
}
