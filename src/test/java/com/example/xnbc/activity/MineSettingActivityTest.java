/*
 * Stores user 7 as logged in, opens settings, taps logout and confirms in its popup, then checks
 * that the login screen was started with the new-task flag, that the stored user id reads back as
 * empty, and that settings is finishing.
 */
package com.example.xnbc.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;

import com.example.xnbc.ApiTestBase;
import com.example.xnbc.R;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.SkipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineSettingActivityTest extends ApiTestBase {

    @Test
    public void loggingOutForgetsTheUserAndOpensLogin() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.saveUserId(app, "7");
        MineSettingActivity screen = open(MineSettingActivity.class, SkipUtils::toSettingActivity);
        assertEquals("设置", text(screen, R.id.tv_title_bar));

        screen.findViewById(R.id.btn_logout).performClick();
        // The confirmation is a PopupWindow, not a Dialog, so it is found through the shadow
        // application.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_yes).performClick();

        Intent login = started(screen);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Only the new-task bit is required; other flags may be set as well.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("", SharedPreferencesUtils.getUserId(app));
        assertTrue(screen.isFinishing());
    }
}
