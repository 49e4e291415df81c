/*
 * Shows a centered confirmation popup built from item_pop_delete, whose two buttons both close it.
 * The constructor builds the window, and onStart dims the host activity window and displays it.
 * The dismiss listener set in onStart restores full opacity however the popup closes.
 */
package com.example.xnbc.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.utils.Tools;

public class PopupDelete implements View.OnClickListener {

    private BaseActivity mContext;
    private PopupWindow w;
    private int rootView;
    private TextView tv_yes;
    private TextView tv_no;

    public PopupDelete(BaseActivity mContext, int rootView) {
        this.mContext = mContext;
        this.rootView = rootView;
        View v = View.inflate(mContext, R.layout.item_pop_delete, null);
        tv_yes = (TextView) v.findViewById(R.id.tv_yes);
        tv_no = (TextView) v.findViewById(R.id.tv_no);

        // Width is five sixths of the display width, e.g. 1080 px gives 900; height wraps the
        // content.
        w = new PopupWindow(v, mContext.getWindowManager().getDefaultDisplay().getWidth() * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
        w.setFocusable(true);
        // With a background drawable set, the focusable popup can be dismissed by back or by a
        // touch outside it.
        w.setBackgroundDrawable(new ColorDrawable());
        w.setAnimationStyle(R.style.pop_anim_kf_map);
        w.setOutsideTouchable(true);
    }

    public PopupWindow onStart() {
        Tools.closeJp(mContext);
        View root = View.inflate(mContext, rootView, null);
        //设置背景阴影
        backgroundAlpha(0.5f);
        // The view inflated from rootView serves only as the parent argument; the popup is placed
        // at the centre of the screen.
        w.showAtLocation(root, Gravity.CENTER, 0, 0);
        w.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        tv_no.setOnClickListener(this);
        tv_yes.setOnClickListener(this);
        return w;
    }

    // 点击事件监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no:
                w.dismiss();
                break;
            case R.id.tv_yes:
                w.dismiss();
                break;
        }
    }

    /**
     * 设置背景透明
     *
     * @param bgAlpha //[0-1]参数 0完全透明 1完全不透明
     */
    private void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, so 0.5 dims everything behind the popup.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }
}
