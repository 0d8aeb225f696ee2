/*
 * A pass-through activity reached by ARouter at /stream/boxGame. Each time it is set up or gets a
 * new intent, it sends its task to the background and starts StreamingActivity. During initView it
 * also empties its decor view and posts LiveEvent.XBoxIPCActivityCreated on EventBus. Every
 * override first calls PatchDispatcher, and if the call is reported as supported it returns at
 * once, skipping its own body and the super call.
 */
package com.ixrovio.streaming.ipc

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.StreamingActivity
import com.mivomex.common.util.fix.VersionCompatUtil
import com.elralix.ui.base.BaseAppCompatActivity
import com.velvatra.avenger.base.PatchDispatcher
import org.greenrobot.eventbus.EventBus

@Route(path = "/stream/boxGame")
class StreamingXBoxGameIPCActivity : BaseAppCompatActivity() {

    companion object {
        fun openBoxGame() {
            if (PatchDispatcher.dispatch(
                    arrayOf<Any?>(),
                    this,
                    false,
                    982,
                    0
                ).isSupported
            ) {
                return
            }
            AppMethodBeat.i(64575)
            // This path must match the @Route annotation on the class; if only one of them
            // changes, navigation no longer reaches this activity.
            ARouter.getInstance().build("/stream/boxGame").navigation()
            AppMethodBeat.o(64575)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.stm_activity_xbox_game_ipc
    }

    public override fun initView() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(),
                this,
                false,
                983,
                1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(64589)
        super.initView()
        // With true, the task goes to the back even when this activity is not its root, before
        // StreamingActivity is started in front.
        moveTaskToBack(true)
        startActivity(Intent(this, StreamingActivity::class.java))
        // Removing every child of the decor view leaves the window with no content while the
        // activity itself stays alive.
        window.decorView?.let {
            (it as? ViewGroup)?.removeAllViews()
        }
        EventBus.getDefault().post(LiveEvent.XBoxIPCActivityCreated)
        AppMethodBeat.o(64589)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(
                arrayOf(savedInstanceState),
                this,
                false,
                983,
                0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(64585)
        // This runs before super.onCreate, so the orientation adjustment is made before the base
        // class sets up the activity.
        VersionCompatUtil.fixActivityOrientation(this)
        super.onCreate(savedInstanceState)
        AppMethodBeat.o(64585)
    }

    override fun onNewIntent(intent: Intent?) {
        if (PatchDispatcher.dispatch(
                arrayOf(intent),
                this,
                false,
                983,
                2
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(64592)
        super.onNewIntent(intent)
        // Repeats the hand-off from initView, without clearing views or posting the event, so a
        // reused instance still sends its task back and starts StreamingActivity.
        moveTaskToBack(true)
        startActivity(Intent(this, StreamingActivity::class.java))
        AppMethodBeat.o(64592)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(hasFocus),
                this,
                false,
                983,
                5
            ).isSupported
        ) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
