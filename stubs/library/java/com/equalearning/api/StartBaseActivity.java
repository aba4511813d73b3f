/*
 * Stand-in for the maker's library (com.equalearning.*), which can't be had: the base of the
 * app's sign-in screen. After the screen is set up it checks the version and, when a sign-in is
 * remembered, lets the screen sign in by itself. The stand-in has no update server, so the
 * installed version is always the newest.
 */
package com.equalearning.api;

import android.app.Activity;
import android.text.TextUtils;

import com.equalearning.api.domain.AndroidVersionV2;
import com.equalearning.core.EQLApplication;

public abstract class StartBaseActivity extends Activity {

    protected abstract boolean NeedOpenLive();

    protected abstract boolean canCheckVersion();

    protected abstract boolean canResume();

    protected abstract void onCreateImpl();

    /** Signs in with what was remembered. */
    protected abstract void goImpl();

    /** The library injects its services here; the stand-in has none. */
    protected void BaseInject() {
    }

    protected void startActivity() {
        onCreateImpl();
        if (((EQLApplication) getApplication()).isAllowCheckVersion() && canCheckVersion()) {
            goWaitCheckVersion();
        }
    }

    protected void goWaitCheckVersion() {
        checkVersion(new AndroidVersionV2());
    }

    protected void checkVersion(AndroidVersionV2 version) {
        goWhenCheckVersionSuccess();
    }

    protected void goWhenCheckVersionSuccess() {
        if (EQLHelper.IsRemember() && !TextUtils.isEmpty(EQLHelper.getRememberUserName())
                && !TextUtils.isEmpty(EQLHelper.getRememberPassword())) {
            goImpl();
        }
    }
}
