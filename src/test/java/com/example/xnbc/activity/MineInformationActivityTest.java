/*
 * Checks the profile screen against the stub API: user 7 is seeded and stored as the current user,
 * the screen is opened through the same navigation call the profile tab uses, and then an avatar
 * upload and a nickname change are driven through the UI. The assertions read the users row
 * fetched once after start, so they see what the server wrote. The avatar URL is captured before
 * the nickname is saved so that the final check can prove the save left the avatar as it was.
 */
package com.example.xnbc.activity;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineInformationActivityTest extends ApiTestBase {

    @Test
    public void newAvatarAndNicknameAreKeptAndAnEmptyNicknameIsRefused() throws Exception {
        JSONObject seed = seed();
        seed.getJSONArray("users").add(record("id", "7", "mobile", "13812345678", "name", "林晓",
                "avator", "https://img.example/lin.png", "level", "0"));
        startApi(seed);
        SharedPreferencesUtils.saveUserId(RuntimeEnvironment.getApplication(), "7");
        grantPowers();
        // Fetched once; the checks below read this same object after each request instead of
        // fetching it again.
        JSONObject user = api.getStore().table("users").get(0);

        // The "我的" tab opens the screen with the profile it read (E4).
        MineRoot.DataBean bean = JSON.parseObject(user.toJSONString(), MineRoot.DataBean.class);
        MineInformationActivity screen = open(MineInformationActivity.class,
                caller -> SkipUtils.toMineInformationActivity(caller, bean));
        assertEquals("个人信息", text(screen, R.id.tv_title_bar));
        assertEquals("林晓", text(screen, R.id.tv_user_name));
        assertEquals("13812345678", text(screen, R.id.tv_user_phone));

        pickImage(screen, R.id.iv_user_img, "face.png");
        ImageView avatar = screen.findViewById(R.id.iv_user_img);
        // The avatar must show a URL under the stub server's /files/ path rather than the locally
        // picked file, which is only the case once the upload has been answered.
        await("the new avatar", () -> String.valueOf(avatar.getTag(R.id.tag_glide)).startsWith(api.getUrl() + "/files/"));
        String url = (String) avatar.getTag(R.id.tag_glide);
        assertEquals(url, user.getString("avator"));

        screen.findViewById(R.id.ll_user_name).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Submitting with the field still empty only toasts; the sheet has to stay open so the
        // name can then be typed into it.
        sheet.findViewById(R.id.tv_name_submit).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
        ((EditText) sheet.findViewById(R.id.et_dialog_user_name)).setText("晓风");
        sheet.findViewById(R.id.tv_name_submit).performClick();
        await("the new nickname", () -> !loading() && "晓风".equals(text(screen, R.id.tv_user_name)));
        assertEquals("晓风", user.getString("name"));
        assertEquals(url, user.getString("avator"));
    }
}
