/*
 * Binds the second home list into the same row layout as the other home lists. Unlike them, each
 * item is a DataBean itself, not a nested list bean. Each row shows a square image, the name as
 * title and the intro as description. The row is rescaled with AutoUtils first, and binding errors
 * are toasted.
 */
package com.example.xnbc.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;
import com.example.xnbc.root.HomeListTwoRoot;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * The element type is the response's DataBean directly, so the list passed in is that bean list
 * without a ListBean level.
 */
public class MyHomeListTwoAdapter extends BaseQuickAdapter<HomeListTwoRoot.DataBean, BaseViewHolder> {

    private Context mContext;

    public MyHomeListTwoAdapter(Context mContext, @Nullable List<HomeListTwoRoot.DataBean> data) {
        super(R.layout.item_rl_home_list_one, data);

        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeListTwoRoot.DataBean item) {
        try {
            // Rescales the row for the screen before content is set.
            AutoUtils.autoSize(helper.itemView);

            ImgUtils.loaderSquare(mContext, item.getImg(), (ImageView) helper.itemView.findViewById(R.id.iv_img));
            helper.setText(R.id.tv_title, item.getName())
                    .setText(R.id.tv_desc, item.getIntro());

        } catch (Exception e) {
            // Any exception while binding is toasted with its message and printed.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
