/*
 * Gives the app's Robolectric tests a live HTTP server for each test and helpers that drive
 * screens the way a user would. Before each test a new SchoolApiServer is started and its port is
 * stored as the app's server through EQLHelper, and after the test it is stopped. Screens are
 * built from explicit intents through the full Robolectric lifecycle. nextScreen and nextRequest
 * take the starts the app has queued. waitUntil pumps the main looper, so callbacks that request
 * threads post there get to run. The click, type and text helpers find views by id on a given
 * activity.
 */
package com.prirevan.standard;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.equalearning.api.EQLHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import schoolapi.SchoolApiServer;

/**
 * Runs the app as Android does, from the manifest's application and launcher, with the server
 * stand-in on 127.0.0.1 as the stored server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Set anew before each test; tests may stop it partway through to make the app's requests
     * fail.
     */
    protected SchoolApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new SchoolApiServer();
        // The stored host and port are read when each request is built, so this must run before
        // any screen is opened.
        pointAt("127.0.0.1", server.getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void pointAt(String host, int port) {
        // The setting keeps the port as text, so 8080 is stored as "8080".
        EQLHelper.setPathSharedPreference(app(), host, String.valueOf(port));
    }

    /** Opens the launcher and returns the screen it leads to. */
    protected static Activity startApp() {
        // This is the intent the manifest names as the launcher, the same one Android would use.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        open(launch);
        // The launcher screen starts another screen on its own; that screen is what the caller
        // gets (the sign-in screen in StartTest).
        return nextScreen();
    }

    protected static Activity open(Intent intent) {
        try {
            // Only explicit intents work here: an implicit one has no component, and the chained
            // call then throws a NullPointerException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible, so the views
            // are laid out before the helpers touch them.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Turned into an AssertionError so the test fails and callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** Opens the screen that was asked for last, taking it off both start lists. */
    protected static Activity nextScreen() {
        // A start can come from a request callback, so this waits for it instead of checking once.
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        // A start for a result is queued on both lists; taking it off here keeps a later
        // nextRequest from finding this old start.
        shadowOf(app()).getNextStartedActivityForResult();
        return open(shadowOf(app()).getNextStartedActivity());
    }

    /** Takes the screen that the activity asked for with a request code. */
    protected static IntentForResult nextRequest(Activity from) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        // Takes off the plain entry the same start left, so a later nextScreen does not open this
        // screen again.
        shadowOf(app()).getNextStartedActivity();
        // The intent is not opened here. The caller opens it and can hand the result back with
        // receiveResult.
        return shadowOf(from).getNextStartedActivityForResult();
    }

    protected static void click(Activity activity, int id) {
        // The click listener runs at once; anything it sends or posts needs waitUntil before its
        // effect shows.
        activity.findViewById(id).performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the alert dialog shown last, once it is showing. */
    protected static String dialogMessage() {
        // This may be a dialog that was already closed, which is why isShowing is checked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Gives null while no dialog is showing, so a check such as "x".equals(dialogMessage())
        // stays false until the dialog appears.
        return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getMessage()) : null;
    }

    /** Each view that shows, one a line: its class, id, text and hint. */
    protected static String describe(Activity activity) {
        StringBuilder out = new StringBuilder();
        // Starts at the platform's content frame, which holds the activity's own layout.
        describe(activity.findViewById(android.R.id.content), "  ", out);
        return out.toString();
    }

    private static void describe(View view, String indent, StringBuilder out) {
        // isShown also looks at the ancestors, so a hidden parent leaves out its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // A view without an id has View.NO_ID (-1), and looking up a name for it would throw, so
        // it gets no "#name" part.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        out.append(indent).append(view.getClass().getSimpleName()).append(id.isEmpty() ? "" : " #" + id);
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Buttons and edit fields extend TextView, so they print their text too; the hint is
            // added only when one is set.
            out.append(" \"").append(text.getText()).append('"');
            if (text.getHint() != null) {
                out.append(" hint \"").append(text.getHint()).append('"');
            }
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level is indented two more spaces.
                describe(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** Runs the main thread until the condition holds, while requests finish on their threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Deadline of 10 seconds, measured by the wall clock.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs whatever request threads have posted to the main looper so far; without this,
            // their callbacks would never run in a test.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Polls every 10 ms, which gives the request threads time to make progress.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    protected static boolean shown(View view) {
        // Looks only at the view's own visibility, unlike isShown, which also checks the parents.
        return view.getVisibility() == View.VISIBLE;
    }
}
