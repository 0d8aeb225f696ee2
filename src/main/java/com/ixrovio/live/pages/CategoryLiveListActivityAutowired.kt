/*
 * Copies the launching intent's extras into CategoryLiveListActivity's six @Autowired fields,
 * matching each field to its extra by name. Any missing extra leaves the field's current value
 * unchanged, so the field defaults act as fallbacks. ARouter calls inject when the activity calls
 * ARouter.getInstance().inject(this).
 */
package com.ixrovio.live.pages

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

// ARouter resolves this class by name to inject the @Autowired fields
class `CategoryLiveListActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    if (PatchDispatcher.dispatch(arrayOf<Any>(target), this, false, 3374, 0).isSupported) {
      return
    }
    AppMethodBeat.i(18807);
    serializationService = ARouter.getInstance().navigation(`SerializationService`::class.java)
    val substitute = target as CategoryLiveListActivity
    val intent = substitute.intent
    // If the intent has no extras bundle at all, the Elvis operator keeps the field's existing
    // value.
    substitute.liveCategoryId = intent.extras?.getString("liveCategoryId", substitute.liveCategoryId) ?: substitute.liveCategoryId

    substitute.liveCategoryName = substitute.intent.extras?.getString("liveCategoryName", substitute.liveCategoryName) ?: substitute.liveCategoryName

    // The typed getters take the current field value as their default, so a missing key changes
    // nothing.
    substitute.displayCategory = substitute.intent.getBooleanExtra("displayCategory",substitute.displayCategory)

    substitute.referPage = substitute.intent.getIntExtra("referPage",substitute.referPage)

    substitute.localComeFrom = substitute.intent.getBooleanExtra("local_come_from",substitute.localComeFrom)

    substitute.fromBxHome = substitute.intent.getBooleanExtra("from_bx_home",substitute.fromBxHome)
    AppMethodBeat.o(18807);
  }
}
