/*
 * Holds the H5 container's process-wide configuration in static fields and serves it through
 * static getters. initWithConfig (or init, which passes true) stores the Application, starts the
 * preload, mock and screenshot helpers and registers plugin factories. It then copies every module
 * and loading-animation value from a Builder into these fields. The Builder is plain public fields
 * with chainable setters. setPageViewFactory, the web open/close counter and getApplication's
 * lazy-init hook work independently of that init path.
 */
package com.velvatra.android.h5container;

import android.app.Application;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.android.h5container.ipc.H5WebProcess;
import com.velvatra.android.h5container.manager.H5MockMananger;
import com.velvatra.android.h5container.module.H5AccountModule;
import com.velvatra.android.h5container.module.H5AppInfoModule;
import com.velvatra.android.h5container.module.H5AudioModule;
import com.velvatra.android.h5container.module.H5CityListModule;
import com.velvatra.android.h5container.module.H5DeviceModule;
import com.velvatra.android.h5container.module.H5DownloadModule;
import com.velvatra.android.h5container.module.H5ExceptionModule;
import com.velvatra.android.h5container.module.H5GameEmojiPanelModule;
import com.velvatra.android.h5container.module.H5GameGiftPanelModule;
import com.velvatra.android.h5container.module.H5ImageLoaderModule;
import com.velvatra.android.h5container.module.H5ImageModule;
import com.velvatra.android.h5container.module.H5InputBoardModule;
import com.velvatra.android.h5container.module.H5NativeModule;
import com.velvatra.android.h5container.module.H5PageLoadProgressModule;
import com.velvatra.android.h5container.module.H5PageViewFactory;
import com.velvatra.android.h5container.module.H5PayModule;
import com.velvatra.android.h5container.module.H5PayPanelModule;
import com.velvatra.android.h5container.module.H5RouterModule;
import com.velvatra.android.h5container.module.H5ScrollGestureModule;
import com.velvatra.android.h5container.module.H5ShareModule;
import com.velvatra.android.h5container.module.H5ShortcutModule;
import com.velvatra.android.h5container.module.H5ToastModule;
import com.velvatra.android.h5container.module.H5UrlInterceptModule;
import com.velvatra.android.h5container.module.H5UrlTransformModule;
import com.velvatra.android.h5container.module.H5UserInfoModule;
import com.velvatra.android.h5container.module.H5VerifyModule;
import com.velvatra.android.h5container.module.H5VideoModule;
import com.velvatra.android.h5container.page.H5ViewPage;
import com.velvatra.android.h5container.plugin.BasePluginFactory;
import com.velvatra.android.h5container.plugin.H5WebPluginFactory;
import com.velvatra.android.h5container.preload.H5PreloadManager;
import com.velvatra.android.h5container.preload.prefetch.YppWebViewPreloadManager;
import com.velvatra.android.h5container.screenshot.H5ScreenShotMananger;
import com.velvatra.android.h5ext.compat.Abi64WebViewCompat;
import com.velvatra.android.h5ext.utils.H5LogUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 全局配置
 */
public class H5Manager {

    /**
     * Assigned only by initWithConfig; getApplication throws instead of returning this while it is
     * still null.
     */
    private static Application application;
    /**
     * Assigned only through setPageViewFactory, never by initWithConfig, so createPage and
     * createCachedPage return null until a factory is set.
     */
    private static H5PageViewFactory h5PageViewFactory;//创建h5页面：使用缓存的页面 or 使用新new的页面

