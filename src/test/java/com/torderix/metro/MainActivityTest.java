/*
 * Checks the app's start screen under Robolectric. With the test backend up and the seed user
 * signed in, MainActivity is launched and the main looper runs until the menus load. The screen
 * texts are then checked for the user's name and three menu labels.
 */
package com.torderix.metro;

import static org.junit.Assert.assertTrue;

import com.torderix.metro.stub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The backend starts before any activity does, because startBackend points the Gateway
        // setting at its address.
        server = AppTestSupport.startBackend();
        AppTestSupport.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** S1: the app starts and the launcher shows the signed-in user and the mine page menus. */
    @Test
    public void launcherShowsUserAndMenus() throws Exception {
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // "Help" is waited for as the sign that the menu list has loaded, before the other texts
        // are checked.
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.texts(controller.get().getWindow().getDecorView()).contains("Help");
            }
        });
        List<String> texts = AppTestSupport.texts(controller.get().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Lin Xiao", "My orders", "NFC card", "Ride code")));
        controller.pause().stop().destroy();
    }
}
