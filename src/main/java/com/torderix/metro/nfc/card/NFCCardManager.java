/*
 * Wraps the wallet app's transit-card AIDL service in a lazily created singleton.
 * bindWalletService starts the binding. Once connected, the stub is stored in mService and
 * queryCplc runs at once to fill NFCCardDataHelper.cplc and seid. Most calls build a fresh map of
 * issuerID and appID, add their own fields, and parse the JSON reply with NFCJsonUtil. If no
 * service is bound or a remote call throws RemoteException, each call returns a local response
 * carrying LOCAL_COMMON_FAIL_CODE instead. deleteCard sends the stored cplc, so it relies on
 * queryCplc having run.
 */
package com.torderix.metro.nfc.card;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.torderix.metro.nfc.card.api.NFCCardApi;
import com.torderix.metro.nfc.card.api.entity.SignatureInfo;
import com.torderix.metro.nfc.card.entity.BaseNFCResponse;
import com.torderix.metro.nfc.card.entity.CardInfoResult;
import com.torderix.metro.nfc.card.entity.CplcResult;
import com.torderix.metro.nfc.card.utils.NFCCardLogUtil;
import com.torderix.metro.nfc.card.utils.NFCJsonUtil;
import com.torderix.metro.nfc.card.utils.NFCKeySortUtil;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.huawei.nfc.sdk.service.IHwTransitOpenService;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 华为NFC功能管理类
 *
 */
public class NFCCardManager {
    
    private static final String TAG = NFCCardManager.class.getSimpleName();

    /**
     * Defaults used until BWTNFCCardModule.init overrides them from the app config. They are sent
     * with most service calls.
     */
    private String issuerID = "t_kw_cq_metro";
    private String appID = "APP-CQ-METRO";
    /**
     * Set on connect and cleared on disconnect. Each call checks its null state first, and
     * isBindServiceSuccess reports it.
     */
    private IHwTransitOpenService mService;

    private final ServiceConnection serviceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IHwTransitOpenService.Stub.asInterface(service);
            // Runs right after connecting, so the card identifiers are ready for later calls such
            // as deleteCard.
            queryCplc();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    private NFCCardManager() {
    }

    /**
     * The holder class loads on the first getInstance call, which gives lazy, thread-safe creation
     * without locking.
     */
    private static class NFCCardManagerHolder {
        private static final NFCCardManager sInstance = new NFCCardManager();
    }

    public static NFCCardManager getInstance() {
        return NFCCardManagerHolder.sInstance;
    }

