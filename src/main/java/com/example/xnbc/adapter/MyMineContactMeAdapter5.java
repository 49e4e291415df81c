/*
 * Binds MineCollectRoot4 list entries into item_rl_contact_me rows: the avatar goes into iv_img,
 * and name, intro and a "职位:" (position) line are filled, along with the agree-driven status
 * views. It shows the same data as MyMineContactAdapter5, but in the agree layout, with tv_agree
 * as its child click target.
 */
package com.example.xnbc.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;
import com.example.xnbc.root.MineCollectRoot4;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyMineContactMeAdapter5 extends BaseQuickAdapter<MineCollectRoot4.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;

    public MyMineContactMeAdapter5(Context context, @Nullable List<MineCollectRoot4.DataBean.ListBean> data) {
        super(R.layout.item_rl_contact_me, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineCollectRoot4.DataBean.ListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);
            // agree 0 shows the tv_agree action, 1 shows tv_agree_yes, and anything else hides
            // both; because both are set on every bind, recycled rows carry no old status.
            helper.itemView.findViewById(R.id.tv_agree).setVisibility((item.getAgree() == 0 ? View.VISIBLE : View.GONE));
            helper.itemView.findViewById(R.id.tv_agree_yes).setVisibility((item.getAgree() == 1 ? View.VISIBLE : View.GONE));
            ImgUtils.loaderSquare(mContext, item.getAvator(), (ImageView) helper.itemView.findViewById(R.id.iv_img));
            helper
                    .setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_intro, item.getIntro())
                    .setText(R.id.tv_msg, "职位:" + item.getPosition())
                    .addOnClickListener(R.id.tv_agree);
        } catch (Exception e) {
            // A failure mid-bind is shown as a toast and printed; fields already set stay set.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
