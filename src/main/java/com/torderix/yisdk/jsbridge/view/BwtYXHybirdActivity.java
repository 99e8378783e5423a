/*
 * Lets an H5 page in a WebView call BJMetroHelper methods by name and get each answer back through
 * a JavaScript function the page names. A call arrives on JSBridge.call and is moved to the UI
 * thread. dispatch then parses the JSON params and picks the helper method with a switch on the
 * method name. Each call gets its own PageCallback holding the callback name, and every answer,
 * whether from the helper or from dispatch itself, becomes a JSON object evaluated in the page as
 * callbackName(answer). The page address comes from the launching intent's data, and onDestroy
 * takes the bridge object off again.
 */
package com.torderix.yisdk.jsbridge.view;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torderix.a.a.j.a;
import com.torderix.metro.R;
import com.torderix.metro.base.BaseActivity;
import com.torderix.yisdk.extra.bj.BJMetroHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hybrid H5 page. The page calls window.BwtJSBridge.call(method, paramsJson, callbackName); the
 * call runs through BJMetroHelper and its answer goes to the page's callbackName(answer), answer
 * being {"code":"0","data":...} or {"code":failCode,"msg":text}.
 */
public class BwtYXHybirdActivity extends BaseActivity {

    /**
     * The name the bridge object gets on window; onCreate adds it and onDestroy removes it under
     * this same constant, so both must keep using it.
     */
    public static final String JS_BRIDGE_NAME = "BwtJSBridge";
    /**
     * Values of the answer's code field: "0" for every success sent by PageCallback, "-1" for bad
     * params, unknown methods, the unsupported-SDK case and one-text failures.
     */
    public static final String CODE_SUCCESS = "0";
    public static final String CODE_FAIL = "-1";

    private WebView mWebView;
    /**
     * One helper per activity, made in onCreate and handed to BJMetroHelper.with on every
     * dispatch.
     */
    private BJMetroHelper mMetroHelper;

    @Override
    public int getLayoutId() {
        return R.layout.bwt_hybird_activity;
    }

    @Override
    public String getPageTitle() {
        return "";
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMetroHelper = BJMetroHelper.newInstance(this);
        mWebView = findViewById(R.id.web_view);
        // JavaScript must be on, both for the page to see window.BwtJSBridge and for the
        // evaluateJavascript answers to run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links the page opens inside this WebView instead of handing
        // them to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.addJavascriptInterface(new JSBridge(), JS_BRIDGE_NAME);
        // Without a data Uri on the intent nothing is loaded, and the bridge never gets a call.
        Uri uri = getIntent().getData();
        if (uri != null) {
            mWebView.loadUrl(uri.toString());
        }
    }

    @Override
    protected void onDestroy() {
        // The interface is removed while the WebView is still usable, that is, before destroy;
        // super.onDestroy runs last.
        mWebView.removeJavascriptInterface(JS_BRIDGE_NAME);
        mWebView.destroy();
        super.onDestroy();
    }

    /**
     * The object the page sees as window.BwtJSBridge.
     */
    public class JSBridge {

