/*
 * Sets up the H5 web container for the app process: shouldInit decides whether this module runs,
 * and init configures H5InitManager, builds H5Manager with one app-specific module per feature,
 * registers two event plugins and a page factory, then schedules idle work. Every method and
 * anonymous override first calls PatchDispatcher.dispatch and, when that result isSupported,
 * returns the patch result or returns early instead of running its own body. Paired
 * AppMethodBeat.i and AppMethodBeat.o calls with the same number bracket each body and stay
 * matched on every normal return path. Work deferred by initH5Idle runs on the main thread, and
 * WebView preloading waits 3000 ms after init.
 */
package com.ixrovio.application.init

import android.app.Application
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.ixrovio.baselive.extension.delayOnUiThreadFunction
import com.ixrovio.h5container.XxqH5ViewPage
import com.ixrovio.h5container.XxqPluginFactory
import com.ixrovio.h5container.module.XxqH5AccountModule
import com.ixrovio.h5container.module.XxqH5AppInfoModule
import com.ixrovio.h5container.module.XxqH5AudioModule
import com.ixrovio.h5container.module.XxqH5CityListModule
import com.ixrovio.h5container.module.XxqH5DeviceModule
import com.ixrovio.h5container.module.XxqH5DownloadModule
import com.ixrovio.h5container.module.XxqH5ImageLoaderModule
import com.ixrovio.h5container.module.XxqH5ImageModule
import com.ixrovio.h5container.module.XxqH5PayPanelModule
import com.ixrovio.h5container.module.XxqH5RouterModule
import com.ixrovio.h5container.module.XxqH5ShareModule
import com.ixrovio.h5container.module.XxqH5UrlInterceptModule
import com.ixrovio.h5container.module.XxqH5VerifyModule
import com.ixrovio.h5container.module.XxqPayModule
import com.ixrovio.h5container.module.XxqToastModule
import com.ixrovio.utils.AsyncProcessUtils
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.extension.H5ExtensionHelper
import com.velvatra.android.h5container.manager.H5InitManager
import com.velvatra.android.h5container.module.H5AppModule
import com.velvatra.android.h5container.module.H5PageViewFactory
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.android.h5container.widget.H5Toolbar
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.moduleinit.ModuleInit
import com.velvatra.util.base.event.EventManager
import com.velvatra.webcs.delegate.WebcsInputModule

class WebViewInit : ModuleInit() {

    /**
     * Holds the process name passed to shouldInit, with a null name stored as an empty string.
     */
    private var processName: String = ""

