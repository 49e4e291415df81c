/*
 * Builds the home tab once and fills it from five requests. The first onCreateView call inflates
 * and wires the layout and then calls getData; later calls reuse the cached view and only set the
 * padding and layout params again. getData tags each request, and flush uses the tag to route each
 * answer to the banner or to one of the four lists. Each list is refilled in place and its adapter
 * notified. A row's click reads its entry from that list to open the detail screen.
 */
package com.example.xnbc.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.xnbc.R;
import com.example.xnbc.adapter.MyHomeListOneAdapter;
import com.example.xnbc.adapter.MyHomeListThreeAdapter;
import com.example.xnbc.adapter.MyHomeListTwoAdapter;
import com.example.xnbc.adapter.MyNoticeListAdapter;
import com.example.xnbc.adapter.MyRlMainAdapter;
import com.example.xnbc.base.BaseFragment;
import com.example.xnbc.root.BannerRoot;
import com.example.xnbc.root.HomeListOneRoot;
import com.example.xnbc.root.HomeListThreeRoot;
import com.example.xnbc.root.HomeListTwoRoot;
import com.example.xnbc.root.HomeSystemNoticeRoot;
import com.example.xnbc.utils.Constant;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.PicassoImageLoader;
import com.example.xnbc.utils.SkipUtils;
import com.example.xnbc.utils.StatusBarUtil;
import com.youth.banner.Banner;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The home tab: a banner, the search box, a menu of the service screens and the newest projects,
 * policies, meeting videos and notices, each row opening its detail screen.
 */
public class HomeFragment extends BaseFragment {
    private View v;
    private LinearLayout llRoot;
    private Banner banner;
    /**
     * homeMenuTxts and homeMenuImgs are parallel: entry i of each makes menu cell i, and toMenu
     * handles positions in the same order. A change to one of the three must be made in all of
     * them.
     */
    private String[] homeMenuTxts = {"政策邦", "技术邦", "服务邦", "资金邦", "创业邦", "会议邦", "找专家"};
    private int[] homeMenuImgs = {R.mipmap.home1, R.mipmap.home2, R.mipmap.home3, R.mipmap.home4,
            R.mipmap.home5, R.mipmap.home6, R.mipmap.home7};
    /**
     * These lists are only ever cleared and refilled, so the objects handed to the adapters in
     * init stay the ones that change.
     */
    private List<HomeListOneRoot.DataBean.ListBean> listOne = new ArrayList<>();
    private List<HomeListTwoRoot.DataBean> listTwo = new ArrayList<>();
    private List<HomeListThreeRoot.DataBean.ListBean> listThree = new ArrayList<>();
    private List<HomeSystemNoticeRoot.DataBean.ListBean> listNotice = new ArrayList<>();
    private MyHomeListOneAdapter adapterOne;
    private MyHomeListTwoAdapter adapterTwo;
    private MyHomeListThreeAdapter adapterThree;
    private MyNoticeListAdapter adapterNotice;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in v, so init and getData run once per fragment instance; a later call
        // returns the same view with the data already loaded.
        if (null == v) {
            v = View.inflate(getActivity(), R.layout.fragment_home, null);
            StatusBarUtil.StatusBarLightMode(getActivity());
            init(v);
            getData();
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This runs on every call. The top padding equals the status bar height so the content
        // starts below it, and the root gets match-parent FrameLayout params.
        llRoot.setPadding(0, getStatusBarHeight(), 0, 0);
        llRoot.setLayoutParams(lp);
        return v;
    }

