/*
 * Shows a paged, filterable list of projects found by keyword, with four filter tabs for sort
 * order, field, region and round. Tapping one of the three category tabs sets type and calls
 * getType, and the "GetInvestTop" reply fills term with "全部" plus the returned names before
 * opening the shared PopupWheelSearch; the sort tab fills term locally instead. The chosen row
 * comes back as an EventMsg over EventBus, is stored in type1 to type4, and triggers getData from
 * page 1. getData posts every current filter and the keyword, and the "GetProjectList" branch of
 * flush replaces or appends to data depending on pageNumber. Because event reads term and termRoot
 * by position, it relies on the popup having been filled by the latest tab tap.
 */
package com.example.xnbc.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.example.xnbc.adapter.MySearchProjectListAdapter;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.popup.PopupWheelSearch;
import com.example.xnbc.root.SearchProjectListRoot;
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

public class SearchProjectActivity extends BaseActivity {

    //顶部搜方法,搜事件
    private LinearLayout llType1;
    private LinearLayout llType2;
    private LinearLayout llType3;
    private LinearLayout llType4;

    private TextView tvType1;
    private TextView tvType2;
    private TextView tvType3;
    private TextView tvType4;
    private ImageView ivBack;
    private ImageView ivType1;
    private ImageView ivType2;
    private ImageView ivType3;
    private ImageView ivType4;

    private SmartRefreshLayout srl;
    private RecyclerView rl;
    private TextView tvEmpty;
    private EditText etSearch;
    private MySearchProjectListAdapter adapter;
    /**
     * Backing list shared with the adapter; flush changes it in place and then notifies the
     * adapter, so the reference must not be replaced after onCreate.
     */
    private ArrayList<SearchProjectListRoot.DataBean.ListBean> data;

    /**
     * One-based page index sent as pageNum; flush clears data only when it is 1.
     */
    private int pageNumber = 1;
    private boolean isClear = true;//是否需要清空集合
    /**
     * Which tab the popup is serving: -1 sort, 0 region, 1 round, 2 field; sent as the getClasses
     * type and read by event to pick the filter to set.
     */
    private int type;//0代表的是搜区域，2代表的是搜分类

    /**
     * A null filter is sent by getData as an empty string.
     */
    private SearchTermRoot.DataBean type2, type3, type4;//type2搜分类，3搜地区，4搜轮次
    /**
     * Sort key sent as order; event sets it to "id", "mae.ca_at" or "pv" for wheel positions 0, 1
     * and 2.
     */
    private String type1="id";

    /**
     * Created on the first tab tap and then reused; later taps only swap its rows with setData.
     */
    private PopupWheelSearch popupWheel;
    private SearchTermRoot termRoot;
    /**
     * Popup rows; for category tabs row 0 is "全部", so row i maps to termRoot data index i - 1.
     */
    private List<String> term;//轮次，地区，领域的各种type的内容

