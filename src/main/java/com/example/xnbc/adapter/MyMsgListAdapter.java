/*
 * Binds MineMsgListRoot list entries into item_msg_list rows: convert applies AutoLayout sizing,
 * loads the entry's image into iv_img, and fills the name and the getCaAt time. No child clicks
 * are registered.
 */
package com.example.xnbc.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;
import com.example.xnbc.root.MineMsgListRoot;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.ToastUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MyMsgListAdapter extends BaseQuickAdapter<MineMsgListRoot.DataBean.ListBean, BaseViewHolder> {

    private Context mContext;

    public MyMsgListAdapter(Context context, @Nullable List<MineMsgListRoot.DataBean.ListBean> data) {
        super(R.layout.item_msg_list, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineMsgListRoot.DataBean.ListBean item) {
        try {
            AutoUtils.autoSize(helper.itemView);
            ImgUtils.loaderSquare(mContext, item.getImg(), (ImageView) helper.itemView.findViewById(R.id.iv_img));
            helper
                    .setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_time, item.getCaAt());
        } catch (Exception e) {
            // Any exception while binding is reported as a toast with its message and printed, and
            // the row keeps what was already set.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
