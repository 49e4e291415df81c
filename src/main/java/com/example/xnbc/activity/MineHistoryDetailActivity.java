/*
 * Shows one history task and lets the user mark an in-progress task as done. The list screen
 * supplies the task id and status as intent extras. init sets the status text, icon and button
 * visibility from status, and onCreate then fetches the task info, which flush renders under the
 * "GetSkillDetail" tag. Pressing the submit button sends an update request. Its "GetSkillComplete"
 * reply posts "historyChange" on EventBus so the list reloads, and then this screen closes.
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
import com.example.xnbc.root.SkillDetailRoot;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.StatusBarUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MineHistoryDetailActivity extends BaseActivity {
    /**
     * Task status from the intent; it is 0 when the extra is absent.
     */
    private int status;
    private String id;
    private Button btnSubmit;
    private TextView tvStatus, tvName, tvStatusDesc, tvIntro, tvMsg, tvTime;
    private ImageView ivStatus, ivAvator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_history_detail);
        StatusBarUtil.StatusBarLightMode(this);
        init();
        getData();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("历史记录详情");
        status = getIntent().getIntExtra("status", 0);
        id = getIntent().getStringExtra("id");

        tvStatus = findViewById(R.id.tv_status);
        tvStatusDesc = findViewById(R.id.tv_status_desc);
        tvName = findViewById(R.id.tv_name);
        tvMsg = findViewById(R.id.tv_msg);
        tvTime = findViewById(R.id.tv_time);
        tvIntro = findViewById(R.id.tv_intro);
        ivStatus = findViewById(R.id.iv_status);
        ivAvator = findViewById(R.id.iv_avator);
        btnSubmit = findViewById(R.id.btn_submit);

        btnSubmit.setOnClickListener(this);

        // Only 0 and 1 set a label and an icon; any other value leaves those views as the layout
        // defines them.
        if (status == 0) {
            tvStatus.setText("进行中");
            tvStatusDesc.setText("该需求正在进行中...");
            ivStatus.setImageResource(R.mipmap.history_deal);
        }
        if (status == 1) {
            tvStatus.setText("已完成");
            tvStatusDesc.setText("该需求已经完成！！！");
            ivStatus.setImageResource(R.mipmap.history_complete);
        }
        // The submit button appears only for status 0, so a finished task cannot be completed
        // again from this screen.
        btnSubmit.setVisibility(status == 0 ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                changeStatus();
                break;
        }
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        // id comes from the intent extra read in init, so init must run before this request.
        map.put("taskId", id);
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this, "https://api.service.example/api/member/getTaskInfo",
                json, this, "GetSkillDetail", true);
    }

    private void changeStatus() {
        HashMap<String, String> map = new HashMap<>();
        // Only the task id is sent in the update body.
        map.put("id", id);
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this, "https://api.service.example/api/member/updateTaskInfo",
                json, this, "GetSkillComplete", true);
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "GetSkillDetail":

                // Every displayed field comes from the task info object inside the reply's data.
                SkillDetailRoot detailRoot = JSON.parseObject(json, SkillDetailRoot.class);
                ImgUtils.loaderSquare(mContext,
                        detailRoot.getData().getTaskInfoDO().getImgurl(), ivAvator);
                tvName.setText(detailRoot.getData().getTaskInfoDO().getName());
                tvMsg.setText(detailRoot.getData().getTaskInfoDO().getPv() + "人预览");
                tvTime.setText("发布时间:" + detailRoot.getData().getTaskInfoDO().getCaAt());
                tvIntro.setText(detailRoot.getData().getTaskInfoDO().getIntro());
                break;
            case "GetSkillComplete":
                // The event is posted before finish, so the list screen, which is still registered
                // on EventBus, reloads its first page.
                EventBus.getDefault().post("historyChange");
                finish();
                break;
        }
    }

    @Override
    public void goBack(View view) {
        finish();
    }


}
