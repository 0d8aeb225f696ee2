/*
 * Runs the web entry route end to end on a plain Application, so the router, the webpage route
 * table, the common module and the WebView set-up are each started by hand before navigating. The
 * intent that navigation starts is captured from the shadow application and used to build a real
 * activity, and a search of that activity's view tree finds the WebView whose last loaded url the
 * shadow records.
 */
package com.ixrovio.h5container

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$webpage`
import com.ixrovio.app.start.initRouterWithoutApp
import com.ixrovio.app.start.loopUntil
import com.ixrovio.application.init.WebViewInit
import com.velvatra.commonlib.utils.CommonModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A web address opened through the /webpage/entry route, after the H5 container's start-up init,
 * shows the app's H5 activity with its page loading that address.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class XxqH5ActivityTest {

    @Test
    fun webEntryRouteLoadsTheGivenAddress() {
        val application = RuntimeEnvironment.getApplication()
        initRouterWithoutApp(application)
        // Registers the webpage group's routes so that /webpage/entry resolves when navigating.
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$webpage`())
        CommonModule.init(application, true)
        WebViewInit().init(application)

        ARouter.getInstance().build("/webpage/entry").withString("url", ADDRESS).navigation(application)
        // The interceptors run on ARouter's own threads; the activity starts on the main thread.
        var intent: Intent? = null
        // nextStartedActivity removes the intent it returns, so the elvis keeps the first one
        // caught rather than overwriting it with null on a later poll.
        loopUntil { intent = intent ?: shadowOf(application).nextStartedActivity; intent != null }
        assertEquals(XxqH5Activity::class.java.name, intent?.component?.className)

        val activity = Robolectric.buildActivity(XxqH5Activity::class.java, intent).setup().get()
        val webView = findWebView(activity.window.decorView)!!
        assertEquals(ADDRESS, shadowOf(webView).lastLoadedUrl)
    }

    /**
     * Searches depth-first in child order and returns the first WebView met, or null, which makes
     * the !! above fail the test.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    private companion object {
        const val ADDRESS = "https://h5.example/activity/index.html?from=test"
    }
}