    override fun init(application: Application?) {
        // If a patch handles init, none of the steps below run, including the H5Manager setup and
        // the page factory registration.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 168, 1).isSupported) {
            return
        }
        AppMethodBeat.i(36006)
        val h5InitManager = H5InitManager
        // appName comes from the companion object, read once from project config when the
        // companion is first initialized.
        h5InitManager.fixWebViewDirSuffix(appName)
        h5InitManager.setLogEnabled(true)
        // Each builder setter installs one app-specific implementation; the share module is passed
        // as a class rather than an instance, and the loading animation is passed as a drawable
        // resource id.
        H5Manager.init(
            application, H5Manager.Builder()
                .setAppInfoModule(XxqH5AppInfoModule())
                .setAudioModule(XxqH5AudioModule())
                .setCityListModule(XxqH5CityListModule())
                .setDeviceModule(XxqH5DeviceModule())
                .setDownloadModule(XxqH5DownloadModule())
                .setImageLoaderModule(XxqH5ImageLoaderModule())
                .setRouterModule(XxqH5RouterModule())
                .setShareModule(XxqH5ShareModule::class.java)
                .setUrlInterceptModule(XxqH5UrlInterceptModule())
                .setAccountModule(XxqH5AccountModule())
                .setPluginFactory(XxqPluginFactory())
                .setLoadingAnimationResourceId(R.drawable.page_loading)
                .setPayModule(XxqPayModule())
                .setPayPanelModule(XxqH5PayPanelModule())
                .setToastModule(XxqToastModule())
                .setInputBoardModule(WebcsInputModule())
                .setImageModule(XxqH5ImageModule())
                .setVerifyModule(XxqH5VerifyModule())
        )
        H5Toolbar.setMode(0)
        initH5Dispatcher()
        H5ExtensionHelper.register()
        // Both factory methods build XxqH5ViewPage with second argument true and differ only in
        // the first argument: false from createPage, true from createFallbackPage.
        H5Manager.setPageViewFactory(
            object : H5PageViewFactory {
                override fun createPage(): H5ViewPage {
                    val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 162, 0)
                    if (patchResult.isSupported) {
                        // A patch can supply the page instead, and its result is cast straight to
                        // H5ViewPage.
                        return patchResult.result as H5ViewPage
                    }
                    AppMethodBeat.i(35963)
                    return XxqH5ViewPage(
                        false,
                        true
                    )
                        .apply {
                            // apply closes the marker after construction and still returns the
                            // same page object.
                            AppMethodBeat.o(35963)
                        }
                }

                override fun createFallbackPage(): H5ViewPage {
                    val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 162, 1)
                    if (patchResult.isSupported) {
                        return patchResult.result as H5ViewPage
                    }
                    AppMethodBeat.i(35966)
                    return XxqH5ViewPage(
                        true,
                        true
                    )
                        .apply {
                            AppMethodBeat.o(35966)
                        }
                }
            })
        // Called after every setup step above, including the factory registration, so the delayed
        // preload starts only once this configuration is in place.
        initH5Idle(application)
        AppMethodBeat.o(36006)
    }

    override fun onPostInit(application: Application?) {

    }

    /**
     * Stores the process name as a side effect, then leaves the yes or no answer to
     * InitUtils.isAppProcess; a patch result replaces both the stored name and the answer.
     */
    override fun shouldInit(application: Application?, processName: String?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(application, processName), this, false, 168, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(36003)
        this.processName = processName ?: ""
        val result = InitUtils.isAppProcess(application, processName)
        AppMethodBeat.o(36003)
        return result
    }

    override fun tag(): String = "WebViewInit"

    private fun initH5Dispatcher() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 168, 2).isSupported) {
            return
        }
        AppMethodBeat.i(36009)
        val h5AppModule = H5AppModule
        // Handlers are keyed by event name; each handler ignores its payLoad and posts a bare
        // signal of the same name through EventManager, so subscribers learn only that the event
        // fired, not its data.
        h5AppModule.registerPlugin(
            "gameCardSend",
            object : H5AppModule.EventPlugin {
                override fun onEvent(payLoad: String) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(payLoad), this, false, 163, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(35970)
                    EventManager.getInstance().postSignal("gameCardSend")
                    AppMethodBeat.o(35970)
                }

            })

        // Same pattern as gameCardSend; only the event name and the marker numbers differ.
        h5AppModule.registerPlugin(
            "gameCardChanged",
            object : H5AppModule.EventPlugin {
                override fun onEvent(payLoad: String) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(payLoad), this, false, 164, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(35974)
                    EventManager.getInstance().postSignal("gameCardChanged")
                    AppMethodBeat.o(35974)
                }

            })
        AppMethodBeat.o(36009)
    }

    private fun initH5Idle(application: Application?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 168, 3).isSupported) {
            return
        }
        AppMethodBeat.i(36011)
        // The domain check is posted to the main thread right away, ahead of the delayed preload.
        AsyncProcessUtils.runOnMainThread(WhiteDomainCheckTask)
        // After 3000 ms on the UI thread, posts preloadWebView to the main thread; if a patch
        // claims this delayed step, neither the preload nor the inner markers run, while the outer
        // marker pair still does.
        delayOnUiThreadFunction(3000) {
            AppMethodBeat.i(35993)
            if (!PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 167, 0).isSupported) {
                AppMethodBeat.i(35995)
                AsyncProcessUtils.runOnMainThread(Runnable {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 166, 0).isSupported) {
                        return@Runnable
                    }
                    AppMethodBeat.i(35989)
                    // application may be null here, because init accepts a nullable Application
                    // and passes it through unchanged.
                    H5InitManager.preloadWebView(application)
                    AppMethodBeat.o(35989)
                })
                AppMethodBeat.o(35995)
            }
            AppMethodBeat.o(35993)
        }
        AppMethodBeat.o(36011)
    }

    companion object {
        /**
         * Read once when the companion is initialized; nothing reassigns it, so init always passes
         * this first value to fixWebViewDirSuffix.
         */
        private var appName = ProjectConfigServiceImpl.getStringSetting2("com.mivomex.xiaoyuzhou")
    }
}
