/*
 * Searches service organizations by keyword and an optional category, and shows the results in a
 * paged list with pull-to-refresh and load-more. Keyword and category arrive as the "name" and
 * "bean" intent extras, and the search box and a category wheel popup can change them. Each change
 * resets pageNumber to 1 and calls getData. flush handles the list replies and the category list,
 * which fills term for the popup. A category choice comes back as an "investTerm" EventMsg.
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
import com.example.xnbc.adapter.MySearchServerListAdapter;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.popup.PopupWheelSearch;
import com.example.xnbc.root.SearchServerListRoot;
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

public class SearchServerActivity extends BaseActivity {

    private RecyclerView rl;
    private MySearchServerListAdapter adapter;

    private SmartRefreshLayout srl;
    private ArrayList<SearchServerListRoot.DataBean.ListBean> data;

    /**
     * Set in onLoadMore and flush, but nothing here reads it.
     */
    private boolean isClear = true;
    /**
     * A 1-based page index; page 1 replaces the list contents and later pages add to it.
     */
    private int pageNumber = 1;
    private TextView tvEmpty;

    private ImageView ivBack;
    private EditText etSearch;
    private LinearLayout llType1;
    private TextView tvType1;
    private ImageView ivType1;
    private TextView tv_yes;
    private TextView tv_no;

    private String name;
    private int type;
    private ServerCateRoot cateRoot;
    /**
     * Index 0 is always "全部", so term index i matches cateRoot's data index i - 1.
     */
    private List<String> term;
    private PopupWheelSearch popupWheel;
    /**
     * Null means no category filter; getData then sends an empty classId.
     */
    private ServerCateRoot.DataBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_server);
        StatusBarUtil.StatusBarLightMode(this);
        EventBus.getDefault().register(this);
        init();
        // The adapter is built after init because init is what finds rl.
        data = new ArrayList<>();
        adapter = new MySearchServerListAdapter(mContext, data);
        adapter.bindToRecyclerView(rl);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SkipUtils.toSearchServerDetailActivity(
                        SearchServerActivity.this, data.get(position).getId(), data.get(position).getOrganName());
            }
        });
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isClear = false;
                // Asks for the next page, for example page 2 after page 1; flush appends those
                // rows.
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                getData();
            }
        });
        // The list and category requests go out together, so either reply can arrive first.
        getData();
        getType();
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
        tvType1 = (TextView) findViewById(R.id.tv_type1);
        tv_yes = (TextView) findViewById(R.id.tv_yes);
        tv_no = (TextView) findViewById(R.id.tv_no);

        ivType1 = (ImageView) findViewById(R.id.iv_type1);

        if (bean != null) {
            tvType1.setText(bean.getName());
            // The shown code only ever sets type to 0, so the selected style is applied.
            type = 0;
            setTabTextStyle(type);
        }
        etSearch.setText(name);
        llType1.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        srl.setEnableOverScrollDrag(true);
        // Load-more stays off until a reply reports hasNextPage.
        srl.setEnableLoadMore(false);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = etSearch.getText().toString().trim();
                    // A blank or whitespace-only entry shows a toast and starts no search.
                    if (TextUtils.isEmpty(key)) {
                        ToastUtils.showToast(mContext, "请输入内容");
                    } else {
                        hideInput();
                        name = key;
                        pageNumber = 1;
                        getData();
                    }
                }
                // Returning false leaves the editor's own handling of the action in place.
                return false;
            }
        });
        term = new ArrayList<>();
        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(lm);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:  //返回
                finish();
                break;
            case R.id.ll_type1:
                type = 0;
                // The popup is built once, on the first tap after categories have loaded, and then
                // reused.
                if (popupWheel == null && term.size() > 0) {
                    popupWheel = new PopupWheelSearch(this, R.layout.activity_search_server, term, "分类");
                }
                // 分类尚未加载时没有弹窗可显示
                if (popupWheel != null) {
                    popupWheel.onStart();
                }
                setTabTextStyle(type);
                break;
        }
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNumber));
        map.put("pageSize", "20");
        // An empty classId is sent when no category is chosen.
        map.put("classId", bean == null ? "" : bean.getId());
        // Null until the intent supplies "name" or a search is submitted.
        map.put("word", name);
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this, "https://api.service.example/api/member/getOrganListByClassId", json, this, "GetServerList", true);
    }

    private void getType() {
        HashMap<String, String> map = new HashMap<>();
        // The request body is an empty JSON object, {}.
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this, "https://api.service.example/api/miniapp/getOrganSmallClass", json, this, "GetServerCateThree", true);
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "GetServerCateThree":
                cateRoot = JSON.parseObject(json, ServerCateRoot.class);
                // Clearing first keeps repeated replies from duplicating entries, and "全部" stays
                // at index 0.
                term.clear();
                term.add("全部");
                for (int i = 0; i < cateRoot.getData().size(); i++) {
                    term.add(cateRoot.getData().get(i).getName());
                }
                break;
            case "GetServerList":
                // Both the refresh and the load-more animations are stopped, whichever one started
                // this request.
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                SearchServerListRoot root = JSON.parseObject(json, SearchServerListRoot.class);
                // Load-more is turned on or off from each reply, so it switches off after the last
                // page.
                srl.setEnableLoadMore(root.getData().isHasNextPage());
                if (pageNumber == 1) {
                    data.clear();
                }
                data.addAll(root.getData().getList());
                // The empty view depends on the whole list, so it appears only when page 1 brings
                // no rows.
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

    @Override
    public void goBack(View view) {
        finish();
    }

    @Subscribe
    public void event(EventMsg em) {
        switch (em.getFlag()) {
            case "investTerm":
                int position = (int) em.getO();
                // For example, with term ["全部","A","B"], position 2 selects cateRoot's data index
                // 1, which is "B", and position 0 clears the filter.
                bean = term.get(position).equals("全部") ? null : cateRoot.getData().get(position - 1);
                // Position 0 sets the label back to "分类".
                tvType1.setText(position == 0 ? "分类" : bean.getName());
                pageNumber = 1;
                getData();
                break;
        }
    }

    //设置分类标签选中和未选中时的样式
    private void setTabTextStyle(int position) {
        // From API 23 the single-argument setTextAppearance applies the style; older versions need
        // the context overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvType1.setTextAppearance(position == 0 ? R.style.tv_search_sel : R.style.tv_search2);
        } else {
            tvType1.setTextAppearance(mContext, position == 0 ? R.style.tv_search_sel : R.style.tv_search2);
        }
        ivType1.setImageResource(position == 0 ? R.mipmap.up_yellow : R.mipmap.up_grey);
    }
}
