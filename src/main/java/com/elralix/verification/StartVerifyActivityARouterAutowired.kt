/*
 * Copies the "scene", "verifyType" and "ext" string extras from a StartVerifyActivity's intent
 * into its matching fields.
 */
package com.elralix.verification

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * This is generated code. Do not modify!
 */
public class `StartVerifyActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  public override fun inject(target: Any): Unit {
    // A supported patch result skips all field injection.
    var patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf(target), this, false, 14517, 0)
    if (patchResult.isSupported) {
      return
    }
    serializationService = ARouter.getInstance().navigation(
        SerializationService::class.java)
    // Throws ClassCastException if target is not a StartVerifyActivity.
    val substitute = target as StartVerifyActivity
    // With no extras the field keeps its value, and a missing key falls back to the current value
    // as the default.
    substitute.scene = if (substitute.intent.extras == null) substitute.scene else substitute.intent.extras!!.getString("scene", substitute.scene)
    substitute.verifyType = if (substitute.intent.extras == null) substitute.verifyType else substitute.intent.extras!!.getString("verifyType", substitute.verifyType)
    substitute.ext = if (substitute.intent.extras == null) substitute.ext else substitute.intent.extras!!.getString("ext", substitute.ext)
  }

}
