/*
 * Shows local image files, given as path strings, in item_rl_image tiles sized from the screen
 * width. The constructor computes two centred layout params once, and convert applies them to
 * every tile's frame and image, loads the file, and registers iv_del as a child click so the host
 * can remove that position's path.
 */
package com.example.xnbc.adapter;

import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.ToastUtils;

import java.io.File;
import java.util.List;

public class MyRlImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private BaseActivity mContext;
    private int width;
    private FrameLayout.LayoutParams lp1;
    private FrameLayout.LayoutParams lp2;

    public MyRlImageAdapter(BaseActivity context, @Nullable List<String> data) {
        super(R.layout.item_rl_image, data);
        this.mContext = context;
        // Sizes scale against a 720-pixel reference width: on a 1080-pixel display the frame is
        // 1080*165/720 = 247 px (integer division drops the .5) and the image is 1080*155/720 =
        // 232 px, which leaves about 7 px on each side.
        width = context.getWindowManager().getDefaultDisplay().getWidth();
        lp1 = new FrameLayout.LayoutParams(width * 165 / 720, width * 165 / 720);
        lp1.gravity = Gravity.CENTER;
        lp2 = new FrameLayout.LayoutParams(width * 155 / 720, width * 155 / 720);
        lp2.gravity = Gravity.CENTER;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        try {
            helper.getView(R.id.fl_v).setLayoutParams(lp1);
            helper.getView(R.id.iv_img).setLayoutParams(lp2);
            helper.addOnClickListener(R.id.iv_del);
            ImgUtils.loaderSquare(mContext, new File(item), (ImageView) helper.getView(R.id.iv_img));
        } catch (Exception e) {
            ToastUtils.showToast(mContext, e.getMessage());
            e.printStackTrace();
        }
    }
}
