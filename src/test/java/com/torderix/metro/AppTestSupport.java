package com.torderix.metro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.stub.BackendServer;
import com.torderix.modulemanager.BwtAutoModuleRegister;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What runs and tests share: the seeded backend stand-in, the signed-in seed user, waiting for
 * the main looper and reading the screen.
 */
public class AppTestSupport {

    public static String seedJson() throws Exception {
        try (Reader reader = new InputStreamReader(AppTestSupport.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) > 0) {
                sb.append(buffer, 0, n);
            }
            return sb.toString();
        }
    }

    /**
     * Starts the backend on the seed and points the app's "Gateway" setting at it.
     */
    public static BackendServer startBackend() throws Exception {
        BackendServer server = new BackendServer(seedJson()).start();
        BwtAutoModuleRegister.getInstance().getConfig().put("Gateway", server.getBaseUrl());
        return server;
    }

    public static void signIn() throws Exception {
        JsonObject user = new Gson().fromJson(seedJson(), JsonObject.class).getAsJsonObject("user");
        Application app = RuntimeEnvironment.getApplication();
        UserManager.getInstance(app).setUserInfo(new Gson().fromJson(user, BwtUserInfo.class));
    }

    /**
     * Runs the main looper until the condition holds (10 s at most).
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            Thread.sleep(20);
        }
    }

    /**
     * A private field's value, for the state a page keeps to itself.
     */
    public static Object field(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /**
     * The texts of the visible TextViews under the view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
