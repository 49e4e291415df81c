/*
 * Shows service categories as list rows. BaseQuickAdapter inflates item_rl_server_cate per
 * category and calls convert. convert rescales the row, loads the category image into iv_img and
 * puts the name in tv_title. The constructor's context is used for image loading and for the toast
 * raised when binding fails.
 */
package com.example.xnbc.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;
import com.example.xnbc.root.ServerCateRoot;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 服务分类列表
 */
public class MyServerCateAdapter extends BaseQuickAdapter<ServerCateRoot.DataBean, BaseViewHolder> {
    private Context mContext;

    public MyServerCateAdapter(Context mContext, @Nullable List<ServerCateRoot.DataBean> data) {
        super(R.layout.item_rl_server_cate, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServerCateRoot.DataBean item) {
        // Exceptions are caught per row, shown as a toast and printed, so one bad category does
        // not stop the others.
        try {
            AutoUtils.autoSize(helper.itemView);
            ImgUtils.loaderSquare(mContext, item.getImg(), (ImageView) helper.itemView.findViewById(R.id.iv_img));//img
            helper.setText(R.id.tv_title, item.getName());//title
        } catch (Exception e) {
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
