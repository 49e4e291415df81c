/*
 * Shows one project's details, fetched by the "id" and "name" intent extras, and handles
 * collecting it, contacting its owner and paying to unlock its hidden sections. Each request goes
 * out through HttpUtil.loadOk with a string tag, and flush switches on that tag to handle the
 * reply. detailRoot is filled by the detail reply, and the collect toggle both reads and flips it.
 * A payment runs in stages: a "userBuy" string on EventBus starts an order request, PayUtils.wxPay
 * gets the order reply, and a result broadcast on "Apply_AliPay" reloads the detail after success.
 */
package com.example.xnbc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.donkingliang.labels.LabelsView;
import com.example.xnbc.R;
import com.example.xnbc.adapter.MySearchProjectTeamAdapter;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.popup.PopupProjectBuyUser;
import com.example.xnbc.root.SearchProjectDetailRoot;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.PayUtils;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.ToastUtils;
import com.example.xnbc.utils.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class SearchProjectDetailActivity extends BaseActivity {

    private ImageView ivRight;
    private ImageView ivImg;
    private ImageView ivUserImg;
    private TextView tvName;
    private TextView tvMsg;
    private TextView tvTag;
    private TextView tvCompany;
    private TextView tvCompanyIntro;
    private TextView tvIntro1;
    private TextView tvIntro2;
    private TextView tvProName;
    private TextView tvProIntro;
    private ImageView ivProImg;
    private TextView tvIntro4;
    private TextView tvUserName;
    private TextView tvUserIden;
    private TextView tvUserIntro;
    private LabelsView lab1;
    private LabelsView lab2;
    private RecyclerView rlTeam;
    /**
     * Backs the team RecyclerView through the adapter, but flush never fills it, so the list stays
     * empty.
     */
    private List<SearchProjectDetailRoot.DataBean.ItemsListBean> teamList;
    private Button btnContact;

    private String id;
    private String name;

    /**
     * Null until the first detail reply is parsed; changeCollect and the collect branch of flush
     * both read it.
     */
    private SearchProjectDetailRoot detailRoot;
    private MySearchProjectTeamAdapter adapter;
    private LinearLayout llProIntro;
    private TextView tvEmpty1;
    private TextView tvEmpty2;
    private TextView tvEmpty4;
    private TextView tvEmpty3;
    /**
     * Registered in init and unregistered in onDestroy, so payment results arrive only while this
     * screen exists.
     */
    private MyReceiver myReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_project_detail);
        // EventBus registration comes first so a "userBuy" event can reach event() as soon as the
        // screen is built.
        EventBus.getDefault().register(this);
        init();
        // Must follow init, because getData sends the id that init reads from the intent.
        getData();
    }

    private void init() {
        setBtnBackEnable();
        setRightImgVisible();
        //动态注册广播(非静态)，注册之后可以收到广播
        IntentFilter filter = new IntentFilter("Apply_AliPay");
        myReceiver = new MyReceiver();
        registerReceiver(myReceiver, filter);
        // Sent as itemId, byUserId and contact by the three requests; a missing extra gives null
        // here.
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        setTitleTxt(name);
        ivRight = (ImageView) findViewById(R.id.iv_right_icon);
        ivImg = (ImageView) findViewById(R.id.iv_img);
        ivUserImg = (ImageView) findViewById(R.id.iv_user_img);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        tvTag = (TextView) findViewById(R.id.tv_tag);
        tvCompany = (TextView) findViewById(R.id.tv_company);
        tvCompanyIntro = (TextView) findViewById(R.id.tv_company_intro);
        tvIntro1 = (TextView) findViewById(R.id.tv_intro1);
        tvIntro2 = (TextView) findViewById(R.id.tv_intro2);
        tvProName = (TextView) findViewById(R.id.tv_pro_name);
        tvProIntro = (TextView) findViewById(R.id.tv_pro_intro);
        ivProImg = (ImageView) findViewById(R.id.iv_pro_img);
        tvIntro4 = (TextView) findViewById(R.id.tv_intro4);
        tvEmpty1 = (TextView) findViewById(R.id.tv_empty1);
        tvEmpty2 = (TextView) findViewById(R.id.tv_empty2);
        tvEmpty3 = (TextView) findViewById(R.id.tv_empty3);
        tvEmpty4 = (TextView) findViewById(R.id.tv_empty4);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvUserIden = (TextView) findViewById(R.id.tv_user_iden);
        tvUserIntro = (TextView) findViewById(R.id.tv_user_intro);
        lab1 = (LabelsView) findViewById(R.id.lab1);
        lab2 = (LabelsView) findViewById(R.id.lab2);
        rlTeam = (RecyclerView) findViewById(R.id.rl_team);
        btnContact = (Button) findViewById(R.id.btn_contact);
        llProIntro = (LinearLayout) findViewById(R.id.ll_pro_intro);

        btnContact.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        tvEmpty1.setOnClickListener(this);
        tvEmpty2.setOnClickListener(this);
        tvEmpty3.setOnClickListener(this);
        tvEmpty4.setOnClickListener(this);
        teamList = new ArrayList<>();
        // A one-column grid, so team rows stack like a vertical list.
        GridLayoutManager gm2 = new GridLayoutManager(this, 1);
        rlTeam.setLayoutManager(gm2);
        rlTeam.setFocusable(false);
        // Nested scrolling is turned off so the list scrolls with the page around it instead of by
        // itself.
        rlTeam.setNestedScrollingEnabled(false);
        adapter = new MySearchProjectTeamAdapter(this, teamList);
        adapter.bindToRecyclerView(rlTeam);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Runs before every click branch, whichever view was tapped.
        Tools.closeJp(this);
        switch (view.getId()) {
            case R.id.btn_contact:  //联系项目方
                getContact();
                break;
            case R.id.iv_right_icon:    //收藏
                // The toggle below needs the project's collect state, which the detail brings.
                if (detailRoot != null) changeCollect();
                break;
            case R.id.tv_empty1:
            case R.id.tv_empty2:
            case R.id.tv_empty3:
            case R.id.tv_empty4:
                // The four placeholder views share one action, a new purchase popup on each tap;
                // buyUser runs only when a "userBuy" string later arrives through event().
                PopupProjectBuyUser buyUser = new PopupProjectBuyUser(
                        this, R.layout.activity_search_project_detail);
                buyUser.onStart();
                break;
        }
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("itemId", id);
        // The map becomes a flat JSON object such as {"userId":"…","itemId":"…"} for the request
        // body.
        String json = new JSONObject(map).toString();
        // The "GetProjectDetail" tag is the case in flush that fills the screen; the response is
        // sent there after this request.
        HttpUtil.loadOk(this, "https://api.service.example/api/member/getItemsInfo", json, this, "GetProjectDetail", true);
    }

    //点击收藏收藏
    private void changeCollect() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        // The project id is sent under the key "byUserId".
        map.put("byUserId", id);
        map.put("flag", "0");
        String json = new JSONObject(map).toString();
        // The request does not say which way the collect state changes; flush flips the local
        // state once the reply arrives.
        HttpUtil.loadOk(this, "https://api.service.example/api/member/addCollect", json, this, "GetDetailCollect", true);
    }

    //点击按钮联系项目方
    private void getContact() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("contact", id);
        map.put("flag", "0");
        String json = new JSONObject(map).toString();
        // When the "GetDetailContact" reply arrives, flush greys out and disables the button.
        HttpUtil.loadOk(this, "https://api.service.example/api/member/addContact", json, this, "GetDetailContact", true);
    }

    /**
     * 付费
     */
    private void buyUser() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("flag", "2");
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this, "https://api.service.example/api/pay/unifiedOrder", json, this, "UserBuy", true);
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "GetProjectDetail":
                // Replaces the earlier detail on each reload, such as after a successful payment.
                detailRoot = JSON.parseObject(json, SearchProjectDetailRoot.class);
                ImgUtils.loaderSquare(mContext, detailRoot.getData().getItem().getLogo(), ivImg);
                // A collect value of 0 shows collect_sel, and any other value shows colloect; the
                // toggle in the "GetDetailCollect" case uses the same rule.
                ivRight.setImageResource(detailRoot.getData().getCollect() == 0 ? R.mipmap.collect_sel : R.mipmap.colloect);
                tvName.setText(detailRoot.getData().getItem().getProName());
                tvMsg.setText(detailRoot.getData().getItem().getProCompany() + " | " + detailRoot.getData().getItem().getRegion());
                tvTag.setText(detailRoot.getData().getItem().getIntro());
                // Splits the comma-separated trade string into one label per part, so "a,b" gives
                // the labels "a" and "b".
                lab1.setLabels(Arrays.asList(detailRoot.getData().getItem().getTrade().split(",")), new LabelsView.LabelTextProvider<String>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, String data) {
                        return data;
                    }
                });
                lab2.setLabels(Arrays.asList(detailRoot.getData().getItem().getTag().split(",")), new LabelsView.LabelTextProvider<String>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, String data) {
                        return data;
                    }
                });
                tvCompany.setText(detailRoot.getData().getItem().getProCompany());
                tvCompanyIntro.setText(detailRoot.getData().getItem().getProCpmpanyIntro());
                ImgUtils.loaderSquare(mContext, detailRoot.getData().getItem().getMemberAvator(), ivUserImg);
                tvUserName.setText(detailRoot.getData().getItem().getMemberName());
                tvUserIden.setText(detailRoot.getData().getItem().getMemberPosition());
                tvUserIntro.setText(detailRoot.getData().getItem().getMemberIntro());
                tvIntro1.setText(detailRoot.getData().getItem().getAnalyze());
                // Level decides what is visible across the four sections: at 0, each section's
                // content is hidden and its clickable placeholder is shown; at any other level it
                // is the reverse.
                tvIntro1.setVisibility(detailRoot.getData().getLevel() != 0 ? View.VISIBLE : View.GONE);
                tvEmpty1.setVisibility(detailRoot.getData().getLevel() == 0 ? View.VISIBLE : View.GONE);
                tvIntro2.setText(detailRoot.getData().getItem().getPattern());
                tvIntro2.setVisibility(detailRoot.getData().getLevel() != 0 ? View.VISIBLE : View.GONE);
                tvEmpty2.setVisibility(detailRoot.getData().getLevel() == 0 ? View.VISIBLE : View.GONE);
                // Product text and image are set only when a product name exists; otherwise the
                // earlier or layout values stay.
                if (!TextUtils.isEmpty(detailRoot.getData().getItem().getProductName())) {
                    tvProName.setText("产品名称：" + detailRoot.getData().getItem().getProductName());
                    tvProIntro.setText("产品简介：" + detailRoot.getData().getItem().getProductIntro());
                    ImgUtils.loaderSquare(mContext, detailRoot.getData().getItem().getProductImg(), ivProImg);
                }
                tvEmpty3.setVisibility(detailRoot.getData().getLevel() == 0 ? View.VISIBLE : View.GONE);
                llProIntro.setVisibility(detailRoot.getData().getLevel() != 0 ? View.VISIBLE : View.GONE);
                tvIntro4.setText(detailRoot.getData().getItem().getOerate());
                tvIntro4.setVisibility(detailRoot.getData().getLevel() != 0 ? View.VISIBLE : View.GONE);
                tvEmpty4.setVisibility(detailRoot.getData().getLevel() == 0 ? View.VISIBLE : View.GONE);
                // A contact value of 1 locks the button the same way a successful contact request
                // does.
                if(detailRoot.getData().getContact() == 1){
                    btnContact.setBackgroundResource(R.drawable.bg_btn_grey_20);
                    btnContact.setText("已联系项目方");
                    btnContact.setClickable(false);
                }
                break;
            case "GetDetailCollect":
                // Other EventBus subscribers get "collectChange" before the local state changes.
                EventBus.getDefault().post("collectChange");
                // Turns 0 into 1 and any other value into 0; for example, 0 becomes 1 and the icon
                // changes to colloect.
                detailRoot.getData().setCollect(detailRoot.getData().getCollect() == 0 ? 1 : 0);
                ivRight.setImageResource(detailRoot.getData().getCollect() != 0 ? R.mipmap.colloect : R.mipmap.collect_sel);
                break;
            case "GetDetailContact":
                btnContact.setBackgroundResource(R.drawable.bg_btn_grey_20);
                btnContact.setText("已联系项目方");
                btnContact.setClickable(false);
                break;
            case "UserBuy":
                // The raw order reply goes to PayUtils.wxPay, and the result comes back later as a
                // broadcast to MyReceiver.
                PayUtils.wxPay(SearchProjectDetailActivity.this, json);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (myReceiver != null) {
            // Pairs with the registerReceiver call in init; the null check covers a destroy that
            // happens before init ran.
            unregisterReceiver(myReceiver);
        }
    }

    @Subscribe
    public void event(String flag) {
        switch (flag) {
            case "userBuy": //点击查看更多收费使用者
                buyUser();
                break;
        }
    }

    /**
     * Decides what to do from the integer "apply_result" in the payment result broadcast.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0 and falls to the default branch, which does nothing.
            int apply_result = intent.getIntExtra("apply_result", 0);
            Log.e("orderPayActivity", "onReceive----apply_result---" + apply_result);

            switch (apply_result) {
                case 1:
                    Log.e("orderPayActivity", "用户取消支付----------");
                    ToastUtils.showToast(mContext, "取消支付");
                    break;
                case 2:
                    Log.e("orderPayActivity", "支付失败----------");
                    ToastUtils.showToast(mContext, "支付失败");
                    break;
                case 3:
                    Log.e("orderPayActivity", "支付成功----------");
                    // Reloads the detail so a changed level can reveal the hidden sections.
                    getData();
                    break;
                default:
                    break;
            }
        }

    }
}
