/*
 * Fills LiveVideoPlayActivity's liveVideoInfo from the Parcelable extra "liveVideoInfo" of the
 * intent that started it, when inject is called with that activity.
 */
package com.ixrovio.usercenter.livevideo

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the autowired fields of LiveVideoPlayActivity.
 */
class `LiveVideoPlayActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // A target of any other type throws ClassCastException here.
    val substitute: LiveVideoPlayActivity = target as LiveVideoPlayActivity
    // The field becomes null when the intent has no "liveVideoInfo" extra.
    substitute.liveVideoInfo = substitute.getIntent().getParcelableExtra("liveVideoInfo")
  }
}