    /**
     * 华为钱包服务 AIDL 连接 API
     *
     * @param context 上下文
     */
    public void bindWalletService(Context context) {
        Intent intentService = new Intent(NFCCardConstants.HUAWEI_WALLET_SERVICE_INTENT_ACTION);
        intentService.setPackage(NFCCardConstants.HUAWEI_WALLET_PACKAGE_NAME);
        // BIND_AUTO_CREATE starts the service if needed. Binding is asynchronous, so mService is
        // still null right after this returns.
        context.bindService(intentService, serviceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * 华为钱包服务 AIDL 解绑 API
     *
     * @param context 上下文
     */
    public void unbindWalletService(Context context) {
        // Unbinds the same serviceConn that bindWalletService registered. The platform throws
        // IllegalArgumentException if it was never bound.
        context.unbindService(serviceConn);
    }

    /**
     * 是否已经绑定华为钱包服务
     */
    public boolean isBindServiceSuccess() {
        return mService != null;
    }


    /**
     * 获取 CPLC & SEID
     *
     * @return BaseNFCResponse(CPLC)
     */
    public BaseNFCResponse<CplcResult> queryCplc() {
        if (isBindServiceSuccess()) {
            try {
                String resJson = mService.queryCplc();
                BaseNFCResponse<CplcResult> response = NFCJsonUtil.parseResponse(resJson, CplcResult.class);
                log(String.format("queryCplc res = %1$s, is mainThread = %2$s",
                        response, Looper.myLooper() == Looper.getMainLooper()));
                // The IDs are stored only for a successful reply that has data, so a failed query
                // keeps the earlier values.
                if (response.isSuccess() && response.getData() != null) {
                    NFCCardDataHelper.cplc = response.getData().getCplc();
                    NFCCardDataHelper.seid = response.getData().getSeid();
                }
                // A RemoteException falls through to the local failure response below.
                return response;
            } catch (RemoteException e) {
                // ignored
            }
        }
        return getNoServiceResponse();
    }

    /**
     * 华为服务状态检测
     *
     * @return BaseNFCResponse
     */
    public BaseNFCResponse checkServiceStatus() {
        Map<String, String> params = getCommonParams();
        // Names the service to check, added on top of the common issuer and app IDs.
        params.put("serviceID", "issueCardService");
        if (mService != null) {
            try {
                String resJson = mService.checkServiceStatus(params);
                log(String.format("checkServiceStatus res = %1$s", resJson));
                return NFCJsonUtil.parseResponseWithoutData(resJson);
            } catch (RemoteException e) {
                // ignored
            }
        }
        return getNoServiceResponse();
    }

    /**
     * 开卡条件检测
     *
     * @return BaseNFCResponse
     */
    public BaseNFCResponse checkIssueConditions() {
        Map<String, String> params = getCommonParams();
        if (mService != null) {
            try {
                String resJson = mService.checkIssueConditions(params);
                log(String.format("checkIssueConditions res = %1$s", resJson));
                return NFCJsonUtil.parseResponseWithoutData(resJson);
            } catch (RemoteException e) {
                // ignored
            }
        }
        return getNoServiceResponse();
    }

    /**
     * 华为交通卡预开卡 API
     *
     * @param orderNo 订单号
     * @return BaseNFCResponse
     */
    public BaseNFCResponse preIssueCard(String orderNo) {
        Map<String, String> params = getCommonParams();
        // The request is issuerID, appID and the given orderNo. A null orderNo goes into the
        // HashMap as it is.
        params.put("orderNo", orderNo);
        if (mService == null) {
            return getNoServiceResponse();
        }
        try {
            String resJson = mService.preIssueCard(params);
            log(String.format("preIssueCard res = %1$s", resJson));
            return NFCJsonUtil.parseResponseWithoutData(resJson);
        } catch (RemoteException e) {
            // ignored
        }
        return getNoServiceResponse();
    }

    /**
     * 华为交通卡开卡 API
     *
     * @param orderNo 订单号
     * @return BaseNFCResponse
     */
    public BaseNFCResponse issueCard(String orderNo) {
        Map<String, String> params = getCommonParams();
        // Uses the same request shape as preIssueCard, but sent to the service's issueCard method.
        params.put("orderNo", orderNo);
        if (mService == null) {
            return getNoServiceResponse();
        }
        try {
            String resJson = mService.issueCard(params);
            log(String.format("issueCard res = %1$s", resJson));
            return NFCJsonUtil.parseResponseWithoutData(resJson);
        } catch (RemoteException e) {
            // ignored
        }
        return getNoServiceResponse();
    }

    /**
     * 华为交通卡充值 API
     *
     * @param orderNo 充值订单号
     * @return BaseNFCResponse
     */
    public BaseNFCResponse recharge(String orderNo) {
        Map<String, String> params = getCommonParams();
        params.put("orderNo", orderNo);
        if (mService == null) {
            return getNoServiceResponse();
        }
        try {
            String resJson = mService.recharge(params);
            log(String.format("recharge res = %1$s", resJson));
            return NFCJsonUtil.parseResponseWithoutData(resJson);
        } catch (RemoteException e) {
            // ignored
        }
        return getNoServiceResponse();
    }

    /**
     * 交通卡注销 API
     *
     * @return BaseNFCResponse
     */
    public Observable<BaseNFCResponse> deleteCard() {
        // Both steps share this map. The first step adds the signing fields and the second adds
        // signData, so the signature covers every field except signData itself.
        final Map<String, String> params = getCommonParams();
        // Starting from a dummy value puts off all the work until subscription, so it runs on the
        // io scheduler chosen at the end.
        return Observable.just(0L).flatMap(new Function<Long, ObservableSource<BaseResponse<SignatureInfo>>>() {
            @Override
            public ObservableSource<BaseResponse<SignatureInfo>> apply(Long value) throws Exception {
                // The timestamp is taken when the stream is subscribed, not when deleteCard is
                // called.
                params.put("timestamp", System.currentTimeMillis() + "");
                params.put("certId", "1");
                params.put("cplc", NFCCardDataHelper.cplc);
                params.put("signType", "SHA256WithRSA/PSS");
                // NFCKeySortUtil ranks the fields into one string, and NFCCardApi has the server
                // sign it.
                return NFCCardApi.getSignature(NFCKeySortUtil.getDataRankStrForSign(params));
            }
        }).flatMap(new Function<BaseResponse<SignatureInfo>, ObservableSource<BaseNFCResponse>>() {
            @Override
            public ObservableSource<BaseNFCResponse> apply(BaseResponse<SignatureInfo> signatureInfo) throws Exception {
                params.put("signData", signatureInfo.getResult().getSignature());
                return new Observable<BaseNFCResponse>() {
                    @Override
                    protected void subscribeActual(Observer<? super BaseNFCResponse> observer) {
                        // A hand-written Observable must call onSubscribe before it emits. An
                        // empty Disposable means the blocking remote call can't be cancelled.
                        observer.onSubscribe(Disposables.empty());
                        // Every path here emits exactly one response and then onComplete. If the
                        // service is missing or the call fails, subscribers get a failure response
                        // rather than an error.
                        if (mService == null) {
                            observer.onNext(getNoServiceResponse());
                            observer.onComplete();
                            return;
                        }
                        try {
                            String resJson = mService.deleteCard(params);
                            log(String.format("deleteCard res = %1$s", resJson));
                            observer.onNext(NFCJsonUtil.parseResponseWithoutData(resJson));
                        } catch (RemoteException e) {
                            observer.onNext(getNoServiceResponse());
                        }
                        observer.onComplete();
                    }
                };
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询卡片信息 API
     *
     * @return BaseNFCResponse
     */
    public BaseNFCResponse<CardInfoResult> queryTrafficCardInfo() {
        if (mService == null) {
            return getNoServiceResponse();
        }
        try {
            // Queries by the current issuer ID, with a fixed second argument of 1.
            String resJson = mService.queryTrafficCardInfo(issuerID, 1);
            log(String.format("queryTrafficCardInfo res = %1$s", resJson));
            return NFCJsonUtil.parseResponse(resJson, CardInfoResult.class);
        } catch (RemoteException e) {
            // ignored
        }
        return getNoServiceResponse();
    }

    public String getIssuerID() {
        return issuerID;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    /**
     * A new map is made for each call, so fields added by one request never carry over into
     * another.
     */
    private Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("issuerID", this.issuerID);
        params.put("appID", this.appID);
        return params;
    }

    /**
     * Generic so it can stand in for any typed response. Only the result code and message are set,
     * and no data.
     */
    private <T> BaseNFCResponse<T> getNoServiceResponse() {
        BaseNFCResponse<T> response = new BaseNFCResponse<>();
        response.setResultCode(NFCCardConstants.LOCAL_COMMON_FAIL_CODE);
        response.setResultMsg("连接华为钱包服务失败，请确认是否安装华为钱包，再退出重试！");
        return response;
    }

    /**
     * All replies are logged through NFCCardLogUtil under this class's simple name.
     */
    private void log(String logText) {
        NFCCardLogUtil.log(TAG, logText);
    }
}
