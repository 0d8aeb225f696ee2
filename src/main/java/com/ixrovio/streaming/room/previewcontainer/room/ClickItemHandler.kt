/*
 * Dispatches a tap on a preview-page function item by its integer type. Some types show a dialog
 * on the streaming activity, some navigate, and one makes a network request and opens the result.
 * Any other type, null included, routes to the given url. Dialog and event work goes through the
 * PreviewComponent passed in. After the branch runs, the same type is passed to reportRedDot, so a
 * tap is reported even when it opened nothing.
 */
package com.ixrovio.streaming.room.previewcontainer.room

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.livecommon.preview.CameraPreviewDialog
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.StreamingModule
import com.ixrovio.streaming.common.tools.StmLcOpenCamImpl
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.CustomerServiceInfo
import com.ixrovio.streaming.data.bean.QualityChoice
import com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge.AutoSendBarrageDialog
import com.mivomex.common.view.BaseBottomSheetFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService

/**
 * 预览页功能项点击处理
 */
class ClickItemHandler(private val component: PreviewComponent) : Function2<Int?, String?, Unit> {

    override fun invoke(type: Int?, url: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type, url), this, false, 2645, 0).isSupported) {
            return
        }
        com.bx.soraka.trace.core.AppMethodBeat.i(96274)
        when (type) {
            1 -> {
                val dialog = AutoSendBarrageDialog.newInstance()
                component.showOnStmActivity(dialog)
            }
            2 -> {
                component.toNoticeActivity()
            }
            3 -> {
                // 弹出码率选择
                val module = StreamingModule
                // With no quality choices available the tap shows no dialog, but the red-dot
                // report still happens.
                val list = module.qualityChoices
                if (null != list) {
                    val dialog = SpeedChoiceDialog().newInstance(list, true)
                    // Both the preselected entry and the saved pick use the component's current
                    // pushType, so the dialog opens on the quality saved for this push type and a
                    // new pick is saved back under that same type.
                    dialog.setSelectedQuality(module.getSavedQuality(component.pushType))
                    dialog.itemClickListener = (object : SpeedChoiceDialog.OnItemClickListener {
                        override fun onItemClick(it: QualityChoice?) {
                            if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 2641, 0).isSupported) {
                                return
                            }
                            com.bx.soraka.trace.core.AppMethodBeat.i(96255)
                            // A null choice from the dialog is passed straight to saveQuality.
                            StreamingModule.saveQuality(it, component.pushType)
                            com.bx.soraka.trace.core.AppMethodBeat.o(96255)
                        }
                    })
                    component.showOnStmActivity(dialog)
                }
            }
            5 -> {
                // 幫助中心
                val helpLink = ConfigService.getInstance().getString("xxqHelpCenterUrl", "");
                // An empty or missing help-center config value skips navigation; for a configured
                // value H the opened url is H?sceneId=5.
                if (!TextUtils.isEmpty(helpLink)) {
                    val finalUrl = "$helpLink?sceneId=5"
                    RouterUtils.openPushUrl(finalUrl)
                }
            }
            // The customer-service lookup runs asynchronously: the handler returns before the
            // result arrives and registers the subscription with the component through
            // addToComposite.
            7 -> {
                // 联系客服
                val subscription = StreamApi.getCustomerService()
                    .subscribeWith(object : XxqResultSubscriber<CustomerServiceInfo>() {
                        override fun onSuccesses(model: CustomerServiceInfo?) {
                            com.bx.soraka.trace.core.AppMethodBeat.i(96259)
                            openCustomerService(model)
                            com.bx.soraka.trace.core.AppMethodBeat.o(96259)
                        }

                        private fun openCustomerService(model: CustomerServiceInfo?) {
                            if (PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 2642, 0).isSupported) {
                                return
                            }
                            com.bx.soraka.trace.core.AppMethodBeat.i(96258)
                            // The base success handling runs here rather than in onSuccesses, so
                            // it happens only when openCustomerService itself proceeds past its
                            // first check.
                            super.onSuccesses(model)
                            if (model?.scheme.isNullOrEmpty()) {
                                com.bx.soraka.trace.core.AppMethodBeat.o(96258)
                                return
                            }
                            if (!TextUtils.isEmpty(model?.scheme)) {
                                // For a scheme S the route built is S?backToChatList=false, opened
                                // through ARouter.
                                val targetUrl = "${model?.scheme}?backToChatList=false"
                                ARouter.getInstance()
                                    .build(targetUrl)
                                    .navigation()
                            }
                            com.bx.soraka.trace.core.AppMethodBeat.o(96258)
                        }
                    })
                component.addToComposite(subscription)
            }
            10 -> {
                component.checkShowUploadDialog()
            }
            11 -> {
                // 开镜头
                val dialog = CameraPreviewDialog.newInstance("key_show_type_preview") { btnKey: String, sessionId: Any? ->
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(btnKey, sessionId), this, false, 2644, 0).isSupported) {
                        return@newInstance
                    }
                    com.bx.soraka.trace.core.AppMethodBeat.i(96268)
                    // Each button tap in the camera preview is forwarded as an event carrying the
                    // button key and session id.
                    component.postEvent(LiveEvent.OpenCamPageClickEvent(btnKey, sessionId))
                    com.bx.soraka.trace.core.AppMethodBeat.o(96268)
                }
                // The open-camera bridge and the destroy listener are set before the dialog is
                // shown, so the component hears about both button taps and the dialog's teardown
                // as events.
                dialog.setOpenCamBridge(StmLcOpenCamImpl())
                dialog.setDialogListener(object: BaseBottomSheetFragment.DialogListener {
                    override fun onDestroy() {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2643, 0).isSupported) {
                            return
                        }
                        com.bx.soraka.trace.core.AppMethodBeat.i(96263)
                        component.postEvent(LiveEvent.OpenCamPageDestroyEvent)
                        com.bx.soraka.trace.core.AppMethodBeat.o(96263)
                    }
                })
                component.showOnStmActivity(dialog)
            }
            // Does nothing when the component has no anchorHelper.
            12 -> {
                // 提升榜单
                component.anchorHelper?.checkOpenUpScore()
            }
            else -> {
                // Covers every type not matched above, including null; an empty or null url opens
                // nothing.
                if (!TextUtils.isEmpty(url)) {
                    ARouter.getInstance().build(url).navigation()
                }
            }
        }

        // 上报红点
        component.reportRedDot(type)
        com.bx.soraka.trace.core.AppMethodBeat.o(96274)
    }
}
