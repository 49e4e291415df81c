/*
 * Settings screen that links to the suggestion, account cancellation, message, agreement and about
 * screens and offers logout. It registers with the default EventBus in onCreate and unregisters in
 * onDestroy. Logout starts from a PopupLogout. A "userLogout" string event empties the stored user
 * id, finishes the activities held by ActivityCollector and starts LoginActivity.
 */
package com.example.xnbc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.popup.PopupLogout;
import com.example.xnbc.utils.ActivityCollector;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.SkipUtils;
import com.example.xnbc.utils.StatusBarUtil;
import com.example.xnbc.utils.Tools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineSettingActivity extends BaseActivity {

    private Button btnLogout;
    private LinearLayout llCancel;
    private LinearLayout llAbout;
    private LinearLayout llSuggest;
    private LinearLayout llMsg;
    private TextView tvCode;
    private LinearLayout llUserTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_setting);
        StatusBarUtil.StatusBarLightMode(this);//修改状态栏
        // Registered for the whole life of the screen so that event() can receive "userLogout";
        // onDestroy unregisters to match.
        EventBus.getDefault().register(this);
        init();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("设置");
        llAbout = findViewById(R.id.ll_about);
        llUserTip = findViewById(R.id.ll_user_tip);
        llCancel = findViewById(R.id.ll_cancel);
        llSuggest = findViewById(R.id.ll_suggest);
        llMsg = findViewById(R.id.ll_msg);
        btnLogout = findViewById(R.id.btn_logout);
        tvCode = findViewById(R.id.tv_code);
        // The version label comes from getAppVersionName.
        tvCode.setText(getAppVersionName(mContext));
        llUserTip.setOnClickListener(this);
        llCancel.setOnClickListener(this);
        llAbout.setOnClickListener(this);
        llSuggest.setOnClickListener(this);
        llMsg.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Tools.closeJp(MineSettingActivity.this);
        switch (view.getId()) {
            case R.id.ll_suggest:
                SkipUtils.toMineSuggestActivity(MineSettingActivity.this);
                break;
            case R.id.btn_logout:
                // This branch only opens the popup with this activity and its layout id; the
                // logout steps run in event() when a "userLogout" string arrives.
                final PopupLogout logout = new PopupLogout(MineSettingActivity.this, R.layout.activity_mine_setting);
                logout.onStart();
                break;
            case R.id.ll_cancel:
                SkipUtils.toMineCancelActivity(MineSettingActivity.this);
                break;
            case R.id.ll_msg:
                SkipUtils.toMineMsgActivity(MineSettingActivity.this);
                break;
            case R.id.ll_user_tip:
                SkipUtils.toMyWebActivity(MineSettingActivity.this, "https://api.app.example/api/privacy.html", "用户协议及隐私协议");
                break;
            case R.id.ll_about:
                SkipUtils.toMineAboutActivity(MineSettingActivity.this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void event(String code) {
        // Only "userLogout" is handled; any other posted string is ignored.
        switch (code) {
            case "userLogout":
                Log.e("event", "退出登录设置--------------");
                // The stored user id is overwritten with an empty string rather than removed.
                SharedPreferencesUtils.saveUserId(mContext, "");
                if (ActivityCollector.activitys.size() > 0) {
                    // All activities held by ActivityCollector are finished before LoginActivity
                    // is started with the new-task flag.
                    ActivityCollector.finishAll();
                }
                Intent in = new Intent(mContext, LoginActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(in);
                break;
        }
    }

}
