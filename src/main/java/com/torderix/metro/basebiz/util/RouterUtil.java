package com.torderix.metro.basebiz.util;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.router.Router;

/**
 * Routes a menu item by its jump URL: with "://" as a URL, else as a page name.
 */
public class RouterUtil {

    public static void navigateByModuleItemV3(Context context, ModuleItemV3 item) {
        String jumpUrl = item.getJumpUrl();
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        Router.getInstance().buildWithUrl(jumpUrl).navigation(context);
    }
}
