/*
 * Binds MineCollectRoot4 list entries into item_rl_collect2 rows: convert loads the avatar and
 * fills name, intro and a position line prefixed "职位:" (position). Unlike MyMineContactAdapter4,
 * which uses the same layout, it fills tv_msg instead of hiding it. Taps on tv_cancel go to the
 * adapter's child click listener, so the hosting screen can act on the entry at that position.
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

public class MyMineContactAdapter5 extends BaseQuickAdapter<MineCollectRoot4.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;

    public MyMineContactAdapter5(Context context, @Nullable List<MineCollectRoot4.DataBean.ListBean> data) {
        super(R.layout.item_rl_collect2, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineCollectRoot4.DataBean.ListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);
            ImgUtils.loaderSquare(mContext, item.getAvator(), (ImageView) helper.itemView.findViewById(R.id.iv_img));
            helper
                    .setText(R.id.tv_cancel, "取消联系")
                    .setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_intro, item.getIntro())
                    .setText(R.id.tv_msg, "职位:" + item.getPosition())
                    .addOnClickListener(R.id.tv_cancel);
        } catch (Exception e) {
            // A failure mid-bind is shown as a toast with its message and printed; fields set
            // before it stay set.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
