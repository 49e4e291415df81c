/*
 * Shows the user's messages in a list split into up to two categories, each picked by a tab.
 * onCreate wires the adapter and refresh listeners, then getType requests the categories. When
 * they arrive, flush labels the tabs, selects the first category and calls getData for page 1. Tab
 * clicks, pull-to-refresh and load-more all share pageNumber and typeRoot, so each list request
 * uses whichever category and page were set last. Replies return to flush and are told apart by
 * the tag string passed with each request.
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
import com.example.xnbc.adapter.MyMsgListAdapter;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.root.MineMsgListRoot;
import com.example.xnbc.root.MineMsgTypeRoot;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.SkipUtils;
import com.example.xnbc.utils.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MineMsgActivity extends BaseActivity {

    private LinearLayout llFlag1;
    private LinearLayout llFlag2;
    private LinearLayout llType1;
    private LinearLayout llType2;
    private RecyclerView rl;
    private SmartRefreshLayout srl;
    private MyMsgListAdapter adapter;
    /**
     * Backing list handed to the adapter. flush clears it for page 1 and appends to it for later
     * pages, so it must stay the same instance the adapter was built with.
     */
    private ArrayList<MineMsgListRoot.DataBean.ListBean> data;
    private int type;
    /**
     * Category reply. onClick reads entries 0 and 1 of its data list for the two tabs.
     */
    private MineMsgTypeRoot cateRoot;
    private TextView tvEmpty;
    private TextView tvFlag1;
    private TextView tvFlag2;
    private View viewFlag1;
    private View viewFlag2;
    /**
     * 1-based page that getData requests. It is reset to 1 on refresh and on a tab change, and
     * raised by one on load-more.
     */
    private int pageNumber = 1;
    /**
     * Category being listed. getData reads its id, so it must be set before any list request; it
     * is first set in flush once the categories arrive.
     */
    private MineMsgTypeRoot.DataBean typeRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_msg);
        StatusBarUtil.StatusBarLightMode(this);
        init();
        data = new ArrayList<>();
        adapter = new MyMsgListAdapter(mContext, data);
        adapter.bindToRecyclerView(rl);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the id and name of the message at the tapped position to the detail
                // screen.
                SkipUtils.toMineMsgDetailActivity(MineMsgActivity.this, data.get(position).getId(), data.get(position).getName());
            }
        });
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the next page, and flush appends it because pageNumber is no
                // longer 1.
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 so that flush replaces the list instead of appending
                // to it.
                pageNumber = 1;
                getData();
            }
        });
        // The list is not fetched here because it needs typeRoot, which is only set once the
        // category reply reaches flush.
        getType();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("我的消息");
        srl = findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "GongGao");
        rl = findViewById(R.id.rl);
        tvEmpty = findViewById(R.id.tv_empty);
        llFlag1 = findViewById(R.id.ll_flag1);
        llFlag2 = findViewById(R.id.ll_flag2);
        llType1 = findViewById(R.id.ll_type1);
        llType2 = findViewById(R.id.ll_type2);
        tvFlag1 = findViewById(R.id.tv_flag1);
        tvFlag2 = findViewById(R.id.tv_flag2);
        viewFlag1 = findViewById(R.id.view_flag1);
        viewFlag2 = findViewById(R.id.view_flag2);

        llFlag1.setOnClickListener(this);
        llFlag2.setOnClickListener(this);

        srl.setEnableOverScrollDrag(true);
        // Load-more stays off until a list reply reports a next page.
        srl.setEnableLoadMore(false);
        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(lm);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_flag1:
                // Picking a tab restarts at page 1 of that category. Index 0 here and index 1
                // below match the tabs labelled from the category list in flush.
                typeRoot = cateRoot.getData().get(0);
                pageNumber = 1;
                getData();
                setFlagStyle(0);
                break;
            case R.id.ll_flag2:
                typeRoot = cateRoot.getData().get(1);
                pageNumber = 1;
                getData();
                setFlagStyle(1);
                break;
        }
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // Example: after two load-mores this sends pageNum "3" with pageSize "20".
        map.put("pageNum", String.valueOf(pageNumber));
        map.put("pageSize", "20");
        map.put("classId", typeRoot.getId());
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this, "https://api.app.example/api/member/getMessageByClassId", json, this, "GetMineMsgList", true);
    }

    private void getType() {
        HashMap<String, String> map = new HashMap<>();
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this, "https://api.app.example/api/member/getMessageClass", json, this, "GetMineMsgType", true);
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "GetMineMsgType":
                cateRoot = JSON.parseObject(json, MineMsgTypeRoot.class);
                // Tab rows are shown by count: one category shows only the first tab, and none
                // hides both.
                llType1.setVisibility(cateRoot.getData().size() > 0 ? View.VISIBLE : View.GONE);
                llType2.setVisibility(cateRoot.getData().size() > 1 ? View.VISIBLE : View.GONE);
                if (cateRoot.getData().size() > 0)
                    tvFlag1.setText(cateRoot.getData().get(0).getName());
                if (cateRoot.getData().size() > 1)
                    tvFlag2.setText(cateRoot.getData().get(1).getName());
                // The first category, if there is one, is selected by default and its first page is
                // requested; with none there are no messages to show.
                if (cateRoot.getData().size() > 0) {
                    typeRoot = cateRoot.getData().get(0);
                    getData();
                } else {
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                break;
            case "GetMineMsgList":
                // Both finish calls run whether the reply came from a refresh or a load-more, so
                // whichever indicator is active stops.
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                MineMsgListRoot root = JSON.parseObject(json, MineMsgListRoot.class);
                // Load-more is re-enabled only while the reply reports another page.
                srl.setEnableLoadMore(root.getData().isHasNextPage());
                // Page 1 replaces the list (first load, refresh or tab change); later pages are
                // appended.
                if (pageNumber == 1)
                    data.clear();
                data.addAll(root.getData().getList());
                // The empty hint follows the whole accumulated list, not just this page.
                tvEmpty.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 设置选中状态
     */
    private void setFlagStyle(int type) {
        // Uses the API 23 overload of setTextAppearance where available and the context-taking
        // overload on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvFlag1.setTextAppearance(type == 0 ? R.style.tv_search_sel : R.style.tv_flag);
            tvFlag2.setTextAppearance(type == 1 ? R.style.tv_search_sel : R.style.tv_flag);
        } else {
            tvFlag1.setTextAppearance(mContext, type == 0 ? R.style.tv_search_sel : R.style.tv_flag);
            tvFlag2.setTextAppearance(mContext, type == 1 ? R.style.tv_search_sel : R.style.tv_flag);
        }
        // The unselected tab's underline is INVISIBLE rather than GONE, so it keeps its space and
        // the tab row does not shift.
        viewFlag1.setVisibility(type == 0 ? View.VISIBLE : View.INVISIBLE);
        viewFlag2.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void goBack(View view) {
        finish();
    }
}
