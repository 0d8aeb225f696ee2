/*
 * Fills SearchLiveListActivity's searchWord from the intent extra "searchWord". It runs when the
 * activity calls inject from initView.
 */
package com.ixrovio.live.pages

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

// ARouter resolves this class by name to inject the @Autowired fields
class `SearchLiveListActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    if (PatchDispatcher.dispatch(arrayOf<Any>(target), this, false, 3381, 0).isSupported) {
      return
    }
    AppMethodBeat.i(18910);
    serializationService = ARouter.getInstance().navigation(`SerializationService`::class.java)
    val substitute = target as SearchLiveListActivity
    val intent = substitute.intent
    // A missing bundle or key leaves the field at its current value. An empty-string default stays
    // empty.
    substitute.searchWord = intent.extras?.getString("searchWord", substitute.searchWord) ?: substitute.searchWord
    AppMethodBeat.o(18910);
  }
}
