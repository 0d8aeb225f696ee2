/*
 * Hosts a chat room: it shows a loading animation with a close button, passes the intent's entry
 * model to ChatRoomEntryManager, and builds a ChatRoomContainer into rootContainer once the
 * manager reports a driver. Each report replaces any earlier container. It also adds an
 * interceptor to the driver that handles board messages, which can start a heartbeat, re-enter the
 * room, jump to another room or reload it. Lifecycle callbacks are forwarded to the container. If
 * the activity is already finishing when entry completes, a float window is shown instead of the
 * room UI.
 */
package com.elralix.chatroom.ui.room

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.CRoomCreateModel
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.h5.ChatRoomPluginFactory
import com.elralix.chatroom.im.message.CRoomTipMessage
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.CRoomEntryCallBack
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.ChatRoomEntryManager
import com.elralix.chatroom.main.ChatRoomEntryModel
import com.elralix.chatroom.main.common.Interceptor
import com.elralix.chatroom.main.common.Interceptors
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.main.getRoomCreateModel
import com.elralix.chatroom.main.getRoomId
import com.elralix.chatroom.main.hasUserModel
import com.elralix.chatroom.main.middle.MessageListTransit
import com.elralix.chatroom.model.PlayType
import com.elralix.chatroom.ui.base.BaseChatroomActivity
import com.elralix.chatroom.ui.floatwindow.FloatWindowHelper
import com.elralix.chatroom.ui.setting.ScreenBrightnessType
import com.elralix.chatroom.util.CRoomSPUtil
import com.elralix.chatroom.util.ChatRoomMsgMonitor
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.NewDialogUtil
import com.velvatra.android.h5container.core.H5PluginManager
import com.velvatra.android.h5container.plugin.page.IH5PageClose
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.pattern.Setter
import com.velvatra.sona.plugin.GamePlugin
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.ResourceUtils

/**
 * description: 房间页面
 */

@Route(path = "/chatroom/enter")
@PageId(name = "PageId-58F7722D")
class ChatRoomActivity : BaseChatroomActivity(),IH5PageClose{

    /**
     * Null until the first successful entry, so every lifecycle forward uses a safe call. A new
     * instance replaces it on every entry callback.
     */
    private var container: ChatRoomContainer? = null

    /**
     * The callback must be assigned before enter() is called in onCreate, so the result of the
     * first entry is delivered.
     */
    private val entryManager = ChatRoomEntryManager(this)

    /**
     * Created during construction, so it is bound to that thread's looper. onDestroy clears it,
     * which drops the delayed reward attachment if it has not run yet.
     */
    private val handler = Handler()

