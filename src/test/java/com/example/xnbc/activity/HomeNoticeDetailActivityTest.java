/*
 * Opens the notice detail for one of two seeded notices. It checks that the title appears in both
 * title views, the source is shown after a label, the creation time appears as stored, the image
 * URL goes to Glide, and the HTML content reaches the web view unchanged. The second notice makes
 * the lookup depend on the id passed in.
 */
package com.example.xnbc.activity;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.xnbc.ApiTestBase;
import com.example.xnbc.R;
import com.example.xnbc.utils.SkipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeNoticeDetailActivityTest extends ApiTestBase {

    @Test
    public void noticeShowsItsImageTitleSourceTimeAndContent() throws Exception {
        JSONObject seed = seed();
        JSONArray notices = new JSONArray();
        notices.add(record("id", "61", "title", "创业大赛报名通知", "img", "https://img.example/n61.png",
                "source", "市科技局", "content", "<p>即日起<b>接受报名</b></p>", "caAt", "2020-06-01 09:00:00"));
        notices.add(record("id", "62", "title", "平台维护公告", "img", "", "source", "平台", "content", "<p>维护</p>",
                "caAt", "2020-06-02 09:00:00"));
        seed.put("notices", notices);
        startApi(seed);

        HomeNoticeDetailActivity screen = open(HomeNoticeDetailActivity.class,
                caller -> SkipUtils.toHomeNoticeDetailActivity(caller, "61"));
        // Fields fill only after the API answers, so the title is awaited and the rest is then
        // read directly.
        await("the notice", () -> "创业大赛报名通知".equals(text(screen, R.id.tv_t)));
        assertEquals("详情", text(screen, R.id.tv_title_bar));
        assertEquals("创业大赛报名通知", text(screen, R.id.tv_t2));
        assertEquals("来源：市科技局", text(screen, R.id.tv_source));
        // The time string is shown exactly as stored, with no reformatting.
        assertEquals("2020-06-01 09:00:00", text(screen, R.id.tv_time));
        // The image URL is checked through the glide tag on the view.
        assertEquals("https://img.example/n61.png", screen.findViewById(R.id.iv_img).getTag(R.id.tag_glide));
        WebView web = screen.findViewById(R.id.web);
        assertEquals("<p>即日起<b>接受报名</b></p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }
}
