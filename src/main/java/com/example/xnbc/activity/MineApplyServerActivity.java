/*
 * Lets the user apply as a service organization, starting by fetching the organization categories
 * so the category wheel can be built. The qualification image goes from the Matisse picker through
 * Luban compression to upload, and the returned URL is stored for the final submit. The shared
 * list image holds one file at a time across those three stages. Picking a category arrives back
 * as an EventBus message whose index selects from the fetched data. Server replies all come
 * through flush, routed by the flag string given when each request was made, and submit only
 * proceeds once the image URL and category are both set.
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
import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.popup.PopupWheelSearch;
import com.example.xnbc.root.ImgFileRoot;
import com.example.xnbc.root.MineRoot;
import com.example.xnbc.root.ServerCateRoot;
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

public class MineApplyServerActivity extends BaseActivity {

    private MineRoot.DataBean bean;

    private EditText etCompany;
    private EditText etName;
    private EditText etPosition;
    private EditText etEmail;
    private EditText etIntro;
    private EditText etWx;
    private EditText etAddress;
    private ImageView ivBusinessCard;   // 资质
    private LinearLayout llCate;    // 机构类型
    private TextView tvCate;
    private Button btnSubmit;

    /**
     * Holds at most one file: first the picked original, then the compressed copy that replaces
     * it, which is the upload payload.
     */
    private ArrayList<File> image;  // 存放上传图片
    /**
     * Remote URL from the upload reply; stays null until an upload succeeds, and submit refuses to
     * proceed while it is empty.
     */
    private String businessCard;
    /**
     * Filled in the same order as cateRoot.getData(), so an index chosen on the wheel names the
     * same element in both lists.
     */
    private List<String> term;  // 三级机构分类

    private ServerCateRoot cateRoot;
    /**
     * The chosen category; null until event() handles a wheel selection.
     */
    private ServerCateRoot.DataBean cateBean;

    /**
     * Built lazily on the first category tap that finds term non-empty, then reused for every
     * later tap.
     */
    private PopupWheelSearch popupWheel;    // 三级机构分类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_apply_server);
        StatusBarUtil.StatusBarLightMode(this);
        // Registration is what lets event() receive the wheel's "investTerm" selection; it is
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        init();
        // Fired during creation so the categories are usually loaded before the user taps the
        // category row.
        getType();
    }

    // 初始化
    private void init() {
        setBtnBackEnable();
        setTitleTxt("服务机构");

        bean = (MineRoot.DataBean) getIntent().getSerializableExtra("bean");

        image = new ArrayList<>();
        ivBusinessCard = findViewById(R.id.iv_business_card);
        etCompany = findViewById(R.id.et_organ_name);
        etName = findViewById(R.id.et_name);
        etPosition = findViewById(R.id.et_position);
        etEmail = findViewById(R.id.et_email);
        etIntro = findViewById(R.id.et_intro);
        etWx = findViewById(R.id.et_wx);
        etAddress = findViewById(R.id.et_address);
        llCate = findViewById(R.id.ll_cate);
        tvCate = findViewById(R.id.tv_cate);
        btnSubmit = findViewById(R.id.btn_submit);

        ivBusinessCard.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        llCate.setOnClickListener(this);

        term = new ArrayList<>();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                String company = etCompany.getText().toString().trim();
                String name = etName.getText().toString().trim();
                String position = etPosition.getText().toString().trim();
                String email = etEmail.getText().toString().trim();
                String intro = etIntro.getText().toString().trim();
                String wx = etWx.getText().toString().trim();
                String address = etAddress.getText().toString().trim();

                HashMap<String, String> map = new HashMap<>();

                // Checks run in this order and the first missing value toasts and returns, so one
                // tap shows at most one message; the image and category are checked before any
                // text field.
                if (TextUtils.isEmpty(businessCard)) {
                    ToastUtils.showToast(mContext, "请上传资质");
                    return;
                }
                if (cateBean == null) {
                    ToastUtils.showToast(mContext, "请选择机构类型");
                    return;
                }
                if (TextUtils.isEmpty(company)) {
                    ToastUtils.showToast(mContext, "请填写机构名称");
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(mContext, "请填写姓名");
                    return;
                }
                if (TextUtils.isEmpty(position)) {
                    ToastUtils.showToast(mContext, "请填写职位");
                    return;
                }
                if (TextUtils.isEmpty(email)) {
                    ToastUtils.showToast(mContext, "请填写邮箱");
                    return;
                }
                if (TextUtils.isEmpty(intro)) {
                    ToastUtils.showToast(mContext, "请填写简介");
                    return;
                }
                if (TextUtils.isEmpty(wx)) {
                    ToastUtils.showToast(mContext, "请填写微信");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    ToastUtils.showToast(mContext, "请填写地址");
                    return;
                }

                // Keys are the field names of the request body; "type" carries the category id,
                // while only its name is ever shown on screen.
                map.put("card", businessCard);
                map.put("type", cateBean.getId());
                map.put("organName", company);
                map.put("name", name);
                map.put("position", position);
                map.put("email", email);
                map.put("intro", intro);
                map.put("weixin", wx);
                map.put("address", address);
                map.put("userId", SharedPreferencesUtils.getUserId(mContext));

                JSONObject object = new JSONObject(map);
                String json = object.toString();
                submit(json);
                break;
            case R.id.iv_business_card:
                // The picker is launched only when both permission checks return true; otherwise
                // this tap does nothing further in this method.
                if (Power.getCameraPower(this) && Power.getWritePower(this)) {
                    // Single JPEG or PNG, with camera capture through the file provider; request
                    // code 2 is the onActivityResult branch that tags the upload as
                    // "BusinessCard".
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
            case R.id.ll_cate:
                // Until the category request has filled term, no popup can be built and the tap
                // has no effect.
                if (popupWheel == null) {
                    if (term.size() > 0) {
                        popupWheel = new PopupWheelSearch(MineApplyServerActivity.this, R.layout.activity_search_server, term, "机构分类");
                    }
                }
                // 分类尚未加载时无法弹出
                if (popupWheel != null) {
                    popupWheel.onStart();
                }
                break;
        }
    }

    private void getType() {
        HashMap<String, String> map = new HashMap<>();
        String json = new JSONObject(map).toString();

        // An empty map serializes to "{}"; the reply returns through flush under
        // "GetServerCateThree".
        HttpUtil.loadOk(this,
                "https://app-server.example/api/miniapp/getOrganSmallClass",
                json,
                this,
                "GetServerCateThree",
                true);
    }

    /**
     * The flag is appended to the tag, e.g. "BusinessCard" gives "GetImgFileBusinessCard", which
     * is the case flush matches; the current image list is sent as the files.
     */
    private void uploadImg(String flag) {
        HttpUtil.loadOk(this,
                "https://app-server.example/api/common/upload",
                this,
                "GetImgFile" + flag,
                image);
    }

    /**
     * The reply arrives in flush as "ApplyServerSubmit", which toasts and closes the screen.
     */
    private void submit(String json) {
        HttpUtil.loadOk(this,
                "https://app-server.example/api/member/addOrgan",
                json,
                this,
                "ApplyServerSubmit",
                true);
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "GetServerCateThree":
                cateRoot = JSON.parseObject(json, ServerCateRoot.class);

                // Clearing first keeps a repeated load from appending duplicates and keeps each
                // index of term in step with cateRoot.
                term.clear();
                for (int i = 0; i < cateRoot.getData().size(); i++) {
                    term.add(cateRoot.getData().get(i).getName());
                }
                break;
            case "ApplyServerSubmit":
                ToastUtils.showToast(mContext, "提交成功");
                finish();
                break;
            case "GetImgFileBusinessCard":
                ImgFileRoot card = JSON.parseObject(json, ImgFileRoot.class);
                // The reply's data is the uploaded image's URL; it is both kept for submit and
                // loaded into the preview.
                businessCard = card.getData();
                ImgUtils.loaderSquare(mContext, businessCard, ivBusinessCard);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches keep only the first returned path, matching maxSelectable(1), and differ
        // only in the flag later used for the upload tag.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            List<String> path = Matisse.obtainPathResult(data);

            image.clear();
            image.add(new File(path.get(0)));   // 路径转换为文件
            lubanImg("Avator");
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            List<String> path = Matisse.obtainPathResult(data);

            image.clear();
            image.add(new File(path.get(0)));
            lubanImg("BusinessCard");
        }
    }

    public void lubanImg(String flag) {
        // The target folder under external storage is created if absent, since Luban writes
        // compressed output there.
        File mFile = new File(Environment.getExternalStorageDirectory() + "/xnbc/");
        if (!mFile.exists()) {
            mFile.mkdirs();
        }

        // ignoreBy(100) leaves files under about 100 KB uncompressed.
        Luban.with(this)
                .load(image)
                .ignoreBy(100)
                .setTargetDir(Environment.getExternalStorageDirectory() + "/xnbc/")
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIF files are excluded from compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // Swapping in the compressed file before uploadImg means the upload sends
                        // it, not the original.
                        image.clear();
                        image.add(file);
                        uploadImg(flag);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No upload is made on failure, so businessCard keeps any earlier value
                        // and submit still blocks if none exists.
                        ToastUtils.showToast(mContext, "图片过大，请重新拍照");
                    }
                }).launch();
    }

    @Override
    public void goBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 通知
    @Subscribe
    public void event(EventMsg em) {
        // "investTerm" carries the wheel index as an Object cast to int; for example index 2
        // selects the third category from cateRoot, whose name is shown here and whose id is later
        // sent as "type".
        switch (em.getFlag()) {
            case "investTerm":
                int position = (int) em.getO();
                cateBean = cateRoot.getData().get(position);
                tvCate.setText(cateBean.getName());
                break;
        }
    }
}
