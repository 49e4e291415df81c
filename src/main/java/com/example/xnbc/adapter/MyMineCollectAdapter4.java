/*
 * Binds the fourth kind of collected record into the item_rl_collect2 layout. Each row shows the
 * avatar, the name, the intro, and the position behind a fixed label prefix in the message slot.
 * The cancel view is registered for child clicks so the host can act on that row. The row is
 * rescaled with AutoUtils first, and binding errors are shown as a toast.
 */
package com.example.xnbc.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;
import com.example.xnbc.root.MineCollectRoot4;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyMineCollectAdapter4 extends BaseQuickAdapter<MineCollectRoot4.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;

    public MyMineCollectAdapter4(Context mContext, @Nullable List<MineCollectRoot4.DataBean.ListBean> data) {
        super(R.layout.item_rl_collect2, data);

        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineCollectRoot4.DataBean.ListBean item) {
        try {
            // Rescales the row's sizes for the screen before content is set.
            AutoUtils.autoSize(helper.itemView);
            ImgUtils.loaderSquare(mContext, item.getAvator(), (ImageView) helper.itemView.findViewById(R.id.iv_img));

            helper.setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_intro, item.getIntro())
                    .setText(R.id.tv_msg, "职位:" + item.getPosition())
                    .addOnClickListener(R.id.tv_cancel);

        } catch (Exception e) {
            // On failure the message is toasted and the trace printed.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
