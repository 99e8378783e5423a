/*
 * Stand-in for the NFC wallet's transit card service interface (an AIDL interface of the wallet
 * app, a device service). Only the in-process form is kept: Stub.asInterface hands back the
 * binder's own implementation.
 */
package com.huawei.nfc.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface IHwTransitOpenService extends IInterface {

    String queryCplc() throws RemoteException;

    String checkServiceStatus(Map params) throws RemoteException;

    String checkIssueConditions(Map params) throws RemoteException;

    String preIssueCard(Map params) throws RemoteException;

    String issueCard(Map params) throws RemoteException;

    String recharge(Map params) throws RemoteException;

    String deleteCard(Map params) throws RemoteException;

    String queryTrafficCardInfo(String issuerId, int dataType) throws RemoteException;

    abstract class Stub extends Binder implements IHwTransitOpenService {
        private static final String DESCRIPTOR = "com.huawei.nfc.sdk.service.IHwTransitOpenService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHwTransitOpenService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return (IHwTransitOpenService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