        @JavascriptInterface
        public void call(final String method, final String params, final String callbackName) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A new PageCallback per call ties this call's answer to the function name the
                    // page passed, so overlapping calls each answer their own function.
                    dispatch(method, params, new PageCallback(callbackName));
                }
            });
        }
    }

    private void dispatch(final String method, String params, final PageCallback callback) {
        final JSONObject p;
        try {
            // Null or empty params become {}, so argument-less methods such as
            // getAllPayChannelList can be called without any params. Every key missing from the
            // params then reads as "" through optString, while a string like "{bad" throws here.
            p = new JSONObject(params == null || params.isEmpty() ? "{}" : params);
        } catch (JSONException e) {
            // Params that are not a JSON object answer the page with code -1 and return before the
            // helper is touched.
            callback.a(CODE_FAIL, "bad params: " + e.getMessage());
            return;
        }
        // The first callback receives the helper and runs the switch; the second answers the page
        // with code -1 and the message that the subway code SDK is not supported.
        BJMetroHelper.with(mMetroHelper, new a.c<BJMetroHelper>() {
            @Override
            public void accept(BJMetroHelper helper) {
                // Each case reads its own keys from the params and passes the same PageCallback,
                // so the helper answers the page itself; for example {"payChannelId":"7"} with
                // changePayChannel calls changePayChannel("7", callback).
                switch (method) {
                    case "initWithAppId":
                        helper.initWithAppId(p.optString("devicesId"), p.optString("cityName"),
                                p.optString("appVersion"), p.optString("serverNode"), callback);
                        break;
                    case "setUserOpenId":
                        helper.setUserOpenId(p.optString("bwtUserId"), p.optString("openId"), callback);
                        break;
                    case "getAllPayChannelList":
                        helper.getAllPayChannelList(callback);
                        break;
                    case "signPayChannel":
                        helper.signPayChannel(BwtYXHybirdActivity.this, p.optString("payChannelId"), callback);
                        break;
                    case "openQrCodeBusiness":
                        helper.openQrCodeBusiness(p.optString("payChannelId"), callback);
                        break;
                    case "changePayChannel":
                        helper.changePayChannel(p.optString("payChannelId"), callback);
                        break;
                    case "cancelPayChannelAgreement":
                        helper.cancelPayChannelAgreement(p.optString("payChannelId"), callback);
                        break;
                    case "queryQrCodeBusinessStatus":
                        helper.queryQrCodeBusinessStatus(callback);
                        break;
                    case "generateTransportCodeImage":
                        helper.generateTransportCodeImage(callback);
                        break;
                    case "queryMatchingRecordsList":
                        helper.queryMatchingRecordsList(callback);
                        break;
                    case "queryMatchedRecordsList":
                        helper.queryMatchedRecordsList(p.optString("cardId"), callback);
                        break;
                    case "queryAbnormalTripRecordsList":
                        helper.queryAbnormalTripRecordsList(callback);
                        break;
                    case "queryTripRecordDetails":
                        helper.queryTripRecordDetails(p.optString("orderId"), callback);
                        break;
                    case "queryVerificationTripRecordDetails":
                        helper.queryVerificationTripRecordDetails(p.optString("recordId"), callback);
                        break;
                    case "unionPayCloudQuickPassRepayment":
                        helper.unionPayCloudQuickPassRepayment(p.optString("payChannelId"), callback);
                        break;
                    case "getInvoiceURL":
                        helper.getInvoiceURL(p.optString("payChannelId"), callback);
                        break;
                    case "cleanUserInfo":
                        helper.cleanUserInfo(callback);
                        break;
                    case "weChatPaySignSuccess":
                        // This helper method takes no callback, so the page gets its empty success
                        // from here, right after the call.
                        helper.weChatPaySignSuccess();
                        callback.b();
                        break;
                    default:
                        // Names are matched exactly, including case; any other name answers code
                        // -1 with the name in the message.
                        callback.a(CODE_FAIL, "unknown method " + method);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                callback.a(CODE_FAIL, "subway code SDK not supported");
            }
        });
    }

    /**
     * Sends an answer to the page's callback function.
     */
    private class PageCallback implements com.torderix.yisdk.jsbridge.b.a {
        private final String mCallbackName;

        PageCallback(String callbackName) {
            mCallbackName = callbackName;
        }

        /**
         * Two-argument failures keep the given code, one-text failures use -1, and successes use
         * "0" with an empty msg; b sends no data.
         */
        @Override
        public void a(String code, String msg) {
            send(code, msg, null);
        }

        @Override
        public void a(String msg) {
            send(CODE_FAIL, msg, null);
        }

        @Override
        public void a(Object data) {
            send(CODE_SUCCESS, "", data);
        }

        @Override
        public void b() {
            send(CODE_SUCCESS, "", null);
        }

        /**
         * Builds an object with code, msg and data, passing data through JSONObject.wrap so maps,
         * collections and arrays become JSON. It then posts to the UI thread, because
         * evaluateJavascript must run there and helper answers may arrive on any thread.
         */
        private void send(final String code, final String msg, final Object data) {
            final JSONObject answer = new JSONObject();
            try {
                answer.put("code", code);
                answer.put("msg", msg);
                answer.put("data", JSONObject.wrap(data));
            } catch (JSONException e) {
                // keys are fixed and non-null
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The answer's JSON text is spliced in as the call argument. With callback
                    // name onPay and method foo, the page runs onPay with an object whose code is
                    // "-1" and msg is "unknown method foo". The name is used as given, so it must
                    // be a function the page's global scope can reach.
                    mWebView.evaluateJavascript(mCallbackName + "(" + answer + ")", null);
                }
            });
        }
    }
}
