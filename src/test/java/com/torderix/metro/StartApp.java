/*
 * Launches the app's start screen against the seeded test backend with the seed user signed in,
 * and prints the mine page's visible texts one per line, so what the running app shows can be read
 * from the test output.
 */
package com.torderix.metro;

import com.torderix.metro.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The README's start command: starts the backend stand-in on the seed, signs in the seed user,
 * launches the launcher activity under Robolectric and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        BackendServer server = AppTestSupport.startBackend();
        AppTestSupport.signIn();
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than four visible texts is taken to mean the page has filled in beyond its
                // first layout.
                return AppTestSupport.texts(controller.get().getWindow().getDecorView()).size() > 4;
            }
        });
        // Gives requests still in flight time to answer; the following wait, whose condition is
        // always true, then idles the main looper once, so their posted results reach the screen
        // before it is read.
        Thread.sleep(300);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        List<String> texts = AppTestSupport.texts(controller.get().getWindow().getDecorView());
        System.out.println("=== Mine page ===");
        for (String text : texts) {
            System.out.println(text);
        }
        controller.pause().stop().destroy();
        server.stop();
    }
}
