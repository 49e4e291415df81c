/*
 * Drives the investor and entrepreneur two-step applications and their review screens. setUp seeds
 * user 7, the class and tag tables, saves the user id and grants powers before every test. Steps
 * are Step closures that act on the static field on, which walk sets to the current screen, so
 * type, tap, wheel, unfold and upload only work once a walk on that screen has begun. walk
 * alternates expected toast and step, proceed follows a submit into the next screen's intent, and
 * submit and served check the single stored auths row and its kept files.
 */
package com.example.xnbc.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.donkingliang.labels.LabelsView;
import com.example.xnbc.ApiTestBase;
import com.example.xnbc.R;
import com.example.xnbc.root.MineRoot;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.SkipUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineApplyActivityTest extends ApiTestBase {

    /**
     * The class types line up with the submitted keys, as the asserted values show: type 0 ids
     * land in region, type 1 in wheel and historyWheel, type 2 in domain and trade.
     */
    @Before
    public void setUp() throws Exception {
        JSONObject seed = seed();
        seed.getJSONArray("users").add(record("id", "7", "name", "小周"));
        seed.getJSONArray("classes").addAll(Arrays.asList(
                record("id", "1", "type", "0", "name", "北京"), record("id", "2", "type", "0", "name", "上海"),
                record("id", "11", "type", "1", "name", "天使轮"), record("id", "12", "type", "1", "name", "A轮"),
                record("id", "21", "type", "2", "name", "人工智能"), record("id", "22", "type", "2", "name", "新能源")));
        seed.getJSONArray("tags").addAll(Arrays.asList(record("id", "31", "name", "专精特新"), record("id", "32", "name", "海归")));
        startApi(seed);
        SharedPreferencesUtils.saveUserId(RuntimeEnvironment.getApplication(), "7");
        grantPowers();
    }

    @Test
    public void investorAppliesInTwoStepsAndIsUnderReview() throws Exception {
        MineApplyInvestActivity form = open(MineApplyInvestActivity.class,
                caller -> SkipUtils.toMineApplyInvestActivity(caller, new MineRoot.DataBean()));
        // Each submit must be refused with the named prompt before the field is filled, so the
        // pairs must follow the form's own validation order.
        walk(form, "请上传头像", upload(R.id.iv_avator),
                "请上传名片", upload(R.id.iv_business_card),
                "请填写机构名称", type(R.id.et_company, "启明资本"),
                "请填写姓名", type(R.id.et_name, "周宁"),
                "请填写职位", type(R.id.et_position, "合伙人"),
                "请填写邮箱", type(R.id.et_email, "zhou@qm.cn"),
                "请填写简介", type(R.id.et_intro, "专注早期硬科技投资"),
                "请填写微信", type(R.id.et_wx, "zhouning_vc"));
        // Every field is filled now, so this submit passes validation and starts the second step
        // instead of toasting.
        MineApplyInvestNextActivity next = proceed(form, MineApplyInvestNextActivity.class);
        LabelsView fields = next.findViewById(R.id.lab1);
        // The field labels come from a request; waiting for no showing dialog and exactly the two
        // type 2 classes keeps taps off a half-built list.
        await("the labels", () -> settled() && fields.getChildCount() == 2);
        assertEquals(Arrays.asList("人工智能", "新能源"), texts(fields));
        // tap(R.id.lab3, 0, 1) selects both regions, which is why the stored region is "1,2".
        walk(next, "请输入投资额度", type(R.id.et_money, "500万"),
                "请选择关注的投资领域", tap(R.id.lab1, 0),
                "请选择关注的轮次", tap(R.id.lab2, 1),
                "请选择关注的地区", tap(R.id.lab3, 0, 1));

        // Index 0 of lab1 gives domain 21, index 1 of lab2 gives wheel 12, and the two regions
        // give "1,2".
        submit(next, form, "flag", "1", "company", "启明资本", "weixin", "zhouning_vc", "domain", "21", "wheel", "12",
                "region", "1,2", "money", "500万");
        // Both images picked on the first step must be files the store keeps.
        served("avator", "businessCard");
    }

    @Test
    public void entrepreneurAppliesInTwoStepsAndIsUnderReview() throws Exception {
        MineApplyProjectActivity form = open(MineApplyProjectActivity.class,
                caller -> SkipUtils.toMineApplyProjectActivity(caller, new MineRoot.DataBean()));
        walk(form, "请填写姓名", type(R.id.et_name, "陈晓"),
                "请填写所在公司", type(R.id.et_company, "零碳动力"),
                "请填写职位", type(R.id.et_position, "创始人"),
                "请填写邮箱", type(R.id.et_email, "chen@lt.cn"),
                "请填写微信", type(R.id.et_wx, "chenxiao_ev"));
        MineApplyProjectNextActivity next = proceed(form, MineApplyProjectNextActivity.class);
        LabelsView trades = next.findViewById(R.id.lab1);
        LabelsView tags = next.findViewById(R.id.lab2);
        // Two lists load here: the two type 2 classes in lab1 and the two tags in lab2.
        await("the labels", () -> settled() && trades.getChildCount() == 2 && tags.getChildCount() == 2);
        // Worked picks: region index 1 gives 上海 (id 2), trade index 1 gives 新能源 (22), tag 0 gives
        // 31, wheel 1 gives A轮 (12), history wheel 0 gives 天使轮 (11); the project file shows in a
        // text view, not an image.
        walk(next, "请上传logo", upload(R.id.iv_logo),
                "请填写项目名称", type(R.id.et_pro_name, "固态电池储能"),
                "请填写项目描述", type(R.id.et_intro, "工商业储能柜"),
                "请选择所属地区", wheel(R.id.ll_region, 1),
                "请选择所属行业", unfold(R.id.ll_trade, R.id.lab1, 1),
                "请选择行业标签", unfold(R.id.tv_tag_add, R.id.lab2, 0),
                "请填写公司名称", type(R.id.et_pro_company, "零碳科技"),
                "请填写公司简介", type(R.id.et_pro_company_intro, "2019年成立"),
                "请选择本轮融资轮次", wheel(R.id.tv_wheel, 1),
                "请填写本轮融资金额", type(R.id.et_money, "3000万"),
                "请选择历史融资时间", wheel(R.id.ll_history_time, 4),
                "请选择历史融资轮次", wheel(R.id.ll_history_wheel, 0),
                "请选择历史融资投资人", type(R.id.et_history_investor, "启明资本"),
                "请填写项目亮点", type(R.id.et_bright, "寿命长"),
                "请填写市场分析", type(R.id.et_analyze, "百亿市场"),
                "请填写商业模式", type(R.id.et_pattern, "卖设备"),
                "请填写产品名称", type(R.id.et_product_name, "零碳储能柜"),
                "请填写产品简介", type(R.id.et_product_intro, "215度电"),
                "请上传产品图片", upload(R.id.iv_product_img),
                "请填写运营情况", type(R.id.et_oerate, "交付30台"),
                "请上传成员头像", upload(R.id.iv_member_avator),
                "请填写成员姓名", type(R.id.et_member_name, "王磊"),
                "请填写成员职位", type(R.id.et_member_position, "CTO"),
                "请填写成员简历", type(R.id.et_member_intro, "十年研发"),
                "请上传项目文件", upload(R.id.tv_pro_file_upload, R.id.tv_pro_file));
        // The text views show the names of the picks, while the store gets ids; historyTime is the
        // exception and is stored as the shown text "5月".
        assertEquals(Arrays.asList("上海", "新能源", "专精特新", "A轮", "5月", "天使轮"), shown(next, R.id.tv_region,
                R.id.tv_trade, R.id.tv_tag, R.id.tv_wheel, R.id.tv_history_time, R.id.tv_history_wheel));

        submit(next, form, "flag", "0", "name", "陈晓", "company", "零碳动力", "email", "chen@lt.cn",
                "weixin", "chenxiao_ev", "intro", "工商业储能柜", "region", "2",
                "trade", "22", "tag", "31", "wheel", "12", "historyTime", "5月", "historyWheel", "11");
        served("logo", "productImg", "memberAvator", "proFile");
    }

    @Test
    public void entrepreneurPickersOpenNothingWhileTheirListsAreMissing() {
        // Opened without the API and with an empty bean, so the region, round and history round
        // lists never load.
        MineApplyProjectNextActivity next = openOffline(MineApplyProjectNextActivity.class,
                caller -> SkipUtils.toMineApplyProjectNextActivity(caller, "{}"));
        for (int row : new int[] {R.id.ll_region, R.id.tv_wheel, R.id.ll_history_wheel}) {
            next.findViewById(row).performClick();
        }
        // Clicking each picker row with its list missing must leave no popup window behind.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void reviewsShowTheStateAndDataAndOnlyARejectionReopensTheEmptyForm() {
        // These rows are added straight to the store after setUp; the int given to each detail
        // helper selects the state shown, and 2 reaches the rejection without any row having
        // status 2.
        List<JSONObject> auths = api.getStore().table("auths");
        auths.add(record("id", "51", "userId", "7", "flag", "1", "status", 1,
                "name", "周宁", "company", "启明资本", "position", "合伙人", "weixin", "zhouning_vc",
                "domain", "21,22", "wheel", "12", "money", "500万", "region", "1"));
        auths.add(record("id", "52", "userId", "7", "flag", "0", "status", 0, "logo", "https://img.example/l7.png",
                "name", "陈晓", "company", "零碳动力", "proName", "固态电池储能", "region", "1", "trade", "21,22",
                "tag", "31", "wheel", "12", "historyWheel", "11"));
        MineApplyInvestDetailActivity passed = open(MineApplyInvestDetailActivity.class,
                caller -> SkipUtils.toMineApplyInvestDetailActivity(caller, 1));
        await("the investor", () -> "周宁".equals(text(passed, R.id.tv_name)));
        state(passed, "审核通过", View.GONE);
        // Multiple domain ids are shown as names joined by 、, and region 1 is shown as 北京.
        assertEquals(Arrays.asList("启明资本 | 合伙人", "zhouning_vc", "领域：人工智能、新能源", "轮次：A轮", "额度：500万", "地区：北京"),
                shown(passed, R.id.tv_msg, R.id.tv_wx, R.id.tv_domain, R.id.tv_wheel, R.id.tv_money, R.id.tv_region));

        MineApplyProjectDetailActivity review = open(MineApplyProjectDetailActivity.class,
                caller -> SkipUtils.toMineApplyProjectDetailActivity(caller, 0));
        await("the project", () -> "固态电池储能".equals(text(review, R.id.tv_pro_name)));
        state(review, "审核中", View.GONE);
        // The project screen joins its trade names with a plain comma, unlike the investor screen.
        assertEquals(Arrays.asList("陈晓", "零碳动力", "北京", "人工智能,新能源", "专精特新", "A轮", "天使轮"), shown(review,
                R.id.tv_name, R.id.tv_company, R.id.tv_region, R.id.tv_trade, R.id.tv_tag, R.id.tv_wheel, R.id.tv_history_wheel));
        assertEquals("https://img.example/l7.png", review.findViewById(R.id.iv_logo).getTag(R.id.tag_glide));

        // Both are rejected: reapplying opens each empty form.
        MineApplyInvestActivity investForm = reapply(open(MineApplyInvestDetailActivity.class,
                caller -> SkipUtils.toMineApplyInvestDetailActivity(caller, 2)), MineApplyInvestActivity.class);
        assertEquals("", text(investForm, R.id.et_company));
        assertNull(investForm.findViewById(R.id.iv_avator).getTag(R.id.tag_glide));
        MineApplyProjectActivity projectForm = reapply(open(MineApplyProjectDetailActivity.class,
                caller -> SkipUtils.toMineApplyProjectDetailActivity(caller, 2)), MineApplyProjectActivity.class);
        assertEquals("", text(projectForm, R.id.et_name));
    }

    /**
     * A deferred action that may throw, so walk can run it only after checking the toast.
     */
    private interface Step {
        void run() throws Exception;
    }

    /**
     * Screen every Step acts on; a Step built before walk reads it only when it runs, after walk
     * has set it.
     */
    private static Activity on;

    /** Taps submit before each step: the toast must name that step's field; then does the step. */
    private static void walk(Activity screen, Object... toastThenStep) throws Exception {
        // Must be set before any step runs, since the steps read on rather than screen.
        on = screen;
        // The array must alternate String and Step with even length; an odd length makes
        // toastThenStep[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < toastThenStep.length; i += 2) {
            screen.findViewById(R.id.btn_submit).performClick();
            assertEquals(toastThenStep[i], ShadowToast.getTextOfLatestToast());
            ((Step) toastThenStep[i + 1]).run();
        }
    }

    private static Step type(int id, String text) {
        // Sets the text directly, with no key events, which the form reads on the next submit.
        return () -> ((EditText) on.findViewById(id)).setText(text);
    }

    private static Step tap(int labels, int... indexes) {
        // Clicks labels by child index; several indexes select several labels, e.g. 0 and 1 of
        // lab3 give region "1,2".
        return () -> {
            for (int index : indexes) {
                ((LabelsView) on.findViewById(labels)).getChildAt(index).performClick();
            }
        };
    }

    private static Step wheel(int row, int index) {
        // Delegates to pick, which chooses the item at index from the popup that the row opens.
        return () -> pick(on, row, index);
    }

    private static Step unfold(int row, int labels, int index) {
        // The row is clicked first to open the label list, then one label is tapped.
        return () -> {
            on.findViewById(row).performClick();
            tap(labels, index).run();
        };
    }

    private Step upload(int image) {
        // The same view both picks and shows the image.
        return upload(image, image);
    }

    /** Picks a photo with the view and waits until the view that shows it shows the uploaded file. */
    private Step upload(int view, int shown) {
        return () -> {
            // The file name carries the view id, so each upload in a walk has a distinct name.
            pickImage(on, view, "photo" + view + ".png");
            View v = on.findViewById(shown);
            // An image view is checked by its tag_glide URL and any other view by its text; either
            // must point under the API's /files/ path.
            await("the upload", () -> String.valueOf(v instanceof ImageView ? v.getTag(R.id.tag_glide)
                    : ((TextView) v).getText()).startsWith(api.getUrl() + "/files/"));
        };
    }

    /** Submits step 2: both steps close; the stand-in holds the application, under review, with these values. */
    private void submit(Activity next, Activity form, String... keyValues) {
        // The first submit on step 2 is expected to send the request, so every field must already
        // pass validation.
        next.findViewById(R.id.btn_submit).performClick();
        await("the submit", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Success must close the second step and also the first form behind it.
        assertTrue(next.isFinishing() && form.isFinishing());
        List<JSONObject> auths = api.getStore().table("auths");
        // Exactly one row proves a single request was sent; status 0 means under review.
        assertEquals(1, auths.size());
        assertEquals(0, auths.get(0).getIntValue("status"));
        assertEquals("7", auths.get(0).getString("userId"));
        // keyValues alternate column and expected value; the column also serves as the assertion
        // message, so a failure names it.
        for (int i = 0; i < keyValues.length; i += 2) {
            assertEquals(keyValues[i], keyValues[i + 1], auths.get(0).getString(keyValues[i]));
        }
    }

    /** The application's pictures are files the stand-in keeps. */
    private void served(String... keys) {
        for (String key : keys) {
            // Each URL must start with the API URL, and the rest of it must be a path the store
            // holds a file under.
            String url = api.getStore().table("auths").get(0).getString(key);
            assertTrue(url, url.startsWith(api.getUrl()));
            assertNotNull(api.getStore().file(url.substring(api.getUrl().length())));
        }
    }

    private static List<String> shown(Activity screen, int... ids) {
        // Texts come back in the order of ids, so the expected list must follow that order.
        return Arrays.stream(ids).mapToObj(id -> text(screen, id)).collect(Collectors.toList());
    }

    /** Taps the screen's submit button and opens the screen it starts, from the intent it sends. */
    private static <T extends Activity> T proceed(Activity screen, Class<T> next) {
        screen.findViewById(R.id.btn_submit).performClick();
        // The intent the tap sent is read from the screen, and its target class must be the
        // expected step before that step is launched with it.
        Intent intent = started(screen);
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return launch(next, intent);
    }

    /** No request's loading dialog is showing. */
    private static boolean settled() {
        // True when no shown dialog is still showing, including when none was shown at all.
        return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
    }

    /** The review state shown and whether reapplying (btn_submit) is offered. */
    private static void state(Activity review, String status, int reapply) {
        // btn_submit doubles as the reapply button, so its visibility tells whether reapplying is
        // offered.
        assertEquals(status, text(review, R.id.tv_status));
        assertEquals(reapply, review.findViewById(R.id.btn_submit).getVisibility());
    }

    /** Shows the rejection, taps reapply: the review closes and the form opens with no user data. */
    private static <T extends Activity> T reapply(Activity rejected, Class<T> form) {
        // Only the rejected state shows reapply and the description asking to contact the
        // platform.
        state(rejected, "审核失败", View.VISIBLE);
        assertEquals("请联系平台", text(rejected, R.id.tv_status_desc));
        T empty = proceed(rejected, form);
        assertTrue(rejected.isFinishing());
        // The form is started with no bean extra, which is why its fields come up empty.
        assertNull(empty.getIntent().getSerializableExtra("bean"));
        return empty;
    }
}
