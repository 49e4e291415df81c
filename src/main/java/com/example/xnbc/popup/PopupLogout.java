/*
 * Asks in a centered popup whether to log out; confirming signals the logout, wipes the stored
 * user data and closes the host activity. onStart dims the activity window and shows the popup.
 * The dismiss listener restores full opacity whichever way the popup closes.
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
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.Tools;

import org.greenrobot.eventbus.EventBus;

public class PopupLogout implements View.OnClickListener {

    private BaseActivity mContext;
    private PopupWindow w;
    private int rootView;
    private TextView tv_yes;
    private TextView tv_no;

    public PopupLogout(BaseActivity mContext, int rootView) {
        this.mContext = mContext;
        this.rootView = rootView;
        View v = View.inflate(mContext, R.layout.item_pop_out, null);
        tv_yes = (TextView) v.findViewById(R.id.tv_yes);
        tv_no = (TextView) v.findViewById(R.id.tv_no);

        // Five sixths of the display width, e.g. 1080 px gives 900, with wrapped height; the
        // background drawable lets back or an outside touch dismiss the focusable popup.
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
        tv_no.setOnClickListener(this);
        tv_yes.setOnClickListener(this);
        return w;
    }

    // 点击事件监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no:
                // Cancelling only dismisses; nothing is posted and no stored data changes.
                w.dismiss();
                break;
            case R.id.tv_yes:
                // The order here is dismiss, which also restores the window alpha, then the plain
                // string event userLogout, then clearing the stored user data, then finishing the
                // host activity.
                w.dismiss();
                EventBus.getDefault().post("userLogout");
                SharedPreferencesUtils.clearUserMsg(mContext);
                mContext.finish();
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
