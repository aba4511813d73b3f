/*
 * Stand-in for the maker's library (com.equalearning.*), which can't be had: the application base
 * class. It keeps the app's settings and runs the app's own setup in the main process only.
 */
package com.equalearning.core;

import android.app.Application;
import android.content.Context;

import com.equalearning.api.EQLHelper;
import com.equalearning.api.domain.LoginUser;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public abstract class EQLApplication extends Application {
    private static EQLApplication instance;
    private boolean allowCheckVersion;
    private LoginUser currentUser;

    public static EQLApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (isMainProgress()) {
            initChildApplication();
        }
    }

    protected abstract void initChildApplication();

    /** The app's sign-in screen, opened where a screen needs a signed-in user. */
    protected abstract ActivityIntentBuilder ActivityIntentBuilder(Context context);

    protected abstract boolean isMainProgress();

    protected boolean isMainProgressByName(String processName) {
        return processName.equals(Application.getProcessName());
    }

    /** Sets the server only when none is stored yet, so a server picked earlier stays. */
    protected void setSharedPreference(String host, String port) {
        if (EQLHelper.getHostSharedPreference().isEmpty()) {
            EQLHelper.setPathSharedPreference(this, host, port);
        }
    }

    /** The stand-in keeps no image cache, so there is nothing to clear. */
    public static void ClearImageCache() {
    }

    /** The signed-in user of this process, or null. */
    public LoginUser getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(LoginUser currentUser) {
        this.currentUser = currentUser;
    }

    public boolean isAllowCheckVersion() {
        return allowCheckVersion;
    }

    protected void setAllowCheckVersion(boolean allowCheckVersion) {
        this.allowCheckVersion = allowCheckVersion;
    }

    // The settings below are the library's; nothing in the stand-in reads them.

    protected void setAndroidVersionProfile(String androidVersionProfile) {
    }

    protected void setCommonProfile(String commonProfile) {
    }

    protected void setCanDownloadFileFromWeb(boolean canDownloadFileFromWeb) {
    }

    protected void setNeedContractPermission(boolean needContractPermission) {
    }

    protected void setLogoutNotCancelRememberMe(boolean logoutNotCancelRememberMe) {
    }

    protected void setCanChangeLanguage(boolean canChangeLanguage) {
    }

    protected void setNeedCheckSDCard(boolean needCheckSDCard) {
    }
}
