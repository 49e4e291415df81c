/*
 * Binds MineCollectRoot2 list entries into item_rl_contact_me rows, like MyMineContactMeAdapter1
 * but from person fields: avatar into iv_img, then name, company in the intro line and position in
 * the message line. The agree flag toggles the two status views. tv_agree is the only registered
 * child click, so its action can be reached only while that view is visible.
 */
package com.example.xnbc.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;
import com.example.xnbc.root.MineCollectRoot2;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyMineContactMeAdapter2 extends BaseQuickAdapter<MineCollectRoot2.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;

    public MyMineContactMeAdapter2(Context context, @Nullable List<MineCollectRoot2.DataBean.ListBean> data) {
        super(R.layout.item_rl_contact_me, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineCollectRoot2.DataBean.ListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);
            // agree 0 shows tv_agree, 1 shows tv_agree_yes, and any other value hides both;
            // setting both views each time clears state left by a recycled row.
            helper.itemView.findViewById(R.id.tv_agree).setVisibility((item.getAgree() == 0 ? View.VISIBLE : View.GONE));
            helper.itemView.findViewById(R.id.tv_agree_yes).setVisibility((item.getAgree() == 1 ? View.VISIBLE : View.GONE));
            ImgUtils.loaderSquare(mContext, item.getAvator(), (ImageView) helper.itemView.findViewById(R.id.iv_img));
            helper
                    .setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_intro, item.getCompany())
                    .setText(R.id.tv_msg, item.getPosition())
                    .addOnClickListener(R.id.tv_agree);
        } catch (Exception e) {
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
