/*
 * Routes "/live/showUserCard" to an activity that only turns a uid into an event. On create it
 * reads the uid, checks whether the current foreground activity is a live room, and posts
 * LiveEvent.UserClickEvent. On its first resume it finishes, so it never stays on screen. Whatever
 * listens for the event then shows the user card.
 */
package com.ixrovio.live.pages

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.LiveRoomActivity
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.app.AppLifecycleManager

/*
* 用户信息页路由
*
* */
@Route(path = "/live/showUserCard")
class LivePeopleInfoRouterActivity() : Activity() {

    /**
     * This stays the empty string if the intent carries no "uid", and the event is posted with
     * that empty value.
     */
    @JvmField
    @Autowired(name = "uid")
    var uid: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 7312, 0).isSupported) {
            return
        }
        AppMethodBeat.i(103015);
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        val manager: AppLifecycleManager = AppLifecycleManager.getInstance()
        val activity = manager.getCurrentActivity()
        // A live room counts either as a LiveRoomActivity instance or as any class whose simple
        // name is exactly "StreamingActivity", so a renamed class would no longer match.
        val fromLiveRoom = activity is LiveRoomActivity
                || activity.javaClass.simpleName == "StreamingActivity"//直播间用户卡片

        // The event has already been posted before the first resume, so closing the activity does
        // not stop its delivery.
        LiveHelper.postEvent(LiveEvent.UserClickEvent(uid, fromLiveRoom))
        AppMethodBeat.o(103015);
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7312, 1).isSupported) {
            return
        }
        AppMethodBeat.i(103016);
        // finish() is called before super.onResume, so the activity closes as soon as it reaches
        // the resumed state.
        finish()
        super.onResume()
        AppMethodBeat.o(103016);
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(hasFocus), this, false, 7312, 4).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
