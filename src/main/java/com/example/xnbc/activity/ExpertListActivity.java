/*
 * Shows a searchable, paged list of experts and opens an expert's detail screen when a row is
 * tapped. The page number and the search word are the shared state every request reads.
 * Pull-to-refresh and a new search reset the page to 1, and load-more moves it forward by one.
 * Replies return through flush, which replaces the list for page 1 and appends for later pages.
 * Load-more is enabled only while the latest reply says another page exists.
 */
package com.example.xnbc.activity;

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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.xnbc.R;
import com.example.xnbc.adapter.MyExpertListAdapter;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.root.ExpertListRoot;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.SkipUtils;
import com.example.xnbc.utils.StatusBarUtil;
import com.example.xnbc.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Describe:专家列表
 */
public class ExpertListActivity extends BaseActivity {
    private SmartRefreshLayout srl;
    private RecyclerView rl;
    private TextView tvEmpty;
    private ImageView ivBack;
    private EditText etSearch;

    private MyExpertListAdapter adapter;
    /**
     * The same list the adapter is built with; flush edits it in place and then notifies the
     * adapter.
     */
    private ArrayList<ExpertListRoot.DataBean.ListBean> data;

    /**
     * pageNumber is the page the next request asks for, starting at 1.
     */
    private int pageNumber = 1, type;
    /**
     * Sent as the search word; it starts empty and is replaced only by a non-empty search, so a
     * later pull-to-refresh keeps the same word because onRefresh resets only the page.
     */
    private String name = "";
    private boolean isClear = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_list);
        StatusBarUtil.StatusBarLightMode(this);
        init();
        data = new ArrayList<>();
        adapter = new MyExpertListAdapter(mContext, data);
        adapter.bindToRecyclerView(rl);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes data directly, which holds because the adapter displays exactly
                // this list.
                SkipUtils.toExpertDetailActivity(ExpertListActivity.this, data.get(position).getId(), data.get(position).getName());
            }
        });

        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isClear = false;
                // The page moves forward before the request, so after the first page the next load
                // asks for page 2.
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes flush clear the list before adding the reply, instead of
                // appending.
                pageNumber = 1;
                getData();
            }
        });
        getData();
    }


    private void init() {
        setBtnBackEnable();
        setTitleTxt("找专家");
        srl = findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "GongGao");
        rl = findViewById(R.id.rl);
        tvEmpty = findViewById(R.id.tv_empty);
        ivBack = findViewById(R.id.iv_back);
        etSearch = findViewById(R.id.et_search);
        ivBack.setOnClickListener(this);
        srl.setEnableOverScrollDrag(true);
        // Load-more stays off until the first reply reports whether a next page exists.
        srl.setEnableLoadMore(false);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//点击软键盘搜索按钮
                    String key = etSearch.getText().toString().trim();
                    // Input that is empty after trimming only shows a toast; no request is sent
                    // and the current search word is kept.
                    if (TextUtils.isEmpty(key)) {
                        ToastUtils.showToast(mContext, "请输入内容");
                    } else {
                        //收回软键盘
                        hideInput();
                        name = key;
                        // A new search starts again from page 1 so its results replace the old
                        // list.
                        pageNumber = 1;
                        getData();
                    }
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });


        // A grid of span 1 lays the rows out as a single column.
        GridLayoutManager gm=new GridLayoutManager(this,1);
        rl.setLayoutManager(gm);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNumber));
        // Every request asks for 20 experts per page.
        map.put("pageSize", "20");
        map.put("word", name);
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this, "https://api.example/api/member/expertList", json, this, "GetExpertList", true);
    }


    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "GetExpertList":
                // Both are finished because the same reply may answer either a refresh or a
                // load-more.
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                ExpertListRoot root = JSON.parseObject(json, ExpertListRoot.class);
                // The server's next-page flag alone decides whether load-more stays available.
                srl.setEnableLoadMore(root.getData().isHasNextPage());
                // Page 1 replaces the list; any later page, such as page 3, is appended after what
                // is already shown.
                if (pageNumber == 1) {
                    data.clear();
                }

                data.addAll(root.getData().getList());
                // The empty view shows only when the list is still empty after this page is merged
                // in.
                tvEmpty.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);

                adapter.notifyDataSetChanged();
                isClear = true;
                break;
        }
    }

    @Override
    public void goBack(View view) {
        finish();
    }
}
