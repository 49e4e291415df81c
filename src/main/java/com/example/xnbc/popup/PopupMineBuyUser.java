/*
 * Offers a paid upgrade in a centered popup whose button shows the starting price; confirming
 * posts the string event mineBuy for a subscriber to act on. Unlike the other popups, it takes any
 * FragmentActivity as its host. onStart dims the activity window and shows the popup, and the
 * dismiss listener restores full opacity.
 */
package com.example.xnbc.popup;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.xnbc.R;
import com.example.xnbc.utils.Tools;

import org.greenrobot.eventbus.EventBus;

public class PopupMineBuyUser implements View.OnClickListener {

    private FragmentActivity mContext;
    private PopupWindow w;
    private int rootView;
    private TextView tv_yes;
    private ImageView iv_no;
    private String price;

    public PopupMineBuyUser(FragmentActivity mContext, int rootView, String price) {
        this.mContext = mContext;
        this.rootView = rootView;
        View v = View.inflate(mContext, R.layout.item_pop_mine_buy_user, null);
        tv_yes = (TextView) v.findViewById(R.id.tv_yes);
        iv_no = (ImageView) v.findViewById(R.id.iv_no);
        // The price goes in front of the fixed suffix as given, e.g. price 99 makes the button
        // read 99起，立即开通.
        tv_yes.setText(price + "起，立即开通");

        // Five sixths of the display width, e.g. 1080 px gives 900; the background drawable lets
        // the focusable popup close on back or an outside touch.
        w = new PopupWindow(v, mContext.getWindowManager().getDefaultDisplay().getWidth() * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
        w.setFocusable(true);
        w.setBackgroundDrawable(new ColorDrawable());
        w.setAnimationStyle(R.style.pop_anim_kf_map);
        w.setOutsideTouchable(true);
    }

    public PopupWindow onStart() {
        Tools.closeJp(mContext);
        View root = View.inflate(mContext, rootView, null);
        //设置背景阴影
        backgroundAlpha(0.5f);
        w.showAtLocation(root, Gravity.CENTER, 0, 0);
        w.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        iv_no.setOnClickListener(this);
        tv_yes.setOnClickListener(this);
        return w;
    }

    // 点击事件监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_no:
                w.dismiss();
                break;
            case R.id.tv_yes:
                // Dismiss runs before the post, so the window is already undimmed when the mineBuy
                // event goes out.
                w.dismiss();
                EventBus.getDefault().post("mineBuy");
                break;
        }
    }

    /**
     * 设置背景透明
     *
     * @param bgAlpha //[0-1]参数 0完全透明 1完全不透明
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }
}