    /**
     * Keyword sent as word; starts from the "name" extra and is replaced by each non-empty search
     * the user submits.
     */
    private String name;
    private ServerCateRoot.DataBean bean;
    private TextView tv_yes;
    private TextView tv_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_invest);

        StatusBarUtil.StatusBarLightMode(this);
        EventBus.getDefault().register(this);

        init();

        data = new ArrayList<>();
        adapter = new MySearchProjectListAdapter(mContext, data);
        adapter.bindToRecyclerView(rl);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions index data directly, since the adapter is bound to that same list.
                SkipUtils.toSearchProjectDetailActivity(SearchProjectActivity.this,data.get(position).getId(),data.get(position).getName());
            }
        });

        // Load more bumps the page so flush appends; refresh resets to page 1 so flush replaces
        // the list.
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isClear = false;
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                getData();
            }
        });

        // First fetch uses the keyword from the extras and any field preselected in init.
        getData();
    }

    private void init() {
        name=getIntent().getStringExtra("name");
        bean=(ServerCateRoot.DataBean)getIntent().getSerializableExtra("bean");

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

        // A passed category seeds the field filter with its id and name, so the first getData is
        // already filtered by it and the field tab shows as selected.
        if(bean!=null){
            type2=new SearchTermRoot.DataBean(bean.getId(),bean.getName());
            tvType2.setText(bean.getName());
            type = 2;//代表的是领域分类
            setTabTextStyle(1);
        }
        etSearch.setText(name);

        llType1.setOnClickListener(this);
        llType2.setOnClickListener(this);
        llType3.setOnClickListener(this);
        llType4.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        srl.setEnableOverScrollDrag(true);
        // Load more stays off until a reply reports a next page.
        srl.setEnableLoadMore(false);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled; an empty trimmed input shows a toast and keeps
                // the previous keyword. Returning false lets the editor's default handling run as
                // well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = etSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        ToastUtils.showToast(mContext, "请输入内容");
                    } else {
                        hideInput();
                        name=key;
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
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.ll_type1:
                type = -1;//代表的是排序
                term.clear();
                // Sort options are built locally with no request; their order must match the
                // position mapping in event.
                term.add("综合");
                term.add("最新");
                term.add("最热");

                if (popupWheel == null) {
                    popupWheel = new PopupWheelSearch(this, R.layout.activity_search_invest, term, "综合");
                }
                popupWheel.setData(term);
                popupWheel.onStart();
                setTabTextStyle(0);
                break;

            case R.id.ll_type2:
                type = 2;//代表的是领域分类
                // The popup opens only once the getClasses reply reaches flush.
                getType();
                setTabTextStyle(1);
                break;

            case R.id.ll_type3:
                type = 0;//代表的是地区
                getType();
                setTabTextStyle(2);

                break;

            case R.id.ll_type4:
                type = 1;//代表的是轮次
                getType();
                setTabTextStyle(3);
                break;
        }


    }

    private void getData() {//需要分类ID，地区，轮次
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNumber));//字符型

        // Page size is fixed at 20 rows per request.
        map.put("pageSize", "20");
        map.put("region", type3 == null ? "" : type3.getId());
        map.put("trade", type2 == null ? "" : type2.getId());
        map.put("wheel", type4 == null ? "" : type4.getId());
        map.put("order", type1);
        map.put("word",name);
        // The map is sent as a JSON body, and the reply reaches flush under the flag
        // "GetProjectList".
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this, "https://backend.example/api/member/getItemsList", json, this, "GetProjectList", true);
    }

    /*获取各个地区，领域，轮次的type*/
    private void getType() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));//2领域，0地区，1轮次
        String json = new JSONObject(map).toString();
        // The reply reaches flush under "GetInvestTop", which builds and shows the popup.
        HttpUtil.loadOk(this, "https://backend.example/api/member/getClasses", json, this, "GetInvestTop", true);
    }

    @Override
    public void flush(String json, String flag) {
        // HttpUtil calls back here with the raw reply and the flag given when the request was
        // made.
        super.flush(json, flag);
        switch (flag) {
            case "GetInvestTop":
                // Kept in a field because event later looks up the chosen id by row position.
                termRoot = JSON.parseObject(json, SearchTermRoot.class);

                term.clear();
                term.add("全部");
                for (int i = 0; i < termRoot.getData().size(); i++) {
                    term.add(termRoot.getData().get(i).getName());
                }
                if (popupWheel == null) {
                    // The title is chosen from type only when the popup is first created.
                    popupWheel = new PopupWheelSearch(this, R.layout.activity_search_invest, term, type == 2 ? "领域" : (type == 0 ? "地区" : "轮次"));
                }
                popupWheel.setData(term);
                popupWheel.onStart();
                break;

            case "GetProjectList":
                // Both indicators are stopped so whichever gesture started the request ends.
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                SearchProjectListRoot root = JSON.parseObject(json, SearchProjectListRoot.class);
                // For example, a reply with hasNextPage false on the last page turns load more
                // off.
                srl.setEnableLoadMore(root.getData().isHasNextPage());//有下一页

                // Page 1 means a refresh, a new search or a filter change, so old rows are
                // dropped; any later page is appended.
                if (pageNumber == 1) {
                    data.clear();
                }
                data.addAll(root.getData().getList());

                // The empty view shows only when no rows remain after merging.
                tvEmpty.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();

                isClear = true;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate so the destroyed activity stops receiving popup events.
        EventBus.getDefault().unregister(this);
    }

    //接收弹窗选中的条件
    @Subscribe
    public void event(EventMsg em) {
        switch (em.getFlag()) {
            case "investTerm":
                // The wheel index arrives as an Object and is cast back to int.
                int position = (int) em.getO();
                Log.e("Event_invest_term", "position----------" + position + "-----term.size-------" + term.size());

                if (type == 2) {//领域搜索
                    // For example, with term ["全部", "A", "B"], position 2 picks "B" and termRoot
                    // data index 1; position 0 clears the filter and restores the tab's default
                    // label.
                    type2 = term.get(position).equals("全部") ? null : termRoot.getData().get(position - 1);
                    tvType2.setText(term.get(position).equals("全部") ? "领域" : term.get(position));

                } else if (type == 0) {//地区搜索
                    type3 = term.get(position).equals("全部") ? null : termRoot.getData().get(position - 1);
                    tvType3.setText(term.get(position).equals("全部") ? "地区" : term.get(position));

                } else if (type == 1) {
                    type4 = term.get(position).equals("全部") ? null : termRoot.getData().get(position - 1);
                    tvType4.setText(term.get(position).equals("全部") ? "轮次" : term.get(position));

                }else{
                    // Reached when type is -1, the sort tab; positions map 0 to "id", 1 to
                    // "mae.ca_at" and anything else to "pv".
                    type1 =position==0?"id":(position==1?"mae.ca_at":"pv");
                    tvType1.setText(position==0?"综合":(position==1?"最新":"最热"));
                }
                // Every filter change restarts from page 1 so flush replaces the list.
                pageNumber = 1;
                getData();
                break;
        }

    }


    @Override
    public void goBack(View view) {
        finish();
    }


    /*设置顶部tabs的文本字体样式*/
    private void setTabTextStyle(int tab) {//0代表的是综合，1领域，2地区，3轮次
        // 选中状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Highlights the text and arrow icon of one tab and greys the others, where 0 is sort,
            // 1 field, 2 region and 3 round; from API 23 setTextAppearance takes only the style,
            // while older versions need the Context overload.
            tvType1.setTextAppearance(tab == 0 ? R.style.tv_search_sel : R.style.tv_search2);
            tvType2.setTextAppearance(tab == 1 ? R.style.tv_search_sel : R.style.tv_search2);
            tvType3.setTextAppearance(tab == 2 ? R.style.tv_search_sel : R.style.tv_search2);//切换字体
            tvType4.setTextAppearance(tab == 3 ? R.style.tv_search_sel : R.style.tv_search2);
        } else {
            tvType1.setTextAppearance(mContext, tab == 0 ? R.style.tv_search_sel : R.style.tv_search2);
            tvType2.setTextAppearance(mContext, tab == 1 ? R.style.tv_search_sel : R.style.tv_search2);
            tvType3.setTextAppearance(mContext, tab == 2 ? R.style.tv_search_sel : R.style.tv_search2);
            tvType4.setTextAppearance(mContext, tab == 3 ? R.style.tv_search_sel : R.style.tv_search2);
        }
        ivType1.setImageResource(tab == 0 ? R.mipmap.up_yellow : R.mipmap.up_grey);
        ivType2.setImageResource(tab == 1 ? R.mipmap.up_yellow : R.mipmap.up_grey);
        ivType3.setImageResource(tab == 2 ? R.mipmap.up_yellow : R.mipmap.up_grey);
        ivType4.setImageResource(tab == 3 ? R.mipmap.up_yellow : R.mipmap.up_grey);
    }


}
