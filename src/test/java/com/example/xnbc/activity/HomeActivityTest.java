/*
 * Exercises the tab host with a seeded user whose id is saved as logged in. The host is reached
 * through SkipUtils, and the test switches among three tabs, checking which fragment sits in the
 * content container. The activity is then sent to the background and handed a new intent with flag
 * 1, which must show the service tab with its button checked. Finally two back presses are sent:
 * the first shows an exit hint and the second finishes the activity. The controller lives in a
 * field so the After hook can tear the activity down.
 */
package com.example.xnbc.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.example.xnbc.ApiTestBase;
import com.example.xnbc.HostActivity;
import com.example.xnbc.R;
import com.example.xnbc.fragment.HomeFragment;
import com.example.xnbc.fragment.MineFragment;
import com.example.xnbc.fragment.ServerFragment;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.SkipUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends ApiTestBase {

    /**
     * Set only once the activity is built, so closeHome skips teardown if the test failed earlier.
     */
    private ActivityController<HomeActivity> controller;

    @After
    public void closeHome() {
        if (controller != null) {
            // Teardown follows the real lifecycle order: pause, then stop, then destroy.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void tabsSwitchTheFlagOpensTheServiceTabAndTwoBacksLeave() throws Exception {
        JSONObject seed = seed();
        seed.getJSONArray("users").add(record("id", "7", "mobile", "13800000000", "name", "林晓", "level", "0"));
        seed.put("governmentClasses", Collections.singletonList(record("id", "1", "name", "科技创新")));
        startApi(seed);
        // The user id is saved before launch so the mine tab can load that user's nickname.
        SharedPreferencesUtils.saveUserId(RuntimeEnvironment.getApplication(), "7");

        // The start and log-in screens open the tabs through SkipUtils.
        HostActivity caller = launch(HostActivity.class, null);
        SkipUtils.toUIActivity(caller);
        // The intent SkipUtils started from the host is replayed into a controller-built
        // HomeActivity, so its lifecycle can be driven later.
        controller = Robolectric.buildActivity(HomeActivity.class, started(caller)).setup();
        HomeActivity screen = controller.get();
        assertTrue(shown(screen) instanceof HomeFragment);

        screen.findViewById(R.id.nav_mine).performClick();
        await("my tab", () -> shown(screen) instanceof MineFragment && "林晓".equals(text(screen, R.id.tv_user_nick)));
        screen.findViewById(R.id.nav_cate).performClick();
        // A finished load on the service tab keeps its request from overlapping the next step.
        await("the service tab", () -> shown(screen) instanceof ServerFragment && !loading());
        screen.findViewById(R.id.nav_home).performClick();
        await("the home tab", () -> shown(screen) instanceof HomeFragment);
        // No toast appeared during the tab switches, so none of the three tabs reported an error.
        assertNull(ShadowToast.getTextOfLatestToast());

        // Under another screen, the tabs are brought back with flag 1: the service tab shows, its button checked.
        screen.findViewById(R.id.tv_search).performClick();
        // Pausing and stopping first makes the new intent arrive while the activity is in the
        // background, as when returning from another screen.
        controller.pause().stop();
        controller.newIntent(new Intent(screen, HomeActivity.class).putExtra("flag", 1));
        // Restart comes before resume so the new intent is handled on the way back to the
        // foreground.
        controller.restart().resume();
        await("the service tab", () -> shown(screen) instanceof ServerFragment
                && texts(screen.findViewById(R.id.vp)).contains("科技创新"));
        assertTrue(((RadioButton) screen.findViewById(R.id.nav_cate)).isChecked());

        back(screen);
        // The first back press only shows the hint and must not finish the activity.
        assertEquals("再按一次，退出App", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        back(screen);
        assertTrue(screen.isFinishing());
    }

    private static android.support.v4.app.Fragment shown(HomeActivity screen) {
        // The fragment currently attached to the content container; null if none.
        return screen.getSupportFragmentManager().findFragmentById(R.id.id_fragment_content);
    }

    private static void back(HomeActivity screen) {
        // Both the down and up events are dispatched so back handling runs whichever of the two it
        // listens to.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
