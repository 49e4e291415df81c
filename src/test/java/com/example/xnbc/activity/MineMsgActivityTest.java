/*
 * Seeds two message categories and three messages, then checks the tab labels, each tab's list and
 * its order, the detail screen a row opens, and the empty state. The detail screen is launched
 * from the intent the list screen started, and its image and HTML body are read back through the
 * Glide view tag and the shadow WebView's last loaded data. The empty case clears the server's
 * categories table and opens a new list screen.
 */
package com.example.xnbc.activity;

import android.support.v7.widget.RecyclerView;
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

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineMsgActivityTest extends ApiTestBase {

    @Test
    public void eachCategoryListsItsMessagesAndARowOpensTheMessage() throws Exception {
        JSONObject seed = seed();
        seed.put("messageClasses", new JSONArray(Arrays.asList(
                record("id", "21", "name", "系统消息"), record("id", "22", "name", "活动通知"))));
        seed.put("messages", new JSONArray(Arrays.asList(
                record("id", "31", "classId", "21", "name", "账号安全提醒", "img", "", "content", "",
                        "caAt", "2020-08-02 09:00:00"),
                record("id", "32", "classId", "21", "name", "认证审核通过", "img", "", "content", "",
                        "caAt", "2020-08-05 09:00:00"),
                record("id", "33", "classId", "22", "name", "路演报名开启", "img", "https://img.example/m33.png",
                        "content", "<p>8月15日线上路演</p>", "caAt", "2020-08-01 09:00:00"))));
        startApi(seed);

        MineMsgActivity screen = open(MineMsgActivity.class, SkipUtils::toMineMsgActivity);
        // Newest first: message 32 (08-05) comes before 31 (08-02).
        awaitNames(screen, "the first category's messages, newest first", "认证审核通过", "账号安全提醒");
        assertEquals("系统消息", text(screen, R.id.tv_flag1));
        assertEquals("活动通知", text(screen, R.id.tv_flag2));

        screen.findViewById(R.id.ll_flag2).performClick();
        // Category 22 holds only message 33.
        awaitNames(screen, "the second category's messages", "路演报名开启");

        RecyclerView rows = screen.findViewById(R.id.rl);
        rows.getChildAt(0).performClick();
        // The detail screen is built from the exact intent the row tap started, so its extras are
        // the ones the list passed.
        MineMsgDetailActivity detail = launch(MineMsgDetailActivity.class, started(screen));
        await("the message", () -> "路演报名开启".equals(text(detail, R.id.tv_title)));
        assertEquals("路演报名开启", text(detail, R.id.tv_title_bar));
        assertEquals("https://img.example/m33.png", detail.findViewById(R.id.iv_img).getTag(R.id.tag_glide));
        WebView web = detail.findViewById(R.id.web);
        // The HTML body is loaded as data with a base URL, not as a page address.
        assertEquals("<p>8月15日线上路演</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

        // With no categories both tabs hide and the empty text shows.
        api.getStore().table("messageClasses").clear();
        // A new screen is needed because the first one already loaded its two categories.
        MineMsgActivity empty = open(MineMsgActivity.class, SkipUtils::toMineMsgActivity);
        await("the empty text", () -> empty.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.ll_type1).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.ll_type2).getVisibility());
    }
}
