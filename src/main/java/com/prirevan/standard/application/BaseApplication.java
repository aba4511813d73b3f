/*
 * Configures the base application at startup: it resets SettingHelper's selector flag, stores the
 * first listed server as host and port, and sets profile names and feature switches. It also
 * supplies the login screen's intent builder and checks the main process against the package name.
 */
package com.prirevan.standard.application;

import android.content.Context;

import com.equalearning.core.EQLApplication;
import com.prirevan.standard.activity.PRIREVANLoginActivity_;
import com.prirevan.standard.core.SettingHelper;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public class BaseApplication extends EQLApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void initChildApplication() {
        SettingHelper.init();
        // Index 0 of SettingHelper's list is the default server. The init call above only clears
        // the visibility flag, because the list is already built when the class loads.
        setSharedPreference(SettingHelper.getDefaultConfig().getHost(), SettingHelper.getDefaultConfig().getPort());
        setAllowCheckVersion(true);
        setAndroidVersionProfile("PRIREVANAndroidVersion");
        setCommonProfile("PRIREVANAppConfig");
        setCanDownloadFileFromWeb(true);
        setNeedContractPermission(false);
        setLogoutNotCancelRememberMe(false);
        setCanChangeLanguage(false);
        setNeedCheckSDCard(false);
    }

    @Override
    protected ActivityIntentBuilder ActivityIntentBuilder(Context context) {
        return PRIREVANLoginActivity_.intent(context);
    }

    @Override
    protected boolean isMainProgress(){
        return isMainProgressByName("com.prirevan.standard");
    }
}
