/*
 * Checks the splash countdown. With no stored user, nothing opens after 2 seconds, and by 4
 * seconds login opens and the splash finishes. With a stored user, the skip view opens the home
 * screen at once and the later end of the countdown starts nothing more. The second test presses
 * back after 1 second and destroys the activity, after which the countdown opens nothing.
 */
package com.example.xnbc.activity;

import android.app.Application;
import android.content.Intent;

import com.example.xnbc.ApiTestBase;
import com.example.xnbc.R;
import com.example.xnbc.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends ApiTestBase {

    @Test
    public void countsDownToLoginAndSkipsToTheMainScreenWhenAUserIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher opens the splash from the manifest's MAIN/LAUNCHER entry.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = launch(SplashActivity.class, launcher);
        // Advances the main looper's clock 2 seconds, short of the countdown's end.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(started(splash));
        assertFalse(splash.isFinishing());
        // At 4 seconds in total the countdown has ended, and without a stored user it opens login.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(), started(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A stored user id makes the next splash route to the home screen instead of login.
        SharedPreferencesUtils.saveUserId(app, "60");
        SplashActivity again = launch(SplashActivity.class, launcher);
        again.findViewById(R.id.tv_finish).performClick();
        assertEquals(HomeActivity.class.getName(), started(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
        // The countdown ends later without opening a second screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Null means no intent followed the one the skip tap started.
        assertNull(started(again));
    }

    @Test
    public void leftWithBackBeforeTheCountdownEndsItOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        splash.get().onBackPressed();
        assertTrue(splash.get().isFinishing());
        // Taking the activity through pause, stop and destroy ends it fully, so the 4 seconds that
        // follow show whether the countdown still fires.
        splash.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(started(splash.get()));
    }
}
