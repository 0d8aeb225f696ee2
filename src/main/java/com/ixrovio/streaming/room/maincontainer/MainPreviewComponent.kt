/*
 * Runs the pre-broadcast stage of the streaming room. It handles channel-choice, push-request and
 * push-result events, fetches the anchor profile and recent recordings, and registers H5 plugins
 * on creation. A PushStreamEvent leads to startPush, which saves the live type, enters the chat
 * room, hands stream info to the Sona delegate and starts pushing. Each outcome is reported as a
 * PushStreamResultEvent.
 */
package com.ixrovio.streaming.room.maincontainer

import android.text.TextUtils
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.velvatra.sonalive.util.RetryWithDelay
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.StreamingModule
import com.ixrovio.streaming.common.tools.StmLoganConstants
import com.ixrovio.streaming.common.tools.StreamPreference
import com.ixrovio.streaming.data.PreviewRepository
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.PrePermission
import com.ixrovio.streaming.data.bean.RecordLately
import com.ixrovio.streaming.dialog.StmUploadTipDialog
import com.ixrovio.streaming.im.ChatRoomHelper
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.room.StmRoomDriver
import com.ixrovio.streaming.room.StreamMainFragment
import com.ixrovio.streaming.room.previewcontainer.dialog.PreStmHostDialog
import com.ixrovio.streaming.sei.SEIPushManager
import com.ixrovio.userinfo.bean.UserInfo
import com.ixrovio.streaming.common.plugins.AnchorAuthResultPlugin
import com.ixrovio.streaming.common.plugins.ChoiceChannelPlugin
import com.ixrovio.streaming.common.plugins.KeyboardPlugin
import com.ixrovio.streaming.common.plugins.ShowPeopleInfoCardPlugin
import com.velvatra.android.h5container.core.H5PluginManager
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.sona.data.entity.VideolinkData
import com.velvatra.sona.plugin.PluginCallback
import com.velvatra.util.log.LogUtil

/**
 * @className: MainPreviewComponent<br/>
 *
 * 开播前组件
 */
class MainPreviewComponent : StmComponent() {

    /**
     * Set on the first call to updateAnchorInfo and never cleared in this class, so the profile
     * request and the recording check run at most once per instance.
     */
    private var isUpdate: Boolean = false

    override fun onCreate() {
        super.onCreate()
        registerPlugin()
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if(event is LiveEvent.StmChannelChoiceEvent){
            //主播播中
            if(StmRoomDriver.instance.created) return
            // Reached only before the room driver reports the room created; if no
            // StreamMainFragment is found, nothing happens.
            findMainFragment()?.run {
                // Maps the 1-based event tab to a 0-based index, so tab 3 gives index 2; any other
                // value, such as 0 or 7, falls back to index 0.
                val index: Int = when (event.tab) {
                    1 -> 0
                    2 -> 1
                    3 -> 2
                    4 -> 3
                    else -> 0
                }
                selectTab(index)
            }
        }else if(event is LiveEvent.PushStreamResultEvent){
            if(event.success){
                // On success only, containers whose type differs from event.pushCateType are
                // stopped before the SEI layout data is updated.
                findMainFragment()?.stopContainersNotOfType(event.pushCateType)
                updateVideoLayoutSeiData()
            }
        }else if(event is LiveEvent.PushStreamEvent){
            startPush(event.pushMode, event.pushIndex)
        }
    }

    /**
     * 开播：房间已创建，进入 sona 房间后推流，结果以 PushStreamResultEvent 通知
     */
    private fun startPush(pushMode: Int, pushIndex: Int) {
        // The live type is stored and set on the host activity before entering the room, so it
        // stays saved even if entering or pushing fails.
        StreamPreference.instance?.saveUsedLiveType(pushMode)
        hostActivity()?.setLiveType(pushMode)
        ChatRoomHelper.enterRoom(SonaSingleton.sonaRoom) { code, msg, _ ->
            if (code != 0) {
                LogUtil.i("${StmLoganConstants.logPushError} enter $code $msg")
                ChatRoomHelper.exitRoom2()
                postEvent(LiveEvent.PushStreamResultEvent(false, pushMode, pushIndex))
                return@enterRoom
            }
            val repository = LiveRepository.instance
            // Stream id, push URL and cached key reach the delegate before startPush, and a null
            // push URL is passed as an empty string. If the delegate is null, both calls are
            // skipped and no result event is posted.
            SonaSingleton.delegate?.updateStreamInfo(
                VideolinkData(repository.streamId, repository.pushUrl, cachedKey = StreamingModule.cachedKey)
            )
            SonaSingleton.delegate?.startPush(repository.pushUrl ?: "", null, object : PluginCallback {
                override fun onSuccess() {
                    LogUtil.i(StmLoganConstants.logPushSuccess)
                    // The SEI manager is bound to the current delegate and sends base, then extra
                    // SEI, before success is announced.
                    SEIPushManager.run {
                        bindDelegate(SonaSingleton.delegate)
                        pushBaseSei()
                        pushExtraSei()
                    }
                    postEvent(LiveEvent.PushStreamResultEvent(true, pushMode, pushIndex))
                }

                override fun onFailure(code: Int, reason: String?) {
                    LogUtil.i("${StmLoganConstants.logPushFailure} $code $reason")
                    LuxToast.show("开播失败，请重试")
                    ChatRoomHelper.exitRoom2()
                    postEvent(LiveEvent.PushStreamResultEvent(false, pushMode, pushIndex))
                }
            })
        }
    }

