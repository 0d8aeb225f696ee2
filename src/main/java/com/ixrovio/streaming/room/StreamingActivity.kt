/*
 * Hosts the streaming flow in one activity. initView parses the launch Intent into intentData,
 * writes the room type into RoomSingleton, starts the push plugin through SonaSingleton and then
 * attaches StreamMainFragment as the whole content. Fragments hand back the video container
 * through setVideoContainer and switch the push type through setLiveType.
 */
package com.ixrovio.streaming.room

import android.content.Intent
import android.view.ViewGroup
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.streaming.data.bean.IntentDataBean
import com.ixrovio.streaming.im.ChatRoomHelper
import com.elralix.ui.base.BaseAppCompatActivity
import com.mivomex.common.util.ActivityUtils

/**
 * 开播页面。承载 StreamMainFragment（预览和开播页），并把页面根布局交给 StmRoomDriver 的各个容器。
 */
class StreamingActivity : BaseAppCompatActivity() {

    private val driver: StmRoomDriver
        get() = StmRoomDriver.instance

    /**
     * 启动参数，onNewIntent 时重新读取
     */
    var intentData: IntentDataBean = IntentDataBean()
        private set

    /**
     * 视频开播时的推流画面容器，由 StreamingBackFragment 交给页面
     */
    var videoContainer: ViewGroup? = null
        private set

    /**
     * The activity has no layout of its own; the content view is the fragment attached to
     * android.R.id.content in initView.
     */
    override fun getLayoutId(): Int = 0

    override fun needFullScreen(): Boolean = true

    override fun initView() {
        super.initView()
        intentData = readIntentData(intent)
        // A launch without a roomType extra falls back to RoomType.NORMAL.type.
        RoomSingleton.instance.roomData.roomType = intentData.roomType ?: RoomType.NORMAL.type
        // 推流插件先于预览页创建，预览的 configPushType 经由它的 delegate
        SonaSingleton.initPush()
        ActivityUtils.attachFragment(supportFragmentManager, StreamMainFragment(), android.R.id.content)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 小窗继续直播时保留推流和房间；否则停止推流并退出 sona 房间
        if (!SonaSingleton.isPrivacyEnabled()) {
            SonaSingleton.release()
            ChatRoomHelper.exitRoom2()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            setIntent(intent)
            // Only intentData is refreshed here; the room type written in initView and the
            // attached fragment stay as they were.
            intentData = readIntentData(intent)
        }
    }

    fun setVideoContainer(container: ViewGroup?) {
        videoContainer = container
    }

    /**
     * 按开播类型切换当前推流类型
     */
    fun setLiveType(type: Int) {
        RoomSingleton.instance.setNowPushType(type)
    }

    private fun readIntentData(intent: Intent): IntentDataBean {
        // hasExtra keeps a missing pushType or pushCategoryId as null, apart from an explicit 0.
        // recreateType is -1 when absent, and the "recreate" key fills reCreate.
        return IntentDataBean(
            roomType = intent.getStringExtra("roomType"),
            startPush = intent.getBooleanExtra("startPush", false),
            reCreate = intent.getBooleanExtra("recreate", false),
            recreateType = intent.getIntExtra("recreateType", -1),
            liveRoomId = intent.getStringExtra("liveRoomId"),
            pushType = if (intent.hasExtra("pushType")) intent.getIntExtra("pushType", 0) else null,
            pushCategoryId = if (intent.hasExtra("pushCategoryId")) intent.getIntExtra("pushCategoryId", 0) else null,
            endPushScheme = intent.getStringExtra("endPushScheme"),
            roundRoomData = intent.getParcelableExtra("roundRoomData")
        )
    }
}
