package com.ixrovio.login.promotion

import android.content.Context
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.velvatra.util.base.event.EventManager

/**
 * Holds the OAID that the MSA SDK reports; "EVENT_OAID_COMPLETE" is posted once the lookup ends.
 */
class UniverseMiitHelper private constructor() : IIdentifierListener {

    var oaid: String? = null
        private set

    fun initDeviceIds(cxt: Context) {
        if (MdidSdkHelper.InitSdk(cxt, true, this) != 0) {
            EventManager.postSignal("EVENT_OAID_COMPLETE")
        }
    }

    override fun OnSupport(isSupport: Boolean, supplier: IdSupplier?) {
        if (isSupport) {
            oaid = supplier?.oaid
        }
        EventManager.postSignal("EVENT_OAID_COMPLETE")
    }

    companion object {
        private val instance = UniverseMiitHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
