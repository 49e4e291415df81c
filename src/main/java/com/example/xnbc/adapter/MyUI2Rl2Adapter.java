/*
 * Lists map items with the item_rl_ui2_detail layout. Its convert is empty, so each row keeps the
 * layout's inflated content.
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
 * RecyclerView2
 */
public class MyUI2Rl2Adapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {
    private Context mContext;

    public MyUI2Rl2Adapter(Context mContext, @Nullable List<Map<String, String>> data) {
        super(R.layout.item_rl_ui2_detail, data);
        this.mContext = mContext;
    }

    /**
     * Binds no data, so rows look the same whatever each map holds; only the number of maps sets
     * how many rows appear.
     */
    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {
    }
}
