/*
 * Builds a centred date picker popup with year, month and day wheels that start on today, which it
 * reads from Tools.getCalendar() as year, 1-based month and day of month. The constructor fills
 * the three string lists, and init loads them into the wheels and creates the PopupWindow. onStart
 * shows the window and only then attaches the wheel listeners, which keep the year and month
 * fields and the three tags on tv_yes in step with the wheels. Clicks on tv_yes and tv_no go to
 * the activity, which can read the picked strings from those tags.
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
import com.example.xnbc.view.WheelView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class PopupTime {
    private BaseActivity context;
    private PopupWindow popupWindow;
    private int rootView;
    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;
    private TextView tv_no, tv_yes;
    private int year, month;

    public PopupTime(BaseActivity context, int rootView) {
        this.context = context;
        this.rootView = rootView;
        // Ten years, newest first: with a current year of Y the list runs from Y+1 down to Y-8, so
        // the current year sits at index 1.
        ArrayList<String> data1 = new ArrayList<String>();
        for (int i = 0; i < 10; i++) { //初始年份
            data1.add(String.valueOf(Tools.getCalendar()[0] + 1 - i));
        }
        // Looking up the current year's string and parsing it back yields the current year itself;
        // indexOf finds it because the loop above always adds it.
        year = Integer.parseInt(data1.get(data1.indexOf(String.valueOf(Tools.getCalendar()[0]))));
        ArrayList<String> data2 = new ArrayList<String>();
        for (int i = 1; i < 13; i++) { //初始月份
            // Months are stored zero-padded, "01" to "12", so index month-1 holds that month.
            data2.add(i < 10 ? "0" + i : i + "");
        }
        month = Integer.parseInt(data2.get(Tools.getCalendar()[1] - 1));
        ArrayList<String> data3 = new ArrayList<String>();
        // The day count comes from Tools.MaxDayFromDay_OF_MONTH for the starting year and month,
        // so the first day list already fits the current month.
        for (int i = 1; i <= Tools.MaxDayFromDay_OF_MONTH(year, month); i++) { //初始日期
            data3.add(i < 10 ? "0" + i : i + "");

        }
        init(data1, data2, data3);
    }

    /**
     * 初始化控件
     *
     * @param data1 年份数据
     * @param data2 月份数据
     * @param data3 日期数据
     */
    private void init(ArrayList<String> data1, ArrayList<String> data2, ArrayList<String> data3) {
        //R,id,item_pop_time 为popwindow布局文件
        View view = View.inflate(context, R.layout.item_pop_time, null);
        AutoUtils.autoSize(view); // pop 适配单独适配
        wv_year = (WheelView) view.findViewById(R.id.wv_year);
        wv_month = (WheelView) view.findViewById(R.id.wv_month);
        wv_day = (WheelView) view.findViewById(R.id.wv_day);
        tv_no = (TextView) view.findViewById(R.id.tv_no);
        tv_yes = (TextView) view.findViewById(R.id.tv_yes);

        //设置"年"的显示数据
        wv_year.setOffset(1);//设置显示的item个数
        wv_year.setItems(data1);//设置要显示的数据
        wv_year.setSeletion(data1.indexOf(String.valueOf(Tools.getCalendar()[0])));//默认选中的位置为今年
        //设置"月"的显示数据
        wv_month.setOffset(1);
        wv_month.setItems(data2);
        wv_month.setSeletion(Tools.getCalendar()[1] - 1);//默认选中的位置为本月
        //设置"日"的显示数据
        wv_day.setOffset(1);
        wv_day.setItems(data3);
        wv_day.setSeletion(Tools.getCalendar()[2] - 1);//默认选中的位置为本日
        // These tags hold the picked year, month and day as strings; they start at today and are
        // overwritten only by the listeners that onStart registers.
        tv_yes.setTag(R.id.tag_first, data1.get(data1.indexOf(String.valueOf(Tools.getCalendar()[0])))); //默认选中的位置为本年
        tv_yes.setTag(R.id.tag_second, data2.get(Tools.getCalendar()[1] - 1));//默认选中的位置为本月
        tv_yes.setTag(R.id.tag_third, data3.get(Tools.getCalendar()[2] - 1));//默认选中的位置为本日
        WindowManager wm = context.getWindowManager();
        // The popup is five sixths of the display width; a 1080-pixel-wide display gives 900.
        int width = wm.getDefaultDisplay().getWidth() * 5 / 6;
        popupWindow = new PopupWindow(view, width , ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.pop_anim_kf_map);
        // With focus and outside touch enabled, a tap outside closes the window, which runs the
        // dismiss listener set in onStart.
        popupWindow.setOutsideTouchable(true);
    }

    public PopupWindow onStart() {
        Tools.closeJp(context);
        // A fresh inflation of rootView is used only as the anchor view passed to showAtLocation.
        final View view = View.inflate(context, rootView, null);
        // The activity window is dimmed to half alpha while the popup shows; the dismiss listener
        // sets it back to 1.
        backgroundAlpha(0.5f);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // The activity is the listener for both buttons, so it decides what confirming and
        // cancelling do.
        tv_yes.setOnClickListener(context);
        tv_no.setOnClickListener(context);
        // Listeners are attached here rather than in init, so wheel changes update the fields and
        // tags only after onStart has run; each call replaces the previous listeners.
        wv_year.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                tv_yes.setTag(R.id.tag_first, item);
                year = Integer.parseInt(item);
                // The days depend on the year too: selecting the month again rebuilds them.
                wv_month.setSeletion(month - 1);
            }
        });
        wv_month.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                tv_yes.setTag(R.id.tag_second, item);
                month = Integer.parseInt(item);
                ArrayList<String> days = new ArrayList<>();
                // i starts at 1, so only days 1 to 9 get a leading zero; the list length is
                // whatever Tools.MaxDayFromDay_OF_MONTH returns for the current year and month
                // fields.
                for (int i = 1; i <= Tools.MaxDayFromDay_OF_MONTH(year, month); i++) {
                    days.add((i > 0 && i < 10 ? "0" : "") + i + "");
                }
                wv_day.setOffset(1);
                wv_day.setItems(days);
                // After a rebuild the day wheel returns to the first day, so a day past the new
                // month's length cannot stay selected.
                wv_day.setSeletion(0);//默认选中第一天
            }
        });
        wv_day.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                tv_yes.setTag(R.id.tag_third, item);
            }
        });
        return popupWindow;
    }

    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        context.getWindow().setAttributes(lp);
    }
}
