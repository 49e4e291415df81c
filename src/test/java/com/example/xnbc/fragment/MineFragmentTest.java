/*
 * Checks the "我的" tab of the home screen against seeded users and review records. mineTab seeds
 * the user, the review records, two banners and a VIP price, stores user 7 as logged in, builds
 * HomeActivity through a controller kept in home, and taps the tab. states reads the tab
 * fragment's idenMsgRoot field by reflection, and answered looks at the app's static OkHttp client
 * for running or queued calls; together they tell the tests when the reads are done. The tests
 * cover the account display and the four identity rows, a reread on resume, the VIP purchase up to
 * the WeChat check, and rows that open nothing when every read fails.
 */
package com.example.xnbc.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.xnbc.ApiTestBase;
import com.example.xnbc.R;
import com.example.xnbc.activity.HomeActivity;
import com.example.xnbc.activity.MineApplyExpertDetailActivity;
import com.example.xnbc.activity.MineApplyInvestActivity;
import com.example.xnbc.activity.MineApplyInvestDetailActivity;
import com.example.xnbc.activity.MineApplyProjectDetailActivity;
import com.example.xnbc.activity.MineApplyServerDetailActivity;
import com.example.xnbc.root.MineRoot;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import okhttp3.OkHttpClient;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends ApiTestBase {

    /**
     * Kept so closeHome can destroy the activity after each test.
     */
    private ActivityController<HomeActivity> home;

    @After
    public void closeHome() {
        // The null check keeps teardown from throwing if a test fails before building the
        // activity.
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    /** Starts the stand-in with the user (id 7) and the applications, logs in as 7 and taps "我的". */
    private HomeActivity mineTab(JSONObject user, JSONObject... auths) throws Exception {
        JSONObject seed = seed();
        seed.getJSONArray("users").add(user);
        // The cast makes Arrays.asList return a List<Object>, the type the JSONArray constructor
        // takes.
        seed.put("auths", new JSONArray(Arrays.asList((Object[]) auths)));
        // Only the type-6 banner is expected on this tab; the type-8 one is not.
        seed.put("banners", new JSONArray(Arrays.asList(record("id", "1", "type", "8", "imgUrl", "https://img.example/fw.png"),
                record("id", "2", "type", "6", "imgUrl", "https://img.example/wd.png"))));
        // The VIP price shows up in the text of the popup's confirm button.
        seed.put("vipPrice", "199");
        startApi(seed);
        SharedPreferencesUtils.saveUserId(RuntimeEnvironment.getApplication(), "7");
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.nav_mine).performClick();
        shadowOf(getMainLooper()).idle();
        return home.get();
    }

    /** The review states (E6) the tab holds now. */
    private Object states(HomeActivity screen) {
        // Null until the review states have been read; a reread stores a new object, so an
        // identity check can detect it.
        return ReflectionHelpers.getField(screen.getSupportFragmentManager().findFragmentById(R.id.id_fragment_content),
                "idenMsgRoot");
    }

    /** No request of the app is under way (its answers may still wait on the main thread). */
    private static boolean answered() {
        OkHttpClient client = ReflectionHelpers.getStaticField(HttpUtil.class, "CLIENT");
        // Zero running and queued calls means every request has returned, though its callback may
        // still be queued on the main looper, hence the idle after awaiting.
        return client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0;
    }

    /** Taps an identity row; the screen it opens must be cls, with the status or (state 5) the profile. */
    private Intent row(HomeActivity screen, int id, Class<?> cls) {
        // started returns the intent the tap launched, so callers can read its extras.
        screen.findViewById(id).performClick();
        Intent intent = started(screen);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsMyAccountAndReviewStatesAndReadsThemAgainOnReturn() throws Exception {
        // The review records have flags 0, 2 and 3 with statuses 0, 2 and 1; flag 1 has none, so
        // row 1 opens the apply screen with the account bean.
        HomeActivity screen = mineTab(record("id", "7", "mobile", "13812345678", "name", "林晓",
                "avator", "https://img.example/lin.png", "level", "0"),
                record("id", "31", "userId", "7", "flag", "0", "status", 0),
                record("id", "32", "userId", "7", "flag", "2", "status", 2),
                record("id", "33", "userId", "7", "flag", "3", "status", 1));
        View ad = screen.findViewById(R.id.iv_advertise);
        // Both first reads (on create and on resume) are answered before the records change below.
        await("my account", () -> "林晓".equals(text(screen, R.id.tv_user_nick)) && ad.getTag(R.id.tag_glide) != null
                && states(screen) != null && answered());
        // Runs the callbacks still queued after the last request returned.
        shadowOf(getMainLooper()).idle();
        assertEquals("手机号：13812345678", text(screen, R.id.tv_user_phone));
        assertEquals("https://img.example/lin.png", screen.findViewById(R.id.iv_mine_user).getTag(R.id.tag_glide));
        assertEquals("https://img.example/wd.png", ad.getTag(R.id.tag_glide));
        // Level "0" shows the VIP bar.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_level).getVisibility());

        MineRoot.DataBean bean = (MineRoot.DataBean) row(screen, R.id.ll_iden1, MineApplyInvestActivity.class)
                .getSerializableExtra("bean");
        assertEquals("林晓", bean.getName());
        // Rows 2, 3 and 4 match flags 0, 2 and 3 and pass on each record's status.
        assertEquals(0, row(screen, R.id.ll_iden2, MineApplyProjectDetailActivity.class).getIntExtra("status", -1));
        assertEquals(2, row(screen, R.id.ll_iden3, MineApplyServerDetailActivity.class).getIntExtra("status", -1));
        assertEquals(1, row(screen, R.id.ll_iden4, MineApplyExpertDetailActivity.class).getIntExtra("status", -1));

        // Elsewhere the nickname changes and an investor application is made; back on the tab both show.
        api.getStore().table("users").get(0).put("name", "林小晓");
        api.getStore().table("auths").add(record("id", "34", "userId", "7", "flag", "1", "status", 0));
        Object before = states(screen);
        // A pause and resume of the home activity is enough for the tab to read the account and
        // states again.
        home.pause().resume();
        await("the account read again", () -> "林小晓".equals(text(screen, R.id.tv_user_nick)) && states(screen) != before);
        // With a flag-1 record now present, row 1 opens the detail screen with status 0 instead of
        // the apply screen.
        assertEquals(0, row(screen, R.id.ll_iden1, MineApplyInvestDetailActivity.class).getIntExtra("status", -1));

        // The tab can be left and opened again more than once.
        for (int tab : new int[] {R.id.nav_home, R.id.nav_mine, R.id.nav_home}) {
            // Nothing is asserted here; the switches only have to run without failing.
            screen.findViewById(tab).performClick();
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void buyingVipGoesAsFarAsWeChatWhichIsNotInstalled() throws Exception {
        HomeActivity screen = mineTab(record("id", "7", "mobile", "13812345678", "level", "0"));
        View level = screen.findViewById(R.id.ll_level);
        // Waits until loading has ended and the VIP bar is visible.
        await("the VIP bar", () -> !loading() && level.getVisibility() == View.VISIBLE);
        // With no name seeded, the nickname shows the placeholder text.
        assertEquals("未设置昵称", text(screen, R.id.tv_user_nick));

        level.performClick();
        // The latest popup is the one the tap on the VIP bar opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView yes = popup.getContentView().findViewById(R.id.tv_yes);
        // The confirm button's text is built from the seeded vipPrice of 199.
        assertEquals("199起，立即开通", yes.getText().toString());
        yes.performClick();
        await("the order", () -> "您没有安装微信!".equals(ShadowToast.getTextOfLatestToast()));

        // The order is stored before the WeChat check fails: exactly one order for user 7 with
        // flag 2 and status 0, while the user's level stays "0" and the bar stays shown.
        assertEquals(1, api.getStore().table("orders").size());
        JSONObject order = api.getStore().table("orders").get(0);
        assertEquals("7", order.getString("userId"));
        assertEquals("2", order.getString("flag"));
        assertEquals(0, order.getIntValue("status"));
        assertEquals("0", api.getStore().table("users").get(0).getString("level"));
        assertEquals(View.VISIBLE, level.getVisibility());
    }

    @Test
    public void rowsOpenNothingWhileTheAccountIsUnread() throws Exception {
        startApi(seed());
        // Stopping the API right after starting it makes every read fail, and each failure shows
        // the network error toast.
        api.stop();
        SharedPreferencesUtils.saveUserId(RuntimeEnvironment.getApplication(), "7");
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity screen = home.get();
        screen.findViewById(R.id.nav_mine).performClick();
        await("the failed reads", () -> answered() && "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(getMainLooper()).idle();
        // None of the four identity rows or the user info row may open a screen while the account
        // is unread.
        for (int row : new int[] {R.id.ll_iden1, R.id.ll_iden2, R.id.ll_iden3, R.id.ll_iden4, R.id.ll_user_msg}) {
            screen.findViewById(row).performClick();
        }
        assertNull(started(screen));
    }
}
