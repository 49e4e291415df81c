/*
 * Checks the project search list: keyword search with paging on pull-up, the sort and filter
 * popups, and a category handed over from the service tab. Each test builds its own seed of
 * classes and projects, starts the API and opens SearchProjectActivity through SkipUtils with a
 * keyword and an optional category. Rows are awaited by count or by name because results arrive
 * asynchronously. The expected orders follow from the seeded dates, view counts and class ids.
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchProjectActivityTest extends ApiTestBase {

    /** Projects "电池1".."电池n" with no class, ids from 100 on. */
    private static JSONArray batteries(int n) {
        JSONArray projects = new JSONArray();
        for (int i = 1; i <= n; i++) {
            // The id is 99 + i, so batteries(23) yields ids 100 to 122, none colliding with the
            // hand-made projects 1 to 3.
            projects.add(project(String.valueOf(99 + i), "电池" + i, "", "", "", "2020-01-01 00:00:00", 0));
        }
        return projects;
    }

    private static JSONObject project(String id, String name, String trade, String region, String wheel, String caAt, int pv) {
        // The company is derived as 公司 plus the id, which the category test reads back as 公司1; tag
        // is empty unless a test sets it.
        return record("id", id, "proName", name, "proCompany", "公司" + id, "region", region, "trade", trade,
                "wheel", wheel, "tag", "", "caAt", caAt, "pv", pv);
    }

    @Test
    public void keywordPagesOnPullUpAndARowOpensItsProject() throws Exception {
        JSONObject seed = seed();
        JSONArray projects = batteries(23);
        projects.add(project("1", "固态电池", "", "", "", "2020-01-01 00:00:00", 0));
        projects.add(project("2", "智能客服", "", "", "", "2020-01-01 00:00:00", 0));
        seed.getJSONArray("projects").addAll(projects);
        startApi(seed);
        SearchProjectActivity screen = open(SearchProjectActivity.class,
                caller -> SkipUtils.toSearchProjectActivity(caller, "电池", null));

        // 23 batteries plus 固态电池 match 电池 and 智能客服 does not, so 24 rows in all: a first page of
        // 20, then 4 more after the pull-up.
        awaitRows(screen, "the first page", 20);
        assertEquals("固态电池", names(screen).get(0));
        pull(screen, true);
        awaitRows(screen, "both pages", 24);

        search(screen, "固态");
        awaitNames(screen, "the 固态 projects", "固态电池");
        // A blank keyword is refused and the list keeps the last search.
        search(screen, " ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // The list still holds only the previous result, so the blank search did not replace it.
        assertEquals(Arrays.asList("固态电池"), names(screen));

        RecyclerView rows = screen.findViewById(R.id.rl);
        // Clicking the first row must start the detail screen with that project's id and name as
        // extras.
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
        SearchProjectActivity screen = open(SearchProjectActivity.class,
                caller -> SkipUtils.toSearchProjectActivity(caller, "", null));

        // With an empty keyword all 24 projects match, 21 batteries and three medical ones, paged
        // as 20 then 4.
        awaitRows(screen, "the first page", 20);
        pull(screen, true);
        awaitRows(screen, "both pages", 24);

        // Index 2 of the field picker is 医疗 (id 2), found in the trade of projects 1, 2 and 3, so
        // the batteries with empty trade drop out.
        pick(screen, R.id.ll_type2, 2);
        awaitNames(screen, "the 医疗 projects", "影像诊断", "远程问诊", "基因检测");
        assertEquals("医疗", text(screen, R.id.tv_type2));
        pick(screen, R.id.ll_type1, 1);
        // Sort index 1 orders by caAt, newest first: March, February, then January.
        awaitNames(screen, "the newest first", "影像诊断", "基因检测", "远程问诊");
        pick(screen, R.id.ll_type1, 2);
        // Sort index 2 orders by pv, highest first: 9, 5, then 1.
        awaitNames(screen, "the most viewed first", "远程问诊", "影像诊断", "基因检测");
        assertEquals("最热", text(screen, R.id.tv_type1));
        pick(screen, R.id.ll_type3, 1);
        // Region 北京 (id 3) keeps 影像诊断 and 基因检测, and both the field filter and the hot sort stay in
        // force.
        awaitNames(screen, "the 北京 projects", "影像诊断", "基因检测");
        pick(screen, R.id.ll_type4, 1);
        // 天使轮 (id 5) would also match 远程问诊, but its region 4 is already filtered out, so only 基因检测
        // remains.
        awaitNames(screen, "the 天使轮 projects", "基因检测");
        // "全部" lifts a filter again.
        pick(screen, R.id.ll_type4, 0);
        awaitNames(screen, "all rounds again", "影像诊断", "基因检测");
        // After 全部 the label falls back to the filter's title 轮次.
        assertEquals("轮次", text(screen, R.id.tv_type4));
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
        // The category is a ServerCateRoot.DataBean with only id and name set, the form SkipUtils
        // takes.
        ServerCateRoot.DataBean medical = new ServerCateRoot.DataBean();
        medical.setId("2");
        medical.setName("医疗");
        SearchProjectActivity screen = open(SearchProjectActivity.class,
                caller -> SkipUtils.toSearchProjectActivity(caller, "", medical));

        // 医疗 has id 2, contained in trade "2" and "1,2" but not "1", so 固态电池 is filtered out from
        // the first load.
        awaitNames(screen, "the 医疗 projects", "影像诊断", "远程问诊");
        RecyclerView rows = screen.findViewById(R.id.rl);
        // The row joins the company and the region name with " | " and resolves tag ids "1,2" to
        // 专利、高增长.
        assertEquals(Arrays.asList("影像诊断", "公司1 | 北京", "专利、高增长"), texts(rows.getChildAt(0)));
        assertEquals("医疗", text(screen, R.id.tv_type2));
        // Picking 全部 drops the category passed in, so all three projects return.
        pick(screen, R.id.ll_type2, 0);
        awaitNames(screen, "all fields", "影像诊断", "固态电池", "远程问诊");
    }
}
