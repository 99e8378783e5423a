package com.torderix.metro;

import android.app.Application;

import com.torderix.modulemanager.BwtAutoModuleRegister;

/**
 * The app: reads the app config and starts the modules it lists.
 */
public class MetroApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BwtAutoModuleRegister.getInstance().register(this);
    }
}
