/*
 * Runs UnionPay cloud sign-up in two rounds and reports the outcome through the static listener
 * k.a. onCreate starts the UnionPay auth screen, and every result comes back through
 * onActivityResult. In the first round realName is empty, so the auth code is used for a real-name
 * check. On success the name is stored and no-password signing is launched, which returns to
 * onActivityResult again. In the second round the auth code is sent to sign the channel and the
 * returned agreement number is confirmed. Each ending path, success or failure, calls finish().
 */
package com.belnovik.subwaycode.sdk.session.qrcode.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.out.UPAuthStart;
import com.belnovik.subwaycode.sdk.a.a.a.a;
import com.belnovik.subwaycode.sdk.a.a.d.k;
import com.belnovik.subwaycode.sdk.session.qrcode.callback.QuerySignResultCallBack;
import com.belnovik.subwaycode.sdk.session.qrcode.callback.SignPayChannelCallBack;
import com.belnovik.subwaycode.sdk.session.qrcode.callback.UnionPayCloudRealNameCallBack;
import com.belnovik.subwaycode.sdk.session.qrcode.model.res.RPUnionPayCloudAuthBean;

import java.util.HashMap;

public class RPSDKSignUnionPayCloudResultActivity extends Activity {
    /**
     * Auth type passed to the UnionPay launcher in onCreate.
     */
    private String authType = "upapi_auth";
    /**
     * Never assigned in this class, so signing always receives an empty parameter.
     */
    private String signingParam = "";
    /**
     * An empty value marks the first round, and a non-empty value marks the signing round; the
     * field lives only as long as this activity instance.
     */
    private String realName="";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes through the same parsing, whatever its request or result code.
        HashMap hashMap = UPAuthStart.UPAuthActivityResult(data);
        // The raw map is turned into JSON with Gson and then parsed into the bean with fastjson.
        RPUnionPayCloudAuthBean authBean = JSON.parseObject(new Gson().toJson(hashMap), RPUnionPayCloudAuthBean.class);
        if (authBean == null) {
            if(k.a != null) {
                k.a.onFailure(2012,"");
            }
            finish();
            return;
        }
        // Any status code other than the empty string ends the flow with 2012 and the bean's error
        // message.
        if (!TextUtils.equals("", authBean.getStatusCode())) {
            if(k.a != null) {
                k.a.onFailure(2012,authBean.getErrorMsg());
            }
            finish();
            return;
        }
        // 首次回调先实名，拿到实名结果后再发起免密签约
        if(TextUtils.isEmpty(realName)){
            // The real-name callback's parameter shadows the field, so the field is set through
            // the qualified this below.
            com.belnovik.subwaycode.sdk.a.a.c.a.a(authBean.getAuthCode(), new UnionPayCloudRealNameCallBack() {
                @Override
                public void onSuccess(String realName) {
                    if(TextUtils.isEmpty(realName)){
                        if(k.a != null) {
                            k.a.onFailure(2012,"");
                        }
                        finish();
                        return;
                    }
                    RPSDKSignUnionPayCloudResultActivity.this.realName = realName;
                    // Signing reuses this activity, so its result arrives as a second
                    // onActivityResult with realName already set.
                    UPAuthStart.nonSecertSigning(RPSDKSignUnionPayCloudResultActivity.this,
                            a.d(),signingParam, a.e());
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    if(k.a != null) {
                        k.a.onFailure(errCode, errMsg);
                    }
                    finish();
                }
            });
        } else {
            // The channel argument is empty and the auth code fills the third slot, matching the
            // signature the service calls with an empty third argument.
            com.belnovik.subwaycode.sdk.a.a.c.a.a(RPSDKSignUnionPayCloudResultActivity.this, "", authBean.getAuthCode(), new SignPayChannelCallBack() {
                @Override
                public void onSuccess(String payChannelAgreementNo) {
                    if (TextUtils.isEmpty(payChannelAgreementNo)) {
                        if (k.a != null) {
                            k.a.onFailure(2012, "");
                        }
                        finish();
                        return;
                    }
                    // Only a successful query of the new agreement number reaches k.a.onSuccess;
                    // an empty number was already rejected above.
                    com.belnovik.subwaycode.sdk.a.a.c.a.a(5, payChannelAgreementNo,
                            new QuerySignResultCallBack() {
                                @Override
                                public void onSuccess(String payChannelAgreementNo) {
                                    if (k.a != null) {
                                        k.a.onSuccess(payChannelAgreementNo);
                                    }
                                    finish();
                                }

                                @Override
                                public void onFailure(int errCode, String errMsg) {
                                    if (k.a != null) {
                                        k.a.onFailure(errCode, errMsg);
                                    }
                                    finish();
                                }
                            });
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    if (k.a != null) {
                        k.a.onFailure(errCode, errMsg);
                    }
                    finish();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launching in onCreate means each new instance starts the auth round again from the
        // beginning.
        UPAuthStart.LaunchUPActivity(this, a.d(), authType);
    }
}
