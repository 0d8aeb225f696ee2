/*
 * Shows the live room layout and, once its activity is created, announces the finished page load
 * on the default EventBus.
 */
package com.ixrovio.live.liveroom

import android.os.Bundle
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.R
import com.elralix.ui.base.BaseFragment
import org.greenrobot.eventbus.EventBus

class LiveRoomFragment : BaseFragment() {

  companion object {
    fun newInstance(): LiveRoomFragment {
      return LiveRoomFragment()
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.live_fragment_room
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Posted each time the activity is created, including after recreation.
    EventBus.getDefault().post(LiveEvent.PageLoadFinishEvent)
  }

  override fun onDestroyView() {
    super.onDestroyView()

  }
}