    /**
     * Copied from the builder during init; stays null when initWithConfig receives a null builder.
     */
    private static H5UrlTransformModule h5UrlTransformModule;
    /**
     * Each module field below is copied from the same-named Builder field in initWithConfig, so it
     * stays null if no builder was passed or that builder field was never assigned.
     */
    @Nullable
    private static H5PayPanelModule h5PayPanelModule;
    @Nullable
    private static H5ShortcutModule h5ShortcutModule;
    @Nullable
    private static H5VideoModule h5VideoModule;
    @Nullable
    private static H5PageLoadProgressModule h5PageLoadProgressModule;
    @Nullable
    private static H5PayModule h5PayModule;
    @Nullable
    private static H5ImageModule h5ImageModule;
    @Nullable
    private static H5NativeModule h5NativeModule;
    @Nullable
    private static H5ToastModule h5ToastModule;
    /**
     * Holds a Class rather than an instance, so getShareModule hands callers the type and leaves
     * creating the share module to them.
     */
    @Nullable
    private static Class<? extends H5ShareModule> h5ShareModule;
    @Nullable
    private static H5AccountModule h5AccountModule;
    @Nullable
    private static H5VerifyModule h5VerifyModule;
    @Nullable
    private static H5GameEmojiPanelModule h5GameEmojiPanelModule;
    @Nullable
    private static H5InputBoardModule h5InputBoardModule;
    @Nullable
    private static H5GameGiftPanelModule h5GameGiftPanelModule;
    @Nullable
    private static H5ScrollGestureModule h5ScrollGestureModule;
    @Nullable
    private static H5DeviceModule h5DeviceModule;
    @Nullable
    private static H5AudioModule h5AudioModule;
    @Nullable
    private static H5CityListModule h5CityListModule;
    @Nullable
    private static H5ExceptionModule h5ExceptionModule;
    @Nullable
    private static H5ImageLoaderModule h5ImageLoaderModule;
    @Nullable
    private static H5DownloadModule h5DownloadModule;
    @Nullable
    private static H5RouterModule h5RouterModule;
    @Nullable
    private static H5UrlInterceptModule h5UrlInterceptModule;
    @Nullable
    private static H5AppInfoModule h5AppInfoModule;
    @Nullable
    private static H5UserInfoModule h5UserInfoModule;
    /**
     * Starts at -1 from the static block and is overwritten by the builder's value, which also
     * defaults to -1, so an unset resource id reads as -1 either way.
     */
    private static int h5LoadingAnimationResourceId;
    /**
     * Width and height keep the int default 0 unless the builder's public fields were assigned
     * directly, since Builder has no setters for them.
     */
    private static int h5LoadingAnimationWidth;
    private static int h5LoadingAnimationHeight;
    /**
     * Null unless the builder's loadingAnimationApngPath field was assigned directly.
     */
    private static String h5LoadingAnimationApngPath;

    /**
     * Read only by getApplication, and only while application is still null, to give the host a
     * chance to run init on demand.
     */
    public static LazyInitListener lazyInitListener;
    /**
     * Starts true from the static initializer.
     */
    public static boolean enabled;

    /**
     * Atomic so that onWebOpened and onWebClosed calls from different threads do not lose
     * increments or decrements.
     */
    private static AtomicInteger mWebCnt;

    static {
        // The AppMethodBeat.i and AppMethodBeat.o calls with the same number bracket a body and
        // are repeated on every exit path, including before a throw.
        AppMethodBeat.i(52374);
        h5LoadingAnimationResourceId = -1;
        lazyInitListener = null;
        enabled = true;
        mWebCnt = new AtomicInteger(0);
        AppMethodBeat.o(52374);
    }

    public static H5UrlInterceptModule getUrlInterceptModule() {
        return h5UrlInterceptModule;
    }

    public static H5VerifyModule getVerifyModule() {
        return h5VerifyModule;
    }

    public static interface LazyInitListener {
        void onInit();
    }

