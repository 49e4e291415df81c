/*
 * Tests the meeting list with two seeded categories: 25 meetings in the first and 3 in the second,
 * each with a distinct creation time. The list is opened with a preset category or a keyword. The
 * first test pages through the category, switches category through the popup to see page one
 * again, filters by keyword and opens a row's detail. The second shows a blank keyword refused
 * while the shown list stays.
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MeetListActivityTest extends ApiTestBase {

    @Before
    public void setUp() throws Exception {
        JSONObject seed = seed();
        JSONArray classes = new JSONArray();
        classes.add(record("id", "5", "name", "项目路演", "img", ""));
        classes.add(record("id", "6", "name", "行业峰会", "img", ""));
        seed.put("roadshowClasses", classes);
        JSONArray meets = new JSONArray();
        // Times are one day apart, so the newest-first order is fixed, and 25 meetings fill one
        // page of 20 plus a second page of 5.
        for (int i = 1; i <= 25; i++) {
            meets.add(meet(String.valueOf(100 + i), "5", "路演专场" + i, String.format("2020-03-%02d 14:00:00", i)));
        }
        meets.add(meet("41", "6", "新能源峰会", "2020-06-01 09:00:00"));
        meets.add(meet("42", "6", "数字医疗论坛", "2020-06-02 09:00:00"));
        meets.add(meet("43", "6", "人工智能峰会", "2020-06-03 09:00:00"));
        seed.put("roadshows", meets);
        startApi(seed);
    }

    private static JSONObject meet(String id, String classId, String name, String caAt) {
        // Image, video and intro are empty because the list rows show only the name and time.
        return record("id", id, "classId", classId, "name", name, "img", "", "video", "", "intro", "", "caAt", caAt);
    }

    @Test
    public void meetingsByCategoryAndKeywordStartAtPageOneAfterACategoryChange() {
        ServerCateRoot.DataBean pitch = new ServerCateRoot.DataBean();
        pitch.setId("5");
        pitch.setName("项目路演");
        MeetListActivity screen = open(MeetListActivity.class, caller -> SkipUtils.toMeetListActivity(caller, "", pitch));
        awaitRows(screen, "the first page of the category", 20);
        assertEquals("项目路演", text(screen, R.id.tv_type1));
        assertEquals("会议视频", text(screen, R.id.tv_title_bar));
        RecyclerView rows = screen.findViewById(R.id.rl);
        // Each row shows the name, then a labelled time, and meeting 25 comes first, so the list
        // runs newest first.
        assertEquals("[路演专场25, 时间:2020-03-25 14:00:00]", texts(rows.getChildAt(0)).toString());
        pull(screen, true);
        awaitRows(screen, "the second page", 25);

        // pick returns the popup, whose title is checked before the choice takes effect.
        assertEquals("分类", text(pick(screen, R.id.ll_type1, 2).getContentView(), R.id.tv_title));
        // Exactly three rows, newest first, show the new category started again from page one
        // instead of appending to 25 rows.
        awaitNames(screen, "page 1 of the other category", "人工智能峰会", "数字医疗论坛", "新能源峰会");
        assertEquals("行业峰会", text(screen, R.id.tv_type1));

        search(screen, "峰会");
        // The keyword filters within the chosen category, leaving two of its three meetings.
        awaitNames(screen, "the matches of the keyword", "人工智能峰会", "新能源峰会");

        // Index 1 is the older match in newest-first order, the meeting with id 41.
        rows.getChildAt(1).performClick();
        Intent detail = started(screen);
        assertEquals(MeetDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("41", detail.getStringExtra("id"));
        assertEquals("新能源峰会", detail.getStringExtra("name"));
    }

    @Test
    public void blankKeywordAsksForOneAndKeepsTheList() {
        // Opened with a keyword and no category, only one meeting across all categories matches.
        MeetListActivity screen = open(MeetListActivity.class, caller -> SkipUtils.toMeetListActivity(caller, "论坛", null));
        awaitNames(screen, "the meetings with the keyword", "数字医疗论坛");
        search(screen, "   ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // A blank keyword starts no request and leaves the current rows as they were.
        assertFalse(loading());
        assertEquals("[数字医疗论坛]", names(screen).toString());
    }
}
