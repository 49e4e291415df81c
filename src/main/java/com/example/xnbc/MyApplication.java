package com.example.xnbc;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;

/** The application: sets up FileDownloader (used to save images). */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FileDownloader.setup(this);
    }
}
