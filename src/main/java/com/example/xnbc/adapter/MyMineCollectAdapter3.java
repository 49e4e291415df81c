/*
 * Binds the third kind of collected record into the item_rl_collect2 layout. It hides the message
 * line that this layout provides. Each row shows the image from the record's image URL, the name,
 * and the task time behind a fixed label in the intro slot. The cancel view is registered for
 * child clicks. AutoUtils rescales the row first, and exceptions during binding become a toast.
 */
package com.example.xnbc.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;
import com.example.xnbc.root.MineCollectRoot3;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyMineCollectAdapter3 extends BaseQuickAdapter<MineCollectRoot3.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;

    public MyMineCollectAdapter3(Context mContext, @Nullable List<MineCollectRoot3.DataBean.ListBean> data) {
        super(R.layout.item_rl_collect2, data);

        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineCollectRoot3.DataBean.ListBean item) {
        try {
            // Rescales the row for the current screen before binding.
            AutoUtils.autoSize(helper.itemView);
            // tv_msg is hidden on every bind and never shown again by this adapter, so reused rows
            // stay consistent.
            helper.itemView.findViewById(R.id.tv_msg).setVisibility(View.GONE);

            ImgUtils.loaderSquare(mContext, item.getImgurl(), (ImageView) helper.itemView.findViewById(R.id.iv_img));

            helper.setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_intro, "发布时间:" + item.getTaskAt())
                    .addOnClickListener(R.id.tv_cancel);

        } catch (Exception e) {
            // Any binding failure is toasted with its message and printed.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
