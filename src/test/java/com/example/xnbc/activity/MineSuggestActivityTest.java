/*
 * Checks that feedback with pictures is submitted and stored, and that empty text is refused
 * before any request. Pictures are added by pickIntoAddCell, which answers the screen's image-pick
 * request with a freshly written PNG from the cache directory. The grid's last child is the add
 * cell, so with n pictures it has n + 1 children, and the counts awaited here rest on that. After
 * submit, each image URL of the stored feedback is checked against the files the stub server
 * holds.
 */
package com.example.xnbc.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineSuggestActivityTest extends ApiTestBase {

    @Before
    public void setUp() throws Exception {
        JSONObject seed = seed();
        seed.getJSONArray("users").add(record("id", "7", "mobile", "13800000000"));
        startApi(seed);
        SharedPreferencesUtils.saveUserId(RuntimeEnvironment.getApplication(), "7");
        grantPowers();
    }

    @Test
    public void feedbackIsKeptWithItsTwoPictures() throws Exception {
        MineSuggestActivity screen = open(MineSuggestActivity.class, SkipUtils::toMineSuggestActivity);
        RecyclerView grid = screen.findViewById(R.id.rl);
        for (String name : new String[] {"a.png", "b.png", "c.png"}) {
            pickIntoAddCell(screen, grid, name);
        }
        // Three pictures and the add cell; the second picture's delete button takes it out.
        grid.getChildAt(1).findViewById(R.id.iv_del).performClick();
        await("the deletion", () -> grid.getChildCount() == 3);
        // With b.png gone, c.png moves to index 1; the grid shows the local cache file path, not
        // an uploaded URL.
        assertEquals(new File(screen.getCacheDir(), "c.png").getPath(),
                grid.getChildAt(1).findViewById(R.id.iv_img).getTag(R.id.tag_glide));

        ((EditText) screen.findViewById(R.id.et_content)).setText("希望能按地区筛选专家");
        screen.findViewById(R.id.btn_submit).performClick();
        await("the feedback", screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject feedback = api.getStore().table("feedbacks").get(0);
        assertEquals("希望能按地区筛选专家", feedback.getString("content"));
        JSONArray imgs = feedback.getJSONArray("imgs");
        // Two pictures were left after the deletion, so two URLs are expected.
        assertEquals(2, imgs.size());
        for (Object url : imgs) {
            // Only the URL's path is used to look up the uploaded file in the server's store.
            assertNotNull(api.getStore().file(URI.create((String) url).getPath()));
        }
    }

    @Test
    public void emptyTextIsRefused() {
        MineSuggestActivity screen = open(MineSuggestActivity.class, SkipUtils::toMineSuggestActivity);
        screen.findViewById(R.id.btn_submit).performClick();
        // The toast is checked without waiting, so the refusal happens on the tap itself.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(api.getStore().table("feedbacks").isEmpty());
    }

    /** Taps the grid's add cell (its last) and picks a new PNG, as pickImage does. */
    private static void pickIntoAddCell(Activity screen, RecyclerView grid, String name) throws Exception {
        // The count is taken before the tap so the wait below can tell when the new picture cell
        // appears.
        int cells = grid.getChildCount();
        grid.getChildAt(cells - 1).findViewById(R.id.iv_img).performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        File file = new File(screen.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            // A real 64 by 64 PNG is written so that the screen receives a decodable image.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        await("the picture " + name, () -> grid.getChildCount() == cells + 1);
    }
}
