/*
 * Drives the app's popups on a fresh HostActivity and checks what each hands back: tag values on
 * the confirm button, EventMsg posts, dismissal and window dimming. Each test's setUp builds the
 * host and registers the test on the default EventBus, so every EventMsg the popups post lands in
 * posted in order; tearDown unregisters it. Wheels are moved by dragging or turning, then settle()
 * runs the main looper so the wheel finishes moving before anything is read.
 */
package com.example.xnbc.popup;

import android.util.TypedValue;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.xnbc.HostActivity;
import com.example.xnbc.R;
import com.example.xnbc.utils.EventMsg;
import com.example.xnbc.utils.Tools;
import com.example.xnbc.view.WheelView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PopupsTest {

    private HostActivity host;
    /**
     * Every EventMsg received while this test is registered, in posting order; tests read it by
     * index, such as posted.get(1) for the second confirm.
     */
    private final ArrayList<EventMsg> posted = new ArrayList<>();

    @Subscribe
    public void event(EventMsg msg) {
        posted.add(msg);
    }

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus is shared by the whole process, so without this an instance from a
        // finished test would keep collecting posts.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The tests treat 40 dp as the height of one wheel row; at density 2 that is 80 px, and the
     * cast drops any fraction.
     */
    private int row() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, host.getResources().getDisplayMetrics());
    }

    /**
     * Two seconds of fake main-looper time lets delayed tasks and animations queued by a drag or a
     * show run to their end.
     */
    private void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void timeStartsTodayAndHandsBackTheDatePicked() {
        PopupWindow w = new PopupTime(host, R.layout.item_tab).onStart();
        settle();
        TextView yes = w.getContentView().findViewById(R.id.tv_yes);
        // Index 0 is the year, 1 the month and 2 the day. The year tag is unpadded while month and
        // day are padded to two digits, so 5 March gives "03" and "05".
        int[] today = Tools.getCalendar();
        assertEquals(String.valueOf(today[0]), yes.getTag(R.id.tag_first));
        assertEquals(String.format("%02d", today[1]), yes.getTag(R.id.tag_second));
        assertEquals(String.format("%02d", today[2]), yes.getTag(R.id.tag_third));

        // Years run newest first, so one row further down is last year.
        HostActivity.drag(w.getContentView().findViewById(R.id.wv_year), row());
        settle();
        // Dragging the month wheel to its top picks January and resets the days to the 1st.
        HostActivity.drag(w.getContentView().findViewById(R.id.wv_month), -row() * 12);
        settle();
        assertEquals(String.valueOf(today[0] - 1), yes.getTag(R.id.tag_first));
        assertEquals("01", yes.getTag(R.id.tag_second));
        assertEquals("01", yes.getTag(R.id.tag_third));

        yes.performClick();
        // Confirming passes the click on to the host, which keeps the view it was given.
        assertSame(yes, host.clicked);
    }

    @Test
    public void wheelPostsTheIndexPicked() {
        PopupWheel popup = new PopupWheel(host, R.layout.item_tab, new ArrayList<>(Arrays.asList("1年", "2年", "3年", "5年")), "期限");
        PopupWindow w = popup.onStart();
        settle();
        assertEquals("期限", ((TextView) w.getContentView().findViewById(R.id.tv_title)).getText().toString());
        WheelView wheel = w.getContentView().findViewById(R.id.wheelview);
        // Two rows down from "1年" is "3年", at index 2, which is the value the confirm posts below.
        HostActivity.drag(wheel, row() * 2);
        settle();
        w.getContentView().findViewById(R.id.tv_yes).performClick();
        assertFalse(w.isShowing());
        assertEquals(1, posted.size());
        assertEquals("investTerm", posted.get(0).getFlag());
        // The wheel keeps its view object across shows, so the same reference is checked after the
        // popup is shown again.
        assertEquals(2, posted.get(0).getO());

        // Shown again, the wheel is back on the first item, which a confirm without turning posts.
        popup.onStart();
        settle();
        assertEquals(0, wheel.getScrollY());
        w.getContentView().findViewById(R.id.tv_yes).performClick();
        assertEquals(0, posted.get(1).getO());
    }

    @Test
    public void searchWheelTurnsOverTheListGivenToSetData() {
        PopupWheelSearch popup = new PopupWheelSearch(host, R.layout.item_tab, new ArrayList<>(Arrays.asList("综合", "最新", "最热")), "排序");
        popup.setData(new ArrayList<>(Arrays.asList("北京", "上海")));
        PopupWindow w = popup.onStart();
        settle();
        // Turned three items on, the wheel stops at the last.
        HostActivity.turn(w.getContentView(), 3);
        settle();
        w.getContentView().findViewById(R.id.tv_yes).performClick();
        assertEquals(1, posted.get(0).getO());
    }

    @Test
    public void wheelCancelPostsNothing() {
        PopupWindow w = new PopupWheel(host, R.layout.item_tab, new ArrayList<>(Arrays.asList("1年", "2年")), "期限").onStart();
        w.getContentView().findViewById(R.id.tv_no).performClick();
        assertFalse(w.isShowing());
        assertTrue(posted.isEmpty());
    }

    @Test
    public void deleteAsksDimmedAndEitherAnswerCloses() {
        PopupDelete delete = new PopupDelete(host, R.layout.item_tab);
        PopupWindow w = delete.onStart();
        assertTrue(w.isShowing());
        // While the question is showing, the host window is dimmed to half alpha, and answering it
        // restores full alpha.
        assertEquals(0.5f, host.getWindow().getAttributes().alpha, 0f);
        w.getContentView().findViewById(R.id.tv_yes).performClick();
        assertFalse(w.isShowing());
        assertEquals(1f, host.getWindow().getAttributes().alpha, 0f);

        // The same PopupDelete can be shown again after it has been dismissed.
        w = delete.onStart();
        w.getContentView().findViewById(R.id.tv_no).performClick();
        assertFalse(w.isShowing());
    }
}
