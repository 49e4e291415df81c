/*
 * Checks the service organisation detail screen. setUp seeds user 7 with a mobile number and two
 * organisations of class 5, starts the API and logs user 7 in. The first test sends a contact
 * request and reopens the screen to see it kept, for organisation 31 only. The second opens an
 * unknown id: both the load and a contact attempt fail with a toast while the screen stays open.
 */
package com.example.xnbc.activity;

import android.widget.Button;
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

@RunWith(RobolectricTestRunner.class)
public class SearchServerDetailActivityTest extends ApiTestBase {

    @Before
    public void setUp() throws Exception {
        JSONObject seed = seed();
        seed.getJSONArray("users").add(record("id", "7", "mobile", "13800000000"));
        seed.getJSONArray("organs").addAll(Arrays.asList(
                record("id", "31", "classId", "5", "organName", "衡信财务", "name", "王敏", "position", "合伙人",
                        "intro", "代理记账与税务筹划", "card", "https://img.example/card31.png"),
                record("id", "32", "classId", "5", "organName", "明律律所", "name", "李立", "position", "律师",
                        "intro", "股权设计", "card", "")));
        startApi(seed);
        SharedPreferencesUtils.saveUserId(RuntimeEnvironment.getApplication(), "7");
    }

    @Test
    public void contactIsRecordedAndShownAsDoneOnTheNextOpen() {
        // A row of the organisation list opens the detail through SkipUtils.
        Caller row = caller -> SkipUtils.toSearchServerDetailActivity(caller, "31", "衡信财务");
        SearchServerDetailActivity screen = open(SearchServerDetailActivity.class, row);
        TextView intro = screen.findViewById(R.id.tv_intro);
        // The intro is filled only once the detail has arrived, so the other fields are read after
        // this wait.
        await("the organisation", () -> "代理记账与税务筹划".equals(intro.getText().toString()));
        assertEquals("衡信财务", text(screen, R.id.tv_title_bar));
        assertEquals("衡信财务", text(screen, R.id.tv_name));
        assertEquals("姓名：王敏", text(screen, R.id.tv_user_name));
        assertEquals("职位：合伙人", text(screen, R.id.tv_user_job));
        // The card URL is read back from the image view's tag under tag_glide, which shows which
        // card the screen asked to display.
        assertEquals("https://img.example/card31.png", screen.findViewById(R.id.iv_img).getTag(R.id.tag_glide));
        Button contact = screen.findViewById(R.id.btn_contact);
        assertTrue(contact.isClickable());

        contact.performClick();
        await("the contact request", () -> "已联系".equals(contact.getText().toString()));
        assertFalse(contact.isClickable());

        // A new activity can show 已联系 only from what the API reports for user 7 and organisation
        // 31.
        SearchServerDetailActivity again = open(SearchServerDetailActivity.class, row);
        Button contactAgain = again.findViewById(R.id.btn_contact);
        await("the organisation again", () -> "已联系".equals(contactAgain.getText().toString()));
        assertFalse(contactAgain.isClickable());

        // Only the organisation asked is marked.
        SearchServerDetailActivity other = open(SearchServerDetailActivity.class,
                caller -> SkipUtils.toSearchServerDetailActivity(caller, "32", "明律律所"));
        await("the other organisation", () -> "明律律所".equals(text(other, R.id.tv_name)));
        Button otherContact = other.findViewById(R.id.btn_contact);
        // Organisation 32 keeps the default label 联系服务机构 and stays clickable.
        assertTrue(otherContact.isClickable());
        assertEquals("联系服务机构", otherContact.getText().toString());
    }

    @Test
    public void unknownOrganisationShowsTheFailureAndTheScreenStays() {
        SearchServerDetailActivity screen = open(SearchServerDetailActivity.class,
                caller -> SkipUtils.toSearchServerDetailActivity(caller, "999", "已下架机构"));
        await("the failure", () -> "服务机构不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // The title comes from the name passed through SkipUtils, while tv_user_name shows the 姓名：
        // prefix with nothing after it because no detail arrived.
        assertEquals("已下架机构", text(screen, R.id.tv_title_bar));
        assertEquals("姓名：", text(screen, R.id.tv_user_name));

        Button contact = screen.findViewById(R.id.btn_contact);
        // The contact request is still sent for id 999; its failure leaves the button's label and
        // clickability unchanged.
        contact.performClick();
        await("the contact failure", () -> "联系对象不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("联系服务机构", contact.getText().toString());
        assertTrue(contact.isClickable());
    }
}
