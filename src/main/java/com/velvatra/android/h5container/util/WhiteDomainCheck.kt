package com.velvatra.android.h5container.util

import android.net.Uri
import com.velvatra.android.h5container.api.H5Api
import com.velvatra.android.h5container.api.bean.WhiteDomain
import com.velvatra.android.h5ext.utils.H5LogUtil

/**
 * The gateway's whitelist of page hosts. A page's host gives the user agent mode: the listed
 * host's scope (e.g. "all", or "disabled" to block it), "unknow" for a host not on the list, which
 * is then opened through the transit page. Until the list has loaded, and for pages that are no
 * http(s) address, the mode is "all".
 */
object WhiteDomainCheck {

    private const val MODE_ALL = "all"
    private const val MODE_UNKNOWN = "unknow"

    @Volatile
    private var whiteDomains: List<WhiteDomain>? = null

    @JvmStatic
    fun init() {
        H5Api.fetchWhiteDomains().subscribe({
            whiteDomains = it
            H5LogUtil.logAlways("WhiteDomainCheck loaded ${it.size}")
        }, {
            H5LogUtil.logErrorWithTag("WhiteDomainCheck", "load error: ${it.message}")
        })
    }

    fun check(url: String?, callback: (String) -> Unit) {
        callback(getMode(url))
    }

    fun getMode(url: String?): String {
        val domains = whiteDomains ?: return MODE_ALL
        val uri = try {
            Uri.parse(url ?: "")
        } catch (e: Exception) {
            null
        }
        val scheme = uri?.scheme
        if (scheme != "http" && scheme != "https") {
            return MODE_ALL
        }
        val host = uri.host ?: return MODE_UNKNOWN
        for (domain in domains) {
            if (domain.host.isNotEmpty() && (host == domain.host || host.endsWith("." + domain.host))) {
                return if (domain.scope.isEmpty()) MODE_ALL else domain.scope
            }
        }
        return MODE_UNKNOWN
    }
}
