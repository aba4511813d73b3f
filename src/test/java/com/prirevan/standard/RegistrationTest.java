/*
 * Drives the registration screen, which the sign-in screen opens for a result. openRegistration
 * keeps the sign-in activity and its request, so a test can hand the registration's result back
 * the way the platform would. It also waits until the class list has come from the server. The
 * tests cover a registration that ends in the session list, which classes are kept, the order in
 * which fields are checked, and a taken e-mail or user name refused by the server.
 */
package com.prirevan.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.equalearning.activity.view.spinner.NiceSpinner;
import com.equalearning.api.SessionListActivity;
import com.prirevan.standard.activity.PRIREVANRegActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class RegistrationTest extends AppTestBase {
    /**
     * Kept for the success test, which delivers the result to this activity.
     */
    private Activity login;
    private IntentForResult request;

    /** Opens registration from the sign-in screen and waits for the classes. */
    private PRIREVANRegActivity_ openRegistration() {
        login = startApp();
        click(login, R.id.regBtn);
        request = nextRequest(login);
        PRIREVANRegActivity_ reg = (PRIREVANRegActivity_) open(request.intent);
        // The class list is filled by a request callback, so a non-empty list means the server has
        // answered.
        waitUntil(() -> !reg.teacherClassList.isEmpty());
        return reg;
    }

    private static void fill(Activity reg, String userName, String password, String email) {
        type(reg, R.id.usernameEdit, userName);
        type(reg, R.id.passEdit, password);
        type(reg, R.id.lastNameEdit, "Lee");
        type(reg, R.id.firstNameEdit, "Dana");
        type(reg, R.id.emailEdit, email);
        type(reg, R.id.phoneEdit, "555-0100");
        ((NiceSpinner) reg.findViewById(R.id.regionSpinner)).setSelectedIndex(1);
    }

    @Test
    public void newStudentRegistersAndIsSignedIn() {
        PRIREVANRegActivity_ reg = openRegistration();
        assertTrue(describe(reg).contains("\"V 1.0\""));
        fill(reg, "dana", "dana-secret", "dana@school.example");

        click(reg, R.id.submitBtn);
        // A successful registration finishes the form.
        waitUntil(reg::isFinishing);
        assertEquals(reg.getString(R.string.reg_success), ShadowToast.getTextOfLatestToast());
        // Robolectric does not return the result by itself; this passes the form's result code and
        // intent to the sign-in screen, and the sign-in that follows from it opens the session
        // list.
        shadowOf(login).receiveResult(request.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());

        Activity sessions = nextScreen();
        assertEquals(SessionListActivity.class, sessions.getClass());
        assertTrue(describe(sessions).contains("\"Sessions of dana\""));
        assertTrue(shown(login.findViewById(R.id.rememberMeBoxText)));
    }

    @Test
    public void classesOfOtherIdsAreLeftOutWhateverTheirCase() {
        PRIREVANRegActivity_ reg = openRegistration();

        // Exactly two entries means every class of another id was left out; any that got through
        // would raise the count.
        assertEquals(2, reg.teacherClassList.size());
        assertEquals("Class 1B", reg.teacherClassList.get(1).getTeacherClassName());
        // Until the user picks a region, the spinner shows the please-select text.
        assertEquals(reg.getString(R.string.please_select), text(reg, R.id.regionSpinner));
        click(reg, R.id.mBtnBack);
        assertTrue(reg.isFinishing());
    }

    @Test
    public void fieldsAreCheckedInOrderAndNothingIsSentUntilAllPass() {
        PRIREVANRegActivity_ reg = openRegistration();
        // fields and toasts pair up by index; each empty field stops the submit with its own toast
        // and takes the focus.
        int[] fields = {R.id.usernameEdit, R.id.passEdit, R.id.lastNameEdit, R.id.firstNameEdit, R.id.emailEdit,
                R.id.phoneEdit};
        int[] toasts = {R.string.reg_empty_username, R.string.reg_empty_pass, R.string.reg_empty_last_name,
                R.string.reg_empty_firt_name, R.string.reg_empty_email, R.string.reg_empty_phone};
        for (int i = 0; i < fields.length; i++) {
            click(reg, R.id.submitBtn);
            assertEquals(reg.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
            assertTrue(reg.findViewById(fields[i]).isFocused());
            // The padded " abcd " is refused as too easy even though it is longer than "abcde",
            // which passes.
            type(reg, fields[i], i == 1 ? " abcd " : "x");
            if (i == 1) {
                click(reg, R.id.submitBtn);
                assertEquals(reg.getString(R.string.reg_easy_pass), ShadowToast.getTextOfLatestToast());
                type(reg, fields[i], "abcde");
            }
        }
        // Every text field is filled now, so only the missing region is left to report.
        click(reg, R.id.submitBtn);
        assertEquals(reg.getString(R.string.reg_empty_region), ShadowToast.getTextOfLatestToast());
        // Only the two loads made while the form opened reached the server; no registration
        // request was sent.
        assertEquals("[api/account/anonymous, api/teacherclass]", server.getPaths().toString());
    }

    @Test
    public void aTakenEmailOrUserNameGetsTheServersMessageAndTheFormStays() {
        PRIREVANRegActivity_ reg = openRegistration();
        // The upper-case address still counts as taken, and the server's message comes back as a
        // toast.
        fill(reg, "dana", "dana-secret", "ANNA@school.example");
        click(reg, R.id.submitBtn);
        waitUntil(() -> "This e-mail address is already in use.".equals(ShadowToast.getTextOfLatestToast()));
        // The e-mail refusal stops the flow before the registration request.
        assertFalse(server.getPaths().contains("api/student/registerStudent"));

        fill(reg, "Anna", "dana-secret", "dana@school.example");
        click(reg, R.id.submitBtn);
        // A taken user name comes back as a dialog, and the form keeps its entries.
        waitUntil(() -> "This user name is already taken.".equals(dialogMessage()));
        assertFalse(reg.isFinishing());
        assertEquals("Anna", text(reg, R.id.usernameEdit));
    }
}
