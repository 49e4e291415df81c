/*
 * Checks the expert list's keyword search and paging against the local API server with 24 seeded
 * experts. Position 律师 goes to numbers 12 and 24 and 教授 to the other 22. setUp opens the list as
 * the home feed does and waits for a first page of 20 rows. Each test then searches, pulls up for
 * the next page and reads the rows through the adapter.
 */
package com.example.xnbc.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.xnbc.ApiTestBase;
import com.example.xnbc.R;
import com.example.xnbc.utils.SkipUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExpertListActivityTest extends ApiTestBase {

    private ExpertListActivity screen;

    @Before
    public void setUp() throws Exception {
        JSONObject seed = seed();
        JSONArray experts = new JSONArray();
        for (int i = 1; i <= 24; i++) {
            // i % 12 == 0 holds only for i = 12 and 24, so a 教授 search spans two pages (20 + 2).
            experts.add(record("id", String.valueOf(100 + i), "name", "专家" + i, "avator", "",
                    "position", i % 12 == 0 ? "律师" : "教授", "intro", "简介" + i));
        }
        seed.put("experts", experts);
        startApi(seed);
        // The home feed opens the list.
        screen = open(ExpertListActivity.class, caller -> SkipUtils.toExpertListActivity(caller));
        awaitRows(screen, "the first page", 20);
    }

    @Test
    public void keywordFindsOnlyMatchesPagedAndARowOpensTheExpert() {
        assertEquals("找专家", text(screen, R.id.tv_title_bar));
        search(screen, "教授");
        awaitRows(screen, "the first page of the keyword", 20);
        // Pulling up at the list end loads page two, which appends the remaining 2 matches to make
        // 22.
        pull(screen, true);
        awaitRows(screen, "the second page of the keyword", 22);
        assertFalse(names(screen).contains("专家12"));

        search(screen, "律师");
        awaitNames(screen, "the other keyword", "专家12", "专家24");
        RecyclerView rows = screen.findViewById(R.id.rl);
        String shown = texts(rows).toString();
        assertTrue(shown, shown.contains("职位:律师") && shown.contains("简介24"));

        // Child 1 is the second row, 专家24, so the detail intent must carry id 124 and that name.
        rows.getChildAt(1).performClick();
        Intent detail = started(screen);
        assertEquals(ExpertDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("124", detail.getStringExtra("id"));
        assertEquals("专家24", detail.getStringExtra("name"));
    }

    @Test
    public void blankKeywordAsksForOneAndKeepsTheListAndItsKeyword() {
        search(screen, "教授");
        awaitRows(screen, "the first page of the keyword", 20);
        // A whitespace-only keyword is refused with a toast and no request, so the rows and the
        // last keyword stay as they were.
        search(screen, "  ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(loading());
        assertEquals(20, ((RecyclerView) screen.findViewById(R.id.rl)).getAdapter().getItemCount());
        // The next page is still the last search's.
        pull(screen, true);
        awaitRows(screen, "the second page of the keyword", 22);
        assertFalse(names(screen).contains("专家12"));
    }
}
