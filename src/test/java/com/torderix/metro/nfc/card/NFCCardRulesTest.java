/*
 * Tests of the NFC card flow, run under Robolectric against an in-process backend that is started
 * and signed in before each test and stopped after it. The open-status tests run
 * OpenStatusCheckState with a recording owner, change the backend's card record between runs and
 * poll until the owner is answered. The presenter tests build the card activity, read its
 * presenter by reflection, hand it FinalStates and then read either the presenter's next state or
 * the sync request that reaches the backend. Shared static data such as the order and card
 * numbers, the strategy key and the module config is cleared in setUp or restored in a finally
 * block.
 */
package com.torderix.metro.nfc.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torderix.metro.AppTestSupport;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.nfc.card.api.NFCCardApi;
import com.torderix.metro.nfc.card.entity.ErrorCode;
import com.torderix.metro.nfc.card.handler.NFCErrorHandler;
import com.torderix.metro.nfc.card.presenter.BWTNFCCardPresenter;
import com.torderix.metro.nfc.card.state.FinalState;
import com.torderix.metro.nfc.card.state.NFCCardState;
import com.torderix.metro.nfc.card.state.NFCCardStateOwner;
import com.torderix.metro.nfc.card.state.check.AuthCheckState;
import com.torderix.metro.nfc.card.state.check.LocalServiceCheckState;
import com.torderix.metro.nfc.card.state.check.OpenStatusCheckState;
import com.torderix.metro.nfc.card.state.check.PayWaysCheckState;
import com.torderix.metro.nfc.card.state.check.PermissionCheckState;
import com.torderix.metro.nfc.card.state.check.PhoneModelCheckState;
import com.torderix.metro.nfc.card.state.execute.BwtOpenExecuteState;
import com.torderix.metro.nfc.card.state.execute.NFCCardInfoExecuteState;
import com.torderix.metro.nfc.card.state.execute.OpenExecuteState;
import com.torderix.metro.nfc.card.state.execute.PreOpenExecuteState;
import com.torderix.metro.nfc.card.state.execute.RechargeExecuteState;
import com.torderix.metro.nfc.card.utils.NFCKeySortUtil;
import com.torderix.metro.nfc.card.view.BWTNFCCardActivity;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.stub.BackendServer;
import com.torderix.modulemanager.BwtAutoModuleRegister;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The rules the NFC card flow rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class NFCCardRulesTest {

    /**
     * Created anew for each test; its requests list, failing set and getCard maps let a test read
     * what was sent, make one endpoint fail and edit a stored card.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppTestSupport.startBackend();
        AppTestSupport.signIn();
        // Runs after sign-in so that no order or card number from an earlier test remains; the
        // first check in openStatusCheckFollowsCardStatus expects that there is no order.
        NFCCardDataHelper.clearUserData();
    }

    @After
    public void tearDown() {
        // Each test starts its own backend, so each one must be stopped here.
        server.stop();
    }

    /** Records the state the check moves to. */
    private static class Owner implements NFCCardStateOwner {
        /**
         * Set by changeState and left null if the check never changes state; answered is set by
         * either response callback and is what checkOpenStatus polls.
         */
        NFCCardState state;
        boolean answered;

        @Override
        public void onCheckResponse() {
            answered = true;
        }

        @Override
        public void onExecuteResponse() {
            answered = true;
        }

        @Override
        public void changeState(NFCCardState nfcCardState) {
            state = nfcCardState;
        }

        /**
         * Disposables are dropped, so nothing here can cancel the requests the check makes.
         */
        @Override
        public void addNetDisposable(Disposable disposable) {
        }

        @Override
        public BaseView getView() {
            return null;
        }
    }

    /**
     * Runs one open-status check and blocks in waitUntil until the owner is answered, then returns
     * the state the check moved to. Callers cast the result to FinalState when they expect an end
     * state, so a check that moves to any other state fails the test with a ClassCastException.
     */
    private NFCCardState checkOpenStatus() throws Exception {
        final Owner owner = new Owner();
        new OpenStatusCheckState(owner).check(app);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return owner.answered;
            }
        });
        return owner.state;
    }

    /** card_status of the server's card decides the next state; a failed request ends in an error. */
    @Test
    public void openStatusCheckFollowsCardStatus() throws Exception {
        // No order is stored yet, so the check ends in CHECK_SUCCESS.
        assertEquals(ErrorCode.CHECK_SUCCESS, ((FinalState) checkOpenStatus()).getErrorCode());
        final String[] orderNo = new String[1];
        // Opening a card on the backend creates the order whose card record the later steps edit;
        // the one-element array lets the anonymous consumer hand the order number back out.
        NFCCardApi.openCard("APP", "CPLC", "pkg", "model", "device").subscribe(new Consumer<com.torderix.metro.sharedata.model.BaseResponse<com.torderix.metro.nfc.card.api.entity.OpenCardInfo>>() {
            @Override
            public void accept(com.torderix.metro.sharedata.model.BaseResponse<com.torderix.metro.nfc.card.api.entity.OpenCardInfo> response) {
                orderNo[0] = response.getResult().getOrderNo();
            }
        });
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return orderNo[0] != null;
            }
        });
        // With the order stored and the card record not yet edited, the check moves on to
        // NFCCardInfoExecuteState rather than to a final state.
        NFCCardDataHelper.orderNo = orderNo[0];
        assertTrue(checkOpenStatus() instanceof NFCCardInfoExecuteState);
        // Each status is written into the backend's card record and the check is run again;
        // statuses 5 and 9 both give CHECK_RECHARGE_ERROR, and status 10 gives SUCCESS.
        Map<Integer, ErrorCode> expected = new LinkedHashMap<>();
        expected.put(3, ErrorCode.CHECK_SUCCESS);
        expected.put(4, ErrorCode.CHECK_PRE_ERROR);
        expected.put(5, ErrorCode.CHECK_RECHARGE_ERROR);
        expected.put(9, ErrorCode.CHECK_RECHARGE_ERROR);
        expected.put(6, ErrorCode.CHECK_OPEN_ERROR);
        expected.put(10, ErrorCode.SUCCESS);
        for (Map.Entry<Integer, ErrorCode> entry : expected.entrySet()) {
            server.getCard(orderNo[0]).put("card_status", entry.getKey());
            assertEquals("status " + entry.getKey(), entry.getValue(), ((FinalState) checkOpenStatus()).getErrorCode());
        }
        // Status 8 together with a card number ends in SUCCESS and copies the card number into
        // NFCCardDataHelper.cardNo.
        server.getCard(orderNo[0]).put("card_no", "31000001");
        server.getCard(orderNo[0]).put("card_status", 8);
        assertEquals(ErrorCode.SUCCESS, ((FinalState) checkOpenStatus()).getErrorCode());
        assertEquals("31000001", NFCCardDataHelper.cardNo);
        // The backend fails every getCardInfo request from here on, and the check ends in
        // CHECK_SERVICE_CARD_STATUS_ERROR instead of throwing.
        server.failing.add("bas/trip/v1/nfc/getCardInfo");
        assertEquals(ErrorCode.CHECK_SERVICE_CARD_STATUS_ERROR, ((FinalState) checkOpenStatus()).getErrorCode());
    }

    /** Each final state is turned into the state that retries its step. */
    @Test
    public void finalStatesTurnIntoTheirRetryStates() throws Exception {
        // setup() takes the activity through create, start and resume; the presenter is then read
        // from its private mPresenter field.
        ActivityController<BWTNFCCardActivity> controller = Robolectric.buildActivity(BWTNFCCardActivity.class).setup();
        BWTNFCCardPresenter presenter = (BWTNFCCardPresenter) AppTestSupport.field(controller.get(), "mPresenter");
        // Maps the error code of a final state to the class of the state the presenter moves to;
        // for example, CHECK_SUCCESS leads to BwtOpenExecuteState, while SUCCESS stays a
        // FinalState.
        Map<ErrorCode, Class<?>> expected = new LinkedHashMap<>();
        expected.put(ErrorCode.CHECK_OPEN_ERROR, OpenExecuteState.class);
        expected.put(ErrorCode.EXECUTE_OPEN_ERROR, OpenExecuteState.class);
        expected.put(ErrorCode.CHECK_RECHARGE_ERROR, RechargeExecuteState.class);
        expected.put(ErrorCode.EXECUTE_RECHARGE_ERROR, RechargeExecuteState.class);
        expected.put(ErrorCode.CHECK_PRE_ERROR, PreOpenExecuteState.class);
        expected.put(ErrorCode.EXECUTE_PRE_OPEN_ERROR, PreOpenExecuteState.class);
        expected.put(ErrorCode.CHECK_NFC_CARD_INFO_ERROR, BwtOpenExecuteState.class);
        expected.put(ErrorCode.CHECK_PAY_WAY_ERROR, PayWaysCheckState.class);
        expected.put(ErrorCode.CHECK_PERMISSION_ERROR, PermissionCheckState.class);
        expected.put(ErrorCode.CHECK_NFC_SERVICE_ERROR, LocalServiceCheckState.class);
        expected.put(ErrorCode.CHECK_PHONE_MODEL_ERROR, PhoneModelCheckState.class);
        expected.put(ErrorCode.CHECK_SERVICE_CARD_STATUS_ERROR, OpenStatusCheckState.class);
        expected.put(ErrorCode.EXECUTE_NFC_CARD_INFO_ERROR, NFCCardInfoExecuteState.class);
        expected.put(ErrorCode.SUCCESS, FinalState.class);
        expected.put(ErrorCode.CHECK_SUCCESS, BwtOpenExecuteState.class);
        expected.put(ErrorCode.EXECUTE_TORDERIX_OPEN_ERROR, BwtOpenExecuteState.class);
        expected.put(ErrorCode.CHECK_AUTH_ERROR, AuthCheckState.class);
        expected.put(ErrorCode.EXECUTE_PHONE_MODEL_ERROR, AuthCheckState.class);
        for (Map.Entry<ErrorCode, Class<?>> entry : expected.entrySet()) {
            // The presenter chooses its next state from the error code of its current FinalState
            // when onCheckResponse is called, and the result is read from mState.
            presenter.changeState(new FinalState(presenter, entry.getKey()));
            presenter.onCheckResponse();
            assertEquals(entry.getKey().name(), entry.getValue(), AppTestSupport.field(presenter, "mState").getClass());
        }
        controller.pause().stop().destroy();
    }

    /** A final state that needs a sync reports its operate type and status to the server. */
    @Test
    public void syncReportsOperateCodes() throws Exception {
        ActivityController<BWTNFCCardActivity> controller = Robolectric.buildActivity(BWTNFCCardActivity.class).setup();
        final BWTNFCCardPresenter presenter = (BWTNFCCardPresenter) AppTestSupport.field(controller.get(), "mPresenter");
        // Expected "operate_type-operate_status" for each code; for example,
        // EXECUTE_RECHARGE_ERROR reports type 6 with status 2, and SUCCESS reports type 6 with
        // status 1.
        Map<ErrorCode, String> expected = new LinkedHashMap<>();
        expected.put(ErrorCode.EXECUTE_PRE_OPEN_ERROR, "1-2");
        expected.put(ErrorCode.EXECUTE_RECHARGE_ERROR, "6-2");
        expected.put(ErrorCode.SUCCESS, "6-1");
        expected.put(ErrorCode.EXECUTE_OPEN_ERROR, "2-2");
        expected.put(ErrorCode.EXECUTE_NFC_CARD_INFO_ERROR, "2-3");
        for (Map.Entry<ErrorCode, String> entry : expected.entrySet()) {
            // The request count taken before the change lets the wait below detect the one new
            // request.
            final int before = server.requests.size();
            FinalState state = new FinalState(presenter, entry.getKey());
            state.setNeedSync(true);
            presenter.changeState(state);
            presenter.onCheckResponse();
            // Waits both for a new request and for the presenter to clear mSyncDisposable, so that
            // the sync has finished before the next code is tried.
            AppTestSupport.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return server.requests.size() > before && AppTestSupport.field(presenter, "mSyncDisposable") == null;
                }
            });
            String request = server.requests.get(server.requests.size() - 1);
            // A recorded request is its path, a space and the JSON body, so the body is parsed
            // from everything after the first space.
            JsonObject body = new Gson().fromJson(request.substring(request.indexOf(' ') + 1), JsonObject.class);
            assertTrue(request, request.startsWith("bas/trip/v1/nfc/syncCardInfo"));
            assertEquals(entry.getKey().name(), entry.getValue(),
                    body.get("operate_type").getAsString() + "-" + body.get("operate_status").getAsString());
        }
        controller.pause().stop().destroy();
    }

    /** Sorted keys, no "sign", no null values, "&" only between pairs. */
    @Test
    public void signStringSortsAndSkips() {
        // The map is a HashMap, so its insertion order says nothing and any sorting must come from
        // the utility; the "sign" key is left out of the result.
        Map<String, String> map = new HashMap<>();
        map.put("b", "2");
        map.put("a", "1");
        map.put("sign", "x");
        assertEquals("a=1&b=2", NFCKeySortUtil.getDataRankStrForSign(map));
        // The null value of "A" is dropped even though "A" would sort before "a", and adding "c"
        // shows that "&" appears only between pairs.
        map.put("A", null);
        map.put("c", "3");
        assertEquals("a=1&b=2&c=3", NFCKeySortUtil.getDataRankStrForSign(map));
    }

    /** A known wallet code gives its text with the code; an unknown one gives nothing. */
    @Test
    public void walletErrorMessages() {
        NFCErrorHandler handler = new NFCErrorHandler();
        // A known code gives its text followed by the code in parentheses; an unknown code gives
        // an empty string, not null.
        assertEquals("NFC未开启 (错误码：10003)", handler.generateErrorMessage("10003"));
        assertEquals("", handler.generateErrorMessage("99999"));
        assertNull(handler.parseError(null));
    }

    /** A8: the module takes its ids from the app config; logout clears the card data. */
    @Test
    public void moduleInitAndLogout() {
        // Both ids are read from the app config when the module is initialised.
        assertEquals("t_kw_sz_metro", NFCCardManager.getInstance().getIssuerID());
        assertEquals("APP-SZ-METRO", NFCCardManager.getInstance().getAppID());
        NFCCardDataHelper.orderNo = "NFC1";
        NFCCardDataHelper.cardNo = "3100";
        // Logout resets both fields to empty strings, not to null, and leaves the user logged out.
        UserManager.getInstance(app).logout();
        assertEquals("", NFCCardDataHelper.orderNo);
        assertEquals("", NFCCardDataHelper.cardNo);
        assertTrue(!UserManager.getInstance(app).isLogin());
    }

    /** A8: setStrategyKey sends later card requests to the base URL of the new key. */
    @Test
    public void strategyKeySwitchesBaseUrl() throws Exception {
        // A second backend is seeded with the same data, and its base URL is registered under the
        // "NFCBackup" key before the switch.
        final BackendServer other = new BackendServer(AppTestSupport.seedJson()).start();
        BwtAutoModuleRegister.getInstance().getConfig().put("NFCBackup", other.getBaseUrl());
        NFCCardApi.setStrategyKey("NFCBackup");
        try {
            NFCCardApi.userPayWays().subscribe();
            AppTestSupport.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Exactly one request has to reach the second backend, so the call went there
                    // and not to the default server.
                    return other.requests.size() == 1;
                }
            });
            assertTrue(other.requests.get(0).startsWith("bmp/user-payment/v1/payment/all-user-payment"));
        } finally {
            // The key is set through a static setter and would outlast this test, so "Gateway" is
            // restored even if the test fails.
            NFCCardApi.setStrategyKey("Gateway");
            other.stop();
        }
    }
}
