/*
 * Drives an on/off scene switch for the stream preview. loadSceneConfig shows the tab and requests
 * the anchor's config; on a non-null result it stores stageOpen in open, applies it through
 * setSwitch, and only then attaches the switch and tip listeners. When the user toggles, the
 * pre-change listener sends setStageOpen; success keeps the requested value and failure stores its
 * opposite, and both paths call setSwitch. setSwitch pushes open to the shared VoiceSceneConfig,
 * the switch, the background alpha and the top view. Subscriptions go into the component's
 * composite.
 */
package com.ixrovio.streaming.room.previewcontainer.scene

import android.widget.RelativeLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.bean.VoiceSceneConfig
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.utils.getOrProvide
import com.ixrovio.live.liveroom.common.data.bean.AnchorVoiceSceneConfig
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.room.gamecontainer.link.view.DelaySwitch
import com.ixrovio.streaming.room.previewcontainer.room.PreviewTopView
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.setVisible
import io.reactivex.disposables.Disposable

/**
 * 场景开关辅助类
 *
 * 负责处理场景开关的所有逻辑，包括：
 * - 加载场景配置
 * - 初始化开关监听
 * - 保存场景开关状态
 * - 管理背景透明度等 UI 联动
 */
class SceneSwitchHelper(
    private val component: StmComponent?,
    private val bgView: RelativeLayout?,
    private val preTopView: PreviewTopView?
) {
    /**
     * Resolved once in init from preTopView. If it is null, every tab call is skipped, and
     * setSwitch still updates bgView and preTopView.
     */
    private var tabView: SceneSwitchTabView?

    var open = false

    init {
        AppMethodBeat.i(97346)
        tabView = preTopView?.getSceneSwitchTabView()
        AppMethodBeat.o(97346)
    }

    /**
     * Returns the same disposable it receives. When component is null, the subscription is not
     * added to any composite.
     */
    private fun addDisposable(disposable: Disposable): Disposable {
        AppMethodBeat.i(97345)
        component?.addToComposite(disposable)
        AppMethodBeat.o(97345)
        return disposable
    }

    /**
     * 加载场景配置
     */
    fun loadSceneConfig() {
        AppMethodBeat.i(97342)
        // The tab becomes visible before the request finishes, so it shows the default unchecked
        // state until then.
        tabView?.setVisible(true)

        addDisposable(StreamApi.getAnchorVoiceConfig()
            .subscribeWith(object : XxqResultSubscriber<AnchorVoiceSceneConfig?>() {
                override fun onSuccesses(model: AnchorVoiceSceneConfig?) {
                    AppMethodBeat.i(97323)
                    super.onSuccesses(model)
                    // When the model is null, open stays unchanged and no listeners are attached,
                    // so toggles made through this helper are not saved.
                    model?.let {
                        open = it.stageOpen.booleanOrFalse()
                        // The switch is set from the server value before the listeners are
                        // attached in onConfigLoaded.
                        setSwitch()
                        onConfigLoaded()
                    }
                    AppMethodBeat.o(97323)
                }
            }))
        AppMethodBeat.o(97342)
    }

    /**
     * 配置加载完成回调
     */
    private fun onConfigLoaded() {
        AppMethodBeat.i(97349)
        initSceneSwitchListener()
        AppMethodBeat.o(97349)
    }

    /**
     * 初始化场景开关监听器
     */
    private fun initSceneSwitchListener() {
        AppMethodBeat.i(97340)
        // Each successful load calls this. The pre-switch listener is replaced, but setOnTipClick
        // adds another tip subscription.
        tabView?.setOnPreSwitchListener(object : DelaySwitch.CheckedStatePreStateListener {
            override fun onCheckedStatePreChange(delaySwitch: DelaySwitch, check: Boolean) {
                AppMethodBeat.i(97325)
                onPreSwitchChanged(check)
                // This is called as soon as the save request starts, without waiting for its
                // result.
                delaySwitch.debounceToggle(false)
                AppMethodBeat.o(97325)
            }
        })

        tabView?.setOnTipClick {
            AppMethodBeat.i(97327)
            onTipClicked()
            AppMethodBeat.o(97327)
        }?.let { addDisposable(it) }
        AppMethodBeat.o(97340)
    }

    /**
     * Pre-switch 状态改变处理
     */
    private fun onPreSwitchChanged(check: Boolean) {
        AppMethodBeat.i(97347)
        saveVoiceSceneSwitch(check)
        AppMethodBeat.o(97347)
    }

    /**
     * Tip 文本点击处理
     */
    private fun onTipClicked() {
        AppMethodBeat.i(97348)
        openAudioSceneTip()
        AppMethodBeat.o(97348)
    }

    /**
     * 打开音频场景提示
     */
    private fun openAudioSceneTip() {
        AppMethodBeat.i(97341)
        // With a missing key, url is null and nothing is opened.
        val url = ConfigService.getInstance().getString("xxqAudioSceneTipUrl", null)
        url?.let { RouterUtils.navigate(it) }
        AppMethodBeat.o(97341)
    }

    /**
     * 保存语音场景开关状态
     */
    private fun saveVoiceSceneSwitch(isOpen: Boolean) {
        AppMethodBeat.i(97343)
        addDisposable(StreamApi.setStageOpen(isOpen)
            .subscribeWith(object : XxqResultSubscriber<Boolean?>(null, true, null, false) {
                override fun onSuccesses(model: Boolean?) {
                    AppMethodBeat.i(97332)
                    super.onSuccesses(model)
                    // Example: the user turns the switch on and the request succeeds, so open
                    // becomes true and the background alpha becomes 0.3.
                    open = isOpen
                    setSwitch()
                    AppMethodBeat.o(97332)
                }

                override fun onFailure(errCode: String?, errMsg: String?) {
                    AppMethodBeat.i(97335)
                    super.onFailure(errCode, errMsg)
                    // 失败时回滚状态
                    open = !isOpen
                    setSwitch()
                    AppMethodBeat.o(97335)
                }
            }))
        AppMethodBeat.o(97343)
    }

    /**
     * 应用开关状态并更新相关 UI
     */
    fun setSwitch() {
        AppMethodBeat.i(97344)
        // Reuses the shared VoiceSceneConfig or creates a default one, writes the current open
        // into it, and then sets it through Provider.observe.
        val sceneConfig = getOrProvide(VoiceSceneConfig::class.java, VoiceSceneConfig()).apply {
            open = this@SceneSwitchHelper.open
        }
        Provider.observe(VoiceSceneConfig::class.java).set { sceneConfig }

        tabView?.setSwitchChecked(open)
        // The background is dimmed to 0.3 while the scene is on and is fully opaque while it is
        // off.
        bgView?.alpha = if (open) 0.3f else 1f
        preTopView?.apply {
            setOpenScene(open)
            updateAudioBackground()
        }
        AppMethodBeat.o(97344)
    }
}
