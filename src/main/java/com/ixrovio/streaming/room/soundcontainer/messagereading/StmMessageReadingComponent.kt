/*
 * Reads selected live-room messages aloud and manages the settings panel for that feature. On
 * creation it fetches two server configs at once and merges them into a root JSON object whose
 * "TTSSettings" part becomes the shared MessageReadConfigBean. The controller then applies that
 * bean and decides which incoming messages to queue. The panel is a Doric dialog, and Doric events
 * flow back here to update values, open text input or replace the shared bean. Closing the dialog
 * merges the current bean into the root JSON and uploads it.
 */
package com.ixrovio.streaming.room.soundcontainer.messagereading

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.doric.widget.DialogLayoutConfig
import com.ixrovio.doric.widget.XxqCustomDoricDialog
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.MessageReadConfigBean
import com.ixrovio.streaming.data.bean.MessageReadConfigRootBean
import com.ixrovio.streaming.data.bean.MessageReadTTSConfigBean
import com.ixrovio.streaming.room.StmComponent
import com.elralix.net.bean.ResponseResult
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.ConvertUtils
import com.velvatra.util.base.JsonUtil
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import org.json.JSONObject

/**
 * 弹幕语音播报组件
 * 主要负责加载设置面板和接口等逻辑
 */
class StmMessageReadingComponent : StmComponent() {

    /**
     * Stays null if there was no context at creation; every use goes through a safe call, so
     * messages are then never read.
     */
    private var messageReadingController: MessageReadingController? = null

    /**
     * Null until a config request succeeds. It holds the full server config, and only its
     * "TTSSettings" entry is replaced on save, so the other keys are kept.
     */
    private var messageReadConfigRootBean: JSONObject? = null

    override fun onCreate() {
        super.onCreate()
        messageReadingController = context?.let { MessageReadingController(it) }
        // Loads at creation without showing the panel, so voice settings apply before the user
        // opens anything.
        requestMessageReadConfig()
    }

