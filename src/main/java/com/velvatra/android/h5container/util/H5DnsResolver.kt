package com.velvatra.android.h5container.util

import android.net.Uri

/**
 * Resolves the page address before a reload: an address without a scheme is taken as https.
 */
class H5DnsResolver {

    fun resolveUrl(url: String?): String? {
        if (url.isNullOrEmpty()) {
            return url
        }
        val uri = Uri.parse(url)
        if (uri.scheme.isNullOrEmpty()) {
            return "https://" + url.removePrefix("//")
        }
        return url
    }
}
