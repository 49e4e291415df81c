/*
 * Lets the user ask for account deletion. A stored preference decides whether the request area or
 * the pending tip is visible, the button posts the user id to the deletion endpoint, and a
 * successful reply sets that preference so later visits show only the tip.
 */
package com.example.xnbc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.StatusBarUtil;
import com.example.xnbc.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class MineCancelActivity extends BaseActivity {

    private Button btnCacel;
    private LinearLayout llCancel;
    private LinearLayout llTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_cacel);
        StatusBarUtil.StatusBarLightMode(this);

        init();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("账号注销");

        btnCacel = findViewById(R.id.btn_cacel);
        llCancel = findViewById(R.id.ll_cacel);
        llTip = findViewById(R.id.ll_tip);

        btnCacel.setOnClickListener(this);
        // Both views read the same stored flag, so exactly one of the request area and the tip is
        // visible; once a request has succeeded, the button is hidden.
        llCancel.setVisibility(SharedPreferencesUtils.getIsCancel(mContext) ? View.GONE : View.VISIBLE);
        llTip.setVisibility(SharedPreferencesUtils.getIsCancel(mContext) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cacel:
                cancel();
                break;
        }
    }

    /**
     * Only the user id is sent; the reply comes back through flush under "MineCancel".
     */
    private void cancel() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));

        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this,
                "https://app-server.example/api/member/user/delFlag",
                json,
                this,
                "MineCancel",
                true);
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "MineCancel":
                // A toast, then the stored flag (so reopening the screen shows the tip), and
                // closing the screen.
                ToastUtils.showToast(mContext, "提交成功，请耐心等待");
                SharedPreferencesUtils.saveIsCancel(mContext, true);
                finish();
                break;
        }
    }

    /**
     * Only calls super; visibility is set once in init, not refreshed when the screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void goBack(View view) {
        finish();
    }
}
