/*
 * Checks the service tab of the home screen. Each of its six tabs loads its categories into a grid
 * on a ViewPager page, and tapping a category opens that tab's list screen with the category as a
 * ServerCateRoot.DataBean. The investment and startup tabs both show the type-2 entries of the
 * shared classes table, while the other tabs use their own class tables. Tapping a meeting
 * category then opens the meeting list for real to check it is filtered. The second test recreates
 * the activity and checks the categories load again; grid finds a pager page by its fragment tag.
 */
package com.example.xnbc.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.xnbc.ApiTestBase;
import com.example.xnbc.R;
import com.example.xnbc.activity.HomeActivity;
import com.example.xnbc.activity.MeetListActivity;
import com.example.xnbc.root.ServerCateRoot;
import com.example.xnbc.utils.SkipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ServerFragmentTest extends ApiTestBase {

    @Test
    public void eachServiceTabLoadsItsCategoriesAndACategoryOpensItsListFiltered() throws Exception {
        JSONObject seed = seed();
        seed.put("banners", Arrays.asList(record("id", "1", "type", "8", "imgUrl", "https://img.example/s.png")));
        // Class 1 has type 0 and stays out of every grid; classes 2 and 3 of type 2 fill tabs 3
        // and 4.
        seed.getJSONArray("classes").addAll(Arrays.asList(record("id", "1", "type", "0", "name", "北京"),
                record("id", "2", "type", "2", "name", "医疗健康"), record("id", "3", "type", "2", "name", "人工智能")));
        seed.put("governmentClasses", Arrays.asList(record("id", "4", "name", "人才政策")));
        seed.put("taskClasses", Arrays.asList(record("id", "5", "name", "软件开发")));
        seed.put("organClasses", Arrays.asList(record("id", "6", "name", "财税服务")));
        // Two roadshow classes with one roadshow each, so choosing class 9 must leave out 春季路演.
        seed.put("roadshowClasses", Arrays.asList(record("id", "8", "name", "项目路演"), record("id", "9", "name", "行业峰会")));
        seed.put("roadshows", Arrays.asList(record("id", "10", "classId", "8", "name", "春季路演", "caAt", "2020-03-01 10:00:00"),
                record("id", "11", "classId", "9", "name", "医疗峰会", "caAt", "2020-03-02 10:00:00")));
        startApi(seed);
        HomeActivity home = open(HomeActivity.class, SkipUtils::toUIActivity);
        home.findViewById(R.id.nav_cate).performClick();
        await("the banner", () -> "https://img.example/s.png"
                .equals(home.findViewById(R.id.iv_banner).getTag(R.id.tag_glide)));

        // Each tab: its name, the list its categories open, its first category (id name), its categories.
        String[][] tabs = {{"政策邦", "GovernmentListActivity", "4 人才政策", "[人才政策]"},
                {"技术邦", "SkillListActivity", "5 软件开发", "[软件开发]"}, {"服务邦", "SearchServerActivity", "6 财税服务", "[财税服务]"},
                {"资金邦", "SearchInvestActivity", "2 医疗健康", "[医疗健康, 人工智能]"},
                {"创业邦", "SearchProjectActivity", "2 医疗健康", "[医疗健康, 人工智能]"},
                {"会议邦", "MeetListActivity", "8 项目路演", "[项目路演, 行业峰会]"}};
        TabLayout tabLayout = home.findViewById(R.id.tab);
        for (int i = 0; i < tabs.length; i++) {
            String[] tab = tabs[i];
            assertEquals(tab[0], text(tabLayout.getTabAt(i).getCustomView(), R.id.tab_item_textview));
            // Selecting the tab makes the pager create its page, so grid is looked up only after
            // this.
            tabLayout.getTabAt(i).select();
            RecyclerView grid = grid(home, i);
            // Waits until loading has ended and the grid holds exactly this tab's categories, in
            // order.
            await("the categories of " + tab[0], () -> !loading() && texts(grid).toString().equals(tab[3]));
            // Taps the first category; tab[2] holds the id and name its bean must carry.
            grid.getChildAt(0).performClick();
            Intent list = started(home);
            assertEquals("com.example.xnbc.activity." + tab[1], list.getComponent().getClassName());
            ServerCateRoot.DataBean bean = (ServerCateRoot.DataBean) list.getSerializableExtra("bean");
            assertEquals(tab[2], bean.getId() + " " + bean.getName());
        }

        // 行业峰会 opens the meeting list showing that category's meetings only.
        grid(home, 5).getChildAt(1).performClick();
        // The captured intent is launched as a new activity, so its bean sets the list's category.
        MeetListActivity meets = launch(MeetListActivity.class, started(home));
        awaitNames(meets, "the meetings of the category", "医疗峰会");
        assertEquals("行业峰会", text(meets, R.id.tv_type1));
    }

    @Test
    public void afterTheScreenIsRecreatedTheServiceTabShowsItsCategoriesAgain() throws Exception {
        JSONObject seed = seed();
        seed.put("governmentClasses", Arrays.asList(record("id", "4", "name", "人才政策")));
        startApi(seed);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.get().findViewById(R.id.nav_cate).performClick();
        await("the categories", () -> !loading() && texts(controller.get().findViewById(R.id.vp)).contains("人才政策"));

        // As on a rotation: the screen is built again from its saved state and shows the home tab.
        controller.recreate();
        HomeActivity home = controller.get();
        // The recreated activity is taken from controller.get(), because the views of the old
        // instance belong to the destroyed one.
        home.findViewById(R.id.nav_cate).performClick();
        await("the categories again", () -> !loading() && texts(home.findViewById(R.id.vp)).contains("人才政策"));
        // Takes the activity through pause, stop and destroy so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    /** The category grid of the service tab i (a ViewPager page). */
    private static RecyclerView grid(HomeActivity home, int i) {
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.id_fragment_content);
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // finds page i among the tab fragment's child fragments.
        return tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + i)
                .getView().findViewById(R.id.rl);
    }
}
