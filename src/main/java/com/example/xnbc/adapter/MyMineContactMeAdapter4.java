/*
 * Binds MineCollectRoot3 list entries, the same type MyMineContactAdapter4 shows, into
 * item_rl_contact_me rows that carry an agree status. convert loads the entry's image URL, sets
 * the name and a "发布时间:" (publish time) line from getTaskAt, hides tv_msg and toggles the status
 * views. The tv_agree child click lets the hosting screen act on the entry at that position.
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

public class MyMineContactMeAdapter4 extends BaseQuickAdapter<MineCollectRoot3.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;

    public MyMineContactMeAdapter4(Context context, @Nullable List<MineCollectRoot3.DataBean.ListBean> data) {
        super(R.layout.item_rl_contact_me, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineCollectRoot3.DataBean.ListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);
            // The two views are mutually exclusive for 0 and 1, and both are hidden for any other
            // agree value; setting both on every bind keeps recycled rows from showing an old
            // status.
            helper.itemView.findViewById(R.id.tv_agree).setVisibility((item.getAgree() == 0 ? View.VISIBLE : View.GONE));
            helper.itemView.findViewById(R.id.tv_agree_yes).setVisibility((item.getAgree() == 1 ? View.VISIBLE : View.GONE));
            helper.itemView.findViewById(R.id.tv_msg).setVisibility(View.GONE);
            ImgUtils.loaderSquare(mContext, item.getImgurl(), (ImageView) helper.itemView.findViewById(R.id.iv_img));
            helper
                    .setText(R.id.tv_name,item.getName())
                    .setText(R.id.tv_intro, "发布时间:" + item.getTaskAt())
                    .addOnClickListener(R.id.tv_agree);
        } catch (Exception e) {
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
