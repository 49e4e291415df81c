/*
 * Binds the second kind of collected record to rows of the item_rl_collect2 layout. Each row shows
 * the avatar, the name, the company in the intro slot and the position in the message slot. The
 * cancel view is registered for child clicks so the host can handle it by position. AutoUtils
 * rescales the row first, and binding errors are toasted.
 */
package com.example.xnbc.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;
import com.example.xnbc.root.MineCollectRoot2;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyMineCollectAdapter2 extends BaseQuickAdapter<MineCollectRoot2.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;

    public MyMineCollectAdapter2(Context mContext, @Nullable List<MineCollectRoot2.DataBean.ListBean> data) {
        super(R.layout.item_rl_collect2, data);

        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineCollectRoot2.DataBean.ListBean item) {
        try {
            // Rescales the row for the screen before its views are filled.
            AutoUtils.autoSize(helper.itemView);
            ImgUtils.loaderSquare(mContext, item.getAvator(), (ImageView) helper.itemView.findViewById(R.id.iv_img));

            helper.setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_intro, item.getCompany())
                    .setText(R.id.tv_msg, item.getPosition())
                    .addOnClickListener(R.id.tv_cancel);

        } catch (Exception e) {
            // On failure the message is toasted and the stack trace printed.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
