/*
 * Stand-in for the NFC wallet app's transit card service (a device service): a plain binder that
 * holds one card slot. It answers in the wallet's JSON (resultCode "0" or a wallet error code,
 * resultMsg, data). Runs and tests hand it to bindService through Robolectric; failAt makes one
 * call answer a given wallet error.
 */
package com.huawei.nfc.sdk.service;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class TransitOpenServiceStandIn extends IHwTransitOpenService.Stub {
    public static final String ERROR_CARD_HAS_OPENED = "10406";
    public static final String ERROR_ORDER_INVALID = "10503";
    public static final String ERROR_CARD_OPEN_FAIL = "10501";
    public static final String ERROR_RECHARGE_FAIL = "10601";
    public static final String ERROR_DELETE_FAIL = "10701";

    /** Method name to the wallet error code it answers instead of doing its work. */
    public final Map<String, String> failAt = new HashMap<>();
    private final Gson gson = new Gson();
    private final String cplc;
    private String preIssuedOrder;
    private String cardNo;
    private String rechargedOrder;

    public TransitOpenServiceStandIn(String cplc) {
        this.cplc = cplc;
    }

    public String getCardNo() {
        return cardNo;
    }

    @Override
    public String queryCplc() {
        Map<String, Object> data = new HashMap<>();
        data.put("cplc", cplc);
        data.put("seid", "SE" + Integer.toHexString(cplc.hashCode()));
        return answer("queryCplc", "0", "success", data);
    }

    @Override
    public String checkServiceStatus(Map params) {
        return answer("checkServiceStatus", "0", "success", null);
    }

    @Override
    public String checkIssueConditions(Map params) {
        return cardNo != null ? answer("checkIssueConditions", ERROR_CARD_HAS_OPENED, "card exists", null)
                : answer("checkIssueConditions", "0", "success", null);
    }

    @Override
    public String preIssueCard(Map params) {
        String orderNo = (String) params.get("orderNo");
        if (orderNo == null || orderNo.isEmpty()) {
            return answer("preIssueCard", ERROR_ORDER_INVALID, "order invalid", null);
        }
        if (!failAt.containsKey("preIssueCard")) {
            preIssuedOrder = orderNo;
        }
        return answer("preIssueCard", "0", "success", null);
    }

    @Override
    public String issueCard(Map params) {
        String orderNo = (String) params.get("orderNo");
        if (orderNo == null || !orderNo.equals(preIssuedOrder)) {
            return answer("issueCard", ERROR_ORDER_INVALID, "order invalid", null);
        }
        if (!failAt.containsKey("issueCard")) {
            cardNo = "3100" + String.format("%012d", Math.abs((long) orderNo.hashCode()) % 1000000000000L);
        }
        return answer("issueCard", "0", "success", null);
    }

    @Override
    public String recharge(Map params) {
        if (cardNo == null) {
            return answer("recharge", ERROR_RECHARGE_FAIL, "no card", null);
        }
        if (!failAt.containsKey("recharge")) {
            rechargedOrder = (String) params.get("orderNo");
        }
        return answer("recharge", "0", "success", null);
    }

    @Override
    public String deleteCard(Map params) {
        if (cardNo == null || params.get("signData") == null) {
            return answer("deleteCard", ERROR_DELETE_FAIL, "delete failed", null);
        }
        if (!failAt.containsKey("deleteCard")) {
            cardNo = null;
            preIssuedOrder = null;
            rechargedOrder = null;
        }
        return answer("deleteCard", "0", "success", null);
    }

    @Override
    public String queryTrafficCardInfo(String issuerId, int dataType) {
        if (cardNo == null) {
            return answer("queryTrafficCardInfo", ERROR_CARD_OPEN_FAIL, "no card", null);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("cardNo", cardNo);
        data.put("logicCardNo", "L" + cardNo);
        data.put("balance", rechargedOrder == null ? "0" : "0.01");
        data.put("cardStatus", "1");
        return answer("queryTrafficCardInfo", "0", "success", data);
    }

    /**
     * The JSON answer, or the failure set for this method.
     */
    private String answer(String method, String code, String msg, Object data) {
        String failCode = failAt.get(method);
        if (failCode != null) {
            code = failCode;
            msg = method + " failed";
            data = null;
        }
        Map<String, Object> json = new HashMap<>();
        json.put("resultCode", code);
        json.put("resultMsg", msg);
        json.put("data", data);
        return gson.toJson(json);
    }
}
