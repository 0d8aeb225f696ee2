/*
 * Hosts the game room screen, reached by ARouter under its route path, and shown full screen.
 * onCreate closes any common floating window. initView injects the three route fields and then
 * attaches a LiveGameRoomFragment built from them to the container. A back-press callback with an
 * empty body keeps the back key from closing the activity. Focus changes go to the tracing hook.
 */
package com.ixrovio.live.gameroom

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.mivomex.common.util.ActivityUtils
import com.mivomex.common.util.FloatWindowManager
import com.elralix.ui.base.BaseAppCompatActivity
import com.velvatra.avenger.base.PatchDispatcher
import kotlin.jvm.JvmField

@Route(path = "/live/sudroom")
class LiveGameRoomActivity : BaseAppCompatActivity() {

    /**
     * These stay null until ARouter injection runs in initView, and any key missing from the
     * extras leaves its field null.
     */
    @JvmField @Autowired(name = "liveRoomId") var liveRoomId: String? = null
    @JvmField @Autowired(name = "anchorUid") var anchorUid: String? = null
    @JvmField @Autowired(name = "gameScene") var gameScene: String? = null

    override fun getLayoutId(): Int = R.layout.live_activity_game_room

    override fun needFullScreen(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 3435, 0).isSupported) {
            return
        }
        AppMethodBeat.i(20698)
        super.onCreate(savedInstanceState)
        // 开启游戏房时关闭通用浮窗
        FloatWindowManager.closeFloatWindowIfExist("", {
        }, {
        })
        AppMethodBeat.o(20698)
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3435, 1).isSupported) {
            return
        }
        AppMethodBeat.i(20701)
        super.initView()
        // This must stay before the fragment is created, because newInstance reads these fields
        // and would get null for all three without it.
        ARouter.getInstance().inject(this)
        
        // 将新的 Fragment 绑定到容器
        ActivityUtils.attachFragment(
            supportFragmentManager, 
            LiveGameRoomFragment.newInstance(liveRoomId, anchorUid, gameScene), 
            R.id.gameRoomContainer
        )
        
        // 拦截默认的返回事件
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 留空不处理，确保返回键不触发退出
            }
        })
        AppMethodBeat.o(20701)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 3435, 4).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        // Every focus change is passed on to AppMethodBeat.at together with this activity.
        AppMethodBeat.at(this, hasFocus)
    }
}
