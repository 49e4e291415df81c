/*
 * Shows a screen of five tabbed, paged lists of contact entries, one list per tab, loaded from a
 * server and refreshed by pull-down or extended by pull-up. Tapping a tab stores its number in
 * flag, resets the page to 1, requests data and restyles the tabs; getData sends the page and
 * flag, and flush parses the reply by its tag, fills the matching list and adapter, and toggles
 * the shared empty label. A row's child click sends an agree request for that row's contact id and
 * remembers the row in agreenPos. When the agree reply arrives, flush marks that row as agreed.
 * One SmartRefreshLayout, one page counter and one empty label are shared by all five tabs.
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
import com.example.xnbc.adapter.MyMineContactMeAdapter1;
import com.example.xnbc.adapter.MyMineContactMeAdapter2;
import com.example.xnbc.adapter.MyMineContactMeAdapter3;
import com.example.xnbc.adapter.MyMineContactMeAdapter4;
import com.example.xnbc.adapter.MyMineContactMeAdapter5;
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
 * Implements the base activity's click and result callbacks: it passes itself as the click
 * listener for the tab bars and as the receiver of network replies, which arrive in flush.
 */
public class MineContactMeActivity extends BaseActivity {

    private RecyclerView rl;
    private RecyclerView rl2;
    private RecyclerView rl3;
    private RecyclerView rl4;
    private RecyclerView rl5;
    private SmartRefreshLayout srl;
    private TextView tvEmpty;
    private LinearLayout llFlag1;
    private LinearLayout llFlag2;
    private LinearLayout llFlag3;
    private LinearLayout llFlag4;
    private LinearLayout llFlag5;
    private TextView tvFlag1;
    private TextView tvFlag2;
    private TextView tvFlag3;
    private TextView tvFlag4;
    private TextView tvFlag5;
    private View viewFlag1;
    private View viewFlag2;
    private View viewFlag3;
    private View viewFlag4;
    private View viewFlag5;

    /**
     * Page requested by getData, starting at 1; it is shared by all five tabs, so every tab switch
     * and every pull-down refresh resets it to 1.
     */
    private int pageNumber = 1;

    private int type;

    /**
     * Row position of the last agree request, shared by all five lists; flush reads it when the
     * agree reply comes back, so it names the row that was tapped most recently.
     */
    private int agreenPos;

    /**
     * Active tab as a string from "0" to "4". It is sent as the request's flag, appended to the
     * request tag, and compared in onClick to skip re-tapping the current tab.
     */
    private String flag = "0";

    /**
     * Each data list belongs to its adapter and stays the same instance, so flush clears and
     * appends in place and then notifies the adapter rather than replacing the list.
     */
    private ArrayList<MineCollectRoot1.DataBean.ListBean> data;
    private MyMineContactMeAdapter1 adapter;

    private ArrayList<MineCollectRoot2.DataBean.ListBean> data2;
    private MyMineContactMeAdapter2 adapter2;

    private ArrayList<MineContactRoot3.DataBean.ListBean> data3;
    private MyMineContactMeAdapter3 adapter3;

    private ArrayList<MineCollectRoot3.DataBean.ListBean> data4;
    private MyMineContactMeAdapter4 adapter4;

    private ArrayList<MineCollectRoot4.DataBean.ListBean> data5;
    private MyMineContactMeAdapter5 adapter5;


    /**
     * Registers with EventBus before any data loads, and onDestroy unregisters it; the first
     * getData runs with flag "0" and page 1, so the first tab's list is filled first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_contact);
        StatusBarUtil.StatusBarLightMode(this);
        EventBus.getDefault().register(this);
        init();
        getData();
    }

    /**
     * Looks up all views, then for each of the five lists binds an adapter to its own data list
     * and wires a row click that opens a detail screen and a child click that sends an agree
     * request.
     */
    private void init() {
        setBtnBackEnable();
        setTitleTxt("联系我");
        srl = (SmartRefreshLayout) findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "GongGao");
        rl = (RecyclerView) findViewById(R.id.rl);
        rl2 = (RecyclerView) findViewById(R.id.rl2);
        rl3 = (RecyclerView) findViewById(R.id.rl3);
        rl4 = (RecyclerView) findViewById(R.id.rl4);
        rl5 = (RecyclerView) findViewById(R.id.rl5);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        llFlag1 = (LinearLayout) findViewById(R.id.ll_flag1);
        llFlag2 = (LinearLayout) findViewById(R.id.ll_flag2);
        llFlag3 = (LinearLayout) findViewById(R.id.ll_flag3);
        llFlag4 = (LinearLayout) findViewById(R.id.ll_flag4);
        llFlag5 = (LinearLayout) findViewById(R.id.ll_flag5);
        tvFlag1 = (TextView) findViewById(R.id.tv_flag1);
        tvFlag2 = (TextView) findViewById(R.id.tv_flag2);
        tvFlag3 = (TextView) findViewById(R.id.tv_flag3);
        tvFlag4 = (TextView) findViewById(R.id.tv_flag4);
        tvFlag5 = (TextView) findViewById(R.id.tv_flag5);
        viewFlag1 = (View) findViewById(R.id.view_flag1);
        viewFlag2 = (View) findViewById(R.id.view_flag2);
        viewFlag3 = (View) findViewById(R.id.view_flag3);
        viewFlag4 = (View) findViewById(R.id.view_flag4);
        viewFlag5 = (View) findViewById(R.id.view_flag5);

