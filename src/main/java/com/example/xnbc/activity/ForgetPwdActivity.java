/*
 * Resets a password with a phone verification code. The code button checks the phone number and
 * requests a code; the submit button checks phone, new password and code, in that order, and posts
 * all three. Replies return through flush by flag: a code reply starts a 60-second countdown that
 * disables the code button, and a reset reply shows a toast and closes the screen. The countdown
 * is created once in init and cancelled when the screen is destroyed.
 */
package com.example.xnbc.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.StatusBarUtil;
import com.example.xnbc.utils.ToastUtils;
import com.example.xnbc.utils.Tools;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Describe:忘记密码
 */
public class ForgetPwdActivity extends BaseActivity {
    private EditText etPhone,etPwd,etCode;
    private Button btnRegister;
    /**
     * Declared as a TextView although it acts as the code button; the countdown writes its label
     * and clickable state.
     */
    private TextView btnGetCode;

    /**
     * Created once in init and reused, so every successful code request restarts the same timer.
     */
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        StatusBarUtil.StatusBarLightMode(this);
        init();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("忘记密码");
        etPhone=findViewById(R.id.et_register_phone);
        etPwd=findViewById(R.id.et_register_pwd);
        etCode=findViewById(R.id.et_register_code);
        btnRegister=findViewById(R.id.btn_reg);
        btnGetCode = findViewById(R.id.btn_register_code);

        btnGetCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnRegister.setBackgroundResource(R.drawable.bg_btn_reg_normal);
        // 60000 ms in total with a tick every 1000 ms gives a 60-second countdown.
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
    }

    @Override
    public void onClick(View view) {
        Tools.closeJp(this);
        switch (view.getId()) {
            case R.id.btn_reg:
                String phone = etPhone.getText().toString();
                String pwd = etPwd.getText().toString();
                String code = etCode.getText().toString();
                // The checks run in order and the first failure shows its toast and stops: the
                // phone must be exactly 11 characters, with no digit check, and the password 6 to
                // 18 characters inclusive, so 5 characters fails the minimum and 19 fails the
                // maximum.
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
                    register(phone, pwd, code);
                }
                break;
            case R.id.btn_register_code:
                // phone, declared in the other case, stays in scope across the whole switch, so it
                // is reassigned here rather than declared again.
                phone = etPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(mContext, "请输入手机号");
                } else if (phone.length() != 11) {
                    ToastUtils.showToast(mContext, "手机号码格式不正确");
                } else {
                    getCode(phone);
                }
                break;
        }
    }


    /**
     * Sends only the phone number; the reply comes back under the GetCode flag.
     */
    private void getCode(String phone){
        HashMap<String,String> map =new HashMap<>();
        map.put("phone",phone);
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this, "https://api.example/api/member/getCode", json, this, "GetCode", true);

    }


    /**
     * Posts the phone, the new password and the verification code; a successful reply arrives in
     * flush under the ForgetPwd flag.
     */
    protected void register(String phone,String pwd,String code){
        HashMap<String,String> map =new HashMap<>();
        map.put("phone",phone);
        map.put("newPassword",pwd);
        map.put("code",code);
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this, "https://api.example/api/member/lostLostPassword", json, this, "ForgetPwd", true);
    }


    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);

        switch (flag) {
            case "GetCode":
                // The countdown starts only when the GetCode reply reaches flush, not when the
                // button is tapped.
                myCountDownTimer.start();
                ToastUtils.showToast(mContext, "验证码获取成功");
                break;
            case "ForgetPwd":
                ToastUtils.showToast(mContext, "修改成功");
                // After a successful reset the screen closes and returns to the one that opened
                // it.
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running would otherwise go on after the screen is gone.
        myCountDownTimer.cancel();
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            btnGetCode.setClickable(false);
            // Integer division drops the fraction, so 59500 ms remaining shows as 59 seconds.
            btnGetCode.setText("(" + l / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            // Once the countdown ends, the button shows the retry label and accepts taps again.
            btnGetCode.setText("(重新获取)");
            btnGetCode.setClickable(true);
        }
    }
}
