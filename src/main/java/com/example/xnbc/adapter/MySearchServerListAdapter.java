/*
 * Shows service search results as list rows. BaseQuickAdapter inflates item_rl_search_server per
 * row, and convert fills it from the bean. The card image goes to iv_img, the organisation name to
 * tv_name and the intro to tv_msg. The stored context is used for loading and for error toasts.
 */
package com.example.xnbc.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;
import com.example.xnbc.root.SearchServerListRoot;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 服务搜索列表
 */
public class MySearchServerListAdapter extends BaseQuickAdapter<SearchServerListRoot.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;

    public MySearchServerListAdapter(Context mContext, @Nullable List<SearchServerListRoot.DataBean.ListBean> data) {
        super(R.layout.item_rl_search_server, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchServerListRoot.DataBean.ListBean item) {
        // An exception in any step is caught, toasted and printed. The row keeps what was already
        // set.
        try {
            AutoUtils.autoSize(helper.itemView);
            ImgUtils.loaderSquare(mContext, item.getCard(), (ImageView) helper.itemView.findViewById(R.id.iv_img));//logo
            // Name and intro are set without any label or separator, unlike the other search
            // adapters.
            helper.setText(R.id.tv_name, item.getOrganName())//标题
                    .setText(R.id.tv_msg, item.getIntro());//内容
        } catch (Exception e) {
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
