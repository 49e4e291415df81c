package com.example.xnbc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.root.MineRoot;
import com.example.xnbc.utils.SkipUtils;
import com.example.xnbc.utils.StatusBarUtil;
import com.example.xnbc.utils.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 认证创业者
 */
public class MineApplyProjectActivity extends BaseActivity {

    private Button btnSubmit;
    private EditText etName, etCompany, etPosition, etEmail, etWx;
    private MineRoot.DataBean bean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_apply_project);
        StatusBarUtil.StatusBarLightMode(this);
        // Paired with the unregister in onDestroy. It lets the "applyProject" event close this
        // form.
        EventBus.getDefault().register(this);
        init();

    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("创业者");

        // The bean may be null when the detail screen opens this form. This step has no field
        // the account's data could fill, so nothing is prefilled either way.
        bean = (MineRoot.DataBean) getIntent().getSerializableExtra("bean");
        etName = findViewById(R.id.et_name);
        etCompany = findViewById(R.id.et_company);
        etPosition = findViewById(R.id.et_position);
        etEmail = findViewById(R.id.et_email);
        etWx = findViewById(R.id.et_wx);
        btnSubmit = findViewById(R.id.btn_submit);

        btnSubmit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                String name = etName.getText().toString().trim();
                String company = etCompany.getText().toString().trim();
                String position = etPosition.getText().toString().trim();
                String email = etEmail.getText().toString().trim();
                String wx = etWx.getText().toString().trim();
                HashMap<String, String> map = new HashMap<>();

                // The checks run in form order. The first failure shows one toast, and break
                // leaves the switch without moving on.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(mContext, "请填写姓名");
                    break;
                }
                if (TextUtils.isEmpty(company)) {
                    ToastUtils.showToast(mContext, "请填写所在公司");
                    break;
                }
                if (TextUtils.isEmpty(position)) {
                    ToastUtils.showToast(mContext, "请填写职位");
                    break;
                }
                if (TextUtils.isEmpty(email)) {
                    ToastUtils.showToast(mContext, "请填写邮箱");
                    break;
                }
                if (TextUtils.isEmpty(wx)) {
                    ToastUtils.showToast(mContext, "请填写微信");
                    break;
                }

                // The keys are the ones the review screen reads back; the WeChat value goes out
                // under "weixin". The next step adds its fields to this map and sends it all.
                map.put("name", name);
                map.put("company", company);
                map.put("position", position);
                map.put("email", email);
                map.put("weixin", wx);

                JSONObject jsonObject = new JSONObject(map);
                String json = jsonObject.toString();
                // This form stays open until the "applyProject" event arrives.
                SkipUtils.toMineApplyProjectNextActivity(MineApplyProjectActivity.this, json);
                break;
        }
    }


    @Override
    public void goBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This must stay paired with the register in onCreate.
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void event(String s) {
        switch (s) {
            // Only "applyProject" closes this form. Other strings on the bus are ignored.
            case "applyProject":
                finish();
                break;
        }
    }
}
