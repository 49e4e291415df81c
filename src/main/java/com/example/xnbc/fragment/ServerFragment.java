/*
 * Hosts a six-page tab screen with a banner image above the tabs. onCreateView inflates the layout
 * and wires it through init, which pairs each label in homeTabTxts with a ServerCateFragment page.
 * init also builds custom tab views whose text style follows the selection. Each onCreateView pads
 * the root below the status bar and calls getData, which sends a request tagged getAdvertise;
 * flush picks up the reply under that same tag and loads the first banner image.
 */
package com.example.xnbc.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.xnbc.R;
import com.example.xnbc.adapter.MyTitleFragmentAdapter;
import com.example.xnbc.base.BaseFragment;
import com.example.xnbc.root.BannerRoot;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ServerFragment extends BaseFragment {
    private View v;
    private TabLayout tabLayout;
    private ViewPager vp;
    private ArrayList<String> titles;
    private ArrayList<Fragment> list;
    private MyTitleFragmentAdapter titleAdapter;
    private ImageView ivBanner;
    private LinearLayout llRootTop;
    /**
     * Index i names tab i and is also the argument passed to ServerCateFragment.newInstance, so
     * reordering this array reorders labels and pages together.
     */
    private String[] homeTabTxts = {"政策邦", "技术邦", "服务邦", "资金邦", "创业邦", "会议邦"};

    public static ServerFragment newInstance() {
        ServerFragment fragment = new ServerFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in v across view recreation, so init, the listeners and the child pages
        // are set up only once per fragment instance, until onDestroy clears v.
        if (null == v) {
            v = View.inflate(getActivity(), R.layout.fragment_server, null);
            StatusBarUtil.StatusBarLightMode(getActivity());
            init(v);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Top padding equal to the status-bar height keeps the content below the bar; setPadding
        // sets absolute values, so repeated calls reset it rather than add to it.
        llRootTop.setPadding(0, getStatusBarHeight(), 0, 0);
        llRootTop.setLayoutParams(lp);
        getData();
        return v;
    }

    private void init(View view) {
        ivBanner = (ImageView) view.findViewById(R.id.iv_banner);
        llRootTop = (LinearLayout) view.findViewById(R.id.ll_root_top);
        tabLayout = (TabLayout) view.findViewById(R.id.tab);
        vp = (ViewPager) view.findViewById(R.id.vp);

        titles = new ArrayList<String>();
        list = new ArrayList<>();
        for (int i = 0; i < homeTabTxts.length; i++) {
            titles.add(homeTabTxts[i]);
            list.add(ServerCateFragment.newInstance(i));
        }

        titleAdapter = new MyTitleFragmentAdapter(getChildFragmentManager(), list, titles);
        vp.setAdapter(titleAdapter);
        vp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vp));
        // setupWithViewPager fills tabs from the adapter; removeAllTabs then clears them so the
        // loop below can add item_tab custom-view tabs in the same order as titles.
        tabLayout.setupWithViewPager(vp);
        tabLayout.removeAllTabs();
        if (tabLayout.getTabCount() == 0) {
            for (int i = 0; i < titles.size(); i++) {
                TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.item_tab);
                tabLayout.addTab(tab);
                // Tab 0 starts in tabStyle1 to match the page shown by setCurrentItem(0) below;
                // every other tab gets tabStyle2.
                setTabTextStyle(i, tabLayout.getTabAt(i).getCustomView(), i == 0 ? R.style.tabStyle1 : R.style.tabStyle2);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Swipes reach this method too, because the page-change listener selects the
                // matching tab, so restyling follows both taps and swipes.
                vp.setCurrentItem(tab.getPosition(), true);
                setTabTextStyle(tab.getPosition(), tabLayout.getTabAt(tab.getPosition()).getCustomView(), R.style.tabStyle1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabTextStyle(tab.getPosition(), tabLayout.getTabAt(tab.getPosition()).getCustomView(), R.style.tabStyle2);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        vp.setCurrentItem(0);
        vp.setOffscreenPageLimit(1);
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "8");
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(getActivity(), "https://api.example/api/member/getBanners", json, this, "getAdvertise", true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void flush(String message, String type) {
        super.flush(message, type);
        switch (type) {
            case "getAdvertise":
                BannerRoot bannerRoot = JSON.parseObject(message, BannerRoot.class);
                // An empty banner list leaves ivBanner unchanged; only the first entry is ever
                // shown.
                if (bannerRoot.getData().size() > 0) {
                    ImgUtils.loaderSquare(mContext, bannerRoot.getData().get(0).getImgUrl(), ivBanner);
                }
                break;
        }
    }

    /**
     * Applies style id to the tab_item_textview inside view and sets its text back to titles[i]; a
     * tab with no custom view is skipped. API 23 and later use the one-argument setTextAppearance,
     * older releases the Context overload.
     */
    private void setTabTextStyle(int i, View view, int id) {
        if (null != view) {
            TextView tv_title = (TextView) view.findViewById(R.id.tab_item_textview);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tv_title.setTextAppearance(id);
            } else {
                tv_title.setTextAppearance(getActivity().getApplicationContext(), id);
            }
            tv_title.setText(titles.get(i));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pages die with this fragment's child manager, so a later add builds the view anew.
        v = null;
    }
}
