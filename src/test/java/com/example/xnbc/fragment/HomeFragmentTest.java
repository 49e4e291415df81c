/*
 * Checks the home tab's feed against seeded records. The banner keeps only type-1 entries, each
 * menu item opens one list screen, and four lists show the newest projects, policies, roadshows
 * and notices, each row opening its detail screen with "id" and "name" extras. At the end it
 * switches to another tab and back and advances the clock to see the banner turn. assertOpens taps
 * a view and checks the class and extras of the intent it starts.
 */
package com.example.xnbc.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.xnbc.ApiTestBase;
import com.example.xnbc.R;
import com.example.xnbc.activity.HomeActivity;
import com.example.xnbc.utils.SkipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends ApiTestBase {

    @Test
    public void theFeedShowsTheNewestOfEachKindAndEachEntryOpensItsScreen() throws Exception {
        JSONObject seed = seed();
        // Banner 2 has type 8, so only banners 1 and 3 appear, in seeded order.
        seed.put("banners", Arrays.asList(record("id", "1", "type", "1", "imgUrl", "https://img.example/1.png"),
                record("id", "2", "type", "8", "imgUrl", "https://img.example/2.png"),
                record("id", "3", "type", "1", "imgUrl", "https://img.example/3.png")));
        // Class 1 with type 0 names region "1", which the project rows show after the company.
        seed.getJSONArray("classes").add(record("id", "1", "type", "0", "name", "深圳"));
        JSONArray projects = seed.getJSONArray("projects");
        JSONArray meets = new JSONArray();
        JSONArray notices = new JSONArray();
        // Six records of each kind on days 1 to 6; the project, roadshow and notice lists show
        // fewer than six, so the oldest drop out.
        for (int i = 1; i <= 6; i++) {
            String day = "2020-05-0" + i + " 09:00:00";
            projects.add(record("id", "1" + i, "proName", "项目" + i, "proCompany", "公司" + i, "region", "1", "caAt", day));
            meets.add(record("id", "2" + i, "name", "路演" + i, "caAt", day));
            notices.add(record("id", "3" + i, "title", "公告" + i, "caAt", day));
        }
        seed.put("roadshows", meets);
        seed.put("notices", notices);
        seed.put("governments", Arrays.asList(
                record("id", "41", "name", "人才补贴", "intro", "最高50万", "caAt", "2020-01-01 09:00:00"),
                record("id", "42", "name", "研发奖励", "intro", "按投入10%", "caAt", "2020-02-01 09:00:00")));
        startApi(seed);
        HomeActivity home = open(HomeActivity.class, SkipUtils::toUIActivity);

        ViewGroup banner = home.findViewById(R.id.banner);
        await("the banner", () -> banner.getChildCount() == 2);
        assertEquals("https://img.example/1.png", banner.getChildAt(0).getTag(R.id.tag_glide));
        assertEquals("https://img.example/3.png", banner.getChildAt(1).getTag(R.id.tag_glide));

        assertOpens(home, home.findViewById(R.id.tv_search), "HomeSearchActivity", null, null);

        RecyclerView menu = home.findViewById(R.id.rl_menu);
        String[] screens = {"GovernmentListActivity", "SkillListActivity", "SearchServerActivity",
                "SearchInvestActivity", "SearchProjectActivity", "MeetListActivity", "ExpertListActivity"};
        assertEquals("[政策邦, 技术邦, 服务邦, 资金邦, 创业邦, 会议邦, 找专家]", texts(menu).toString());
        for (int i = 0; i < screens.length; i++) {
            // The first six menu screens get an empty "name" extra and the seventh none; none gets
            // a "bean".
            Intent list = assertOpens(home, menu.getChildAt(i), screens[i], null, i < 6 ? "" : null);
            assertNull(list.getSerializableExtra("bean"));
        }

        RecyclerView one = home.findViewById(R.id.rl_one);
        RecyclerView two = home.findViewById(R.id.rl_two);
        RecyclerView three = home.findViewById(R.id.rl_three);
        RecyclerView notice = home.findViewById(R.id.rl_notice);
        // Projects show 5, policies both 2, roadshows 4 and notices 5, each newest first.
        await("the lists", () -> one.getChildCount() == 5 && two.getChildCount() == 2
                && three.getChildCount() == 4 && notice.getChildCount() == 5);
        // Project 6 is newest, and its region id is shown as the class name.
        assertEquals("[项目6, 公司6 | 深圳]", texts(one.getChildAt(0)).toString());
        assertEquals("[研发奖励, 按投入10%]", texts(two.getChildAt(0)).toString());
        assertEquals("[路演6, 时间：2020-05-06]", texts(three.getChildAt(0)).toString());
        // Notices 6 down to 2 are shown, so the fifth row is notice 2.
        assertEquals("[公告2]", texts(notice.getChildAt(4)).toString());

        // Second rows: project 5 with id 15, and policy 41, older than 42; roadshow row 3 is
        // roadshow 3 with id 23; notice row 0 is notice 6 with id 36 and no name.
        assertOpens(home, one.getChildAt(1), "SearchProjectDetailActivity", "15", "项目5");
        assertOpens(home, two.getChildAt(1), "GovernmentDetailActivity", "41", "人才补贴");
        assertOpens(home, three.getChildAt(3), "MeetDetailActivity", "23", "路演3");
        assertOpens(home, notice.getChildAt(0), "HomeNoticeDetailActivity", "36", null);

        // Back from another tab, the banner turns to its next image after 3 seconds.
        home.findViewById(R.id.nav_cate).performClick();
        // Idling after each tab tap lets the fragment switch finish before the next step.
        shadowOf(getMainLooper()).idle();
        home.findViewById(R.id.nav_home).performClick();
        shadowOf(getMainLooper()).idle();
        // After 3 seconds the first banner view is hidden and the second is shown.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, banner.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, banner.getChildAt(1).getVisibility());
    }

    /** Taps the view and checks the screen it opens and the "id" and "name" it sends; returns the intent. */
    private static Intent assertOpens(HomeActivity home, View view, String screen, String id, String name) {
        view.performClick();
        Intent intent = started(home);
        assertEquals("com.example.xnbc.activity." + screen, intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("id"));
        assertEquals(name, intent.getStringExtra("name"));
        return intent;
    }
}
