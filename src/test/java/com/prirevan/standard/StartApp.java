package com.prirevan.standard;

import android.app.Activity;

import org.junit.Test;

/**
 * The start (see README): creates the application from the manifest with the server stand-in as
 * its server, launches the launcher and prints the screen that comes up. Not part of the tests.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        Activity screen = startApp();
        System.out.println("\nServer stand-in on 127.0.0.1:" + server.getPort() + "\nScreen: "
                + screen.getClass().getSimpleName() + "\n" + describe(screen));
    }
}
