/*
 * Checks the organisation and expert review screens. One user is seeded with one rejected row per
 * kind and an organisation class, then review opens each screen three times with state 0, 1 and 2
 * through its skip helper, waiting for the loaded name each time. The rejected screen is then
 * checked field by field with shows, and reapply taps its button and checks that the form it opens
 * is empty.
 */
package com.example.xnbc.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.xnbc.ApiTestBase;
import com.example.xnbc.HostActivity;
import com.example.xnbc.R;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.SkipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.ObjIntConsumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The review screens of the organisation and expert applications. */
@RunWith(RobolectricTestRunner.class)
public class MineApplyReviewTest extends ApiTestBase {

    /**
     * Indexes match the int passed to each skip helper: 0 under review, 1 passed, 2 rejected.
     */
    private static final String[] STATES = {"审核中", "审核通过", "审核失败"};

    /** Opens the review screen with each state in turn; returns the last (rejected) one. */
    private static Activity review(Class<? extends Activity> screen, ObjIntConsumer<HostActivity> skip, int loaded,
            String name) {
        // Keeps the last screen opened, the rejected one, for the return value.
        Activity shown = null;
        for (int status = 0; status < STATES.length; status++) {
            // Copied into an effectively final local so the lambda can capture it.
            int state = status;
            Activity review = open(screen, caller -> skip.accept(caller, state));
            // Waits until loading ends and the loaded view shows the seeded name, so the status
            // text is read from filled data.
            await("the application", () -> !loading() && name.equals(text(review, loaded)));
            assertEquals(STATES[status], text(review, R.id.tv_status));
            // Only the rejected state (2) shows btn_submit for reapplying.
            assertEquals(status == 2 ? View.VISIBLE : View.GONE, review.findViewById(R.id.btn_submit).getVisibility());
            shown = review;
        }
        // The rejection description is checked once, on the last screen only.
        assertEquals("请联系平台", text(shown, R.id.tv_status_desc));
        return shown;
    }

    /** Taps reapply on the rejected review: it closes and opens the empty form (no profile). */
    private static <T extends Activity> T reapply(Activity review, Class<T> form) {
        review.findViewById(R.id.btn_submit).performClick();
        assertTrue(review.isFinishing());
        // The intent carries no bean extra, so the launched form has no profile to fill in.
        Intent intent = started(review);
        assertNull(intent.getSerializableExtra("bean"));
        T empty = launch(form, intent);
        assertEquals("", text(empty, R.id.et_name));
        assertEquals("", text(empty, R.id.et_address));
        assertNull(empty.findViewById(R.id.iv_business_card).getTag(R.id.tag_glide));
        return empty;
    }

    /** Asserts the texts of the views: view id, text, view id, text... */
    private static void shows(Activity screen, Object... views) {
        // views alternate view id and expected text; an odd length makes views[i + 1] throw.
        for (int i = 0; i < views.length; i += 2) {
            assertEquals(views[i + 1], text(screen, (Integer) views[i]));
        }
    }

    @Test
    public void reviewShowsTheStateAndTheApplicationAndOnlyARejectionOffersTheEmptyForm() throws Exception {
        // Both rows have status 2, yet the loop shows all three states, which follow the int
        // passed to the skip helper.
        JSONObject seed = seed();
        seed.getJSONArray("users").add(record("id", "7", "mobile", "13800000000"));
        // Organisation class 5 lets the stored type "5" be shown by its name 财税.
        seed.getJSONArray("organClasses").add(record("id", "5", "name", "财税", "img", ""));
        seed.put("auths", new JSONArray());
        seed.getJSONArray("auths").add(record("id", "41", "userId", "7", "flag", "2", "status", 2,
                "card", "https://img.example/card41.png", "type", "5", "organName", "衡信财务", "name", "王敏",
                "position", "合伙人", "email", "wm@hengxin.cn", "intro", "代理记账", "weixin", "hengxin_wm",
                "address", "成都市红星路三段1号"));
        seed.getJSONArray("auths").add(record("id", "42", "userId", "7", "flag", "3", "status", 2,
                "avator", "https://img.example/zhou.png", "img", "https://img.example/cert42.png", "name", "周明",
                "position", "教授", "email", "zm@scu.edu.cn", "intro", "锂电池正极材料", "weixin", "zhou_ming",
                "address", "成都市一环路南一段24号"));
        startApi(seed);
        SharedPreferencesUtils.saveUserId(RuntimeEnvironment.getApplication(), "7");

        // The organisation screen is known to be loaded once tv_company shows the organisation
        // name.
        Activity organ = review(MineApplyServerDetailActivity.class, SkipUtils::toMineApplyServerDetailActivity,
                R.id.tv_company, "衡信财务");
        // The organ type, sent as its id, is shown by name.
        shows(organ, R.id.tv_title_bar, "服务机构认证详情", R.id.tv_cate, "财税", R.id.tv_name, "王敏",
                R.id.tv_position, "合伙人", R.id.tv_email, "wm@hengxin.cn", R.id.tv_intro, "代理记账",
                R.id.tv_wx, "hengxin_wm", R.id.tv_address, "成都市红星路三段1号");
        assertEquals("https://img.example/card41.png", organ.findViewById(R.id.iv_business_card).getTag(R.id.tag_glide));
        // The reapplied organisation form also leaves its type text empty.
        assertEquals("", text(reapply(organ, MineApplyServerActivity.class), R.id.tv_cate));

        Activity expert = review(MineApplyExpertDetailActivity.class, SkipUtils::toMineApplyExpertDetailActivity,
                R.id.tv_name, "周明");
        shows(expert, R.id.tv_title_bar, "专家认证详情", R.id.tv_msg, "教授 | zm@scu.edu.cn",
                R.id.tv_intro, "锂电池正极材料", R.id.tv_wx, "zhou_ming", R.id.tv_address, "成都市一环路南一段24号");
        assertEquals("https://img.example/zhou.png", expert.findViewById(R.id.iv_avator).getTag(R.id.tag_glide));
        assertEquals("https://img.example/cert42.png", expert.findViewById(R.id.iv_business_card).getTag(R.id.tag_glide));
        // The reapplied expert form shows no avatar.
        assertNull(reapply(expert, MineApplyExpertActivity.class).findViewById(R.id.iv_avator).getTag(R.id.tag_glide));
    }
}
