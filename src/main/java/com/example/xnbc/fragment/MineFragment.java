/*
 * Shows the signed-in user's profile page. The header holds the avatar, nickname, phone and an
 * upgrade row; below it are a three-column grid of six shortcuts, an advert image and four
 * identity-application entries. onCreateView builds the view once and requests the advert, profile
 * and VIP price, and onResume re-fetches the profile and the identity review states. Every reply
 * returns through flush, keyed by a flag string, which stores the parsed roots that onClick later
 * reads. A purchase starts from an EventBus "mineBuy" string, and its payment outcome returns as
 * an "Apply_AliPay" broadcast handled by MyReceiver.
 */
package com.example.xnbc.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.xnbc.R;
import com.example.xnbc.adapter.MyMineServiceAdapter;
import com.example.xnbc.base.BaseFragment;
import com.example.xnbc.popup.PopupMineBuyUser;
import com.example.xnbc.root.BannerRoot;
import com.example.xnbc.root.MineIdenMsgRoot;
import com.example.xnbc.root.MineRoot;
import com.example.xnbc.root.MineVipRoot;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.PayUtils;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.SkipUtils;
import com.example.xnbc.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 我的页面
 */

public class MineFragment extends BaseFragment {
    /**
     * Root view kept across onCreateView calls, so the layout is inflated and the first requests
     * are sent only once per fragment instance.
     */
    private View v;
    private TextView tvUserNick, tvLevelTxt, tvLevelOpen, tvUserPhone;
    private LinearLayout llUserMsg, llRoot, llLevel;//点击用户信息
    private LinearLayout llIden1, llIden2, llIden3, llIden4;//身份1
    /**
     * Paired index by index with homeMenuImgs; the labels are also the click keys in initService,
     * so renaming one here means changing the matching case there too.
     */
    private String[] homeMenuTxts = new String[]{"我的收藏", "我的联系", "历史记录", "意见反馈", "联系我", "设置"};
    /**
     * Must be the same length as homeMenuTxts, since initService reads both arrays with one index.
     */
    private int[] homeMenuImgs = new int[]{R.mipmap.mine1, R.mipmap.mine2, R.mipmap.mine3, R.mipmap.mine4, R.mipmap.mine5, R.mipmap.mine6};
    private RecyclerView rvMineService;
    private MyMineServiceAdapter adapter;
    /**
     * Backing list of the grid; each entry is a map with "title" and "img", the drawable id stored
     * as a string.
     */
    private ArrayList<Map<String, String>> data;
    private MyReceiver myReceiver;
    /**
     * Filled in by flush when each reply arrives and null until then, which is why onClick checks
     * these fields before using them.
     */
    private MineRoot mineRoot;
    private MineVipRoot vipRoot;
    private MineIdenMsgRoot idenMsgRoot;
    private ImageView ivUserImg, ivAdvertise;

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (v == null) {
            v = View.inflate(getActivity(), R.layout.fragment_mine, null);
            init(v);
            initService();
            getAdvertise();
            getMineMsg(true);
            getVipMsg();
        }
        //唤起weixin支付通个过广播返回支付状态
        if (myReceiver == null) {
            IntentFilter intentFilter = new IntentFilter("Apply_AliPay");
            myReceiver = new MyReceiver();
            getActivity().registerReceiver(myReceiver, intentFilter);
        }
        // Pads the root by the status bar height so the content starts below it; runs on every
        // call because the layout params are replaced each time.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llRoot.setPadding(0, getStatusBarHeight(), 0, 0);
        llRoot.setLayoutParams(lp);
        //注册订阅者
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return v;
    }

    private void init(View v) {
        tvUserNick = v.findViewById(R.id.tv_user_nick);
        tvLevelTxt = v.findViewById(R.id.tv_level_txt);
        tvLevelOpen = v.findViewById(R.id.tv_level_open);
        tvUserPhone = v.findViewById(R.id.tv_user_phone);
        llUserMsg = v.findViewById(R.id.ll_user_msg);
        llRoot = v.findViewById(R.id.ll_root);
        llLevel = v.findViewById(R.id.ll_level);
        llIden1 = v.findViewById(R.id.ll_iden1);
        llIden2 = v.findViewById(R.id.ll_iden2);
        llIden3 = v.findViewById(R.id.ll_iden3);
        llIden4 = v.findViewById(R.id.ll_iden4);
        ivUserImg = v.findViewById(R.id.iv_mine_user);
        ivAdvertise = v.findViewById(R.id.iv_advertise);
        rvMineService = v.findViewById(R.id.rv_mine_service);
        // The fragment itself is the listener for all six views, and onClick dispatches on the
        // view id.
        llUserMsg.setOnClickListener(this);
        llLevel.setOnClickListener(this);
        llIden1.setOnClickListener(this);
        llIden2.setOnClickListener(this);
        llIden3.setOnClickListener(this);
        llIden4.setOnClickListener(this);
    }

    private void initService() {
        // Three columns, so the six entries form two rows; focus and nested scrolling are turned
        // off so the grid neither takes focus nor scrolls on its own inside the page.
        GridLayoutManager gm = new GridLayoutManager(getActivity(), 3);
        rvMineService.setLayoutManager(gm);
        rvMineService.setFocusable(false);
        rvMineService.setNestedScrollingEnabled(false);
        data = new ArrayList<>();
        for (int i = 0; i < homeMenuTxts.length; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("title", homeMenuTxts[i]);
            // The drawable id is stored as text because the map is String to String.
            map.put("img", String.valueOf(homeMenuImgs[i]));
            data.add(map);
        }
        adapter = new MyMineServiceAdapter(getActivity(), data);
        adapter.bindToRecyclerView(rvMineService);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Switches on the displayed label, so each case must match a homeMenuTxts entry
                // exactly; a label with no matching case does nothing.
                switch (data.get(position).get("title")) {
                    case "我的收藏":
                        SkipUtils.toMineCollectActivity(getActivity());
                        break;
                    case "我的联系":
                        SkipUtils.toMineContactActivity(getActivity());
                        break;
                    case "历史记录":
                        SkipUtils.toMineHistoryActivity(getActivity());
                        break;
                    case "意见反馈":
                        SkipUtils.toMineSuggestActivity(getActivity());
                        break;
                    case "联系我":
                        SkipUtils.toMineContactMeActivity(getActivity());
                        break;
                    case "设置":
                        SkipUtils.toSettingActivity(getActivity());
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_iden1:
                // The review states and the account have not arrived yet (or failed).
                if (idenMsgRoot == null || mineRoot == null) break;
                // A status equal to 5 opens the application form with the user's profile data; any
                // other value opens the detail screen, which receives the raw status. The other
                // three entries follow the same pattern with their own status fields.
                if (idenMsgRoot.getData().getInvestorStatus() == 5) {
                    SkipUtils.toMineApplyInvestActivity(getActivity(), mineRoot.getData());
                } else {
                    SkipUtils.toMineApplyInvestDetailActivity(getActivity(), idenMsgRoot.getData().getInvestorStatus());
                }
                break;
            case R.id.ll_iden2:
                if (idenMsgRoot == null || mineRoot == null) break;
                if (idenMsgRoot.getData().getEstpStatus() == 5) {
                    SkipUtils.toMineApplyProjectActivity(getActivity(), mineRoot.getData());
                } else {
                    SkipUtils.toMineApplyProjectDetailActivity(getActivity(), idenMsgRoot.getData().getEstpStatus());
                }
                break;
            case R.id.ll_iden3:
                if (idenMsgRoot == null || mineRoot == null) break;
                if (idenMsgRoot.getData().getOrganStatus() == 5) {
                    SkipUtils.toMineApplyServerActivity(getActivity(), mineRoot.getData());
                } else {
                    SkipUtils.toMineApplyServerDetailActivity(getActivity(), idenMsgRoot.getData().getOrganStatus());
                }
                break;
            case R.id.ll_iden4:
                if (idenMsgRoot == null || mineRoot == null) break;
                if (idenMsgRoot.getData().getExpertStatus() == 5) {
                    SkipUtils.toMineApplyExpertActivity(getActivity(), mineRoot.getData());
                } else {
                    SkipUtils.toMineApplyExpertDetailActivity(getActivity(), idenMsgRoot.getData().getExpertStatus());
                }
                break;
            case R.id.ll_level:
                if (vipRoot != null) {
                    // Opens the purchase popup with the price from the last VIP reply; before that
                    // reply arrives, the tap does nothing.
                    PopupMineBuyUser buyUser = new PopupMineBuyUser(getActivity(), R.layout.fragment_mine, vipRoot.getData().getPrice());
                    buyUser.onStart();
                }
                break;
            case R.id.ll_user_msg:
                if (mineRoot == null) break;
                SkipUtils.toMineInformationActivity(getActivity(), mineRoot.getData());
                break;
        }
    }

    //查询用户信息
    private void getMineMsg(boolean isShow) {
        // Sends the stored user id as a JSON body, and the reply comes back in flush under
        // "GetMineMsg". isShow is passed through to HttpUtil.loadOk: true on first creation and
        // false on each onResume.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(getActivity(), "https://api.portal.example/api/member/getUserInfo", json, this, "GetMineMsg", isShow);
    }

    //查询VIP信息
    private void getVipMsg() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(getActivity(), "https://api.portal.example/api/member/getMemberVip", json, this, "GetVipMsg", true);
    }

    //查询广告
    private void getAdvertise() {
        HashMap<String, String> map = new HashMap<>();
        // Requests the banner list with type "6"; flush displays only the first returned image.
        map.put("type", "6");
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(getActivity(), "https://api.portal.example/api/member/getBanners", json, this, "getAdvertise", true);
    }

    //查询当前用户各项身份的审核状态
    private void getIdenMsg() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        String json = new JSONObject(map).toString();
        // Passes false as the last loadOk argument, like the profile refresh, since both run on
        // every resume.
        HttpUtil.loadOk(getActivity(), "https://api.portal.example/api/miniapp/getAuthInfo", json, this, "GetIdenMsg", false);
    }

    //用户购买VIP
    private void buyUser() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        // Posts the user id with flag "2"; flush hands the order reply to PayUtils.wxPay.
        map.put("flag", "2");
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(getActivity(), "https://api.portal.example/api/pay/unifiedOrder", json, this, "UserBuy", true);
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        // Each case parses the reply into its own root type; a flag with no matching case is
        // ignored.
        switch (flag) {
            case "GetVipMsg":
                vipRoot = JSON.parseObject(json, MineVipRoot.class);
                break;
            case "GetMineMsg":
                mineRoot = JSON.parseObject(json, MineRoot.class);
                // The avatar loads only when one is present, so an empty value leaves the current
                // image in place.
                if (!TextUtils.isEmpty(mineRoot.getData().getAvator())) {
                    ImgUtils.loaderSquare(mContext, mineRoot.getData().getAvator(), ivUserImg);
                }
                tvUserNick.setText(TextUtils.isEmpty(mineRoot.getData().getName()) ? "未设置昵称" : mineRoot.getData().getName());
                tvUserPhone.setText(TextUtils.isEmpty(mineRoot.getData().getMobile()) ? "" : "手机号：" + mineRoot.getData().getMobile());
                // The upgrade row is visible only when level equals "0"; any other level hides it.
                llLevel.setVisibility(mineRoot.getData().getLevel().equals("0") ? View.VISIBLE : View.GONE);
                break;
            case "getAdvertise":
                BannerRoot bannerRoot = JSON.parseObject(json, BannerRoot.class);
                // An empty banner list leaves the advert image unchanged.
                if (bannerRoot.getData().size() > 0) {
                    ImgUtils.loaderSquare(mContext, bannerRoot.getData().get(0).getImgUrl(), ivAdvertise);
                }
                break;
            case "GetIdenMsg":
                idenMsgRoot = JSON.parseObject(json, MineIdenMsgRoot.class);
                break;
            case "UserBuy":
                // The raw order reply starts the payment; the outcome arrives later through
                // MyReceiver.
                PayUtils.wxPay(getActivity(), json);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetches the profile and review states each time the page returns to the front, so
        // changes made in screens opened from here appear. getIdenMsg is called only here, so the
        // identity entries do nothing until the first resume reply arrives.
        getMineMsg(false);
        getIdenMsg();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册订阅者
        EventBus.getDefault().unregister(this);
        // Cleared to null so that a later onCreateView on this instance would register a fresh
        // receiver.
        if (myReceiver != null) {
            getActivity().unregisterReceiver(myReceiver);
            myReceiver = null;
        }
    }

    //接收EventBus事件
    @Subscribe
    public void event(String event) {
        // Only the "mineBuy" string places an order; any other string posted on the default bus is
        // ignored.
        switch (event) {
            case "mineBuy":
                Log.e("event", "Event_mine_buy--------------");
                buyUser();
                break;
        }
    }

    //设置渐变色
    public void setTextViewStyles(TextView text) {
        // The gradient runs vertically from the top of the text down one text-size height, between
        // the two given colours; CLAMP repeats the end colours beyond that span.
        LinearGradient mLinearGradient = new LinearGradient(0, 0, 0, text.getPaint()
                .getTextSize(), Color.parseColor("#FFC4A148"), Color.parseColor("#FFE6D7BD"),
                Shader.TileMode.CLAMP);
        text.getPaint().setShader(mLinearGradient);
        text.invalidate();
    }

    //用户支付结果通知
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, which matches no case and is ignored.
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
                    //支付成功，更新会员等级
                    Log.e("orderPayActivity", "支付成功----------");
                    // Marks the cached profile as level "1" and reapplies the visibility rule from
                    // flush. This hides the upgrade row without waiting for a new profile request.
                    mineRoot.getData().setLevel("1");
                    llLevel.setVisibility(mineRoot.getData().getLevel().equals("0") ? View.VISIBLE : View.GONE);
                    break;
            }
        }
    }
}
