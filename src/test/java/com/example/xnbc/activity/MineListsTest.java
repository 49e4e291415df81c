/*
 * Drives the collections, my-requests and requests-about-me screens with user 8 owning one
 * project, investor, organ, task and expert, plus collect or contact rows added per test. A row is
 * compared as the list of its visible texts plus its button label, built by with, and awaitRows
 * polls until no request is under way and the laid-out rows equal the expected ones exactly, so
 * passing no rows waits for an empty list. The flags used here map collects 0-3 to project,
 * investor, task, expert and contacts 0-4 to project, investor, organ, task, expert.
 */
package com.example.xnbc.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.xnbc.ApiTestBase;
import com.example.xnbc.R;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.SkipUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** 我的收藏, 我的联系 and 联系我, on records of user 8 that user 7 collects and asks about. */
@RunWith(RobolectricTestRunner.class)
public class MineListsTest extends ApiTestBase {

    /**
     * Visible texts of each seeded record's row in layout order; the project's third text joins
     * its wheel class (id 1, A轮) and its region class (id 2, 北京), and the task and expert texts
     * carry the prefixes their rows add.
     */
    private static final List<String> PROJECT = asList("固态电池", "更安全的电池", "A轮 | 北京");
    private static final List<String> INVESTOR = asList("王敏", "星河资本", "合伙人");
    private static final List<String> ORGAN = asList("衡信财务", "代理记账与税务筹划");
    private static final List<String> TASK = asList("电池检测", "发布时间:2021-03-01 09:00:00");
    private static final List<String> EXPERT = asList("李教授", "材料学博士", "职位:首席科学家");

    /**
     * Rebuilt before each test; each test adds its collect and contact rows to it before calling
     * startApi.
     */
    private JSONObject seed;

    @Before
    public void setUp() {
        seed = seed();
        // User 7 views and collects, user 8 owns every record added here, and user 9 only asks
        // about them in the requests-about-me test.
        seed.getJSONArray("users").addAll(asList(record("id", "7"), record("id", "8"), record("id", "9")));
        seed.getJSONArray("classes").addAll(asList(
                record("id", "1", "type", "1", "name", "A轮"), record("id", "2", "type", "0", "name", "北京")));
        seed.getJSONArray("projects").add(record("id", "71", "userId", "8", "proName", "固态电池", "logo", "",
                "intro", "更安全的电池", "wheel", "1", "region", "2"));
        seed.getJSONArray("investors").add(record("id", "72", "userId", "8", "name", "王敏", "avator", "",
                "company", "星河资本", "position", "合伙人"));
        seed.getJSONArray("organs").add(record("id", "73", "userId", "8", "organName", "衡信财务", "card", "",
                "intro", "代理记账与税务筹划"));
        // put replaces any tasks or experts array the base seed holds, so after setUp each of
        // these tables has exactly one row.
        seed.put("tasks", new JSONArray(asList(record("id", "74", "userId", "8", "name", "电池检测", "imgurl", "",
                "caAt", "2021-03-01 09:00:00"))));
        seed.put("experts", new JSONArray(asList(record("id", "75", "userId", "8", "name", "李教授", "avator", "",
                "intro", "材料学博士", "position", "首席科学家"))));
    }

    private void collect(String id, String userId, int flag, String target) {
        seed.getJSONArray("collects").add(record("id", id, "userId", userId, "flag", String.valueOf(flag),
                "targetId", target, "caAt", "2021-03-02 10:00:00"));
    }

    /**
     * agree goes in as a number, not a string, which is why the stored value is later compared
     * with the integer 1.
     */
    private void contact(String id, String userId, int flag, String target, int agree) {
        seed.getJSONArray("contacts").add(record("id", id, "userId", userId, "flag", String.valueOf(flag),
                "targetId", target, "agree", agree, "caAt", "2021-03-02 10:00:00"));
    }

