package com.example.xnbc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.xnbc.utils.HttpUtil;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the screens against the stand-in API on this machine: a test makes its records, starts the
 * stand-in on them, and HttpUtil is pointed at it through the xnbc.api setting.
 */
public abstract class ApiTestBase {

    protected ApiServer api;
    /** The screens launched by the test, destroyed after it so none stays subscribed to EventBus. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** The envelope of the seed: each kind of record the stand-in keeps, empty. */
    protected static JSONObject seed() {
        JSONObject seed = new JSONObject();
        for (String kind : new String[] {"users", "classes", "tags", "searchWords", "investors", "projects",
                "organClasses", "organs", "collects", "contacts", "orders"}) {
            seed.put(kind, new JSONArray());
        }
        seed.put("wxPay", record("appid", "wx_app_id", "partnerid", "1900000109", "key", "testkey"));
        return seed;
    }

    /** A record from key, value pairs. */
    protected static JSONObject record(Object... keyValues) {
        JSONObject record = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) {
            record.put((String) keyValues[i], keyValues[i + 1]);
        }
        return record;
    }

    protected void startApi(JSONObject seed) throws Exception {
        api = new ApiServer(seed.toJSONString());
        api.start();
        System.setProperty(HttpUtil.API_PROPERTY, api.getUrl());
    }

    @After
    public void stopApi() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
        if (api != null) {
            api.stop();
        }
        System.clearProperty(HttpUtil.API_PROPERTY);
    }

    /** Lets the answers of the stand-in reach the screens until the condition holds. */
    protected static void await(String what, Condition condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    public interface Condition {
        boolean holds();
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The screen that the activity asked to start next (null if none), and forgets it. */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The texts of the TextViews below view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
