/*
 * Shows the signed-in user's contacts in five tabs, each with its own list, adapter and
 * RecyclerView, and lets the user open a row's detail screen or cancel that contact. The selected
 * tab's flag string drives getData, which posts the page number, a page size of 20, the user id
 * and the flag, tagged "GetMineContact" plus the flag. flush matches that tag, parses the tab's
 * root type, and either replaces the tab's rows or appends to them. Switching tabs, pulling to
 * refresh and an EventBus "collectChange" message each reset the shared pageNumber to 1 before
 * requesting. Cancels go out through cancelContact and return under "MineContactCancel" tags,
 * which remove cancelRow.
 */
package com.example.xnbc.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.xnbc.R;
import com.example.xnbc.adapter.MyMineContactAdapter1;
import com.example.xnbc.adapter.MyMineContactAdapter2;
import com.example.xnbc.adapter.MyMineContactAdapter3;
import com.example.xnbc.adapter.MyMineContactAdapter4;
import com.example.xnbc.adapter.MyMineContactAdapter5;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.root.MineCollectRoot1;
import com.example.xnbc.root.MineCollectRoot2;
import com.example.xnbc.root.MineCollectRoot3;
import com.example.xnbc.root.MineCollectRoot4;
import com.example.xnbc.root.MineContactRoot3;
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

/**
 * 我的联系
 */
public class MineContactActivity extends BaseActivity {

    /**
     * Page counter starting at 1 and shared by all tabs. flush clears a tab's list only when this
     * equals 1, so a page-1 response replaces the rows and any higher page appends to them.
     */
    private int pageNumber = 1;
    /**
     * Load more starts disabled. After each list response, flush turns it on or off from that
     * response's hasNextPage.
     */
    private SmartRefreshLayout srl;
    /**
     * One list per tab. setFlagStyle leaves only the selected tab's list visible.
     */
    private RecyclerView rl,rl2,rl3,rl4,rl5;
    /**
     * A single empty-state label shared by all five tabs. It is reset from whichever list was
     * changed last.
     */
    private TextView tvEmpty;

    /**
     * The code only clears, adds to or removes from these lists and never reassigns them, then
     * calls notifyDataSetChanged on the paired adapter. The root types shift by one from tab 3:
     * data3 parses MineContactRoot3, data4 parses MineCollectRoot3 and data5 parses
     * MineCollectRoot4.
     */
    private ArrayList<MineCollectRoot1.DataBean.ListBean> data;
    private MyMineContactAdapter1 adapter;
    private ArrayList<MineCollectRoot2.DataBean.ListBean> data2;
    private MyMineContactAdapter2 adapter2;
    private ArrayList<MineContactRoot3.DataBean.ListBean> data3;
    private MyMineContactAdapter3 adapter3;
    private ArrayList<MineCollectRoot3.DataBean.ListBean> data4;
    private MyMineContactAdapter4 adapter4;
    private ArrayList<MineCollectRoot4.DataBean.ListBean> data5;
    private MyMineContactAdapter5 adapter5;

    /**
     * Row from the latest cancel click in any tab; flush removes that row from the list
     * named by the cancel response tag.
     */
    private Object cancelRow;

    /**
     * Tab headers: the layouts take the clicks, the text views change style and the views act as
     * the selected-tab indicator, all toggled together in setFlagStyle.
     */
    private LinearLayout llFlag1,llFlag2,llFlag3,llFlag4,llFlag5;
    private TextView tvFlag1,tvFlag2,tvFlag3,tvFlag4,tvFlag5;
    private View viewFlag1,viewFlag2,viewFlag3,viewFlag4,viewFlag5;