    private void init(View view) {
        llRoot = (LinearLayout) view.findViewById(R.id.ll_root);
        banner = (Banner) view.findViewById(R.id.banner);
        view.findViewById(R.id.tv_search).setOnClickListener(this);

        // Each menu cell is a map of strings, so the image resource id goes in as its decimal
        // string.
        ArrayList<HashMap<String, String>> menu = new ArrayList<>();
        for (int i = 0; i < homeMenuTxts.length; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("title", homeMenuTxts[i]);
            map.put("img", String.valueOf(homeMenuImgs[i]));
            menu.add(map);
        }
        MyRlMainAdapter menuAdapter = new MyRlMainAdapter(getActivity(), menu);
        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                toMenu(position);
            }
        });
        // Four columns lay the seven entries out as a row of 4 and a row of 3.
        setList(view, R.id.rl_menu, new GridLayoutManager(getActivity(), 4), menuAdapter);

        adapterOne = new MyHomeListOneAdapter(getActivity(), listOne);
        adapterOne.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The entry is read from listOne when the row is clicked, so it matches what the
                // adapter shows after the latest refill.
                SkipUtils.toSearchProjectDetailActivity(getActivity(), listOne.get(position).getId(), listOne.get(position).getName());
            }
        });
        setList(view, R.id.rl_one, new LinearLayoutManager(getActivity()), adapterOne);

        adapterTwo = new MyHomeListTwoAdapter(getActivity(), listTwo);
        adapterTwo.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SkipUtils.toGovernmentDetailActivity(getActivity(), listTwo.get(position).getId(), listTwo.get(position).getName());
            }
        });
        setList(view, R.id.rl_two, new LinearLayoutManager(getActivity()), adapterTwo);

        adapterThree = new MyHomeListThreeAdapter(getActivity(), listThree);
        adapterThree.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SkipUtils.toMeetDetailActivity(getActivity(), listThree.get(position).getId(), listThree.get(position).getName());
            }
        });
        setList(view, R.id.rl_three, new LinearLayoutManager(getActivity()), adapterThree);

        adapterNotice = new MyNoticeListAdapter(getActivity(), listNotice);
        adapterNotice.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SkipUtils.toHomeNoticeDetailActivity(getActivity(), listNotice.get(position).getId());
            }
        });
        setList(view, R.id.rl_notice, new LinearLayoutManager(getActivity()), adapterNotice);
    }

    /**
     * Shared setup for the five lists. Each list has nested scrolling turned off before its
     * adapter is attached.
     */
    private void setList(View view, int id, RecyclerView.LayoutManager manager, BaseQuickAdapter adapter) {
        RecyclerView rl = (RecyclerView) view.findViewById(id);
        rl.setLayoutManager(manager);
        rl.setNestedScrollingEnabled(false);
        rl.setAdapter(adapter);
    }

    /** The menu's entries, in the order of homeMenuTxts. */
    private void toMenu(int position) {
        // Positions 0 to 6 follow homeMenuTxts, and any other position does nothing. Six screens
        // open with an empty string and null, and the expert list takes no arguments.
        switch (position) {
            case 0:
                SkipUtils.toGovernmentListActivity(getActivity(), "", null);
                break;
            case 1:
                SkipUtils.toSkillListActivity(getActivity(), "", null);
                break;
            case 2:
                SkipUtils.toSearchServerActivity(getActivity(), "", null);
                break;
            case 3:
                SkipUtils.toSearchInvestActivity(getActivity(), "", null);
                break;
            case 4:
                SkipUtils.toSearchProjectActivity(getActivity(), "", null);
                break;
            case 5:
                SkipUtils.toMeetListActivity(getActivity(), "", null);
                break;
            case 6:
                SkipUtils.toExpertListActivity(getActivity());
                break;
        }
    }

    /**
     * All five requests go out at once, and flush tells the answers apart by tag, not by order.
     * The banner asks for type "1". Projects and notices ask for page 1 with 5 entries, meetings
     * for page 1 with 4, and policies send an empty object.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        load(Constant.Url_GetHomeBanner, map, "getAdvertise");
        load(Constant.Url_GetHomeData, page("5"), "GetHomeData");
        load(Constant.Url_GetHomeDataTwo, new HashMap<String, String>(), "GetHomeDataTwo");
        load(Constant.Url_GetHomeDataThree, page("4"), "GetHomeDataThree");
        load(Constant.Url_GetHomeNotice, page("5"), "GetHomeNotice");
    }

    private HashMap<String, String> page(String pageSize) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", "1");
        map.put("pageSize", pageSize);
        return map;
    }

    private void load(String url, HashMap<String, String> map, String tag) {
        // The parameter map is sent as one JSON body, and the answer returns to flush under the
        // given tag.
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(getActivity(), url, json, this, tag, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                SkipUtils.toHomeSearchActivity(getActivity());
                break;
        }
    }

    @Override
    public void flush(String message, String type) {
        // super.flush first ends the refresh and load-more of any registered refresh layout.
        super.flush(message, type);
        switch (type) {
            case "getAdvertise":
                BannerRoot bannerRoot = JSON.parseObject(message, BannerRoot.class);
                // The banner takes the answer's data list as its images, loads them through
                // Picasso and starts showing them.
                banner.setImageLoader(new PicassoImageLoader()).setImages(bannerRoot.getData()).start();
                break;
            case "GetHomeData":
                listOne.clear();
                // Projects, meetings and notices are read from data.list, while policies come as
                // the data list itself.
                listOne.addAll(JSON.parseObject(message, HomeListOneRoot.class).getData().getList());
                adapterOne.notifyDataSetChanged();
                break;
            case "GetHomeDataTwo":
                listTwo.clear();
                listTwo.addAll(JSON.parseObject(message, HomeListTwoRoot.class).getData());
                adapterTwo.notifyDataSetChanged();
                break;
            case "GetHomeDataThree":
                listThree.clear();
                listThree.addAll(JSON.parseObject(message, HomeListThreeRoot.class).getData().getList());
                adapterThree.notifyDataSetChanged();
                break;
            case "GetHomeNotice":
                listNotice.clear();
                listNotice.addAll(JSON.parseObject(message, HomeSystemNoticeRoot.class).getData().getList());
                adapterNotice.notifyDataSetChanged();
                break;
        }
    }
}
