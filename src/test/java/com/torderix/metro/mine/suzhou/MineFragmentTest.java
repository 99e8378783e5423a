/*
 * Drives the mine page end to end under Robolectric. Each test starts the seeded test backend,
 * signs in the seed user, launches MainActivity and runs the main looper until given texts or
 * states appear. Server effects are checked by counting recorded request paths before and after an
 * action, and failures are made by adding a path to the server's failing set. The tests cover the
 * shown user, menus and balance, the balance reload on resume, presenter cleanup when the view is
 * rebuilt, pull to refresh signed in and out, and the ad banner's click with a live or a cached
 * answer.
 */
package com.torderix.metro.mine.suzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torderix.metro.AppTestSupport;
import com.torderix.metro.MainActivity;
import com.torderix.metro.R;
import com.torderix.metro.bwtadui.api.cache.CacheHelper;
import com.torderix.metro.bwtadui.api.entity.AdvertInfoResponse;
import com.torderix.metro.bwtadui.newui.AdSingleBanner;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.stub.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The mine page at work, from the launcher through MineFragment and MinePresenter against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * The ad space the mine page banner uses; the ad cache is both checked and seeded under this
     * id.
     */
    private static final String AD_SPACE = "MSX_BN_00044";

    private BackendServer server;
    private Application app;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppTestSupport.startBackend();
        AppTestSupport.signIn();
    }

    /**
     * Every test must call launch, since controller is used here without a null check.
     */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    private View launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get().getWindow().getDecorView();
    }

    private void waitForText(final View root, final String text) throws Exception {
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.texts(root).contains(text);
            }
        });
    }

    /**
     * Counts the recorded requests that start with the path, over an array copy of
     * server.requests; for example, two getAccount loads and one getAdvertInfo give 2 for
     * "bmp/user/v1/getAccount".
     */
    private int requests(String path) {
        int count = 0;
        for (String request : server.requests.toArray(new String[0])) {
            count += request.startsWith(path) ? 1 : 0;
        }
        return count;
    }

    /**
     * Waits for the banner to show, clicks its first child and reads the intent the click started.
     * A web link comes back as the intent's data text, while a page name such as BWTCachedPage
     * comes back as its action.
     */
    private String clickAdAndGetLink(View root) throws Exception {
        final AdSingleBanner banner = root.findViewById(R.id.adSingleBanner);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banner.getVisibility() == View.VISIBLE;
            }
        });
        ((ViewGroup) banner).getChildAt(0).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent.getData() != null ? intent.getDataString() : intent.getAction();
    }

    /** B1 + B3: user, balance, the three menu groups and the ad; the balance reloads on resume. */
    @Test
    public void attachShowsUserMenusAdAndBalance() throws Exception {
        View root = launch();
        waitForText(root, "Help");
        // The balance text only appears after getAccount has answered, so the request count taken
        // below already includes the first load.
        waitForText(root, "余额 36.50 元");
        List<String> texts = AppTestSupport.texts(root);
        assertEquals("Lin Xiao", ((TextView) root.findViewById(R.id.tv_user_name)).getText().toString());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("My orders", "NFC card", "Ride code")));
        assertEquals(1, CacheHelper.getAdListFromMap(AD_SPACE).size());
        final int accountRequests = requests("bmp/user/v1/getAccount");
        // Pausing and resuming must send another getAccount; the wait fails after ten seconds if
        // the count does not rise.
        controller.pause().resume();
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return requests("bmp/user/v1/getAccount") > accountRequests;
            }
        });
    }

    /** B1: a view rebuilt while the fragment lives takes the earlier presenter off the event bus. */
    @Test
    public void rebuiltViewDropsEarlierPresenter() throws Exception {
        waitForText(launch(), "余额 36.50 元");
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        Fragment fragment = fragments.findFragmentById(R.id.fl_container);
        // The first view's presenter is read by reflection before detach and attach rebuild the
        // view on the same fragment. That presenter must be off the default EventBus afterwards,
        // and the new view must load the balance again.
        Object earlier = AppTestSupport.field(fragment, "minePresenter");
        fragments.beginTransaction().detach(fragment).commitNow();
        fragments.beginTransaction().attach(fragment).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(earlier));
        waitForText(fragment.getView(), "余额 36.50 元");
    }

    /** B2: a refresh reloads the user from the server, shows it, and ends. */
    @Test
    public void refreshShowsReloadedUserAndEnds() throws Exception {
        // A stale nickname is stored first, so finding "Lin Xiao" on screen and later in the
        // stored user shows the server's user replaced it.
        UserManager.getInstance(app).setUserInfo(new Gson().fromJson(
                "{\"user_id\":\"u1001\",\"nick_name\":\"Old Name\",\"token\":\"tk-u1001\"}", BwtUserInfo.class));
        final View root = launch();
        waitForText(root, "Lin Xiao");
        waitForText(root, "余额 36.50 元");
        final SmartRefreshLayout refresh = root.findViewById(R.id.refreshLayout);
        final int userRequests = requests("bmp/user/v1/getUserInfo");
        // Starts a refresh with no delay and a 1 ms animation; with animationOnly false the
        // refresh listener runs, and the call must report that a refresh started.
        assertTrue(refresh.autoRefresh(0, 1, 1, false));
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each round moves the looper clock 500 ms so the layout's delayed finish steps
                // run, and the wait needs both a new getUserInfo request and the refresh to have
                // ended.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
                return requests("bmp/user/v1/getUserInfo") > userRequests && !refresh.isRefreshing();
            }
        });
        assertEquals("Lin Xiao", UserManager.getInstance(app).getUserInfo().getNickName());
    }

    /** B2: logged out, the page shows the login text and a refresh still ends. */
    @Test
    public void loggedOutRefreshEnds() throws Exception {
        // Once logged out, the page shows 登录/注册, and a refresh must end without sending any
        // getUserInfo request.
        UserManager.getInstance(app).logout();
        View root = launch();
        waitForText(root, "登录/注册");
        final SmartRefreshLayout refresh = root.findViewById(R.id.refreshLayout);
        refresh.autoRefresh(0, 1, 1, false);
        AppTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
                return !refresh.isRefreshing();
            }
        });
        assertEquals(0, requests("bmp/user/v1/getUserInfo"));
    }

    /** B4: a click on the ad routes by its jump link. */
    @Test
    public void adClickRoutesByJumpLink() throws Exception {
        assertEquals("https://h5.metro.example/promo", clickAdAndGetLink(launch()));
    }

    /** B1 + B4: when the ad request fails, the cached answer is shown and clicked. */
    @Test
    public void failedAdRequestShowsCachedAds() throws Exception {
        // The cache is seeded with one ad whose jump link is a page name, and the live ad request
        // is made to fail, so the clicked link can only have come from the cache.
        List<AdvertInfoResponse> cached = new Gson().fromJson("[{\"ad_space_id\":\"" + AD_SPACE + "\",\"advert_list\":"
                + "[{\"image_url\":\"https://img.metro.example/old.png\",\"jump_link\":\"BWTCachedPage\"}]}]",
                new TypeToken<List<AdvertInfoResponse>>() {
                }.getType());
        CacheHelper.saveAdCacheBySpaceId(app, new String[]{AD_SPACE}, cached);
        server.failing.add("bmp/advert/v1/getAdvertInfo");
        assertEquals("BWTCachedPage", clickAdAndGetLink(launch()));
    }
}
