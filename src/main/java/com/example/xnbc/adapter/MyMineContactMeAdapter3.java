/*
 * Binds MineContactRoot3 list entries into item_rl_contact_me rows. convert loads the card image,
 * fills name and intro, hides the message line and shows one of two status views based on the
 * agree flag. tv_agree is the registered child click, which the hosting screen handles through the
 * adapter's child click listener.
 */
package com.example.xnbc.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;
import com.example.xnbc.root.MineContactRoot3;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyMineContactMeAdapter3 extends BaseQuickAdapter<MineContactRoot3.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;

    public MyMineContactMeAdapter3(Context context, @Nullable List<MineContactRoot3.DataBean.ListBean> data) {
        super(R.layout.item_rl_contact_me, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineContactRoot3.DataBean.ListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);
            // With agree 0 only tv_agree shows, and with 1 only tv_agree_yes; any other value,
            // such as -1, leaves both hidden.
            helper.itemView.findViewById(R.id.tv_agree).setVisibility((item.getAgree() == 0 ? View.VISIBLE : View.GONE));
            helper.itemView.findViewById(R.id.tv_agree_yes).setVisibility((item.getAgree() == 1 ? View.VISIBLE : View.GONE));
            // This entry type has nothing for the shared layout's tv_msg line, so the line is
            // hidden on each bind.
            helper.itemView.findViewById(R.id.tv_msg).setVisibility(View.GONE);
            ImgUtils.loaderSquare(mContext, item.getCard(), (ImageView) helper.itemView.findViewById(R.id.iv_img));
            helper
                    .setText(R.id.tv_name,item.getName())
                    .setText(R.id.tv_intro, item.getIntro())
                    .addOnClickListener(R.id.tv_agree);
        } catch (Exception e) {
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
