/*
 * Drives the investor search list against a stub server seeded with region, round and field
 * classes: the starting field from the service grid, keyword search, the sort, round and region
 * pickers, paging, and a failed refresh. Each step waits with awaitNames for the list to show
 * exactly the given names in order. The tests expect any filter or keyword change to reload from
 * the first page, and a failed pull to keep the rows already shown.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchInvestActivityTest extends ApiTestBase {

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

    /**
     * region, domain and wheel hold class ids, and domain may list several, as in "21,22"; pv sets
     * the order of the 最热 sort.
     */
    private static JSONObject investor(String id, String name, String region, String domain, String wheel, int pv) {
        return record("id", id, "name", name, "avator", "", "company", "资本" + id, "position", "合伙人",
                "region", region, "domain", domain, "wheel", wheel, "money", "100万", "caAt", "2020-01-01 00:00:00", "pv", pv);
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
        SearchInvestActivity screen = open(SearchInvestActivity.class,
                caller -> SkipUtils.toSearchInvestActivity(caller, "", ai));
        assertEquals("人工智能", text(screen, R.id.tv_type2));
        // 王芳 is left out because her domain is only 22, while 李华 matches through "21,22".
        awaitNames(screen, "the 人工智能 investors", "王明", "李华", "王磊");

        // A keyword made only of spaces counts as empty and is refused with a toast.
        search(screen, "  ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        search(screen, "王");
        // The field filter stays on under the keyword, so 李华 drops out and 王芳 stays out.
        awaitNames(screen, "the 人工智能 investors named 王", "王明", "王磊");

        pick(screen, R.id.ll_type1, 2);
        // Option 2 is 最热: 王磊 with pv 30 comes before 王明 with pv 5.
        awaitNames(screen, "the most viewed first", "王磊", "王明");
        assertEquals("最热", text(screen, R.id.tv_type1));

        pick(screen, R.id.ll_type4, 2);
        // Option 2 of the round picker is A轮 (id 12); of the two names left, only 王磊 has it.
        awaitNames(screen, "the A轮 investors", "王磊");
        assertEquals("A轮", text(screen, R.id.tv_type4));

        RecyclerView rows = screen.findViewById(R.id.rl);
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
        // Names are zero-padded, so a keyword such as 投资人2 matches 20 to 23 but not 02.
        for (int i = 1; i <= 23; i++) {
            String name = String.format("投资人%02d", i);
            all.add(name);
            // 03, 07 and 22 are in 上海, the rest in 北京.
            investors.add(investor(String.valueOf(i), name, i == 3 || i == 7 || i == 22 ? "2" : "1", "21", "11", i));
        }
        startApi(seed);
        SearchInvestActivity screen = open(SearchInvestActivity.class,
                caller -> SkipUtils.toSearchInvestActivity(caller, null, null));
        // One page holds the first 20 of the 23.
        awaitNames(screen, "the first page", all.subList(0, 20).toArray(new String[0]));

        // Pulling up loads the next page, which adds 21 to 23.
        pull(screen, true);
        awaitNames(screen, "the second page after the first", all.toArray(new String[0]));

        pick(screen, R.id.ll_type3, 2);
        awaitNames(screen, "only the 上海 investors", "投资人03", "投资人07", "投资人22");
        assertEquals("上海", text(screen, R.id.tv_type3));

        // Option 0 clears the region and shows the label 地区 again; the list restarts at the first
        // page instead of keeping both pages.
        pick(screen, R.id.ll_type3, 0);
        awaitNames(screen, "the first page of all regions", all.subList(0, 20).toArray(new String[0]));
        assertEquals("地区", text(screen, R.id.tv_type3));
        pull(screen, true);
        awaitNames(screen, "all regions again", all.toArray(new String[0]));

        // The region is cleared, so the keyword alone decides the four matches.
        search(screen, "投资人2");
        awaitNames(screen, "only the names with 投资人2", "投资人20", "投资人21", "投资人22", "投资人23");
    }

    @Test
    public void aFailedRefreshIsToastedAndTheListCanBePulledAgain() throws Exception {
        JSONObject seed = seedWithClasses();
        seed.getJSONArray("investors").add(investor("1", "王明", "1", "21", "11", 5));
        startApi(seed);
        SearchInvestActivity screen = open(SearchInvestActivity.class,
                caller -> SkipUtils.toSearchInvestActivity(caller, null, null));
        awaitNames(screen, "the investor", "王明");

        // The port is kept so that the new server listens at the address the screen already uses.
        int port = api.getPort();
        api.stop();
        pull(screen, false);
        await("the failure toast", () -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed pull keeps the row already shown.
        awaitNames(screen, "the list kept", "王明");

        // The server comes back with one more investor; a second pull must reach it.
        seed.getJSONArray("investors").add(investor("2", "李华", "2", "22", "12", 9));
        // A fresh server is built from the seed with the extra investor and replaces the stopped
        // one.
        api = new ApiServer(seed.toJSONString());
        api.start(port);
        pull(screen, false);
        awaitNames(screen, "the refreshed list", "王明", "李华");
    }
}
