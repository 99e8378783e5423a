package com.torderix.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Routes by URL or by page name, resolved by the platform inside this app: a URL with "://"
 * becomes an ACTION_VIEW intent, a name becomes the intent action.
 */
public class Router {
    private static final String TAG = Router.class.getSimpleName();
    private static final Router sInstance = new Router();

    public static Router getInstance() {
        return sInstance;
    }

    /**
     * A value without "://" is taken as a page name.
     */
    public Postcard buildWithUrl(String url) {
        if (url != null && url.contains("://")) {
            return new Postcard(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        return buildWithName(url);
    }

    public Postcard buildWithName(String name) {
        return new Postcard(new Intent(name));
    }

    public static class Postcard {
        private final Intent mIntent;

        Postcard(Intent intent) {
            mIntent = intent;
        }

        public Postcard withString(String key, String value) {
            mIntent.putExtra(key, value);
            return this;
        }

        /**
         * A route that no page handles is logged.
         */
        public void navigation(Context context) {
            mIntent.setPackage(context.getPackageName());
            if (!(context instanceof Activity)) {
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(mIntent);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "no page for route " + mIntent);
            }
        }
    }
}
