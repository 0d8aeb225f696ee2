/*
 * Sends two setItem events through the app plugin's persistence action from a page loaded at
 * h5.a.example. The plugin, its web context and a bridge whose callbacks do nothing are built by
 * hand on a bare application. items opens the preferences store for a domain. It shows the value
 * stored for a.example and nothing stored for b.example.
 */
package com.velvatra.android.h5container.plugin.app

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.ixrovio.app.start.initRouterWithoutApp
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5WebContext
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.widget.H5WebView
import com.velvatra.util.base.MD5Util
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The persistence bridge keeps a web page's items under the domain it names.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppPluginTest {

    @Test
    fun aPageSetsItemsOnlyUnderItsOwnDomain() {
        val application = RuntimeEnvironment.getApplication()
        // The test application is a plain Application, so the router and the H5 manager are set up
        // by hand before any plugin is used.
        initRouterWithoutApp(application)
        H5Manager.initWithConfig(application, null, false)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = H5ViewPage()
        page.webView = H5WebView(activity)
        // Gives the web view a current URL whose host is h5.a.example; the domain in each event is
        // compared against this page.
        shadowOf(page.webView).pushEntryToHistory("https://h5.a.example/index.html")
        val context = H5WebContext(activity, page)
        val plugin = AppPlugin()
        plugin.onInitialize(context)
        // Both callbacks are empty because the test checks only what ends up in storage.
        val bridge = object : H5BridgeContext(context) {
            override fun callbackToWeb(callbackUUID: String?, params: String?) {}
            override fun invokenJsFunction(name: String?, params: Any?) {}
        }

        // The same key and value are sent once for each domain; a.example matches the end of the
        // page's host and b.example does not.
        for (domain in listOf("a.example", "b.example")) {
            val params = JSONObject(mapOf("type" to "setItem", "domain" to domain, "key" to "k", "value" to "v"))
            plugin.handleEvent(bridge, H5Event(AppPlugin.ACTION_PERSISTENCE, params))
        }

        assertEquals("v", items(activity, "a.example").getString("k", null))
        assertEquals(null, items(activity, "b.example").getString("k", null))
    }

    /**
     * Builds the store name from a fixed prefix and the MD5 of the domain, so the test reads the
     * store the plugin writes for that domain.
     */
    private fun items(context: Context, domain: String) =
        context.getSharedPreferences("hybrid.persistence." + MD5Util.md5(domain), Context.MODE_PRIVATE)
}
