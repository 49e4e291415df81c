/*
 * Tests the search screen with hot words of types 0, 1 and 2 and three projects, launched fresh
 * before each test. The first test checks that the default tab lists the type 1 words, the project
 * tab lists the type 0 word, and tapping a word opens the project search listing only the projects
 * whose name contains it. The second test checks that on another tab a blank keyword is refused
 * and a real one opens the service search and clears the box.
 */
package com.example.xnbc.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.donkingliang.labels.LabelsView;
import com.example.xnbc.ApiTestBase;
import com.example.xnbc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchActivityTest extends ApiTestBase {

    private HomeSearchActivity screen;
    private LabelsView labels;

    @Before
    public void setUp() throws Exception {
        JSONObject seed = seed();
        // The word type decides which tab lists it: type 1 on the default tab and type 0 on the
        // project tab, as the first test asserts.
        seed.getJSONArray("searchWords").addAll(Arrays.asList(
                record("id", "1", "type", "1", "name", "资本"),
                record("id", "2", "type", "1", "name", "医疗"),
                record("id", "3", "type", "0", "name", "电池"),
                record("id", "4", "type", "2", "name", "财务")));
        seed.getJSONArray("projects").addAll(Arrays.asList(
                record("id", "11", "proName", "固态电池", "proCompany", "锐能", "region", "", "trade", "", "wheel", "", "tag", "", "caAt", "2020-01-01 00:00:00", "pv", 1),
                record("id", "12", "proName", "智能客服", "proCompany", "小智", "region", "", "trade", "", "wheel", "", "tag", "", "caAt", "2020-01-02 00:00:00", "pv", 2),
                record("id", "13", "proName", "电池回收", "proCompany", "绿环", "region", "", "trade", "", "wheel", "", "tag", "", "caAt", "2020-01-03 00:00:00", "pv", 3)));
        startApi(seed);
        screen = launch(HomeSearchActivity.class, new Intent());
        labels = screen.findViewById(R.id.lab);
    }

    @Test
    public void hotWordsPerTabOpenTheMatchingList() {
        // The default tab lists its two words in seed order.
        await("the investment hot words", () -> texts(labels).equals(Arrays.asList("资本", "医疗")));
        screen.findViewById(R.id.ll_type2).performClick();
        await("the project hot words", () -> texts(labels).equals(Arrays.asList("电池")));

        labels.getChildAt(0).performClick();
        Intent list = started(screen);
        assertEquals(SearchProjectActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("电池", list.getStringExtra("name"));

        SearchProjectActivity projects = launch(SearchProjectActivity.class, list);
        RecyclerView rows = projects.findViewById(R.id.rl);
        // Two of the three seeded projects carry the keyword in their name.
        awaitRows(projects, "the matching projects", 2);
        String shown = texts(rows).toString();
        // The joined row texts serve as the failure message, so a mismatch shows what was listed.
        assertTrue(shown, shown.contains("固态电池") && shown.contains("电池回收") && !shown.contains("智能客服"));
    }

    @Test
    public void typedKeywordOpensTheListOfTheTab() {
        screen.findViewById(R.id.ll_type3).performClick();
        // Whitespace-only input counts as empty: a toast is shown and no activity starts.
        search(screen, "  ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertNull(started(screen));

        search(screen, "财务");
        Intent list = started(screen);
        assertEquals(SearchServerActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("财务", list.getStringExtra("name"));
        // The search box is cleared once the list is started.
        assertEquals("", text(screen, R.id.et_search));
    }
}
