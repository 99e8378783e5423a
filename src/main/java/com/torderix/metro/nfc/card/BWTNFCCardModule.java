/*
 * Sets up the NFC card module. init copies the optional issuer and app IDs from the app config
 * into the NFCCardManager singleton, and a logout event clears the per-user card data held in
 * NFCCardDataHelper.
 */
package com.torderix.metro.nfc.card;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.sharedata.event.LogoutEvent;
import com.torderix.modulemanager.BwtAutoModuleRegister;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BWTNFCCardModule {

    public BWTNFCCardModule() {
        // Registered in the constructor, so logouts are seen for as long as this object lives.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void finalize() throws Throwable {
        EventBus.getDefault().unregister(this);
    }

    public void init(Context context) {
        Map<String, String> appConfig = BwtAutoModuleRegister.getInstance().getConfig();
        String issuerID = appConfig.get("NFCIssuerID");
        String appID = appConfig.get("NFCAppID");
        // A missing or empty value keeps the manager's built-in default.
        if (!TextUtils.isEmpty(issuerID)) {
            NFCCardManager.getInstance().setIssuerID(issuerID);
        }
        if (!TextUtils.isEmpty(appID)) {
            NFCCardManager.getInstance().setAppID(appID);
        }
    }

    @Subscribe
    public void onLogoutEvent(LogoutEvent event) {
        NFCCardDataHelper.clearUserData();
    }
}
