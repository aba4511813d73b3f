package com.prirevan.standard;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The start (see README): creates the application from the manifest with the server stand-in as
 * its server, launches the launcher and prints the screen that comes up. Not part of the tests.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        Activity screen = startApp();
        StringBuilder out = new StringBuilder("\nServer stand-in on 127.0.0.1:" + server.getPort()
                + "\nScreen: " + screen.getClass().getSimpleName() + "\n");
        print(screen.findViewById(android.R.id.content), "  ", out);
        System.out.println(out);
    }

    private static void print(View view, String indent, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        out.append(indent).append(view.getClass().getSimpleName()).append(id.isEmpty() ? "" : " #" + id);
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            out.append(" \"").append(text.getText()).append('"');
            if (text.getHint() != null) {
                out.append(" hint \"").append(text.getHint()).append('"');
            }
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