    @Test
    public void collectionsShowInTheirTabsAndUncollectRemovesTheRow() throws Exception {
        collect("81", "7", 1, "72");
        collect("82", "7", 2, "74");
        collect("83", "7", 3, "75");
        // Collect 84 belongs to user 8, so user 7's project tab must still show a single row.
        collect("84", "8", 0, "71");
        startApi(seed);
        SharedPreferencesUtils.saveUserId(RuntimeEnvironment.getApplication(), "7");
        // The project is collected on its detail screen.
        SearchProjectDetailActivity detail = open(SearchProjectDetailActivity.class,
                caller -> SkipUtils.toSearchProjectDetailActivity(caller, "71", "固态电池"));
        await("the project", () -> "固态电池".equals(text(detail, R.id.tv_name)));
        detail.findViewById(R.id.iv_right_icon).performClick();
        // Four seeded collects plus the one made by the tap.
        await("the collect", () -> api.getStore().table("collects").size() == 5);

        MineCollectActivity screen = open(MineCollectActivity.class, SkipUtils::toMineCollectActivity);
        assertEquals("我的收藏", text(screen, R.id.tv_title_bar));
        // Each tab shows exactly its one row; the project row comes from the collect just made on
        // the detail screen.
        awaitRows(screen, R.id.rl, with(PROJECT, "取消收藏"));
        tab(screen, R.id.ll_flag2, R.id.rl2, with(INVESTOR, "取消收藏"));
        tab(screen, R.id.ll_flag3, R.id.rl3, with(TASK, "取消收藏"));
        tab(screen, R.id.ll_flag4, R.id.rl4, with(EXPERT, "取消收藏"));
        row(screen, R.id.rl4).findViewById(R.id.tv_cancel).performClick();
        // No rows given, so this waits until the expert list is empty.
        awaitRows(screen, R.id.rl4);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_empty).getVisibility());
        assertFalse(api.getStore().table("collects").stream().anyMatch(c -> "75".equals(c.getString("targetId"))));

        // Switching back to the first tab shows the project row again, and tapping it starts the
        // project's detail screen with its id and name.
        tab(screen, R.id.ll_flag1, R.id.rl, with(PROJECT, "取消收藏"));
        row(screen, R.id.rl).performClick();
        assertOpened(screen, SearchProjectDetailActivity.class, "71", "固态电池");
    }

    @Test
    public void uncollectingTwoRowsBeforeEitherAnswersRemovesNoOtherRow() throws Exception {
        // A second expert, 76, is added so the tab holds two rows; the expected order lists 赵工
        // before 李教授.
        seed.put("experts", new JSONArray(asList(seed.getJSONArray("experts").get(0), record("id", "76", "userId", "8",
                "name", "赵工", "avator", "", "intro", "电化学", "position", "研究员"))));
        collect("81", "7", 3, "75");
        collect("82", "7", 3, "76");
        collect("83", "7", 2, "74");
        startApi(seed);
        SharedPreferencesUtils.saveUserId(RuntimeEnvironment.getApplication(), "7");
        MineCollectActivity screen = open(MineCollectActivity.class, SkipUtils::toMineCollectActivity);
        tab(screen, R.id.ll_flag4, R.id.rl4, asList("赵工", "电化学", "职位:研究员", "取消收藏"), with(EXPERT, "取消收藏"));
        RecyclerView experts = screen.findViewById(R.id.rl4);
        // Both cancel taps happen before either request is answered, so index 1 still holds the
        // second row when it is tapped.
        experts.getChildAt(0).findViewById(R.id.tv_cancel).performClick();
        experts.getChildAt(1).findViewById(R.id.tv_cancel).performClick();
        // One collect left means both expert collects were removed and the task collect 83 was
        // kept, which the task tab confirms below.
        await("both answers", () -> !loading() && api.getStore().table("collects").size() == 1);
        assertFalse(shown(experts).contains(with(EXPERT, "取消收藏")));
        tab(screen, R.id.ll_flag3, R.id.rl3, with(TASK, "取消收藏"));
    }

    @Test
    public void myRequestsShowInTheirTabsAndCancelRemovesOne() throws Exception {
        for (int flag = 0; flag < 5; flag++) {
            // Ids and targets follow the flag: flag 2 gives contact 82 aimed at 73, the organ.
            contact("8" + flag, "7", flag, "7" + (flag + 1), 0);
        }
        // Contact 90 is user 8's own request, so it must not show on user 7's screen.
        contact("90", "8", 2, "73", 0);
        startApi(seed);
        SharedPreferencesUtils.saveUserId(RuntimeEnvironment.getApplication(), "7");
        MineContactActivity screen = open(MineContactActivity.class, SkipUtils::toMineContactActivity);
        assertEquals("我的联系", text(screen, R.id.tv_title_bar));
        awaitRows(screen, R.id.rl, with(PROJECT, "取消联系"));
        tab(screen, R.id.ll_flag2, R.id.rl2, with(INVESTOR, "取消联系"));
        tab(screen, R.id.ll_flag4, R.id.rl4, with(TASK, "取消联系"));
        tab(screen, R.id.ll_flag5, R.id.rl5, with(EXPERT, "取消联系"));
        tab(screen, R.id.ll_flag3, R.id.rl3, with(ORGAN, "取消联系"));
        row(screen, R.id.rl3).performClick();
        assertOpened(screen, SearchServerDetailActivity.class, "73", "衡信财务");

        row(screen, R.id.rl3).findViewById(R.id.tv_cancel).performClick();
        awaitRows(screen, R.id.rl3);
        List<String> left = new ArrayList<>();
        api.getStore().table("contacts").forEach(c -> left.add(c.getString("id")));
        // Only contact 82 is gone, and the remaining rows keep their store order, including user
        // 8's contact 90.
        assertEquals(asList("80", "81", "83", "84", "90"), left);
    }

    @Test
    public void cancellingARequestAlreadyWithdrawnKeepsTheRowAndSaysSo() throws Exception {
        contact("82", "7", 2, "73", 0);
        startApi(seed);
        SharedPreferencesUtils.saveUserId(RuntimeEnvironment.getApplication(), "7");
        MineContactActivity screen = open(MineContactActivity.class, SkipUtils::toMineContactActivity);
        tab(screen, R.id.ll_flag3, R.id.rl3, with(ORGAN, "取消联系"));
        // Withdrawn meanwhile, e.g. on another phone.
        api.getStore().table("contacts").clear();
        // The screen still shows the row it loaded, so the cancel request reaches a server that no
        // longer has contact 82.
        row(screen, R.id.rl3).findViewById(R.id.tv_cancel).performClick();
        await("the failure", () -> "联系记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The failure leaves the row in place instead of removing it from the list.
        awaitRows(screen, R.id.rl3, with(ORGAN, "取消联系"));
    }

    @Test
    public void requestsAboutMyRecordsShowAndAgreeingIsKept() throws Exception {
        for (int flag = 1; flag < 5; flag++) {
            // User 9's requests: flags 1-4 give contacts 81-84 on targets 72-75, and only flag 2
            // (the organ 73) is already agreed.
            contact("8" + flag, "9", flag, "7" + (flag + 1), flag == 2 ? 1 : 0);
        }
        seed.getJSONArray("projects").add(record("id", "76", "userId", "9", "proName", "智能客服"));
        // User 7's request on user 9's project 76 must not show for user 8.
        contact("90", "7", 0, "76", 0);
        startApi(seed);
        // User 7 asks for contact on the project's detail screen.
        SharedPreferencesUtils.saveUserId(RuntimeEnvironment.getApplication(), "7");
        SearchProjectDetailActivity detail = open(SearchProjectDetailActivity.class,
                caller -> SkipUtils.toSearchProjectDetailActivity(caller, "71", "固态电池"));
        Button contact = detail.findViewById(R.id.btn_contact);
        await("the project", () -> "固态电池".equals(text(detail, R.id.tv_name)));
        contact.performClick();
        // The button's new label shows the request was saved; it becomes the sixth contacts row.
        await("the contact request", () -> "已联系项目方".equals(contact.getText().toString()));

        // User 8 owns the project and agrees.
        SharedPreferencesUtils.saveUserId(RuntimeEnvironment.getApplication(), "8");
        MineContactMeActivity screen = open(MineContactMeActivity.class, SkipUtils::toMineContactMeActivity);
        assertEquals("联系我", text(screen, R.id.tv_title_bar));
        // Only user 7's request on project 71 shows in the project tab, and it can still be
        // agreed.
        awaitRows(screen, R.id.rl, with(PROJECT, "同意"));
        row(screen, R.id.rl).findViewById(R.id.tv_agree).performClick();
        awaitRows(screen, R.id.rl, with(PROJECT, "已同意"));
        // Index 5 is the request made on the detail screen, after the five seeded ones.
        JSONObject asked = api.getStore().table("contacts").get(5);
        // agree is compared as the integer 1, the same type the seeded rows use.
        assertEquals(asList("7", "71", 1), asList(asked.getString("userId"), asked.getString("targetId"), asked.get("agree")));

        tab(screen, R.id.ll_flag2, R.id.rl2, with(INVESTOR, "同意"));
        row(screen, R.id.rl2).performClick();
        assertOpened(screen, SearchInvestDetailActivity.class, "72", "王敏");
        // The organ row shows 已同意 because its seeded contact has agree 1.
        tab(screen, R.id.ll_flag3, R.id.rl3, with(ORGAN, "已同意"));
        tab(screen, R.id.ll_flag4, R.id.rl4, with(TASK, "同意"));
        tab(screen, R.id.ll_flag5, R.id.rl5, with(EXPERT, "同意"));
        // A new screen reading from the server still shows the agreement, so it was stored and not
        // only displayed.
        MineContactMeActivity again = open(MineContactMeActivity.class, SkipUtils::toMineContactMeActivity);
        awaitRows(again, R.id.rl, with(PROJECT, "已同意"));
    }

    private static List<String> with(List<String> texts, String button) {
        // A copy is needed because the constants are fixed-size Arrays.asList lists, which reject
        // add, and are shared by every test.
        List<String> row = new ArrayList<>(texts);
        row.add(button);
        return row;
    }

    /** Taps the tab and waits for its list to show these rows. */
    @SafeVarargs
    private static void tab(Activity screen, int tab, int list, List<String>... rows) {
        screen.findViewById(tab).performClick();
        awaitRows(screen, list, rows);
    }

    /** The first laid-out row of the list. */
    private static View row(Activity screen, int list) {
        return ((RecyclerView) screen.findViewById(list)).getChildAt(0);
    }

    private static void assertOpened(Activity screen, Class<?> detail, String id, String name) {
        // The intent the screen started is checked for its target class and for its id and name
        // extras.
        Intent opened = started(screen);
        assertEquals(detail.getName(), opened.getComponent().getClassName());
        assertEquals(asList(id, name), asList(opened.getStringExtra("id"), opened.getStringExtra("name")));
    }

    /** Waits until no request is under way and the list's rows show these texts, one list per row. */
    @SafeVarargs
    private static void awaitRows(Activity screen, int list, List<String>... rows) {
        // Comparison is exact: row count, row order and every visible text must match, so no rows
        // means an empty list.
        List<List<String>> expected = Arrays.asList(rows);
        await("the rows of the tab", () -> !loading() && shown(screen.findViewById(list)).equals(expected));
    }

    private static List<List<String>> shown(RecyclerView list) {
        List<List<String>> rows = new ArrayList<>();
        // Only laid-out children are read, so rows outside the visible area are not counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(visibleTexts(list.getChildAt(i)));
        }
        return rows;
    }

    /**
     * Collects texts depth-first in layout order; a view that is not VISIBLE contributes nothing,
     * nor do its children, so hidden buttons drop out of a row.
     */
    private static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // TextView is tested first, so Buttons, which are TextViews, contribute their label.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
