/*
 * Binds an H5Context to one H5ViewPage, answering every view lookup from that page's page view,
 * title bar and web view instead of building new ones. When the page is null, each lookup returns
 * null. loadUrl does not navigate: it runs the given string as script in the page's web view and
 * logs the result.
 */
package com.velvatra.android.h5container.core

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.velvatra.android.h5container.page.H5ViewPage
import com.velvatra.android.h5container.widget.H5TitleBar
import com.velvatra.android.h5container.widget.H5WebView
import com.velvatra.commonlib.utils.log.LogUtil

class H5WebContext(activity: FragmentActivity?, viewPage: H5ViewPage?) : H5Context(activity, viewPage) {
    /**
     * This field is assigned only after the H5Context constructor returns. Any override called
     * from that constructor therefore still sees viewPage as null.
     */
    @JvmField
    var viewPage: H5ViewPage? = viewPage

    override fun getPageView(): View? {
        return viewPage?.pageView
    }

    override fun createTitleBar(): H5TitleBar? {
        return viewPage?.titleBar
    }

    override fun createViewPage(): H5ViewPage? {
        return viewPage
    }

    override fun createWebView(): H5WebView? {
        return viewPage?.webView
    }

    override fun loadUrl(url: String?) {
        if (url != null) {
            // The string is evaluated as JavaScript, not loaded as a page. A null url or a missing
            // web view makes this a no-op, and the script's return value is logged.
            createWebView()?.evaluateJavascript(url) { info ->
                LogUtil.info(info)
            }
        }
    }

}
