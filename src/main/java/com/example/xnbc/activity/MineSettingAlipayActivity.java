/*
 * Binds or rebinds an Alipay account. A non-empty "num" extra means an account is already bound:
 * the fields are filled from the extras and locked, and the right title text offers a rebind that
 * unlocks them. Submitting sends the trimmed number and name with the stored user id. When the
 * reply arrives, the screen posts "mineAccountNum" on the default EventBus, shows a toast and
 * closes.
 */
package com.example.xnbc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.StatusBarUtil;
import com.example.xnbc.utils.ToastUtils;
import com.example.xnbc.utils.Tools;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MineSettingAlipayActivity extends BaseActivity {

    private EditText etNum;
    private EditText etName;
    private TextView tvSubmit;
    /**
     * True while an account is shown read-only. It starts from the "num" extra and is cleared by
     * the rebind tap.
     */
    private boolean isBind;
    private TextView tvRightTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_alipay);
        StatusBarUtil.StatusBarLightMode(this);
        init();
    }

    private void init() {
        // An absent extra and an empty one both count as unbound.
        isBind = !TextUtils.isEmpty(getIntent().getStringExtra("num"));
        setBtnBackEnable();
        setTitleTxt("绑定支付宝");
        etNum = findViewById(R.id.et_num);
        etName = findViewById(R.id.et_name);
        tvSubmit = findViewById(R.id.tv_bank_submit);
        tvRightTxt = findViewById(R.id.tv_right_text);
        changeStatus();
        if (isBind) {
            etNum.setText(getIntent().getStringExtra("num"));
            etName.setText(getIntent().getStringExtra("name"));
        }
        tvSubmit.setOnClickListener(this);
        tvRightTxt.setOnClickListener(this);
    }

    /**
     * Switches between two modes. Bound hides submit, disables both fields and sets the right
     * title text to the rebind label; unbound does the reverse and clears that text.
     */
    public void changeStatus() {
        if (isBind) {
            tvSubmit.setVisibility(View.GONE);
            etNum.setEnabled(false);
            etName.setEnabled(false);
            setTitleRightTxt("换绑");
        } else {
            tvSubmit.setVisibility(View.VISIBLE);
            etNum.setEnabled(true);
            etName.setEnabled(true);
            setTitleRightTxt("");
        }
    }

    @Override
    public void onClick(View view) {
        Tools.closeJp(MineSettingAlipayActivity.this);
        switch (view.getId()) {
            case R.id.tv_bank_submit:
                String num = etNum.getText().toString().trim();
                String name = etName.getText().toString().trim();
                // The name is checked before the number, so with both empty only the name prompt
                // shows.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(mContext, "请输入支付宝账号名称");
                    return;
                }
                if (TextUtils.isEmpty(num)) {
                    ToastUtils.showToast(mContext, "请输入支付宝账号");
                    return;
                }
                submitBank(num, name);
                break;
            case R.id.tv_right_text:
                // Compared with the label that changeStatus sets, so a tap while unbound (empty
                // text) does nothing.
                if (tvRightTxt.getText().toString().equals("换绑")) {
                    isBind = false;
                    changeStatus();
                }
                break;
        }
    }

    //保存支付宝账号信息
    private void submitBank(String num, String name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberUserId", SharedPreferencesUtils.getUserId(mContext));
        map.put("aliCard", num);
        map.put("aliName", name);
        String json = new JSONObject(map).toString();
        // Uses the same endpoint and reply tag as the bank screen; only the body keys differ.
        HttpUtil.loadOk(this, "https://api.app.example/api/member/user/changeCard", json, MineSettingAlipayActivity.this, "UpdateAccountNum", true);
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "UpdateAccountNum":
                // Posted before finish so that screens listening for "mineAccountNum" learn of the
                // change.
                EventBus.getDefault().post("mineAccountNum");
                ToastUtils.showToast(mContext, "绑定成功");
                finish();
                break;
        }
    }
}
