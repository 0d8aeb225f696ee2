/*
 * Starts a payment from a page. The payId and price may be null, and the outcome arrives as a
 * single success flag.
 */
package com.velvatra.android.h5container.module

import com.velvatra.android.h5container.web.H5BridgeContext

interface H5PayModule {
    fun pay(
            context: H5BridgeContext,
            payId: String?,
            price: String?,
            callback: (isSuccess: Boolean) -> Unit
    )
}
