/*
 * Shows project search results as list rows. BaseQuickAdapter inflates item_rl_search_project per
 * row and hands each bean to convert. convert rescales the row, loads the logo into iv_img and
 * sets the name, a company/region line and the tag. The stored context serves image loading and
 * the toast shown when binding fails.
 */
package com.example.xnbc.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;
import com.example.xnbc.root.SearchProjectListRoot;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 项目搜索列表
 */
public class MySearchProjectListAdapter extends BaseQuickAdapter<SearchProjectListRoot.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;

    public MySearchProjectListAdapter(Context mContext, @Nullable List<SearchProjectListRoot.DataBean.ListBean> data) {
        super(R.layout.item_rl_search_project, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchProjectListRoot.DataBean.ListBean item) {
        // Binding errors are caught here, shown as a toast and printed, so the list keeps drawing.
        // Fields set before the exception stay on the row.
        try {
            AutoUtils.autoSize(helper.itemView);
            ImgUtils.loaderSquare(mContext, item.getLogo(), (ImageView) helper.itemView.findViewById(R.id.iv_img));//logo
            // tv_msg joins company and region with " | ", so "A" and "B" give "A | B". A null side
            // prints as "null". The tag goes into tv_company.
            helper.setText(R.id.tv_name, item.getName())//标题
                    .setText(R.id.tv_msg, item.getCompany() + " | " + item.getRegion())//内容
                    .setText(R.id.tv_company, item.getTag());//标签
        } catch (Exception e) {
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
