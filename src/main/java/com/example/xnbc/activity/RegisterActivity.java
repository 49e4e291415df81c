/*
 * Reuses the password-reset form, its checks and its countdown through the register method it
 * overrides. An empty "id" extra means a new account, and a WeChat user id means binding a phone
 * to that account. The request goes out under the flag "Register", and flush handles the answer.
 */
package com.example.xnbc.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.example.xnbc.root.LoginRoot;
import com.example.xnbc.utils.Constant;
import com.example.xnbc.utils.EventMsg;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.SkipUtils;
import com.example.xnbc.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Describe:注册 / 绑定手机号. The password reset's form, checks and code countdown; with an empty id it
 * registers a new account, with a WeChat user id it binds the phone to that account and logs in.
 */
public class RegisterActivity extends ForgetPwdActivity {
    private String id;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        setTitleTxt(TextUtils.isEmpty(id) ? "注册" : "绑定手机号");
    }

    @Override
    protected void register(String phone,String pwd,String code){
        // The phone is kept because flush stores it after a successful bind.
        this.phone = phone;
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
        if ("Register".equals(flag)) {
            // Both branches finish this screen. A plain registration only shows a toast. A bind
            // also stores the returned user id and the phone, opens the main screen and posts
            // "bindhone" on the bus.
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
        }
    }
}
