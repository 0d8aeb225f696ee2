package com.ixrovio.login.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `BindMobileActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as BindMobileActivity
    substitute.isFromNew = substitute.intent.getBooleanExtra("isFromNew", substitute.isFromNew)
    // A missing key, or one mapped to null, keeps the current value.
    substitute.unionType = substitute.intent.extras?.getString("unionType", substitute.unionType) ?: substitute.unionType
    substitute.idToken = substitute.intent.extras?.getString("idToken", substitute.idToken) ?: substitute.idToken
  }
}
