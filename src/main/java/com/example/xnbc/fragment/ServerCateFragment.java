/*
 * Shows one category grid of a services screen, chosen by the "position" argument given to
 * newInstance. The view is inflated once and kept. lazyLoad sends a single request the first time
 * the view is both prepared and visible, and the position picks the endpoint. The reply arrives in
 * flush, which replaces the whole list and toggles the empty hint. Tapping a category opens the
 * list screen for that position, with the tapped category.
 */
package com.example.xnbc.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.xnbc.R;
import com.example.xnbc.adapter.MyServerCateAdapter;
import com.example.xnbc.base.BaseLazyFragment;
import com.example.xnbc.root.ServerCateRoot;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.SkipUtils;
import com.example.xnbc.utils.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 服务分类页面
 */

public class ServerCateFragment extends BaseLazyFragment {
    private int curPosition;
    private View view;
    /**
     * Set once the view exists; lazyLoad requires it together with visibility before it sends
     * anything.
     */
    private boolean isPrepared;
    private RecyclerView rl;
    private TextView tvEmpty;
    private LinearLayout llWxCircle;
    private SmartRefreshLayout srl;
    private MyServerCateAdapter adapter;
    private List<ServerCateRoot.DataBean> data;
    /**
     * pageNumber is changed by the refresh listener. serverPos is the tab index taken from the
     * arguments, and it selects both the endpoint and the screen opened on click.
     */
    private int pageNumber = 1, serverPos;

    public static ServerCateFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        ServerCateFragment fragment = new ServerCateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        serverPos = getArguments().getInt("position");
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_server_cate, container, false);
            StatusBarUtil.StatusBarLightMode(getActivity());
            init(view);
        }
        // Set before lazyLoad so that this call can pass the prepared check.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    private void init(View view) {
        srl = view.findViewById(R.id.srl);
        setSmartRefreshLayout(srl, "GongGao");
        rl = view.findViewById(R.id.rl);
        tvEmpty = view.findViewById(R.id.tv_empty);
        // Over-scroll drag stays on, while pull-to-refresh and load-more are both switched off
        // here.
        srl.setEnableOverScrollDrag(true);
        srl.setEnableLoadMore(false);
        srl.setEnableRefresh(false);
        // Four categories per row.
        GridLayoutManager gm = new GridLayoutManager(getActivity(), 4);
        rl.setLayoutManager(gm);
        data = new ArrayList<>();
        adapter = new MyServerCateAdapter(mContext, data);
        adapter.bindToRecyclerView(rl);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions 0 to 4 each open their own list screen, and any other position opens
                // the meeting list; each screen receives an empty string and the tapped category.
                if (serverPos == 0) {
                    SkipUtils.toGovernmentListActivity(getActivity(), "",data.get(position));
                }else if (serverPos==1){
                    SkipUtils.toSkillListActivity(getActivity(), "",data.get(position));
                }else if (serverPos==2){
                    SkipUtils.toSearchServerActivity(getActivity(), "",data.get(position));
                }else if (serverPos==3){
                    SkipUtils.toSearchInvestActivity(getActivity(), "",data.get(position));
                }else if (serverPos==4){
                    SkipUtils.toSearchProjectActivity(getActivity(), "",data.get(position));
                }else {
                    SkipUtils.toMeetListActivity(getActivity(), "",data.get(position));
                }
            }
        });
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Each load-more advances the page by one, and a refresh goes back to page 1.
                pageNumber += 1;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                getData();
            }
        });
    }


    //查询服务分类
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // Positions 3 and 4 send type "2". Every other position sends an empty JSON object, "{}".
        if (serverPos==3||serverPos==4){
            map.put("type","2");
        }
        String json = new JSONObject(map).toString();
        // Positions 0 to 4 each select a path, with 3 and 4 sharing the same one; any other
        // position uses the last path in the chain.
        HttpUtil.loadOk(getActivity(), serverPos == 0 ? "https://api.portal.example/api/member/getGovernmentClassList" :
                serverPos==1?"https://api.portal.example/api/member/getTaskClassList":serverPos==2?"https://api.portal.example/api/miniapp/getOrganSmallClass":serverPos==3?"https://api.portal.example/api/member/getClasses":serverPos==4?"https://api.portal.example/api/member/getClasses":"https://api.portal.example/api/member/getRoadshowClass", json, this, "GetServerCate", true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "GetServerCate":
                // Both indicators are finished whichever one started the request, because refresh
                // and load-more share this flag.
                srl.finishRefresh(true);
                srl.finishLoadMore(true);
                ServerCateRoot root = JSON.parseObject(json, ServerCateRoot.class);
                // Each reply replaces the list contents, and the empty hint shows when the reply
                // has no items.
                data.clear();
                data.addAll(root.getData());
                tvEmpty.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Stops lazyLoad from repeating the request once it has been sent, even if the view is
     * re-created or shown again.
     */
    private boolean mHasLoadedOnce;// 是否加载过

    @Override
    protected void lazyLoad() {
        // Loads only when the view exists, the fragment is visible and nothing has been requested
        // yet; isVisible is inherited from BaseLazyFragment.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        getData();
        // 联网请求标记
        mHasLoadedOnce = true;
    }
}
