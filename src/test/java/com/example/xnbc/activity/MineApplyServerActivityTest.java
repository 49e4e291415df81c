/*
 * Walks the organisation application form in its validation order: qualification image,
 * organisation type, then seven text fields, each submit toasting the first missing item before
 * the test supplies it. The final submit stores one row under review with flag "2", the picked
 * type id and the uploaded card URL.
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
public class MineApplyServerActivityTest extends ApiTestBase {

    @Test
    public void eachMissingFieldStopsTheApplicationThenItIsKeptUnderReview() throws Exception {
        JSONObject seed = seed();
        seed.getJSONArray("users").add(record("id", "7", "mobile", "13800000000"));
        seed.getJSONArray("organClasses").add(record("id", "5", "name", "财税", "img", ""));
        seed.getJSONArray("organClasses").add(record("id", "6", "name", "法律", "img", ""));
        startApi(seed);
        SharedPreferencesUtils.saveUserId(RuntimeEnvironment.getApplication(), "7");
        grantPowers();

        // The "我的" tab opens the form with the user's profile.
        MineApplyServerActivity screen = open(MineApplyServerActivity.class,
                caller -> SkipUtils.toMineApplyServerActivity(caller, new MineRoot.DataBean()));
        assertEquals("服务机构", text(screen, R.id.tv_title_bar));
        // The organisation types load by request and must be present before the type picker is
        // used.
        await("the organ types", () -> !loading());

        // The first gap is the qualification image, so it is uploaded before any text field.
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("请上传资质", ShadowToast.getTextOfLatestToast());
        pickImage(screen, R.id.iv_business_card, "card.png");
        ImageView card = screen.findViewById(R.id.iv_business_card);
        // The upload is done once the card's tag_glide URL points under the API's /files/ path.
        await("the uploaded qualification",
                () -> String.valueOf(card.getTag(R.id.tag_glide)).startsWith(api.getUrl() + "/files/"));

        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择机构类型", ShadowToast.getTextOfLatestToast());
        // pick returns the popup it used; its title is checked, and index 1 chooses 法律, whose id 6
        // is what the store later gets as type.
        assertEquals("机构分类", text(pick(screen, R.id.ll_cate, 1).getContentView(), R.id.tv_title));
        assertEquals("法律", text(screen, R.id.tv_cate));

        // Rows hold view id, prompt label, stored key and typed value, in the form's validation
        // order.
        Object[][] fields = {{R.id.et_organ_name, "机构名称", "organName", "明律律师事务所"},
                {R.id.et_name, "姓名", "name", "李立"}, {R.id.et_position, "职位", "position", "合伙人"},
                {R.id.et_email, "邮箱", "email", "lili@minglv.cn"}, {R.id.et_intro, "简介", "intro", "股权设计"},
                {R.id.et_wx, "微信", "weixin", "minglv_lili"}, {R.id.et_address, "地址", "address", "成都市天府大道100号"}};
        for (Object[] field : fields) {
            screen.findViewById(R.id.btn_submit).performClick();
            assertEquals("请填写" + field[1], ShadowToast.getTextOfLatestToast());
            ((EditText) screen.findViewById((Integer) field[0])).setText((String) field[3]);
        }
        // No request has been sent while any field was missing.
        assertTrue(api.getStore().table("auths").isEmpty());

        screen.findViewById(R.id.btn_submit).performClick();
        await("the application", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        assertEquals(1, api.getStore().table("auths").size());
        JSONObject auth = api.getStore().table("auths").get(0);
        for (Object[] field : fields) {
            assertEquals(field[3], auth.getString((String) field[2]));
        }
        assertEquals("7", auth.getString("userId"));
        assertEquals("2", auth.getString("flag"));
        assertEquals(0, auth.getIntValue("status"));
        // The type is stored as the class id "6", while the form showed its name.
        assertEquals("6", auth.getString("type"));
        // The stored card equals the URL the image view shows.
        assertEquals(card.getTag(R.id.tag_glide), auth.getString("card"));
    }
}
