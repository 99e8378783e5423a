/*
 * Checks the READ_PHONE_STATE permission. When it is granted, the state stores the device's
 * Android ID in NFCCardDataHelper for the later card-info request and moves to
 * PhoneModelCheckState; otherwise it ends in FinalState with CHECK_PERMISSION_ERROR. execute
 * requests the permission and reports back on every outcome without changing state.
 */
package com.torderix.metro.nfc.card.state.check;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.torderix.metro.nfc.card.NFCCardDataHelper;
import com.torderix.metro.nfc.card.entity.ErrorCode;
import com.torderix.metro.nfc.card.state.FinalState;
import com.torderix.metro.nfc.card.state.NFCCardStateOwner;
import com.torderix.metro.nfc.card.utils.NFCPhoneModelUtil;
import com.torderix.metro.tools.BwtPermissionUtil;
import com.torderix.metro.tools.ToastUtil;

import java.util.List;

/**
 * 权限检查
 */
public class PermissionCheckState extends BaseCheckState {


    public PermissionCheckState(NFCCardStateOwner stateOwner) {
        super(stateOwner);
    }

    @Override
    public void check(Context context) {
        log("PermissionCheckState check called!");
        boolean isPermissionGet = BwtPermissionUtil.checkPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (isPermissionGet) {
            // Read only after the permission check passes; OpenStatusCheckState later sends this
            // value together with orderNo.
            NFCCardDataHelper.androidId = NFCPhoneModelUtil.getAndroidId(context);
            //手机类型检查
            stateOwner.changeState(new PhoneModelCheckState(stateOwner));
        } else {
            stateOwner.changeState(new FinalState(stateOwner, ErrorCode.CHECK_PERMISSION_ERROR));
        }
        stateOwner.onCheckResponse();
    }

    @Override
    public void execute(Context context) {
        log("PermissionCheckState execute called!");
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here.
        BwtPermissionUtil.requestPermission((Activity) context, new BwtPermissionUtil.IPermissionWithStatusCallback() {
            @Override
            public void onGranted(List<String> permissions) {
                // Grant and denial both just report back. This state stays current, so the owner
                // decides what runs next.
                stateOwner.onExecuteResponse();
            }

            @Override
            public void onDenied(List<String> permissions) {
                stateOwner.onExecuteResponse();
            }

            @Override
            public void onAlwaysDenied(List<String> permissions) {
                // A permanent denial also shows a toast that points the user to the system
                // settings.
                ToastUtil.showMessage(context, "使用该功能需要获取设备信息，请到设置页面授权手机权限");
                stateOwner.onExecuteResponse();
            }
        }, System.currentTimeMillis(), Manifest.permission.READ_PHONE_STATE);
    }
}