    /**
     * 更新主播信息
     */
    fun updateAnchorInfo() {
        if (!isUpdate) {
            isUpdate = true
            LiveApi.getUserInfo()
                .retryWhen(RetryWithDelay(5, 3))
                .subscribeWith(object : XxqResultSubscriber<UserInfo?>() {
                    override fun onSuccesses(data: UserInfo?) {
                        // A null result or an empty universeNo counts as no update: no event is
                        // posted and PreviewRepository is left as it was.
                        if (data == null || TextUtils.isEmpty(data.universeNo)) {
                            return
                        }
                        //广播信息更新事件
                        postEvent(LiveEvent.StmAnchorInfoUpdateEvent(data))
                        PreviewRepository.instance.updateFromUserInfo(data)
                    }
                }
                ).let { addToComposite(it) }

            //上传视频提醒
            checkShowUploadDialog()
        }
    }

    private fun findMainFragment(): StreamMainFragment? {
        val fragments = currentFragmentManager?.fragments
                ?: return null
        // Takes the first StreamMainFragment among the manager's fragments. Returns null when
        // there is no fragment manager or no such fragment.
        val fragment = fragments.filterIsInstance<StreamMainFragment>().find { true }
                ?: return null
        return fragment
    }

    private fun registerPlugin() {
        // The factory is tagged mainPreviewPlugin and adds the four plugin classes whenever a
        // manager attaches it; a null manager adds nothing.
        H5PluginManager.registerFactory(object : H5PluginManager.PluginFactory {
            override fun attach(h5PluginManager: H5PluginManager?) {
                h5PluginManager?.addPlugin(ChoiceChannelPlugin::class.java, null)
                h5PluginManager?.addPlugin(ShowPeopleInfoCardPlugin::class.java, null)
                h5PluginManager?.addPlugin(KeyboardPlugin::class.java, null)
                h5PluginManager?.addPlugin(AnchorAuthResultPlugin::class.java, null)
            }

            override fun getTag(): String {
                return "mainPreviewPlugin"
            }
        })
    }


    /**
     * 录播查询
     */
    private fun checkShowUploadDialog() {
        StreamApi.getRecordLately()
            .subscribeWith(object : XxqResultSubscriber<RecordLately?>() {
                override fun onSuccesses(result: RecordLately?) {
                    super.onSuccesses(result)
                    val data = result
                    // Shows the dialog only for a non-null response with at least one record; a
                    // null list counts as size 0.
                    if (null != data &&
                        (data?.recordList?.size ?: 0) > 0
                    ) {
                        showOnStmActivity(StmUploadTipDialog.newInstance(data))
                    }
                }
            }).let { addToComposite(it) }
    }

    /**
     * 播前校验
     */
    private fun livePreFirstCheck() {
        StreamApi.getPrePermission()
                .subscribeWith(object : XxqResultSubscriber<PrePermission?>() {
                    override fun onSuccesses(model: PrePermission?) {
                        super.onSuccesses(model)
                        showPreFirstCheckDialog(model)
                    }

                })
                .let { addToComposite(it) }
    }

    /**
     * 校验失败提示
     */
    private fun showPreFirstCheckDialog(model: PrePermission?) {
        // Only the first popup entry is used, and the dialog's button finishes the host activity.
        // A null model, a null list or an empty list shows nothing.
        model?.popupVOList?.takeIf { it.isNotEmpty() }?.let {
            showOnStmActivity(PreStmHostDialog.newInstance(it[0]).setClickCallback(object : PreStmHostDialog.PreStmHostDialogClickCallback {
                override fun onButtonClick() {
                    hostActivity()?.finish()
                }
            }))
        }
    }
}
