/*
 * Drives the expert detail screen against the local API server with one seeded user and one
 * expert, opened the way a list row opens it. It checks that the loaded fields show with their
 * labels. Then it taps collect and contact, and checks that exactly one row of each reaches the
 * server's tables. Finally it reopens the screen to check that a fresh instance shows both as
 * already done.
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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExpertDetailActivityTest extends ApiTestBase {

    /**
     * Reads, through Robolectric's shadow, the resource id the drawable was created from, so the
     * collect icon's state can be compared with mipmap ids.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void collectIsKeptAndContactIsAskedOnce() throws Exception {
        JSONObject seed = seed();
        seed.getJSONArray("users").add(record("id", "7", "mobile", "13800000000"));
        JSONArray experts = new JSONArray();
        experts.add(record("id", "51", "name", "陈志远", "avator", "https://img.example/e51.png", "position", "教授",
                "email", "chen@example.com", "address", "北京市海淀区", "intro", "创业金融"));
        seed.put("experts", experts);
        startApi(seed);
        // Saving id 7, the seeded user's id, before the screen opens gives it a signed-in user.
        SharedPreferencesUtils.saveUserId(RuntimeEnvironment.getApplication(), "7");

        Caller row = caller -> SkipUtils.toExpertDetailActivity(caller, "51", "陈志远");
        ExpertDetailActivity screen = open(ExpertDetailActivity.class, row);
        await("the expert", () -> "创业金融".equals(text(screen, R.id.tv_intro)));
        assertEquals("陈志远", text(screen, R.id.tv_title_bar));
        assertEquals("陈志远", text(screen, R.id.tv_name));
        assertEquals("职位:教授", text(screen, R.id.tv_job));
        assertEquals("邮箱:chen@example.com", text(screen, R.id.tv_email));
        assertEquals("地址:北京市海淀区", text(screen, R.id.tv_address));
        assertEquals("https://img.example/e51.png", screen.findViewById(R.id.iv_img).getTag(R.id.tag_glide));
        ImageView collect = screen.findViewById(R.id.iv_right_icon);
        assertEquals(R.mipmap.colloect, icon(collect));

        collect.performClick();
        // Waiting for the loading dialog to close as well means the collect request has finished,
        // not just that the icon flipped.
        await("the collect", () -> !loading() && icon(collect) == R.mipmap.collect_sel);
        Button contact = screen.findViewById(R.id.btn_contact);
        contact.performClick();
        await("the contact request", () -> "已联系专家".equals(contact.getText().toString()));
        assertFalse(contact.isClickable());
        List<JSONObject> collects = api.getStore().table("collects");
        assertEquals(1, collects.size());
        // One collect row means the tap sent one request; its flag and targetId are what the
        // screen posts for expert 51.
        assertEquals("3", collects.get(0).getString("flag"));
        assertEquals("51", collects.get(0).getString("targetId"));
        List<JSONObject> contacts = api.getStore().table("contacts");
        assertEquals(1, contacts.size());
        assertEquals("4", contacts.get(0).getString("flag"));

        // The same caller builds a new screen, whose contact button and collect icon must come up
        // already in their done state.
        ExpertDetailActivity again = open(ExpertDetailActivity.class, row);
        Button contactAgain = again.findViewById(R.id.btn_contact);
        await("the expert again", () -> "已联系专家".equals(contactAgain.getText().toString()));
        assertFalse(contactAgain.isClickable());
        assertEquals(R.mipmap.collect_sel, icon(again.findViewById(R.id.iv_right_icon)));
    }
}
