/*
 * Offers a save button in a centered popup and, once the storage permission checks pass, downloads
 * the image at imgUrl into a folder on external storage. onClick checks Power, dismisses and calls
 * downImg. downImg shows a loading dialog, builds a time-based file name and starts a
 * FileDownloader task. The task's listener closes that dialog on completion or error, asks the
 * media scanner to index a finished file and reports the outcome in a toast.
 */
package com.example.xnbc.popup;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.xnbc.R;
import com.example.xnbc.base.BaseActivity;
import com.example.xnbc.utils.Power;
import com.example.xnbc.utils.ToastUtils;
import com.example.xnbc.utils.Tools;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.File;

public class PopupSaveImg implements View.OnClickListener {

    private BaseActivity mContext;
    private PopupWindow w;
    private int rootView;
    private String imgUrl;
    private TextView tv_save;
    // 图片下载位置
    private String mSaveFolder = Environment.getExternalStorageDirectory() + "/shopmrt/";
    private LoadingDialog dialog;

    public PopupSaveImg(BaseActivity mContext, int rootView, String imgUrl) {
        this.mContext = mContext;
        this.rootView = rootView;
        // imgUrl is fixed at construction; onClick passes it to downImg.
        this.imgUrl = imgUrl;
        View v = View.inflate(mContext, R.layout.item_pop_save_img, null);
        tv_save = (TextView) v.findViewById(R.id.tv_save);

        // Five sixths of the display width, e.g. 1080 px gives 900; the background drawable lets
        // back or an outside touch dismiss the focusable popup.
        w = new PopupWindow(v, mContext.getWindowManager().getDefaultDisplay().getWidth() * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
        w.setFocusable(true);
        w.setBackgroundDrawable(new ColorDrawable());
        w.setAnimationStyle(R.style.pop_anim_kf_map);
        w.setOutsideTouchable(true);
    }

    public PopupWindow onStart() {
        Tools.closeJp(mContext);
        View root = View.inflate(mContext, rootView, null);
        //设置背景阴影
        backgroundAlpha(0.5f);
        w.showAtLocation(root, Gravity.CENTER, 0, 0);
        w.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        tv_save.setOnClickListener(this);
        return w;
    }

    // 点击事件监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // Both checks must return true, otherwise the popup stays open and nothing is
                // downloaded; && skips the read check when the write check fails.
                if (Power.getWritePower(mContext) && Power.getReadPower(mContext)) {
                    w.dismiss();
                    downImg(imgUrl);
                }
                break;
        }
    }

    /**
     * 设置背景透明
     *
     * @param bgAlpha //[0-1]参数 0完全透明 1完全不透明
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * 加载弹框
     */
    public void showLoading() {
        // Each call creates a new dialog and overwrites the field, and the download callbacks
        // close whichever dialog the field holds when they fire.
        dialog = new LoadingDialog(mContext);
        dialog.setLoadingText("正在保存图片")
                .setSuccessText("保存成功")//显示加载成功时的文字
                .setFailedText("保存失败")
                .setShowTime(500);
        dialog.show();
    }


    /**
     * 下载图片
     *
     * @param url
     */
    public void downImg(String url) {
        //加载弹框
        showLoading();
        File appDir = new File(mSaveFolder);
        // mkdir creates only the last directory level, so the storage root must already exist; an
        // existing folder is left as it is.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The millisecond time as base name gives each save its own file, e.g. two saves one
        // second apart get names that differ by 1000.
        String picName = String.valueOf(System.currentTimeMillis());
        // The extension is everything from the last dot of the URL path's last segment, e.g.
        // ".../a.jpg?v=1" gives "<millis>.jpg"; a last segment with no dot gives no extension.
        String last = Uri.parse(url).getLastPathSegment();
        final String fileName = mSaveFolder + picName
                + (last != null && last.contains(".") ? last.substring(last.lastIndexOf(".")) : "");
        Log.e("downImg", "fileName--------------" + fileName);
        // The task writes straight to fileName; the listener methods left empty ignore those
        // download stages.
        FileDownloader.getImpl().create(url)
                .setPath(fileName)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                        Log.e("FileDownloader", "blockComplete----------------");
                    }

                    @Override
                    protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        File file = new File(fileName);
                        // The scan broadcast asks the system media scanner to add the new file, so
                        // gallery apps can list it.
                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        dialog.close();
                        // The toast names the folder relative to the storage root, not the full
                        // path held in fileName.
                        ToastUtils.showToast(mContext, "图片已保存至：/shopmrt/文件夹下");
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    // A failure closes the dialog, says so, and deletes what was written of the file.
                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Log.e("FileDownloader", "error----------------" + e.toString());
                        dialog.close();
                        ToastUtils.showToast(mContext, "保存失败");
                        FileDownloader.getImpl().clear(task.getId(), fileName);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        Log.e("FileDownloader", "warn----------------");
                    }
                }).start();
    }
}
