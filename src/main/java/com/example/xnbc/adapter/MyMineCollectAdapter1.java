/*
 * Binds the first kind of collected record to rows of the item_rl_collect1 layout. Each row shows
 * the logo, name, intro, and a line joining the wheel and region values with " | ". It also
 * registers the row's cancel view for child clicks so the host can react per position. AutoUtils
 * rescales the row first, and binding errors are toasted.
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

public class MyMineCollectAdapter1 extends BaseQuickAdapter<MineCollectRoot1.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;

    public MyMineCollectAdapter1(Context mContext, @Nullable List<MineCollectRoot1.DataBean.ListBean> data) {
        super(R.layout.item_rl_collect1, data);

        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineCollectRoot1.DataBean.ListBean item) {
        try {
            // Rescales the row before binding so sizes match the screen.
            AutoUtils.autoSize(helper.itemView);
            ImgUtils.loaderSquare(mContext, item.getLogo(), (ImageView) helper.itemView.findViewById(R.id.iv_img));

            helper.setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_intro, item.getIntro())
                    .setText(R.id.tv_msg, item.getWheel() + " | " + item.getRegion())
                    .addOnClickListener(R.id.tv_cancel);

        } catch (Exception e) {
            // Any exception while binding is shown as a toast and printed.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
