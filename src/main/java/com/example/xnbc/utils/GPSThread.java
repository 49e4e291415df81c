/*
 * Runs a background loop that posts a message with what set to 222 to its Handler every ten
 * seconds. The Handler is created when the GPSThread object is built, so messages are handled on
 * the constructing thread's Looper rather than on this thread, and the object must be built on a
 * thread that has a Looper.
 */
package com.example.xnbc.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class GPSThread extends Thread {

    private Context mContext;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 222:
                    break;
            }
        }
    };

    public GPSThread(Context mContext) {
        this.mContext = mContext;
    }

    private void upDateGPS(String coordinate) {
    }

    @Override
    public void run() {
        // The loop has no exit condition of its own; interrupting the thread, for example during
        // the sleep, is the only way out.
        while (true) {
            try {
                Message msg = new Message();
                msg.what = 222;
                mHandler.sendMessage(msg);
                Thread.sleep(1000 * 10);// 每10秒发送一次
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt asks the thread to stop.
                return;
            }
        }
    }

}
