/*
 * Binds the third home list's records into the same row layout used by the first home list. Each
 * row shows a square image, the name as title, and the show time behind a fixed label prefix as
 * description. AutoUtils rescales the row first. Exceptions while binding become a toast.
 */
package com.example.xnbc.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;
import com.example.xnbc.root.HomeListThreeRoot;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyHomeListThreeAdapter extends BaseQuickAdapter<HomeListThreeRoot.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;

    public MyHomeListThreeAdapter(Context mContext, @Nullable List<HomeListThreeRoot.DataBean.ListBean> data) {
        // Shares the first home list's row layout, so it fills the same iv_img, tv_title and
        // tv_desc views.
        super(R.layout.item_rl_home_list_one, data);

        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeListThreeRoot.DataBean.ListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);

            ImgUtils.loaderSquare(mContext, item.getImg(), (ImageView) helper.itemView.findViewById(R.id.iv_img));
            helper.setText(R.id.tv_title, item.getName())
                    .setText(R.id.tv_desc, "时间：" + item.getShowAt());

        } catch (Exception e) {
            // On failure the message is toasted and the stack trace printed.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
