/*
 * Fills LivePeopleInfoRouterActivity's uid field from the intent extra "uid". ARouter calls this
 * when the activity injects itself in onCreate.
 */
package com.ixrovio.live.pages

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

// ARouter resolves this class by name to inject the @Autowired fields
class `LivePeopleInfoRouterActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    if (PatchDispatcher.dispatch(arrayOf<Any>(target), this, false, 3375, 0).isSupported) {
      return
    }
    AppMethodBeat.i(18809);
    serializationService = ARouter.getInstance().navigation(`SerializationService`::class.java)
    val substitute = target as LivePeopleInfoRouterActivity
    val intent = substitute.intent
    // If the extras bundle is absent or the key is missing, the field keeps its current value,
    // which is "" by default.
    substitute.uid = intent.extras?.getString("uid", substitute.uid) ?: substitute.uid
    AppMethodBeat.o(18809);
  }
}
