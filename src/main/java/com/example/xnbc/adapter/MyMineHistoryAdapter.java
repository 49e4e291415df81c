/*
 * Binds MineHistoryRoot list entries into item_rl_contact_me rows and reuses the two status views
 * as labels rather than actions. convert picks the label from the entry's status, loads the image,
 * and fills the name, the intro and the getCaAt value in the message line. No child clicks are
 * registered here.
 */
package com.example.xnbc.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;
import com.example.xnbc.root.MineHistoryRoot;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyMineHistoryAdapter extends BaseQuickAdapter<MineHistoryRoot.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;

    public MyMineHistoryAdapter(Context context, @Nullable List<MineHistoryRoot.DataBean.ListBean> data) {
        super(R.layout.item_rl_contact_me, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineHistoryRoot.DataBean.ListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);
            // status 0 shows tv_agree and status 1 shows tv_agree_yes; any other status, e.g. 2,
            // shows neither.
            helper.itemView.findViewById(R.id.tv_agree).setVisibility((item.getStatus() == 0 ? View.VISIBLE : View.GONE));
            helper.itemView.findViewById(R.id.tv_agree_yes).setVisibility((item.getStatus() == 1 ? View.VISIBLE : View.GONE));
            ImgUtils.loaderSquare(mContext, item.getImgurl(), (ImageView) helper.itemView.findViewById(R.id.iv_img));
            // The shared layout's status views are relabelled on each bind to "进行中" (in progress)
            // and "已完成" (completed), so this list shows its own wording in place of the layout's.
            helper
                    .setText(R.id.tv_agree, "进行中")
                    .setText(R.id.tv_agree_yes, "已完成")
                    .setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_intro, item.getIntro())
                    .setText(R.id.tv_msg, item.getCaAt());
        } catch (Exception e) {
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
