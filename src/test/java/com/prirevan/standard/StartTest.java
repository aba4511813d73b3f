/*
 * Checks how the app starts: the manifest's application is BaseApplication with the version check
 * on and the app config hidden, and the launcher leads to the sign-in screen with its fields
 * shown. A screen that needs a signed-in user sends the user to the same sign-in screen.
 */
package com.prirevan.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.equalearning.api.SessionListActivity;
import com.equalearning.core.EQLApplication;
import com.prirevan.standard.activity.PRIREVANLoginActivity_;
import com.prirevan.standard.application.BaseApplication;
import com.prirevan.standard.core.SettingHelper;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensSignInThroughTheApplication() {
        assertEquals(BaseApplication.class, app().getClass());
        assertTrue(((EQLApplication) app()).isAllowCheckVersion());
        assertFalse(SettingHelper.isShowAppConfig());

        Activity screen = startApp();

        assertEquals(PRIREVANLoginActivity_.class, screen.getClass());
        assertTrue(screen.findViewById(R.id.usernameText).isShown());
        assertTrue(screen.findViewById(R.id.passwordText).isShown());
        assertTrue(screen.findViewById(R.id.rememberMeLayout).isShown());
    }

    @Test
    public void aScreenThatNeedsSignInOpensTheAppsSignIn() {
        // No one is signed in here, so this screen goes on to the sign-in screen.
        open(new Intent(app(), SessionListActivity.class));

        assertEquals(PRIREVANLoginActivity_.class, nextScreen().getClass());
    }
}
