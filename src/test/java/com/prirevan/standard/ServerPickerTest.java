/*
 * Checks the hidden server picker on the sign-in screen. Five taps on the service area within two
 * seconds of each other show a spinner. Picking an entry stores that server's host and port and
 * switches the registration school id. The choice survives a restart of the application.
 * SettingHelper maps the stored server back to an index by host, ignoring case, and by port.
 */
package com.prirevan.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.equalearning.activity.view.spinner.NiceSpinner;
import com.equalearning.api.EQLHelper;
import com.prirevan.standard.core.SettingHelper;

import org.junit.Test;

public class ServerPickerTest extends AppTestBase {

    private static NiceSpinner tap(Activity login, int times) {
        for (int i = 0; i < times; i++) {
            click(login, R.id.serviceLayout);
        }
        // With times set to 0 this only returns the spinner.
        return login.findViewById(R.id.serviceSpinner);
    }

    @Test
    public void fiveQuickTapsShowThePickerAndAPickStoresTheServer() {
        Activity login = startApp();
        NiceSpinner spinner = tap(login, 4);
        // Four taps are not enough.
        assertFalse(shown(spinner));
        tap(login, 1);
        assertTrue(shown(spinner));
        assertEquals("Default", spinner.getText().toString());

        spinner.performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        // The spinner's popup holds the title first and the list second, so child 1 is the list.
        ListView list = (ListView) ((ViewGroup) popup.getContentView()).getChildAt(1);
        // Position 1 is the second entry; its listener stores that server.
        list.performItemClick(null, 1, 1);

        assertEquals("staging.server.example:80", EQLHelper.getHostSharedPreference() + ":" + EQLHelper.getPortSharedPreference());
        // The host is also kept in a preferences file of its own, apart from EQLHelper's setting.
        assertEquals("staging.server.example", app().getSharedPreferences("eql_service", Context.MODE_PRIVATE).getString("host", ""));
        assertEquals("STAGING_REG_SCHOOL_ID", SettingHelper.getCustomAppData().getRegSchoolId());

        // Running onCreate again stands in for a restart, which reads the stored choice back.
        app().onCreate();
        NiceSpinner afterRestart = tap(startApp(), 0);
        // After a restart the picker starts hidden again but keeps index 1.
        assertFalse(shown(afterRestart));
        assertEquals(1, afterRestart.getSelectedIndex());
        assertTrue(server.getPaths().isEmpty());
    }

    @Test
    public void aTapMoreThanTwoSecondsAfterTheLastStartsTheCountAgain() {
        Activity login = startApp();
        NiceSpinner spinner = tap(login, 4);
        // The spinner's tag holds the time of the last tap; moving it 2001 ms earlier makes the
        // next tap fall outside the two-second window.
        spinner.setTag((long) spinner.getTag() - 2001);
        tap(login, 1);
        assertFalse(shown(spinner));
        // The layout's tag holds the tap count, which starts again at 1.
        assertEquals(1, login.findViewById(R.id.serviceLayout).getTag());
        // Four more taps make five in the new run.
        tap(login, 4);
        assertTrue(shown(spinner));
    }

    @Test
    public void indexFollowsTheStoredServerIgnoringCase() {
        pointAt("Staging.Server.Example", 80);
        assertEquals(1, SettingHelper.getServiceSpinnerIndex());
        // The host matches but port 8080 does not, so the index falls back to 0.
        pointAt("staging.server.example", 8080);
        assertEquals(0, SettingHelper.getServiceSpinnerIndex());
        assertEquals("DEFAULT_REG_SCHOOL_ID", SettingHelper.getCustomAppData().getRegSchoolId());

        SettingHelper.selectServiceSpinner(2, app());
        // Entry 2's port is 8080.
        assertEquals("8080", EQLHelper.getPortSharedPreference());
    }
}
