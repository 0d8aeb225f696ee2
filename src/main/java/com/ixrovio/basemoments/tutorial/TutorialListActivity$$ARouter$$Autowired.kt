/*
 * Copies the route's tutorialId and tutorialType extras into a TutorialListActivity. Each field is
 * overwritten only when the intent has extras, and getString falls back to the field's current
 * value when a key is absent.
 */
package com.ixrovio.basemoments.tutorial

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TutorialListActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as TutorialListActivity
    substitute.tutorialId = if (substitute.intent.extras == null) substitute.tutorialId else substitute.intent.extras!!.getString("tutorialId", substitute.tutorialId)
    substitute.tutorialType = if (substitute.intent.extras == null) substitute.tutorialType else substitute.intent.extras!!.getString("tutorialType", substitute.tutorialType)
  }
}
