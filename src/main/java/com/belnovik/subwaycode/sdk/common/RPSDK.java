package com.belnovik.subwaycode.sdk.common;

import com.belnovik.subwaycode.sdk.session.qrcode.service.RPQrCodeService;
import com.belnovik.subwaycode.sdk.session.qrcode.service.RPQrCodeServiceImpl;

/**
 * Entry of the subway code SDK: hands out the ride QR code service.
 */
public class RPSDK {
    private static final RPSDK sInstance = new RPSDK();

    private final RPQrCodeService mService = new RPQrCodeServiceImpl();

    public static RPSDK getInstance() {
        return sInstance;
    }

    public RPQrCodeService getService() {
        return mService;
    }
}
