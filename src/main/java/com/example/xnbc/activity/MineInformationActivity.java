/*
 * Shows and edits the user's profile: avatar, name and phone number. It starts from the profile
 * bean passed in the intent and keeps it in mineRoot as the current state. An avatar change runs
 * through the picker and onActivityResult, then lubanImg compression and uploadImg. The
 * "GetImgFile" reply then calls changeData("Img"), whose "UpdateMineImg" reply updates the view. A
 * name change goes from the bottom-sheet dialog to changeData("Name") and its "UpdateMineName"
 * reply. The screen and mineRoot change only when these replies arrive. EventBus events refresh
 * the phone number, force a logout or reload the profile from the server.
 */
package com.example.xnbc.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.root.ImgFileRoot;
import com.example.xnbc.root.MineRoot;
import com.example.xnbc.utils.ActivityCollector;
import com.example.xnbc.utils.HttpUtil;
import com.example.xnbc.utils.ImgUtils;
import com.example.xnbc.utils.Power;
import com.example.xnbc.utils.SharedPreferencesUtils;
import com.example.xnbc.utils.StatusBarUtil;
import com.example.xnbc.utils.ToastUtils;
import com.example.xnbc.utils.Tools;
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

public class MineInformationActivity extends BaseActivity {
    private LinearLayout llUserImg, llUserPhone, llUserName;
    private TextView tvUserPhone, tvUserName;
    private ImageView ivUserImg;
    /**
     * Current profile state. changeData copies the field that is not being changed from it, so it
     * is updated after each confirmed change.
     */
    private MineRoot.DataBean mineRoot;
    private BottomSheetDialog bsdName;
    private EditText etUserName;

    /**
     * Values waiting for server confirmation; flush copies them onto the screen and into mineRoot
     * when the matching update reply arrives.
     */
    private String userImgNew, userNameNew;
    /**
     * Files to upload: one selected image, first the original file and then its compressed copy.
     */
    private ArrayList<File> image;
    private String imgPath = Environment.getExternalStorageDirectory() + "/output_image.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_infomation);
        StatusBarUtil.StatusBarLightMode(this);
        EventBus.getDefault().register(this);
        init();
        initDialog();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("个人信息");
        mineRoot = (MineRoot.DataBean) getIntent().getSerializableExtra("bean");
        image = new ArrayList<>();

        llUserImg = findViewById(R.id.ll_user_img);
        llUserPhone = findViewById(R.id.ll_user_phone);
        llUserName = findViewById(R.id.ll_user_name);

        tvUserPhone = findViewById(R.id.tv_user_phone);
        tvUserName = findViewById(R.id.tv_user_name);
        ivUserImg = findViewById(R.id.iv_user_img);
        ivUserImg.setOnClickListener(this);
        llUserName.setOnClickListener(this);

