/*
 * Collects the second page of a project application, merges it with the map passed in from the
 * first page, and posts the whole map to the server. Four lookup requests fire from onCreate.
 * Their responses come back through flush() keyed by a flag string, which caches the region and
 * round lists and fills the trade and tag label views. Wheel picks come back through an EventBus
 * event, read using the shared `type` and `term` fields. Images go from the Matisse picker to
 * Luban compression to upload, and the uploaded value is what submission sends.
 */
package com.example.xnbc.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.donkingliang.labels.LabelsView;
import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.popup.PopupWheelSearch;
import com.example.xnbc.root.ApplyProjectTagRoot;
import com.example.xnbc.root.ImgFileRoot;
import com.example.xnbc.root.SearchTermRoot;
import com.example.xnbc.utils.EventMsg;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.Power;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.StatusBarUtil;
import com.example.xnbc.utils.ToastUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.PicassoEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Acts as its own click listener and its own HTTP callback target: every request passes `this`
 * together with a flag string, and flush() switches on that flag to route the response.
 */
public class MineApplyProjectNextActivity extends BaseActivity {
    private ImageView ivLogo, ivProductImg, ivMemberAvator;
    private EditText etProName, etIntro, etMoney, etProCompany, etProCompanyIntro, etHistoryInvestor, etBright,
            etAnalyze, etPattern, etProductName, etProIntro, etOerate, etMemberName, etMemberPosition,
            etMemberIntro;
    private TextView tvRegio, tvTrade, tvTag, tvTagAdd, tvWheel, tvHistoryTime, tvHistoryWheel, tvProFileUpload,
            tvProFile;
    private LinearLayout llRegio, llTrade, llTradeFlag, llTag, llTagFlag, llWheel, llHistoryTime, llHistoryWheel,
            llProFile;
    private LabelsView lab1, lab2;
    private Button btnPre, btnSubmit;
    /**
     * Starts as the map parsed from the "json" intent extra built on the previous page; the submit
     * branch adds this page's keys to the same map and sends it all at once.
     */
    private HashMap<String, String> params;
    /**
     * Picked or uploaded values; each stays null until its picker event or upload response
     * arrives, and submission refuses to proceed while any of them is empty.
     */
    private String logo, regio, wheel, historyWheel, memberImg, productImg, proFile, trade, tag, historyTime;
    /**
     * Filled from the edit texts only at the moment submit is tapped, so they hold no state
     * between taps.
     */
    private String proName, intro, money, proCompany, proCompanyIntro, historyInvestor, bright, analyze, pattern,
            productIntro, oerate, memberName, memberPosition, memberIntro, productName, proCompanyImg;
    /**
     * Holds exactly one file at a time: the picked original, then the compressed copy once Luban
     * finishes. Both steps clear it first, so a new pick replaces the previous one.
     */
    private ArrayList<File> image;
    /**
     * Created lazily on the first wheel tap and reused by every wheel picker afterwards; setData
     * swaps in the items for the picker being opened.
     */
    private PopupWheelSearch popupWheel;
    /**
     * Records which wheel picker was opened last, so event() knows which field a returned position
     * belongs to.
     */
    private int type;
    /**
     * termRoot3 holds regions (request type "0"), termRoot2 holds rounds (type "1") and termRoot1
     * holds trades (type "2"); the numbering runs opposite to the request types.
     */
    private SearchTermRoot termRoot1, termRoot2, termRoot3;
    /**
     * Display names of the currently open wheel. event() reads term.get(position), so this list
     * must still match the open picker when the selection comes back.
     */
    private List<String> term;
    private ApplyProjectTagRoot tagRoot;
    private SearchTermRoot.DataBean type2, type3, type4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_apply_project_next);
        StatusBarUtil.StatusBarLightMode(this);
        // Registered here and unregistered in onDestroy; event() receives the wheel selections
        // through this bus.
        EventBus.getDefault().register(this);
        init();
        // The three lookups and the tag request run concurrently and may finish in any order.
        // Until a given response arrives, the pickers and label views that depend on it have
        // nothing to show.
        getType("0");
        getType("1");
        getType("2");
        getTag();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("创业者");
        String json = getIntent().getStringExtra("json");
        params = JSON.parseObject(json, HashMap.class);

        ivLogo = findViewById(R.id.iv_logo);
        ivProductImg = findViewById(R.id.iv_product_img);
        ivMemberAvator = findViewById(R.id.iv_member_avator);
        etProName = findViewById(R.id.et_pro_name);
        etIntro = findViewById(R.id.et_intro);
        etMoney = findViewById(R.id.et_money);
        etProCompany = findViewById(R.id.et_pro_company);
        etProCompanyIntro = findViewById(R.id.et_pro_company_intro);
        etHistoryInvestor = findViewById(R.id.et_history_investor);
        etBright = findViewById(R.id.et_bright);
        etAnalyze = findViewById(R.id.et_analyze);
        etPattern = findViewById(R.id.et_pattern);
        etProductName = findViewById(R.id.et_product_name);
        etProIntro = findViewById(R.id.et_product_intro);
        etOerate = findViewById(R.id.et_oerate);
        etMemberName = findViewById(R.id.et_member_name);
        etMemberPosition = findViewById(R.id.et_member_position);
        etMemberIntro = findViewById(R.id.et_member_intro);
        tvRegio = findViewById(R.id.tv_region);
        tvTrade = findViewById(R.id.tv_trade);
        tvTag = findViewById(R.id.tv_tag);
        tvTagAdd = findViewById(R.id.tv_tag_add);
        tvWheel = findViewById(R.id.tv_wheel);
        tvHistoryTime = findViewById(R.id.tv_history_time);
        tvHistoryWheel = findViewById(R.id.tv_history_wheel);
        tvProFileUpload = findViewById(R.id.tv_pro_file_upload);
        tvProFile = findViewById(R.id.tv_pro_file);
        llRegio = findViewById(R.id.ll_region);
        llTrade = findViewById(R.id.ll_trade);
        llTradeFlag = findViewById(R.id.ll_trade_flag);
        llTag = findViewById(R.id.ll_tag);
        llTagFlag = findViewById(R.id.ll_tag_flag);
        llWheel = findViewById(R.id.ll_wheel);
        llHistoryTime = findViewById(R.id.ll_history_time);
        llHistoryWheel = findViewById(R.id.ll_history_wheel);
        llProFile = findViewById(R.id.ll_pro_file);
        lab1 = findViewById(R.id.lab1);
        lab2 = findViewById(R.id.lab2);
        btnPre = findViewById(R.id.btn_pre);
        btnSubmit = findViewById(R.id.btn_submit);
        ivLogo.setOnClickListener(this);
        ivProductImg.setOnClickListener(this);
        ivMemberAvator.setOnClickListener(this);
        tvTagAdd.setOnClickListener(this);
        tvWheel.setOnClickListener(this);
        tvProFileUpload.setOnClickListener(this);
        llRegio.setOnClickListener(this);
        llTrade.setOnClickListener(this);
        llHistoryTime.setOnClickListener(this);
        llHistoryWheel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnPre.setOnClickListener(this);

        image = new ArrayList<>();
        term = new ArrayList<>();
        // Rebuilds the trade text from the full current selection on every change, so deselecting
        // works as well as selecting. For example, selected names A, B and C become "A,B,C", and
        // an empty selection gives "".
        lab1.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                List<SearchTermRoot.DataBean> labList1 = lab1.getSelectLabelDatas();
                StringBuilder domain = new StringBuilder();
                for (int i = 0; i < labList1.size(); i++) {
                    domain.append(labList1.get(i).getName()).append(i ==
                            labList1.size() - 1 ? "" : ",");
                }
                tvTrade.setText(domain.toString());
            }
        });

        // Same joining as lab1, applied to the tag labels; only names are shown here, while submit
        // sends the ids.
        lab2.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                List<ApplyProjectTagRoot.DataBean> labList2 = lab2.getSelectLabelDatas();
                StringBuilder domain = new StringBuilder();
                for (int i = 0; i < labList2.size(); i++) {
                    domain.append(labList2.get(i).getName()).append(i ==
                            labList2.size() - 1 ? "" : ",");
                }
                tvTag.setText(domain.toString());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_region:
                // The regions have not arrived yet (or failed): there is nothing to pick.
                if (termRoot3 == null) break;
                // type is set before the popup opens so that the selection event is attributed to
                // the region field.
                type = 0;
                term.clear();
                for (int i = 0; i < termRoot3.getData().size(); i++) {
                    term.add(termRoot3.getData().get(i).getName());
                }
                // The popup is built only once; later taps reuse it and just replace its items
                // with setData.
                if (popupWheel == null) {
                    popupWheel = new PopupWheelSearch(this, R.layout.activity_mine_apply_project_next,
                            term, "所属地区");
                }
                popupWheel.setData(term);
                popupWheel.onStart();
                break;
            case R.id.ll_trade:
                // Toggles the trade label panel open or closed; the selection itself is made in
                // lab1.
                llTradeFlag.setVisibility(llTradeFlag.getVisibility() == View.VISIBLE
                        ? View.GONE : View.VISIBLE);
                break;
            case R.id.ll_history_time:
                type = 3;
                term.clear();
                // Builds twelve month items: i = 0 gives "1月" and i = 11 gives "12月". event()
                // turns a position back into the same text by adding 1.
                for (int i = 0; i < 12; i++) {
                    term.add(i + 1 + "月");
                }
                if (popupWheel == null) {
                    popupWheel = new PopupWheelSearch(this, R.layout.activity_mine_apply_project_next,
                            term, "融资时间");
                }
                popupWheel.setData(term);
                popupWheel.onStart();
                break;
            case R.id.ll_history_wheel:
                // The rounds have not arrived yet (or failed): there is nothing to pick.
                if (termRoot2 == null) break;
                type = 2;
                term.clear();
                for (int i = 0; i < termRoot2.getData().size(); i++) {
                    term.add(termRoot2.getData().get(i).getName());
                }
                if (popupWheel == null) {
                    popupWheel = new PopupWheelSearch(this, R.layout.activity_mine_apply_project_next,
                            term, "融资轮次");
                }
                popupWheel.setData(term);
                popupWheel.onStart();
                break;
            case R.id.tv_wheel:
                // The rounds have not arrived yet (or failed): there is nothing to pick.
                if (termRoot2 == null) break;
                // Uses the same round list as the history-round picker; type 1 sends the pick to
                // `wheel` instead of `historyWheel`.
                type = 1;
                term.clear();
                for (int i = 0; i < termRoot2.getData().size(); i++) {
                    term.add(termRoot2.getData().get(i).getName());
                }
                if (popupWheel == null) {
                    popupWheel = new PopupWheelSearch(this, R.layout.activity_mine_apply_project_next,
                            term, "融资轮次");
                }
                popupWheel.setData(term);
                popupWheel.onStart();
                break;
            case R.id.tv_tag_add:
                llTagFlag.setVisibility(llTagFlag.getVisibility() == View.VISIBLE
                        ? View.GONE : View.VISIBLE);
                break;
            case R.id.btn_pre:
                finish();
                break;
            // Reads every field, then checks each required item in a fixed order and stops at the
            // first missing one with a toast. The user therefore sees one prompt at a time, and
            // nothing is sent until all checks pass.
            case R.id.btn_submit:
                proName = etProName.getText().toString().trim();
                intro = etIntro.getText().toString().trim();
                money = etMoney.getText().toString().trim();
                proCompany = etProCompany.getText().toString().trim();
                proCompanyIntro = etProCompanyIntro.getText().toString().trim();
                historyInvestor = etHistoryInvestor.getText().toString().trim();
                bright = etBright.getText().toString().trim();
                analyze = etAnalyze.getText().toString().trim();
                pattern = etPattern.getText().toString().trim();
                productName = etProductName.getText().toString().trim();
                productIntro = etProIntro.getText().toString().trim();
                oerate = etOerate.getText().toString().trim();
                memberName = etMemberName.getText().toString().trim();
                memberPosition = etMemberPosition.getText().toString().trim();
                memberIntro = etMemberIntro.getText().toString().trim();
                List<SearchTermRoot.DataBean> labList1 = lab1.getSelectLabelDatas();
                List<ApplyProjectTagRoot.DataBean> labList2 = lab2.getSelectLabelDatas();

                // logo, productImg, memberImg and proFile are set only when the upload response
                // arrives. An image that is still compressing or uploading therefore counts as
                // missing here.
                if (TextUtils.isEmpty(logo)) {
                    ToastUtils.showToast(mContext, "请上传logo");
                    return;
                }
                if (TextUtils.isEmpty(proName)) {
                    ToastUtils.showToast(mContext, "请填写项目名称");
                    return;
                }
                if (TextUtils.isEmpty(intro)) {
                    ToastUtils.showToast(mContext, "请填写项目描述");
                    return;
                }
                if (TextUtils.isEmpty(regio)) {
                    ToastUtils.showToast(mContext, "请选择所属地区");
                    return;
                }
                if (labList1.size() == 0) {
                    ToastUtils.showToast(mContext, "请选择所属行业");
                    return;
                }
                if (labList2.size() == 0) {
                    ToastUtils.showToast(mContext, "请选择行业标签");
                    return;
                }
                if (TextUtils.isEmpty(proCompany)) {
                    ToastUtils.showToast(mContext, "请填写公司名称");
                    return;
                }
                if (TextUtils.isEmpty(proCompanyIntro)) {
                    ToastUtils.showToast(mContext, "请填写公司简介");
                    return;
                }
                if (TextUtils.isEmpty(wheel)) {
                    ToastUtils.showToast(mContext, "请选择本轮融资轮次");
                    return;
                }
                if (TextUtils.isEmpty(money)) {
                    ToastUtils.showToast(mContext, "请填写本轮融资金额");
                    return;
                }
                if (TextUtils.isEmpty(historyTime)) {
                    ToastUtils.showToast(mContext, "请选择历史融资时间");
                    return;
                }
                if (TextUtils.isEmpty(historyWheel)) {
                    ToastUtils.showToast(mContext, "请选择历史融资轮次");
                    return;
                }
                if (TextUtils.isEmpty(historyInvestor)) {
                    ToastUtils.showToast(mContext, "请选择历史融资投资人");
                    return;
                }
                if (TextUtils.isEmpty(bright)) {
                    ToastUtils.showToast(mContext, "请填写项目亮点");
                    return;
                }
                if (TextUtils.isEmpty(analyze)) {
                    ToastUtils.showToast(mContext, "请填写市场分析");
                    return;
                }
                if (TextUtils.isEmpty(pattern)) {
                    ToastUtils.showToast(mContext, "请填写商业模式");
                    return;
                }
                if (TextUtils.isEmpty(productName)) {
                    ToastUtils.showToast(mContext, "请填写产品名称");
                    return;
                }
                if (TextUtils.isEmpty(productIntro)) {
                    ToastUtils.showToast(mContext, "请填写产品简介");
                    return;
                }
                if (TextUtils.isEmpty(productImg)) {
                    ToastUtils.showToast(mContext, "请上传产品图片");
                    return;
                }
                if (TextUtils.isEmpty(oerate)) {
                    ToastUtils.showToast(mContext, "请填写运营情况");
                    return;
                }
                if (TextUtils.isEmpty(memberImg)) {
                    ToastUtils.showToast(mContext, "请上传成员头像");
                    return;
                }
                if (TextUtils.isEmpty(memberName)) {
                    ToastUtils.showToast(mContext, "请填写成员姓名");
                    return;
                }
                if (TextUtils.isEmpty(memberPosition)) {
                    ToastUtils.showToast(mContext, "请填写成员职位");
                    return;
                }
                if (TextUtils.isEmpty(memberIntro)) {
                    ToastUtils.showToast(mContext, "请填写成员简历");
                    return;
                }
                if (TextUtils.isEmpty(proFile)) {
                    ToastUtils.showToast(mContext, "请上传项目文件");
                    return;
                }

                // Sends ids rather than the displayed names, joined with commas: selected ids 3
                // and 7 become "3,7".
                StringBuilder trade = new StringBuilder();
                for (int i = 0; i < labList1.size(); i++) {
                    trade.append(labList1.get(i).getId()).append(i ==
                            labList1.size() - 1 ? "" : ",");
                }
                // put overwrites by key, so tapping submit again after a failure replaces the
                // earlier values instead of duplicating them.
                params.put("trade", trade.toString());
                StringBuilder tag = new StringBuilder();
                for (int i = 0; i < labList2.size(); i++) {
                    tag.append(labList2.get(i).getId()).append(i ==
                            labList2.size() - 1 ? "" : ",");
                }
                params.put("tag", tag.toString());
                params.put("logo", logo);
                params.put("proName", proName);
                params.put("intro", intro);
                params.put("region", regio);
                params.put("proCompany", proCompany);
                params.put("proCpmpanyIntro", proCompanyIntro);
                params.put("wheel", wheel);
                params.put("money", money);
                params.put("historyTime", historyTime);
                params.put("historyWheel", historyWheel);
                params.put("historyInvestor", historyInvestor);
                params.put("bright", bright);
                params.put("analyze", analyze);
                params.put("pattern", pattern);
                params.put("productName", productName);
                params.put("productIntro", productIntro);
                params.put("productImg", productImg);
                params.put("oerate", oerate);
                params.put("memberAvator", memberImg);
                params.put("memberName", memberName);
                params.put("memberPosition", memberPosition);
                params.put("memberIntro", memberIntro);
                params.put("proFile", proFile);
                // The user id comes from shared preferences rather than from the intent map.
                params.put("userId", SharedPreferencesUtils.getUserId(mContext));
                submit();
                break;
            case R.id.iv_logo:
                // The picker opens only when both permission checks return true; otherwise the tap
                // does nothing visible here.
                if (Power.getCameraPower(this) && Power.getWritePower(this)) {
                    // Request code 1 is mapped to the "Logo" flag in onActivityResult; codes 2, 3
                    // and 4 below map to ProductImg, MemberImg and ProFile.
                    Matisse.from(this)
                            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                            .capture(true)
                            .captureStrategy(new CaptureStrategy(true, "com.example.xnbc.fileprovider"))
                            .countable(true)
                            .maxSelectable(1)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .thumbnailScale(0.85f)
                            .theme(R.style.Matisse_Zhihu)
                            .imageEngine(new PicassoEngine())
                            .forResult(1);
                }
                break;
            case R.id.iv_product_img:
                if (Power.getCameraPower(this) && Power.getWritePower(this)) {
                    Matisse.from(this)
                            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                            .capture(true)
                            .captureStrategy(new CaptureStrategy(true, "com.example.xnbc.fileprovider"))
                            .countable(true)
                            .maxSelectable(1)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .thumbnailScale(0.85f)
                            .theme(R.style.Matisse_Zhihu)
                            .imageEngine(new PicassoEngine())
                            .forResult(2);
                }
                break;
            case R.id.iv_member_avator:
                if (Power.getCameraPower(this) && Power.getWritePower(this)) {
                    Matisse.from(this)
                            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                            .capture(true)
                            .captureStrategy(new CaptureStrategy(true, "com.example.xnbc.fileprovider"))
                            .countable(true)
                            .maxSelectable(1)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .thumbnailScale(0.85f)
                            .theme(R.style.Matisse_Zhihu)
                            .imageEngine(new PicassoEngine())
                            .forResult(3);
                }
                break;
            // The project file goes through the same single JPEG/PNG image picker, using request
            // code 4.
            case R.id.tv_pro_file_upload:
                if (Power.getCameraPower(this) && Power.getWritePower(this)) {
                    Matisse.from(this)
                            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                            .capture(true)
                            .captureStrategy(new CaptureStrategy(true, "com.example.xnbc.fileprovider"))
                            .countable(true)
                            .maxSelectable(1)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .thumbnailScale(0.85f)
                            .theme(R.style.Matisse_Zhihu)
                            .imageEngine(new PicassoEngine())
                            .forResult(4);
                }
                break;
            default:
                break;
        }
    }

    private void uploadImg(String flag) {
        // The tag is "GetImgFile" plus the flag, so "Logo" comes back as "GetImgFileLogo"; flush()
        // matches these four composed names exactly.
        HttpUtil.loadOk(this, "https://app.example/api/common/upload", this, "GetImgFile" + flag, image);
    }

    private void getType(String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        String json = new JSONObject(map).toString();
        // Type "0" yields the tag "GetInvestTop0", which flush() stores in termRoot3; "1" and "2"
        // fill termRoot2 and termRoot1.
        HttpUtil.loadOk(this, "https://app.example/api/member/getClasses", json, this, "GetInvestTop" + type, true);
    }

    private void getTag() {
        HashMap<String, String> map = new HashMap<>();
        String json = new JSONObject(map).toString();
        // Sends an empty JSON object "{}"; the response arrives under "ApplyProductTag".
        HttpUtil.loadOk(this, "https://app.example/api/member/getproTag", json, this, "ApplyProductTag", true);
    }

    private void submit() {
        // Serializes the merged map (the previous page's values plus this page's) into the request
        // body.
        String json = new JSONObject(params).toString();
        HttpUtil.loadOk(this, "https://app.example/api/member/authEstp", json, this, "ApplyProductSubmit", true);
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "GetImgFileLogo":
                ImgFileRoot root = JSON.parseObject(json, ImgFileRoot.class);
                // The returned data string is both what submit sends as the logo and what gets
                // loaded into the preview.
                logo = root.getData();
                ImgUtils.loaderSquare(mContext, logo, ivLogo);
                break;
            case "GetImgFileProductImg":
                ImgFileRoot pro = JSON.parseObject(json, ImgFileRoot.class);
                productImg = pro.getData();
                ImgUtils.loaderSquare(mContext, productImg, ivProductImg);
                break;
            case "GetImgFileMemberImg":
                ImgFileRoot member = JSON.parseObject(json, ImgFileRoot.class);
                memberImg = member.getData();
                ImgUtils.loaderSquare(mContext, memberImg, ivMemberAvator);
                break;
            case "GetImgFileProFile":
                ImgFileRoot file = JSON.parseObject(json, ImgFileRoot.class);
                proFile = file.getData();
                // Unlike the image slots, the project file is shown as the returned text in a row
                // that appears only after the first successful upload.
                llProFile.setVisibility(View.VISIBLE);
                tvProFile.setText(proFile);
                break;
            case "GetInvestTop0":
                // Only cached here; the region wheel reads it when tapped.
                termRoot3 = JSON.parseObject(json, SearchTermRoot.class);
                break;
            case "GetInvestTop1":
                termRoot2 = JSON.parseObject(json, SearchTermRoot.class);
                break;
            case "GetInvestTop2":
                termRoot1 = JSON.parseObject(json, SearchTermRoot.class);
                // Fills the trade labels; lab1's listener shows the selected names and submit
                // reads their ids.
                lab1.setLabels(termRoot1.getData(),
                        new LabelsView.LabelTextProvider<SearchTermRoot.DataBean>() {
                            @Override
                            public CharSequence getLabelText(TextView label, int position, SearchTermRoot.DataBean data) {
                                return data.getName();
                            }
                        });
                break;
            case "ApplyProductTag":
                tagRoot = JSON.parseObject(json, ApplyProjectTagRoot.class);
                // Fills the tag labels that lab2's listener and the submit branch read.
                lab2.setLabels(tagRoot.getData(),
                        new LabelsView.LabelTextProvider<ApplyProjectTagRoot.DataBean>() {
                            @Override
                            public CharSequence getLabelText(TextView label, int position, ApplyProjectTagRoot.DataBean data) {
                                return data.getName();
                            }
                        });
                break;
            case "ApplyProductSubmit":
                // Posts the plain string "applyProject" on the bus before finishing, so that other
                // subscribers can react to the completed application.
                EventBus.getDefault().post("applyProject");
                ToastUtils.showToast(mContext, "提交成功");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate; without it the bus would keep delivering to, and
        // referencing, the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void event(EventMsg em) {
        switch (em.getFlag()) {
            case "investTerm":
                // type: 0 region, 1 current round, 2 history round, otherwise history month
                int position = (int) em.getO();
                if (type == 0) {
                    // position indexes both termRoot data and term, which onClick built in the
                    // same order from the same list, so the id and the displayed name belong to
                    // the same entry.
                    type3 = termRoot3.getData().get(position);
                    regio = termRoot3.getData().get(position).getId();
                    tvRegio.setText(term.get(position));
                } else if (type == 1) {
                    type4 = termRoot2.getData().get(position);
                    wheel = termRoot2.getData().get(position).getId();
                    tvWheel.setText(term.get(position));
                } else if (type == 2) {
                    type2 = termRoot2.getData().get(position);
                    historyWheel = termRoot2.getData().get(position).getId();
                    tvHistoryWheel.setText(term.get(position));
                } else {
                    // Position 4 gives "5月". The month is stored as that display text, not as a
                    // number.
                    historyTime = position + 1 + "月";
                    tvHistoryTime.setText(historyTime);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code selects the flag that the upload will be tagged with; a cancelled
        // picker (a result that is not OK) changes nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // maxSelectable(1) means the result holds one path, taken from index 0.
            String path = Matisse.obtainPathResult(data).get(0);
            image.clear();
            image.add(new File(path));
            lubanImg("Logo");
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            String path = Matisse.obtainPathResult(data).get(0);
            image.clear();
            image.add(new File(path));
            lubanImg("ProductImg");
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            String path = Matisse.obtainPathResult(data).get(0);
            image.clear();
            image.add(new File(path));
            lubanImg("MemberImg");
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            String path = Matisse.obtainPathResult(data).get(0);
            image.clear();
            image.add(new File(path));
            lubanImg("ProFile");
        }
    }

    public void lubanImg(final String flag) {
        // Creates the output folder for the compressed images on external storage if it is
        // missing.
        File file = new File(Environment.getExternalStorageDirectory() + "/xnbc/");
        if (!file.exists()) {//如果文件夹不存在
            file.mkdirs();//创建文件夹
        }
        Luban.with(this)
                .load(image)
                .ignoreBy(100)
                .setTargetDir(Environment.getExternalStorageDirectory() + "/xnbc/")
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Swaps the original for the compressed file, then uploads it under the
                        // flag captured at pick time.
                        image.clear();
                        image.add(file);
                        uploadImg(flag);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No upload happens, so the matching field keeps its previous value, or
                        // stays empty and blocks submit.
                        ToastUtils.showToast(mContext, "图片过大，请重新拍照");
                    }
                }).launch();
    }

    @Override
    public void goBack(View v) {
        finish();
    }
}
