/*
 * Hosts the main entry screen. It builds the bottom-tab fragment from intent extras or a cached
 * open-app scheme, starts home data, dialog and push setup through MainViewModel, and reacts to
 * app foreground and background, login and logout, and back presses. ARouter injection in onCreate
 * fills bottomTabIndex, categoryId and fromLogin, which initView turns into a MainSchemeTab.
 * onNewIntent later republishes a tab through LocationTabManager's LiveData instead of reattaching
 * the fragment. A network receiver is registered on each start and removed in onDestroy or when a
 * back press moves the task to the back.
 */
package com.ixrovio.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.app.R;
import com.ixrovio.basemoments.interfaces.IMainBackInterface;
import com.ixrovio.live.pages.tools.HomeDataRepository;
import com.ixrovio.live.utils.LiveAbTestUtil;
import com.ixrovio.live.utils.LivePreEnterCounter;
import com.ixrovio.login.data.api.LoginApi;
import com.ixrovio.login.data.response.OpenAppPageVO;
import com.ixrovio.login.promotion.PromotionManagerV2;
import com.ixrovio.login.tools.OneKeyLoginHelper;
import com.ixrovio.login.viewmodel.common.UserInfoViewModel;
import com.ixrovio.lux.dialog.YouthModelDialog;
import com.ixrovio.moments.utils.MomentMainRDManager;
import com.ixrovio.network.XxqResultSubscriber;
import com.ixrovio.playwith.DiscoveryViewModel;
import com.ixrovio.utils.ClipHelper;
import com.ixrovio.utils.DeviceInfoService;
import com.mivomex.common.base.UniverseBaseActivity;
import com.mivomex.common.project.config.ProjectConfigServiceImpl;
import com.mivomex.common.util.ActivityUtils;
import com.mivomex.common.util.ImageLoaderNew;
import com.velvatra.abtestservice.AbTestManager;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.android.h5container.widget.TaskUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.kayle.YppKayleManager;
import com.velvatra.storage.cache.SPCacheService;
import com.velvatra.tracker.YppTracker;
import com.velvatra.tracker.annotation.IgnorePage;
import com.velvatra.util.app.AppLifecycleManager;
import com.velvatra.util.base.ConvertUtils;
import com.velvatra.util.log.LogUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

@Route(path = "/main/entry")
@IgnorePage
public class MainActivity extends UniverseBaseActivity implements IMainBackInterface, AccountListener, AppLifecycleManager.AppStatusListener {

    /**
     * Assigned in initView, which must have run before onKeyDown or onStop, since both call it
     * directly; onLogin checks it for null first.
     */
    public MainViewModel viewModel;
    /**
     * Set through onBackStateChanged. While true, onKeyDown passes the back key to the default
     * handling instead of the view model.
     */
    public boolean interceptBack = false;
    /**
     * Non-null exactly while the receiver is registered. The register and unregister methods use
     * it to avoid registering twice or unregistering twice.
     */
    public NetworkConnectChangedReceiver networkReceiver;
    /**
     * These defaults hold when the intent carries no extras: tab "4", category 2, not from login.
     * initView may override the first two from the cached scheme.
     */
    @Autowired(name = "bottomIndex")
    public String bottomTabIndex = "4";
    @Autowired(name = "categoryId")
    public int categoryId = 2;
    @Autowired(name = "fromLogin")
    public boolean fromLogin = false;

    @Override
    public void onBackStateChanged(boolean canUse) {
        this.interceptBack = canUse;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xxq_main;
    }

    @Override
    public boolean needFullScreen() {
        return true;
    }

