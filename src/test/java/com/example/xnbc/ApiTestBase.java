package com.example.xnbc;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.xnbc.utils.HttpUtil;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the screens against the stand-in API on this machine: a test makes its records, starts the
 * stand-in on them, and HttpUtil is pointed at it through the xnbc.api setting. The helpers below open
 * the screens as their callers do and work them as a user does.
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

    /** Starts the screen on the intent, setting it up to resumed; stopApi() destroys it after the test. */
    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Opens the screen from the intent that a caller's SkipUtils call sends, made from a bare HostActivity. */
    protected static <T extends Activity> T open(Class<T> screen, Caller call) {
        HostActivity caller = launch(HostActivity.class, null);
        call.start(caller);
        Intent intent = started(caller);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return launch(screen, intent);
    }

    /** Opens the screen as open() does with the stand-in stopped, and waits until its requests have failed. */
    protected <T extends Activity> T openOffline(Class<T> screen, Caller call) {
        api.stop();
        T opened = open(screen, call);
        await("the failed requests", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)
                && "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        return opened;
    }

    /** A call that starts a screen from caller, as the app's screens do through SkipUtils. */
    public interface Caller {
        void start(HostActivity caller);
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

    /** The text of the TextView id below root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the TextView id on the screen. */
    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Types the keyword into the screen's search box (et_search) and presses the search key. */
    protected static void search(Activity screen, String keyword) {
        EditText box = screen.findViewById(R.id.et_search);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Whether a request's loading dialog is showing. */
    protected static boolean loading() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing();
    }

    /** The names (tv_name) of a list screen's rows (rl), each row made and bound by the list's adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static List<String> names(Activity screen) {
        RecyclerView rows = screen.findViewById(R.id.rl);
        RecyclerView.Adapter adapter = rows.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            names.add(text(row.itemView, R.id.tv_name));
        }
        return names;
    }

    /** Waits until no request is under way and the list screen's rows show exactly these names, in order. */
    protected static void awaitNames(Activity screen, String what, String... names) {
        List<String> expected = Arrays.asList(names);
        await(what, () -> !loading() && names(screen).equals(expected));
    }

    /** Waits until no request is under way and the list screen holds count rows. */
    protected static void awaitRows(Activity screen, String what, int count) {
        RecyclerView rows = screen.findViewById(R.id.rl);
        await(what, () -> !loading() && rows.getAdapter().getItemCount() == count);
    }

    /**
     * Scrolls a list screen's rows to their end (up) or top, then pulls its SmartRefreshLayout (srl)
     * 200dp up or down and lets go.
     */
    protected static void pull(Activity screen, boolean up) {
        RecyclerView rows = screen.findViewById(R.id.rl);
        rows.scrollToPosition(up ? Math.max(0, rows.getAdapter().getItemCount() - 1) : 0);
        shadowOf(getMainLooper()).idle();
        assertFalse(rows.canScrollVertically(up ? 1 : -1));
        float dp = screen.getResources().getDisplayMetrics().density;
        HostActivity.drag(screen.findViewById(R.id.srl), Math.round((up ? 200 : -200) * dp));
    }

    /** Taps a filter tab, waits for its PopupWheelSearch, turns the wheel to the item at index and confirms; returns the popup. */
    protected static PopupWindow pick(Activity screen, int tab, int index) {
        screen.findViewById(tab).performClick();
        await("the wheel popup", () -> popup() != null && popup().isShowing());
        PopupWindow popup = popup();
        shadowOf(getMainLooper()).idle();
        HostActivity.turn(popup.getContentView(), index);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        popup.getContentView().findViewById(R.id.tv_yes).performClick();
        assertFalse(popup.isShowing());
        return popup;
    }

    /** Grants the permissions that the app's Power checks ask for, as a user does when asked. */
    protected static void grantPowers() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Taps the view, and answers the picker that it starts (the Matisse stand-in asks the platform's
     * picker) with a new 64x64 PNG of the given name, as a user picks a photo; returns the file.
     */
    protected static File pickImage(Activity screen, int view, String name) throws IOException {
        screen.findViewById(view).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        File file = new File(screen.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return file;
    }

    /** The popup window shown last. */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
