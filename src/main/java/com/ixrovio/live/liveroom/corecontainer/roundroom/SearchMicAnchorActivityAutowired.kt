/*
 * Fills the activity's autowired fields from its launching intent. A string or int extra that is
 * absent keeps the field's current value. The parcelable selection has no default.
 */
package com.ixrovio.live.liveroom.corecontainer.roundroom

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.bean.MicAnchorUids
import com.velvatra.avenger.base.PatchDispatcher

class `SearchMicAnchorActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    // When the dispatcher reports the call as supported, injection is skipped entirely.
    if (PatchDispatcher.dispatch(arrayOf(target), this, false, 3332, 0).isSupported) return
    AppMethodBeat.i(14927)
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as SearchMicAnchorActivity
    val extras = substitute.intent.extras
    // If the intent has no extras bundle, the field is left unchanged.
    substitute.liveRoomId = if (null == extras) substitute.liveRoomId else extras.getString("liveRoomId", substitute.liveRoomId)
    substitute.inQueuedCount = substitute.intent.getIntExtra("inQueuedCount", substitute.inQueuedCount)
    // No default is given, so a missing extra sets the field to null.
    substitute.selectAnchorUids = substitute.intent.getParcelableExtra<MicAnchorUids>("selectAnchorUids")
    AppMethodBeat.o(14927)
  }
}
