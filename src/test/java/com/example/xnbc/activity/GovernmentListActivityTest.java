/*
 * Tests the policy list screen against two seeded categories holding 21 and 2 policies. The list
 * is opened preset to the first category, the way the service tab opens it. The first test steps
 * through paging, the sort popup, the category popup and a keyword search, awaiting the rows after
 * each server round trip. A tapped row must start the detail screen with the row's id and name,
 * and that intent is then launched. The second test shows the category tab opening no popup when
 * the categories were never loaded.
 */
package com.example.xnbc.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.xnbc.ApiTestBase;
import com.example.xnbc.R;
import com.example.xnbc.root.ServerCateRoot;
import com.example.xnbc.utils.SkipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GovernmentListActivityTest extends ApiTestBase {

    /**
     * The id is stored as a string, and the intro and content are built from the name, so the
     * detail screen can be recognised by the name plus the intro suffix.
     */
    private static JSONObject policy(int id, String classId, String name, int pv) {
        return record("id", String.valueOf(id), "classId", classId, "name", name, "img", "",
                "intro", name + "简介", "content", "<p>" + name + "</p>", "pv", pv, "caAt", "2020-05-01 10:00:00");
    }

    @Test
    public void sortIndustryKeywordAndPagesListPoliciesAndARowOpensOne() throws Exception {
        JSONObject seed = seed();
        seed.put("governmentClasses", new JSONArray());
        seed.getJSONArray("governmentClasses").add(record("id", "5", "name", "科技创新", "img", ""));
        seed.getJSONArray("governmentClasses").add(record("id", "6", "name", "人才引进", "img", ""));
        JSONArray policies = new JSONArray();
        // Category 5 gets 21 policies whose pv equals their index: one more than a page of 20, so
        // the second page holds exactly one, and sorting by views puts number 21 first.
        for (int i = 1; i <= 21; i++) {
            policies.add(policy(100 + i, "5", "科技政策" + i, i));
        }
        policies.add(policy(201, "6", "人才安居补贴", 9));
        policies.add(policy(202, "6", "青年人才引进奖励", 8));
        seed.put("governments", policies);
        startApi(seed);

        // The service tab's category opens the list with that category preset.
        ServerCateRoot.DataBean tech = new ServerCateRoot.DataBean();
        tech.setId("5");
        tech.setName("科技创新");
        GovernmentListActivity screen = open(GovernmentListActivity.class,
                caller -> SkipUtils.toGovernmentListActivity(caller, "", tech));
        // A page holds 20 rows, so 21 matches show 20 at first.
        awaitRows(screen, "the first page of the category", 20);
        assertEquals("政策邦", text(screen, R.id.tv_title_bar));
        assertEquals("科技创新", text(screen, R.id.tv_type1));
        assertEquals("科技政策1", names(screen).get(0));
        pull(screen, true);
        // A pull with true loads the next page and appends it, giving 21 rows with policy 21 last
        // in the default order.
        awaitRows(screen, "the second page", 21);
        assertEquals("科技政策21", names(screen).get(20));

        // Index 2 of the sort popup orders by views, descending. Policy 21 (pv 21) now leads, and
        // the list is back to one page of 20, so a sort change restarts paging.
        pick(screen, R.id.ll_type0, 2);
        await("the most read first", () -> names(screen).size() == 20 && "科技政策21".equals(names(screen).get(0)));
        assertEquals("最热", text(screen, R.id.tv_type0));

        // Index 2 of the category popup selects category 6, whose two policies replace the list.
        pick(screen, R.id.ll_type1, 2);
        awaitNames(screen, "the other industry", "人才安居补贴", "青年人才引进奖励");
        assertEquals("人才引进", text(screen, R.id.tv_type1));

        // The keyword filters within the chosen category and matches by name.
        search(screen, "安居");
        awaitNames(screen, "only the policy with the keyword", "人才安居补贴");

        RecyclerView rows = screen.findViewById(R.id.rl);
        rows.getChildAt(0).performClick();
        Intent detail = started(screen);
        assertEquals(GovernmentDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The id extra is the seeded string id of the tapped row.
        assertEquals("201", detail.getStringExtra("id"));
        assertEquals("人才安居补贴", detail.getStringExtra("name"));
        GovernmentDetailActivity policy = launch(GovernmentDetailActivity.class, detail);
        await("the policy", () -> "人才安居补贴简介".equals(text(policy, R.id.tv_msg)));
    }

    @Test
    public void industryTabDoesNothingWhileTheIndustriesAreMissing() throws Exception {
        startApi(seed());
        // Opened offline with no preset category, so the category list is never fetched; clicking
        // the tab must then show no popup at all.
        GovernmentListActivity screen = openOffline(GovernmentListActivity.class,
                caller -> SkipUtils.toGovernmentListActivity(caller, "", null));
        screen.findViewById(R.id.ll_type1).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
