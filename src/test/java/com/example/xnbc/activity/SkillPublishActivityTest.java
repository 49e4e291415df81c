/*
 * Walks the task publish form through its checks in order and then publishes. It first opens the
 * list on the empty category 6 and switches it to the second tab, leaving it open so the new task
 * can later be seen arriving there. On the publish screen, each submit returns the next validation
 * toast as fields are filled one at a time. The picked image is uploaded and fetched back to
 * confirm the bytes match, and the stored task record and the list are checked after publishing.
 */
package com.example.xnbc.activity;

import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.xnbc.ApiTestBase;
import com.example.xnbc.R;
import com.example.xnbc.root.ServerCateRoot;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.SkipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SkillPublishActivityTest extends ApiTestBase {

    /** Types into the field, if any, then taps submit and returns the toast. */
    private static String submit(SkillPublishActivity screen, int field, String value) {
        // A field of 0 types nothing, so the tap submits only what is already entered.
        if (field != 0) {
            ((EditText) screen.findViewById(field)).setText(value);
        }
        screen.findViewById(R.id.btn_submit).performClick();
        // Validation toasts are read right after the click; the success toast comes later and is
        // awaited by the caller.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void taskWithAnImageIsCheckedFieldByFieldThenPublishedAndListed() throws Exception {
        JSONObject seed = seed();
        seed.getJSONArray("users").add(record("id", "7", "mobile", "13800000000"));
        seed.put("taskClasses", JSONArray.parseArray("[{'id':'5','name':'人工智能'},{'id':'6','name':'新材料'}]"));
        startApi(seed);
        SharedPreferencesUtils.saveUserId(RuntimeEnvironment.getApplication(), "7");
        ServerCateRoot.DataBean bean = new ServerCateRoot.DataBean();
        bean.setId("6");
        bean.setName("新材料");
        SkillListActivity list = open(SkillListActivity.class, caller -> SkipUtils.toSkillListActivity(caller, "", bean));
        // Both waits expect zero rows, confirming the list is loaded and empty before anything is
        // published.
        awaitRows(list, "the empty category", 0);
        list.findViewById(R.id.ll_flag2).performClick();
        awaitRows(list, "the empty second tab", 0);

        SkillPublishActivity screen = open(SkillPublishActivity.class, SkipUtils::toSkillPublishActivity);
        // The image is checked first: with every field empty, the image message appears before the
        // title message.
        assertEquals("请上传图片", submit(screen, 0, null));
        grantPowers();
        File picked = pickImage(screen, R.id.iv_img, "coating.png");
        ImageView img = screen.findViewById(R.id.iv_img);
        await("the uploaded preview", () -> img.getTag(R.id.tag_glide) != null);
        String url = (String) img.getTag(R.id.tag_glide);
        // Downloads the uploaded image from its URL with a separate OkHttp client and compares it
        // byte for byte with the picked file.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(picked.toPath()), served);

        assertEquals("请输入标题", submit(screen, 0, null));
        assertEquals("请选择分类", submit(screen, R.id.et_title, "石墨烯散热涂层"));
        // Index 1 of the category picker is 新材料, the second seeded category with id 6.
        pick(screen, R.id.ll_cate, 1);
        assertEquals("新材料", text(screen, R.id.tv_cate));
        assertEquals("请输入描述内容", submit(screen, 0, null));
        assertEquals("请输入联系方式", submit(screen, R.id.et_desc, "求手机散热涂层方案"));
        // ll_flag2 selects flag 1, which the stored record shows below.
        screen.findViewById(R.id.ll_flag2).performClick();
        // With every field filled, the submit sends the task; its toast comes asynchronously and
        // the screen then finishes.
        submit(screen, R.id.et_phone, "13800000000");
        await("the publish", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());

        JSONObject task = api.getStore().table("tasks").get(0);
        // Expected in order: userId 7, classId 6, flag 1, status 0, then title, description,
        // contact and the uploaded image URL.
        assertEquals("7 6 1 0 石墨烯散热涂层 求手机散热涂层方案 13800000000 " + url, String.join(" ",
                task.getString("userId"), task.getString("classId"), task.getString("flag"), task.getString("status"),
                task.getString("name"), task.getString("intro"), task.getString("contact"), task.getString("imgurl")));
        // The list opened before publishing shows the new task without being opened again.
        awaitNames(list, "the new task in the list", "石墨烯散热涂层");
    }
}
