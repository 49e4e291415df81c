/*
 * Turns a list of image path strings into square tiles for a picture grid. The constructor reads
 * the display width once and builds two centered square layout params: an outer frame and a
 * slightly smaller image. convert applies both to every row. An empty string marks an add slot,
 * which shows a placeholder and hides delete. Any other string is loaded as an image with delete
 * shown.
 */
package com.example.xnbc.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.ToastUtils;

import java.util.List;

public class MyApplyImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Kept as the activity so it can read the window's display and pass a context to the image
     * loader and toast.
     */
    private BaseActivity mContext;

    /**
     * Display width in pixels, read once in the constructor and used only to size the two layout
     * params.
     */
    private int width;
    private FrameLayout.LayoutParams lp1;
    private FrameLayout.LayoutParams lp2;

    public MyApplyImageAdapter(BaseActivity mContext, @Nullable List<String> data) {
        super(R.layout.item_rl_image, data);

        this.mContext = mContext;
        this.width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        // Sides scale with width over a 720 baseline in integer math: at 1080 px the frame is
        // 1080*165/720 = 247 px and the image 1080*155/720 = 232 px.
        this.lp1 = new FrameLayout.LayoutParams(width * 165 / 720, width * 165 / 720);
        this.lp1.gravity = Gravity.CENTER;
        this.lp2 = new FrameLayout.LayoutParams(width * 155 / 720, width * 155 / 720);
        this.lp2.gravity = Gravity.CENTER;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        try {
            // The same two LayoutParams objects are set on every row.
            helper.getView(R.id.fl_v).setLayoutParams(this.lp1);
            helper.getView(R.id.iv_img).setLayoutParams(this.lp2);

            // Taps on these views reach the host through the adapter's child click callback, with
            // the row position.
            helper.addOnClickListener(R.id.iv_del)
                    .addOnClickListener(R.id.iv_img);

            // Null or empty means the add slot; both branches set delete visibility because row
            // views are reused.
            if (TextUtils.isEmpty(item)) {
                ((ImageView) helper.getView(R.id.iv_img)).setImageResource(R.mipmap.photo_add);
                helper.itemView.findViewById(R.id.iv_del).setVisibility(View.GONE);
            } else {
                ImgUtils.loaderSquare(mContext, item, (ImageView) helper.getView(R.id.iv_img));
                helper.itemView.findViewById(R.id.iv_del).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // A failure while binding shows its message as a toast and leaves the row partly
            // bound.
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
