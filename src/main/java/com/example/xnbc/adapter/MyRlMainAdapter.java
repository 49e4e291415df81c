/*
 * Binds HashMap entries into item_rl_main tiles the same way MyMineServiceAdapter binds Map
 * entries: "title" gives the label, and "img", a drawable resource id written as a decimal string,
 * gives the icon.
 */
package com.example.xnbc.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.HashMap;
import java.util.List;

public class MyRlMainAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {

    private Context mContext;

    public MyRlMainAdapter(Context context, @Nullable List<HashMap<String, String>> data) {
        super(R.layout.item_rl_main, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, String> item) {
        try {
            AutoUtils.autoSize(helper.itemView);
            helper
                    .setText(R.id.tv, item.get("title"))
                    .setImageResource(R.id.iv, Integer.parseInt(item.get("img")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
