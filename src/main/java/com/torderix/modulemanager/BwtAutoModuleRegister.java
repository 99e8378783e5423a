/*
 * Singleton that holds the application context and the string config map read at startup; register
 * must run before getContext or getConfig give useful answers. After loading the config, it
 * creates each listed module by reflection and calls its init with the application context.
 */
package com.torderix.modulemanager;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the app config (assets/bwt_app_config.json) and creates and inits the modules it lists
 * under "modules" (class names, comma-separated; each has a public no-arg constructor and
 * init(Context)).
 */
public class BwtAutoModuleRegister {
    private static final String TAG = BwtAutoModuleRegister.class.getSimpleName();
    private static final String CONFIG_FILE = "bwt_app_config.json";
    private static final BwtAutoModuleRegister sInstance = new BwtAutoModuleRegister();

    private Map<String, String> mConfig = new HashMap<>();
    private Context mContext;

    public static BwtAutoModuleRegister getInstance() {
        return sInstance;
    }

    public void register(Context context) {
        // Set before any module starts, so a module's init can already call getContext.
        mContext = context.getApplicationContext();
        try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), "UTF-8")) {
            mConfig = new Gson().fromJson(reader, new TypeToken<HashMap<String, String>>() {
            }.getType());
        } catch (Exception e) {
            // On a read failure the previous map stays in place, which at first is empty.
            Log.e(TAG, "config " + CONFIG_FILE + " unreadable", e);
        }
        String modules = mConfig.get("modules");
        if (modules == null) {
            return;
        }
        for (String name : modules.split(",")) {
            try {
                // Trimming lets the list have spaces after commas, as in "a.B, c.D".
                Object module = Class.forName(name.trim()).newInstance();
                module.getClass().getMethod("init", Context.class).invoke(module, mContext);
            } catch (Exception e) {
                // A failing module is logged and skipped, and the remaining modules still start.
                Log.e(TAG, "module " + name + " not started", e);
            }
        }
    }

    /**
     * The config values; a changed value applies to later reads.
     */
    public Map<String, String> getConfig() {
        return mConfig;
    }

    public Context getContext() {
        return mContext;
    }
}
