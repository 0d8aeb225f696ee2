/*
 * Invisible routing target that passes the awaken scheme and source from its launch intent to
 * LiveService and then closes itself.
 */
package com.ixrovio.live.liveroom

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.liveservice.LiveService
import kotlin.jvm.JvmField

@Route(path = "/live/sysNotifyOpenLiveRoomAndHalfH5")
class SysNotifyOpenLiveRouterActivity : Activity() {
  @Autowired(name = "extraAwakenScheme")
  @JvmField
  var awakenScheme: String = ""
  @Autowired(name = "source")
  @JvmField
  var source: String? = ""
  
  override fun onCreate(savedInstanceState: Bundle?) {
    // Injection runs before super.onCreate so both fields hold the extras when setParam reads
    // them; without extras they stay empty strings.
    ARouter.getInstance().inject(this)
    super.onCreate(savedInstanceState)

    LiveService.getInstance().setParam(awakenScheme, source)
  }

  override fun onResume() {
    // Finishing on the first resume means the activity shows nothing and leaves as soon as it
    // reaches the foreground.
    finish()
    super.onResume()
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)
    // Passes focus changes to the Soraka method tracer.
    AppMethodBeat.at(this, hasFocus)
  }
}
