/*
 * Checks the service organisation search: filtering by a category that is passed in or picked from
 * the popup, keyword search within it, paging on pull-up and reloading on pull-down. Each test
 * seeds the three organisation classes 财税 (5), 法律 (6) and 知识产权 (8) plus its own organisations. It
 * then starts the API and opens SearchServerActivity through SkipUtils with a keyword and an
 * optional category. The first test also follows a row into SearchServerDetailActivity, launched
 * from the intent the row started.
 */
package com.example.xnbc.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.xnbc.ApiTestBase;
import com.example.xnbc.R;
import com.example.xnbc.root.ServerCateRoot;
import com.example.xnbc.utils.SkipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchServerActivityTest extends ApiTestBase {

    private static JSONObject organ(String id, String classId, String organName, String intro) {
        // Contact name, position and card are left empty, since the list tests use only id, class,
        // name and intro.
        return record("id", id, "classId", classId, "organName", organName, "name", "", "position", "",
                "intro", intro, "card", "");
    }

    private static JSONObject seedWithClasses() {
        JSONObject seed = seed();
        // As the popup test asserts, picker index 1 is 财税 and index 3 is 知识产权, with index 0 for
        // 全部.
        seed.getJSONArray("organClasses").add(record("id", "5", "name", "财税", "img", ""));
        seed.getJSONArray("organClasses").add(record("id", "6", "name", "法律", "img", ""));
        seed.getJSONArray("organClasses").add(record("id", "8", "name", "知识产权", "img", ""));
        return seed;
    }

    private static ServerCateRoot.DataBean category(String id, String name) {
        // Builds the category object SkipUtils takes, with only id and name set.
        ServerCateRoot.DataBean bean = new ServerCateRoot.DataBean();
        bean.setId(id);
        bean.setName(name);
        return bean;
    }

    @Test
    public void categoryFromTheServiceTabAndAKeywordFindOrganisationsAndARowOpensIt() throws Exception {
        JSONObject seed = seedWithClasses();
        JSONArray organs = seed.getJSONArray("organs");
        organs.add(organ("31", "5", "衡信财务", "代理记账"));
        organs.add(organ("32", "5", "明账财务", "税务筹划"));
        organs.add(organ("33", "6", "衡平律所", "股权设计"));
        startApi(seed);

        SearchServerActivity screen = open(SearchServerActivity.class,
                caller -> SkipUtils.toSearchServerActivity(caller, "", category("5", "财税")));
        // Class 5 holds 衡信财务 and 明账财务, so two rows; 衡平律所 belongs to class 6.
        awaitRows(screen, "the organisations of the category", 2);
        assertEquals("财税", text(screen, R.id.tv_type1));
        RecyclerView rows = screen.findViewById(R.id.rl);
        // All row texts are joined into one string, so the check covers the names and the intro
        // 代理记账.
        String shown = texts(rows).toString();
        assertTrue(shown, shown.contains("衡信财务") && shown.contains("代理记账") && shown.contains("明账财务"));

        // 衡 matches 衡信财务 and 衡平律所, but the category 财税 still applies, leaving only 衡信财务.
        search(screen, "衡");
        awaitRows(screen, "the organisations of the category with the keyword", 1);
        assertEquals("[衡信财务]", names(screen).toString());

        rows.getChildAt(0).performClick();
        Intent detail = started(screen);
        assertEquals(SearchServerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("31", detail.getStringExtra("id"));
        assertEquals("衡信财务", detail.getStringExtra("name"));
        // The started intent is launched as it is, so the detail screen gets id 31 and shows that
        // organisation's intro.
        SearchServerDetailActivity organ = launch(SearchServerDetailActivity.class, detail);
        await("the organisation's intro", () -> "代理记账".equals(text(organ, R.id.tv_intro)));
    }

    @Test
    public void categoryPopupStartsWithAllAndFiltersByThePickedCategory() throws Exception {
        JSONObject seed = seedWithClasses();
        JSONArray organs = seed.getJSONArray("organs");
        organs.add(organ("31", "5", "明账财务", "税务筹划"));
        organs.add(organ("32", "6", "明律律所", "股权设计"));
        organs.add(organ("33", "6", "衡平律所", "合同审查"));
        startApi(seed);

        SearchServerActivity screen = open(SearchServerActivity.class,
                caller -> SkipUtils.toSearchServerActivity(caller, "明", null));
        // 明 matches 明账财务 and 明律律所; 衡平律所 is left out.
        awaitRows(screen, "the organisations with the keyword", 2);
        TextView type = screen.findViewById(R.id.tv_type1);
        View empty = screen.findViewById(R.id.tv_empty);

        // pick returns the popup, and its title 分类 is checked before the list is awaited.
        assertEquals("分类", text(pick(screen, R.id.ll_type1, 1).getContentView(), R.id.tv_title));
        awaitRows(screen, "the first category", 1);
        assertEquals("财税", type.getText().toString());
        assertEquals("[明账财务]", names(screen).toString());

        assertEquals("分类", text(pick(screen, R.id.ll_type1, 3).getContentView(), R.id.tv_title));
        // No organisation has class 8, so the list is empty and tv_empty turns visible.
        awaitRows(screen, "the empty category", 0);
        assertEquals("知识产权", type.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());

        // The wheel opens at "全部" again, which drops the category.
        assertEquals("分类", text(pick(screen, R.id.ll_type1, 0).getContentView(), R.id.tv_title));
        // The keyword 明 still applies, so the same two rows return, the label goes back to 分类 and
        // the empty view hides.
        awaitRows(screen, "all categories", 2);
        assertEquals("分类", type.getText().toString());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void pullingUpAppendsPagesUntilTheLastAndANewSearchStartsAgain() throws Exception {
        JSONObject seed = seedWithClasses();
        JSONArray organs = seed.getJSONArray("organs");
        for (int i = 1; i <= 25; i++) {
            // Every eighth organisation (i = 8, 16, 24) is named 甲 and the rest 乙; ids run 101 to
            // 125, all in class 5.
            organs.add(organ(String.valueOf(100 + i), "5", (i % 8 == 0 ? "甲" : "乙") + "机构" + i, "简介" + i));
        }
        startApi(seed);

        SearchServerActivity screen = open(SearchServerActivity.class,
                caller -> SkipUtils.toSearchServerActivity(caller, "", category("5", "财税")));
        awaitRows(screen, "the first page", 20);
        pull(screen, true);
        // 25 organisations page as 20 then 5.
        awaitRows(screen, "the second page after the first", 25);
        RecyclerView rows = screen.findViewById(R.id.rl);
        // Scrolling and then idling the main looper lays out the last row, which is 乙机构25 because
        // 25 % 8 is 1.
        rows.scrollToPosition(24);
        shadowOf(getMainLooper()).idle();
        assertEquals("乙机构25", text(rows.getLayoutManager().findViewByPosition(24), R.id.tv_name));

        // The last page said there is no next one: pulling up again asks for nothing.
        pull(screen, true);
        // Nothing is loading and the count stays 25, so the pull-up sent no request.
        assertFalse(loading());
        assertEquals(25, rows.getAdapter().getItemCount());

        // Pulling down reloads from the first page, replacing the 25 rows with 20.
        pull(screen, false);
        awaitRows(screen, "the first page again", 20);
        pull(screen, true);
        awaitRows(screen, "the second page again", 25);

        search(screen, "甲");
        // A new keyword starts again from the first page, and only 甲机构8, 16 and 24 match, in
        // seeded order.
        awaitRows(screen, "the first page of the new keyword", 3);
        assertEquals("[甲机构8, 甲机构16, 甲机构24]", names(screen).toString());
    }

    @Test
    public void blankKeywordAsksForOneAndKeepsTheList() throws Exception {
        JSONObject seed = seedWithClasses();
        seed.getJSONArray("organs").add(organ("31", "5", "明账财务", "税务筹划"));
        seed.getJSONArray("organs").add(organ("32", "6", "衡平律所", "合同审查"));
        startApi(seed);

        SearchServerActivity screen = open(SearchServerActivity.class,
                caller -> SkipUtils.toSearchServerActivity(caller, "财务", null));
        // 财务 matches only 明账财务.
        awaitRows(screen, "the organisations with the keyword", 1);
        search(screen, "   ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // No request is under way and the previous result stays.
        assertFalse(loading());
        assertEquals("[明账财务]", names(screen).toString());
    }
}
