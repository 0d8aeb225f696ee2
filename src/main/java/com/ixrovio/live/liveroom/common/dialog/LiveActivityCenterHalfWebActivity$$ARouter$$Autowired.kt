/*
 * Copies the source and tabId extras from the activity's launch Intent into its fields. Each field
 * is passed as the getString default and is also the elvis fallback, so a missing key, a null
 * value or no extras Bundle leaves the field unchanged.
 */
package com.ixrovio.live.liveroom.common.dialog

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LiveActivityCenterHalfWebActivity$$ARouter$$Autowired`: ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val targetThis = target as LiveActivityCenterHalfWebActivity
    val bundle = targetThis.intent.extras

    targetThis.source = bundle?.getString("source", targetThis.source) ?: targetThis.source
    targetThis.tabId = bundle?.getString("tabId", targetThis.tabId) ?: targetThis.tabId
  }
}