        // An empty name shows a placeholder text; an empty phone shows blank text.
        tvUserName.setText(TextUtils.isEmpty(mineRoot.getName()) ? "未设置" : mineRoot.getName());
        tvUserPhone.setText(TextUtils.isEmpty(mineRoot.getMobile()) ? "" : mineRoot.getMobile());
        if(!TextUtils.isEmpty(mineRoot.getAvator())){
            ImgUtils.loaderSquare(mContext,mineRoot.getAvator() , ivUserImg);
        }

    }

    private void initDialog() {
        bsdName = new BottomSheetDialog(this);
        bsdName.setCanceledOnTouchOutside(true);
        // Inflated without a parent and then set as the sheet's content; its submit view reuses
        // this activity's onClick.
        LinearLayout llName = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_name, null);
        etUserName = llName.findViewById(R.id.et_dialog_user_name);
        llName.findViewById(R.id.tv_name_submit).setOnClickListener(this);

        bsdName.setContentView(llName);

    }

    @Override
    public void onClick(View view) {
        Tools.closeJp(this);
        switch (view.getId()) {
            case R.id.iv_user_img:
                // The picker opens only when both Power checks return true; otherwise the tap has
                // no effect here.
                if (Power.getCameraPower(this) && Power.getWritePower(this)) {
                    // Request code 1 matches the check in onActivityResult, and maxSelectable(1)
                    // limits the result to one path.
                    Matisse.from(this)
                            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                            .capture(true) // 是否显示拍照图片，这里为true
                            .captureStrategy(new CaptureStrategy(true, "com.example.shophnt.fileprovider"))//参数1 true表示拍照存储在共有目录，false表示存储在私有目录；参数2与 AndroidManifest中authorities值相同，用于适配7.0系统 必须设置
                            .countable(true)
                            .maxSelectable(1)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .thumbnailScale(0.85f)
                            .theme(R.style.Matisse_Zhihu)
                            .imageEngine(new PicassoEngine())
                            .forResult(1);
                }

                break;
            case R.id.ll_user_name:
                bsdName.show();
                break;
            case R.id.tv_name_submit:
                userNameNew = etUserName.getText().toString();
                // An empty name is rejected with a toast and the dialog stays open, because return
                // skips cancel.
                if(TextUtils.isEmpty(userNameNew)){
                    ToastUtils.showToast(mContext  ,"昵称不能为空");
                    return;
                }
                // The new name appears on screen only after the server confirms it in flush.
                changeData("Name" , userNameNew);

                bsdName.cancel();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //头像
        if (requestCode == 1) {
            // A cancelled picker returns without RESULT_OK and leaves image unchanged.
            if (resultCode == RESULT_OK) {
                List<String> path = Matisse.obtainPathResult(data);
                image.clear();
                // Only the first path is used, matching the single-selection limit.
                image.add(new File(path.get(0)));
                lubanImg();

            }
        }

    }
    //上传文件
    private void uploadImg() {
        // Uploads the file held in image; the reply, tagged "GetImgFile", carries the value used
        // as the new avatar.
        HttpUtil.loadOk(this, "https://api.service.example/api/common/upload", this, "GetImgFile", image);
    }

    private void initData(){
        HashMap<String , String>map = new HashMap<>();
        map.put("userId" , SharedPreferencesUtils.getUserId(mContext));
        // Unlike the update requests, this one also sends the stored token.
        map.put("token" ,  SharedPreferencesUtils.getUserToken(mContext));
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this , "https://api.service.example/api/member/getUserInfo" , json , this , "GetMineMsg" , true);

    }

    //图片压缩
    public void lubanImg() {

        // Makes sure the target directory exists before Luban writes compressed files into it.
        File file = new File(Environment.getExternalStorageDirectory() + "/shophnt/");
        if (!file.exists()) {
            file.mkdirs();
        }

        // Compression runs asynchronously, and the upload starts only from onSuccess.
        Luban.with(this)
                .load(image)                                  //入压缩图片
                .ignoreBy(100)  //忽略不压缩图片的大小
                .setTargetDir(Environment.getExternalStorageDirectory() + "/shophnt/")                        //压缩后存放目录
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIF files are excluded from compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {                                                        //压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {                                             //压缩成功后调用，返回压缩后的图片文件
                        // The original file is replaced by the compressed one, so the upload sends
                        // the compressed file.
                        image.clear();
                        image.add(file);
                        Log.e("mCamera", "image-------chenggong------------" + image.size() + "-------" + file.length());
                        uploadImg();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure nothing is uploaded, and a toast asks the user to take the
                        // photo again.
                        Log.e("mCamera","onError-------e------------"+e);
                        //压缩过程中出现问题
                        ToastUtils.showToast(mContext , "图片过大，请重新拍照");
                    }
                }).launch();                                                                       //启动压缩

    }
    //修改个人信息
    private void changeData(String flag, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        // Avatar and name are both sent on every update. The field named by flag gets the new
        // value and the other keeps mineRoot's current one, e.g. changeData("Name", "abc") sends
        // the existing avatar with the name "abc".
        map.put("avator", flag.equals("Img")?value : mineRoot.getAvator());
        map.put("name", flag.equals("Name")?value : mineRoot.getName());
        // sex, provinceId and cityId are sent as empty strings on every update.
        map.put("sex", "");
        map.put("provinceId", "");
        map.put("cityId", "");
        String json = new JSONObject(map).toString();
        // The reply tag becomes "UpdateMineImg" or "UpdateMineName", matching the cases in flush.
        HttpUtil.loadOk(this, "https://api.service.example/api/member/addUser",
                json, this, "UpdateMine"+flag, true);
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "GetMineMsg":
                MineRoot mineInfo = JSON.parseObject(json, MineRoot.class);
                // mineRoot is replaced before the code is checked, so the logout branch also
                // overwrites the local state.
                mineRoot = mineInfo.getData();
                // Response code 666 takes the logout path. It shows a toast, clears the stored
                // user id, calls ActivityCollector.finishAll when any activities are tracked and
                // opens the login screen in a new task.
                if (mineInfo.getCode() == 666) {
                    ToastUtils.showToast(mContext, "你的账号在另一台设备登录，可能密码已泄露");
                    //清除用户信息
                    SharedPreferencesUtils.saveUserId(mContext, "");
                    //退出其他activity
                    if (ActivityCollector.activitys.size() > 0) {
                        ActivityCollector.finishAll();
                    }
                    Intent in = new Intent(mContext, LoginActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in);
                } else {
                    tvUserPhone.setText(mineRoot.getMobile());
                    ImgUtils.loaderSquare(mContext , mineRoot.getAvator() , ivUserImg);
                    tvUserName.setText(TextUtils.isEmpty(mineRoot.getName())?"未设置":mineRoot.getName());
                }
                break;

            case "GetImgFile":
                ImgFileRoot root = JSON.parseObject(json, ImgFileRoot.class);
                // The uploaded value is kept in userImgNew until the profile update confirms it.
                userImgNew = root.getData();
                changeData("Img" , userImgNew);

                break;
            case "UpdateMineImg":
                ImgUtils.loaderSquare(mContext , userImgNew , ivUserImg);
                // mineRoot is updated so that a later name change sends this avatar rather than
                // the old one.
                mineRoot.setAvator(userImgNew);
                break;
            case "UpdateMineName":
                tvUserName.setText(userNameNew);
                // mineRoot is updated so that a later avatar change sends this name rather than
                // the old one.
                mineRoot.setName(userNameNew);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void event(String flag){
        Intent in;
        switch (flag){
            // Reads the phone number from shared preferences rather than from mineRoot.
            case "userPhone":
                Log.e("event" , "绑定手机号--------------");
                tvUserPhone.setText(SharedPreferencesUtils.getUserPhone(mContext));
                break;
            // Runs the same logout steps as the 666 branch in flush, without the toast.
            case "userLogout":
                Log.e("event" , "退出登录设置--------------");
                //清除用户信息
                SharedPreferencesUtils.saveUserId(mContext, "");
                //退出其他activity
                if (ActivityCollector.activitys.size() > 0) {
                    ActivityCollector.finishAll();
                }
                in = new Intent(mContext, LoginActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(in);
                break;
            case "mineAccountNum":
                // Reloads the whole profile from the server; the reply is handled by the
                // "GetMineMsg" case.
                initData();
                break;
        }
    }

}
