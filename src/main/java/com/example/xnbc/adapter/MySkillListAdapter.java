/*
 * Shows skill entries as list rows, reusing the item_rl_government layout. convert rescales each
 * row, makes its tv_detail label visible, loads the image into iv_img, and sets the name and a
 * publish-time line. Binding failures become a toast plus a printed stack trace.
 */
package com.example.xnbc.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;
import com.example.xnbc.root.SkillListRoot;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 技能列表
 */
public class MySkillListAdapter extends BaseQuickAdapter<SkillListRoot.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;

    public MySkillListAdapter(Context mContext, @Nullable List<SkillListRoot.DataBean.ListBean> data) {
        super(R.layout.item_rl_government, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, SkillListRoot.DataBean.ListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);
            // The shared layout is used with tv_detail switched on. Setting it on every bind means
            // a recycled row always shows the label.
            helper.itemView.findViewById(R.id.tv_detail).setVisibility(View.VISIBLE);//显示查看详情标签
            ImgUtils.loaderSquare(mContext, item.getImgurl(), (ImageView) helper.itemView.findViewById(R.id.iv_img));//图片
            // The time string is shown as returned, after the label 发布时间:. A null time prints as
            // "null".
            helper.setText(R.id.tv_name, item.getName())//标题
                    .setText(R.id.tv_msg, "发布时间:" + item.getCaAt());//时间
        } catch (Exception e) {
            // The toast shows the exception's message; rows bound before the failure are
            // unaffected.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
