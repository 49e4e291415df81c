/*
 * Runs the feedback screen from picking pictures to sending. A tap on the add cell opens the
 * Matisse picker under request code 1, and onActivityResult receives the picked paths. lubanImg
 * compresses those files into the xnbc folder and inserts each result before the add cell. On
 * submit the text goes straight to submit when no pictures are shown; otherwise uploadImg sends
 * the files, and flush passes the returned URLs on to submit under the "GetImgFiles" flag. The
 * "MineSuggest" answer closes the screen.
 */
package com.example.xnbc.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.xnbc.R;
import com.example.xnbc.adapter.MyApplyImageAdapter;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.root.ImgFilesRoot;
import com.example.xnbc.utils.Constant;
import com.example.xnbc.utils.HttpUtil;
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

import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Feedback form: the text and up to four pictures. Pictures are picked and compressed into the grid;
 * on submit they are uploaded together, and the returned URLs are sent with the text.
 */
public class MineSuggestActivity extends BaseActivity {

    /** The most pictures one feedback carries. */
    private static final int MAX_IMG = 4;

    private EditText etContent;
    private RecyclerView rl;
    private Button btnSubmit;
    private MyApplyImageAdapter adapter;
    /**
     * Paths of the picked pictures, in the grid's order. While fewer than MAX_IMG are picked the
     * last entry is "", the add cell.
     */
    private ArrayList<String> imgList;
    /** The files of one compression run, then the files of the upload. */
    private ArrayList<File> image;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_suggest);
        StatusBarUtil.StatusBarLightMode(this);
        init();
    }

    private void init() {
        setBtnBackEnable();
        setTitleTxt("意见反馈");
        // The list starts with only the add cell, so the grid shows one empty tile before anything
        // is picked.
        image = new ArrayList<>();
        imgList = new ArrayList<>();
        imgList.add("");
        etContent = (EditText) findViewById(R.id.et_content);
        rl = (RecyclerView) findViewById(R.id.rl);
        btnSubmit = (Button) findViewById(R.id.btn_submit);

        // One row of MAX_IMG columns is enough, because onSuccess keeps the list at no more than
        // MAX_IMG entries.
        rl.setLayoutManager(new GridLayoutManager(mContext, MAX_IMG));
        adapter = new MyApplyImageAdapter(this, imgList);
        adapter.bindToRecyclerView(rl);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_del:
                        // The entry is removed from the same list the adapter draws, and the whole
                        // grid is redrawn afterwards.
                        imgList.remove(position);
                        // A full grid had no add cell; it comes back when a picture goes.
                        if (!imgList.contains("")) {
                            imgList.add("");
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.iv_img:
                        // Only the add cell picks; a picture's own cell does nothing.
                        if (TextUtils.isEmpty(imgList.get(position))
                                && Power.getCameraPower(MineSuggestActivity.this) && Power.getWritePower(MineSuggestActivity.this)) {
                            // The add cell is in the list whenever this runs, so MAX_IMG + 1 -
                            // imgList.size() is the number of free places. With two pictures the
                            // size is 3, which allows two more. Request code 1 is the one
                            // onActivityResult checks.
                            Matisse.from(MineSuggestActivity.this)
                                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                                    .capture(true)
                                    .captureStrategy(new CaptureStrategy(true, "com.example.xnbc.fileprovider"))
                                    .countable(true)
                                    .maxSelectable(MAX_IMG + 1 - imgList.size())
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .thumbnailScale(0.85f)
                                    .theme(R.style.Matisse_Zhihu)
                                    .imageEngine(new PicassoEngine())
                                    .forResult(1);
                        }
                        break;
                }
            }
        });
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // The text is kept in a field because submit reads it later, possibly only after
                // the upload's answer has arrived.
                content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(mContext, "请输入反馈内容");
                    return;
                }
                // The add cell's "" is skipped, so only real picture paths become files. The list
                // is cleared first because it may still hold the last compression run's files.
                image.clear();
                for (String path : imgList) {
                    if (!TextUtils.isEmpty(path)) {
                        image.add(new File(path));
                    }
                }
                // Without pictures the text goes out at once; with them, after their upload.
                if (image.isEmpty()) {
                    submit("");
                } else {
                    uploadImg();
                }
                break;
        }
    }

    private void uploadImg() {
        // The answer comes back to flush under the flag "GetImgFiles".
        HttpUtil.loadOk(this, Constant.Url_GetImgFiles, this, "GetImgFiles", image);
    }

    /** Sends the text and the uploaded pictures' URLs, joined by ",". */
    private void submit(String imgs) {
        HashMap<String, String> map = new HashMap<>();
        // The user id is the one stored in SharedPreferencesUtils.
        map.put("userId", SharedPreferencesUtils.getUserId(mContext));
        map.put("content", content);
        map.put("imgs", imgs);
        String json = new JSONObject(map).toString();
        HttpUtil.loadOk(this, Constant.Url_GetMineSuggest, json, this, "MineSuggest", true);
    }

    @Override
    public void flush(String json, String flag) {
        super.flush(json, flag);
        switch (flag) {
            case "GetImgFiles"://上传图片
                // The upload returns one URL per picture in data. With the two URLs a and b, the
                // imgs field becomes "a,b".
                ImgFilesRoot root = JSON.parseObject(json, ImgFilesRoot.class);
                submit(TextUtils.join(",", root.getData()));
                break;
            case "MineSuggest"://提交反馈
                ToastUtils.showToast(mContext, "提交成功");
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Only a confirmed result for request 1 is handled; a cancelled pick leaves the grid
            // as it was.
            image.clear();
            for (String path : Matisse.obtainPathResult(data)) {
                image.add(new File(path));
            }
            lubanImg();
        }
    }

    public void lubanImg() {
        // The target folder is created if it is missing, because Luban writes its output there.
        File fileCust = new File(Environment.getExternalStorageDirectory() + "/xnbc/");
        if (!fileCust.exists()) {
            fileCust.mkdirs();
        }
        // ignoreBy(100) leaves files under 100 KB as they are. Paths the filter rejects, which are
        // empty ones and GIFs, are not compressed.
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
                        // Each picture goes in before the add cell; pictures past the last place
                        // are left out, and a full grid drops the add cell.
                        int add = imgList.indexOf("");
                        if (add < 0) {
                            return;
                        }
                        // With [a, b, c, ""] and a new result d, the add cell is at index 3, so d
                        // goes in there and the list has five entries. Index 4, the add cell, is
                        // then dropped, leaving [a, b, c, d]. Any further result finds no add cell
                        // and returns.
                        imgList.add(add, file.getAbsolutePath());
                        if (imgList.size() > MAX_IMG) {
                            imgList.remove(MAX_IMG);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed file shows only a toast and adds nothing to the grid.
                        ToastUtils.showToast(mContext, "图片过大，请重新拍照");
                    }
                }).launch();
    }

    @Override
    public void goBack(View view) {
        finish();
    }
}
