/*
 * Shows the signed-in user's history as a paged list with two tabs, loading 20 rows per page from
 * the server. onCreate wires the adapter to the shared data list and the pull-to-refresh layout,
 * then requests page 1. Every load path sets pageNumber and flag and then calls getData: refresh,
 * load more, a tab switch and the "historyChange" event. The reply arrives in flush under the
 * "MineHistory" tag. flush clears the list only for page 1 and appends otherwise, so pageNumber
 * must be set before getData runs. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, which lets the detail screen trigger a reload.
 */
package com.example.xnbc.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.xnbc.R;
import com.example.xnbc.adapter.MyMineHistoryAdapter;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.root.MineHistoryRoot;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.SkipUtils;
import com.example.xnbc.utils.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MineHistoryActivity extends BaseActivity {
    private MyMineHistoryAdapter adapter;
    /**
     * Rows shown by the adapter; the adapter holds this same reference, so flush changes the list
     * in place and never assigns a new list.
     */
    private ArrayList<MineHistoryRoot.DataBean.ListBean> data;
    private SmartRefreshLayout srl;
    private RecyclerView rl;
    /**
     * 1-based page index sent as pageNum; it is reset to 1 whenever the list must be rebuilt from
     * the first page.
     */
    private int pageNumber = 1;
    private TextView tvEmpty,tvFlag1,tvFlag2;
    private LinearLayout llFlag1, llFlag2;
    private View viewFlag1, viewFlag2;
    /**
     * Tab selector sent to the server: "0" for the first tab, "1" for the second; the screen
     * starts on the first tab.
     */
    private String flag = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_history);
        StatusBarUtil.StatusBarLightMode(this);
        EventBus.getDefault().register(this);
        init();

        data = new ArrayList<>();
        adapter = new MyMineHistoryAdapter(mContext, data);
        adapter.bindToRecyclerView(rl);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the tapped row's id and status to the detail screen; position indexes the
                // same data list the adapter displays.
                SkipUtils.toMineHistoryDetailActivity(
                        MineHistoryActivity.this, data.get(position).getId(),
                        data.get(position).getStatus());
            }
        });

        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, so flush sees pageNumber above 1 and
                // appends; e.g. page 2 adds rows 21 to 40 after the existing 20.
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes flush clear the old rows before adding the fresh first
                // page.
                pageNumber = 1;
                getData();
            }
        });
        getData();
    }

    @Override
    public void goBack(View view) {
        finish();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("历史记录");
        srl = findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "GongGao");
        rl = findViewById(R.id.rl);
        tvEmpty = findViewById(R.id.tv_empty);
        llFlag1 = findViewById(R.id.ll_flag1);
        llFlag2 = findViewById(R.id.ll_flag2);
        tvFlag1 = findViewById(R.id.tv_flag1);
        tvFlag2 = findViewById(R.id.tv_flag2);

        viewFlag1 = findViewById(R.id.view_flag1);
        viewFlag2 = findViewById(R.id.view_flag2);
        llFlag1.setOnClickListener(this);
        llFlag2.setOnClickListener(this);
        srl.setEnableOverScrollDrag(true);
        // Load-more stays off until a reply reports hasNextPage.
        srl.setEnableLoadMore(false);
        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(lm);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_flag1:
                // Tapping the tab that is already selected does nothing, so there is no redundant
                // reload.
                if (!flag.equals("0")) {
                    flag = "0";
                    pageNumber = 1;
                    // The page was reset, so the reply replaces the previous tab's rows instead of
                    // being appended to them.
                    getData();
                    setFlagStyle(0);
                }
                break;
            case R.id.ll_flag2:
                if (!flag.equals("1")) {
                    flag = "1";
                    pageNumber = 1;
                    getData();
                    setFlagStyle(1);
                }
                break;
        }
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // The JSON body holds the current page, a fixed page size of 20, the stored user id and
        // the active tab flag.
        map.put("pageNum", String.valueOf(pageNumber));
        map.put("pageSize", "20");
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("flag", flag);
        String json = new JSONObject(map).toString();
        // The reply is delivered later to flush with the tag "MineHistory".
        HttpUtil.loadOk(this, "https://api.service.example/api/member/myHistory",
                json, this, "MineHistory", true);
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "MineHistory":
                // Both finish calls run whichever gesture started the load, so any indicator that
                // is showing stops.
                srl.finishRefresh(true);
                srl.finishLoadMore(true);

                MineHistoryRoot root = JSON.parseObject(json, MineHistoryRoot.class);
                // Load-more is enabled only while the server reports another page, so the last
                // page stops further onLoadMore calls.
                srl.setEnableLoadMore(root.getData().isHasNextPage());
                if (pageNumber == 1) {
                    data.clear();
                }
                data.addAll(root.getData().getList());

                // The empty label shows only when no rows remain after merging, e.g. a first page
                // with an empty list.
                tvEmpty.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void event(String flag){
        switch (flag){
            case "historyChange":
                pageNumber = 1;
                getData();
                break;
        }
    }

    /**
     * Highlights tab 0 or 1. The selected tab's text gets the selected style and its underline
     * becomes visible. The other tab gets the plain style, and its underline is hidden but still
     * takes up space.
     */
    private void setFlagStyle(int position) {
        // API 23 added setTextAppearance without a Context; older versions need the overload that
        // takes one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvFlag1.setTextAppearance(position == 0 ? R.style.tv_search_sel : R.style.tv_flag);
            tvFlag2.setTextAppearance(position == 1 ? R.style.tv_search_sel : R.style.tv_flag);
        } else {
            tvFlag1.setTextAppearance(mContext, position == 0 ? R.style.tv_search_sel : R.style.tv_flag);
            tvFlag2.setTextAppearance(mContext, position == 1 ? R.style.tv_search_sel : R.style.tv_flag);
        }
        viewFlag1.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        viewFlag2.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
