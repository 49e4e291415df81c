/*
 * Binds contact records into the item_rl_collect2 layout and hides its message line. Each row
 * shows an image loaded from the record's card value, the name and the intro. The cancel view gets
 * a fixed label that replaces the layout's text and is registered for child clicks. AutoUtils
 * rescales the row first, and any exception while binding becomes a toast instead of propagating.
 */
package com.example.xnbc.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;
import com.example.xnbc.root.MineContactRoot3;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyMineContactAdapter3 extends BaseQuickAdapter<MineContactRoot3.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;

    public MyMineContactAdapter3(Context mContext, @Nullable List<MineContactRoot3.DataBean.ListBean> data) {
        super(R.layout.item_rl_collect2, data);

        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineContactRoot3.DataBean.ListBean item) {
        try {
            // Rescales the row's sizes for the screen before binding.
            AutoUtils.autoSize(helper.itemView);
            // tv_msg is hidden on every bind and never made visible by this adapter, so reused
            // rows look the same.
            helper.itemView.findViewById(R.id.tv_msg).setVisibility(View.GONE);

            // The card value is handed to the square image loader as the image source for this
            // row.
            ImgUtils.loaderSquare(mContext, item.getCard(), (ImageView) helper.itemView.findViewById(R.id.iv_img));

            // Overwrites the cancel view's text on each bind with this adapter's own label.
            helper.setText(R.id.tv_cancel, "取消联系")
                    .setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_intro, item.getIntro())
                    .addOnClickListener(R.id.tv_cancel);

        } catch (Exception e) {
            // Any binding failure is toasted with its message and printed, and the row may stay
            // partly filled.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
