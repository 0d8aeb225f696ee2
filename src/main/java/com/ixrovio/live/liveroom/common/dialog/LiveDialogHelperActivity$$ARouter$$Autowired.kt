/*
 * Fills the activity's type, content and title fields from its launch Intent extras. Each field
 * serves as both the getString default and the elvis fallback, so a missing key, a null value or
 * no extras keeps the field's current value, which starts as an empty string.
 */
package com.ixrovio.live.liveroom.common.dialog

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LiveDialogHelperActivity$$ARouter$$Autowired`: ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val targetThis = target as LiveDialogHelperActivity
    val bundle = targetThis.intent.extras

    targetThis.type = bundle?.getString("type", targetThis.type) ?: targetThis.type
    targetThis.content = bundle?.getString("content", targetThis.content) ?: targetThis.content
    targetThis.title = bundle?.getString("title", targetThis.title) ?: targetThis.title
  }
}
