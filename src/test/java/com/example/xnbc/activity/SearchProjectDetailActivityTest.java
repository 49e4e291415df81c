/*
 * Checks the project detail screen for project 7 as seen by user 1 (level 0) and user 2 (level 1).
 * setUp seeds users, classes, tags and one fully described project. Each test logs a user in and
 * opens the screen through SkipUtils; the open helper waits until the name is filled. Click
 * effects are checked both on screen and in the API store tables contacts, collects and orders,
 * and reopening shows the state the API reports. The last test removes the project from the store
 * to show that a collect click is not sent before the detail arrives.
 */
package com.example.xnbc.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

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

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchProjectDetailActivityTest extends ApiTestBase {

    private SearchProjectDetailActivity screen;

    @Before
    public void setUp() throws Exception {
        JSONObject seed = seed();
        seed.getJSONArray("users").addAll(Arrays.asList(
                record("id", "1", "level", "0", "name", "张三"),
                record("id", "2", "level", "1", "name", "李四")));
        seed.getJSONArray("classes").addAll(Arrays.asList(
                record("id", "1", "type", "2", "name", "新能源"),
                record("id", "2", "type", "2", "name", "储能"),
                record("id", "3", "type", "0", "name", "北京")));
        seed.getJSONArray("tags").addAll(Arrays.asList(
                record("id", "1", "name", "专利"),
                record("id", "2", "name", "高增长")));
        // Keys are spelled as given because the screen reads them so, e.g. proCpmpanyIntro fills
        // tv_company_intro; trade "1,2" resolves to 新能源 and 储能, tag "1,2" to 专利 and 高增长, region 3
        // to 北京.
        seed.getJSONArray("projects").add(record("id", "7", "proName", "固态电池", "proCompany", "锐能科技",
                "region", "3", "trade", "1,2", "wheel", "", "tag", "1,2", "intro", "更安全的电池",
                "proCpmpanyIntro", "电池公司", "memberName", "王五", "memberPosition", "CEO", "memberIntro", "十年电池",
                "analyze", "市场很大", "pattern", "卖电池", "productName", "锐能一号", "productIntro", "固态电芯",
                "oerate", "月销百万", "caAt", "2020-01-01 00:00:00", "pv", 0));
        startApi(seed);
    }

    /** Opens project 7 as a list row does, through SkipUtils, for the user logged in as userId. */
    private void open(String userId) {
        // Saving the user before each start lets one test open the same project as different
        // users, or reopen it as the same one.
        SharedPreferencesUtils.saveUserId(RuntimeEnvironment.getApplication(), userId);
        screen = open(SearchProjectDetailActivity.class,
                caller -> SkipUtils.toSearchProjectDetailActivity(caller, "7", "固态电池"));
        // Every assertion after open relies on this wait, since the fields stay unset until the
        // detail request returns.
        await("the project", () -> text(screen, R.id.tv_name).equals("固态电池"));
    }

    private boolean shown(int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private int collectIcon() {
        ImageView icon = screen.findViewById(R.id.iv_right_icon);
        // Expects the icon to have a drawable; getCreatedFromResId maps it back to the mipmap it
        // was created from.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private List<JSONObject> stored(String kind) {
        // Reads the store's table for that kind, so size checks see the records the API wrote.
        return api.getStore().table(kind);
    }

    @Test
    public void memberSeesTheProjectAndContactIsAskedOnce() {
        open("2");
        assertEquals("固态电池", text(screen, R.id.tv_title_bar));
        assertEquals("锐能科技 | 北京", text(screen, R.id.tv_msg));
        assertEquals("更安全的电池", text(screen, R.id.tv_tag));
        assertEquals(Arrays.asList("新能源", "储能"), texts(screen.findViewById(R.id.lab1)));
        assertEquals(Arrays.asList("专利", "高增长"), texts(screen.findViewById(R.id.lab2)));
        assertEquals("电池公司", text(screen, R.id.tv_company_intro));
        assertEquals(Arrays.asList("王五", "CEO", "十年电池"), Arrays.asList(text(screen, R.id.tv_user_name),
                text(screen, R.id.tv_user_iden), text(screen, R.id.tv_user_intro)));
        // Level 1: the paid sections are open and none of their placeholders shows.
        assertEquals(Arrays.asList("市场很大", "卖电池", "产品名称：锐能一号", "月销百万"), Arrays.asList(text(screen, R.id.tv_intro1),
                text(screen, R.id.tv_intro2), text(screen, R.id.tv_pro_name), text(screen, R.id.tv_intro4)));
        assertTrue(shown(R.id.tv_intro1) && shown(R.id.tv_intro2) && shown(R.id.ll_pro_intro) && shown(R.id.tv_intro4));
        assertFalse(shown(R.id.tv_empty1) || shown(R.id.tv_empty2) || shown(R.id.tv_empty3) || shown(R.id.tv_empty4));

        Button contact = screen.findViewById(R.id.btn_contact);
        assertEquals("联系项目方", contact.getText().toString());
        contact.performClick();
        await("the contact request", () -> contact.getText().toString().equals("已联系项目方"));
        assertFalse(contact.isClickable());
        // Exactly one contact record follows one click, and it pins user 2, flag 0 and target
        // project 7.
        assertEquals(1, stored("contacts").size());
        JSONObject request = stored("contacts").get(0);
        assertEquals(Arrays.asList("2", "0", "7"),
                Arrays.asList(request.getString("userId"), request.getString("flag"), request.getString("targetId")));

        // Reopening as user 2 shows the button already greyed, which comes from the stored contact
        // and not from the old activity.
        open("2");
        assertEquals("已联系项目方", text(screen, R.id.btn_contact));
        assertFalse(screen.findViewById(R.id.btn_contact).isClickable());
    }

    @Test
    public void collectIconShowsWhetherTheProjectIsCollected() {
        open("2");
        assertEquals(R.mipmap.colloect, collectIcon());
        screen.findViewById(R.id.iv_right_icon).performClick();
        await("the collect", () -> collectIcon() == R.mipmap.collect_sel);
        // The collects table goes from one record to empty, so the second click removes the record
        // rather than adding another.
        assertEquals(1, stored("collects").size());

        open("2");
        assertEquals(R.mipmap.collect_sel, collectIcon());
        screen.findViewById(R.id.iv_right_icon).performClick();
        await("the uncollect", () -> collectIcon() == R.mipmap.colloect);
        assertTrue(stored("collects").isEmpty());

        open("2");
        assertEquals(R.mipmap.colloect, collectIcon());
    }

    @Test
    public void lockedSectionOrdersMembershipButWeChatIsMissing() {
        open("1");
        assertTrue(shown(R.id.tv_empty1) && shown(R.id.tv_empty2) && shown(R.id.tv_empty3) && shown(R.id.tv_empty4));
        assertFalse(shown(R.id.tv_intro1) || shown(R.id.tv_intro2) || shown(R.id.ll_pro_intro) || shown(R.id.tv_intro4));
        // The locked section is left empty, not merely hidden.
        assertEquals("", text(screen, R.id.tv_intro1));

        // Clicking a locked placeholder opens the buy popup, and tv_yes confirms the purchase.
        screen.findViewById(R.id.tv_empty3).performClick();
        PopupWindow buy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(buy.isShowing());
        buy.getContentView().findViewById(R.id.tv_yes).performClick();
        await("the pay answer", () -> "您没有安装微信!".equals(ShadowToast.getTextOfLatestToast()));
        // The order is stored even though payment then fails: one order for user 1 with flag 2 and
        // status 0, while the section stays locked.
        assertEquals(1, stored("orders").size());
        JSONObject order = stored("orders").get(0);
        assertEquals(Arrays.asList("1", "2", 0),
                Arrays.asList(order.getString("userId"), order.getString("flag"), order.get("status")));
        assertTrue(shown(R.id.tv_empty3));
        assertFalse(shown(R.id.ll_pro_intro));
    }

    @Test
    public void collectIsNotSentBeforeTheProjectHasArrived() {
        // The detail is refused (no project 7 yet), so the screen never learns the collect state.
        JSONObject project = stored("projects").remove(0);
        SharedPreferencesUtils.saveUserId(RuntimeEnvironment.getApplication(), "2");
        screen = open(SearchProjectDetailActivity.class,
                caller -> SkipUtils.toSearchProjectDetailActivity(caller, "7", "固态电池"));
        // Waits for both the end of loading and the refusal toast, so the click below comes after
        // the refused detail has settled.
        await("the refused detail", () -> !loading() && "项目不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Restoring the project means a collect request sent now could succeed, so an empty
        // collects table shows none was sent.
        stored("projects").add(project);
        screen.findViewById(R.id.iv_right_icon).performClick();
        // Waiting until nothing loads gives any request from the click time to finish before the
        // table is read.
        await("no request under way", () -> !loading());
        assertTrue(stored("collects").isEmpty());
    }
}
