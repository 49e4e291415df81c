/*
 * Binds MineCollectRoot1 list entries into item_rl_contact_me rows, one convert call per bound
 * row. The entry's agree flag picks which status view shows, the logo goes into iv_img, and the
 * text lines take name, intro and a "wheel | region" summary. Only tv_agree is a registered child
 * click, and it is visible only while agree is 0.
 */
package com.example.xnbc.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;
import com.example.xnbc.root.MineCollectRoot1;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyMineContactMeAdapter1 extends BaseQuickAdapter<MineCollectRoot1.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;

    public MyMineContactMeAdapter1(Context context, @Nullable List<MineCollectRoot1.DataBean.ListBean> data) {
        super(R.layout.item_rl_contact_me, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineCollectRoot1.DataBean.ListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);
            // Both status views are set on every bind, so a recycled row does not keep the
            // previous entry's state: 0 shows tv_agree, 1 shows tv_agree_yes, and any other value,
            // e.g. 2, hides both.
            helper.itemView.findViewById(R.id.tv_agree).setVisibility((item.getAgree() == 0 ? View.VISIBLE : View.GONE));
            helper.itemView.findViewById(R.id.tv_agree_yes).setVisibility((item.getAgree() == 1 ? View.VISIBLE : View.GONE));
            ImgUtils.loaderSquare(mContext, item.getLogo(), (ImageView) helper.itemView.findViewById(R.id.iv_img));
            helper
                    .setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_intro, item.getIntro())
                    .setText(R.id.tv_msg, item.getWheel() + " | " + item.getRegion())
                    .addOnClickListener(R.id.tv_agree);
        } catch (Exception e) {
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
