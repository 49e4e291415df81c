/*
 * Binds meeting records to rows of the item_rl_meet layout. Each row shows a square image from the
 * record's image URL, the name, and a time line made of a fixed label prefix plus the record's
 * time value. AutoUtils rescales the row before binding. Exceptions raised during binding are
 * shown as a toast instead of propagating.
 */
package com.example.xnbc.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;
import com.example.xnbc.root.MeetListRoot;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyMeetListAdapter extends BaseQuickAdapter<MeetListRoot.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;

    public MyMeetListAdapter(Context mContext, @Nullable List<MeetListRoot.DataBean.ListBean> data) {
        super(R.layout.item_rl_meet, data);

        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetListRoot.DataBean.ListBean item) {
        try {
            // Rescales the row's sizes for the current screen before filling it.
            AutoUtils.autoSize(helper.itemView);

            ImgUtils.loaderSquare(mContext, item.getImg(), (ImageView) helper.itemView.findViewById(R.id.iv_img));
            helper.setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_msg, "时间:" + item.getCaAt());

        } catch (Exception e) {
            // The failure message is toasted and the trace printed; the row may be partly bound.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
