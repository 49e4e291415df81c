/*
 * Shows project team entries from a project detail result. BaseQuickAdapter inflates
 * item_rl_search_project_team for each entry and calls convert. convert only rescales the row and
 * loads the entry's logo into iv_img; it sets no text. Any failure while binding is toasted and
 * logged instead of thrown.
 */
package com.example.xnbc.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;
import com.example.xnbc.root.SearchProjectDetailRoot;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 项目团队列表
 */
public class MySearchProjectTeamAdapter extends BaseQuickAdapter<SearchProjectDetailRoot.DataBean.ItemsListBean, BaseViewHolder> {
    private Context mContext;

    public MySearchProjectTeamAdapter(Context mContext, @Nullable List<SearchProjectDetailRoot.DataBean.ItemsListBean> data) {
        super(R.layout.item_rl_search_project_team, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchProjectDetailRoot.DataBean.ItemsListBean item) {
        // Catching here means a failed image load or missing view only produces a toast with its
        // message, and the next rows still bind.
        try {
            AutoUtils.autoSize(helper.itemView);
            ImgUtils.loaderSquare(mContext, item.getLogo(), (ImageView) helper.itemView.findViewById(R.id.iv_img));//logo
        } catch (Exception e) {
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
