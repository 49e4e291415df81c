package com.example.xnbc.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.xnbc.ApiTestBase;
import com.example.xnbc.HostActivity;
import com.example.xnbc.R;
import com.example.xnbc.root.ServerCateRoot;
import com.example.xnbc.utils.SkipUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchProjectActivityTest extends ApiTestBase {

    private SearchProjectActivity screen;
    private RecyclerView rows;

    /** Projects "电池1".."电池n" with no class, ids from 100 on. */
    private static JSONArray batteries(int n) {
        JSONArray projects = new JSONArray();
        for (int i = 1; i <= n; i++) {
            projects.add(project(String.valueOf(99 + i), "电池" + i, "", "", "", "2020-01-01 00:00:00", 0));
        }
        return projects;
    }

    private static JSONObject project(String id, String name, String trade, String region, String wheel, String caAt, int pv) {
        return record("id", id, "proName", name, "proCompany", "公司" + id, "region", region, "trade", trade,
                "wheel", wheel, "tag", "", "caAt", caAt, "pv", pv);
    }

    /** Opens the list the way its callers do, through SkipUtils. */
    private void open(String name, ServerCateRoot.DataBean bean) {
        HostActivity caller = Robolectric.buildActivity(HostActivity.class).setup().get();
        SkipUtils.toSearchProjectActivity(caller, name, bean);
        screen = launch(SearchProjectActivity.class, started(caller));
        rows = screen.findViewById(R.id.rl);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private void awaitNames(final String... expected) {
        await("rows " + Arrays.toString(expected), () -> names().equals(Arrays.asList(expected)));
    }

    private void awaitCount(final int count) {
        await(count + " rows", () -> rows.getAdapter().getItemCount() == count);
        shadowOf(getMainLooper()).idle();
    }

    /** A finger moved over the refresh layout from its middle by dy pixels (negative: up). */
    private void pull(int dy) {
        SmartRefreshLayout srl = screen.findViewById(R.id.srl);
        long t = SystemClock.uptimeMillis();
        float x = srl.getWidth() / 2f;
        float y = srl.getHeight() / 2f;
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y + dy * i / 20f, 0));
        }
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 2100, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Pulls up past the end of the list: the list is scrolled to its end first. */
    private void pullUp() {
        for (int i = 0; i < 10 && rows.canScrollVertically(1); i++) {
            pull(-1000);
        }
        pull(-400);
    }

    /** Opens a filter tab, turns its wheel down to the index'th entry and confirms. */
    private void pick(int tab, String title, int index) {
        screen.findViewById(tab).performClick();
        await("the " + title + " popup", () -> {
            PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return w != null && w.isShowing();
        });
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int row = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, screen.getResources().getDisplayMetrics());
        HostActivity.drag(popup.findViewById(R.id.wheelview), row * index);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        popup.findViewById(R.id.tv_yes).performClick();
    }

    private void search(String keyword) {
        EditText box = screen.findViewById(R.id.et_search);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void keywordPagesOnPullUpAndARowOpensItsProject() throws Exception {
        JSONObject seed = seed();
        JSONArray projects = batteries(23);
        projects.add(project("1", "固态电池", "", "", "", "2020-01-01 00:00:00", 0));
        projects.add(project("2", "智能客服", "", "", "", "2020-01-01 00:00:00", 0));
        seed.getJSONArray("projects").addAll(projects);
        startApi(seed);
        open("电池", null);

        awaitCount(20);
        assertEquals("固态电池", names().get(0));
        pullUp();
        awaitCount(24);

        search("固态");
        awaitNames("固态电池");
        // A blank keyword is refused and the list keeps the last search.
        search(" ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("固态电池"), names());

        rows.getChildAt(0).performClick();
        Intent detail = started(screen);
        assertEquals(SearchProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));
        assertEquals("固态电池", detail.getStringExtra("name"));
    }

    @Test
    public void sortAndFiltersNarrowTheListFromItsFirstPage() throws Exception {
        JSONObject seed = seed();
        seed.getJSONArray("classes").addAll(Arrays.asList(
                record("id", "1", "type", "2", "name", "新能源"),
                record("id", "2", "type", "2", "name", "医疗"),
                record("id", "3", "type", "0", "name", "北京"),
                record("id", "4", "type", "0", "name", "上海"),
                record("id", "5", "type", "1", "name", "天使轮"),
                record("id", "6", "type", "1", "name", "A轮")));
        JSONArray projects = batteries(21);
        projects.addAll(Arrays.asList(
                project("1", "影像诊断", "2", "3", "6", "2020-03-01 00:00:00", 5),
                project("2", "远程问诊", "2,1", "4", "5", "2020-01-01 00:00:00", 9),
                project("3", "基因检测", "2", "3", "5", "2020-02-01 00:00:00", 1)));
        seed.getJSONArray("projects").addAll(projects);
        startApi(seed);
        open("", null);

        awaitCount(20);
        pullUp();
        awaitCount(24);

        pick(R.id.ll_type2, "领域", 2);
        awaitNames("影像诊断", "远程问诊", "基因检测");
        assertEquals("医疗", ((TextView) screen.findViewById(R.id.tv_type2)).getText().toString());
        pick(R.id.ll_type1, "sort", 1);
        awaitNames("影像诊断", "基因检测", "远程问诊");
        pick(R.id.ll_type1, "sort", 2);
        awaitNames("远程问诊", "影像诊断", "基因检测");
        assertEquals("最热", ((TextView) screen.findViewById(R.id.tv_type1)).getText().toString());
        pick(R.id.ll_type3, "地区", 1);
        awaitNames("影像诊断", "基因检测");
        pick(R.id.ll_type4, "轮次", 1);
        awaitNames("基因检测");
        // "全部" lifts a filter again.
        pick(R.id.ll_type4, "轮次", 0);
        awaitNames("影像诊断", "基因检测");
        assertEquals("轮次", ((TextView) screen.findViewById(R.id.tv_type4)).getText().toString());
    }

    @Test
    public void categoryFromTheServiceTabNarrowsTheList() throws Exception {
        JSONObject seed = seed();
        seed.getJSONArray("classes").addAll(Arrays.asList(
                record("id", "1", "type", "2", "name", "新能源"),
                record("id", "2", "type", "2", "name", "医疗"),
                record("id", "3", "type", "0", "name", "北京")));
        seed.getJSONArray("tags").addAll(Arrays.asList(record("id", "1", "name", "专利"), record("id", "2", "name", "高增长")));
        JSONObject imaging = project("1", "影像诊断", "2", "3", "", "2020-01-01 00:00:00", 0);
        imaging.put("tag", "1,2");
        seed.getJSONArray("projects").addAll(Arrays.asList(
                imaging,
                project("2", "固态电池", "1", "", "", "2020-01-01 00:00:00", 0),
                project("3", "远程问诊", "1,2", "", "", "2020-01-01 00:00:00", 0)));
        startApi(seed);
        ServerCateRoot.DataBean medical = new ServerCateRoot.DataBean();
        medical.setId("2");
        medical.setName("医疗");
        open("", medical);

        awaitNames("影像诊断", "远程问诊");
        assertEquals(Arrays.asList("影像诊断", "公司1 | 北京", "专利、高增长"), texts(rows.getChildAt(0)));
        assertEquals("医疗", ((TextView) screen.findViewById(R.id.tv_type2)).getText().toString());
        pick(R.id.ll_type2, "领域", 0);
        awaitNames("影像诊断", "固态电池", "远程问诊");
    }
}
