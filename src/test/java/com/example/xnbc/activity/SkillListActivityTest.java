/*
 * Checks how the task list screen narrows its rows: by the sort and category pickers in the top
 * bar, the two flag tabs, a keyword search and paged loading. openOn seeds two task categories and
 * the given tasks, then opens the list with the category bean for id 5 and an empty first
 * argument. The second test opens the list with no bean through openOffline and checks that
 * tapping the category picker then shows no popup.
 */
package com.example.xnbc.activity;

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
public class SkillListActivityTest extends ApiTestBase {

    /**
     * Builds one task record; pv is the view count that the most-viewed sort orders by.
     */
    private static JSONObject task(int id, String classId, String flag, String name, int pv) {
        return record("id", String.valueOf(id), "classId", classId, "flag", flag, "name", name, "pv", pv);
    }

    /** Opens the list as the service tab's category 人工智能 does, on these tasks. */
    private SkillListActivity openOn(JSONArray tasks) throws Exception {
        JSONObject seed = seed();
        seed.put("taskClasses", JSONArray.parseArray("[{'id':'5','name':'人工智能'},{'id':'6','name':'新材料'}]"));
        seed.put("tasks", tasks);
        startApi(seed);
        ServerCateRoot.DataBean bean = new ServerCateRoot.DataBean();
        bean.setId("5");
        bean.setName("人工智能");
        return open(SkillListActivity.class, caller -> SkipUtils.toSkillListActivity(caller, "", bean));
    }

    @Test
    public void tabsSortCategoryKeywordAndPagingNarrowTheTasks() throws Exception {
        JSONArray tasks = new JSONArray();
        // 21 tasks of class 5 and flag 0: a page of 20 leaves one for the second page, and pv = i
        // % 5 gives values 0 to 4, so i = 4, 9, 14 and 19 tie at the top value 4.
        for (int i = 1; i <= 21; i++) {
            tasks.add(task(100 + i, "5", "0", "算法需求" + i, i % 5));
        }
        // Task 131 is in the other category and 132 has the other flag, so each appears only once
        // its own filter is chosen.
        tasks.add(task(131, "6", "0", "石墨烯涂层", 0));
        tasks.add(task(132, "5", "1", "视觉检测服务", 0));
        SkillListActivity screen = openOn(tasks);
        awaitRows(screen, "the first page of the category", 20);
        assertEquals("人工智能", text(screen, R.id.tv_type1));
        // Pulling with true loads the next page, adding the 21st task to the 20 rows.
        pull(screen, true);
        awaitRows(screen, "the second page", 21);

        pick(screen, R.id.ll_type0, 2);
        awaitRows(screen, "the most viewed first", 20);
        assertEquals("最热", text(screen, R.id.tv_type0));
        // The four tasks tied at pv 4 are expected in ascending id order: 104, 109, 114, 119.
        assertEquals("[算法需求4, 算法需求9, 算法需求14, 算法需求19]", names(screen).subList(0, 4).toString());

        pick(screen, R.id.ll_type1, 2);
        awaitNames(screen, "the other category", "石墨烯涂层");
        // Index 0 of the category picker clears the category, so the label returns to its default
        // text and all 20 first-page rows come back.
        pick(screen, R.id.ll_type1, 0);
        awaitRows(screen, "all categories", 20);
        assertEquals("任务分类", text(screen, R.id.tv_type1));

        screen.findViewById(R.id.ll_flag2).performClick();
        awaitNames(screen, "the second tab", "视觉检测服务");
        screen.findViewById(R.id.ll_flag1).performClick();
        awaitRows(screen, "the first tab again", 20);
        // The keyword matches 算法需求2, 算法需求20 and 算法需求21 but not 算法需求12, and the most-viewed sort
        // still holds: pv 2 for i = 2, 1 for i = 21, 0 for i = 20.
        search(screen, "算法需求2");
        awaitNames(screen, "the keyword's tasks, most viewed first", "算法需求2", "算法需求21", "算法需求20");
    }

    @Test
    public void categoryTabDoesNothingWhileTheCategoriesAreMissing() throws Exception {
        startApi(seed());
        // With a null bean nothing is preselected, and the category list is never received, so the
        // picker has nothing to show.
        SkillListActivity screen = openOffline(SkillListActivity.class, caller -> SkipUtils.toSkillListActivity(caller, "", null));
        screen.findViewById(R.id.ll_type1).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
