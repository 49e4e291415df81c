/*
 * Collects the investor-certification form and hands it to the next step as a JSON string. Tapping
 * the avatar or business card checks camera and write permission, opens a single-image JPEG/PNG
 * picker with request code 1 or 2, and onActivityResult puts the picked file into the shared image
 * list. lubanImg compresses that list into external storage, replaces its content with the result
 * and uploads it; flush then stores the returned value in avator or businessCard and shows it.
 * Submit checks every field, stops at the first empty one with a toast, and passes the filled
 * values on. An EventBus string "applyInvest" closes the screen.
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
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.Power;
import com.example.xnbc.utils.SkipUtils;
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

/**
 * 认证投资人
 */
public class MineApplyInvestActivity extends BaseActivity {

    private Button btnSubmit;
    private ImageView ivAvator, ivBusinessCard;
    private EditText etCompany, etName, etPosition, etEmail, etIntro, etWx;
    /**
     * Optional profile passed in by the caller; when present with a non-empty avatar, that avatar
     * counts as already uploaded.
     */
    private MineRoot.DataBean bean;
    /**
     * Holds exactly one file at a time: the picked photo before compression, then the compressed
     * copy that uploadImg sends.
     */
    private ArrayList<File> image;
    /**
     * Values returned by the upload endpoint, later sent as "avator" and "businessCard"; the card
     * is never prefilled, so it must always be uploaded here.
     */
    private String avator, businessCard;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_apply_invest);
        StatusBarUtil.StatusBarLightMode(this);
        // Registered here and unregistered in onDestroy, so event can close this form while it
        // exists.
        EventBus.getDefault().register(this);
        init();

    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("投资人");

        bean = (MineRoot.DataBean) getIntent().getSerializableExtra("bean");
        image = new ArrayList<>();
        ivAvator = findViewById(R.id.iv_avator);
        ivBusinessCard = findViewById(R.id.iv_business_card);
        etCompany = findViewById(R.id.et_company);
        etName = findViewById(R.id.et_name);
        etPosition = findViewById(R.id.et_position);
        etEmail = findViewById(R.id.et_email);
        etIntro = findViewById(R.id.et_intro);
        etWx = findViewById(R.id.et_wx);
        btnSubmit = findViewById(R.id.btn_submit);

        ivAvator.setOnClickListener(this);
        ivBusinessCard.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getAvator())) {
                avator = bean.getAvator();
                ImgUtils.loaderSquare(mContext, avator, ivAvator);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                String company = etCompany.getText().toString().trim();
                String name = etName.getText().toString().trim();
                String position = etPosition.getText().toString().trim();
                String email = etEmail.getText().toString().trim();
                String intro = etIntro.getText().toString().trim();
                String wx = etWx.getText().toString().trim();
                HashMap<String, String> map = new HashMap<>();

                // Checks run in a fixed order and break out of the switch at the first failure, so
                // only one toast shows and nothing is sent until all eight values are non-empty.
                if (TextUtils.isEmpty(avator)) {
                    ToastUtils.showToast(mContext, "请上传头像");
                    break;
                }

                if (TextUtils.isEmpty(businessCard)) {
                    ToastUtils.showToast(mContext, "请上传名片");
                    break;
                }

                if (TextUtils.isEmpty(company)) {
                    ToastUtils.showToast(mContext, "请填写机构名称");
                    break;
                }
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(mContext, "请填写姓名");
                    break;
                }
                if (TextUtils.isEmpty(position)) {
                    ToastUtils.showToast(mContext, "请填写职位");
                    break;
                }
                if (TextUtils.isEmpty(email)) {
                    ToastUtils.showToast(mContext, "请填写邮箱");
                    break;
                }
                if (TextUtils.isEmpty(intro)) {
                    ToastUtils.showToast(mContext, "请填写简介");
                    break;
                }

                if (TextUtils.isEmpty(wx)) {
                    ToastUtils.showToast(mContext, "请填写微信");
                    break;
                }

                // The WeChat field is sent under the key "weixin"; the keys must match what the
                // next screen and server read.
                map.put("avator", avator);
                map.put("businessCard", businessCard);
                map.put("company", company);
                map.put("name", name);
                map.put("position", position);
                map.put("email", email);
                map.put("intro", intro);
                map.put("weixin", wx);

                JSONObject jsonObject = new JSONObject(map);
                String json = jsonObject.toString();
                // Nothing is posted here; the JSON string is only passed to the next screen.
                SkipUtils.toMineApplyInvestNextActivity(MineApplyInvestActivity.this, json);
                break;
            case R.id.iv_avator:
                // The picker opens only when both permission checks return true; otherwise the tap
                // does nothing further in this method.
                if (Power.getCameraPower(this) && Power.getWritePower(this)) {
                    Matisse.from(MineApplyInvestActivity.this)
                            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                            .capture(true)
                            .captureStrategy(
                                    new CaptureStrategy(true, "com.example.xnbc.fileprovider"))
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
                if (Power.getCameraPower(this) && Power.getWritePower(this)) {
                    Matisse.from(MineApplyInvestActivity.this)
                            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                            .capture(true)
                            .captureStrategy(
                                    new CaptureStrategy(true, "com.example.xnbc.fileprovider"))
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

    /**
     * 上传图片
     */
    private void uploadImg(String tag) {
        // The upload tag becomes "GetImgFileAvator" or "GetImgFileBusinessCard", which are the two
        // cases flush matches.
        HttpUtil.loadOk(this, "https://app-server.example/api/common/upload", MineApplyInvestActivity.this, "GetImgFile" + tag, image);
    }

    @Override
    public void flush(String json, String tag) {
        super.flush(json, tag);
        switch (tag) {

            // Each case overwrites its field with the server's value, so a second upload replaces
            // the first.
            case "GetImgFileAvator":
                ImgFileRoot root = JSON.parseObject(json, ImgFileRoot.class);
                avator = root.getData();
                ImgUtils.loaderSquare(mContext, avator, ivAvator);
                break;
            case "GetImgFileBusinessCard":
                ImgFileRoot businessRoot = JSON.parseObject(json, ImgFileRoot.class);
                businessCard = businessRoot.getData();
                ImgUtils.loaderSquare(mContext, businessCard, ivBusinessCard);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 means avatar and 2 means business card; a cancelled pick (result not
        // RESULT_OK) leaves both fields unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // maxSelectable(1) means the first path is the only one; clearing the list first keeps
            // the previous pick out of this compression.
            String pictureUrl = Matisse.obtainPathResult(data).get(0);
            image.clear();
            image.add(new File(pictureUrl));
            lubanImg("Avator");
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            String pictureUrl = Matisse.obtainPathResult(data).get(0);
            image.clear();
            image.add(new File(pictureUrl));
            lubanImg("BusinessCard");
        }

    }


    /**
     * 鲁班压缩
     */
    public void lubanImg(String tag) {
        //Luban 压缩
        File file = new File(Environment.getExternalStorageDirectory() + "/xnbc/");
        // The target directory must exist before Luban writes the compressed file into it.
        if (!file.exists()) {
            file.mkdirs();
        }

        // ignoreBy(100) skips compressing images under 100 KB, the unit Luban uses.
        Luban.with(this)
                .load(image)                            //传入要压缩的图片列表
                .ignoreBy(100)                                  //忽略不压缩图片的大小
                .setTargetDir(Environment.getExternalStorageDirectory() + "/xnbc/")                        //设置压缩后文件存储位置
                .filter(new CompressionPredicate() {        //设置需要进行压缩的图片过滤器
                    @Override
                    public boolean apply(String path) {
                        // Returns true only for a non-empty path not ending in .gif,
                        // case-insensitively, so "IMG.GIF" is lowercased to "img.gif" and left out
                        // of compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        image.clear();
                        // The compressed file replaces the original in the list before uploading,
                        // so the smaller file is the one sent.
                        image.add(file);
                        uploadImg(tag);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        ToastUtils.showToast(mContext, "图片过大，请重新拍照");
                    }
                }).launch();    //启动压缩

    }


    @Override
    public void goBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering is required because the bus would otherwise keep a reference to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void event(String s) {
        switch (s) {
            // Any other string is ignored; "applyInvest" finishes this form, which keeps it from
            // staying behind the next step.
            case "applyInvest":
                finish();
                break;
        }
    }
}
