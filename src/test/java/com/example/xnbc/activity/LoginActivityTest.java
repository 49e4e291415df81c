/*
 * Covers the account screens against a seeded server holding a password user, a WeChat user with
 * no phone, and the privacy HTML. The tests log in with a wrong and then a right password, and see
 * WeChat login stop at the install check. They register and reset a password through the SMS code
 * flow, then log in with the new credentials. They also bind a phone after a posted wxLogin event,
 * and load the agreement from both login and settings, fetching its URL over HTTP to compare it
 * with the seeded page. Helpers type into fields, run the SMS form, and look users up in the
 * server store by phone.
 */
package com.example.xnbc.activity;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.xnbc.ApiTestBase;
import com.example.xnbc.R;
import com.example.xnbc.root.LoginWxRoot2;
import com.example.xnbc.utils.EventMsg;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.SkipUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ApiTestBase {

    /**
     * Served as the agreement page; checkAgreement compares the fetched body to this string
     * exactly.
     */
    private static final String PRIVACY = "<html><body><h3>用户协议及隐私协议</h3><p>仅收集手机号与昵称。</p></body></html>";

    @Before
    public void setUp() throws Exception {
        JSONObject seed = seed();
        seed.getJSONArray("users").add(record("id", "60", "mobile", "13912345678", "password", "abc123", "level", "0"));
        // The empty mobile marks this as the account the bind test attaches a phone to.
        seed.getJSONArray("users").add(record("id", "61", "mobile", "", "name", "微信用户", "level", "0"));
        seed.put("privacy", PRIVACY);
        startApi(seed);
    }

    @Test
    public void logsInWithPhoneAndPassword() {
        LoginActivity login = open(LoginActivity.class, SkipUtils::toLoginActivity);
        logIn(login, "13912345678", "");
        // An empty password is refused locally with a toast and no request, so no await is needed.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        logIn(login, "13912345678", "abc124");
        // The refusal comes from the server, so it is awaited, and the login screen must stay
        // open.
        await("the refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        logIn(login, "13912345678", "abc123");
        // A successful log-in finishes the login screen, saves user id 60 and starts HomeActivity.
        await("the log-in", login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("60", SharedPreferencesUtils.getUserId(RuntimeEnvironment.getApplication()));
        assertEquals(HomeActivity.class.getName(), started(login).getComponent().getClassName());
        // The phone is kept for the next log-in; the password is not kept on the device.
        assertEquals("", SharedPreferencesUtils.getUserPwd(RuntimeEnvironment.getApplication()));
        // A fresh login screen must show the saved phone and an empty password field.
        LoginActivity again = open(LoginActivity.class, SkipUtils::toLoginActivity);
        assertEquals("13912345678", text(again, R.id.et_login_phone));
        assertEquals("", text(again, R.id.et_login_pwd));
    }

    @Test
    public void weChatLogInStopsAtTheInstallCheck() {
        LoginActivity login = open(LoginActivity.class, SkipUtils::toLoginActivity);
        login.findViewById(R.id.iv_login_wx).performClick();
        // No WeChat app exists in the test environment, so the install check fails and nothing
        // starts.
        assertEquals("您没有安装微信!", ShadowToast.getTextOfLatestToast());
        assertNull(started(login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void registersWithTheSmsCodeThenLogsIn() {
        LoginActivity login = open(LoginActivity.class, SkipUtils::toLoginActivity);
        login.findViewById(R.id.tv_login_to_reg).performClick();
        RegisterActivity reg = launch(RegisterActivity.class, started(login));
        assertEquals("注册", text(reg, R.id.tv_title_bar));
        submit(reg, "13700001111", "pass666");
        await("the new account", reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Registration finishes without starting a screen, leaving the login screen underneath to
        // log in with the new account.
        assertNull(started(reg));
        JSONObject user = user("13700001111");
        // The password is stored as submitted.
        assertEquals("pass666", user.getString("password"));

        logIn(login, "13700001111", "pass666");
        await("the log-in", login::isFinishing);
        assertEquals(user.getString("id"), SharedPreferencesUtils.getUserId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void bindsAPhoneToTheWeChatAccount() {
        LoginActivity login = open(LoginActivity.class, SkipUtils::toLoginActivity);
        // What WeChat's answer hands the login screen: an account with no phone bound yet.
        LoginWxRoot2.DataBean wx = new LoginWxRoot2.DataBean();
        wx.setId("61");
        wx.setMobile("");
        // Posted the way WeChat's answer reaches the login screen; the empty mobile sends it to
        // the bind form.
        EventBus.getDefault().post(new EventMsg("wxLogin", wx));
        RegisterActivity reg = launch(RegisterActivity.class, started(login));
        assertEquals("绑定手机号", text(reg, R.id.tv_title_bar));
        submit(reg, "13600002222", "bind777");
        await("the binding", reg::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The phone is attached to the existing user 61 rather than creating a new account.
        assertEquals("61", user("13600002222").getString("id"));
        assertEquals("61", SharedPreferencesUtils.getUserId(RuntimeEnvironment.getApplication()));
        assertEquals(HomeActivity.class.getName(), started(reg).getComponent().getClassName());
        // After binding, the login screen finishes too and HomeActivity is started from the bind
        // screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void showsTheAgreementFromLoginAndSettings() throws Exception {
        LoginActivity login = open(LoginActivity.class, SkipUtils::toLoginActivity);
        login.findViewById(R.id.tv_tip).performClick();
        checkAgreement(launch(MyWebActivity.class, started(login)));
        MineSettingActivity settings = open(MineSettingActivity.class, SkipUtils::toSettingActivity);
        settings.findViewById(R.id.ll_user_tip).performClick();
        // Both entry points must load the same agreement URL.
        checkAgreement(launch(MyWebActivity.class, started(settings)));
    }

    @Test
    public void resetsAForgottenPasswordThenLogsInWithIt() {
        LoginActivity login = open(LoginActivity.class, SkipUtils::toLoginActivity);
        login.findViewById(R.id.tv_login_to_forget_pwd).performClick();
        ForgetPwdActivity forget = launch(ForgetPwdActivity.class, started(login));
        assertEquals("忘记密码", text(forget, R.id.tv_title_bar));
        submit(forget, "13912345678", "new888");
        await("the reset", forget::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("new888", user("13912345678").getString("password"));

        logIn(login, "13912345678", "new888");
        await("the log-in", login::isFinishing);
        assertEquals("60", SharedPreferencesUtils.getUserId(RuntimeEnvironment.getApplication()));
    }

    /**
     * Casts the view to EditText, so it fails if the id names any other kind of view.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Both fields are overwritten on every call, so earlier attempts leave nothing behind before
     * the click.
     */
    private static void logIn(LoginActivity login, String phone, String pwd) {
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pwd, pwd);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Asks the SMS code (read from the stand-in's codes) and sends the form of the register or reset screen. */
    private void submit(Activity screen, String phone, String pwd) {
        type(screen, R.id.et_register_phone, phone);
        TextView getCode = screen.findViewById(R.id.btn_register_code);
        getCode.performClick();
        await("the SMS code", () -> "验证码获取成功".equals(ShadowToast.getTextOfLatestToast()));
        // Once the code is sent, the button shows a seconds countdown in parentheses and cannot be
        // clicked again.
        assertTrue(getCode.getText().toString().matches("\\(\\d+s\\)"));
        assertFalse(getCode.isClickable());
        String code = null;
        // Every stored code is scanned and the last one for the phone wins, so repeated requests
        // use the newest; if none match, code stays null.
        for (JSONObject c : api.getStore().table("codes")) {
            code = phone.equals(c.getString("phone")) ? c.getString("code") : code;
        }
        type(screen, R.id.et_register_pwd, pwd);
        type(screen, R.id.et_register_code, code);
        screen.findViewById(R.id.btn_reg).performClick();
    }

    private JSONObject user(String phone) {
        for (JSONObject u : api.getStore().table("users")) {
            if (phone.equals(u.getString("mobile"))) {
                return u;
            }
        }
        // Fails the test when no stored user has that mobile.
        throw new AssertionError("no user with " + phone);
    }

    private void checkAgreement(MyWebActivity web) throws Exception {
        assertEquals("用户协议及隐私协议", text(web, R.id.tv_title_bar));
        String url = shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl();
        // The page URL is the server base plus a fixed path, so both screens fetch the same
        // resource.
        assertEquals(api.getUrl() + "/api/privacy.html", url);
        // A fresh OkHttpClient fetches the page, and try-with-resources closes the response.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(PRIVACY, page.body().string());
        }
    }
}
