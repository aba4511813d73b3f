/*
 * Drives the sign-in screen against the local server. A seeded student's sign-in opens the session
 * list. Each failure status shows its own dialog. The tests also cover how the remember-me setting
 * toggles, what it stores, and the automatic sign-in at start that uses the stored name and
 * password.
 */
package com.prirevan.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.equalearning.api.EQLHelper;
import com.equalearning.api.SessionListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class SignInTest extends AppTestBase {

    /**
     * Returns the same activity, so calls can be chained.
     */
    private static Activity signIn(Activity login, String name, String password) {
        type(login, R.id.usernameText, name);
        type(login, R.id.passwordText, password);
        click(login, R.id.mBtnGo);
        return login;
    }

    private static boolean checked(Activity login) {
        // The visibility of the check mark stands for the remember-me state.
        return shown(login.findViewById(R.id.rememberMeBoxText));
    }

    @Test
    public void studentSignsInAndSessionListOpens() {
        Activity login = signIn(startApp(), "anna", "anna-secret");
        assertTrue(describe(login).contains("\"V 1.0\""));

        // The session list is started from a request callback; nextScreen waits for it.
        Activity sessions = nextScreen();

        assertEquals(SessionListActivity.class, sessions.getClass());
        assertTrue(describe(sessions).contains("\"Sessions of anna\""));
        // A successful sign-in also looks up the school role.
        assertTrue(server.getPaths().contains("api/account/schoolrole"));
        assertEquals("anna", EQLHelper.getRememberUserName());
    }

    @Test
    public void eachFailureStatusShowsItsDialog() {
        Activity login = signIn(startApp(), "anna", "wrong");
        // A wrong password brings the user-name error dialog.
        waitUntil(() -> login.getString(R.string.login_error_username_msg).equals(dialogMessage()));

        signIn(login, "carl", "carl-secret");
        // This user is refused for the school, and nothing is remembered.
        waitUntil(() -> login.getString(R.string.login_failed_error_school).equals(dialogMessage()));
        assertEquals("", EQLHelper.getRememberUserName());

        server.stop();
        signIn(login, "anna", "anna-secret");
        // A server that cannot be reached brings the no-internet dialog.
        waitUntil(() -> login.getString(R.string.setting_hs_cannot_access_internet).equals(dialogMessage()));
    }

    @Test
    public void rememberMeFlipsAndComesBackFromTheSessionList() {
        Activity login = startApp();
        assertTrue(checked(login));
        // The label row and the box row each toggle the setting.
        click(login, R.id.rememberMeLayout);
        assertFalse(checked(login));
        click(login, R.id.rememberMeBoxLayout);
        assertTrue(checked(login));

        signIn(login, "anna", "anna-secret");
        IntentForResult request = nextRequest(login);
        // 1001 is the request code for the session list.
        assertEquals(1001, request.requestCode);
        // The fields are cleared and the box unchecked first, so the values that come back must
        // come from the stored sign-in.
        type(login, R.id.usernameText, "");
        type(login, R.id.passwordText, "");
        click(login, R.id.rememberMeLayout);
        Activity sessions = open(request.intent);
        // Going back finishes the session list; its result is then delivered by hand.
        sessions.onBackPressed();
        shadowOf(login).receiveResult(request.intent, shadowOf(sessions).getResultCode(), null);

        assertEquals("anna", text(login, R.id.usernameText));
        assertEquals("anna-secret", text(login, R.id.passwordText));
        assertTrue(checked(login));
    }

    @Test
    public void rememberedSignInSignsInAtStartWithoutTheLookup() {
        signIn(startApp(), "anna", "anna-secret");
        nextScreen();
        // Drops the paths from the first sign-in, so only the requests made at start are counted.
        server.getPaths().clear();

        Activity login = startApp();

        assertEquals(SessionListActivity.class, nextScreen().getClass());
        assertEquals("anna-secret", text(login, R.id.passwordText));
        // Only the login request is sent; the role lookup is skipped because the school and role
        // were remembered.
        assertEquals("[api/account/login]", server.getPaths().toString());
    }

    @Test
    public void nameWithoutRememberMeComesBackUncheckedAndNoAutoSignIn() {
        Activity first = startApp();
        // With remember-me off, the password is stored empty, so no automatic sign-in can follow.
        click(first, R.id.rememberMeLayout);
        signIn(first, "anna", "anna-secret");
        nextScreen();

        Activity login = startApp();

        assertEquals("anna", text(login, R.id.usernameText));
        assertEquals("", text(login, R.id.passwordText));
        assertFalse(checked(login));
    }
}
