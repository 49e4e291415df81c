/*
 * Drives the task detail screen against seeded records. It opens task 31 as user 7 and checks the
 * loaded fields, then taps collect and contact and reads back the records each tap stores. It then
 * opens the screen a second time to see the view count, collect icon and contact state come back
 * from the API, and the publish button start the publish screen. icon reports which drawable
 * resource the right-hand icon was built from, and kept reduces the first stored record of a table
 * to one comparable string.
 */
package com.example.xnbc.activity;

import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.xnbc.ApiTestBase;
import com.example.xnbc.R;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.SkipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SkillDetailActivityTest extends ApiTestBase {

    /**
     * Robolectric's drawable shadow reports the resource id the drawable was created from, so the
     * collected and uncollected states compare as R.mipmap ids.
     */
    private static int icon(SkillDetailActivity screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.iv_right_icon)).getDrawable()).getCreatedFromResId();
    }

    /** userId/flag/targetId of the first record of the kind that the stand-in keeps. */
    private String kept(String kind) {
        JSONObject r = api.getStore().table(kind).get(0);
        return r.getString("userId") + "/" + r.getString("flag") + "/" + r.getString("targetId");
    }

    @Test
    public void viewsAreCountedCollectIsKeptContactIsDoneAndPublishOpens() throws Exception {
        JSONObject seed = seed();
        seed.getJSONArray("users").add(record("id", "7", "mobile", "13800000000"));
        seed.put("tasks", new JSONArray());
        seed.getJSONArray("tasks").add(record("id", "31", "userId", "8", "classId", "5", "flag", "0",
                "name", "工业质检算法", "intro", "表面缺陷检测", "imgurl", "https://img.example/t31.png",
                "contact", "13900000000", "pv", 4, "status", 0, "caAt", "2021-03-01 10:00:00"));
        startApi(seed);
        SharedPreferencesUtils.saveUserId(RuntimeEnvironment.getApplication(), "7");

        // The same intent builder is reused so the second open sends the same id and name.
        Caller row = caller -> SkipUtils.toSkillDetailActivity(caller, "31", "工业质检算法");
        SkillDetailActivity screen = open(SkillDetailActivity.class, row);
        await("the task", () -> "表面缺陷检测".equals(text(screen, R.id.tv_intro)));
        assertEquals("工业质检算法", text(screen, R.id.tv_title_bar));
        // pv is seeded as 4 but the screen shows 5, so opening the detail counts one view before
        // the count is read; the second open shows 6.
        assertEquals("5人预览", text(screen, R.id.tv_num));
        assertEquals("发布时间:2021-03-01 10:00:00", text(screen, R.id.tv_msg));
        // The image URL is read from the tag_glide view tag, not from a loaded bitmap.
        assertEquals("https://img.example/t31.png", screen.findViewById(R.id.iv_img).getTag(R.id.tag_glide));
        assertEquals(R.mipmap.colloect, icon(screen));

        screen.findViewById(R.id.iv_right_icon).performClick();
        await("the collect", () -> icon(screen) == R.mipmap.collect_sel);
        // The collect record carries flag 2 and the contact record flag 3, both for user 7 and
        // task 31.
        assertEquals("7/2/31", kept("collects"));
        Button contact = screen.findViewById(R.id.btn_contact);
        contact.performClick();
        await("the contact", () -> "已联系".equals(contact.getText().toString()));
        // Once contacted, the button is no longer clickable, so a second contact cannot be sent
        // from this screen.
        assertFalse(contact.isClickable());
        assertEquals("7/3/31", kept("contacts"));

        // This is a new screen instance, so the collected icon and the contacted button must come
        // from the API's records rather than from the first screen's state.
        SkillDetailActivity again = open(SkillDetailActivity.class, row);
        await("the task again", () -> "6人预览".equals(text(again, R.id.tv_num)));
        assertEquals(R.mipmap.collect_sel, icon(again));
        assertEquals("已联系", text(again, R.id.btn_contact));
        assertFalse(again.findViewById(R.id.btn_contact).isClickable());

        again.findViewById(R.id.btn_publish).performClick();
        // started returns the intent the tap launched.
        assertEquals(SkillPublishActivity.class.getName(), started(again).getComponent().getClassName());
    }
}
