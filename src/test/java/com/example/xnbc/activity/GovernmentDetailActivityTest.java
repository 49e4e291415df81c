/*
 * Drives the policy detail screen against a seeded API with one policy record, opening it the way
 * callers do through SkipUtils. It checks the shown fields, the HTML handed to the web view, and
 * that the server's view count went up by one. It then walks the contact popup form. A submit
 * without an intro is refused and the popup stays open. A submit with an intro closes the popup
 * and stores exactly one application holding the policy id and the typed fields.
 */
package com.example.xnbc.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.xnbc.ApiTestBase;
import com.example.xnbc.R;
import com.example.xnbc.utils.SkipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GovernmentDetailActivityTest extends ApiTestBase {

    /**
     * HTML with markup and full-width punctuation, so the web view assertion shows the content is
     * passed on unchanged rather than reduced to plain text.
     */
    private static final String CONTENT = "<p>每月补贴<b>1500元</b>，最长三年。</p>";

    @Test
    public void policyShowsItsContentAndAnApplicationIsKept() throws Exception {
        JSONObject seed = seed();
        seed.put("governments", new JSONArray());
        seed.getJSONArray("governments").add(record("id", "41", "classId", "6", "name", "人才安居补贴",
                "img", "https://img.example/policy41.png", "intro", "高校毕业生租房补贴", "content", CONTENT,
                "pv", 3, "caAt", "2020-05-20 14:00:00"));
        startApi(seed);

        GovernmentDetailActivity screen = open(GovernmentDetailActivity.class,
                caller -> SkipUtils.toGovernmentDetailActivity(caller, "41", "人才安居补贴"));
        // The fields fill only after the detail response arrives, so the intro is awaited first
        // and the remaining fields are then read directly.
        await("the policy", () -> "高校毕业生租房补贴".equals(text(screen, R.id.tv_msg)));
        assertEquals("人才安居补贴", text(screen, R.id.tv_title_bar));
        assertEquals("人才安居补贴", text(screen, R.id.tv_name));
        // The image URL is read back from the view's glide tag rather than from a loaded bitmap.
        assertEquals("https://img.example/policy41.png", screen.findViewById(R.id.iv_img).getTag(R.id.tag_glide));
        WebView web = screen.findViewById(R.id.web);
        assertEquals(CONTENT, shadowOf(web).getLastLoadDataWithBaseURL().data);
        List<JSONObject> policies = api.getStore().table("governments");
        // The policy was seeded with pv 3, so 4 means opening the detail raised the count by
        // exactly one; get(0) is the only seeded policy.
        assertEquals(4, policies.get(0).getIntValue("pv"));

        screen.findViewById(R.id.btn_contact).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View form = popup.getContentView();
        ((EditText) form.findViewById(R.id.et_name)).setText("王晓");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13900001111");
        form.findViewById(R.id.btn_submit).performClick();
        // Name and phone are filled but the intro is empty, so the submit is refused locally with
        // a toast and the form stays up.
        assertEquals("请输入介绍", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());

        ((EditText) form.findViewById(R.id.et_intro)).setText("年营收1,200万元，屋顶3,500平米");
        // This intro contains commas and full-width characters, which must be stored exactly as
        // typed.
        form.findViewById(R.id.btn_submit).performClick();
        assertFalse(popup.isShowing());
        // The popup closes at once, but the success toast only follows the server's answer, hence
        // the await.
        await("the application", () -> "申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        List<JSONObject> applies = api.getStore().table("governmentApplies");
        assertEquals(1, applies.size());
        JSONObject apply = applies.get(0);
        // The application carries the id the screen was opened with, not a value typed in the
        // form.
        assertEquals("41", apply.getString("governmentId"));
        assertEquals("王晓", apply.getString("name"));
        assertEquals("13900001111", apply.getString("phone"));
        assertEquals("年营收1,200万元，屋顶3,500平米", apply.getString("intro"));
    }
}
