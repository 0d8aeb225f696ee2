/*
 * Callback for loading recent contacts; the list may be null and errCode defaults to "0".
 */
package com.velvatra.hermes.adapter.interfaces.listener

import com.velvatra.imservice.sdk.RecentContact

interface ILoadSessionListener {
    fun onLoadSessionCallback(
        isSuccess: Boolean,
        sessionList: MutableList<out RecentContact>?,
        errCode: String? = "0"
    )
}
