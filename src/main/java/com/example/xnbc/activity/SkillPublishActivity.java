/*
 * Collects an image, title, category, description, contact and a two-way type choice, then posts
 * them as one JSON body to the task-adding endpoint. onCreate registers with EventBus and requests
 * the category list, which flush turns into names for a wheel popup; the popup reports the chosen
 * index back as an "investTerm" event that sets cateBean. Tapping the image opens Matisse, and
 * onActivityResult hands the picked file to Luban; a successful compression triggers the upload,
 * whose response fills img. Submit sends only when img, title, cateBean, description and phone are
 * all present, then posts a "skillPublish" event and closes.
 */
package com.example.xnbc.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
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

/**
 * 技能发布
 */
public class SkillPublishActivity extends BaseActivity {

    private LinearLayout llFlag1;
    private LinearLayout llFlag2;
    private LinearLayout llCate;
    private TextView tvFlag1;
    private TextView tvFlag2;
    private TextView tvCate;
    private View viewFlag1;
    private View viewFlag2;
    private ImageView ivImg;
    private EditText etTitle;
    private EditText etDesc;
    private EditText etPhone;
    private Button btnSubmit;
    private List<String> term;
    /**
     * Holds at most one file: it is cleared and refilled with the picked file, then cleared again
     * and given the compressed file just before upload.
     */
    private ArrayList<File> image;
    private ServerCateRoot cateRoot;
    private ServerCateRoot.DataBean cateBean;
    /**
     * Server path returned by the upload; while null or empty, submit stops at the image check.
     */
    private String img;
    /**
     * Either "0" or "1", set by the two type tabs and sent unchanged as the "flag" field; the
     * default matches the first tab.
     */
    private String flag = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_publish);
        StatusBarUtil.StatusBarLightMode(this);
        // Pairs with the unregister in onDestroy; without it event() would never receive the
        // category index from the popup.
        EventBus.getDefault().register(this);
        init();
        // Until this request's response arrives, term stays empty and tapping the category row
        // only shows a toast.
        getCate();
    }

    @Override
    public void goBack(View view) {
        finish();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("发布信息");
        llFlag1 = (LinearLayout) findViewById(R.id.ll_flag1);
        llFlag2 = (LinearLayout) findViewById(R.id.ll_flag2);
        llCate = (LinearLayout) findViewById(R.id.ll_cate);
        tvFlag1 = (TextView) findViewById(R.id.tv_flag1);
        tvFlag2 = (TextView) findViewById(R.id.tv_flag2);
        tvCate = (TextView) findViewById(R.id.tv_cate);
        viewFlag1 = findViewById(R.id.view_flag1);
        viewFlag2 = findViewById(R.id.view_flag2);
        ivImg = (ImageView) findViewById(R.id.iv_img);
        etTitle = (EditText) findViewById(R.id.et_title);
        etDesc = (EditText) findViewById(R.id.et_desc);
        etPhone = (EditText) findViewById(R.id.et_phone);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        llFlag1.setOnClickListener(this);
        llFlag2.setOnClickListener(this);
        llCate.setOnClickListener(this);
        ivImg.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        term = new ArrayList<>();
        image = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_flag1:
                // The field value and the style index move together: tab one gives "0" and style
                // 0, tab two gives "1" and style 1.
                flag = "0";
                setFlagStyle(0);
                break;
            case R.id.ll_flag2:
                flag = "1";
                setFlagStyle(1);
                break;
            case R.id.iv_img: {
                // The picker opens only when both permission checks return true; otherwise this
                // tap does nothing here.
                if (Power.getCameraPower(this) && Power.getWritePower(this)) {
                    // Request code 1 is the one onActivityResult checks, and maxSelectable(1)
                    // means a single path comes back.
                    Matisse.from(this)
                            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                            .capture(true)
                            .captureStrategy(new CaptureStrategy(true, "com.example.xnbc.fileprovider"))
                            .countable(true).maxSelectable(1)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .thumbnailScale(0.85f).theme(R.style.Matisse_Zhihu)
                            .imageEngine(new PicassoEngine()).forResult(1);
                }
            }
            break;
            case R.id.ll_cate: {
                if (term.size() == 0) {
                    ToastUtils.showToast(mContext, "暂无分类");
                    return;
                }
                // The popup lists term in order, so the index it sends back lines up with
                // cateRoot's data list.
                PopupWheelSearch popupWheel =
                        new PopupWheelSearch(this, R.layout.activity_skill_publish, term, "分类");
                popupWheel.onStart();
            }
            break;
            case R.id.btn_submit: {
                String title = etTitle.getText().toString().trim();
                String desc = etDesc.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                // Checks run in this order and the first failure shows its toast and returns, so
                // only one message appears per tap.
                if (TextUtils.isEmpty(img)) {
                    ToastUtils.showToast(mContext, "请上传图片");
                    return;
                }
                if (TextUtils.isEmpty(title)) {
                    ToastUtils.showToast(mContext, "请输入标题");
                    return;
                }
                if (cateBean == null) {
                    ToastUtils.showToast(mContext, "请选择分类");
                    return;
                }
                if (TextUtils.isEmpty(desc)) {
                    ToastUtils.showToast(mContext, "请输入描述内容");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(mContext, "请输入联系方式");
                    return;
                }

                submit(title, desc, phone);
            }
            break;
        }
    }

    private void getCate() {
        HashMap<String, String> map = new HashMap<>();
        // An empty map serialises to an empty JSON object, so the category request carries no
        // parameters.
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this, "https://app.example/api/member/getTaskClassList", json, this, "GetServerCateTwo", true);
    }

    private void uploadImg() {
        // Sends the current image list, which by this point holds the compressed file from
        // lubanImg.
        HttpUtil.loadOk(this, "https://app.example/api/common/upload", this, "GetImgFile", image);
    }

    private void submit(String name, String intro, String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("name", name);
        map.put("imgurl", img);
        // classId comes from the bean chosen through the popup, not from the text shown in tvCate.
        map.put("classId", cateBean.getId());
        map.put("intro", intro);
        map.put("phone", phone);
        map.put("flag", flag);
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this, "https://app.example/api/member/addTask", json, this, "GetSkillSubmit", true);
    }


    @Override
    public void flush(String s, String flag) {
        // Responses are routed by the tag given to loadOk; inside this method flag is that tag
        // parameter, not the type field.
        super.flush(s, flag);
        switch (flag) {
            case "GetServerCateTwo":
                // term is rebuilt in the same order as the parsed data so an index from the popup
                // maps straight to getData().get(index).
                cateRoot = JSON.parseObject(s, ServerCateRoot.class);
                term.clear();
                for (int j = 0; j < cateRoot.getData().size(); j++) {
                    term.add(cateRoot.getData().get(j).getName());
                }
                break;
            case "GetImgFile":
                ImgFileRoot imgFileRoot = JSON.parseObject(s, ImgFileRoot.class);
                // The preview is reloaded from the server path, so ivImg changes only after a
                // successful upload.
                img = imgFileRoot.getData();
                ImgUtils.loaderSquare(mContext, img, ivImg);
                break;
            case "GetSkillSubmit":
                // Lets other screens that subscribe to "skillPublish" react before this one
                // closes.
                EventBus.getDefault().post(new EventMsg("skillPublish", null));
                ToastUtils.showToast(mContext, "提交成功");
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Only the first path is used; with one selectable image it is the only one.
            String path = Matisse.obtainPathResult(data).get(0).toString();
            image.clear();
            image.add(new File(path));
            lubanImg();
        }
    }

    public void lubanImg() {
        // The target directory is created first because Luban writes the compressed file there.
        File flod = new File(Environment.getExternalStorageDirectory() + "/xnbc/");
        if (!flod.exists()) {
            flod.mkdirs();
        }
        Luban.with(this)
                //传人要压缩的图片列表
                .load(image)
                //忽略不压缩图片的大小
                .ignoreBy(100)
                .setTargetDir(Environment.getExternalStorageDirectory() + "/xnbc/") // 设置压缩后文件存储位置
                //开启压缩当文件为gif不压缩
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returns false for an empty path or a name ending in ".gif" in any letter
                        // case, so those files are passed through uncompressed.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                image.clear();
                image.add(file);
                Log.e("mCamera", "image-------chenggong------------" + image.size() + "-------" + file.length());
                uploadImg();
            }

            @Override
            public void onError(Throwable e) {
                Log.e("mCamera", "onError-------e------------" + e);
                // On failure nothing is uploaded and img keeps its previous value, so an earlier
                // upload still counts for submit.
                ToastUtils.showToast(mContext, "图片过大，请重新拍照");
            }
        }).launch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void event(EventMsg msg) {
        switch (msg.getFlag()) {
            //选择分类
            case "investTerm": {
                // The popup's selection arrives as an Object holding the index; cateRoot has to be
                // loaded already, as the popup only opens once term is non-empty.
                int index = (int) msg.getO();
                cateBean = cateRoot.getData().get(index);
                tvCate.setText(cateBean.getName());
            }
            break;
        }
    }

    //设置类型切换效果
    private void setFlagStyle(int i) {
        // From API 23 setTextAppearance takes only the style; older versions also need a Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvFlag1.setTextAppearance(i == 0 ? R.style.tv_search_sel : R.style.tv_flag);
            tvFlag2.setTextAppearance(i == 1 ? R.style.tv_search_sel : R.style.tv_flag);
        } else {
            tvFlag1.setTextAppearance(mContext, i == 0 ? R.style.tv_search_sel : R.style.tv_flag);
            tvFlag2.setTextAppearance(mContext, i == 1 ? R.style.tv_search_sel : R.style.tv_flag);
        }
        // INVISIBLE rather than GONE keeps both underline views in the layout so the tabs do not
        // shift when switching.
        viewFlag1.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
        viewFlag2.setVisibility(i == 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