    /**
     * Asks the configured page factory for a page via its createPage, returning null when no
     * factory has been set.
     */
    public static H5ViewPage createPage() {
        // Each method that calls PatchDispatcher.dispatch passes its arguments there first; when
        // the result's isSupported is true, the method returns dispatch.result, or simply returns,
        // and the body below never runs.
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], null, true, 13894, 2);
        if (dispatch.isSupported) {
            return (H5ViewPage) dispatch.result;
        }
        AppMethodBeat.i(52368);
        H5ViewPage h5ViewPage = null;
        if (h5PageViewFactory != null) {
            h5ViewPage = h5PageViewFactory.createPage();
        }
        AppMethodBeat.o(52368);
        return h5ViewPage;
    }

    @Nullable
    public static H5UrlTransformModule getUrlTransformModule() {
        return h5UrlTransformModule;
    }

    /**
     * Pairs with onWebClosed: each opened page should call this once so getWebCount reflects the
     * pages currently open.
     */
    public static void onWebOpened() {
        if (PatchDispatcher.dispatch(new Object[0], null, true, 13894, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(52372);
        // The count is not clamped, so if closes outnumber opens it goes below zero; open, close,
        // close leaves -1.
        mWebCnt.incrementAndGet();
        AppMethodBeat.o(52372);
    }

    /**
     * Same as initWithConfig with enableAvenger true, so the H5PreloadManager is initialized as
     * well.
     */
    public static void init(Application application2, Builder builder) {
        if (PatchDispatcher.dispatch(new Object[]{application2, builder}, null, true, 13894, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(52365);
        initWithConfig(application2, builder, true);
        AppMethodBeat.o(52365);
    }

    /**
     * Runs the whole setup in a fixed order: store the application, process registration, optional
     * preload, mock, preload prefetch, screenshot, then plugin factories and module fields. It can
     * run again; each call overwrites the stored fields and registers the factories again.
     */
    public static void initWithConfig(Application application2, Builder builder, boolean enableAvenger) {
        if (PatchDispatcher.dispatch(new Object[]{application2, builder, new Boolean(enableAvenger)}, null, true, 13894, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(52366);
        H5LogUtil.INSTANCE.logAlways("init");
        // Stored before any other step, so any later step that calls getApplication receives the
        // application instead of throwing.
        application = application2;
        H5WebProcess.INSTANCE.registerIfWebProcess(application2);
        // The flag gates only the H5PreloadManager setup; all later steps run whether it is true
        // or false.
        if (enableAvenger) {
            H5PreloadManager.Companion.getInstance().init(application2);
        }
        H5MockMananger h5MockMananger = H5MockMananger.INSTANCE;
        // When the mock manager is enabled, it is started and WebView content debugging is
        // switched on for the whole process.
        if (h5MockMananger.isEnabled()) {
            h5MockMananger.start();
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Any Exception from YppWebViewPreloadManager init, interval or prefetch is caught and
        // dropped, so a failure there does not stop the screenshot, plugin and module setup below.
        try {
            YppWebViewPreloadManager yppWebViewPreloadManager = YppWebViewPreloadManager.INSTANCE;
            yppWebViewPreloadManager.init();
            if (h5MockMananger.isEnabled()) {
                // Only under mock mode the preload manager receives 10000 through
                // setIntervalMillis; otherwise its own interval is kept.
                yppWebViewPreloadManager.setIntervalMillis(10000);
            }
            yppWebViewPreloadManager.prefetch(Boolean.FALSE);
        } catch (Exception unused) {
        }
        H5ScreenShotMananger h5ScreenShotMananger = H5ScreenShotMananger.INSTANCE;
        if (h5ScreenShotMananger.isEnabled()) {
            h5ScreenShotMananger.start();
        }
        // The base and web plugin factories are registered on every init, before the builder's
        // factory, even when the builder is null.
        H5PluginManager.registerFactory(new BasePluginFactory());
        H5PluginManager.registerFactory(new H5WebPluginFactory());
        // With a null builder none of the module fields, loading-animation values or the 64-bit
        // WebView compat step are touched, so getters keep their previous values, initially null,
        // -1 or 0.
        if (builder != null) {
            // The builder's factory is registered even if it was never set, in which case null is
            // passed to registerFactory.
            H5PluginManager.registerFactory(builder.pluginFactory);
            h5UrlInterceptModule = builder.urlInterceptModule;
            h5ImageLoaderModule = builder.imageLoaderModule;
            h5DownloadModule = builder.downloadModule;
            h5ExceptionModule = builder.exceptionModule;
            h5RouterModule = builder.routerModule;
            h5AppInfoModule = builder.appInfoModule;
            h5UserInfoModule = builder.userInfoModule;
            h5LoadingAnimationResourceId = builder.loadingAnimationResourceId;
            h5LoadingAnimationApngPath = builder.loadingAnimationApngPath;
            h5LoadingAnimationWidth = builder.loadingAnimationWidth;
            h5LoadingAnimationHeight = builder.loadingAnimationHeight;
            h5CityListModule = builder.cityListModule;
            h5AudioModule = builder.audioModule;
            h5DeviceModule = builder.deviceModule;
            h5ScrollGestureModule = builder.scrollGestureModule;
            h5GameGiftPanelModule = builder.gameGiftPanelModule;
            h5InputBoardModule = builder.inputBoardModule;
            h5GameEmojiPanelModule = builder.gameEmojiPanelModule;
            h5VerifyModule = builder.verifyModule;
            h5AccountModule = builder.accountModule;
            h5ShareModule = builder.shareModule;
            h5ToastModule = builder.toastModule;
            h5NativeModule = builder.nativeModule;
            h5ImageModule = builder.imageModule;
            h5PayModule = builder.payModule;
            h5PageLoadProgressModule = builder.pageLoadProgressModule;
            h5VideoModule = builder.videoModule;
            h5ShortcutModule = builder.shortcutModule;
            h5PayPanelModule = builder.payPanelModule;
            h5UrlTransformModule = builder.urlTransformModule;
            // The Abi64WebViewCompat initialization runs only on this non-null builder path.
            Abi64WebViewCompat.INSTANCE.init(application2);
        }
        AppMethodBeat.o(52366);
    }

    /**
     * Replaces any earlier factory; passing null makes both page-creation methods return null
     * again.
     */
    public static void setPageViewFactory(H5PageViewFactory h5PageViewFactory2) {
        h5PageViewFactory = h5PageViewFactory2;
    }

    /**
     * Returns the current opened-minus-closed balance kept by onWebOpened and onWebClosed.
     */
    public static int getWebCount() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], null, true, 13894, 5);
        if (dispatch.isSupported) {
            return (Integer) dispatch.result;
        }
        AppMethodBeat.i(52371);
        int i = mWebCnt.get();
        AppMethodBeat.o(52371);
        return i;
    }

    /**
     * Decrements the shared web count; call it once for each earlier onWebOpened.
     */
    public static void onWebClosed() {
        if (PatchDispatcher.dispatch(new Object[0], null, true, 13894, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(52373);
        mWebCnt.decrementAndGet();
        AppMethodBeat.o(52373);
    }

    /**
     * Returns the stored application, first trying the lazy-init hook when none is stored yet.
     */
    public static Application getApplication() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], null, true, 13894, 4);
        if (dispatch.isSupported) {
            return (Application) dispatch.result;
        }
        AppMethodBeat.i(52370);
        // The listener is expected to call init or initWithConfig; its return does not matter,
        // only whether application is set afterwards.
        if (application == null && lazyInitListener != null) {
            lazyInitListener.onInit();
        }
        if (application != null) {
            Application application2 = application;
            AppMethodBeat.o(52370);
            return application2;
        }
        // Still null after the hook, or no hook registered: a NullPointerException whose message
        // asks the caller to initialize the H5 container first.
        NullPointerException nullPointerException = new NullPointerException("请先初始化H5容器");
        AppMethodBeat.o(52370);
        throw nullPointerException;
    }

    /**
     * The application under the name the loader reads it by; same as getApplication.
     */
    public static Application getAppContext() {
        // Adds no logic of its own, so it has the same lazy-init and throwing behaviour as
        // getApplication.
        return getApplication();
    }

    @Nullable
    public static H5AccountModule getAccountModule() {
        return h5AccountModule;
    }

    public static H5AppInfoModule getAppInfoModule() {
        return h5AppInfoModule;
    }

    @Nullable
    public static H5AudioModule getAudioModule() {
        return h5AudioModule;
    }

    @Nullable
    public static H5CityListModule getCityListModule() {
        return h5CityListModule;
    }

    @Nullable
    public static H5DeviceModule getDeviceModule() {
        return h5DeviceModule;
    }

    public static H5DownloadModule getDownloadModule() {
        return h5DownloadModule;
    }

    @Nullable
    public static H5ExceptionModule getExceptionModule() {
        return h5ExceptionModule;
    }

    @Nullable
    public static H5GameGiftPanelModule getGameGiftPanelModule() {
        return h5GameGiftPanelModule;
    }

    /**
     * Despite its name, it returns whatever the factory's createFallbackPage produces, or null
     * when no factory is set.
     */
    public static H5ViewPage createCachedPage() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], null, true, 13894, 3);
        if (dispatch.isSupported) {
            return (H5ViewPage) dispatch.result;
        }
        AppMethodBeat.i(52369);
        H5ViewPage h5ViewPage = null;
        if (h5PageViewFactory != null) {
            h5ViewPage = h5PageViewFactory.createFallbackPage();
        }
        AppMethodBeat.o(52369);
        return h5ViewPage;
    }

    public static H5ImageLoaderModule getImageLoaderModule() {
        return h5ImageLoaderModule;
    }

    @Nullable
    public static H5ImageModule getImageModule() {
        return h5ImageModule;
    }

    @Nullable
    public static H5InputBoardModule getInputBoardModule() {
        return h5InputBoardModule;
    }

    public static String getLoadingAnimationApngPath() {
        return h5LoadingAnimationApngPath;
    }

    public static int getLoadingAnimationHeight() {
        return h5LoadingAnimationHeight;
    }

    public static int getLoadingAnimationResourceId() {
        return h5LoadingAnimationResourceId;
    }

    public static int getLoadingAnimationWidth() {
        return h5LoadingAnimationWidth;
    }

    @Nullable
    public static H5NativeModule getNativeModule() {
        return h5NativeModule;
    }

    @Nullable
    public static H5PayModule getPayModule() {
        return h5PayModule;
    }

    @Nullable
    public static H5PayPanelModule getPayPanelModule() {
        return h5PayPanelModule;
    }

    public static H5RouterModule getRouterModule() {
        return h5RouterModule;
    }

    public static H5ScrollGestureModule getScrollGestureModule() {
        return h5ScrollGestureModule;
    }

    /**
     * Returns the class configured through Builder.setShareModule, or null when none was given.
     */
    @Nullable
    public static Class<? extends H5ShareModule> getShareModule() {
        return h5ShareModule;
    }

    public static H5ShortcutModule getShortcutModule() {
        return h5ShortcutModule;
    }

    @Nullable
    public static H5ToastModule getToastModule() {
        return h5ToastModule;
    }

    /**
     * Collects the modules and settings that initWithConfig copies into H5Manager's static fields.
     * Fields are public, so values without a setter, such as videoModule or the loading-animation
     * size, are set by direct assignment.
     */
    public static class Builder {
        public H5AccountModule accountModule;
        public H5AppInfoModule appInfoModule;
        public H5AudioModule audioModule;
        public H5CityListModule cityListModule;
        public H5DeviceModule deviceModule;
        public H5DownloadModule downloadModule;
        public H5ExceptionModule exceptionModule;
        public H5GameEmojiPanelModule gameEmojiPanelModule;
        public H5GameGiftPanelModule gameGiftPanelModule;
        public H5ImageLoaderModule imageLoaderModule;
        public H5ImageModule imageModule;
        public H5InputBoardModule inputBoardModule;
        public String loadingAnimationApngPath;
        public int loadingAnimationHeight;
        /**
         * -1 is the same default that H5Manager's static block uses, so leaving this untouched
         * keeps the manager's value at -1 after init.
         */
        public int loadingAnimationResourceId = -1;
        public int loadingAnimationWidth;
        public H5NativeModule nativeModule;
        public H5PageLoadProgressModule pageLoadProgressModule;
        public H5PayModule payModule;
        public H5PayPanelModule payPanelModule;
        /**
         * Registered with H5PluginManager after the built-in base and web factories.
         */
        public H5PluginManager.PluginFactory pluginFactory;
        public H5RouterModule routerModule;
        public H5ScrollGestureModule scrollGestureModule;
        public Class<? extends H5ShareModule> shareModule;
        public H5ShortcutModule shortcutModule;
        public H5ToastModule toastModule;
        public H5UrlInterceptModule urlInterceptModule;
        public H5UrlTransformModule urlTransformModule;
        public H5UserInfoModule userInfoModule;
        public H5VerifyModule verifyModule;
        public H5VideoModule videoModule;

        /**
         * Every setter stores its argument and returns this, so calls can be chained before
         * passing the builder to init.
         */
        public Builder setAccountModule(H5AccountModule h5AccountModule) {
            this.accountModule = h5AccountModule;
            return this;
        }

        public Builder setAppInfoModule(H5AppInfoModule h5AppInfoModule) {
            this.appInfoModule = h5AppInfoModule;
            return this;
        }

        public Builder setAudioModule(H5AudioModule h5AudioModule) {
            this.audioModule = h5AudioModule;
            return this;
        }

        public Builder setCityListModule(H5CityListModule h5CityListModule) {
            this.cityListModule = h5CityListModule;
            return this;
        }

        public Builder setDeviceModule(H5DeviceModule h5DeviceModule) {
            this.deviceModule = h5DeviceModule;
            return this;
        }

        public Builder setDownloadModule(H5DownloadModule h5DownloadModule) {
            this.downloadModule = h5DownloadModule;
            return this;
        }

        public Builder setImageLoaderModule(H5ImageLoaderModule h5ImageLoaderModule) {
            this.imageLoaderModule = h5ImageLoaderModule;
            return this;
        }

        public Builder setImageModule(H5ImageModule h5ImageModule) {
            this.imageModule = h5ImageModule;
            return this;
        }

        public Builder setInputBoardModule(H5InputBoardModule h5InputBoardModule) {
            this.inputBoardModule = h5InputBoardModule;
            return this;
        }

        public Builder setLoadingAnimationResourceId(int i) {
            this.loadingAnimationResourceId = i;
            return this;
        }

        public Builder setPayModule(H5PayModule h5PayModule) {
            this.payModule = h5PayModule;
            return this;
        }

        public Builder setPayPanelModule(H5PayPanelModule h5PayPanelModule) {
            this.payPanelModule = h5PayPanelModule;
            return this;
        }

        public Builder setRouterModule(H5RouterModule h5RouterModule) {
            this.routerModule = h5RouterModule;
            return this;
        }

        /**
         * Takes a class, not an instance, matching the Class-typed field in H5Manager.
         */
        public Builder setShareModule(Class<? extends H5ShareModule> cls) {
            this.shareModule = cls;
            return this;
        }

        public Builder setToastModule(H5ToastModule h5ToastModule) {
            this.toastModule = h5ToastModule;
            return this;
        }

        public Builder setUrlInterceptModule(H5UrlInterceptModule h5UrlInterceptModule) {
            this.urlInterceptModule = h5UrlInterceptModule;
            return this;
        }

        public Builder setVerifyModule(H5VerifyModule h5VerifyModule) {
            this.verifyModule = h5VerifyModule;
            return this;
        }

        /**
         * The factory given here is registered by initWithConfig only when this builder is passed
         * to it; it does not replace the two built-in factories.
         */
        public Builder setPluginFactory(H5PluginManager.PluginFactory pluginFactory2) {
            this.pluginFactory = pluginFactory2;
            return this;
        }
    }
}
