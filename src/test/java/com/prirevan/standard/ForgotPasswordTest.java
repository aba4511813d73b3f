/*
 * Checks the forgot-password form that opens from the sign-in screen's link. A known user name or
 * e-mail gets the sent message and hides the form. An unknown name keeps the form open, a blank
 * entry is refused before any request, and an unreachable server brings a dialog.
 */
package com.prirevan.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ForgotPasswordTest extends AppTestBase {

    private static Activity openForm() {
        click(startApp(), R.id.forgetPassText);
        return nextScreen();
    }

    private static void submit(Activity form, String entry) {
        type(form, R.id.usernameEdit, entry);
        click(form, R.id.submitBtn);
    }

    @Test
    public void aSeededUserGetsTheMail() {
        Activity form = openForm();
        assertTrue(shown(form.findViewById(R.id.submitLayout)));

        submit(form, "anna");

        // The reply comes back through a request callback, so the test waits for the form to hide.
        waitUntil(() -> !shown(form.findViewById(R.id.submitLayout)));
        assertEquals(form.getString(R.string.forget_info_email_sended), text(form, R.id.infoText));
        click(form, R.id.mBtnBack);
        assertTrue(form.isFinishing());
    }

    @Test
    public void anEmailGetsTheMailAndAnUnknownNameIsNotFound() {
        Activity form = openForm();
        submit(form, "no one");
        waitUntil(() -> form.getString(R.string.forget_info_username_not_found).equals(text(form, R.id.infoText)));
        assertTrue(shown(form.findViewById(R.id.submitLayout)));

        submit(form, "Ben+Office@school.example");
        waitUntil(() -> form.getString(R.string.forget_info_email_sended).equals(text(form, R.id.infoText)));
    }

    @Test
    public void anEmptyEntryGetsTheToastAndAnUnreachableServerTheDialog() {
        Activity form = openForm();
        submit(form, "  ");
        assertEquals(form.getString(R.string.reg_empty_email), ShadowToast.getTextOfLatestToast());
        // An entry of spaces alone is refused with no request at all, so the server has recorded
        // no path.
        assertTrue(server.getPaths().isEmpty());

        // From here on requests cannot connect, so the failure path runs.
        server.stop();
        submit(form, "anna");
        waitUntil(() -> form.getString(R.string.submit_failed).equals(dialogMessage()));
        // After a failure the info text stays empty and the form can be sent again.
        assertEquals("", text(form, R.id.infoText));
        assertTrue(shown(form.findViewById(R.id.submitLayout)));
    }
}
