/*
 * Collects an expert-certification application: an avatar image, a qualification image and six
 * text fields, posted together with the stored user id. Each image goes through the same chain: a
 * Matisse picker with request code 1 or 2, then onActivityResult, then Luban compression into an
 * xnbc folder on external storage, then an upload. The upload's tag tells flush which field gets
 * the returned value. The shared image list holds the single file moving through that chain.
 * Submit sends only once both uploaded values are set and every text field is non-empty, and a
 * successful submit closes the screen.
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

import com.alibaba.fastjson.JSON;
import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.root.ImgFileRoot;
import com.example.xnbc.root.MineRoot;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MineApplyExpertActivity extends BaseActivity {

    private MineRoot.DataBean bean;

    private ImageView ivAvator;
    private ImageView ivBusinessCard;
    private EditText etName;
    private EditText etPosition;
    private EditText etEmail;
    private EditText etIntro;
    private EditText etWx;
    private EditText etAddress;
    private Button btnSubmit;


    /**
     * The value the upload returns for the avatar. It stays null until an upload succeeds, which
     * keeps submit blocked at the first check.
     */
    private String avator;
    /**
     * The value the upload returns for the qualification image. The same rule as the avatar
     * applies: no successful upload means submit stops here.
     */
    private String businessCard;
    /**
     * A one-file list shared by the picker result, the compression and the upload. Each step
     * clears it and then adds exactly one file.
     */
    private ArrayList<File> image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_apply_expert);
        StatusBarUtil.StatusBarLightMode(this);
        // Paired with unregister in onDestroy so the subscriber is dropped when the screen closes.
        EventBus.getDefault().register(this);
        init();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("专家认证");
        bean = (MineRoot.DataBean) getIntent().getSerializableExtra("bean");
        image = new ArrayList<>();
        ivAvator = (ImageView) findViewById(R.id.iv_avator);
        ivBusinessCard = (ImageView) findViewById(R.id.iv_business_card);
        etName = (EditText) findViewById(R.id.et_name);
        etPosition = (EditText) findViewById(R.id.et_position);
        etEmail = (EditText) findViewById(R.id.et_email);
        etIntro = (EditText) findViewById(R.id.et_intro);
        etWx = (EditText) findViewById(R.id.et_wx);
        etAddress = (EditText) findViewById(R.id.et_address);
        btnSubmit = (Button) findViewById(R.id.btn_submit);

        ivAvator.setOnClickListener(this);
        ivBusinessCard.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // All fields are trimmed, so input that is only whitespace counts as empty.
                String name = etName.getText().toString().trim();
                String position = etPosition.getText().toString().trim();
                String email = etEmail.getText().toString().trim();
                String intro = etIntro.getText().toString().trim();
                String wx = etWx.getText().toString().trim();
                String address = etAddress.getText().toString().trim();
                HashMap<String, String> map = new HashMap<>();
                // Checks run in screen order and stop at the first gap, showing one toast. The
                // images come first, so a missing upload is reported before any empty text field.
                if (TextUtils.isEmpty(avator)) {
                    ToastUtils.showToast(mContext, "请上传头像");
                } else if (TextUtils.isEmpty(businessCard)) {
                    ToastUtils.showToast(mContext, "请上传资质");
                } else if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(mContext, "请填写姓名");
                } else if (TextUtils.isEmpty(position)) {
                    ToastUtils.showToast(mContext, "请填写职位");
                } else if (TextUtils.isEmpty(email)) {
                    ToastUtils.showToast(mContext, "请填写邮箱");
                } else if (TextUtils.isEmpty(intro)) {
                    ToastUtils.showToast(mContext, "请填写简介");
                } else if (TextUtils.isEmpty(wx)) {
                    ToastUtils.showToast(mContext, "请填写微信");
                } else if (TextUtils.isEmpty(address)) {
                    ToastUtils.showToast(mContext, "请填写地址");
                } else {
                    map.put("avator", avator);
                    map.put("img", businessCard);
                    map.put("name", name);
                    map.put("position", position);
                    map.put("email", email);
                    map.put("intro", intro);
                    map.put("weixin", wx);
                    map.put("address", address);
                    // The user id comes from stored preferences, not from the form.
                    map.put("userId", SharedPreferencesUtils.getUserId(mContext));

                    String json = new JSONObject(map).toString();
                    submit(json);
                }
                break;
            case R.id.iv_avator:
                // The picker opens only when both the camera and the storage permission checks
                // return true. Otherwise this click starts nothing.
                if (Power.getCameraPower(MineApplyExpertActivity.this) && Power.getWritePower(MineApplyExpertActivity.this)) {
                    // Allows a single JPEG or PNG, with in-picker camera capture through the app's
                    // FileProvider authority. Request code 1 marks the result as the avatar.
                    Matisse.from(MineApplyExpertActivity.this)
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
            case R.id.iv_business_card:
                if (Power.getCameraPower(MineApplyExpertActivity.this) && Power.getWritePower(MineApplyExpertActivity.this)) {
                    // The same picker as the avatar, but request code 2 sends the result down the
                    // qualification-image path.
                    Matisse.from(MineApplyExpertActivity.this)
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
        }
    }

    private void uploadImg(String flag) {
        // The flag is appended to build the flush tag, so "Avator" gives GetImgFileAvator. The
        // file sent is whatever image holds at that moment, which is the compressed file.
        HttpUtil.loadOk(this, "https://api.example/api/common/upload", this, "GetImgFile" + flag, image);
    }

    private void submit(String json) {
        HttpUtil.loadOk(this, "https://api.example/api/member/authExpert", json, this, "ApplyExpertSubmit", true);
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        ImgFileRoot avatorRoot;
        ImgFileRoot card;
        switch (flag) {
            case "GetImgFileAvator"://上传头像
                // Keeps the returned value for submit and shows it as a preview.
                avatorRoot = JSON.parseObject(json, ImgFileRoot.class);
                avator = avatorRoot.getData();
                ImgUtils.loaderSquare(mContext, avator, ivAvator);
                break;
            case "GetImgFileBusinessCard":
                // Mirrors the avatar case for the qualification image, filling businessCard.
                card = JSON.parseObject(json, ImgFileRoot.class);
                businessCard = card.getData();
                ImgUtils.loaderSquare(mContext, businessCard, ivBusinessCard);
                break;
            case "ApplyExpertSubmit"://提交信息
                ToastUtils.showToast(mContext, "提交成功");
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Only the first path is read. With maxSelectable(1) it is the only one.
            String path = Matisse.obtainPathResult(data).get(0);
            // Clearing first keeps the list at one file, even if an earlier pick is still in it.
            image.clear();
            image.add(new File(path));
            lubanImg("Avator");
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            String path = Matisse.obtainPathResult(data).get(0);
            image.clear();
            image.add(new File(path));
            lubanImg("BusinessCard");
        }
    }

    public void lubanImg(final String flag) {
        // Creates the target folder if it is missing, because the compressed file is written
        // there.
        File fileCust = new File(Environment.getExternalStorageDirectory() + "/xnbc/");
        if (!fileCust.exists()) {
            fileCust.mkdirs();
        }
        Luban.with(this)
                .load(image)                                   // 传人要压缩的图片列表
                .ignoreBy(100)
                .setTargetDir(Environment.getExternalStorageDirectory() + "/xnbc/")
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Keeps empty paths and GIFs out of compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Replaces the original with the compressed file, then uploads it under
                        // the same flag the request code chose.
                        image.clear();
                        image.add(file);
                        uploadImg(flag);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a compression failure only a toast is shown. No upload happens, so
                        // the matching field stays unset and submit stays blocked.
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

    @Subscribe
    public void event(EventMsg em) {
        switch (em.getFlag()) {

        }
    }
}
