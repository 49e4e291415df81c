/*
 * Shows a paged, filterable list of investors. A search box and four filter tabs (sort order,
 * field, region, round) supply the query that getData posts as JSON, and flush handles the reply
 * under the tag GetInvestList. Tapping the field, region or round tab first fetches that tab's
 * choices (tag GetInvestTop), fills term with a leading 全部 entry and opens the shared
 * PopupWheelSearch; the sort tab fills term locally. The picked index returns as an EventBus
 * EventMsg flagged investTerm, and the type field, set when the tab was tapped, decides which
 * filter it updates before the list reloads from page 1. Tapping a row opens the detail screen for
 * that investor.
 */
package com.example.xnbc.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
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
import com.example.xnbc.adapter.MySearchInvestListAdapter;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.popup.PopupWheelSearch;
import com.example.xnbc.root.SearchInvestListRoot;
import com.example.xnbc.root.SearchTermRoot;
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

public class SearchInvestActivity extends BaseActivity {
    private SmartRefreshLayout srl;
    private RecyclerView rl;
    private ImageView ivBack;
    private EditText etSearch;
    private LinearLayout llType1, llType2, llType3, llType4;
    private ImageView ivType1, ivType2, ivType3, ivType4;
    private TextView tvType1, tvType2, tvType3, tvType4;
    private int pageNumber = 1;
    private TextView tvEmpty;
    /**
     * Backing list shared with the adapter. It is changed in place and the adapter notified, so it
     * must not be reassigned after onCreate.
     */
    private ArrayList<SearchInvestListRoot.DataBean.ListBean> data;
    private MySearchInvestListAdapter adapter;
    private boolean isClear = true;
    // Active filter tab: -1 sort order, 2 field, 0 region, 1 round
    private int type;
    /**
     * Built on first use and then reused. Later tabs only swap its entries via setData, so its
     * constructor arguments, including the title, come from whichever tab opened it first.
     */
    private PopupWheelSearch popupWheel;
    /**
     * Entries of the open popup. For server-backed tabs, index 0 is 全部 and index i maps to
     * termRoot.getData().get(i - 1).
     */
    private List<String> term;
    private SearchTermRoot termRoot;
    /**
     * Selected field, region and round filters. Null means no filter and is sent as an empty
     * string.
     */
    private SearchTermRoot.DataBean type2, type3, type4;
    /**
     * type1 is the sort key sent as order, id by default. name is the search word: it starts as
     * the intent extra and is replaced by each submitted search.
     */
    private String type1 = "id", name;
    private TextView tv_yes, tv_no;
    private ServerCateRoot.DataBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_invest);
        StatusBarUtil.StatusBarLightMode(this);
        // Registered here and unregistered in onDestroy so investTerm messages reach event() while
        // the screen exists.
        EventBus.getDefault().register(this);
        // init must run first because it binds srl and rl, which the adapter and listener setup
        // below use.
        init();
        data = new ArrayList<>();
        adapter = new MySearchInvestListAdapter(mContext, data);
        adapter.bindToRecyclerView(rl);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from data at click time, so the position matches the list the adapter
                // currently shows.
                SkipUtils.toSearchInvestDetailActivity(SearchInvestActivity.this, data.get(position).getId(), data.get(position).getName());
            }
        });
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the next page, and flush appends the reply because pageNumber
                // is no longer 1.
                isClear = false;
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes flush clear data before adding the reply.
                pageNumber = 1;
                getData();
            }
        });
        // The first load uses page 1 with whatever filter init preset from the intent.
        getData();
    }

    private void init() {
        name = getIntent().getStringExtra("name");
        bean = (ServerCateRoot.DataBean) getIntent().getSerializableExtra("bean");
        srl = (SmartRefreshLayout) findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "GongGao");
        rl = (RecyclerView) findViewById(R.id.rl);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etSearch = (EditText) findViewById(R.id.et_search);
        llType1 = (LinearLayout) findViewById(R.id.ll_type1);
        llType2 = (LinearLayout) findViewById(R.id.ll_type2);
        llType3 = (LinearLayout) findViewById(R.id.ll_type3);
        llType4 = (LinearLayout) findViewById(R.id.ll_type4);
        tvType1 = (TextView) findViewById(R.id.tv_type1);
        tvType2 = (TextView) findViewById(R.id.tv_type2);
        tvType3 = (TextView) findViewById(R.id.tv_type3);
        tvType4 = (TextView) findViewById(R.id.tv_type4);
        tv_yes = (TextView) findViewById(R.id.tv_yes);
        tv_no = (TextView) findViewById(R.id.tv_no);
        ivType1 = (ImageView) findViewById(R.id.iv_type1);
        ivType2 = (ImageView) findViewById(R.id.iv_type2);
        ivType3 = (ImageView) findViewById(R.id.iv_type3);
        ivType4 = (ImageView) findViewById(R.id.iv_type4);

        // When the screen is launched with a category bean, the field filter is preset to it. Its
        // id goes into the trade parameter, and tab index 1 is highlighted.
        if (bean != null) {
            type2 = new SearchTermRoot.DataBean(bean.getId(), bean.getName());
            tvType2.setText(bean.getName());
            type = 2;
            setTabTextStyle(1);
        }
        etSearch.setText(name);
        llType1.setOnClickListener(this);
        llType2.setOnClickListener(this);
        llType3.setOnClickListener(this);
        llType4.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        srl.setEnableOverScrollDrag(true);
        // Load-more stays off until a reply reports hasNextPage.
        srl.setEnableLoadMore(false);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = etSearch.getText().toString().trim();
                    // Blank or whitespace-only input only shows a toast; the previous word and
                    // list stay.
                    if (TextUtils.isEmpty(key)) {
                        ToastUtils.showToast(mContext, "请输入内容");
                    } else {
                        hideInput();
                        name = key;
                        pageNumber = 1;
                        getData();
                    }
                }
                // Returning false leaves the editor action unconsumed.
                return false;
            }
        });
        term = new ArrayList<>();
        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(lm);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_type1:
                // The sort tab needs no request because its three options are fixed, so the popup
                // opens right away.
                type = -1;
                term.clear();
                term.add("综合");
                term.add("最新");
                term.add("最热");
                if (popupWheel == null) {
                    popupWheel = new PopupWheelSearch(SearchInvestActivity.this, R.layout.activity_search_invest, term, "综合");
                }
                popupWheel.setData(term);
                popupWheel.onStart();
                setTabTextStyle(0);
                break;
            case R.id.ll_type2:
                // Codes 2, 0 and 1 are sent as getType's type parameter and later decide which
                // filter event() updates. setTabTextStyle uses its own 0–3 index instead.
                type = 2;
                getType();
                setTabTextStyle(1);
                break;
            case R.id.ll_type3:
                type = 0;
                getType();
                setTabTextStyle(2);
                break;
            case R.id.ll_type4:
                type = 1;
                getType();
                setTabTextStyle(3);
                break;
        }
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // Page size is fixed at 20. Region, trade and wheel are sent as empty strings when unset,
        // so all three keys are always present.
        map.put("pageNum", String.valueOf(pageNumber));
        map.put("pageSize", "20");
        map.put("region", type3 == null ? "" : type3.getId());
        map.put("trade", type2 == null ? "" : type2.getId());
        map.put("wheel", type4 == null ? "" : type4.getId());
        map.put("order", type1);
        map.put("word", name);
        String json = new JSONObject(map).toString();
        // The flag GetInvestList routes the reply to the matching branch of flush.
        HttpUtil.loadOk(SearchInvestActivity.this, "https://api.example/api/member/getInvestment", json, SearchInvestActivity.this, "GetInvestList", true);
    }

    private void getType() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        String json = new JSONObject(map).toString();
        // The reply arrives in flush under GetInvestTop, so the popup opens only after the choices
        // are loaded.
        HttpUtil.loadOk(SearchInvestActivity.this, "https://api.example/api/member/getClasses", json, SearchInvestActivity.this, "GetInvestTop", true);
    }


    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "GetInvestTop":
                termRoot = JSON.parseObject(json, SearchTermRoot.class);
                term.clear();
                // 全部 is prepended so that index 0 clears the filter, which shifts each server item
                // up by one.
                term.add("全部");
                for (int i = 0; i < termRoot.getData().size(); i++) {
                    term.add(termRoot.getData().get(i).getName());
                }
                if (popupWheel == null) {
                    popupWheel = new PopupWheelSearch(SearchInvestActivity.this, R.layout.activity_search_invest, term, type == 2 ? "领域" : type == 0 ? "地区" : "轮次");
                }
                popupWheel.setData(term);
                popupWheel.onStart();
                break;
            case "GetInvestList":
                // Both indicators are finished, whichever gesture started the request.
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                SearchInvestListRoot root = JSON.parseObject(json, SearchInvestListRoot.class);
                // Example: a page-1 reply with 20 items and hasNextPage true replaces data with 20
                // rows and enables load-more, which then requests page 2.
                srl.setEnableLoadMore(root.getData().isHasNextPage());
                if (pageNumber == 1) {
                    data.clear();
                }
                data.addAll(root.getData().getList());
                // The empty hint depends on the whole accumulated list, not just this page.
                tvEmpty.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
                isClear = true;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus no longer holds this finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void event(EventMsg msg) {
        switch (msg.getFlag()) {
            case "investTerm":
                // Example: with term [全部, A, B], position 2 selects termRoot.getData().get(1),
                // which is B, and the tab shows B. Position 0 clears the filter and restores the
                // tab's default label.
                int position = (int) msg.getO();
                if (type == 2) {
                    type2 = term.get(position).equals("全部") ? null : termRoot.getData().get(position - 1);
                    tvType2.setText(term.get(position).equals("全部") ? "领域" : term.get(position));
                } else if (type == 0) {
                    type3 = term.get(position).equals("全部") ? null : termRoot.getData().get(position - 1);
                    tvType3.setText(term.get(position).equals("全部") ? "地区" : term.get(position));
                } else if (type == 1) {
                    type4 = term.get(position).equals("全部") ? null : termRoot.getData().get(position - 1);
                    tvType4.setText(term.get(position).equals("全部") ? "轮次" : term.get(position));
                } else {
                    // Type -1 means the sort tab. Positions 0, 1 and 2 map to the order keys id,
                    // mae.ca_at and pv and to the three labels offered in onClick.
                    type1 = position == 0 ? "id" : position == 1 ? "mae.ca_at" : "pv";
                    tvType1.setText(position == 0 ? "综合" : position == 1 ? "最新" : "最热");
                }
                // A filter change restarts at page 1 so the response replaces the list.
                pageNumber = 1;
                getData();
                break;
        }
    }

    /**
     * The parameter shadows the type field and is a tab index from 0 to 3, left to right. The
     * matching tab gets the selected style and yellow arrow; the rest get the grey ones.
     */
    private void setTabTextStyle(int type) {
        // API 23 added the setTextAppearance form without a Context; older versions need the form
        // that takes one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvType1.setTextAppearance(type == 0 ? R.style.tv_search_sel : R.style.tv_search2);
            tvType2.setTextAppearance(type == 1 ? R.style.tv_search_sel : R.style.tv_search2);
            tvType3.setTextAppearance(type == 2 ? R.style.tv_search_sel : R.style.tv_search2);
            tvType4.setTextAppearance(type == 3 ? R.style.tv_search_sel : R.style.tv_search2);
        } else {
            tvType1.setTextAppearance(mContext, type == 0 ? R.style.tv_search_sel : R.style.tv_search2);
            tvType2.setTextAppearance(mContext, type == 1 ? R.style.tv_search_sel : R.style.tv_search2);
            tvType3.setTextAppearance(mContext, type == 2 ? R.style.tv_search_sel : R.style.tv_search2);
            tvType4.setTextAppearance(mContext, type == 3 ? R.style.tv_search_sel : R.style.tv_search2);
        }
        ivType1.setImageResource(type == 0 ? R.mipmap.up_yellow : R.mipmap.up_grey);
        ivType2.setImageResource(type == 1 ? R.mipmap.up_yellow : R.mipmap.up_grey);
        ivType3.setImageResource(type == 2 ? R.mipmap.up_yellow : R.mipmap.up_grey);
        ivType4.setImageResource(type == 3 ? R.mipmap.up_yellow : R.mipmap.up_grey);
    }


    @Override
    public void goBack(View view) {
        // Back only closes this screen.
        finish();
    }
}
