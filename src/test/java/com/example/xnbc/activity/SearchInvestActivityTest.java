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
import com.example.xnbc.R;
import com.example.xnbc.root.ServerCateRoot;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchInvestActivityTest extends ApiTestBase {

    private ActivityController<SearchInvestActivity> controller;
    private SearchInvestActivity screen;
    private RecyclerView rows;

    /** Regions 1 北京 / 2 上海, rounds 11 天使轮 / 12 A轮, fields 21 人工智能 / 22 医疗健康. */
    private static JSONObject seedWithClasses() {
        JSONObject seed = seed();
        seed.getJSONArray("classes").addAll(Arrays.asList(
                record("id", "1", "type", "0", "name", "北京"),
                record("id", "2", "type", "0", "name", "上海"),
                record("id", "11", "type", "1", "name", "天使轮"),
                record("id", "12", "type", "1", "name", "A轮"),
                record("id", "21", "type", "2", "name", "人工智能"),
                record("id", "22", "type", "2", "name", "医疗健康")));
        return seed;
    }

    private static JSONObject investor(String id, String name, String region, String domain, String wheel, int pv) {
        return record("id", id, "name", name, "avator", "", "company", "资本" + id, "position", "合伙人",
                "region", region, "domain", domain, "wheel", wheel, "money", "100万", "caAt", "2020-01-01 00:00:00", "pv", pv);
    }

    /** Opens the list as SkipUtils.toSearchInvestActivity does, with a keyword and a category. */
    private void open(String name, ServerCateRoot.DataBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchInvestActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("bean", bean);
        controller = Robolectric.buildActivity(SearchInvestActivity.class, intent).setup();
        screen = controller.get();
        rows = screen.findViewById(R.id.rl);
    }

    @After
    public void close() {
        // The screen stays subscribed to EventBus until it is destroyed.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void categoryKeywordSortAndRoundNarrowTheListAndARowOpensTheProfile() throws Exception {
        JSONObject seed = seedWithClasses();
        seed.getJSONArray("investors").addAll(Arrays.asList(
                investor("1", "王明", "1", "21", "11", 5),
                investor("2", "李华", "1", "21,22", "12", 20),
                investor("3", "王磊", "2", "21", "12", 30),
                investor("4", "王芳", "1", "22", "12", 50)));
        startApi(seed);
        // The service tab's 资金邦 grid opens the list with an empty keyword and the tapped field.
        ServerCateRoot.DataBean ai = new ServerCateRoot.DataBean();
        ai.setId("21");
        ai.setName("人工智能");
        open("", ai);
        assertEquals("人工智能", text(R.id.tv_type2));
        awaitNames("the 人工智能 investors", "王明", "李华", "王磊");

        EditText keyword = screen.findViewById(R.id.et_search);
        keyword.setText("  ");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        keyword.setText("王");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitNames("the 人工智能 investors named 王", "王明", "王磊");

        pick(R.id.ll_type1, 2);
        awaitNames("the most viewed first", "王磊", "王明");
        assertEquals("最热", text(R.id.tv_type1));

        pick(R.id.ll_type4, 2);
        awaitNames("the A轮 investors", "王磊");
        assertEquals("A轮", text(R.id.tv_type4));

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = started(screen);
        assertEquals(SearchInvestDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("id"));
        assertEquals("王磊", detail.getStringExtra("name"));
    }

    @Test
    public void afterPagingAFilterOrKeywordShowsItsMatchesFromTheFirstPage() throws Exception {
        JSONObject seed = seedWithClasses();
        JSONArray investors = seed.getJSONArray("investors");
        List<String> all = new ArrayList<>();
        for (int i = 1; i <= 23; i++) {
            String name = String.format("投资人%02d", i);
            all.add(name);
            // 03, 07 and 22 are in 上海, the rest in 北京.
            investors.add(investor(String.valueOf(i), name, i == 3 || i == 7 || i == 22 ? "2" : "1", "21", "11", i));
        }
        startApi(seed);
        open(null, null);
        awaitNames("the first page", all.subList(0, 20).toArray(new String[0]));

        pullUp();
        awaitNames("the second page after the first", all.toArray(new String[0]));

        pick(R.id.ll_type3, 2);
        awaitNames("only the 上海 investors", "投资人03", "投资人07", "投资人22");
        assertEquals("上海", text(R.id.tv_type3));

        pick(R.id.ll_type3, 0);
        awaitNames("the first page of all regions", all.subList(0, 20).toArray(new String[0]));
        assertEquals("地区", text(R.id.tv_type3));
        pullUp();
        awaitNames("all regions again", all.toArray(new String[0]));

        EditText keyword = screen.findViewById(R.id.et_search);
        keyword.setText("投资人2");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitNames("only the names with 投资人2", "投资人20", "投资人21", "投资人22", "投资人23");
    }

    @Test
    public void aFailedRefreshIsToastedAndTheListCanBePulledAgain() throws Exception {
        JSONObject seed = seedWithClasses();
        seed.getJSONArray("investors").add(investor("1", "王明", "1", "21", "11", 5));
        startApi(seed);
        open(null, null);
        awaitNames("the investor", "王明");

        int port = api.getPort();
        api.stop();
        pullDown();
        await("the failure toast", () -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        awaitNames("the list kept", "王明");

        // The server comes back with one more investor; a second pull must reach it.
        seed.getJSONArray("investors").add(investor("2", "李华", "2", "22", "12", 9));
        api = new ApiServer(seed.toJSONString());
        api.start(port);
        pullDown();
        awaitNames("the refreshed list", "王明", "李华");
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits until the list shows exactly these names, in order. */
    private void awaitNames(String what, String... names) {
        List<String> expected = Arrays.asList(names);
        await(what, () -> rows.getAdapter().getItemCount() == expected.size() && shownNames().equals(expected));
    }

    /** The names the list's rows show, each row made and bound by the list's adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<String> shownNames() {
        RecyclerView.Adapter adapter = rows.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            names.add(((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /** Taps a filter tab, waits for its wheel, taps the item at index and confirms. */
    private void pick(int tab, int index) {
        screen.findViewById(tab).performClick();
        await("the wheel popup", () -> popup() != null && popup().isShowing());
        shadowOf(getMainLooper()).idle();
        View wheel = popup().getContentView().findViewById(R.id.wheelview);
        float itemHeight = Math.round(18 * 2.2f * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1,
                screen.getResources().getDisplayMetrics()));
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f + index * itemHeight;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        popup().getContentView().findViewById(R.id.tv_yes).performClick();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void pullDown() {
        pull(1);
    }

    /** Scrolls the list to its end, then pulls up. */
    private void pullUp() {
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        shadowOf(getMainLooper()).idle();
        pull(-1);
    }

    /** Drags a finger 200dp down (direction 1) or up (-1) across the refresh layout and lets go. */
    private void pull(int direction) {
        View srl = screen.findViewById(R.id.srl);
        float step = 20 * screen.getResources().getDisplayMetrics().density * direction;
        float x = srl.getWidth() / 2f;
        float y = srl.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x, y + 10 * step, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
