/*
 * Binds expert records to rows of the item_rl_expert layout. Each row gets a square avatar from
 * the record's avatar URL, the name, the intro, and the position behind a fixed label prefix. The
 * row is rescaled with AutoUtils before its fields are filled. Any exception raised while binding
 * is shown as a toast instead of being thrown.
 */
package com.example.xnbc.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;
import com.example.xnbc.root.ExpertListRoot;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyExpertListAdapter extends BaseQuickAdapter<ExpertListRoot.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;

    public MyExpertListAdapter(Context mContext, @Nullable List<ExpertListRoot.DataBean.ListBean> data) {
        super(R.layout.item_rl_expert, data);

        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpertListRoot.DataBean.ListBean item) {
        try {
            // Rescales the inflated row's sizes for the current screen before the fields are set.
            AutoUtils.autoSize(helper.itemView);

            ImgUtils.loaderSquare(mContext, item.getAvator(), (ImageView) helper.itemView.findViewById(R.id.iv_img));
            helper.setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_msg, item.getIntro())
                    .setText(R.id.tv_job, "职位:" + item.getPosition());

        } catch (Exception e) {
            // On failure the message is toasted and the stack trace printed; the row keeps
            // whatever was bound before the exception.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
