/*
 * Copies the launching Intent's extras into a BindMobileSimActivity's three route fields when
 * initView calls ARouter inject. Each field keeps its current value when its extra is missing.
 */
package com.ixrovio.login.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat

public class `BindMobileSimActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    AppMethodBeat.i(14314)
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws if target is not a BindMobileSimActivity.
    val substitute = target as BindMobileSimActivity
    substitute.isFromNew = substitute.intent.getBooleanExtra("isFromNew", substitute.isFromNew)
    // A missing extras bundle or a null string both fall back to the field's existing value.
    substitute.unionType = substitute.intent.extras?.getString("unionType", substitute.unionType) ?: substitute.unionType
    substitute.idToken = substitute.intent.extras?.getString("idToken", substitute.idToken) ?: substitute.idToken

    AppMethodBeat.o(14314)
  }
}
