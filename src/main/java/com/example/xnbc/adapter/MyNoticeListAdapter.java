/*
 * Binds HomeSystemNoticeRoot list entries into item_rl_notice rows that show only each notice's
 * title; convert runs once per bound row and reports any binding exception as a toast.
 */
package com.example.xnbc.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;
import com.example.xnbc.root.HomeSystemNoticeRoot;
import com.example.xnbc.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyNoticeListAdapter extends BaseQuickAdapter<HomeSystemNoticeRoot.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;

    /**
     * The context is kept only so that binding errors can be shown as toasts.
     */
    public MyNoticeListAdapter(Context context, @Nullable List<HomeSystemNoticeRoot.DataBean.ListBean> data) {
        super(R.layout.item_rl_notice, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeSystemNoticeRoot.DataBean.ListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);
            helper.setText(R.id.tv_title, item.getTitle());
        } catch (Exception e) {
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
