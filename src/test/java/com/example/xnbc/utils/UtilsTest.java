/*
 * Checks three helpers. PcUtil must load provinces, cities and districts in which each child's
 * parent_id names a loaded parent. DateUtil must describe an elapsed time naming only non-zero
 * units. PayUtils.aliPay must broadcast its outcome on Constant.APPLY. The payment tests register
 * a receiver on a fresh host, then sleep and idle the main looper until a result arrives.
 */
package com.example.xnbc.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.example.xnbc.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Collects the region_id values into a set so parent links can be looked up; duplicate ids
     * collapse into one entry.
     */
    private static Set<String> ids(List<HashMap<String, String>> regions) {
        Set<String> ids = new HashSet<>();
        for (HashMap<String, String> r : regions) {
            ids.add(r.get("region_id"));
        }
        return ids;
    }

    @Test
    public void provincesCitiesAndDistrictsAreReadAndLinked() {
        PcUtil pc = new PcUtil(Robolectric.buildActivity(HostActivity.class).setup().get());
        // Returns true when all three levels were read.
        assertTrue(pc.getProAndCity());
        assertFalse(pc.getPros().isEmpty());
        assertFalse(pc.getCities().isEmpty());
        assertFalse(pc.getDis().isEmpty());
        Set<String> pros = ids(pc.getPros());
        for (HashMap<String, String> city : pc.getCities()) {
            assertTrue(city.get("region_name"), pros.contains(city.get("parent_id")));
        }
        Set<String> cities = ids(pc.getCities());
        for (HashMap<String, String> district : pc.getDis()) {
            assertTrue(district.get("region_name"), cities.contains(district.get("parent_id")));
        }
    }

    @Test
    public void timeBeforeNamesOnlyTheUnitsThatArePresent() {
        Date from = new Date(0);
        long s = 1000, m = 60 * s, h = 60 * m, d = 24 * h;
        // One day plus 2 h 3 min 4 s is 93,784,000 ms, and each unit appears in the output.
        assertEquals("1天2小时3分4秒前", DateUtil.getTimeBeforeAccurate(from, new Date(d + 2 * h + 3 * m + 4 * s)));
        // Days and minutes are both zero here, so they are left out rather than shown as 0.
        assertEquals("2小时5秒前", DateUtil.getTimeBeforeAccurate(from, new Date(2 * h + 5 * s)));
    }

    /**
     * Results taken from the apply_result extra of each broadcast received. JUnit makes a new
     * instance for each test, so this list starts empty in every test.
     */
    private final ArrayList<Integer> results = new ArrayList<>();

    private HostActivity payingHost() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        host.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast with no extra would be recorded as 0.
                results.add(intent.getIntExtra("apply_result", 0));
            }
        }, new IntentFilter(Constant.APPLY));
        return host;
    }

    private void waitForResult() throws InterruptedException {
        // Waits at most 50 × 100 ms = 5 s. The real sleep gives the payment time to run off the
        // main looper, and idle() then delivers any broadcast it posted.
        for (int i = 0; i < 50 && results.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void aliPayBroadcastsTheUnpaidResult() throws InterruptedException {
        // The PayTask here always answers resultStatus "4000", which the app reports as result 2.
        PayUtils.aliPay(payingHost(), "{\"code\":200,\"msg\":\"\",\"data\":\"app_id=1&biz_content=order\"}");
        waitForResult();
        assertEquals(1, results.size());
        assertEquals(2, (int) results.get(0));
    }

    @Test
    public void aliPayWithoutAnOrderBroadcastsNothing() throws InterruptedException {
        PayUtils.aliPay(payingHost(), "not an order");
        // There is no result to wait for, so a single 300 ms pause and idle has to be enough to
        // show that nothing was sent.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertTrue(results.isEmpty());
    }
}
