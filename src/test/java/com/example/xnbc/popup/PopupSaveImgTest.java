package com.example.xnbc.popup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.example.xnbc.ApiTestBase;
import com.example.xnbc.HostActivity;
import com.example.xnbc.R;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PopupSaveImgTest extends ApiTestBase {

    @Test
    public void saveDownloadsTheServedImageIntoItsFolder() throws Exception {
        startApi(seed());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        save(upload(png.toByteArray(), "photo.png"), "图片已保存至：/shopmrt/文件夹下");
        File[] saved = saved();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().matches("\\d+\\.png"));
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(saved[0].toPath()));

        // A URL whose last path segment has no dot (the host's has) gives a file with no extension.
        saved[0].delete();
        save(upload(png.toByteArray(), "photo"), "图片已保存至：/shopmrt/文件夹下");
        saved = saved();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().matches("\\d+"));
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void aFailedSaveSaysSoAndLeavesNoFile() throws Exception {
        startApi(seed());
        save(api.getUrl() + "/files/missing.png", "保存失败");
        assertEquals(0, saved().length);
    }

    /** Saves the image at url through the popup, as a user does, until the toast says what happened. */
    private void save(String url, String toast) {
        ShadowToast.reset();
        grantPowers();
        HostActivity host = launch(HostActivity.class, null);
        PopupWindow popup = new PopupSaveImg(host, R.layout.item_tab, url).onStart();
        popup.getContentView().findViewById(R.id.tv_save).performClick();
        assertFalse(popup.isShowing());
        // FileDownloader (process.non-separate) starts its service in the app's process, the first
        // time only; Robolectric only records the start, so the test runs the service as the system would.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // FileDownloader hands its callbacks to the main thread 10 ms apart, so the clock is let run.
        await(toast, () -> {
            Intent service = app.getNextStartedService();
            if (service != null) {
                assertEquals(FileDownloadService.SharedMainProcessService.class.getName(), service.getComponent().getClassName());
                Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, service).create().startCommand(0, 1);
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            return toast.equals(ShadowToast.getTextOfLatestToast());
        });
        assertFalse(loading());
    }

    /** The files in the save folder. */
    private static File[] saved() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "shopmrt").listFiles();
        return files == null ? new File[0] : files;
    }

    /** Uploads the image to the stand-in as the app's upload does; returns the URL it is served at. */
    private String upload(byte[] image, String name) throws Exception {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("image/png"), image)).build();
        Request request = new Request.Builder().url(api.getUrl() + "/api/common/upload").post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string()).getString("data");
        }
    }
}
