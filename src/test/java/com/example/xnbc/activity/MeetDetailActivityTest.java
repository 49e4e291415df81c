/*
 * Opens the meeting detail for one of two seeded roadshows and checks the fields, the video player
 * and the HTML intro. The player must carry the video URL and title, keep its own title view
 * hidden and get the cover through Glide. Its full-screen button must put a second player into
 * full-screen mode with the same URL.
 */
package com.example.xnbc.activity;

import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.xnbc.ApiTestBase;
import com.example.xnbc.R;
import com.example.xnbc.utils.SkipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeetDetailActivityTest extends ApiTestBase {

    @Test
    public void playerIsSetUpWithTheMeetingsVideoTimeAndIntro() throws Exception {
        JSONObject seed = seed();
        JSONArray meets = new JSONArray();
        meets.add(record("id", "41", "classId", "6", "name", "新能源峰会", "img", "https://img.example/41.jpg",
                "video", "https://video.example/41.mp4", "intro", "<p>储能与<b>氢能</b></p>", "caAt", "2020-06-01 09:00:00"));
        meets.add(record("id", "42", "classId", "6", "name", "数字医疗论坛", "img", "",
                "video", "https://video.example/42.mp4", "intro", "<p>医疗</p>", "caAt", "2020-06-02 09:00:00"));
        seed.put("roadshows", meets);
        startApi(seed);

        // A row of the meeting list opens the detail through SkipUtils.
        MeetDetailActivity screen = open(MeetDetailActivity.class,
                caller -> SkipUtils.toMeetDetailActivity(caller, "41", "新能源峰会"));
        // The creation time is the awaited field; once it shows, the response has been applied and
        // the other fields can be read.
        await("the meeting", () -> "2020-06-01 09:00:00".equals(text(screen, R.id.tv_msg)));
        assertEquals("新能源峰会", text(screen, R.id.tv_title_bar));
        assertEquals("新能源峰会", text(screen, R.id.tv_name));

        JzvdStd player = screen.findViewById(R.id.jzvd);
        assertEquals("https://video.example/41.mp4", player.jzDataSource.getCurrentUrl());
        assertEquals("新能源峰会", player.jzDataSource.title);
        assertEquals("新能源峰会", player.titleTextView.getText().toString());
        // The title is set on the player, but its view is GONE, so the name is visible only in the
        // page's own views.
        assertEquals(View.GONE, player.titleTextView.getVisibility());
        assertEquals("https://img.example/41.jpg", player.thumbImageView.getTag(R.id.tag_glide));
        // The player sits in the page, and its full-screen button takes the video full screen.
        player.fullscreenButton.performClick();
        // The full-screen player is a separate view found by the library's full-screen id, and it
        // must report the full-screen mode.
        JzvdStd full = screen.findViewById(R.id.jz_fullscreen_id);
        assertEquals(Jzvd.SCREEN_WINDOW_FULLSCREEN, full.currentScreen);
        assertEquals("https://video.example/41.mp4", full.jzDataSource.getCurrentUrl());

        WebView web = screen.findViewById(R.id.web);
        // The intro HTML reaches the web view unchanged.
        assertEquals("<p>储能与<b>氢能</b></p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }
}
