/*
 * Shows a paged, filterable list of tasks. It uses two requests: getTaskListByClassId, whose page
 * and filters are read from fields, and getTaskClassList, which fetches the categories once.
 * Filters change through the search box, the two flag tabs, and a wheel popup; the popup reports
 * its pick back as an EventBus "investTerm" event, and the type field records which wheel was
 * opened. Every filter change resets pageNumber to 1 so that flush replaces the list, while
 * load-more increments it so the next page is appended. The EventBus registration made in onCreate
 * is undone in onDestroy.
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
import com.example.xnbc.adapter.MySkillListAdapter;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.popup.PopupWheelSearch;
import com.example.xnbc.root.ServerCateRoot;
import com.example.xnbc.root.SkillListRoot;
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

public class SkillListActivity extends BaseActivity {

    /**
     * pageNumber is 1-based and drives replace versus append in flush. type is 0 while the
     * category wheel is open and -1 for the sort wheel.
     */
    private int pageNumber = 1 ,type;
    private RecyclerView rl;
    private SmartRefreshLayout srl;
    /**
     * These are the rows of whichever wheel was last opened; the event handler indexes into this
     * list by the picked position.
     */
    private List<String> term;
    private MySkillListAdapter adapter;
    private PopupWheelSearch popupWheel;
    private ArrayList<SkillListRoot.DataBean.ListBean> data;
    private ImageView ivType0,ivType1,ivBack;
    private TextView tvType0,tvType1,tvFlag1,tvFlag2,tvEmpty;
    private EditText etSearch;
    private ServerCateRoot cateRoot;
    private View viewFlag1,viewFlag2;
    private LinearLayout llType0,llType1,llFlag1,llFlag2;
    private boolean isClear = true;
    /**
     * The selected category; null means all categories and is sent as an empty classId.
     */
    private ServerCateRoot.DataBean bean;
    /**
     * type0 is the sort key sent as "order", one of "id", "ca_at" or "pv". flag is "0" or "1" from
     * the two tabs, and name is the search word.
     */
    private String name,type0 = "id",flag = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_list);
        StatusBarUtil.StatusBarLightMode(this);
        // Registered before any popup can post a pick; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        init();
        // This same list instance is handed to the adapter, and flush mutates it in place before
        // notifying, so it must not be reassigned.
        data = new ArrayList<>();
        adapter = new MySkillListAdapter(mContext,data);
        adapter.bindToRecyclerView(rl);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position indexes data directly to get the task id and name for the
                // detail screen.
                SkipUtils.toSkillDetailActivity(SkillListActivity.this,data.get(position).getId(),data.get(position).getName());
            }
        });
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is incremented before the request, so the reply (page greater
                // than 1) is appended rather than replacing the list.
                isClear = false;
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes flush clear the list before adding the reply.
                pageNumber = 1;
                getData();
            }
        });
        // Both requests are sent at start; the category tab does nothing until the category reply
        // has been stored in cateRoot.
        getData();
        getType();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("技术邦");
        name = getIntent().getStringExtra("name");
        // A category passed in by the caller preselects the filter: its name labels the category
        // tab and that tab is highlighted.
        bean = (ServerCateRoot.DataBean) getIntent().getSerializableExtra("bean");
        srl = (SmartRefreshLayout) findViewById(R.id.srl);
        setSmartRefreshLayout(srl,"GongGao");
        rl = (RecyclerView) findViewById(R.id.rl);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etSearch = (EditText) findViewById(R.id.et_search);
        llType0 = (LinearLayout) findViewById(R.id.ll_type0);
        llType1 = (LinearLayout) findViewById(R.id.ll_type1);
        llFlag1 = (LinearLayout) findViewById(R.id.ll_flag1);
        llFlag2 = (LinearLayout) findViewById(R.id.ll_flag2);
        tvType0 = (TextView) findViewById(R.id.tv_type0);
        tvType1 = (TextView) findViewById(R.id.tv_type1);
        tvType1 = (TextView) findViewById(R.id.tv_type1);
        tvFlag1 = (TextView) findViewById(R.id.tv_flag1);
        tvFlag2 = (TextView) findViewById(R.id.tv_flag2);
        ivType0 = (ImageView) findViewById(R.id.iv_type0);
        ivType1 = (ImageView) findViewById(R.id.iv_type1);
        viewFlag1 = findViewById(R.id.view_flag1);
        viewFlag2 = findViewById(R.id.view_flag2);
        if (bean != null) {
            tvType1.setText(bean.getName());
            type = 0;
            setTabTextStyle(1);
        }
        etSearch.setText(name);
        llType0.setOnClickListener(this);
        llType1.setOnClickListener(this);
        llFlag1.setOnClickListener(this);
        llFlag2.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        srl.setEnableOverScrollDrag(true);
        // Load-more stays off until a list reply reports that a next page exists.
        srl.setEnableLoadMore(false);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. A blank or whitespace-only entry shows a
                // toast and keeps the previous word; otherwise the list restarts at page 1.
                // Returning false leaves the event unconsumed.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = etSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        ToastUtils.showToast(mContext, "请输入内容");
                    } else {
                        hideInput();
                        name = key;
                        pageNumber = 1;
                        getData();
                    }
                }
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
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_flag1:
                // Tapping the tab that is already active sends no request.
                if (!flag.equals("0")) {
                    flag = "0";
                    pageNumber = 1;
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
            case R.id.ll_type1:
                // The categories have not arrived yet (or failed): there is nothing to pick.
                if (cateRoot == null) break;
                type = 0;
                term.clear();
                // The "全部" row is at index 0, which shifts every category down by one, so a wheel
                // position p maps to cateRoot.getData().get(p-1).
                term.add("全部");
                for (int i = 0;i < cateRoot.getData().size();i++){
                    term.add(cateRoot.getData().get(i).getName());
                }
                // The popup is created once and reused by both tabs; setData replaces its rows
                // each time it opens.
                if (popupWheel == null && term.size() > 0){
                    popupWheel = new PopupWheelSearch(this,R.layout.activity_search_server,term,"行业");
                }
                popupWheel.setData(term);
                popupWheel.onStart();
                setTabTextStyle(1);
                break;
            case R.id.ll_type0:
                // -1 marks the sort wheel, so the event handler's type == 0 test takes the sort
                // branch.
                type = -1;
                term.clear();
                term.add("综合");
                term.add("最新");
                term.add("最热");
                if (popupWheel == null){
                    popupWheel = new PopupWheelSearch(this,R.layout.activity_search_invest,term,"综合");
                }
                popupWheel.setData(term);
                popupWheel.onStart();
                setTabTextStyle(0);
                break;
        }
    }

    private void getData(){
        HashMap<String,String> map = new HashMap<>();
        map.put("pageNum",String.valueOf(pageNumber));
        map.put("pageSize","20");
        // With no category selected, an empty classId is sent.
        map.put("classId",bean == null ? "" : bean.getId());
        map.put("order",type0);
        map.put("flag",flag);
        map.put("word",name);
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this,"https://server.example/api/member/getTaskListByClassId",json,this,"GetSkillList",true);
    }

    private void getType(){
        HashMap<String,String> map = new HashMap<>();
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this,"https://server.example/api/member/getTaskClassList",json,this,"GetServerCateTwo",true);
    }

    /**
     * Inside this method, flag is the reply tag and shadows the tab filter field of the same name.
     */
    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag){
            case "GetServerCateTwo":
                cateRoot = JSON.parseObject(json,ServerCateRoot.class);
                break;
            case "GetSkillList":
                // Both finish calls are made, so whichever of refresh or load-more is running gets
                // closed.
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                SkillListRoot root = JSON.parseObject(json,SkillListRoot.class);
                // Load-more is enabled only while the server reports another page.
                srl.setEnableLoadMore(root.getData().isHasNextPage());
                // Page 1 replaces the list and later pages append. For example, a 20-row first
                // page followed by one load-more of 20 rows leaves 40 rows.
                if (pageNumber == 1){
                    data.clear();
                }
                data.addAll(root.getData().getList());
                // The empty text shows only when no rows remain after the merge.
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
    public void event(EventMsg em){
        switch (em.getFlag()){
            case "investTerm":
                int position = (int) em.getO();
                if (type == 0){
                    // Position 0 is "全部" and clears the category; otherwise it maps to position-1.
                    // For example, position 3 selects the third category, at index 2.
                    bean = term.get(position).equals("全部") ? null : cateRoot.getData().get(position-1);
                    // Position 0 resets the tab label to "任务分类"; any other position shows the
                    // picked category's name.
                    tvType1.setText(position == 0 ? "任务分类" : bean.getName());
                }else{
                    // The sort rows map to keys as 0 to "id", 1 to "ca_at", and anything else to
                    // "pv", with labels matching the rows added by the ll_type0 case.
                    type0 = position == 0 ? "id" : position == 1 ? "ca_at" : "pv";
                    tvType0.setText(position == 0 ? "综合" : position == 1 ? "最新" : "最热");
                }
                pageNumber = 1;
                getData();
                break;
            // After a task is published elsewhere, the first page is reloaded with the current
            // filters.
            case "skillPublish":
                pageNumber = 1;
                getData();
                break;
        }
    }

    /**
     * Index 0 highlights the sort tab and 1 the category tab. The single-argument
     * setTextAppearance exists only from API 23 (M), so older versions use the overload that takes
     * a context.
     */
    private void setTabTextStyle(int index){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvType0.setTextAppearance(index == 0 ? R.style.tv_search_sel : R.style.tv_search2);
            tvType1.setTextAppearance(index == 1 ? R.style.tv_search_sel : R.style.tv_search2);
        } else {
            tvType0.setTextAppearance(mContext,index == 0 ? R.style.tv_search_sel : R.style.tv_search2);
            tvType1.setTextAppearance(mContext,index == 1 ? R.style.tv_search_sel : R.style.tv_search2);
        }
        ivType0.setImageResource(index == 0 ? R.mipmap.up_yellow : R.mipmap.up_grey);
        ivType1.setImageResource(index == 1 ? R.mipmap.up_yellow : R.mipmap.up_grey);
    }

    /**
     * Index 0 selects the first flag tab and 1 the second. The unselected underline is set
     * INVISIBLE rather than GONE, so it keeps its space and the tabs do not shift.
     */
    private void setFlagStyle(int index){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvFlag1.setTextAppearance(index == 0 ? R.style.tv_search_sel : R.style.tv_flag);
            tvFlag2.setTextAppearance(index == 1 ? R.style.tv_search_sel : R.style.tv_flag);
        } else {
            tvFlag1.setTextAppearance(mContext,index == 0 ? R.style.tv_search_sel : R.style.tv_flag);
            tvFlag2.setTextAppearance(mContext,index == 1 ? R.style.tv_search_sel : R.style.tv_flag);
        }
        viewFlag1.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);
        viewFlag2.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void goBack(View view) {
        finish();
    }
}
