/*
 * Shows a paged list of policy items that can be filtered by search text, sort order and category.
 * getData builds each list request from the shared fields pageNumber, name, type0 and bean.
 * Responses come back through flush, keyed by the request flag. Tapping a tab fills term and opens
 * a PopupWheelSearch. The picked index then arrives as an EventBus message flagged investTerm, and
 * the field type says whether that index is a sort choice or a category. The category tab does
 * nothing until getType's response has set cateRoot.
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
import com.example.xnbc.adapter.MyGovernmentListAdapter;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.popup.PopupWheelSearch;
import com.example.xnbc.root.GovernmentListRoot;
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

public class GovernmentListActivity extends BaseActivity
{
    /**
     * Backing list that is handed to the adapter. flush clears it on page 1 and appends to it on
     * later pages.
     */
    private ArrayList<GovernmentListRoot.DataBean.ListBean> data;
    private MyGovernmentListAdapter adapter;

    private SmartRefreshLayout srl;
    private RecyclerView rl;
    private TextView tvEmpty;

    private ImageView ivBack;

    private TextView tvType0;
    private ImageView ivType0;
    private LinearLayout llType0;

    private TextView tvType1;
    private ImageView ivType1;
    private LinearLayout llType1;

    private TextView tv_yes;
    private TextView tv_no;

    private PopupWheelSearch popupWheel;

    /**
     * Page number sent as pageNum, starting at 1. Refresh, search and filter changes reset it to
     * 1; load-more increments it.
     */
    private int pageNumber = 1;
    private boolean isClear = true;

    /**
     * Sort key sent as order. event maps picker positions 0, 1 and 2 to id, ca_at and pv.
     */
    private String type0 = "id";
    private ServerCateRoot cateRoot;
    /**
     * Says which picker is open: -1 for the sort picker, 0 for the category picker. event reads it
     * to interpret the picked position.
     */
    private int type;
    private EditText etSearch;
    /**
     * Search word sent as word. It starts from the intent extra name and is replaced by each
     * non-empty submitted search.
     */
    private String name;
    /**
     * Selected category. Null means all categories and sends an empty classId.
     */
    private ServerCateRoot.DataBean bean;
    /**
     * Options in the popup, rebuilt on every tab tap. event indexes into it by the picked
     * position.
     */
    private List<String> term;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_government_list);
        StatusBarUtil.StatusBarLightMode(this);
        // Registration is needed for event to receive picker results; onDestroy unregisters.
        EventBus.getDefault().register(this);
        init();
        // 设置adapter
        data = new ArrayList<>();
        // The adapter gets the same list instance that flush mutates, so notifyDataSetChanged is
        // enough to show new rows.
        adapter = new MyGovernmentListAdapter(mContext, data);
        adapter.bindToRecyclerView(rl);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // Position indexes data directly, which holds because adapter and activity share
                // the list.
                SkipUtils.toGovernmentDetailActivity(GovernmentListActivity.this, data.get(position).getId(), data.get(position).getName());
            }
        });
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener()
        {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout)
            {
                isClear = false;
                // A page number other than 1 makes flush append instead of replace, e.g. page 2
                // adds up to 20 rows after the first 20.
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout)
            {
                // Resetting to page 1 makes flush clear the list before adding the response.
                pageNumber = 1;
                getData();
            }
        });
        // The list and the categories are requested one after the other without waiting, so either
        // response may come back first.
        getData();
        getType();
    }

    private void init()
    {
        setBtnBackEnable();
        setTitleTxt("政策邦");
        name = getIntent().getStringExtra("name");
        // A category passed in the intent preselects the filter and is sent as classId on the
        // first request.
        bean = (ServerCateRoot.DataBean) getIntent().getSerializableExtra("bean");
        // 初始化view
        srl = findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "GongGao");
        rl = findViewById(R.id.rl);
        tvEmpty = findViewById(R.id.tv_empty);

        ivBack = findViewById(R.id.iv_back);

        etSearch = findViewById(R.id.et_search);
        llType0 = findViewById(R.id.ll_type0);
        llType1 = findViewById(R.id.ll_type1);
        tvType0 = findViewById(R.id.tv_type0);
        tvType1 = findViewById(R.id.tv_type1);
        tv_yes = findViewById(R.id.tv_yes);
        tv_no = findViewById(R.id.tv_no);
        ivType0 = findViewById(R.id.iv_type0);
        ivType1 = findViewById(R.id.iv_type1);
        if (bean != null)
        {
            tvType1.setText(bean.getName());
            type = 0;
            // Highlights the category tab so it matches the preselected filter.
            setTabTextStyle(1);
        }
        etSearch.setText(name);

        llType0.setOnClickListener(this);
        llType1.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        // 设置刷新控件
        srl.setEnableOverScrollDrag(true);
        // Load-more stays off until a response reports hasNextPage.
        srl.setEnableLoadMore(false);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the search action is handled. An empty query shows a toast and keeps the
                // previous word.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    String key = etSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(key))
                    {
                        ToastUtils.showToast(mContext, "请输入内容");
                    } else
                    {
                        hideInput();
                        // The query restarts paging at 1 with the current sort and category kept.
                        name = key;
                        pageNumber = 1;
                        getData();
                    }
                }
                // Returning false leaves the editor's default action handling in place.
                return false;
            }
        });

        // 数据集合
        term = new ArrayList<>();

        // 设置rl采用线性管理器
        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(lm);
    }

    @Override
    public void goBack(View view)
    {
        finish();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_type0:
                // Marks the coming picker result as a sort choice.
                type = -1;
                term.clear();
                term.add("综合");
                term.add("最新");
                term.add("最热");
                // The popup is built once and reused. Its layout and label come from whichever tab
                // is tapped first; later taps only call setData.
                if (popupWheel == null)
                {
                    popupWheel = new PopupWheelSearch(this, R.layout.activity_search_invest, term, "综合");
                }
                popupWheel.setData(term);
                popupWheel.onStart();
                setTabTextStyle(0);
                break;
            case R.id.ll_type1:
                // The categories have not arrived yet (or failed): there is nothing to pick.
                if (cateRoot == null) break;
                type = 0;
                term.clear();
                term.add("全部");
                // term position i+1 holds category i, which is why event subtracts 1 from the
                // picked position.
                for (int i = 0; i < cateRoot.getData().size(); i++)
                {
                    term.add(cateRoot.getData().get(i).getName());
                }
                if (popupWheel == null && term.size() > 0)
                {
                    popupWheel = new PopupWheelSearch(this, R.layout.activity_search_server, term, "行业");
                }
                popupWheel.setData(term);
                popupWheel.onStart();
                setTabTextStyle(1);
                break;
        }
    }

    // 获取政策邦列表
    private void getData()
    {
        HashMap<String, String> map = new HashMap<>();
        // Pages are 1-based and 20 rows long.
        map.put("pageNum", String.valueOf(pageNumber));
        map.put("pageSize", "20");
        // An empty classId is sent when no category is selected.
        map.put("classId", bean == null ? "" : bean.getId());
        map.put("order", type0);
        map.put("word", name);

        JSONObject json = new JSONObject(map);

        // The flag GetGovernmeList routes the response to the list branch of flush.
        HttpUtil.loadOk(this, "https://app.example/api/member/getGovernmentList", json.toString(), this, "GetGovernmeList", true);
    }

    // 获取政策邦分类
    private void getType()
    {
        // An empty map gives a request body of {}.
        HashMap<String, String> map = new HashMap<>();

        JSONObject json = new JSONObject(map);

        HttpUtil.loadOk(this, "https://app.example/api/member/getGovernmentClassList", json.toString(), this, "GetServerCateOne", true);
    }

    @Override
    public void flush(String json, String flag)
    {
        super.flush(json, flag);
        switch (flag)
        {
            case "GetServerCateOne":
                cateRoot = JSON.parseObject(json, ServerCateRoot.class);
                break;
            case "GetGovernmeList"://政策邦列表的返回
                // Both are finished because the response may answer either a refresh or a
                // load-more.
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                GovernmentListRoot root = JSON.parseObject(json, GovernmentListRoot.class);
                // Load-more is enabled only while the server reports another page.
                srl.setEnableLoadMore(root.getData().isHasNextPage());
                if (pageNumber == 1)
                {
                    data.clear();
                }
                data.addAll(root.getData().getList());
                // The empty label shows only when the combined list has no rows.
                tvEmpty.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
                isClear = true;
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void event(EventMsg em)
    {
        switch (em.getFlag())
        {
            case "investTerm":
                // The message payload is cast to the picked index in term.
                int position = (int) em.getO();
                if (type == 0)
                {
                    // Position 0 (全部) clears the category. Position k selects category k-1, e.g.
                    // position 3 selects the third category.
                    bean = term.get(position).equals("全部") ? null : cateRoot.getData().get(position - 1);
                    tvType1.setText(position == 0 ? "行业" : bean.getName());
                } else
                {
                    // Position 0 gives id, 1 gives ca_at, and any other position gives pv.
                    type0 = position == 0 ? "id" : (position == 1 ? "ca_at" : "pv");
                    tvType0.setText(position == 0 ? "综合" : (position == 1 ? "最新" : "最热"));
                }
                // 筛选条件改变后从第一页重新加载
                pageNumber = 1;
                getData();
                break;
        }
    }

    private void setTabTextStyle(int tabIndex)
    {
        // API 23 and above use the single-argument setTextAppearance; older versions need the
        // overload that takes a context.
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT)
        {
            // 适配android6.0新api
            tvType0.setTextAppearance(tabIndex == 0 ? R.style.tv_search_sel : R.style.tv_search2);
            tvType1.setTextAppearance(tabIndex == 1 ? R.style.tv_search_sel : R.style.tv_search2);
        } else
        {
            tvType0.setTextAppearance(mContext, tabIndex == 0 ? R.style.tv_search_sel : R.style.tv_search2);
            tvType1.setTextAppearance(mContext, tabIndex == 1 ? R.style.tv_search_sel : R.style.tv_search2);
        }
        // Tab 0 is the sort tab and tab 1 the category tab. The selected one gets the yellow arrow
        // and the other the grey one.
        ivType0.setImageResource(tabIndex == 0 ? R.mipmap.up_yellow : R.mipmap.up_grey);
        ivType1.setImageResource(tabIndex == 1 ? R.mipmap.up_yellow : R.mipmap.up_grey);
    }
}
