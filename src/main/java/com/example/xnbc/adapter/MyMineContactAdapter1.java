/*
 * Binds records of the same type as the first collect list into the item_rl_collect1 layout. Each
 * row shows the logo, name, intro, and the wheel and region joined with " | ". Unlike the collect
 * adapter, it also overwrites the cancel view's text with its own fixed label. That view is
 * registered for child clicks, so the host handles the tap by position. AutoUtils rescales the row
 * first.
 */
package com.example.xnbc.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;
import com.example.xnbc.root.MineCollectRoot1;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyMineContactAdapter1 extends BaseQuickAdapter<MineCollectRoot1.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;

    public MyMineContactAdapter1(Context mContext, @Nullable List<MineCollectRoot1.DataBean.ListBean> data) {
        super(R.layout.item_rl_collect1, data);

        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineCollectRoot1.DataBean.ListBean item) {
        try {
            // Rescales the row before binding so sizes match the screen.
            AutoUtils.autoSize(helper.itemView);
            ImgUtils.loaderSquare(mContext, item.getLogo(), (ImageView) helper.itemView.findViewById(R.id.iv_img));

            // Sets the cancel view's text on every bind, replacing whatever text the shared layout
            // defines.
            helper.setText(R.id.tv_cancel, "取消联系")
                    .setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_intro, item.getIntro())
                    .setText(R.id.tv_msg, item.getWheel() + " | " + item.getRegion())
                    .addOnClickListener(R.id.tv_cancel);

        } catch (Exception e) {
            // Any exception while binding is toasted with its message and printed.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