    @Override
    public void initView() {
        // When PatchDispatcher reports the call as supported, nothing below runs; most methods in
        // this class open with the same early return.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 49, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(33643);
        viewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        TaskUtil.postDelayedDirect(this::checkClipboard, 1000);
        loadHomeContent();
        viewModel.initMainPage(this);
        viewModel.registerPushHandler();

        // Home recommendations are requested up front only for an account that is already logged
        // in.
        if (AccountService.getInstance().isLoggedIn()) {
            HomeDataRepository.INSTANCE.requestHomeRecommendData(2, "", null);
        }

        DiscoveryViewModel discoveryViewModel = new ViewModelProvider(this).get(DiscoveryViewModel.class);
        discoveryViewModel.reset();
        // A launch that came from login skips both the cached scheme and the refresh request.
        if (!fromLogin) {
            // The scheme read here is the one cached on an earlier launch. fetchOpenAppPage below
            // only stores a newer one for the next launch, so this launch never waits on the
            // network.
            String mSchemeStr = ProjectConfigServiceImpl.INSTANCE.getStringSetting5(SPCacheService.getInstance().get("indexScheme", ""));
            if (!TextUtils.isEmpty(mSchemeStr)) {
                Uri mUri = Uri.parse(mSchemeStr);
                // An explicit bottomIndex extra wins over the scheme's query parameter, which wins
                // over the default "4". A missing extra gives null, which TextUtils.isEmpty treats
                // as empty.
                bottomTabIndex = getIntent().getStringExtra("bottomIndex");
                if (TextUtils.isEmpty(bottomTabIndex)) {
                    bottomTabIndex = mUri.getQueryParameter("bottomIndex");
                }
                if (TextUtils.isEmpty(bottomTabIndex)) {
                    bottomTabIndex = "4";
                }
                // Once a scheme exists, categoryId comes from its query, not from the intent. A
                // missing or non-positive value falls back to 2: categoryId=0 gives 2, while
                // categoryId=7 stays 7.
                categoryId = ConvertUtils.parseIntOrDefault(mUri.getQueryParameter("categoryId"), -1);
                if (categoryId <= 0) {
                    categoryId = 2;
                }
            }
            fetchOpenAppPage();
        }
        // The resolved tab and category reach the fragment only here; later changes arrive through
        // onNewIntent.
        LocationTabManager.MainSchemeTab tab = new LocationTabManager.MainSchemeTab(bottomTabIndex, categoryId);
        ActivityUtils.attachFragment(getSupportFragmentManager(), MainFragment.Companion.newInstance(tab), R.id.fl_main);
        // initApp runs only when the account is already logged in; onLogin does not call it. The
        // three-second timer that follows runs onStartupTimeout on the main thread.
        if (AccountService.getInstance().isLoggedIn()) viewModel.initApp(findViewById(R.id.fl_main));
        // 启动初始化工作
        register(Flowable.timer(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStartupTimeout));
        AppMethodBeat.o(33643);
    }