        // The activity is the click listener, so taps on the five tab bars arrive in onClick
        // below.
        llFlag1.setOnClickListener(this);
        llFlag2.setOnClickListener(this);
        llFlag3.setOnClickListener(this);
        llFlag4.setOnClickListener(this);
        llFlag5.setOnClickListener(this);

        srl.setEnableOverScrollDrag(true);
        // Load-more starts off and is switched on only by flush, when a reply reports that another
        // page exists.
        srl.setEnableLoadMore(false);
        // The lists are created before the adapters, which take these same instances; flush
        // changes them in place, so they must never be reassigned.
        data = new ArrayList();
        data2 = new ArrayList();
        data3 = new ArrayList();
        data4 = new ArrayList();
        data5 = new ArrayList();

        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(lm);
        adapter = new MyMineContactMeAdapter1(mContext, data);
        adapter.bindToRecyclerView(rl);
        // A row tap opens the matching detail screen with the row's id and name; the other four
        // lists repeat this pattern with a different detail screen each.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SkipUtils.toSearchProjectDetailActivity(MineContactMeActivity.this, data.get(position).getId(), data.get(position).getName());
            }
        });
        // Any child-view click in a row sends an agree request for that row's contact id. The "1"
        // here, and "2" to "5" in the other lists, only picks the reply tag and is separate from
        // the tab flag "0" to "4".
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is saved before the request because the reply carries no row; flush
                // uses this value to find which entry to mark.
                agreenPos = position;
                agreenContact(data.get(position).getContactId(), "1");
            }
        });

        LinearLayoutManager lm2 = new LinearLayoutManager(mContext);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rl2.setLayoutManager(lm2);
        adapter2 = new MyMineContactMeAdapter2(mContext, data2);
        adapter2.bindToRecyclerView(rl2);
        adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SkipUtils.toSearchInvestDetailActivity(MineContactMeActivity.this, data2.get(position).getId(), data2.get(position).getName());
            }
        });
        adapter2.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                agreenPos = position;
                agreenContact(data2.get(position).getContactId(), "2");
            }
        });

        LinearLayoutManager lm3 = new LinearLayoutManager(mContext);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rl3.setLayoutManager(lm3);
        adapter3 = new MyMineContactMeAdapter3(mContext, data3);
        adapter3.bindToRecyclerView(rl3);
        adapter3.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SkipUtils.toSearchServerDetailActivity(MineContactMeActivity.this, data3.get(position).getId(), data3.get(position).getName());
            }
        });
        adapter3.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                agreenPos = position;
                agreenContact(data3.get(position).getContactId(), "3");
            }
        });

        LinearLayoutManager lm4 = new LinearLayoutManager(mContext);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rl4.setLayoutManager(lm4);
        adapter4 = new MyMineContactMeAdapter4(mContext, data4);
        adapter4.bindToRecyclerView(rl4);
        adapter4.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SkipUtils.toSkillDetailActivity(MineContactMeActivity.this, data4.get(position).getId(), data4.get(position).getName());
            }
        });
        adapter4.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                agreenPos = position;
                agreenContact(data4.get(position).getContactId(), "4");
            }
        });

        LinearLayoutManager lm5 = new LinearLayoutManager(mContext);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rl5.setLayoutManager(lm5);
        adapter5 = new MyMineContactMeAdapter5(mContext, data5);
        adapter5.bindToRecyclerView(rl5);
        adapter5.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SkipUtils.toExpertDetailActivity(MineContactMeActivity.this, data5.get(position).getId(), data5.get(position).getName());
            }
        });
        adapter5.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                agreenPos = position;
                agreenContact(data5.get(position).getContactId(), "5");
            }
        });


        // One listener serves whichever tab is active, since getData always reads the current flag
        // and pageNumber.
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Pull-up asks for the next page; for example, after page 1 reports another page,
                // this sends pageNum 2 and flush appends the reply because pageNumber is no longer
                // 1.
                pageNumber++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down goes back to page 1, which makes flush clear the active list before
                // adding the reply.
                pageNumber = 1;
                getData();
            }
        });

    }

    /**
     * Each tab bar runs only if its tab is not already active, so re-tapping the current tab sends
     * nothing. On a switch it sets the flag, resets to page 1, loads and restyles the tabs.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_flag1:
                // The flag is set before getData, because getData reads it both for the request
                // body and for the reply tag.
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
            case R.id.ll_flag5:
                if (!flag.equals("4")) {
                    flag = "4";
                    pageNumber = 1;
                    getData();
                    setFlagStyle(4);
                }
                break;
        }
    }

    /**
     * Builds a JSON body with the page, a fixed page size of 20, the stored user id and the active
     * tab flag, then posts it. The tag carries the flag, so a reply for tab "3" is handled as
     * "GetMineContact3".
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", pageNumber + "");
        map.put("pageSize", 20 + "");
        // The user id comes from shared preferences, so the lists are those of the signed-in user.
        map.put("byUserId", SharedPreferencesUtils.getUserId(mContext));
        map.put("flag", flag);
        JSONObject jsonObject = new JSONObject(map);
        // The reply tag is built from the flag at request time, so a reply is routed to the tab
        // that asked for it, even if the user has switched tabs meanwhile.
        HttpUtil.loadOk(this, "https://api.example/api/member/contactMe", jsonObject.toString(), this, "GetMineContact" + flag, true);
    }

    /**
     * The flag parameter hides the field of the same name and holds "1" to "5", the list the row
     * came from; it becomes part of the reply tag "MineContactAgree1" to "MineContactAgree5".
     */
    private void agreenContact(String id, String flag) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        JSONObject jsonObject = new JSONObject(map);
        // Only the contact id is sent; the row to update is taken from agreenPos when the reply
        // comes back.
        HttpUtil.loadOk(this, "https://api.example/api/member/agree", jsonObject.toString(), this, "MineContactAgree" + flag, true);
    }

    /**
     * Routes each network reply by its tag. The five GetMineContact cases share one pattern: end
     * the refresh and load-more spinners, parse the page, set load-more from hasNextPage, clear
     * the list on page 1, append the entries, update the empty label and refresh the adapter.
     */
    @Override
    public void flush(String result, String tag) {
        super.flush(result, tag);
        switch (tag) {
            // Tag suffix "0" pairs with the first list and its adapter; suffixes "1" to "4" map in
            // order to data2 to data5.
            case "GetMineContact0":
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                MineCollectRoot1 mineCollectRoot1 = JSON.parseObject(result, MineCollectRoot1.class);
                // Load-more follows the server's hasNextPage, so pull-up is turned off on the last
                // page.
                srl.setEnableLoadMore(mineCollectRoot1.getData().isHasNextPage());
                // Only page 1 clears the list, so a refresh or a tab switch replaces the entries
                // while later pages are appended after the earlier ones.
                if (pageNumber == 1) data.clear();
                data.addAll(mineCollectRoot1.getData().getList());
                // The empty label is shared by all tabs and shows only when the list just filled
                // has no entries, whether the reply was a first page or a later one.
                tvEmpty.setVisibility(data.size() <= 0 ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
                break;
            case "GetMineContact1":
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                MineCollectRoot2 mineCollectRoot2 = JSON.parseObject(result, MineCollectRoot2.class);
                srl.setEnableLoadMore(mineCollectRoot2.getData().isHasNextPage());
                if (pageNumber == 1) data2.clear();
                data2.addAll(mineCollectRoot2.getData().getList());
                tvEmpty.setVisibility(data2.size() <= 0 ? View.VISIBLE : View.GONE);
                adapter2.notifyDataSetChanged();
                break;
            case "GetMineContact2":
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                MineContactRoot3 mineContactRoot3 = JSON.parseObject(result, MineContactRoot3.class);
                srl.setEnableLoadMore(mineContactRoot3.getData().isHasNextPage());
                if (pageNumber == 1) data3.clear();
                data3.addAll(mineContactRoot3.getData().getList());
                tvEmpty.setVisibility(data3.size() <= 0 ? View.VISIBLE : View.GONE);
                adapter3.notifyDataSetChanged();
                break;
            case "GetMineContact3":
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                MineCollectRoot3 mineCollectRoot3 = JSON.parseObject(result, MineCollectRoot3.class);
                srl.setEnableLoadMore(mineCollectRoot3.getData().isHasNextPage());
                if (pageNumber == 1) data4.clear();
                data4.addAll(mineCollectRoot3.getData().getList());
                tvEmpty.setVisibility(data4.size() <= 0 ? View.VISIBLE : View.GONE);
                adapter4.notifyDataSetChanged();
                break;
            case "GetMineContact4":
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                MineCollectRoot4 mineCollectRoot4 = JSON.parseObject(result, MineCollectRoot4.class);
                srl.setEnableLoadMore(mineCollectRoot4.getData().isHasNextPage());
                if (pageNumber == 1) data5.clear();
                data5.addAll(mineCollectRoot4.getData().getList());
                tvEmpty.setVisibility(data5.size() <= 0 ? View.VISIBLE : View.GONE);
                adapter5.notifyDataSetChanged();
                break;
            // Agree replies use suffixes "1" to "5", one higher than the list flags, so
            // "MineContactAgree1" updates the first list.
            case "MineContactAgree1":
                // The row at the saved position is marked as agreed with the value 1, and the
                // adapter is redrawn so the row shows its new state.
                data.get(agreenPos).setAgree(1);
                adapter.notifyDataSetChanged();
                break;
            case "MineContactAgree2":
                data2.get(agreenPos).setAgree(1);
                adapter2.notifyDataSetChanged();
                break;
            case "MineContactAgree3":
                data3.get(agreenPos).setAgree(1);
                adapter3.notifyDataSetChanged();
                break;
            case "MineContactAgree4":
                data4.get(agreenPos).setAgree(1);
                adapter4.notifyDataSetChanged();
                break;
            case "MineContactAgree5":
                data5.get(agreenPos).setAgree(1);
                adapter5.notifyDataSetChanged();
                break;
        }

    }

    /**
     * Unregisters from EventBus, matching the registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void event(String message) {
        switch (message) {
        }
    }

    /**
     * Restyles the tab bar for the chosen tab (0 to 4): the chosen label gets the selected text
     * style, its list is the only one visible, and only its marker view shows.
     */
    private void setFlagStyle(int pos) {
        // On Android M and above, setTextAppearance takes just the style; older versions need the
        // context overload, so each label repeats this version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            tvFlag1.setTextAppearance(pos == 0 ? R.style.tv_search_sel : R.style.tv_flag);
        else tvFlag1.setTextAppearance(mContext, pos == 0 ? R.style.tv_search_sel : R.style.tv_flag);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            tvFlag2.setTextAppearance(pos == 1 ? R.style.tv_search_sel : R.style.tv_flag);
        else tvFlag2.setTextAppearance(mContext, pos == 1 ? R.style.tv_search_sel : R.style.tv_flag);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            tvFlag3.setTextAppearance(pos == 2 ? R.style.tv_search_sel : R.style.tv_flag);
        else tvFlag3.setTextAppearance(mContext, pos == 2 ? R.style.tv_search_sel : R.style.tv_flag);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            tvFlag4.setTextAppearance(pos == 3 ? R.style.tv_search_sel : R.style.tv_flag);
        else tvFlag4.setTextAppearance(mContext, pos == 3 ? R.style.tv_search_sel : R.style.tv_flag);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            tvFlag5.setTextAppearance(pos == 4 ? R.style.tv_search_sel : R.style.tv_flag);
        else tvFlag5.setTextAppearance(mContext, pos == 4 ? R.style.tv_search_sel : R.style.tv_flag);
        // Lists that are not chosen are set to GONE so they take no space; only the chosen list
        // shows in the shared refresh layout.
        rl.setVisibility(pos == 0 ? View.VISIBLE : View.GONE);
        rl2.setVisibility(pos == 1 ? View.VISIBLE : View.GONE);
        rl3.setVisibility(pos == 2 ? View.VISIBLE : View.GONE);
        rl4.setVisibility(pos == 3 ? View.VISIBLE : View.GONE);
        rl5.setVisibility(pos == 4 ? View.VISIBLE : View.GONE);
        // The marker views use INVISIBLE rather than GONE, so they keep their space and the tab
        // bar's layout does not shift when the selection changes.
        viewFlag1.setVisibility(pos == 0 ? View.VISIBLE : View.INVISIBLE);
        viewFlag2.setVisibility(pos == 1 ? View.VISIBLE : View.INVISIBLE);
        viewFlag3.setVisibility(pos == 2 ? View.VISIBLE : View.INVISIBLE);
        viewFlag4.setVisibility(pos == 3 ? View.VISIBLE : View.INVISIBLE);
        viewFlag5.setVisibility(pos == 4 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Overrides the base activity's back handler and simply closes this screen.
     */
    @Override
    public void goBack(View view) {
        finish();
    }
}