    override fun onDestroy() {
        super.onDestroy()
        messageReadingController?.release()
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        super.onReceiveMsg(message)
        // booleanOrFalse turns a missing controller (a null result) into false, so nothing is
        // queued.
        if (booleanOrFalse(messageReadingController?.shouldReadMessage(message))) {
            messageReadingController?.enqueueMessage(message)
        }
    }

    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        when (event) {
            is LiveEvent.LiveMessageReadConfigPanelShowEvent -> {
                clickMessageReadConfig()
            }
            is LiveEvent.DoricEvent -> {
                onReceiveDoricEvent(event)
            }
        }
    }

    /**
     * 处理来自Doric的事件
     */
    private fun onReceiveDoricEvent(event: LiveEvent.DoricEvent) {
        when (event.key) {
            "DoricEvent_MsgReadShowKeyboard" -> {
                val data = event.data
                val scene = JSONObject(data).optString("scene")
                showInputDialog(scene)
            }
            "DoricEvent_MsgReadSheetSelecte" -> {
                val data = event.data
                val jsonObject = JSONObject(data)
                val scene = jsonObject.optString("scene")
                if (scene == "voiceType") {
                    val selectedType = jsonObject.optString("selectedType")
                    val resultJSONObject = JSONObject()
                    resultJSONObject.put("scene" , "voiceType" )
                    // Maps the chosen key to its display name through the controller's voice-name
                    // map. An unknown key or a missing controller sends an empty value back to
                    // Doric.
                    resultJSONObject.put("value" , stringOrEmpty(messageReadingController?.getVoiceNames()?.get(stringOrEmpty(selectedType))))
                    val result = resultJSONObject.toString()
                    LiveHelper.postEvent(LiveEvent.DoricEvent("DoricEvent_MsgReadUpdateSettingValue", result))
                } else if (scene == "voiceSex") {
                    val selectedType = jsonObject.optString("selectedType")
                    val messageReadConfigBean = acquireService(MessageReadConfigBean::class.java)
                    val sex = if (messageReadConfigBean != null) {
                        // A non-numeric value falls back to 2. For example, "1" gives 1 and the
                        // label 女声, while "x" gives 2 and 男声; any value other than 1 is labelled
                        // 男声.
                        val parseInt = ConvertUtils.parseIntOrDefault(selectedType, 2)
                        // Writes the sex into the shared bean itself, so the next save uploads it
                        // without another update event.
                        messageReadConfigBean.backend_info?.sex = parseInt
                        parseInt
                    } else 2
                    val resultJSONObject = JSONObject()
                    resultJSONObject.put("scene" , "voiceSex" )
                    resultJSONObject.put("value" , if (sex == 1) "女声" else "男声")
                    val result = resultJSONObject.toString()
                    LiveHelper.postEvent(LiveEvent.DoricEvent("DoricEvent_MsgReadUpdateSettingValue", result))
                }
            }

            "DoricEvent_MsgReadUpdateSetting" -> {
                // Replaces the shared bean only if the payload parses; otherwise the previous bean
                // stays and is re-applied below.
                val messageReadConfigBean = JsonUtil.fromJsonType<MessageReadConfigBean?>(event.data, MessageReadConfigBean::class.java)
                if (messageReadConfigBean != null) {
                    provide(messageReadConfigBean)
                }
                messageReadingController?.applyVoiceSettings()
            }
        }
    }

    /**
     * 点击语音播报配置面板
     */
    private fun clickMessageReadConfig() {
        val messageReadBean = messageReadConfigRootBean
        if (messageReadBean == null) {
            // With no config loaded yet, fetches again and opens the panel only once the request
            // succeeds.
            requestMessageReadConfig(true)
            return
        }
        var ttsConfigJSONObject = messageReadBean.optJSONObject("TTSSettings")
        if (ttsConfigJSONObject == null) {
            // 为空时使用默认配置
            val ttsConfig = MessageReadConfigBean()
            ttsConfigJSONObject = JSONObject(JsonUtil.toJsonString(ttsConfig))
            // Stores the default inside the root object, so a later save merges into a complete
            // structure.
            messageReadConfigRootBean?.put("TTSSettings", ttsConfigJSONObject)
        }
        showMessageReadConfigDialog(ttsConfigJSONObject)
    }

    /**
     * 请求弹幕语音配置接口
     * @param showDialog 是否展示面板
     */
    private fun requestMessageReadConfig(showDialog: Boolean? = false) {
        // zip emits only after both requests respond and attaches the TTS config to the root
        // result. If either request errors, the combined result is not delivered.
        Flowable.zip<ResponseResult<MessageReadConfigRootBean>, ResponseResult<MessageReadTTSConfigBean>, ResponseResult<MessageReadConfigRootBean>>(
            StreamApi.getMessageReadConfig(),
            StreamApi.getMessageReadTtsConfig(),
            BiFunction { messageReadConfigRootBeanResponseResult, messageReadTTSConfigBeanResponseResult ->
                messageReadConfigRootBeanResponseResult.data?.ttsConfig = messageReadTTSConfigBeanResponseResult.data
                messageReadConfigRootBeanResponseResult
            }).subscribeWith(object : XxqResultSubscriber<MessageReadConfigRootBean?>() {
            override fun onSuccesses(model: MessageReadConfigRootBean?) {
                super.onSuccesses(model)
                // A null model still goes on with an empty root bean, which leads to the default
                // settings below.
                val rootBean = model ?: MessageReadConfigRootBean()
                model?.let {
                    // The TTS config is provided as its own service, separate from
                    // MessageReadConfigBean.
                    it.ttsConfig?.let { it1 -> provide(it1) }
                }

                // With no stored JSON, builds a default root; this also sets configJson so the
                // block below runs.
                if (rootBean.configJson.isNullOrEmpty()) {
                    assembleTTsSetting(rootBean)
                }
                rootBean.configJson?.let { it ->
                    messageReadConfigRootBean = JsonUtil.parseJsonObject(it)
                    if (messageReadConfigRootBean == null) {
                        assembleTTsSetting(rootBean)
                    }
                    var ttsConfigJSONObject = messageReadConfigRootBean?.optJSONObject("TTSSettings")
                    if (ttsConfigJSONObject == null) {
                        // 为空时使用默认配置
                        val ttsConfig = MessageReadConfigBean()
                        ttsConfigJSONObject = JSONObject(JsonUtil.toJsonString(ttsConfig))
                        messageReadConfigRootBean?.put("TTSSettings", ttsConfigJSONObject)
                    }
                    // Turns the settings JSON back into a bean so the controller and the save path
                    // share one typed copy.
                    val configBean = JsonUtil.fromJsonType<MessageReadConfigBean?>(ttsConfigJSONObject.toString(), MessageReadConfigBean::class.java)
                    if (configBean != null) {
                        provide(configBean)
                    }
                    messageReadingController?.applyVoiceSettings()
                    if (booleanOrFalse(showDialog)) {
                        showMessageReadConfigDialog(ttsConfigJSONObject)
                    }
                }
            }
        }).addToComposite()
    }

    /**
     * 保存设置 同时上传
     */
    private fun saveMessageReadConfig() {
        val rootBean = messageReadConfigRootBean
        if (rootBean != null) {
            // Saving needs a provided bean; without one nothing is uploaded.
            val currentConfigBean = acquireService(MessageReadConfigBean::class.java) ?: return
            val currentConfigBeanJSONString = JsonUtil.toJsonString(currentConfigBean)
            if (TextUtils.isEmpty(currentConfigBeanJSONString)) return
            // 合并
            rootBean.put("TTSSettings", JSONObject(currentConfigBeanJSONString))
            // The result and any error are ignored, so a failed upload leaves no trace locally.
            StreamApi.uploadConfig(rootBean.toString()).subscribe({ }, { })
        }
    }

    /**
     * Builds a root holding only default "TTSSettings" and writes it to both the bean's configJson
     * and the field, so both stay in step.
     */
    private fun assembleTTsSetting(rootBean: MessageReadConfigRootBean) {
        val defaultTTSConfig = MessageReadConfigBean()
        val result = JSONObject().apply { put("TTSSettings", JSONObject(JsonUtil.toJsonString(defaultTTSConfig))) }
        rootBean.configJson = result.toString()
        messageReadConfigRootBean = result
    }

    private fun showMessageReadConfigDialog(ttsConfigJSONObject: JSONObject) {
        // This object is the same instance stored inside the root JSON, so anchorLevel sits there
        // too until a save replaces "TTSSettings".
        ttsConfigJSONObject.put("anchorLevel",LiveRepository.getInstance().anchorLevel)
        val layoutConfig = DialogLayoutConfig()
        // Sizes are in dp: a fixed height of 560, and a width equal to the screen width converted
        // from pixels.
        layoutConfig.contentHeight = 560f
        layoutConfig.contentWidth = LuxScreenUtil.px2dp(LuxScreenUtil.getScreenWidth()).toFloat()
        layoutConfig.animEnterType = 2
        layoutConfig.animOutType = 3
        layoutConfig.bgAlpha = 0.4f
        val dialog: XxqCustomDoricDialog = XxqCustomDoricDialog.newInstance("Live_MessageReadSettingPanel", false, ttsConfigJSONObject.toString(), layoutConfig)
        val activity = AppLifecycleManager.getInstance().currentActivity
        if (activity is FragmentActivity) {
            // Showing a fragment after the manager has saved its state throws, so the panel is
            // skipped instead.
            if (activity.supportFragmentManager.isStateSaved()) {
                return
            }
            dialog.show(activity.supportFragmentManager, "Live_MessageReadSettingPanel")
            // The listener is attached right after show, and closing the panel in any way triggers
            // saveMessageReadConfig.
            dialog.setDialogListener(object : BaseDialogFragment.DialogListener {
                override fun onDestroy() {
                    saveMessageReadConfig()
                }
            })
        }
    }

    private fun showInputDialog(scene: String?) {
        // Without a scene the typed value could not be routed back, so no dialog opens.
        if (scene.isNullOrEmpty()) {
            return
        }
        // If there is no fragment manager, the input request is dropped.
        val fragmentManager = currentFragmentManager ?: return
        val inputDialog = MessageReadInputDialog.newInstance(scene)
        inputDialog.setListener(object : MessageReadInputDialog.InputDialogListener {
            override fun onInputConfirmed(content: String, scene: String?) {
                if (scene.isNullOrEmpty()){
                   return
                }
                val resultJSONObject = JSONObject()
                // Echoes the scene so Doric knows which setting the typed content updates.
                resultJSONObject.put("scene" , scene )
                resultJSONObject.put("value" , stringOrEmpty(content))
                val result = resultJSONObject.toString()
                LiveHelper.postEvent(LiveEvent.DoricEvent("DoricEvent_MsgReadUpdateSettingValue", result))
            }
        })
        inputDialog.show(fragmentManager)
    }
}
