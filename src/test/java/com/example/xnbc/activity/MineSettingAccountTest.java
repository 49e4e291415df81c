/*
 * Binds and then rebinds user 7's Alipay account and bank card through their screens, checking the
 * server's users row after each submit. Each test calls bind twice: first with an empty intent, so
 * the form starts editable, then with extras copied from the row just written, which brings the
 * screen up bound and read-only until 换绑 is tapped. bind takes field ids and values as alternating
 * arguments, and the first pair names the field checked for the read-only state.
 */
package com.example.xnbc.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.example.xnbc.ApiTestBase;
import com.example.xnbc.R;
import com.example.xnbc.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The payout account screens: no screen opens them yet, so each starts from its intent. */
@RunWith(RobolectricTestRunner.class)
public class MineSettingAccountTest extends ApiTestBase {

    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        JSONObject seed = seed();
        seed.getJSONArray("users").add(record("id", "7", "mobile", "13800000000"));
        startApi(seed);
        SharedPreferencesUtils.saveUserId(RuntimeEnvironment.getApplication(), "7");
        // The same row object is read after each binding to see what the server stored.
        user = api.getStore().table("users").get(0);
    }

    @Test
    public void alipayAccountIsBoundThenRebound() {
        bind(MineSettingAlipayActivity.class, new Intent(), null, R.id.et_num, "13800000000", R.id.et_name, "王磊");
        assertEquals("13800000000", user.getString("aliCard"));
        assertEquals("王磊", user.getString("aliName"));

        Intent bound = new Intent().putExtra("num", user.getString("aliCard")).putExtra("name", user.getString("aliName"));
        // Only the account field is retyped; the name comes from the extras, so only aliCard
        // should change.
        bind(MineSettingAlipayActivity.class, bound, "13800000000", R.id.et_num, "wanglei@example.com");
        assertEquals("wanglei@example.com", user.getString("aliCard"));
    }

    @Test
    public void bankCardIsBoundThenRebound() {
        bind(MineSettingBankActivity.class, new Intent(), null, R.id.et_bank_card_num, "6225880112345678",
                R.id.et_bank_name, "招商银行", R.id.et_name, "王磊", R.id.et_bank_address, "招商银行北京分行");
        assertEquals("6225880112345678", user.getString("bankCard"));
        assertEquals("招商银行北京分行", user.getString("bankDesc"));

        // The extras use the screen's keys, mapped from the row: name comes from bankUser and
        // bankAddress from bankDesc.
        Intent bound = new Intent().putExtra("bankCard", user.getString("bankCard"))
                .putExtra("bankName", user.getString("bankName")).putExtra("name", user.getString("bankUser"))
                .putExtra("bankAddress", user.getString("bankDesc"));
        bind(MineSettingBankActivity.class, bound, "6225880112345678", R.id.et_bank_card_num, "6225880187654321");
        assertEquals("6225880187654321", user.getString("bankCard"));
        // The address came back through the extras unchanged, so rebinding keeps it.
        assertEquals("招商银行北京分行", user.getString("bankDesc"));
    }

    /** Opens the screen; if bound (showing shown), checks it is read-only and taps "换绑"; then fills and submits. */
    private static void bind(Class<? extends Activity> cls, Intent extras, String shown, Object... idsAndValues) {
        // setClass targets the given intent, so the extras built by the caller reach the screen.
        Activity screen = launch(cls, extras.setClass(RuntimeEnvironment.getApplication(), cls));
        EditText first = screen.findViewById((int) idsAndValues[0]);
        if (shown != null) {
            assertEquals(shown, first.getText().toString());
            assertFalse(first.isEnabled());
            assertEquals(View.GONE, screen.findViewById(R.id.tv_bank_submit).getVisibility());
            assertEquals("换绑", text(screen, R.id.tv_right_text));
            screen.findViewById(R.id.tv_right_text).performClick();
            assertTrue(first.isEnabled());
        }
        // Pairs are read two at a time, so an odd count fails at i + 1; ids are unboxed from
        // Integer and values cast to String.
        for (int i = 0; i < idsAndValues.length; i += 2) {
            ((EditText) screen.findViewById((int) idsAndValues[i])).setText((String) idsAndValues[i + 1]);
        }
        screen.findViewById(R.id.tv_bank_submit).performClick();
        // Success shows as the screen finishing, which has to happen before the toast is read.
        await("the binding", screen::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }
}
