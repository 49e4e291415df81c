/*
 * Binds or rebinds a bank card with the same flow as the Alipay screen. A non-empty "bankCard"
 * extra marks the card as bound, fills four fields from extras and locks them until the rebind
 * label in the title bar is tapped. Submit checks each trimmed field in turn and sends them with
 * the stored user id to the account endpoint. The reply posts "mineAccountNum" on the default
 * EventBus, shows a toast and closes the screen.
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

public class MineSettingBankActivity extends BaseActivity {

    private EditText etBankName;
    private EditText etName;
    private EditText etCardNum;
    private EditText etAddress;
    /**
     * Only the "bankCard" extra decides this; the other extras are just copied into the fields.
     */
    private boolean isBind;
    private TextView tvSubmit;
    private TextView tvRightTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_bank);
        StatusBarUtil.StatusBarLightMode(this);
        init();
    }

    private void init() {
        isBind = !TextUtils.isEmpty(getIntent().getStringExtra("bankCard"));
        setBtnBackEnable();
        setTitleTxt("绑定银行卡");
        etBankName = findViewById(R.id.et_bank_name);
        etName = findViewById(R.id.et_name);
        etCardNum = findViewById(R.id.et_bank_card_num);
        etAddress = findViewById(R.id.et_bank_address);
        tvSubmit = findViewById(R.id.tv_bank_submit);
        tvRightTxt = findViewById(R.id.tv_right_text);
        changeStatus();
        if (isBind) {
            etBankName.setText(getIntent().getStringExtra("bankName"));
            etName.setText(getIntent().getStringExtra("name"));
            etCardNum.setText(getIntent().getStringExtra("bankCard"));
            etAddress.setText(getIntent().getStringExtra("bankAddress"));
        }
        tvSubmit.setOnClickListener(this);
        tvRightTxt.setOnClickListener(this);
    }

    /**
     * Locks or unlocks all four fields together with the submit button. The right title text holds
     * the rebind label only while bound.
     */
    public void changeStatus() {
        if (isBind) {
            tvSubmit.setVisibility(View.GONE);
            etName.setEnabled(false);
            etCardNum.setEnabled(false);
            etAddress.setEnabled(false);
            etBankName.setEnabled(false);
            setTitleRightTxt("换绑");
        } else {
            tvSubmit.setVisibility(View.VISIBLE);
            etName.setEnabled(true);
            etCardNum.setEnabled(true);
            etAddress.setEnabled(true);
            etBankName.setEnabled(true);
            setTitleRightTxt("");
        }
    }

    @Override
    public void onClick(View view) {
        Tools.closeJp(MineSettingBankActivity.this);
        switch (view.getId()) {
            case R.id.tv_bank_submit:
                // Trimmed as on the Alipay screen, so a field of only spaces fails the empty checks.
                String name = etName.getText().toString().trim();
                String address = etAddress.getText().toString().trim();
                String cardNum = etCardNum.getText().toString().trim();
                String bankName = etBankName.getText().toString().trim();
                // Checks run in the order bank name, holder name, card number, address. The first
                // empty field in that order gets its prompt, and nothing is sent.
                if (TextUtils.isEmpty(bankName)) {
                    ToastUtils.showToast(mContext, "请输入银行卡类型");
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(mContext, "请输入持卡人姓名");
                    return;
                }
                if (TextUtils.isEmpty(cardNum)) {
                    ToastUtils.showToast(mContext, "请输入银行卡号");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    ToastUtils.showToast(mContext, "请输入开户行");
                    return;
                }
                submitBank(bankName, name, cardNum, address);
                break;
            case R.id.tv_right_text:
                // Matching on the label text means the tap only acts in bound mode. After it the
                // fields keep their filled values, so the user edits rather than retypes them.
                if (tvRightTxt.getText().toString().equals("换绑")) {
                    isBind = false;
                    changeStatus();
                }
                break;
        }
    }

    //保存银行卡信息
    private void submitBank(String bankName, String name, String bankcard, String bankAddress) {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberUserId", SharedPreferencesUtils.getUserId(mContext));
        map.put("bankName", bankName);
        // The holder name goes under bankUser, and the address field below goes under bankDesc.
        map.put("bankUser", name);
        map.put("bankCard", bankcard);
        map.put("bankDesc", bankAddress);
        String json = new JSONObject(map).toString();
        // Same endpoint and reply tag as the Alipay screen, so the flush below handles the reply
        // the same way.
        HttpUtil.loadOk(this, "https://api.app.example/api/member/user/changeCard", json, MineSettingBankActivity.this, "UpdateAccountNum", true);
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "UpdateAccountNum":
                // Listeners of "mineAccountNum" are told before this screen finishes.
                EventBus.getDefault().post("mineAccountNum");
                ToastUtils.showToast(mContext, "绑定成功");
                finish();
                break;
        }
    }
}
