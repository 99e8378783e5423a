/*
 * Robolectric tests of the hybrid page's bridge to the subway-code SDK. setUp opens a page through
 * the router, builds the hybrid activity from the intent the router started and takes the
 * JavaScript interface registered on its WebView. Tests call that interface by reflection, as the
 * page's script would, and read each answer back from the last JavaScript the WebView evaluated.
 * Before anything else, each test signs in through initWithAppId and setUserOpenId, and setUp
 * reseeds the platform's static data so each test starts with no signings and no open business.
 */
package com.torderix.yisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.belnovik.subwaycode.sdk.a.a.c.a;
import com.belnovik.subwaycode.sdk.session.qrcode.model.res.RPGetMatchingRecordResBean;
import com.belnovik.subwaycode.sdk.session.qrcode.model.res.RPPayChannelBean;
import com.belnovik.subwaycode.sdk.session.qrcode.view.RPSDKSignUnionPayCloudResultActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torderix.metro.AppTestSupport;
import com.torderix.metro.R;
import com.torderix.router.Router;
import com.torderix.yisdk.jsbridge.view.BwtYXHybirdActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The hybrid page calls the subway code SDK through BJMetroHelper, as its JavaScript does.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridBridgeTest {

    private Application app;
    private ActivityController<BwtYXHybirdActivity> controller;
    private WebView webView;
    /**
     * Its class is not known at compile time, so its call method is found and invoked by
     * reflection.
     */
    private Object bridge;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The platform keeps its state in static fields that outlive a test: c() clears the open
        // id, the business and the agreement numbers, and then the channels, the matching trips
        // and the real name are seeded again.
        a.c();
        a.channels.clear();
        a.channels.addAll(new Gson().<List<RPPayChannelBean>>fromJson(
                "[{\"payChannelId\":\"02\",\"payChannelName\":\"WeChat\"},{\"payChannelId\":\"61\",\"payChannelName\":\"UnionPay\"}]",
                new TypeToken<List<RPPayChannelBean>>() {
                }.getType()));
        a.matchingRecords.clear();
        a.matchingRecords.add(new Gson().fromJson("{\"startStation\":\"Lindun Road\",\"travelStatus\":\"1\"}",
                RPGetMatchingRecordResBean.class));
        a.realName = "Lin Xiao";
        Router.getInstance().buildWithUrl("https://h5.metro.example/ride").navigation(app);
        // The router only starts an intent, so the activity is built from that captured intent and
        // receives exactly what the router sent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(BwtYXHybirdActivity.class, intent).setup();
        webView = controller.get().findViewById(R.id.web_view);
        bridge = shadowOf(webView).getJavascriptInterface(BwtYXHybirdActivity.JS_BRIDGE_NAME);
        assertEquals("https://h5.metro.example/ride", shadowOf(webView).getLastLoadedUrl());
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** Calls the bridge as the page does and returns the answer its callback received. */
    private JSONObject call(String method, String params) throws Exception {
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        // The third argument names the page function that receives the answer; lastAnswer expects
        // a script of the form onAnswer(<json>).
        call.invoke(bridge, method, params, "onAnswer");
        return lastAnswer();
    }

    private JSONObject lastAnswer() throws Exception {
        AppTestSupport.waitUntil(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        // Only the last evaluated script is read, so if two answers arrive, only the later one is
        // seen. A script such as onAnswer({"code":"0"}) loses its prefix and its closing
        // parenthesis, leaving {"code":"0"} to be parsed.
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("onAnswer(") && js.endsWith(")"));
        return new JSONObject(js.substring("onAnswer(".length(), js.length() - 1));
    }

    private void signIn() throws Exception {
        // Codes come back as strings, and "0" means success.
        assertEquals("0", call("initWithAppId",
                "{\"devicesId\":\"APP01\",\"cityName\":\"secret\",\"appVersion\":\"u1001\",\"serverNode\":\"prod\"}").getString("code"));
        assertEquals("0", call("setUserOpenId", "{\"bwtUserId\":\"open-u1001\",\"openId\":\"key\"}").getString("code"));
    }

    /** C1: init, open id, channels, sign and open, status, the QR image and the matching trips. */
    @Test
    public void rideCodeServiceThroughBridge() throws Exception {
        signIn();
        // data holds a JSON array as a string; both seeded channels are listed, and both are
        // unsigned after setUp.
        JSONArray channels = new JSONArray(call("getAllPayChannelList", "{}").getString("data"));
        assertEquals(2, channels.length());
        String agreement = call("signPayChannel", "{\"payChannelId\":\"02\"}").getJSONObject("data").getString("payChannelId");
        // Agreement numbers are "AG", the channel id, "-" and a running count, so channel 02 gives
        // "AG02-" followed by a number.
        assertTrue(agreement, agreement.startsWith("AG02"));
        assertEquals("0", call("openQrCodeBusiness", "{\"payChannelId\":\"02\"}").getString("code"));
        assertEquals("true", call("queryQrCodeBusinessStatus", "{}").getJSONObject("data").getString("result"));
        JSONObject image = call("generateTransportCodeImage", "{}").getJSONObject("data");
        // The image answer carries an "==end==" marker next to non-empty image data.
        assertEquals("==end==", image.getString("end"));
        assertTrue(image.getString("image_data").length() > 0);
        JSONArray trips = new JSONArray(call("queryMatchingRecordsList", "{}").getString("data"));
        assertEquals("Lindun Road", trips.getJSONObject(0).getString("startStation"));
    }

    /** D1: a failing call's code and text reach the page. */
    @Test
    public void failingCallReachesPage() throws Exception {
        signIn();
        JSONObject answer = call("openQrCodeBusiness", "{\"payChannelId\":\"61\"}");
        // Channel 61 is not signed in this test, so opening it fails with ERROR_NOT_SIGNED, and
        // the platform's text reaches the page unchanged.
        assertEquals(String.valueOf(a.ERROR_NOT_SIGNED), answer.getString("code"));
        assertEquals("channel 61 not signed", answer.getString("msg"));
        // For the image call, the expected msg is the ERROR_NOT_OPEN code as a string.
        assertEquals(String.valueOf(a.ERROR_NOT_OPEN), call("generateTransportCodeImage", "{}").getString("msg"));
    }

    /** Starts UnionPay signing from the page and returns the signing activity. */
    private Activity startUnionPaySigning() throws Exception {
        signIn();
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        // Signing channel 61 gives no answer at once; instead, the bridge starts a separate
        // signing activity, which is taken from the hybrid activity's shadow and built with setup.
        call.invoke(bridge, "signPayChannel", "{\"payChannelId\":\"61\"}", "onAnswer");
        AppTestSupport.waitUntil(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        Intent start = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(RPSDKSignUnionPayCloudResultActivity.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(RPSDKSignUnionPayCloudResultActivity.class, start).setup().get();
    }

    /**
     * Builds the result intent of a step, holding one string extra.
     */
    private static Intent answer(String key, String value) {
        return new Intent().putExtra(key, value);
    }

    /** C2: UnionPay auth, real name, non-secret signing and its query end in the agreement number. */
    @Test
    public void unionPayCloudSigning() throws Exception {
        Activity activity = startUnionPaySigning();
        ShadowActivity signing = shadowOf(activity);
        // The first step is the UnionPay auth action, started for a result; answering it with
        // authCode leads to the non-secret signing step.
        Intent auth = signing.getNextStartedActivityForResult().intent;
        assertEquals("com.unionpay.action.AUTH", auth.getAction());
        signing.receiveResult(auth, Activity.RESULT_OK, answer("authCode", "AUTH-1"));
        Intent sign = signing.getNextStartedActivityForResult().intent;
        assertEquals("com.unionpay.action.NON_SECRET_SIGNING", sign.getAction());
        // The signing intent carries the app id given to initWithAppId.
        assertEquals("APP01", sign.getStringExtra("appId"));
        signing.receiveResult(sign, Activity.RESULT_OK, answer("authCode", "SIGN-1"));
        // Once the signing step is answered, the activity finishes, and the bridge's answer holds
        // the new agreement for channel 61.
        assertTrue(activity.isFinishing());
        String agreement = lastAnswer().getJSONObject("data").getString("payChannelId");
        assertTrue(agreement, agreement.startsWith("AG61"));
        // Once signed, channel 61 can open the business, which failingCallReachesPage shows
        // failing when the channel is unsigned.
        assertEquals("0", call("openQrCodeBusiness", "{\"payChannelId\":\"61\"}").getString("code"));
    }

    /** C2: a failed UnionPay auth answer ends the signing with the failure code. */
    @Test
    public void unionPayAuthFailure() throws Exception {
        Activity activity = startUnionPaySigning();
        ShadowActivity signing = shadowOf(activity);
        Intent auth = signing.getNextStartedActivityForResult().intent;
        // The result is still RESULT_OK, but errorCode takes the place of authCode; the page then
        // gets code "2012" with the errorMsg text as msg.
        signing.receiveResult(auth, Activity.RESULT_OK, answer("errorCode", "01").putExtra("errorMsg", "user cancelled"));
        assertTrue(activity.isFinishing());
        JSONObject answer = lastAnswer();
        assertEquals("2012", answer.getString("code"));
        assertEquals("user cancelled", answer.getString("msg"));
    }
}
