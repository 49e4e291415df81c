/*
 * Binds string maps into item_rl_main tiles: each map's "title" becomes the label, and its "img"
 * value, a drawable resource id written as a decimal string, becomes the icon.
 */
package com.example.xnbc.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;
import java.util.Map;

public class MyMineServiceAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {

    private Context mContext;

    public MyMineServiceAdapter(Context context, @Nullable List<Map<String, String>> data) {
        super(R.layout.item_rl_main, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {
        try {
            AutoUtils.autoSize(helper.itemView);
            // If "img" is missing or not a number, parseInt throws after the title is set; the
            // error is only printed, so the icon is not updated for that row.
            helper
                    .setText(R.id.tv, item.get("title"))
                    .setImageResource(R.id.iv, Integer.parseInt(item.get("img")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
