/*
 * Binds each MineCollectRoot3 list entry into an item_rl_collect2 row: BaseQuickAdapter calls
 * convert once per bound row, and convert applies AutoLayout sizing, loads the entry's image URL,
 * and fills the name and a "发布时间:" (publish time) line from getTaskAt. tv_cancel is registered as
 * a child click target. The hosting screen therefore gets cancel taps through the adapter's child
 * click listener and uses the position to find the entry.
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

public class MyMineContactAdapter4 extends BaseQuickAdapter<MineCollectRoot3.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;

    public MyMineContactAdapter4(Context context, @Nullable List<MineCollectRoot3.DataBean.ListBean> data) {
        super(R.layout.item_rl_collect2, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineCollectRoot3.DataBean.ListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);
            // item_rl_collect2 also has a tv_msg line, which MyMineContactAdapter5 fills; this
            // entry type has nothing for it, so it is hidden on each bind.
            helper.itemView.findViewById(R.id.tv_msg).setVisibility(View.GONE);
            ImgUtils.loaderSquare(mContext, item.getImgurl(), (ImageView) helper.itemView.findViewById(R.id.iv_img));
            helper
                    .setText(R.id.tv_cancel, "取消联系")
                    .setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_intro, "发布时间:" + item.getTaskAt())
                    .addOnClickListener(R.id.tv_cancel);
        } catch (Exception e) {
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
