/*
 * Launch screen settings: no permission setup, service local type 13 and zero delay, with creation
 * handing straight off to the login screen.
 */
package com.prirevan.standard.activity;

import com.equalearning.api.LaunchBaseActivity;
import com.prirevan.standard.R;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_prirevan_login)
public class PRIREVANLaunchActivity extends LaunchBaseActivity {

    @Override
    protected void initPermissions() {

    }

    @Override
    protected void initServiceLocalType() {
        setServiceLocalType(13);
    }

    @Override
    protected void initDelayTime() {
        setDelayTime(0);
    }

    @Override
    protected void onCreateImpl() {
        // Opens the login activity through its intent builder.
        PRIREVANLoginActivity_.intent(this).start();
    }
}
