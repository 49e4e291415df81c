/*
 * Walks the expert application form one gap at a time: each submit with something missing must
 * toast the first missing item, then the test fills it, first the two images by upload and then
 * six text fields. Nothing reaches the auths table until the last field is filled; the final
 * submit stores one row under review whose values, image URLs, user and flag match the form.
 */
package com.example.xnbc.activity;

import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.example.xnbc.ApiTestBase;
import com.example.xnbc.R;
import com.example.xnbc.root.MineRoot;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.SkipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineApplyExpertActivityTest extends ApiTestBase {

    @Test
    public void eachMissingFieldStopsTheApplicationThenItIsKeptUnderReview() throws Exception {
        JSONObject seed = seed();
        seed.getJSONArray("users").add(record("id", "7", "mobile", "13800000000"));
        startApi(seed);
        SharedPreferencesUtils.saveUserId(RuntimeEnvironment.getApplication(), "7");
        grantPowers();

        // The "我的" tab opens the form with the user's profile.
        MineApplyExpertActivity screen = open(MineApplyExpertActivity.class,
                caller -> SkipUtils.toMineApplyExpertActivity(caller, new MineRoot.DataBean()));
        assertEquals("专家认证", text(screen, R.id.tv_title_bar));

        // Rows hold view id, the label used in the prompt and the stored key; the key also names
        // the picked file, e.g. "avator.png".
        Object[][] images = {{R.id.iv_avator, "头像", "avator"}, {R.id.iv_business_card, "资质", "img"}};
        for (Object[] image : images) {
            screen.findViewById(R.id.btn_submit).performClick();
            assertEquals("请上传" + image[1], ShadowToast.getTextOfLatestToast());
            pickImage(screen, (Integer) image[0], image[2] + ".png");
            ImageView view = screen.findViewById((Integer) image[0]);
            // The upload is done once the view's tag_glide URL points under the API's /files/
            // path.
            await("the uploaded " + image[2],
                    () -> String.valueOf(view.getTag(R.id.tag_glide)).startsWith(api.getUrl() + "/files/"));
        }
        // Rows hold view id, prompt label, stored key and typed value; their order must match the
        // form's validation order, since each toast names the next missing field.
        Object[][] fields = {{R.id.et_name, "姓名", "name", "周明"}, {R.id.et_position, "职位", "position", "教授"},
                {R.id.et_email, "邮箱", "email", "zhouming@scu.edu.cn"}, {R.id.et_intro, "简介", "intro", "锂电池正极材料"},
                {R.id.et_wx, "微信", "weixin", "zhou_ming"}, {R.id.et_address, "地址", "address", "成都市一环路南一段24号"}};
        for (Object[] field : fields) {
            screen.findViewById(R.id.btn_submit).performClick();
            assertEquals("请填写" + field[1], ShadowToast.getTextOfLatestToast());
            ((EditText) screen.findViewById((Integer) field[0])).setText((String) field[3]);
        }
        // Every earlier submit stopped at validation, so no request reached the store.
        assertTrue(api.getStore().table("auths").isEmpty());

        // With all eight items present this submit sends the request, and success closes the
        // screen.
        screen.findViewById(R.id.btn_submit).performClick();
        await("the application", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        assertEquals(1, api.getStore().table("auths").size());
        JSONObject auth = api.getStore().table("auths").get(0);
        for (Object[] field : fields) {
            assertEquals(field[3], auth.getString((String) field[2]));
        }
        for (Object[] image : images) {
            // The stored image URLs must equal the URLs the views show after upload.
            assertEquals(screen.findViewById((Integer) image[0]).getTag(R.id.tag_glide), auth.getString((String) image[2]));
        }
        assertEquals("7", auth.getString("userId"));
        // Flag "3" marks an expert application; in these tests 0 is entrepreneur, 1 investor and 2
        // organisation.
        assertEquals("3", auth.getString("flag"));
        assertEquals(0, auth.getIntValue("status"));
    }
}
