/*
 * Collects a name, phone number and introduction in a centered popup and passes them on through
 * EventBus. onStart dims the host window, shows the popup and attaches the submit and close
 * handlers. onClick validates the three fields and, on success, posts an applySubmit event and
 * dismisses. However the popup closes, the dismiss listener restores the window's opacity.
 */
package com.example.xnbc.popup;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.utils.EventMsg;
import com.example.xnbc.utils.ToastUtils;
import com.example.xnbc.utils.Tools;

import org.greenrobot.eventbus.EventBus;

public class PopupGovernmentApply implements View.OnClickListener {

    private BaseActivity mContext;
    private PopupWindow w;
    private int rootView;
    private EditText et_name;
    private Button btnSubmit;
    private EditText et_phone;
    private EditText et_intro;
    private ImageView ivClose;

    public PopupGovernmentApply(BaseActivity mContext, int rootView) {
        this.mContext = mContext;
        this.rootView = rootView;
        View v = View.inflate(mContext, R.layout.item_pop_government_apply, null);
        et_name = (EditText) v.findViewById(R.id.et_name);
        et_phone = (EditText) v.findViewById(R.id.et_phone);
        et_intro = (EditText) v.findViewById(R.id.et_intro);
        btnSubmit = (Button) v.findViewById(R.id.btn_submit);
        ivClose = (ImageView) v.findViewById(R.id.iv_close);

        // Five sixths of the display width, e.g. 720 px gives 600; the background drawable is what
        // lets the focusable popup close on back or an outside touch.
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
        btnSubmit.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        return w;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Each field is trimmed first, so input made only of spaces counts as empty.
                String name = et_name.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();
                String intro = et_intro.getText().toString().trim();
                // Checks run in the order name, phone, intro; the first empty field shows its
                // prompt and returns with the popup still open, e.g. a filled name with a blank
                // phone reports only the phone.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(mContext, "请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(mContext, "请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(intro)) {
                    ToastUtils.showToast(mContext, "请输入介绍");
                    return;
                }
                // Receivers get the three fields as typed, in the order name, phone, intro.
                EventBus.getDefault().post(new EventMsg("applySubmit", new String[]{name, phone, intro}));
                // Dismissing after the post fires the dismiss listener, which sets the window
                // alpha back to 1.
                w.dismiss();
                break;
            case R.id.iv_close:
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
        // Sets the alpha of the host activity's window: 0.5 while the popup shows and 1 after it
        // closes.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }
}
