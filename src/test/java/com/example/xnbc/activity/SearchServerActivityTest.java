package com.example.xnbc.activity;

import android.app.Dialog;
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchServerActivityTest extends ApiTestBase {

    private ActivityController<SearchServerActivity> controller;
    private SearchServerActivity screen;
    private RecyclerView rows;

    @After
    public void closeScreen() {
        // The screen listens on the app-wide EventBus until it is destroyed.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static JSONObject organ(String id, String classId, String organName, String intro) {
        return record("id", id, "classId", classId, "organName", organName, "name", "", "position", "",
                "intro", intro, "card", "");
    }

    private static JSONObject seedWithClasses() {
        JSONObject seed = seed();
        seed.getJSONArray("organClasses").add(record("id", "5", "name", "财税", "img", ""));
        seed.getJSONArray("organClasses").add(record("id", "6", "name", "法律", "img", ""));
        seed.getJSONArray("organClasses").add(record("id", "8", "name", "知识产权", "img", ""));
        return seed;
    }

    private static ServerCateRoot.DataBean category(String id, String name) {
        ServerCateRoot.DataBean bean = new ServerCateRoot.DataBean();
        bean.setId(id);
        bean.setName(name);
        return bean;
    }

    /** Opens the list as SkipUtils.toSearchServerActivity does for its callers. */
    private void open(String name, ServerCateRoot.DataBean bean) {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        SkipUtils.toSearchServerActivity(host, name, bean);
        controller = Robolectric.buildActivity(SearchServerActivity.class, started(host)).setup();
        screen = controller.get();
        rows = screen.findViewById(R.id.rl);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private void awaitRows(String what, int count) {
        await(what, () -> rows.getAdapter().getItemCount() == count && !loading());
    }

    private static boolean loading() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing();
    }

    private void search(String key) {
        EditText keyword = screen.findViewById(R.id.et_search);
        keyword.setText(key);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Opens the 分类 popup, drags its wheel down to the item at index and confirms. */
    private void pickCategory(int index) {
        screen.findViewById(R.id.ll_type1).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals("分类", ((TextView) content.findViewById(R.id.tv_title)).getText().toString());
        shadowOf(getMainLooper()).idle();
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, screen.getResources().getDisplayMetrics());
        int item = Math.round(18 * sp * 2.2f);
        HostActivity.drag(content.findViewById(R.id.wheelview), item * index);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        content.findViewById(R.id.tv_yes).performClick();
        assertFalse(popup.isShowing());
    }

    /** Scrolls the list to its end (or top) and pulls the refresh layout up (or down) past its trigger. */
    private void pull(boolean up) {
        rows.scrollToPosition(up ? rows.getAdapter().getItemCount() - 1 : 0);
        shadowOf(getMainLooper()).idle();
        assertFalse(rows.canScrollVertically(up ? 1 : -1));
        SmartRefreshLayout srl = screen.findViewById(R.id.srl);
        float dp = screen.getResources().getDisplayMetrics().density;
        float x = srl.getWidth() / 2f;
        float from = srl.getHeight() * (up ? 0.85f : 0.15f);
        float sign = up ? -1 : 1;
        long t = SystemClock.uptimeMillis();
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        float[] steps = {20, 80, 160};
        for (int i = 0; i < steps.length; i++) {
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * (i + 1), MotionEvent.ACTION_MOVE, x, from + sign * steps[i] * dp, 0));
        }
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, from + sign * 160 * dp, 0));
    }

    @Test
    public void categoryFromTheServiceTabAndAKeywordFindOrganisationsAndARowOpensIt() throws Exception {
        JSONObject seed = seedWithClasses();
        JSONArray organs = seed.getJSONArray("organs");
        organs.add(organ("31", "5", "衡信财务", "代理记账"));
        organs.add(organ("32", "5", "明账财务", "税务筹划"));
        organs.add(organ("33", "6", "衡平律所", "股权设计"));
        startApi(seed);

        open("", category("5", "财税"));
        awaitRows("the organisations of the category", 2);
        assertEquals("财税", ((TextView) screen.findViewById(R.id.tv_type1)).getText().toString());
        String shown = texts(rows).toString();
        assertTrue(shown, shown.contains("衡信财务") && shown.contains("代理记账") && shown.contains("明账财务"));

        search("衡");
        awaitRows("the organisations of the category with the keyword", 1);
        assertEquals("[衡信财务]", names().toString());

        rows.getChildAt(0).performClick();
        Intent detail = started(screen);
        assertEquals(SearchServerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("31", detail.getStringExtra("id"));
        assertEquals("衡信财务", detail.getStringExtra("name"));
        SearchServerDetailActivity organ = launch(SearchServerDetailActivity.class, detail);
        await("the organisation's intro", () -> "代理记账".equals(
                ((TextView) organ.findViewById(R.id.tv_intro)).getText().toString()));
    }

    @Test
    public void categoryPopupStartsWithAllAndFiltersByThePickedCategory() throws Exception {
        JSONObject seed = seedWithClasses();
        JSONArray organs = seed.getJSONArray("organs");
        organs.add(organ("31", "5", "明账财务", "税务筹划"));
        organs.add(organ("32", "6", "明律律所", "股权设计"));
        organs.add(organ("33", "6", "衡平律所", "合同审查"));
        startApi(seed);

        open("明", null);
        awaitRows("the organisations with the keyword", 2);
        TextView type = screen.findViewById(R.id.tv_type1);
        View empty = screen.findViewById(R.id.tv_empty);

        pickCategory(1);
        awaitRows("the first category", 1);
        assertEquals("财税", type.getText().toString());
        assertEquals("[明账财务]", names().toString());

        pickCategory(3);
        awaitRows("the empty category", 0);
        assertEquals("知识产权", type.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());

        // The wheel opens at "全部" again, which drops the category.
        pickCategory(0);
        awaitRows("all categories", 2);
        assertEquals("分类", type.getText().toString());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void pullingUpAppendsPagesUntilTheLastAndANewSearchStartsAgain() throws Exception {
        JSONObject seed = seedWithClasses();
        JSONArray organs = seed.getJSONArray("organs");
        for (int i = 1; i <= 25; i++) {
            organs.add(organ(String.valueOf(100 + i), "5", (i % 8 == 0 ? "甲" : "乙") + "机构" + i, "简介" + i));
        }
        startApi(seed);

        open("", category("5", "财税"));
        awaitRows("the first page", 20);
        pull(true);
        awaitRows("the second page after the first", 25);
        rows.scrollToPosition(24);
        shadowOf(getMainLooper()).idle();
        assertEquals("乙机构25", ((TextView) rows.getLayoutManager()
                .findViewByPosition(24).findViewById(R.id.tv_name)).getText().toString());

        // The last page said there is no next one: pulling up again asks for nothing.
        pull(true);
        assertFalse(loading());
        assertEquals(25, rows.getAdapter().getItemCount());

        pull(false);
        awaitRows("the first page again", 20);
        pull(true);
        awaitRows("the second page again", 25);

        search("甲");
        awaitRows("the first page of the new keyword", 3);
        assertEquals("[甲机构8, 甲机构16, 甲机构24]", names().toString());
    }

    @Test
    public void blankKeywordAsksForOneAndKeepsTheList() throws Exception {
        JSONObject seed = seedWithClasses();
        seed.getJSONArray("organs").add(organ("31", "5", "明账财务", "税务筹划"));
        seed.getJSONArray("organs").add(organ("32", "6", "衡平律所", "合同审查"));
        startApi(seed);

        open("财务", null);
        awaitRows("the organisations with the keyword", 1);
        search("   ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(loading());
        assertEquals("[明账财务]", names().toString());
    }
}
