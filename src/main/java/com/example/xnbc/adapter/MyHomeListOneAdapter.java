/*
 * Binds the first home list's records to rows of the item_rl_home_list_one layout. Each row shows
 * a square logo, the record name as title, and a description line built from company and region.
 * AutoUtils rescales the row before binding. Binding errors are caught and shown as a toast.
 */
package com.example.xnbc.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;
import com.example.xnbc.root.HomeListOneRoot;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyHomeListOneAdapter extends BaseQuickAdapter<HomeListOneRoot.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;

    public MyHomeListOneAdapter(Context mContext, @Nullable List<HomeListOneRoot.DataBean.ListBean> data) {
        super(R.layout.item_rl_home_list_one, data);

        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeListOneRoot.DataBean.ListBean item) {
        try {
            // Rescales the row for the current screen before its views are filled.
            AutoUtils.autoSize(helper.itemView);

            ImgUtils.loaderSquare(mContext, item.getLogo(), (ImageView) helper.itemView.findViewById(R.id.iv_img));
            helper.setText(R.id.tv_title, item.getName())
                    .setText(R.id.tv_desc, item.getCompany() + " | " + item.getRegion());

        } catch (Exception e) {
            // Any binding failure is toasted with its message and printed, leaving the row partly
            // filled.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
