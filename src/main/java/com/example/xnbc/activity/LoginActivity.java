/*
 * Handles sign-in by phone and password, plus a WeChat path through Umeng and EventBus. init
 * pre-fills saved credentials, and when a user id is already stored with level "0" it jumps
 * straight to the main UI. The login button validates the fields and posts them; the reply arrives
 * in flush under the "Login" tag, which stores the user id and phone and opens the main UI. WeChat
 * results arrive as EventMsg events, so the activity registers with EventBus in onCreate and must
 * unregister in onDestroy.
 */
package com.example.xnbc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.root.LoginRoot;
import com.example.xnbc.root.LoginWxRoot2;
import com.example.xnbc.utils.EventMsg;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.SkipUtils;
import com.example.xnbc.utils.StatusBarUtil;
import com.example.xnbc.utils.ToastUtils;
import com.example.xnbc.utils.Tools;
import com.example.xnbc.wxapi.WXTools;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {
    private EditText etPhone;
    private EditText etPwd;
    private Button btnLogin;
    private TextView tvRegister;
    private TextView tvToRegister;
    private TextView tvToForgetPwd;
    private ImageView ivLoginWx;//微信登录按钮
    private TextView tvTip;

    /**
     * Umeng handle used for WeChat authorization. It is taken at the end of init, after the share
     * config has been applied.
     */
    private UMShareAPI mShareAPI;

    /**
     * Holds the last "Login" reply; only its data id is read.
     */
    private LoginRoot loginRoot;

    /**
     * Captured when the button is pressed. flush saves this value, not whatever is in the box when
     * the reply arrives.
     */
    private String phone;
    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtil.StatusBarLightMode(this);
        //注册EventBus
        EventBus.getDefault().register(this);
        init();
    }

    public static LoginActivity newInstance() {
        LoginActivity activity = new LoginActivity();
        return activity;
    }

    private void init() {
        etPhone = (EditText) findViewById(R.id.et_login_phone);
        etPwd = (EditText) findViewById(R.id.et_login_pwd);
        btnLogin = (Button) findViewById(R.id.btn_login);
        tvRegister = (TextView) findViewById(R.id.tv_register);
        tvToRegister = (TextView) findViewById(R.id.tv_login_to_reg);
        tvToForgetPwd = (TextView) findViewById(R.id.tv_login_to_forget_pwd);
        ivLoginWx = (ImageView) findViewById(R.id.iv_login_wx);
        tvTip = (TextView) findViewById(R.id.tv_tip);

        // A successful login saves an empty password, so after one only the phone is normally
        // filled in.
        if(!TextUtils.isEmpty(SharedPreferencesUtils.getUserPhone(mContext))){
            etPhone.setText(SharedPreferencesUtils.getUserPhone(mContext));
        }
        if(!TextUtils.isEmpty(SharedPreferencesUtils.getUserPwd(mContext))){
            etPwd.setText(SharedPreferencesUtils.getUserPwd(mContext));
        }

        //判断是否已经登录
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getUserId(mContext))) {
            // Only level "0" users skip the form; any other stored level leaves this screen open
            // with the fields pre-filled. finish only schedules the close, so the rest of init
            // still runs.
            if(SharedPreferencesUtils.getUserLevel(mContext).equals("0")) {//普通用户
                SkipUtils.toUIActivity(this);
                finish();
            }
        }

        tvToRegister.setOnClickListener(this);
        tvTip.setOnClickListener(this);
        tvToForgetPwd.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        ivLoginWx.setOnClickListener(this);

        //获取用户信息之前需要验证登录
        UMShareConfig config = new UMShareConfig();
        // Requiring authorization before user info is fetched makes getPlatformInfo go through the
        // WeChat authorization step. The config is set before mShareAPI is taken.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(LoginActivity.this).setShareConfig(config);
        mShareAPI = UMShareAPI.get( this );
    }

    @Override
    public void onClick(View v) {
        // Runs for every click before the branch is chosen, including clicks that leave this
        // screen.
        Tools.closeJp(this);
        switch (v.getId()){
            case R.id.btn_login://登录
                // The fields are not trimmed, so a phone made of spaces passes the empty checks
                // and is sent as typed.
                phone=etPhone.getText().toString();
                pwd=etPwd.getText().toString();
                if(TextUtils.isEmpty(phone)){
                    ToastUtils.showToast(mContext,"请输入手机号");
                }else if(TextUtils.isEmpty(pwd)){
                    ToastUtils.showToast(mContext,"请输入密码");
                }else{
                    login(phone,pwd);
                }
                break;
            case R.id.tv_register://注册
            // Both register links open registration with an empty id; the "wxLogin" event passes
            // an account id instead.
            case R.id.tv_login_to_reg://去注册
                SkipUtils.toRegisterActivity(this,"");
                break;
            case R.id.tv_login_to_forget_pwd://忘记密码
                SkipUtils.toForgetPwdActivity(this);
                break;
            case R.id.iv_login_wx://微信登录
                // Returning here skips the Umeng call entirely when WeChat is missing or
                // unsupported.
                if (!WXTools.isWXAppInstalledAndSupported(this)) {
                    ToastUtils.showToast(LoginActivity.this, "您没有安装微信!");
                    return;
                }

                mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.tv_tip:
                SkipUtils.toMyWebActivity(LoginActivity.this,"https://api.example/api/privacy.html","用户协议及隐私协议");
                break;
        }
    }

    /**
     * 登录
     * @param phone
     * @param pwd
     */
    private void login(String phone,String pwd) {
        // Sent as a JSON object with username and password keys; the phone number is used as the
        // username.
        HashMap<String,String> map=new HashMap<>();
        map.put("username",phone);
        map.put("password",pwd);
        JSONObject jb=new JSONObject(map);
        String json=jb.toString();
        HttpUtil.loadOk(LoginActivity.this, "https://api.example/api/member/login",json,this,"Login",true);
    }

    @Override
    public void flush(String msg, final String tag) {
        super.flush(msg,tag);
        switch (tag) {
            case "Login":
                ToastUtils.showToast(mContext, "登录成功");
                loginRoot = JSON.parseObject(msg, LoginRoot.class);
                //保存登录信息
                SharedPreferencesUtils.saveUserId(mContext, loginRoot.getData().getId());
                // Saving the phone together with the id lets init pre-fill it on the next visit.
                SharedPreferencesUtils.saveUserPhone(mContext, phone);
                // The password is not kept on the device; saving "" also clears one kept before.
                SharedPreferencesUtils.saveUserPwd(mContext, "");
                // Opening the main UI and then finishing means Back does not return to the login
                // form.
                SkipUtils.toUIActivity(LoginActivity.this);
                finish();
                break;
        }
    }

    /**
     * Umeng callbacks for getPlatformInfo. onComplete only logs the uid, name and icon URL for
     * WeChat. This screen moves on only through the "wxLogin" event handled in event.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        //授权成功的回调
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (platform == SHARE_MEDIA.WEIXIN) {
                Log.e("onComplete", "uid---------" + data.get("uid"));
                Log.e("onComplete", "name---------" + data.get("name"));
                Log.e("onComplete", "iconurl---------" + data.get("iconurl"));
            }
        }

        //授权失败的回调
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // If t.getMessage() is null, the toast shows the text null after the prefix.
            ToastUtils.showToast(mContext, "失败：" + t.getMessage());
        }

        //授权取消的回调
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtils.showToast(mContext, "你已取消登录");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives EventMsg posts while the activity is registered. An empty mobile means the WeChat
     * account has no bound phone, so registration opens with the account id. Otherwise the id is
     * saved, without a phone, and the main UI opens.
     */
    @Subscribe
    public void event(EventMsg em) {
        switch (em.getFlag()) {
            case "wxLogin": {//微信登录
                // The payload is cast to LoginWxRoot2.DataBean, so any "wxLogin" post must carry
                // that type.
                LoginWxRoot2.DataBean data = (LoginWxRoot2.DataBean) em.getO();

                if(TextUtils.isEmpty(data.getMobile())){//没有绑定
                    SkipUtils.toRegisterActivity(LoginActivity.this,data.getId());
                }else {
                    //保存登录信息
                    SharedPreferencesUtils.saveUserId(mContext, data.getId());
                    SkipUtils.toUIActivity(LoginActivity.this);
                    finish();
                }

            }
            break;
            // "bindhone" only closes this screen. The flag must match the poster's spelling
            // exactly.
            case "bindhone" :{
                finish();
            }
            break;
        }
    }
}
