/*
 * Shows a paged two-column grid of meeting videos that can be narrowed by a search word and a
 * category. getData posts the current page, the page size, the category id and the word. flush
 * handles both that list and the category names, either replacing or appending rows in the list
 * shared with the adapter and toggling the empty label. Pull-to-refresh, a submitted search and a
 * category pick all reset to page 1, while load-more advances the page. Category picks arrive as
 * EventBus messages carrying an index into term, so the activity registers in onCreate and
 * unregisters in onDestroy.
 */
package com.example.xnbc.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.xnbc.R;
import com.example.xnbc.adapter.MyMeetListAdapter;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.popup.PopupWheelSearch;
import com.example.xnbc.root.MeetListRoot;
import com.example.xnbc.root.ServerCateRoot;
import com.example.xnbc.utils.EventMsg;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.SkipUtils;
import com.example.xnbc.utils.StatusBarUtil;
import com.example.xnbc.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MeetListActivity extends BaseActivity {


    private SmartRefreshLayout srl;
    private RecyclerView rl;
    private MyMeetListAdapter adapter;
    /**
     * This list is handed to the adapter. flush changes it in place before notifying, and item
     * clicks index straight into it.
     */
    private ArrayList<MeetListRoot.DataBean.ListBean> data;
    /**
     * The 1-based page sent as pageNum. flush clears the grid only when this is 1, so every action
     * that should replace the results resets it first.
     */
    private int pageNumber = 1;
    private boolean isClear = true;
    /**
     * The search word sent as word. It starts as the intent extra and is overwritten by each
     * non-empty submitted search.
     */
    private String name;
    private EditText etSearch;
    private ImageView ivBack;
    private LinearLayout llType1;
    private TextView tvType1;
    private PopupWheelSearch popupWheel;
    private ImageView ivType1;
    /**
     * Labels for the category picker. Index 0 is the "全部" entry and index i>0 is cateRoot data
     * item i-1. The list stays empty until the category request returns.
     */
    private List<String> term;
    private TextView tv_yes;
    private TextView tv_no;
    private int type;
    /**
     * The selected category, or null for no filter. Its id becomes class_id in getData.
     */
    private ServerCateRoot.DataBean bean;
    private ServerCateRoot cateRoot;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_list);
        StatusBarUtil.StatusBarLightMode(this);
        // Registered before any request so the category-pick handler below can receive messages.
        // This is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        init();
        // The list and adapter are created after init, which has already given rl its two-column
        // layout manager.
        data = new ArrayList<>();
        adapter = new MyMeetListAdapter(mContext, data);
        adapter.bindToRecyclerView(rl);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the shared list, so the row opened is the one flush last
                // put at that index.
                SkipUtils.toMeetDetailActivity(MeetListActivity.this, data.get(position).getId(), data.get(position).getName());
            }
        });
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isClear = false;
                // The page number is no longer 1, so flush appends this page instead of replacing
                // the rows.
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets to page 1 so that flush replaces the rows instead of appending to them.
                pageNumber = 1;
                getData();
            }
        });
        // Requests the first page and the category names. flush handles each response by its own
        // tag, so the order they arrive in does not matter.
        getData();
        getType();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("会议视频");
        // This can be null when the caller passes no name. It is still put in the search box and
        // sent as word.
        name = getIntent().getStringExtra("name");
        bean = (ServerCateRoot.DataBean) getIntent().getSerializableExtra("bean");
        srl = (SmartRefreshLayout) findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "GongGao");
        rl = (RecyclerView) findViewById(R.id.rl);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etSearch = (EditText) findViewById(R.id.et_search);
        llType1 = (LinearLayout) findViewById(R.id.ll_type1);
        tvType1 = (TextView) findViewById(R.id.tv_type1);
        tv_yes = (TextView) findViewById(R.id.tv_yes);
        tv_no = (TextView) findViewById(R.id.tv_no);
        ivType1 = (ImageView) findViewById(R.id.iv_type1);
        // A category passed by the caller preselects the filter: its label is shown and the tab is
        // styled as active.
        if (bean != null) {
            tvType1.setText(bean.getName());
            type = 0;
            setTabTextStyle(0);
        }
        etSearch.setText(name);

        llType1.setOnClickListener(this);

        ivBack.setOnClickListener(this);

        srl.setEnableOverScrollDrag(true);
        // Load-more stays off until flush learns from a response that another page exists.
        srl.setEnableLoadMore(false);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = etSearch.getText().toString().trim();
                    // The key is trimmed, so a blank or whitespace-only search only shows a toast
                    // and keeps the previous word.
                    if (TextUtils.isEmpty(key)) {
                        ToastUtils.showToast(mContext, "请输入内容");
                    } else {
                        hideInput();
                        name = key;
                        pageNumber = 1;
                        getData();
                    }
                }
                // Returning false leaves the event to the default editor handling after the search
                // has started.
                return false;
            }
        });
        term = new ArrayList<>();
        GridLayoutManager gm = new GridLayoutManager(this, 2);
        rl.setLayoutManager(gm);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_type1:
                type = 0;
                // The picker is built once, on the first click after the category names have
                // arrived. Clicks before then show nothing, and the next click tries again.
                if (popupWheel == null) {
                    if (term.size() > 0) {
                        popupWheel = new PopupWheelSearch(this, R.layout.activity_search_server, term, "分类");
                    }
                }
                // categories may not have loaded yet
                if (popupWheel != null) {
                    popupWheel.onStart();
                }
                setTabTextStyle(0);
                break;

        }
    }




    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNumber));
        // The page size is fixed at 20. hasNextPage in the response decides whether load-more
        // stays enabled.
        map.put("pageSize", "20");
        // With no category selected, an empty class_id is sent instead of leaving the key out.
        map.put("class_id", bean == null ? "" : bean.getId());
        map.put("word", name);

        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this, "https://api.example/api/member/getRoadShow", json, this, "GetMeetList", true);

    }

    private void getType() {
        HashMap<String, String> map = new HashMap<>();

        // An empty map serializes to {}, so the category request carries no parameters.
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this, "https://api.example/api/member/getRoadshowClass", json, this, "GetServerCateSix", true);
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "GetServerCateSix":
                cateRoot = JSON.parseObject(json, ServerCateRoot.class);
                // Rebuilds term with "全部" first, so the picker index lines up one ahead of
                // cateRoot. For example, index 3 later maps to category data index 2.
                term.clear();
                term.add("全部");
                for (int i = 0; i < cateRoot.getData().size(); i++) {
                    term.add(cateRoot.getData().get(i).getName());
                }
                break;
            case "GetMeetList":
                // Both finish calls are made, so whichever gesture started the request has its
                // indicator stopped.
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                MeetListRoot root = JSON.parseObject(json, MeetListRoot.class);
                // Enables or disables load-more from the latest page, so the last page turns it
                // off.
                srl.setEnableLoadMore(root.getData().isHasNextPage());
                if (pageNumber == 1) {
                    data.clear();
                }
                data.addAll(root.getData().getList());
                // The empty label shows only when no rows remain after merging, for example when
                // page 1 comes back with an empty list.
                tvEmpty.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
                isClear = true;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void event(EventMsg em) {
        switch (em.getFlag()) {
            case "investTerm":
                int position = (int) em.getO();
                // Index 0 ("全部") clears the filter. Index i>0 maps to category data item i-1, so
                // position 1 selects the first category.
                bean = term.get(position).equals("全部") ? null : cateRoot.getData().get(position - 1);
                // Position 0 restores the placeholder label. Any other position has a non-null
                // bean, whose name is shown.
                tvType1.setText(position == 0 ? "分类" : bean.getName());
                pageNumber = 1;
                getData();
                break;
        }
    }

    private void setTabTextStyle(int tab) {
        // The single-argument setTextAppearance exists only from API 23 (M). Older devices need
        // the overload that takes a Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvType1.setTextAppearance(tab == 0 ? R.style.tv_search_sel : R.style.tv_search2);
        } else {
            tvType1.setTextAppearance(mContext, tab == 0 ? R.style.tv_search_sel : R.style.tv_search2);
        }
        // Tab 0 means the category tab is active: it gets the selected style and the yellow arrow.
        ivType1.setImageResource(tab == 0 ? R.mipmap.up_yellow : R.mipmap.up_grey);
    }

    @Override
    public void goBack(View view) {
        finish();
    }
}
