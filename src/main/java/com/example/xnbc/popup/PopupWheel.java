/*
 * Shows a single-wheel chooser at the bottom of the activity with a title and confirm and cancel
 * buttons. The constructor inflates the layout and loads the list. setData can swap the list
 * later, and onStart shows the window, resets the choice to the first item and starts tracking the
 * wheel. On confirm the popup closes and posts an EventMsg tagged "investTerm" to the default
 * EventBus, carrying the chosen index rather than the item. The list must hold at least one item,
 * since the constructor, setData and onStart all read index 0.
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

import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.utils.EventMsg;
import com.example.xnbc.utils.Tools;
import com.example.xnbc.view.WheelView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PopupWheel implements View.OnClickListener, WheelView.OnWheelViewListener {
    private BaseActivity context;
    private PopupWindow popupWindow;
    private int rootView;
    /**
     * selectItem and selectIndex hold the wheel's current choice, but only selectIndex is sent on
     * confirm.
     */
    private String selectItem;
    private int selectIndex = 0;
    private String title;
    private ArrayList<String> data;
    private TextView tv_no, tv_yes;
    private TextView tv_title;
    private WheelView wheelView;

    public PopupWheel(BaseActivity context, int rootView, ArrayList<String> data, String title) {
        this.context = context;
        this.rootView = rootView;
        this.title = title;
        this.data = data;
        //R,id,item_pop_wheel 为popwindow布局文件
        View view = View.inflate(context, R.layout.item_pop_wheel, null);
        wheelView = (WheelView) view.findViewById(R.id.wheelview);
        tv_no = (TextView) view.findViewById(R.id.tv_no);
        tv_yes = (TextView) view.findViewById(R.id.tv_yes);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        //设置显示数据
        wheelView.setOffset(1);//设置显示的item个数
        wheelView.setItems(data);//设置要显示的数据
        wheelView.setSeletion(0);//默认选中的位置为第一个
        // tv_yes carries the first item as its plain tag, the title under tag_first and index 0
        // under tag_second; the wheel listener set in onStart does not update these tags.
        tv_yes.setTag(data.get(0)); //默认选中的值为第一个
        tv_yes.setTag(R.id.tag_first, title);
        tv_yes.setTag(R.id.tag_second, 0);
        WindowManager wm = context.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth() * 5 / 6;
        // Unlike the date popup, this window spans the full width of its parent.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.pop_anim_kf_map);
        popupWindow.setOutsideTouchable(true);
    }


    public ArrayList<String> getData() {
        return data;
    }

    /**
     * Resets the selection fields, the wheel and the tags to the first new item, so a confirm
     * without scrolling sends 0; the title tag is left as it was.
     */
    public void setData(ArrayList<String> data) {
        this.data = data;
        selectItem = data.get(0);
        selectIndex = 0;
        //设置显示数据
        wheelView.setOffset(1);//设置显示的item个数
        wheelView.setItems(data);//设置要显示的数据
        wheelView.setSeletion(0);//默认选中的位置为第一个
        tv_yes.setTag(data.get(0)); //默认选中的值为第一个
        tv_yes.setTag(R.id.tag_second, 0);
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
        // Each show restarts the selection, and the wheel with it, at the first item until the
        // wheel reports a change.
        selectItem = data.get(0);
        selectIndex = 0;
        wheelView.setSeletion(0);
        // The wheel gets this anonymous listener rather than the class's own onSelected, which
        // makes the same updates plus a log line.
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectItem = item;
                selectIndex = selectedIndex;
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
                Log.e("onSelected", "selectedIndex---------" + selectIndex);
                // Dismissing first runs the dismiss listener and restores the window alpha before
                // subscribers receive the event.
                popupWindow.dismiss();
                EventBus.getDefault().post(new EventMsg("investTerm", selectIndex));
                break;
        }
    }

    @Override
    public void onSelected(int selectedIndex, String item) {
        Log.e("onSelected", "selectedIndex---------" + selectedIndex + "------item-------" + item);
        selectItem = item;
        selectIndex = selectedIndex;
    }
}