    companion object {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ChatRoomActivity::class.java))
        }

        // The room id is stored under the "ROOM_ID" extra even when it is null.
        @JvmStatic
        fun startWithRoomId(context: Context, roomId: String?) {
            Intent(context, ChatRoomActivity::class.java).apply {
                putExtra("ROOM_ID", roomId)
            }.let {
                context.startActivity(it)
            }

        }

        // NEW_TASK allows a non-activity context to start this. CLEAR_TOP removes any activities
        // stacked above an existing instance in the task.
        @JvmStatic
        fun startClearTop(context: Context, roomId: String?) {
            Intent(context, ChatRoomActivity::class.java).apply {
                putExtra("ROOM_ID", roomId)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }.let {
                context.startActivity(it)
            }
        }

    }

    fun setContainer(container: ChatRoomContainer?) {
        this.container = container
    }

    /**
     * Returns the current container, or null before any room has been entered.
     */
    fun initStatusBarHeight(): ChatRoomContainer? {
        return container
    }

    /**
     * The theme is applied before super.onCreate so the window is created with it. API 28 and
     * later use a different style.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setTheme(R.style.ChatRoomTheme)
        } else {
            setTheme(R.style.ChatRoomActivityTheme)
        }
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.iv_loading).setImageDrawable(APNGDrawable.fromResource(this,R.raw.zedui_nono_loading))

        //增加时间监控
        ChatRoomMsgMonitor.startEnterRoomMonitor()
        CommonUtils.applyIconTypeface(findViewById(R.id.close_tv))
        // While loading, the close text opens the same leave-confirmation dialog used in the room.
        findViewById<TextView>(R.id.close_tv).setOnClickListener {
            onQueueIdle()
        }
        // Registered again on every onCreate.
        H5PluginManager.registerFactory(ChatRoomPluginFactory())
        val model = ChatRoomEntryModel.fromIntent(intent)
        entryManager.callBack = object : CRoomEntryCallBack {
            override fun onRoomEntry(driver: ChatRoomDriver?) {
                // A null driver leaves the loading view and close button on screen with nothing
                // else changed.
                if (driver == null) {
                    return
                }
                //关闭监控
                ChatRoomMsgMonitor.stopEnterRoomMonitor()
                // The work is posted to the UI thread, or run at once if already there, because
                // everything below touches views.
                runOnUiThread {
                    // Once the activity is finishing, no views are built and the room is offered
                    // as a float window instead.
                    if (this@ChatRoomActivity.isFinishing || isDestroyed) {
                        showFloatWindow(driver)
                        return@runOnUiThread
                    }

                    // The old container is torn down and its views removed first. Without this,
                    // re-entry through reenter, a jump or onNewIntent would stack containers.
                    container?.let {
                        it.destroy()
                        findViewById<FrameLayout>(R.id.rootContainer).removeAllViews()
                    }

                    setContainer(ChatRoomContainer(this@ChatRoomActivity))
                    container?.attachTo(findViewById(R.id.rootContainer))
                    container?.show()

                    findViewById<FrameLayout>(R.id.rootContainer).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_loading).visibility = View.GONE
                    findViewById<TextView>(R.id.close_tv).visibility = View.GONE
                    // Called explicitly because onResume may have run while the container was
                    // still null or was the previous one.
                    container?.resume()

                    driver.acquire(ChatRoomEntryModel::class.java)?.apply {
                        if (localRewardAttachment != null) {
                            // Delivered 1000 ms after the room appears. A pending post is dropped
                            // if the activity is destroyed first.
                            handler.postDelayed({
                                driver.imChannel?.handleAttachment(localRewardAttachment)
                            },1000)
                        }
                    }

                    // Each entry callback adds one more interceptor to whatever Interceptors this
                    // driver provides.
                    driver.acquire(Interceptors::class.java)?.apply {
                        addInterceptor(object : Interceptor {
                            override fun intercept(msgType: BoardMessage, payload: Any?) {
                                when (msgType) {
                                    BoardMessage.MSG_ROOM_INFO_SYNC -> {
                                        //进入成功后，开始心跳
                                        driver.scheduleHeartbeat()
                                    }
                                    BoardMessage.MSG_ENTRY_RELOAD -> {
                                        // Re-entry falls back to an empty ChatRoomEntryModel when
                                        // the driver holds none.
                                        entryManager.reenter(
                                            driver.acquire(ChatRoomEntryModel::class.java)
                                                ?: ChatRoomEntryModel()
                                        )
                                    }
                                    BoardMessage.MSG_ENTRY_JUMP_OTHER -> {
                                        // The payload must be a ChatRoomEntryModel; the unchecked
                                        // cast throws for anything else, including null.
                                        entryManager.enterRoomDirect(payload as ChatRoomEntryModel)
                                    }
                                    BoardMessage.MSG_TEMPLATE_RELOAD -> {
                                        runOnUiThread {
                                            entryManager.onRoomTemplateChanged(
                                                driver.acquire(ChatRoomEntryModel::class.java)
                                                    ?: ChatRoomEntryModel(),
                                                driver.acquire(CRoomCreateModel::class.java)
                                                    ?: CRoomCreateModel()
                                            )
                                        }
                                    }
                                    // Any running game is stopped, playType is rewritten and the
                                    // room is re-entered. For example, a payload of true sets
                                    // INTIMATE, while false, null or a non-Boolean sets PERSONAL.
                                    BoardMessage.MSG_INTIMATE_ROOM_RELOAD -> {
                                        runOnUiThread {
                                            if (driver.gameChannel.isPlaying) {
                                                driver.room?.getPlugin(GamePlugin::class.java)?.stopGame()
                                            }

                                            val intimate = payload as? Boolean ?: false

                                            driver.observe(CRoomInfoModel::class.java).update(object : Setter<CRoomInfoModel> {
                                                override fun set(t: CRoomInfoModel?): CRoomInfoModel {
                                                    t?.apply {
                                                        playType = (if (intimate) PlayType.INTIMATE else PlayType.PERSONAL).type
                                                    }
                                                    // When the observed model is null, a fresh default
                                                    // is stored without playType being set.
                                                    return t ?: CRoomInfoModel()
                                                }
                                            })

                                            entryManager.reenter(
                                                driver.acquire(ChatRoomEntryModel::class.java)
                                                    ?: ChatRoomEntryModel()
                                            )

                                        }
                                    }
                                    else -> {}
                                }
                            }
                        })
                    }

                    // Only a newly created room gets the local success tip, which includes the
                    // room name from the room info model.
                    driver.acquire(ChatRoomEntryModel::class.java)?.apply {
                        if (isCreate) {
                            MessageListTransit.appendMessage(
                                CRoomTipMessage(
                                    ResourceUtils.getString(
                                        R.string.tip_create_room_success,
                                        driver.getRoomInfoModel().roomName
                                    ),
                                    false
                                )
                            )
                        }
                    }

                    // Tracked only after the room UI is visible, not while loading.
                    YppTracker.trackActivityPage(this@ChatRoomActivity, "PageId-7C578GF9")
                }
            }
        }

        // Tracker parameters come from the same entry model; the key "resoure" is kept as spelled.
        entryManager.enter(model)
        YppTracker.setActivityParamsMap(this, hashMapOf(
                "room_tag" to model.roomTag,
                "resoure" to model.enterFrom,
                "room_id" to model.roomId)
        )
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent is acted on only when a driver instance exists; otherwise it is ignored and
        // getIntent keeps the old one. When it is handled, the loading state is restored and entry
        // runs directly. The callback then replaces the container.
        if (ChatRoomDriver.getInstance() != null) {
            setIntent(intent)
            findViewById<FrameLayout>(R.id.rootContainer).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_loading).visibility = View.VISIBLE
            findViewById<TextView>(R.id.close_tv).visibility = View.VISIBLE
            entryManager.enterRoomDirect(ChatRoomEntryModel.fromIntent(intent))
        }
    }


    override fun getLayoutId(): Int {
        // Besides returning the layout, this locks the screen to portrait on every API level
        // except 26.
        if (Build.VERSION.SDK_INT!=26){
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        return R.layout.activity_chat_room
    }

    override fun initContentView() {
    }

    override fun onResume() {
        super.onResume()
        container?.resume()
        FloatWindowHelper.instance.dismiss()
        val brightness = CRoomSPUtil.getScreenBrightness()
        // Any other stored brightness value leaves the keep-screen-on flag as it is.
        if(brightness==ScreenBrightnessType.AUTOMATIC_BRIGHTNESS.type){
            //服从系统
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        else if(brightness==ScreenBrightnessType.NEVER_BRIGHTNESS.type){
            //常亮
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun onBackPressed() {
        // super is not called, so back never finishes the activity directly; leaving is left to
        // ChatRoomExitHelper.
        ChatRoomExitHelper.instance.exitRoom(this)
    }


    override fun needImmersive(): Boolean {
        return true
    }

    override fun needToolbar(): Boolean {
        return false
    }

    override fun onPause() {
        // The container is paused before the base pause runs. When finishing, it is destroyed here
        // rather than in onDestroy.
        container?.pause()
        super.onPause()
        if (isFinishing) {
            container?.destroy()
        }
        // Cleared on every pause; onResume adds it back only when the stored setting asks for it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onStart() {
        super.onStart()
        container?.start()
    }

    override fun onStop() {
        super.onStop()
        container?.stop()
    }

    override fun onDestroy() {
        // The page exit is not tracked while the float window is showing, since the room is still
        // visible there.
        if (!FloatWindowHelper.instance.isShowing) {
            YppTracker.exitPage()
        }
        entryManager.release()
        handler.removeCallbacksAndMessages(null)
        // Stopped here as well, so a monitor started in onCreate ends even when entry never
        // completes.
        ChatRoomMsgMonitor.stopEnterRoomMonitor()
        super.onDestroy()
    }

    /**
     * Nothing is shown without overlay permission on API 23 and later, or when the driver has no
     * user model. The avatar falls back to an empty string.
     */
    private fun showFloatWindow(driver: ChatRoomDriver){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断是否有悬浮窗权限
            if (!Settings.canDrawOverlays(this)) {
                return
            }
        }
        if(!driver.hasUserModel()){
            return
        }
        FloatWindowHelper.instance.show(driver.getRoomCreateModel().userModel?.avatar
                ?: "", driver.getRoomId())
    }

    private fun onQueueIdle() {
        // A positive choice exits the room through the container's driver and then finishes the
        // activity. With no container, it only finishes. Any other action just dismisses the
        // dialog.
        NewDialogUtil.showDialog(this@ChatRoomActivity,
                getString(R.string.chatroom_sure_to_leave_chatroom),
                getString(R.string.chatroom_leave),
                "取消",object : NewDialogUtil.DialogCallback {
            override fun onClick(dialog: Dialog?, action: NewDialogUtil.DialogAction) {
                if (action == NewDialogUtil.DialogAction.POSITIVE) {
                    dialog?.dismiss()
                    container?.apply {
                        driver?.exitRoom()
                    }
                    this@ChatRoomActivity.finish()
                } else {
                    dialog?.dismiss()
                }
            }
        })
    }

}
