/*
 * Lists map items with the item_rl_ui2_menu layout. convert binds nothing, so every row shows the
 * inflated layout unchanged.
 */
package com.example.xnbc.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;

import java.util.List;
import java.util.Map;

/**
 * RecyclerView1
 */
public class MyUI2Rl1Adapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {
    private Context mContext;

    public MyUI2Rl1Adapter(Context mContext, @Nullable List<Map<String, String>> data) {
        super(R.layout.item_rl_ui2_menu, data);
        this.mContext = mContext;
    }

    /**
     * Leaves the row untouched, so the map's keys and values never reach the view; only the list's
     * size decides the row count.
     */
    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {
    }
}
