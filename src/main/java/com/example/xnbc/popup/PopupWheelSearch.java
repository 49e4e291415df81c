/*
 * Shows a single non-cyclic wheel chooser at the bottom of the activity with a title and confirm
 * and cancel buttons, built on the com.contrarywind WheelView. The wheel pulls its items through
 * an adapter over the data field. onStart shows the window, resets the choice to index 0 and
 * tracks selections by index. Confirming closes the window and posts EventMsg("investTerm", index)
 * to the default EventBus. onStart needs a non-empty list, since it reads data.get(0).
 */
package com.example.xnbc.popup;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.utils.EventMsg;
import com.example.xnbc.utils.Tools;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PopupWheelSearch implements View.OnClickListener {
    private BaseActivity context;
    private PopupWindow popupWindow;
    private int rootView;
    private String selectItem;
    private int selectIndex = 0;
    private String title;
    private List<String> data;
    private TextView tv_no, tv_yes;
    private TextView tv_title;
    private WheelView wheelView;

    public PopupWheelSearch(BaseActivity context, int rootView, List<String> data, String title) {
        this.context = context;
        this.rootView = rootView;
        this.title = title;
        this.data = data;
        //R,id,item_pop_wheel_search 为popwindow布局文件
        View view = View.inflate(context, R.layout.item_pop_wheel_search, null);
        wheelView = (WheelView) view.findViewById(R.id.wheelview);
        tv_no = (TextView) view.findViewById(R.id.tv_no);
        tv_yes = (TextView) view.findViewById(R.id.tv_yes);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        // Non-cyclic, so scrolling stops at the first and last items instead of wrapping around.
        wheelView.setCyclic(false);
        // The adapter serves the data field, so a list given to setData is what the wheel shows.
        wheelView.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return PopupWheelSearch.this.data.size();
            }

            @Override
            public Object getItem(int index) {
                return PopupWheelSearch.this.data.get(index);
            }

            @Override
            public int indexOf(Object o) {
                return 0;
            }
        });

        WindowManager wm = context.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth() * 5 / 6;
        // The window spans its parent's full width and sizes its height to the layout.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.pop_anim_kf_map);
        popupWindow.setOutsideTouchable(true);
    }


    public List<String> getData() {
        return data;
    }

    /**
     * Only the field is replaced here; the selection fields and the wheel position are reset the
     * next time onStart runs.
     */
    public void setData(List<String> data) {
        this.data = data;
    }

    public PopupWindow onStart() {
        Tools.closeJp(context);
        final View view = View.inflate(context, rootView, null);
        backgroundAlpha(0.5f);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1);
            }
        });
        tv_title.setText(title);
        // The selection is reset to the first item on every show, so a confirm without scrolling
        // sends 0.
        selectItem = data.get(0);
        selectIndex = 0;
        // Moving the wheel back to the first item keeps it in agreement with selectIndex 0.
        wheelView.setCurrentItem(0);//初始位置
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The index is mapped through the current data list, so selectItem follows a list
                // swapped in by setData.
                selectItem = data.get(index);
                selectIndex = index;
                Log.e("onSelected", "selectedIndex---------" + selectIndex);
            }
        });
        // Both buttons route to onClick below, which tells them apart by view id.
        tv_yes.setOnClickListener(this);
        tv_no.setOnClickListener(this);
        return popupWindow;
    }


    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no:
                popupWindow.dismiss();
                break;
            case R.id.tv_yes:
                Log.e("onSelected", "tv_yes---------" + selectIndex);
                // Dismissing first runs the dismiss listener and restores the window alpha before
                // the event goes out.
                popupWindow.dismiss();
                // Only the index is posted, so a subscriber needing the text must look it up in
                // the same list, for example through getData.
                EventBus.getDefault().post(new EventMsg("investTerm", selectIndex));
                break;
        }
    }
}
