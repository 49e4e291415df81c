/*
 * Seeds the API with an about record, opens the about screen through its skip helper and checks
 * that the loaded introduction, the fixed title bar, the platform name and the image address reach
 * their views.
 */
package com.example.xnbc.activity;

import com.alibaba.fastjson.JSONObject;
import com.example.xnbc.ApiTestBase;
import com.example.xnbc.R;
import com.example.xnbc.utils.SkipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MineAboutActivityTest extends ApiTestBase {

    @Test
    public void showsThePlatformsNameImageAndIntroduction() throws Exception {
        JSONObject seed = seed();
        seed.put("about", record("img", "https://img.example/about.png", "name", "星火创业",
                "intro", "为创业者对接投资人、服务机构与专家。"));
        startApi(seed);

        MineAboutActivity screen = open(MineAboutActivity.class, SkipUtils::toMineAboutActivity);
        // The introduction comes from the request, so it is waited for first; the other views are
        // read only after it shows, and the image is checked by the URL held under tag_glide.
        await("about us", () -> "为创业者对接投资人、服务机构与专家。".equals(text(screen, R.id.tv_content)));
        assertEquals("关于我们", text(screen, R.id.tv_title_bar));
        assertEquals("星火创业", text(screen, R.id.tv_title));
        assertEquals("https://img.example/about.png", screen.findViewById(R.id.iv_img).getTag(R.id.tag_glide));
    }
}
