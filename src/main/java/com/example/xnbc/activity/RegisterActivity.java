package com.example.xnbc.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.root.LoginRoot;
import com.example.xnbc.utils.Constant;
import com.example.xnbc.utils.EventMsg;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.SkipUtils;
import com.example.xnbc.utils.StatusBarUtil;
import com.example.xnbc.utils.ToastUtils;
import com.example.xnbc.utils.Tools;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Describe:注册 / 绑定手机号. With an empty id it registers a new account; with a WeChat user id it
 * binds the phone to that account and logs in.
 */
public class RegisterActivity extends BaseActivity {
    private EditText etPhone,etPwd,etCode;
    private Button btnRegister;
    private TextView btnGetCode;
    private String id;
    private String phone;

    private MyCountDownTimer myCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        StatusBarUtil.StatusBarLightMode(this);
        init();
    }

    private void init() {
        id = getIntent().getStringExtra("id");
        setBtnBackEnable();
        setTitleTxt(TextUtils.isEmpty(id) ? "注册" : "绑定手机号");
        etPhone=findViewById(R.id.et_register_phone);
        etPwd=findViewById(R.id.et_register_pwd);
        etCode=findViewById(R.id.et_register_code);
        btnRegister=findViewById(R.id.btn_reg);
        btnGetCode = findViewById(R.id.btn_register_code);

        btnGetCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnRegister.setBackgroundResource(R.drawable.bg_btn_reg_normal);
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
    }

    @Override
    public void onClick(View view) {
        Tools.closeJp(this);
        phone = etPhone.getText().toString();
        switch (view.getId()) {
            case R.id.btn_reg:
                String pwd = etPwd.getText().toString();
                String code = etCode.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(mContext, "请输入手机号");
                } else if (phone.length() != 11) {
                    ToastUtils.showToast(mContext, "手机号码格式不正确");
                } else if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showToast(mContext, "请输入密码");
                } else if (pwd.length()<6){
                    ToastUtils.showToast(mContext, "密码不够6位");
                } else if (pwd.length()>18){
                    ToastUtils.showToast(mContext, "密码多于18位");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast(mContext, "请输入验证码");
                } else {
                    register(pwd, code);
                }
                break;
            case R.id.btn_register_code:
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(mContext, "请输入手机号");
                } else if (phone.length() != 11) {
                    ToastUtils.showToast(mContext, "手机号码格式不正确");
                } else {
                    getCode();
                }
                break;
        }
    }

    private void getCode(){
        HashMap<String,String> map =new HashMap<>();
        map.put("phone",phone);
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this, Constant.Url_Register_Code, json, this, "GetCode", true);
    }

    private void register(String pwd,String code){
        HashMap<String,String> map =new HashMap<>();
        map.put("phone",phone);
        map.put("password",pwd);
        map.put("code",code);
        map.put("id",id);
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this, Constant.Url_Register, json, this, "Register", true);
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "GetCode":
                myCountDownTimer.start();
                ToastUtils.showToast(mContext, "验证码获取成功");
                break;
            case "Register":
                if (TextUtils.isEmpty(id)) {
                    ToastUtils.showToast(mContext, "注册成功");
                } else {
                    LoginRoot loginRoot = JSON.parseObject(json, LoginRoot.class);
                    SharedPreferencesUtils.saveUserId(mContext, loginRoot.getData().getId());
                    SharedPreferencesUtils.saveUserPhone(mContext, phone);
                    ToastUtils.showToast(mContext, "绑定成功");
                    SkipUtils.toUIActivity(this);
                    EventBus.getDefault().post(new EventMsg("bindhone", null));
                }
                finish();
                break;
        }
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            btnGetCode.setClickable(false);
            btnGetCode.setText("(" + l / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            btnGetCode.setText("(重新获取)");
            btnGetCode.setClickable(true);
        }
    }
}