    /**
     * Kept as a separate method so initView can post it as a delayed Runnable; onForeground calls
     * ClipHelper directly instead.
     */
    private void checkClipboard() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 49, 21).isSupported) {
            return;
        }
        AppMethodBeat.i(33672);
        ClipHelper.showShareFromClipboard(this);
        AppMethodBeat.o(33672);
    }

    /**
     * This is the timer callback from initView, and the tick value is ignored. onForegroundTimeout
     * runs the same YppKayleManager initialization each time the app returns to the foreground.
     */
    private void onStartupTimeout(Long aLong) throws Exception {
        if (PatchDispatcher.dispatch(new Object[]{aLong}, this, false, 49, 20).isSupported) {
            return;
        }
        AppMethodBeat.i(33670);
        YppKayleManager.INSTANCE.init(this);
        AppMethodBeat.o(33670);
    }

    /**
     * Picks one of two dialog paths. The youth-mode config is fetched only while the youth dialog
     * is not shown; otherwise the activity dialog is requested.
     */
    public final void loadHomeContent() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 49, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(33648);
        if (!YouthModelDialog.Companion.isShown()) {
            viewModel.getYouthConfig();
        } else {
            viewModel.getActivityDialog();
        }
        AppMethodBeat.o(33648);
    }

    /**
     * Requests the open-app page and caches its scheme under indexScheme, the key initView reads
     * on a later launch. The subscription is handed to register, like the timers.
     */
    public final void fetchOpenAppPage() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 49, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(33644);
        register(LoginApi.INSTANCE.getOpenAppPage().subscribeWith(new XxqResultSubscriber<OpenAppPageVO>() {
            @Override
            public void onSuccesses(@Nullable OpenAppPageVO data) {
                if (PatchDispatcher.dispatch(new Object[]{data}, this, false, 48, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(33640);
                super.onSuccesses(data);
                // A null payload leaves the previously cached scheme untouched.
                if (data == null) {
                    AppMethodBeat.o(33640);
                    return;
                }
                SPCacheService.getInstance().put("indexScheme", ProjectConfigServiceImpl.INSTANCE.getStringSetting5(data.getScheme()));
                AppMethodBeat.o(33640);
            }
        }));
        AppMethodBeat.o(33644);
    }

    /**
     * Listens for both connectivity and Wi-Fi state broadcasts, which the receiver handles the
     * same way. The null check means repeated onStart calls register at most one receiver, even
     * though onStop never unregisters it.
     */
    public final void registerNetworkReceiver() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 49, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(33646);
        if (networkReceiver == null) {
            networkReceiver = new NetworkConnectChangedReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            registerReceiver(networkReceiver, filter);
        }
        AppMethodBeat.o(33646);
    }

    /**
     * Clearing the field lets the next onStart register a fresh receiver. It also stops onDestroy
     * from unregistering a receiver that moveToBackground already removed.
     */
    public final void unregisterNetworkReceiver() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 49, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(33647);
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        AppMethodBeat.o(33647);
    }

    /**
     * Passed to handleBackPress as a function reference. It drops the network receiver and moves
     * the whole task to the back rather than finishing the activity, so a later onStart registers
     * the receiver again.
     */
    private Unit moveToBackground() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 49, 19);
        if (result.isSupported) {
            return (Unit) result.result;
        }
        AppMethodBeat.i(33669);
        unregisterNetworkReceiver();
        moveTaskToBack(true);
        AppMethodBeat.o(33669);
        return null;
    }

    @Override
    public void onBackground() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 49, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(33666);
        LogUtil.log("[ApplicationLifecycle][onBackground]");
        AppMethodBeat.o(33666);
    }

    /**
     * The window format and the app-status listener are set first. ARouter injection then fills
     * bottomTabIndex, categoryId and fromLogin from the intent before super.onCreate runs. The
     * account listener added last is removed in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 49, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(33642);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        AppLifecycleManager.getInstance().registerAppStatusListener(this);
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        AccountService.getInstance().addListener(this);
        AppMethodBeat.o(33642);
    }

    /**
     * Undoes the registrations from onCreate and onStart: the app-status listener, the network
     * receiver and the account listener. It also resets the live pre-enter counter and clears the
     * moment listeners.
     */
    @Override
    public void onDestroy() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 49, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(33659);
        AppLifecycleManager.getInstance().unregisterAppStatusListener(this);
        unregisterNetworkReceiver();
        LivePreEnterCounter.INSTANCE.reset();
        super.onDestroy();
        AccountService.getInstance().removeListener(this);
        MomentMainRDManager.INSTANCE.clearListeners();
        AppMethodBeat.o(33659);
    }

    @Override
    public void onExit() {

    }

    /**
     * Runs on every return to the foreground. It logs a start-source click with utm_source "0",
     * uploads the notification status when it has changed, and fetches AB tests only for a
     * logged-in account. It refreshes the token in every case and schedules the same three-second
     * initialization as initView.
     */
    @Override
    public void onForeground() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 49, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(33665);
        LogUtil.log("[ApplicationLifecycle][onForeground]");
        Map<String, String> pros = new HashMap<>(1);
        pros.put("utm_source", "0");
        YppTracker.trackClickLegacyMap("event_clickAppStartSource", pros);
        DeviceInfoService.getInstance().uploadNotificationStatusIfChanged();
        if (AccountService.getInstance().isLoggedIn()) {
            AbTestManager.getInstance().fetchAbTests();
        }
        new ViewModelProvider(this).get(UserInfoViewModel.class).refreshToken();
        register(Flowable.timer(3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onForegroundTimeout));
        ClipHelper.showShareFromClipboard(this);
        PromotionManagerV2.INSTANCE.initDeviceInfoIfLoggedIn();
        AppMethodBeat.o(33665);
    }

    private void onForegroundTimeout(Long aLong) throws Exception {
        if (PatchDispatcher.dispatch(new Object[]{aLong}, this, false, 49, 18).isSupported) {
            return;
        }
        AppMethodBeat.i(33668);
        YppKayleManager.INSTANCE.init(this);
        AppMethodBeat.o(33668);
    }

    /**
     * Only the back key is taken over, and only while interceptBack is false. The view model
     * handles it with moveToBackground as its callback, and returning true consumes the event. Any
     * other key, or back with interceptBack true, goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(keyCode), event}, this, false, 49, 7);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(33650);
        if (!interceptBack && KeyEvent.KEYCODE_BACK == keyCode) {
            viewModel.handleBackPress(getSupportFragmentManager(), true, this::moveToBackground);
            AppMethodBeat.o(33650);
            return true;
        }
        boolean handled = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(33650);
        return handled;
    }

    @Override
    public void onLogin(IAccountService accountService, LoginType from) {
        if (PatchDispatcher.dispatch(new Object[]{accountService, from}, this, false, 49, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(33661);
        if (null != viewModel) {
            viewModel.doNothing();
        }
        AppMethodBeat.o(33661);
    }

    /**
     * Logging out clears the AB test state held by AbTestManager and LiveAbTestUtil, then calls
     * OneKeyLoginHelper.preLogin.
     */
    @Override
    public void onLogout(IAccountService accountService) {
        if (PatchDispatcher.dispatch(new Object[]{accountService}, this, false, 49, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(33663);
        AbTestManager.getInstance().clear();
        OneKeyLoginHelper.INSTANCE.preLogin(5, false);
        LiveAbTestUtil.INSTANCE.clearCache();
        AppMethodBeat.o(33663);
    }

    /**
     * setIntent makes later getIntent calls see this intent. Unlike initView, a missing
     * bottomIndex keeps the current tab, and a missing categoryId becomes -1 rather than 2. For
     * example, an intent carrying only categoryId=3 keeps the current tab and posts category 3.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (PatchDispatcher.dispatch(new Object[]{intent}, this, false, 49, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(33645);
        super.onNewIntent(intent);
        setIntent(intent);
        //intent 中带有 bottomIndex 时切换底部 tab
        String bottomIndex = intent.getStringExtra("bottomIndex");
        if (!TextUtils.isEmpty(bottomIndex)) {
            bottomTabIndex = bottomIndex;
        }
        if (TextUtils.isEmpty(bottomTabIndex)) {
            bottomTabIndex = "4";
        }
        categoryId = intent.getIntExtra("categoryId", -1);
        // postValue publishes the tab through LiveData instead of replacing the fragment attached
        // in initView.
        LocationTabManager.INSTANCE.getSchemeTabLiveData().postValue(new LocationTabManager.MainSchemeTab(bottomTabIndex, categoryId));
        AppMethodBeat.o(33645);
    }

    @Override
    public void onPause() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 49, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(33656);
        super.onPause();
        ImageLoaderNew.INSTANCE.initialize();
        AppMethodBeat.o(33656);
    }

    @Override
    public void onResume() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 49, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(33654);
        super.onResume();
        PromotionManagerV2.INSTANCE.initDeviceInfoIfLoggedIn();
        AppMethodBeat.o(33654);
    }

    /**
     * Drops the fragment state saved by the support library from the saved-state bundle. A
     * recreated activity then restores no old fragments and relies on initView attaching a new
     * MainFragment.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (PatchDispatcher.dispatch(new Object[]{outState}, this, false, 49, 17).isSupported) {
            return;
        }
        AppMethodBeat.i(33667);
        super.onSaveInstanceState(outState);
        // 去除已保存的 fragment 状态
        if (outState != null) {
            Bundle bundleInstanceState =
                    outState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            if (bundleInstanceState != null) {
                bundleInstanceState.remove("android:support:fragments");
                bundleInstanceState.remove("android:fragments");
            }
        }
        AppMethodBeat.o(33667);
    }

    @Override
    public void onStart() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 49, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(33652);
        super.onStart();
        registerNetworkReceiver();
        AppMethodBeat.o(33652);
    }

    /**
     * The float window is refreshed after the base stop logic has run.
     */
    @Override
    public void onStop() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 49, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(33657);
        super.onStop();
        viewModel.refreshFloatWindow();
        AppMethodBeat.o(33657);
    }

    @Override
    public void onUpdated(IAccountService accountService) {

    }

    @Override
    public boolean usesEventBus() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 49, 22).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);

    }

}