    private String flag = "0";// 0项目，1投资经理，2服务商，3技能服务，4专家
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_contact);
        StatusBarUtil.StatusBarLightMode(MineContactActivity.this);
        EventBus.getDefault().register(this);
        // init must run before getData, because flush uses the refresh layout, the lists and the
        // adapters that init creates. The first request loads page 1 of tab "0".
        init();
        getData();
    }

    /**
     * Binds the views, wires the tab clicks, builds the five list/adapter pairs and installs the
     * refresh listener. Nothing here sends a request.
     */
    private void init(){
        setBtnBackEnable();
        setTitleTxt("我的联系");
        srl = findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "GongGao");
        rl = findViewById(R.id.rl);
        rl2 = findViewById(R.id.rl2);
        rl3 = findViewById(R.id.rl3);
        rl4 = findViewById(R.id.rl4);
        rl5 = findViewById(R.id.rl5);
        tvEmpty = findViewById(R.id.tv_empty);

        llFlag1 = findViewById(R.id.ll_flag1);
        llFlag2 = findViewById(R.id.ll_flag2);
        llFlag3 = findViewById(R.id.ll_flag3);
        llFlag4 = findViewById(R.id.ll_flag4);
        llFlag5 = findViewById(R.id.ll_flag5);

        tvFlag1 = findViewById(R.id.tv_flag1);
        tvFlag2 = findViewById(R.id.tv_flag2);
        tvFlag3 = findViewById(R.id.tv_flag3);
        tvFlag4 = findViewById(R.id.tv_flag4);
        tvFlag5 = findViewById(R.id.tv_flag5);

        viewFlag1 = findViewById(R.id.view_flag1);
        viewFlag2 = findViewById(R.id.view_flag2);
        viewFlag3 = findViewById(R.id.view_flag3);
        viewFlag4 = findViewById(R.id.view_flag4);
        viewFlag5 = findViewById(R.id.view_flag5);

        // The activity itself is the click listener, so every tab tap is handled in onClick by
        // view id.
        llFlag1.setOnClickListener(this);
        llFlag2.setOnClickListener(this);
        llFlag3.setOnClickListener(this);
        llFlag4.setOnClickListener(this);
        llFlag5.setOnClickListener(this);

        srl.setEnableOverScrollDrag(true);
        // Load more stays off until the first response reports another page.
        srl.setEnableLoadMore(false);

        data = new ArrayList<>();
        data2 = new ArrayList<>();
        data3 = new ArrayList<>();
        data4 = new ArrayList<>();
        data5 = new ArrayList<>();

        // 项目适配器
        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        lm.setOrientation(OrientationHelper.VERTICAL);
        rl.setLayoutManager(lm);
        adapter = new MyMineContactAdapter1(mContext, data);
        adapter.bindToRecyclerView(rl);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes data directly, so the detail screen gets the id and name of the
                // same row the adapter drew at that position.
                SkipUtils.toSearchProjectDetailActivity(MineContactActivity.this,data.get(position).getId(),data.get(position).getName());
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is stored before the request is sent so that the cancel case in flush
                // can remove it. Tag suffix "1" routes the response to this tab's list.
                cancelRow = data.get(position);
                cancelContact(data.get(position).getContactId(),"1");
            }
        });

        // 投资经理适配器
        LinearLayoutManager lm2 = new LinearLayoutManager(mContext);
        lm.setOrientation(OrientationHelper.VERTICAL);
        rl2.setLayoutManager(lm2);
        adapter2 = new MyMineContactAdapter2(mContext, data2);
        adapter2.bindToRecyclerView(rl2);
        adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SkipUtils.toSearchInvestDetailActivity(MineContactActivity.this,data2.get(position).getId(),data2.get(position).getName());
            }
        });
        adapter2.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                cancelRow = data2.get(position);
                cancelContact(data2.get(position).getContactId(),"2");
            }
        });

        // 服务商适配器
        LinearLayoutManager lm3 = new LinearLayoutManager(mContext);
        lm.setOrientation(OrientationHelper.VERTICAL);
        rl3.setLayoutManager(lm3);
        adapter3 = new MyMineContactAdapter3(mContext, data3);
        adapter3.bindToRecyclerView(rl3);
        adapter3.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SkipUtils.toSearchServerDetailActivity(MineContactActivity.this,data3.get(position).getId(),data3.get(position).getName());
            }
        });
        adapter3.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                cancelRow = data3.get(position);
                cancelContact(data3.get(position).getContactId(),"3");
            }
        });

        // 技能服务
        LinearLayoutManager lm4 = new LinearLayoutManager(mContext);
        lm.setOrientation(OrientationHelper.VERTICAL);
        rl4.setLayoutManager(lm4);
        adapter4 = new MyMineContactAdapter4(mContext, data4);
        adapter4.bindToRecyclerView(rl4);
        adapter4.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SkipUtils.toSkillDetailActivity(MineContactActivity.this,data4.get(position).getId(),data4.get(position).getName());
            }
        });
        adapter4.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                cancelRow = data4.get(position);
                cancelContact(data4.get(position).getContactId(),"4");
            }
        });

        // 专家
        LinearLayoutManager lm5 = new LinearLayoutManager(mContext);
        lm.setOrientation(OrientationHelper.VERTICAL);
        rl5.setLayoutManager(lm5);
        adapter5 = new MyMineContactAdapter5(mContext, data5);
        adapter5.bindToRecyclerView(rl5);
        adapter5.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SkipUtils.toExpertDetailActivity(MineContactActivity.this,data5.get(position).getId(),data5.get(position).getName());
            }
        });
        adapter5.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                cancelRow = data5.get(position);
                cancelContact(data5.get(position).getContactId(),"5");
            }
        });

        // Refreshing and loading more both act on whichever tab flag is currently selected.
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter is incremented before the request. For example, after page 1 the
                // next load asks for pageNum "2", and flush appends those rows.
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Setting the page back to 1 makes flush clear the list first. For example, after
                // three pages have loaded, a pull shows only the fresh first 20 rows.
                pageNumber = 1;
                getData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch runs only when its tab is not already selected, so tapping the current tab
        // sends nothing. flag and pageNumber are set before getData because getData reads both.
        // For example, tapping ll_flag3 from the first tab sends a page-1 request tagged
        // GetMineContact2 and then shows rl3.
        switch (v.getId()){
            case R.id.ll_flag1:
                if (!flag.equals("0")){
                    flag = "0";
                    pageNumber = 1;
                    getData();
                    setFlagStyle(0);
                }
                break;
            case R.id.ll_flag2:
                if (!flag.equals("1")){
                    flag = "1";
                    pageNumber = 1;
                    getData();
                    setFlagStyle(1);
                }
                break;
            case R.id.ll_flag3:
                if (!flag.equals("2")){
                    flag = "2";
                    pageNumber = 1;
                    getData();
                    setFlagStyle(2);
                }
                break;
            case R.id.ll_flag4:
                if (!flag.equals("3")){
                    flag = "3";
                    pageNumber = 1;
                    getData();
                    setFlagStyle(3);
                }
                break;
            case R.id.ll_flag5:
                if (!flag.equals("4")){
                    flag = "4";
                    pageNumber = 1;
                    getData();
                    setFlagStyle(4);
                }
                break;
        }
    }

    @Override
    public void goBack(View view) {
        finish();
    }

    /**
     * Builds the request body from the shared pageNumber and flag. The tag suffix equals the flag,
     * which is how flush knows which tab a response belongs to.
     */
    private void getData(){
        HashMap<String,String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNumber));
        map.put("pageSize","20");
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("flag",flag);// 0项目，1投资经理，2服务商，3技能服务，4专家
        // All map values are strings, so the body carries pageNum and pageSize as quoted strings
        // such as "1" and "20".
        JSONObject jsonObj = new JSONObject(map);
        String json = jsonObj.toString();
        HttpUtil.loadOk(MineContactActivity.this, "https://app.example/api/member/contactMe", json, MineContactActivity.this, "GetMineContact"+flag,true);
    }

    @Override
    public void flush(String data, String flag) {
        super.flush(data, flag);
        switch (flag){
            case "GetMineContact0":
                // Both finish calls run for every list response, because the code does not track
                // whether a refresh or a load more started it.
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                MineCollectRoot1 root = JSON.parseObject(data, MineCollectRoot1.class);
                // The next page's availability comes only from the latest response, so the control
                // follows whichever tab answered last.
                srl.setEnableLoadMore(root.getData().isHasNextPage());
                if (pageNumber==1){
                    this.data.clear();
                }
                this.data.addAll(root.getData().getList());
                // The label is shown when the list is empty after the update, including when page
                // 1 returns no rows.
                tvEmpty.setVisibility(this.data.size()>0?View.GONE:View.VISIBLE);
                adapter.notifyDataSetChanged();
                break;
            case "GetMineContact1":
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                MineCollectRoot2 root2 = JSON.parseObject(data, MineCollectRoot2.class);
                srl.setEnableLoadMore(root2.getData().isHasNextPage());
                if (pageNumber==1){
                    this.data2.clear();
                }
                this.data2.addAll(root2.getData().getList());
                tvEmpty.setVisibility(this.data2.size()>0?View.GONE:View.VISIBLE);
                adapter2.notifyDataSetChanged();
                break;
            case "GetMineContact2":
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                // This tab parses MineContactRoot3, unlike the Collect root types used by the
                // other tabs.
                MineContactRoot3 root3 = JSON.parseObject(data, MineContactRoot3.class);
                srl.setEnableLoadMore(root3.getData().isHasNextPage());
                if (pageNumber==1){
                    this.data3.clear();
                }
                this.data3.addAll(root3.getData().getList());
                tvEmpty.setVisibility(this.data3.size()>0?View.GONE:View.VISIBLE);
                adapter3.notifyDataSetChanged();
                break;
            case "GetMineContact3":
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                MineCollectRoot3 root4 = JSON.parseObject(data, MineCollectRoot3.class);
                srl.setEnableLoadMore(root4.getData().isHasNextPage());
                if (pageNumber==1){
                    this.data4.clear();
                }
                this.data4.addAll(root4.getData().getList());
                tvEmpty.setVisibility(this.data4.size()>0?View.GONE:View.VISIBLE);
                adapter4.notifyDataSetChanged();
                break;
            case "GetMineContact4":
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                MineCollectRoot4 root5 = JSON.parseObject(data, MineCollectRoot4.class);
                srl.setEnableLoadMore(root5.getData().isHasNextPage());
                if (pageNumber==1){
                    this.data5.clear();
                }
                this.data5.addAll(root5.getData().getList());
                tvEmpty.setVisibility(this.data5.size()>0?View.GONE:View.VISIBLE);
                adapter5.notifyDataSetChanged();
                break;
            // Cancel tags run 1 to 5 while tab flags run 0 to 4, so MineContactCancel1 belongs to
            // the project tab. The row removed is whichever row cancelRow holds when this
            // response arrives.
            case "MineContactCancel1":
                // ArrayList.remove(Object) matches by equals. If cancelRow is not in this list,
                // the list is left unchanged but the adapter is still refreshed and the label
                // rechecked.
                this.data.remove(cancelRow);
                adapter.notifyDataSetChanged();
                // The label is checked after the removal, so cancelling the last row shows the
                // empty state.
                tvEmpty.setVisibility(this.data.size()>0?View.GONE:View.VISIBLE);
                break;
            case "MineContactCancel2":
                this.data2.remove(cancelRow);
                adapter2.notifyDataSetChanged();
                tvEmpty.setVisibility(this.data2.size()>0?View.GONE:View.VISIBLE);
                break;
            case "MineContactCancel3":
                this.data3.remove(cancelRow);
                adapter3.notifyDataSetChanged();
                tvEmpty.setVisibility(this.data3.size()>0?View.GONE:View.VISIBLE);
                break;
            case "MineContactCancel4":
                this.data4.remove(cancelRow);
                adapter4.notifyDataSetChanged();
                tvEmpty.setVisibility(this.data4.size()>0?View.GONE:View.VISIBLE);
                break;
            case "MineContactCancel5":
                this.data5.remove(cancelRow);
                adapter5.notifyDataSetChanged();
                tvEmpty.setVisibility(this.data5.size()>0?View.GONE:View.VISIBLE);
                break;
        }
    }

    /**
     * The flag parameter shadows the field and carries the 1-to-5 cancel suffix, not the current
     * tab flag. The body holds only the contact id.
     */
    private void cancelContact(String contactId, String flag) {
        HashMap<String,String> map = new HashMap<>();
        map.put("id",contactId);
        JSONObject jsonObj = new JSONObject(map);
        String json = jsonObj.toString();
        HttpUtil.loadOk(this,"https://app.example/api/member/cancelContact",json,this,"MineContactCancel"+flag,true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in onCreate, so event stops receiving
        // messages once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String posted on the default EventBus while the activity is registered. Only
     * "collectChange" acts: it reloads page 1 of the current tab, and any other string is ignored.
     */
    @Subscribe
    public void event(String event){
        switch (event){
            case "collectChange":
                pageNumber = 1;
                getData();
                break;
        }
    }

    /**
     * The int values 0 to 4 correspond to the string flag values. NewApi is suppressed because the
     * API-23 call runs only behind the version check.
     */
    @SuppressLint("NewApi")
    private void setFlagStyle(int flag){
        // setTextAppearance(int) exists from API 23 (M). Older devices use the overload that takes
        // a Context.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            tvFlag1.setTextAppearance(flag==0?R.style.tv_search_sel:R.style.tv_flag);
            tvFlag2.setTextAppearance(flag==1?R.style.tv_search_sel:R.style.tv_flag);
            tvFlag3.setTextAppearance(flag==2?R.style.tv_search_sel:R.style.tv_flag);
            tvFlag4.setTextAppearance(flag==3?R.style.tv_search_sel:R.style.tv_flag);
            tvFlag5.setTextAppearance(flag==4?R.style.tv_search_sel:R.style.tv_flag);
        }else {
            tvFlag1.setTextAppearance(mContext,flag==0?R.style.tv_search_sel:R.style.tv_flag);
            tvFlag2.setTextAppearance(mContext,flag==1?R.style.tv_search_sel:R.style.tv_flag);
            tvFlag3.setTextAppearance(mContext,flag==2?R.style.tv_search_sel:R.style.tv_flag);
            tvFlag4.setTextAppearance(mContext,flag==3?R.style.tv_search_sel:R.style.tv_flag);
            tvFlag5.setTextAppearance(mContext,flag==4?R.style.tv_search_sel:R.style.tv_flag);
        }
        // Unselected lists use GONE so they take no space. The indicators use INVISIBLE so the tab
        // row keeps its height.
        rl.setVisibility(flag==0?View.VISIBLE:View.GONE);
        rl2.setVisibility(flag==1?View.VISIBLE:View.GONE);
        rl3.setVisibility(flag==2?View.VISIBLE:View.GONE);
        rl4.setVisibility(flag==3?View.VISIBLE:View.GONE);
        rl5.setVisibility(flag==4?View.VISIBLE:View.GONE);
        viewFlag1.setVisibility(flag==0?View.VISIBLE:View.INVISIBLE);
        viewFlag2.setVisibility(flag==1?View.VISIBLE:View.INVISIBLE);
        viewFlag3.setVisibility(flag==2?View.VISIBLE:View.INVISIBLE);
        viewFlag4.setVisibility(flag==3?View.VISIBLE:View.INVISIBLE);
        viewFlag5.setVisibility(flag==4?View.VISIBLE:View.INVISIBLE);
    }

}
