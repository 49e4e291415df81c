/*
 * Shows investor search results as rows in a RecyclerView list. BaseQuickAdapter inflates
 * item_rl_search_invest for each row and calls convert with that row's bean. convert rescales the
 * row, loads the avatar into iv_img and fills four text views. The context passed to the
 * constructor is used both for image loading and for error toasts.
 */
package com.example.xnbc.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;
import com.example.xnbc.root.SearchInvestListRoot;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 投资搜索列表
 */
public class MySearchInvestListAdapter extends BaseQuickAdapter<SearchInvestListRoot.DataBean.ListBean, BaseViewHolder> {
    /**
     * Kept for the adapter's whole life and passed to ImgUtils and ToastUtils in convert.
     */
    private Context mContext;

    public MySearchInvestListAdapter(Context mContext, @Nullable List<SearchInvestListRoot.DataBean.ListBean> data) {
        super(R.layout.item_rl_search_invest, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchInvestListRoot.DataBean.ListBean item) {
        // Any exception while binding is caught so one bad item does not abort the bind. The
        // message is toasted and logged, and the row keeps whatever was set before the failure.
        try {
            AutoUtils.autoSize(helper.itemView);
            ImgUtils.loaderSquare(mContext, item.getAvator(), (ImageView) helper.itemView.findViewById(R.id.iv_img));//logo
            // Java concatenation turns a null field into the text "null". Company "A" with
            // position "B" shows as "A | B", and with no position as "A | null".
            helper.setText(R.id.tv_name, item.getName())//标题
                    .setText(R.id.tv_msg, item.getCompany() + " | " + item.getPosition())//内容
                    .setText(R.id.tv_area, "投资领域：" + item.getTradeName())//投资领域
                    .setText(R.id.tv_num, "投资轮次：" + item.getWheelName());//投资轮次
        } catch (Exception e) {
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
