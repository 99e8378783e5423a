/*
 * Exercises the NFC card page under Robolectric against the test backend and a test wallet service
 * bound in place of the wallet app. setUp gives every test a signed-in seed user, cleared card
 * data, a granted READ_PHONE_STATE, an EMUI version property and an Android id. Each test then
 * opens the page and works through the rule dialog, the card view, the delete dialog or the result
 * page. It checks the screen, the started intents, the shown dialogs and the server's card record.
 * Failures are arranged by naming a step in the wallet's failAt map or a path in the server's
 * failing set.
 */
package com.torderix.metro.nfc.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.nfc.sdk.service.TransitOpenServiceStandIn;
import com.torderix.metro.AppTestSupport;
import com.torderix.metro.MainActivity;
import com.torderix.metro.R;
import com.torderix.metro.nfc.card.entity.BaseNFCResponse;
import com.torderix.metro.nfc.card.view.BWTNFCCardActivity;
import com.torderix.metro.nfc.card.view.BWTNFCCardResultActivity;
import com.torderix.metro.nfc.card.view.dialog.NFCCardResultDialog;
import com.torderix.metro.nfc.card.view.dialog.NFCCardRuleDialog;
import com.torderix.metro.nfc.card.view.dialog.NFCCardUseGuideDialog;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.stub.BackendServer;
import com.torderix.metro.uikit.TorderixCheckbox;
import com.torderix.router.RouteConsts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.observers.TestObserver;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The NFC card page at work, run through the activity, its presenter and states against the backend
 * and wallet stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class NFCCardActivityTest {

    private BackendServer server;
    private TransitOpenServiceStandIn wallet;
    private Application app;
    private ActivityController<BWTNFCCardActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppTestSupport.startBackend();
        AppTestSupport.signIn();
        // Card data kept by NFCCardDataHelper, such as orderNo, is cleared so a card opened in an
        // earlier test cannot carry over.
        NFCCardDataHelper.clearUserData();
        // A new wallet object for every test, so failAt entries and issued cards from earlier
        // tests are not seen.
        wallet = new TransitOpenServiceStandIn("CPLC-0001");
        // Binding with the wallet's service action and package now hands the page this test
        // wallet, and no installed app is looked up.
        Intent bind = new Intent(NFCCardConstants.HUAWEI_WALLET_SERVICE_INTENT_ACTION)
                .setPackage(NFCCardConstants.HUAWEI_WALLET_PACKAGE_NAME);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(NFCCardConstants.HUAWEI_WALLET_PACKAGE_NAME, "TransitOpenService"), wallet);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The page accepts this EMUI version as a supported phone;
        // unsupportedPhoneOpensResultPageAndChecksAgain clears the property to get the unsupported
        // result.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_10.1");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    @After
    public void tearDown() {
        // controller stays null when a test never opens the page, so it is only closed when set.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private BWTNFCCardActivity open() {
        controller = Robolectric.buildActivity(BWTNFCCardActivity.class).setup();
        return controller.get();
    }

    /**
     * Returns once the latest dialog is a showing rule dialog, which is where the page's check
     * chain ends and sets the button text.
     */
    private NFCCardRuleDialog waitForRuleDialog() throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof NFCCardRuleDialog && dialog.isShowing();
            }
        });
        return (NFCCardRuleDialog) ShadowDialog.getLatestDialog();
    }

    private static String buttonText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_confirm_button)).getText().toString();
    }

    /**
     * The tick is stored per user, so it may already be set from an earlier tick; clicking it
     * again would clear it, hence the check before the confirm click.
     */
    private static void tickAndConfirm(Dialog dialog) {
        if (!((TorderixCheckbox) dialog.findViewById(R.id.cb_protocol)).isChecked()) {
            dialog.findViewById(R.id.cb_protocol).performClick();
        }
        dialog.findViewById(R.id.tv_confirm_button).performClick();
    }

    /** Opens a card from the rule dialog and waits for the card info and the server's sync. */
    private BWTNFCCardActivity openCard() throws Exception {
        final BWTNFCCardActivity activity = open();
        tickAndConfirm(waitForRuleDialog());
        waitForCard(activity);
        return activity;
    }

    /**
     * The card counts as open when the opened layout shows and the server's record for the current
     * orderNo has card_status 10, so both the page and its sync have finished.
     */
    private void waitForCard(final BWTNFCCardActivity activity) throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Map<String, Object> card = server.getCard(NFCCardDataHelper.orderNo);
                return activity.findViewById(R.id.cl_open).getVisibility() == View.VISIBLE
                        && card != null && Integer.valueOf(10).equals(card.get("card_status"));
            }
        });
    }

    /**
     * Calls onServiceDisconnected on every bound connection, as if the wallet service had gone
     * away while the page still holds it.
     */
    private void disconnectWallet() {
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceDisconnected(null);
        }
    }

    /**
     * Drains the queue of started activities on each round and keeps the last intent with the
     * action. Every other intent taken meanwhile is dropped, so a later wait cannot find it.
     */
    private Intent waitForStarted(final String action) throws Exception {
        final Intent[] found = new Intent[1];
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent intent;
                while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                    if (action.equals(intent.getAction())) {
                        found[0] = intent;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** A1: reached from the mine page menu, the check chain ends in the rule dialog to open. */
    @Test
    public void openedFromMinePageChecksAndOffersOpening() throws Exception {
        // The launcher runs first, so the page is reached through the mine page's NFC card menu.
        final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.texts(main.get().getWindow().getDecorView()).contains("NFC card");
            }
        });
        View menu = null;
        // The last touchable TextView labelled "NFC card" is taken as the menu entry and clicked.
        for (View view : main.get().getWindow().getDecorView().getTouchables()) {
            if (view instanceof TextView && "NFC card".contentEquals(((TextView) view).getText())) {
                menu = view;
            }
        }
        menu.performClick();
        Intent intent = waitForStarted("BWTNFCCardPage");
        // The routed intent must resolve to BWTNFCCardActivity. The page is then built from that
        // same intent, and its rule dialog must offer 立即体验 over the not-opened layout.
        assertEquals(BWTNFCCardActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        controller = Robolectric.buildActivity(BWTNFCCardActivity.class, intent).setup();
        assertEquals("立即体验", buttonText(waitForRuleDialog()));
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.ll_not_open).getVisibility());
        main.pause().stop().destroy();
    }

    /** A1: an opened card on the server shows its number and open time, no dialog. */
    @Test
    public void openedCardShowsCardInfo() throws Exception {
        openCard();
        controller.pause().stop().destroy();
        // Clearing orderNo leaves the second visit nothing kept from the first, so the card info
        // it shows must be found anew.
        NFCCardDataHelper.orderNo = "";
        final BWTNFCCardActivity activity = open();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.cl_open).getVisibility() == View.VISIBLE;
            }
        });
        // No dialog, some other dialog, or a rule dialog that is no longer showing are all
        // accepted: an opened card must not be offered for opening.
        assertTrue(ShadowDialog.getLatestDialog() == null || !(ShadowDialog.getLatestDialog() instanceof NFCCardRuleDialog)
                || !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("卡号：" + wallet.getCardNo(), ((TextView) activity.findViewById(R.id.tv_card_no)).getText().toString());
        // The open time is that of this run, so only the label and the leading 20 of the year are
        // checked.
        assertTrue(((TextView) activity.findViewById(R.id.tv_open_time)).getText().toString().startsWith("开通时间：20"));
    }

    /** A2 + A7: opening issues, reads and recharges the card, shows it, the guide, and syncs. */
    @Test
    public void openCardShowsInfoGuideAndSyncs() throws Exception {
        BWTNFCCardActivity activity = openCard();
        assertEquals("卡号：" + wallet.getCardNo(), ((TextView) activity.findViewById(R.id.tv_card_no)).getText().toString());
        // The use guide is the last dialog, and a result dialog reading 开通成功 must be among all the
        // dialogs shown.
        assertTrue(ShadowDialog.getLatestDialog() instanceof NFCCardUseGuideDialog);
        boolean successShown = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            successShown |= dialog instanceof NFCCardResultDialog && "开通成功".contentEquals(
                    ((TextView) dialog.findViewById(R.id.tv_result_content)).getText());
        }
        assertTrue(successShown);
        // The server's record holds the card number the wallet issued, which shows the sync after
        // opening reached the server.
        assertEquals(wallet.getCardNo(), server.getCard(NFCCardDataHelper.orderNo).get("card_no"));
    }

    /** A3 + A7: a failing wallet step opens the result page; its button then retries that step. */
    @Test
    public void failedIssueOpensResultPageAndRetries() throws Exception {
        // The wallet fails issueCard with 10501, so opening stops at that step and the result page
        // is started through its msx uri, with the code as an extra.
        wallet.failAt.put("issueCard", "10501");
        open();
        tickAndConfirm(waitForRuleDialog());
        Intent result = waitForStarted(Intent.ACTION_VIEW);
        assertEquals("msx://m.torderix.com/nfccard/result", result.getDataString());
        assertEquals("10501", result.getStringExtra("code"));
        BWTNFCCardResultActivity page = Robolectric.buildActivity(BWTNFCCardResultActivity.class, result).setup().get();
        // The result page joins the failure text and the code after 错误码 in brackets, and its title
        // reads 开通失败.
        assertEquals("卡片开通失败 (错误码：10501)", ((TextView) page.findViewById(R.id.tv_reason)).getText().toString());
        assertEquals("开通失败", ((TextView) page.findViewById(R.id.tv_reason_title)).getText().toString());

        // The failure's sync must be answered first: a sync asked for while one is in flight is dropped.
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // card_status 6 shows the failure's sync reached the server, and a null
                // mSyncDisposable in the page's presenter shows no sync is still running.
                return Integer.valueOf(6).equals(server.getCard(NFCCardDataHelper.orderNo).get("card_status"))
                        && AppTestSupport.field(AppTestSupport.field(controller.get(), "mPresenter"), "mSyncDisposable") == null;
            }
        });
        // With the failure cleared, resuming runs the checks again, the rule dialog comes back,
        // and the retried open must end with a synced card.
        wallet.failAt.clear();
        controller.pause().resume();
        tickAndConfirm(waitForRuleDialog());
        waitForCard(controller.get());
    }

    /** A3 + A7: a failed server open shows its reason and code, as the wallet does not know the code. */
    @Test
    public void failedServerOpenShowsReasonAndCode() throws Exception {
        // Only the server's openCard fails; the wallet succeeds, and the reason line carries
        // 开通错误，请重试！ with 99999.
        server.failing.add("bas/trip/v1/nfc/openCard");
        open();
        tickAndConfirm(waitForRuleDialog());
        Intent result = waitForStarted(Intent.ACTION_VIEW);
        BWTNFCCardResultActivity page = Robolectric.buildActivity(BWTNFCCardResultActivity.class, result).setup().get();
        assertEquals("开通错误，请重试！ (错误码：99999)", ((TextView) page.findViewById(R.id.tv_reason)).getText().toString());
    }

    /** A3: a phone that is not EMUI opens the result page from the rule dialog; the next visit checks again. */
    @Test
    public void unsupportedPhoneOpensResultPageAndChecksAgain() throws Exception {
        // An empty EMUI property makes the phone unsupported, yet the dialog still offers 立即体验;
        // the result only comes on the tap, with code 300000 and reason 当前机型不支持.
        ShadowSystemProperties.override("ro.build.version.emui", "");
        open();
        NFCCardRuleDialog dialog = waitForRuleDialog();
        assertEquals("立即体验", buttonText(dialog));
        tickAndConfirm(dialog);
        Intent result = waitForStarted(Intent.ACTION_VIEW);
        assertEquals(BWTNFCCardResultActivity.class.getName(),
                app.getPackageManager().resolveActivity(result, 0).activityInfo.name);
        assertEquals("300000", result.getStringExtra("code"));
        assertEquals("当前机型不支持", result.getStringExtra("reason"));
        // Resuming must run the check chain again rather than keep the first outcome.
        controller.pause().resume();
        tickAndConfirm(waitForRuleDialog());
        // Nothing else is started between: the checks ran again and the tap is the phone-model result, not real name.
        assertEquals(result.getDataString(), shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** A3: a wallet service lost before the open gives its no-service result rather than a crash. */
    @Test
    public void lostWalletServiceOpensNoServiceResult() throws Exception {
        open();
        NFCCardRuleDialog dialog = waitForRuleDialog();
        // The wallet is disconnected after the dialog shows, so the checks passed with the service
        // bound and only the open meets the loss, again with code 300000.
        disconnectWallet();
        tickAndConfirm(dialog);
        assertEquals("300000", waitForStarted(Intent.ACTION_VIEW).getStringExtra("code"));
    }

    /** A3: a user without real name gets the auth button, which routes to the real-name page. */
    @Test
    public void unverifiedUserIsSentToRealName() throws Exception {
        // A user whose real_name_auth is false fails the real-name check, so the button reads
        // 去实名认证 and its tap starts the real-name route as an action.
        UserManager.getInstance(app).setUserInfo(new com.google.gson.Gson().fromJson(
                "{\"user_id\":\"u2\",\"token\":\"t2\",\"real_name_auth\":false}", com.torderix.metro.sharedata.model.BwtUserInfo.class));
        open();
        NFCCardRuleDialog dialog = waitForRuleDialog();
        assertEquals("去实名认证", buttonText(dialog));
        tickAndConfirm(dialog);
        assertEquals(RouteConsts.URL_REAL_NAME, waitForStarted(RouteConsts.URL_REAL_NAME).getAction());
    }

    /** A3: no usable pay way gets the pay way button, which routes to the pay manager. */
    @Test
    public void missingPayWayIsSentToPayManager() throws Exception {
        // A failing payment list leaves no usable pay way, so the button reads 去开通支付方式 and its tap
        // routes to the pay manager.
        server.failing.add("bmp/user-payment/v1/payment/all-user-payment");
        open();
        NFCCardRuleDialog dialog = waitForRuleDialog();
        assertEquals("去开通支付方式", buttonText(dialog));
        tickAndConfirm(dialog);
        waitForStarted(RouteConsts.URL_PAY_MANAGER);
    }

    /** A3: without READ_PHONE_STATE the button asks for it; granting it goes on with the checks. */
    @Test
    public void missingPermissionIsRequested() throws Exception {
        // With the permission denied the button reads 去授权, and its tap asks the activity for
        // READ_PHONE_STATE.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        BWTNFCCardActivity activity = open();
        NFCCardRuleDialog dialog = waitForRuleDialog();
        assertEquals("去授权", buttonText(dialog));
        tickAndConfirm(dialog);
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The grant is delivered by hand, 0 being PackageManager.PERMISSION_GRANTED. A resume then
        // reruns the checks, which now reach 立即体验.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        controller.pause().resume();
        assertEquals("立即体验", buttonText(waitForRuleDialog()));
    }

    /** A4 + A7: delete removes the card in the wallet and on the server, back to not opened. */
    @Test
    public void deleteCardReturnsToNotOpened() throws Exception {
        final BWTNFCCardActivity activity = openCard();
        final String orderNo = NFCCardDataHelper.orderNo;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            shown.dismiss();
        }
        activity.findViewById(R.id.iv_topbar_right).performClick();
        // The top bar's right icon opens the delete dialog, which is then the latest dialog, and
        // its delete button starts the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_button).performClick();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The delete is done when the server record reaches card_status 7, the wallet has
                // no card number left and the not-opened layout is back.
                return Integer.valueOf(7).equals(server.getCard(orderNo).get("card_status"))
                        && wallet.getCardNo() == null && activity.findViewById(R.id.ll_not_open).getVisibility() == View.VISIBLE;
            }
        });
        boolean successShown = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            successShown |= dialog instanceof NFCCardResultDialog && "删除成功".contentEquals(
                    ((TextView) dialog.findViewById(R.id.tv_result_content)).getText());
        }
        assertTrue(successShown);
        // Back to not opened, the rule dialog offers opening again.
        assertEquals("立即体验", buttonText(waitForRuleDialog()));
    }

    /** A4: a delete the wallet refuses opens the result page of type deleteFail. */
    @Test
    public void failedDeleteOpensDeleteFailPage() throws Exception {
        BWTNFCCardActivity activity = openCard();
        // The card was opened without failures; only the later deleteCard is refused, with 10701.
        wallet.failAt.put("deleteCard", "10701");
        activity.findViewById(R.id.iv_topbar_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_button).performClick();
        Intent result = waitForStarted(Intent.ACTION_VIEW);
        // The result intent carries type deleteFail, which gives the page the title 删除失败 and the
        // reason 删卡失败 with the code.
        assertEquals("deleteFail", result.getStringExtra("type"));
        BWTNFCCardResultActivity page = Robolectric.buildActivity(BWTNFCCardResultActivity.class, result).setup().get();
        assertEquals("删除失败", ((TextView) page.findViewById(R.id.tv_reason_title)).getText().toString());
        assertEquals("删卡失败 (错误码：10701)", ((TextView) page.findViewById(R.id.tv_reason)).getText().toString());
    }

    /** A4: a delete with the wallet service lost gives its no-service result, and the wallet's stream completes. */
    @Test
    public void deleteWithLostWalletServiceGivesNoServiceResult() throws Exception {
        BWTNFCCardActivity activity = openCard();
        // Losing the wallet after opening makes the delete end in the no-service result, code
        // 300000.
        disconnectWallet();
        activity.findViewById(R.id.iv_topbar_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_button).performClick();
        assertEquals("300000", waitForStarted(Intent.ACTION_VIEW).getStringExtra("code"));
        // A direct deleteCard on the manager must then complete exactly once, rather than stay
        // open with the service gone.
        final TestObserver<BaseNFCResponse> delete = NFCCardManager.getInstance().deleteCard().test();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return delete.completions() == 1;
            }
        });
    }

    /** A5: the page's module group becomes the bottom row; a click routes by its item. */
    @Test
    public void bottomMenusShowAndRoute() throws Exception {
        final BWTNFCCardActivity activity = open();
        final LinearLayout bottom = activity.findViewById(R.id.ll_bottom);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three children means the page's module group has been turned into the bottom
                // row; the first is FAQ, and its click opens its web link.
                return bottom.getChildCount() == 3;
            }
        });
        assertEquals("FAQ", ((TextView) bottom.getChildAt(0).findViewById(R.id.tv_menu_name)).getText().toString());
        bottom.getChildAt(0).performClick();
        assertEquals("https://h5.metro.example/nfc-faq", waitForStarted(Intent.ACTION_VIEW).getDataString());
    }

    /** A6: confirm is refused until the protocol is ticked; the tick is kept per user; the link routes. */
    @Test
    public void ruleDialogNeedsProtocolTick() throws Exception {
        open();
        NFCCardRuleDialog dialog = waitForRuleDialog();
        // Confirming before the tick only shows the 请先阅读并同意协议 toast and leaves the dialog open.
        dialog.findViewById(R.id.tv_confirm_button).performClick();
        assertEquals("请先阅读并同意协议", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cb_protocol).performClick();
        // The tick is saved in the bwt_metro_card preferences under a key ending in the user id,
        // u1001 here, so each user keeps their own.
        assertTrue(app.getSharedPreferences("bwt_metro_card", 0).getBoolean("metro_card_agree_u1001", false));
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.tv_protocol)).getText();
        // The first clickable span in the protocol text is invoked directly and must start the
        // BWTNFCMetroCardProtocol route.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(dialog.findViewById(R.id.tv_protocol));
        assertEquals("BWTNFCMetroCardProtocol", waitForStarted("BWTNFCMetroCardProtocol").getAction());
    }
}
