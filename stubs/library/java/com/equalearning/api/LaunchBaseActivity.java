/*
 * Stand-in for the maker's library (com.equalearning.*), which can't be had: the base of the
 * launch screen. It runs the app's init steps, the file copy (the stand-in has no files to copy),
 * the local service start, then after the delay the app's onCreateImpl, and closes.
 */
package com.equalearning.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class LaunchBaseActivity extends Activity {
    private int serviceLocalType;
    private int delayTime;

    protected abstract void initPermissions();

    protected abstract void initServiceLocalType();

    protected abstract void initDelayTime();

    protected abstract void onCreateImpl();

    protected void setServiceLocalType(int serviceLocalType) {
        this.serviceLocalType = serviceLocalType;
    }

    protected void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /** The library keeps a list of its open screens; the stand-in keeps none. */
    protected void AddActivity() {
    }

    protected void startActivity() {
        initPermissions();
        initServiceLocalType();
        initDelayTime();
    }

    protected void init() {
        copyFileEnd(true);
    }

    protected void copyFileEnd(boolean success) {
        serviceGo();
    }

    /** The stand-in's local service has nothing to start, so it reports itself started. */
    protected void serviceGo() {
        receiveServiceStatus("started", serviceLocalType);
    }

    protected void receiveServiceStatus(String status, int localType) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onCreateImpl();
                finish();
            }
        }, delayTime);
    }
}
