package com.example.xnbc.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.example.xnbc.utils.HttpUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Base of the tab fragments: receives HttpUtil answers and ends the registered refresh layout's
 * refresh and load-more when an answer arrives.
 */
public class BaseFragment extends Fragment implements View.OnClickListener, HttpUtil.HttpCallBack {

    protected Context mContext;
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void flush(String json, String flag) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh(true);
            smartRefreshLayout.finishLoadMore(true);
        }
    }

    @Override
    public void loadFailed(String flag) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh(false);
            smartRefreshLayout.finishLoadMore(false);
        }
    }

    /** Registers the refresh layout whose refresh/load-more each answer ends. */
    public void setSmartRefreshLayout(SmartRefreshLayout srl, String tag) {
        smartRefreshLayout = srl;
    }

    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
