/*
 * Opens the account cancel screen twice for one seeded user: first it shows the cancel panel and a
 * tap on the cancel button sends the request, closes the screen, toasts and sets delFlag "1" on
 * the user; the second visit, reading that flag, shows only the tip panel.
 */
package com.example.xnbc.activity;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.example.xnbc.ApiTestBase;
import com.example.xnbc.R;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.SkipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MineCancelActivityTest extends ApiTestBase {

    @Test
    public void theRequestIsKeptAndTheNextVisitShowsOnlyTheTip() throws Exception {
        JSONObject seed = seed();
        seed.getJSONArray("users").add(record("id", "7", "mobile", "13800000000", "name", "王磊"));
        startApi(seed);
        SharedPreferencesUtils.saveUserId(RuntimeEnvironment.getApplication(), "7");

        MineCancelActivity screen = open(MineCancelActivity.class, SkipUtils::toMineCancelActivity);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_cacel).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_tip).getVisibility());

        screen.findViewById(R.id.btn_cacel).performClick();
        // The screen closes only after the request returns, so its closing marks completion.
        await("the request", screen::isFinishing);
        assertEquals("提交成功，请耐心等待", ShadowToast.getTextOfLatestToast());
        // The request is kept as delFlag "1" on the stored user rather than by removing the row.
        assertEquals("1", api.getStore().table("users").get(0).getString("delFlag"));

        // The stored flag now makes the screen hide the cancel panel and show the tip.
        MineCancelActivity again = open(MineCancelActivity.class, SkipUtils::toMineCancelActivity);
        assertEquals(View.GONE, again.findViewById(R.id.ll_cacel).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_tip).getVisibility());
    }
}
