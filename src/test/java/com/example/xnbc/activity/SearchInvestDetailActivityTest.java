/*
 * Checks the investor profile screen against a seeded API. setUp seeds one user, five classes and
 * one investor, starts the API and logs user 1 in. Each test opens the screen through SkipUtils as
 * a list row would. The investor's class ids appear on screen as names, and the contact and
 * collect buttons change state after a click. Reopening builds a new activity, so state seen there
 * comes from what the API returns. An unknown id leaves the placeholder name and a clickable
 * contact button.
 */
package com.example.xnbc.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchInvestDetailActivityTest extends ApiTestBase {

    /**
     * The activity under test; open replaces it on every call, so a test that reopens the profile
     * reads the new instance.
     */
    private SearchInvestDetailActivity screen;

    @Before
    public void setUp() throws Exception {
        JSONObject seed = seed();
        seed.getJSONArray("users").add(record("id", "1", "level", "0", "name", "张三", "mobile", "13800000001"));
        seed.getJSONArray("classes").addAll(Arrays.asList(
                record("id", "1", "type", "0", "name", "北京"),
                record("id", "2", "type", "0", "name", "上海"),
                record("id", "11", "type", "1", "name", "天使轮"),
                record("id", "12", "type", "1", "name", "A轮"),
                record("id", "21", "type", "2", "name", "人工智能")));
        // Class ids are resolved by the screen: region "1,2" shows as 北京、上海, domain "21" as 人工智能
        // and wheel "11,12" as 天使轮、A轮, as the first test asserts.
        seed.getJSONArray("investors").add(record("id", "101", "name", "王明", "avator", "", "company", "星河资本",
                "position", "合伙人", "region", "1,2", "domain", "21", "wheel", "11,12", "money", "500万-2000万",
                "caAt", "2020-01-01 00:00:00", "pv", 3));
        startApi(seed);
        // Logs in user 1, the only seeded user, before any test opens the screen.
        SharedPreferencesUtils.saveUserId(RuntimeEnvironment.getApplication(), "1");
    }

    /** Opens the profile as a list row does, through SkipUtils. */
    private void open(String id, String name) {
        screen = open(SearchInvestDetailActivity.class,
                caller -> SkipUtils.toSearchInvestDetailActivity(caller, id, name));
    }

    @Test
    public void profileShowsTheInvestorAndAContactRequestIsKept() {
        open("101", "王明");
        // The profile arrives asynchronously, so every field assertion below waits until the name
        // has been filled.
        await("the profile", () -> "王明".equals(text(screen, R.id.tv_name)));
        assertEquals("王明", text(screen, R.id.tv_title_bar));
        assertEquals("机构：星河资本", text(screen, R.id.tv_organ));
        assertEquals("职位：合伙人", text(screen, R.id.tv_job));
        assertEquals("地区：北京、上海", text(screen, R.id.tv_area));
        assertEquals("投资领域：人工智能", text(screen, R.id.tv_field));
        assertEquals("投资轮次：天使轮、A轮", text(screen, R.id.tv_num));
        assertEquals("投资额度：500万-2000万", text(screen, R.id.tv_limit));
        TextView contact = screen.findViewById(R.id.btn_contact);
        assertEquals("联系投资人", contact.getText().toString());

        contact.performClick();
        await("the greyed button", () -> "已联系投资人".equals(contact.getText().toString()));
        assertFalse(contact.isClickable());

        // The reopened activity starts fresh, so a greyed button there can only come from the
        // contact request the API kept.
        open("101", "王明");
        TextView again = screen.findViewById(R.id.btn_contact);
        await("the button greyed on the next open", () -> "已联系投资人".equals(again.getText().toString()));
        assertFalse(again.isClickable());
    }

    @Test
    public void collectIconShowsExactlyWhileCollectedOnThisOpenAndTheNext() {
        open("101", "王明");
        // Compares resource ids because icon() maps the current drawable back to the mipmap it was
        // created from.
        await("not collected", () -> icon() == R.mipmap.colloect);
        screen.findViewById(R.id.iv_right_icon).performClick();
        await("collected", () -> icon() == R.mipmap.collect_sel);

        open("101", "王明");
        await("still collected on the next open", () -> icon() == R.mipmap.collect_sel);
        screen.findViewById(R.id.iv_right_icon).performClick();
        await("no longer collected", () -> icon() == R.mipmap.colloect);

        open("101", "王明");
        // The icon already shows colloect before the profile loads, so the test waits on the name
        // first; checking the icon at once could pass before the collect state arrived.
        await("still not collected on the next open", () -> "王明".equals(text(screen, R.id.tv_name)));
        assertEquals(R.mipmap.colloect, icon());
    }

    @Test
    public void anUnknownInvestorIsToldInAToast() {
        open("999", "无此人");
        await("the failure toast", () -> "投资人不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The placeholder name 投资人 stays and the contact button remains clickable, so the failed
        // load changed neither.
        assertEquals("投资人", text(screen, R.id.tv_name));
        assertTrue(screen.findViewById(R.id.btn_contact).isClickable());
    }

    /** The resource the collect icon was made from (0 when it has none). */
    private int icon() {
        Drawable drawable = ((ImageView) screen.findViewById(R.id.iv_right_icon)).getDrawable();
        // shadowOf gives the resource id the drawable was created from; with no drawable the
        // result is 0, which matches neither mipmap.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }
}
