/*
 * Passes each string item straight to ImgUtils.loaderSquare for the iv view of an item_rl_img row;
 * unlike the other adapters here, it applies no AutoLayout sizing.
 */
package com.example.xnbc.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.ToastUtils;

import java.util.List;

public class MyRlImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context mContext;

    public MyRlImgAdapter(Context context, @Nullable List<String> data) {
        super(R.layout.item_rl_img, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        try {
            // A loading error is shown as a toast with its message and printed.
            ImgUtils.loaderSquare(mContext, item,(ImageView) helper.getView(R.id.iv));
        } catch (Exception e) {
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
