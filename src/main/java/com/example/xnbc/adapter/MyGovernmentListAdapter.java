/*
 * Binds government entries to rows of the item_rl_government layout. Each row shows a square image
 * loaded from the entry's image URL, the name and the intro. The row is rescaled with AutoUtils
 * first, and any exception during binding is shown as a toast rather than thrown.
 */
package com.example.xnbc.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;
import com.example.xnbc.root.GovernmentListRoot;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyGovernmentListAdapter extends BaseQuickAdapter<GovernmentListRoot.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;

    public MyGovernmentListAdapter(Context mContext, @Nullable List<GovernmentListRoot.DataBean.ListBean> data) {
        super(R.layout.item_rl_government, data);

        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, GovernmentListRoot.DataBean.ListBean item) {
        try {
            // Rescales the row's view sizes for the screen before content is set.
            AutoUtils.autoSize(helper.itemView);

            // The image view is looked up on the row directly and cast, so the layout's iv_img
            // must be an ImageView.
            ImgUtils.loaderSquare(mContext, item.getImg(), (ImageView) helper.itemView.findViewById(R.id.iv_img));

            helper.setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_msg, item.getIntro());

        } catch (Exception e) {
            // The exception message is toasted and the trace printed; rows after this one still
            // bind normally.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
