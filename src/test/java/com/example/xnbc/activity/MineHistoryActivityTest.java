/*
 * Checks the history list of the user's own tasks and completing one from its detail. task builds
 * rows with two prior views and a creation month, openOn replaces the task table and opens the
 * list for user 7, and badge reads a row's badge by binding a fresh view holder. The second test
 * opens the detail from the list, completes the task and waits for the list to show it done.
 */
package com.example.xnbc.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.xnbc.ApiTestBase;
import com.example.xnbc.R;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.SkipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MineHistoryActivityTest extends ApiTestBase {

    private static JSONObject task(String id, String userId, String flag, String name, int status, String month) {
        // The intro is derived from the name, e.g. "质检算法的描述", so the detail can be recognised by
        // it; caAt varies only by month, which sets the order.
        return record("id", id, "userId", userId, "flag", flag, "name", name, "intro", name + "的描述",
                "pv", 2, "status", status, "caAt", "2021-" + month + "-01 09:00:00");
    }

    private MineHistoryActivity openOn(JSONObject... tasks) throws Exception {
        JSONObject seed = seed();
        seed.getJSONArray("users").add(record("id", "7", "mobile", "13800000000"));
        // The task table is replaced, not appended to, so only these rows exist.
        seed.put("tasks", new JSONArray(Arrays.asList((Object[]) tasks)));
        startApi(seed);
        SharedPreferencesUtils.saveUserId(RuntimeEnvironment.getApplication(), "7");
        return open(MineHistoryActivity.class, SkipUtils::toMineHistoryActivity);
    }

    /** The badge that row i shows. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String badge(MineHistoryActivity screen, int i) {
        RecyclerView rows = screen.findViewById(R.id.rl);
        // Binding a new holder reads row i even when it is not laid out on screen.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(row, i);
        // The in-progress badge view is visible only while the task runs; otherwise the done badge
        // is read.
        boolean doing = row.itemView.findViewById(R.id.tv_agree).getVisibility() == View.VISIBLE;
        return text(row.itemView, doing ? R.id.tv_agree : R.id.tv_agree_yes);
    }

    @Test
    public void myTasksShowInTheirTabsNewestFirstWithTheirBadges() throws Exception {
        // Task 44 belongs to user 8 and must never appear; the first tab holds flag "0" and the
        // second flag "1".
        MineHistoryActivity screen = openOn(task("41", "7", "0", "小程序开发", 1, "01"),
                task("42", "7", "0", "质检算法", 0, "02"), task("43", "7", "1", "官网开发服务", 0, "01"),
                task("44", "8", "0", "他人的需求", 0, "03"));
        // Newest first by caAt: the February task comes before the January one, showing 进行中 then
        // 已完成.
        awaitNames(screen, "my first tab", "质检算法", "小程序开发");
        assertEquals("进行中 已完成", badge(screen, 0) + " " + badge(screen, 1));
        screen.findViewById(R.id.ll_flag2).performClick();
        awaitNames(screen, "my second tab", "官网开发服务");
        assertEquals("进行中", badge(screen, 0));
    }

    @Test
    public void taskInProgressIsMarkedCompleteAndTheListShowsItDone() throws Exception {
        MineHistoryActivity screen = openOn(task("42", "7", "0", "质检算法", 0, "02"));
        awaitNames(screen, "my task", "质检算法");
        ((RecyclerView) screen.findViewById(R.id.rl)).getChildAt(0).performClick();
        Intent intent = started(screen);
        assertEquals("42", intent.getStringExtra("id"));
        MineHistoryDetailActivity detail = launch(MineHistoryDetailActivity.class, intent);
        await("the task", () -> "质检算法的描述".equals(text(detail, R.id.tv_intro)));
        // The row was seeded with pv 2, and the detail shows 3 after this visit.
        assertEquals("3人预览", text(detail, R.id.tv_msg));
        assertEquals("该需求正在进行中...", text(detail, R.id.tv_status_desc));

        detail.findViewById(R.id.btn_submit).performClick();
        await("the completion", detail::isFinishing);
        // Completion sets the stored status to 1.
        assertEquals(1, api.getStore().table("tasks").get(0).getIntValue("status"));
        // The list reloads after the detail closes, so it waits for loading to end and the row to
        // show done.
        await("the list shows it done", () -> !loading() && "已完成".equals(badge(screen, 0)));
    }
}
