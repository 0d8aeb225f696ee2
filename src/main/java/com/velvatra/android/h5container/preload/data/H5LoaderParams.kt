package com.velvatra.android.h5container.preload.data

import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.YppWebViewClient
import com.velvatra.android.h5container.widget.H5WebView

/**
 * What H5Loader loads a page with: the WebView and its client, the page url, the offline package
 * key (localLoad) and the yppRegisterDoricEvent flag ("1" registers the page for Doric
 * broadcasts). Null strings are taken as "".
 */
class H5LoaderParams(
    val webView: H5WebView,
    localLoad: String?,
    url: String?,
    val client: YppWebViewClient,
    val context: H5BridgeContext,
    yppRegisterDoricEvent: String?
) {
    val localLoad: String = localLoad ?: ""
    val url: String = url ?: ""
    val yppRegisterDoricEvent: String = yppRegisterDoricEvent ?: ""
}
