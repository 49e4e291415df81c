/*
 * Shows the signed-in user's collected items in four tabbed lists, each backed by its own adapter
 * and data list, with only the selected tab's list visible. Every list request goes through
 * getData and comes back through flush, tagged "GetMineCollect" plus the current flag, so the tab
 * index picks both the parser and the list to fill. Tapping a row's child view sends an addCollect
 * request and stores the row in collectRow; the matching "GetDetailCollect" reply then drops that
 * row locally. Pull-to-refresh, load-more, tab switches and a "collectChange" EventBus post all
 * reset or advance the one shared pageNumber before calling getData.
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
import com.example.xnbc.adapter.MyMineCollectAdapter1;
import com.example.xnbc.adapter.MyMineCollectAdapter2;
import com.example.xnbc.adapter.MyMineCollectAdapter3;
import com.example.xnbc.adapter.MyMineCollectAdapter4;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.root.MineCollectRoot1;
import com.example.xnbc.root.MineCollectRoot2;
import com.example.xnbc.root.MineCollectRoot3;
import com.example.xnbc.root.MineCollectRoot4;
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

//我的收藏
public class MineCollectActivity extends BaseActivity {
    private SmartRefreshLayout srl;
    private RecyclerView rl;
    /**
     * One page counter shared by all four tabs; tab switches, refresh and the "collectChange"
     * event set it back to 1, and load-more raises it before the request.
     */
    private int pageNumber = 1;
    private MyMineCollectAdapter1 adapter;
    /**
     * Backing list for the first tab; the adapter is built on this same instance, so it is cleared
     * and refilled in place rather than replaced.
     */
    private ArrayList<MineCollectRoot1.DataBean.ListBean> data;
    private LinearLayout llFlag1;
    private TextView tvFlag1;
    private View viewFlag1;
    private LinearLayout llFlag2;
    private TextView tvFlag2;
    private View viewFlag2;
    private LinearLayout llFlag3;
    private TextView tvFlag3;
    private View viewFlag3;
    private LinearLayout llFlag4;
    private TextView tvFlag4;
    private View viewFlag4;
    /**
     * Tab index "0" to "3" as a string; it is sent as the request's "flag" and appended to the
     * response tag, and starts on the first tab.
     */
    private String flag = "0";
    private RecyclerView rl2;
    private RecyclerView rl3;
    private RecyclerView rl4;
    private MyMineCollectAdapter2 adapter2;
    private MyMineCollectAdapter3 adapter3;
    private MyMineCollectAdapter4 adapter4;
    private ArrayList<MineCollectRoot2.DataBean.ListBean> data2;
    private ArrayList<MineCollectRoot3.DataBean.ListBean> data3;
    private ArrayList<MineCollectRoot4.DataBean.ListBean> data4;
    /**
     * A single empty-state view for all four lists, so each flush case sets it from its own list's
     * size.
     */
    private TextView tvEmpty;
    /**
     * The row whose collect button was tapped last. It is shared by all four tabs and
     * read when the addCollect response arrives.
     */
    private Object collectRow;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_collect);
        StatusBarUtil.StatusBarLightMode(this);
        // Registered before the first request so a "collectChange" post during loading is already
        // received; onDestroy undoes it.
        EventBus.getDefault().register(this);
        init();
        getData();
    }

    /**
     * Binds the views, wires tab clicks to onClick, and builds the four list/adapter pairs, which
     * differ only in row type and in which detail screen a row opens.
     */
    private void init() {
        setBtnBackEnable();
        setTitleTxt("我的收藏");
        srl = (SmartRefreshLayout) findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "GongGao");
        rl = (RecyclerView) findViewById(R.id.rl);
        rl2 = (RecyclerView) findViewById(R.id.rl2);
        rl3 = (RecyclerView) findViewById(R.id.rl3);
        rl4 = (RecyclerView) findViewById(R.id.rl4);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        llFlag1 = (LinearLayout) findViewById(R.id.ll_flag1);//项目
        llFlag2 = (LinearLayout) findViewById(R.id.ll_flag2);//投资
        llFlag3 = (LinearLayout) findViewById(R.id.ll_flag3);//技术
        llFlag4 = (LinearLayout) findViewById(R.id.ll_flag4);//专家
        tvFlag1 = (TextView) findViewById(R.id.tv_flag1);
        tvFlag2 = (TextView) findViewById(R.id.tv_flag2);
        tvFlag3 = (TextView) findViewById(R.id.tv_flag3);
        tvFlag4 = (TextView) findViewById(R.id.tv_flag4);
        viewFlag1 = (View) findViewById(R.id.view_flag1);
        viewFlag2 = (View) findViewById(R.id.view_flag2);
        viewFlag3 = (View) findViewById(R.id.view_flag3);
        viewFlag4 = (View) findViewById(R.id.view_flag4);
        // The activity is the listener, so all four tabs route into onClick and are told apart
        // there by view id.
        llFlag1.setOnClickListener(this);
        llFlag2.setOnClickListener(this);
        llFlag3.setOnClickListener(this);
        llFlag4.setOnClickListener(this);
        srl.setEnableOverScrollDrag(true);
        // Load-more stays off until a list response reports a next page.
        srl.setEnableLoadMore(false);
        data = new ArrayList<>();
        data2 = new ArrayList<>();
        data3 = new ArrayList<>();
        data4 = new ArrayList<>();
        LinearLayoutManager lm = new LinearLayoutManager(mContext);//创建布局管理
        lm.setOrientation(RecyclerView.VERTICAL);//默认为VERTICAL
        rl.setLayoutManager(lm);//设置布局管理器
        adapter = new MyMineCollectAdapter1(mContext, data);
        // bindToRecyclerView attaches the adapter and gives it the RecyclerView, so the adapter
        // and its list must exist before this call.
        adapter.bindToRecyclerView(rl);//为列表设置适配器
        //列表点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen with the id and name of the tapped row; position indexes
                // data directly because the adapter shows that same list.
                SkipUtils.toSearchProjectDetailActivity(MineCollectActivity.this,data.get(position).getId(),data.get(position).getName());

            }
        });
        //列表子视图点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Saved so the matching "GetDetailCollect" response can remove this row, wherever
                // it stands by then; a list reloaded meanwhile no longer holds it.
                collectRow = data.get(position);
                changeCollect1(data.get(position).getId());
            }
        });
        LinearLayoutManager lm2 = new LinearLayoutManager(mContext);//创建布局管理
        lm.setOrientation(RecyclerView.VERTICAL);//默认为VERTICAL
        rl2.setLayoutManager(lm2);//设置布局管理器
        adapter2 = new MyMineCollectAdapter2(mContext, data2);
        adapter2.bindToRecyclerView(rl2);//为列表设置适配器
        //列表点击事件
        adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转到详情界面
                SkipUtils.toSearchInvestDetailActivity(MineCollectActivity.this,data2.get(position).getId(),data2.get(position).getName());

            }
        });
        //列表子视图点击事件
        adapter2.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                collectRow = data2.get(position);
                changeCollect2(data2.get(position).getId());
            }
        });
        LinearLayoutManager lm3 = new LinearLayoutManager(mContext);//创建布局管理
        lm.setOrientation(RecyclerView.VERTICAL);//默认为VERTICAL
        rl3.setLayoutManager(lm3);//设置布局管理器
        adapter3 = new MyMineCollectAdapter3(mContext, data3);
        adapter3.bindToRecyclerView(rl3);//为列表设置适配器
        //列表点击事件
        adapter3.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转到详情界面
                SkipUtils.toSkillDetailActivity(MineCollectActivity.this,data3.get(position).getId(),data3.get(position).getName());

            }
        });
        //列表子视图点击事件
        adapter3.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                collectRow = data3.get(position);
                changeCollect3(data3.get(position).getId());

            }
        });
        LinearLayoutManager lm4 = new LinearLayoutManager(mContext);//创建布局管理
        lm.setOrientation(RecyclerView.VERTICAL);//默认为VERTICAL
        rl4.setLayoutManager(lm4);//设置布局管理器
        adapter4 = new MyMineCollectAdapter4(mContext, data4);
        adapter4.bindToRecyclerView(rl4);//为列表设置适配器
        //列表点击事件
        adapter4.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            //跳转到详情界面
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SkipUtils.toExpertDetailActivity(MineCollectActivity.this,data4.get(position).getId(),data4.get(position).getName());
            }
        });
        //列表子视图点击事件
        adapter4.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                collectRow = data4.get(position);
                changeCollect4(data4.get(position).getId());
            }
        });
        //刷新事件监听
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; flush sees a value above 1 and appends instead
                // of clearing, e.g. page 1 gives 20 rows, then page 2 brings the list to 40.
                pageNumber++;
                getData();//获取数据
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                getData();//获取数据
            }
        });
    }

    /**
     * Tapping the tab already shown does nothing, so it neither refetches nor resets paging.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_flag1:
                if (!flag.equals("0")) {
                    flag = "0";
                    pageNumber = 1;
                    // The request starts before the style update; flush only fills lists and sets
                    // visibility, so the order does not change which list is shown.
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
            case R.id.ll_flag3:
                if (!flag.equals("2")) {
                    flag = "2";
                    pageNumber = 1;
                    getData();
                    setFlagStyle(2);
                }
                break;
            case R.id.ll_flag4:
                if (!flag.equals("3")) {
                    flag = "3";
                    pageNumber = 1;
                    getData();
                    setFlagStyle(3);
                }
                break;
        }
    }

    //获取数据
    private void getData() {
        // Builds the paged list request; pageSize is fixed at 20 and userId comes from stored
        // preferences.
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNumber));
        map.put("pageSize", "20");
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("flag", flag);
        String json = new JSONObject(map).toString();
        // The tag gets the flag appended, e.g. flag "2" gives "GetMineCollect2", which is the
        // string the matching flush case compares against.
        HttpUtil.loadOk(MineCollectActivity.this, "https://app.example/api/member/myCollect", json, this, "GetMineCollect" + flag, true);

    }

    //添加收藏
    private void changeCollect1(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("byUserId", id);
        map.put("flag", "0");
        String json = new JSONObject(map).toString();
        // The response is handled under "GetDetailCollect1", which removes the row kept in
        // collectRow instead of reloading the list.
        HttpUtil.loadOk(this, "https://app.example/api/member/addCollect", json, this, "GetDetailCollect1", true);

    }

    //添加收藏
    private void changeCollect2(String id) {
        // Same request as changeCollect1 with flag "1"; the tag number is one above the flag, so
        // "1" pairs with "GetDetailCollect2".
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("byUserId", id);
        map.put("flag", "1");
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this, "https://app.example/api/member/addCollect", json, this, "GetDetailCollect2", true);
    }

    //添加收藏
    private void changeCollect3(String id) {
        // Sends flag "2" for the third tab and uses tag "GetDetailCollect3".
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("byUserId", id);
        map.put("flag", "2");
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this, "https://app.example/api/member/addCollect", json, this, "GetDetailCollect3", true);

    }
    //添加收藏
    private void changeCollect4(String id) {
        // Sends flag "3" for the fourth tab and uses tag "GetDetailCollect4".
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("byUserId", id);
        map.put("flag", "3");
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this, "https://app.example/api/member/addCollect", json, this, "GetDetailCollect4", true);

    }

    //接口返回
    @Override
    public void flush(String json, String flag) {
        // The parameter flag hides the field of the same name, so the switch tests the response
        // tag and not the current tab.
        super.flush(json, flag);
        switch (flag) {
            // "GetMineCollect"+0 is a compile-time constant string, "GetMineCollect0", which is
            // what lets it serve as a switch case label.
            case "GetMineCollect"+0:
                // Both finish calls are made whichever gesture started the request, ending any
                // running refresh or load-more animation.
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                MineCollectRoot1 root = JSON.parseObject(json, MineCollectRoot1.class);
                // Load-more is turned on or off from this page's hasNextPage, so after the last
                // page the list cannot be pulled for more.
                srl.setEnableLoadMore(root.getData().isHasNextPage());//如果返回的没有下一页  就不能再上拉加载
                // Page 1 replaces the list and any later page appends to it; the check reads
                // pageNumber as it stands when the response arrives.
                if (pageNumber == 1) {
                    data.clear();//先清空集合
                }
                data.addAll(root.getData().getList());
                // Checked after the rows are added, so the empty text shows only when the whole
                // list, not just this page, is empty.
                tvEmpty.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();//更新列表
                break;

            case "GetMineCollect"+1:
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                MineCollectRoot2 root2 = JSON.parseObject(json, MineCollectRoot2.class);
                srl.setEnableLoadMore(root2.getData().isHasNextPage());//如果返回的没有下一页  就不能再上拉加载
                if (pageNumber == 1) {
                    data2.clear();//先清空集合
                }
                data2.addAll(root2.getData().getList());
                tvEmpty.setVisibility(data2.size() > 0 ? View.GONE : View.VISIBLE);
                adapter2.notifyDataSetChanged();//更新列表
                break;

            case "GetMineCollect"+2:
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                MineCollectRoot3 root3 = JSON.parseObject(json, MineCollectRoot3.class);
                srl.setEnableLoadMore(root3.getData().isHasNextPage());//如果返回的没有下一页  就不能再上拉加载
                if (pageNumber == 1) {
                    data3.clear();//先清空集合
                }
                data3.addAll(root3.getData().getList());
                tvEmpty.setVisibility(data3.size() > 0 ? View.GONE : View.VISIBLE);
                adapter3.notifyDataSetChanged();//更新列表
                break;

            case "GetMineCollect"+3:
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                MineCollectRoot4 root4 = JSON.parseObject(json, MineCollectRoot4.class);
                srl.setEnableLoadMore(root4.getData().isHasNextPage());//如果返回的没有下一页  就不能再上拉加载
                if (pageNumber == 1) {
                    data4.clear();//先清空集合
                }
                data4.addAll(root4.getData().getList());
                tvEmpty.setVisibility(data4.size() > 0 ? View.GONE : View.VISIBLE);
                adapter4.notifyDataSetChanged();//更新列表
                break;

            case "GetDetailCollect1":
                // The row is removed locally without refetching.
                data.remove(collectRow);
                adapter.notifyDataSetChanged();
                // Recomputed after removal, so taking away the last row shows the empty text.
                tvEmpty.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                break;

            case "GetDetailCollect2":
                data2.remove(collectRow);
                adapter2.notifyDataSetChanged();
                tvEmpty.setVisibility(data2.size() > 0 ? View.GONE : View.VISIBLE);
                break;

            case "GetDetailCollect3":
                data3.remove(collectRow);
                adapter3.notifyDataSetChanged();
                tvEmpty.setVisibility(data3.size() > 0 ? View.GONE : View.VISIBLE);
                break;

            case "GetDetailCollect4":
                data4.remove(collectRow);
                adapter4.notifyDataSetChanged();
                tvEmpty.setVisibility(data4.size() > 0 ? View.GONE : View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering lets EventBus drop its reference to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    //EventBus处理收藏的改变
    @Subscribe
    public void event(String flag) {
        // Any String posted on the default bus arrives here; only "collectChange" acts, reloading
        // page 1 of the current tab.
        switch (flag) {
            case "collectChange":
                pageNumber = 1;
                getData();
                break;
        }
    }

    //切换标签样式
    private void setFlagStyle(int pos) {
        // setTextAppearance(int) exists only from API 23; older versions need the overload that
        // takes a Context.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The chosen tab gets tv_search_sel and the rest get tv_flag, e.g. pos 2 styles only
            // tvFlag3 as selected.
            tvFlag1.setTextAppearance(pos == 0 ? R.style.tv_search_sel : R.style.tv_flag);
            tvFlag2.setTextAppearance(pos == 1 ? R.style.tv_search_sel : R.style.tv_flag);
            tvFlag3.setTextAppearance(pos == 2 ? R.style.tv_search_sel : R.style.tv_flag);
            tvFlag4.setTextAppearance(pos == 3 ? R.style.tv_search_sel : R.style.tv_flag);
        } else {
            tvFlag1.setTextAppearance(mContext, pos == 0 ? R.style.tv_search_sel : R.style.tv_flag);
            tvFlag2.setTextAppearance(mContext, pos == 1 ? R.style.tv_search_sel : R.style.tv_flag);
            tvFlag3.setTextAppearance(mContext, pos == 2 ? R.style.tv_search_sel : R.style.tv_flag);
            tvFlag4.setTextAppearance(mContext, pos == 3 ? R.style.tv_search_sel : R.style.tv_flag);
        }
        // Hidden lists use GONE so only the chosen list takes up space.
        rl.setVisibility(pos == 0 ? View.VISIBLE : View.GONE);
        rl2.setVisibility(pos == 1 ? View.VISIBLE : View.GONE);
        rl3.setVisibility(pos == 2 ? View.VISIBLE : View.GONE);
        rl4.setVisibility(pos == 3 ? View.VISIBLE : View.GONE);
        // Underlines use INVISIBLE instead of GONE, so each tab keeps its height and the tab row
        // does not shift when the selection moves.
        viewFlag1.setVisibility(pos == 0 ? View.VISIBLE : View.INVISIBLE);
        viewFlag2.setVisibility(pos == 1 ? View.VISIBLE : View.INVISIBLE);
        viewFlag3.setVisibility(pos == 2 ? View.VISIBLE : View.INVISIBLE);
        viewFlag4.setVisibility(pos == 3 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void goBack(View view) {
        // Ends this screen directly, whatever the base class's back handling does.
        finish();
    }
}
