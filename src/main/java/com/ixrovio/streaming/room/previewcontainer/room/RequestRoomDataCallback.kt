/*
 * Handles the room-creation response and reports the outcome to the caller through the (roomData,
 * error) lambda. A successful model goes through handleRoomCreated, which stamps it, caches it,
 * calls back with it, schedules a push-stream event one second later and applies stabilize
 * configs, popup data and intent data. onFailure and onError call back with a null room after the
 * base handling, and only an audio-live failure whose ext flags popupTip as true also passes a
 * NetErrorExt. Each handler then dismisses component.loadView.
 */
package com.ixrovio.streaming.room.previewcontainer.room

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.StreamRoomInfo
import com.ixrovio.lego.util.delayOnUiThread
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.StreamingModule
import com.ixrovio.streaming.common.tools.StreamPreference
import com.ixrovio.streaming.data.bean.NetErrorExt
import com.ixrovio.streaming.screen.common.utils.data.HelperRepository
import com.elralix.net.bean.ResponseResult
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

/**
 * @Description  房间数据请求回调
 */
class RequestRoomDataCallback(
    private val component: PreviewComponent,
    private val liveType: Int,
    private val callback: (
        roomData: StreamRoomInfo?,
        error: NetErrorExt?
    ) -> Unit,
    private val pushMode: Int,
    private val pushIndex: Int,
    private val startCateId: Int,
    showLoading: Boolean,
    showToast: Boolean
) :
    XxqResultSubscriber<StreamRoomInfo>(showErrorToast = showToast, showLoading = showLoading) {

    /**
     * 创建房间成功
     */
    fun handleRoomCreated(model: StreamRoomInfo?) {
        // When the dispatch reports isSupported, the method returns at once, so none of the steps
        // below run, including the loadView dismissal.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 2674, 0).isSupported) {
            return
        }
        AppMethodBeat.i(96400);
        // A null model reports null, null to the callback and dismisses the loading view. Each
        // AppMethodBeat.i needs its matching o on every exit.
        if (model == null) {
            callback.invoke(null, null)
            component.loadView?.dismiss()
            AppMethodBeat.o(96400);
            return
        }
        // The arrival time is stamped before cacheRoomInfo and the callback, so both are handed
        // the model with currentLocalTimestamp already set.
        model.currentLocalTimestamp = System.currentTimeMillis()
        LogUtil.i(
            "[LiveRoom][Push][api] createLive success (liveType: $liveType, roomId: ${model.liveRoomId}, pushUrl: ${model.pushUrl}",
        )
        // The safe calls give null when previewTopView or liveCategorie is absent, and intOrZero
        // receives that nullable value before topCategoryId is stored.
        LiveRepository.getInstanceLazy()
            .topCategoryId = component.previewTopView?.liveCategorie?.firstCategoryId.intOrZero()
        PreviewComponent.cacheRoomInfo(model)
        Soraka.instance.reportErrorWithExt(
            "STM_LIVE_START",
            "request_room_data_success",
            "开播流程",
            "创建直播间成功，roomId: ${model.liveRoomId}",
            null
        )

        //回调创建结果
        callback.invoke(
            model,
            null
        )
        //通知推流进行
        delayOnUiThread(1000) {
            AppMethodBeat.i(96396);
            Soraka.instance.reportErrorWithExt(
                "STM_LIVE_START",
                "push_stream_event_sent",
                "开播流程",
                "发送推流事件",
                null
            )
            // The PushStreamEvent carries the pushMode and pushIndex given to the constructor, and
            // it is posted only from this delayed block, about one second after the callback has
            // received the room.
            LiveHelper.postEvent(LiveEvent.PushStreamEvent(pushMode, pushIndex))
            AppMethodBeat.o(96396);
        }
        //移除loading
        component.loadView?.dismiss()
        //配置稳定配置列表
        StreamingModule.getInstance().setStabilizeConfigs(model.stabilizeConfigList)
        //开播成功后将streampreference pushSuccessType字段修改
        StreamPreference.getInstance()?.setPushSuccessType(component.pushType)
        // startCateId comes from the constructor, while popupVO comes from the created room.
        HelperRepository.inst.setStartCateIdAndPopup(startCateId, model.popupVO)

        //为后续对象做初始化
        component.intentData?.apply { component.provide(this) }
        AppMethodBeat.o(96400);
    }

    override fun onError(e: Throwable) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(e), this, false, 2674, 2).isSupported) {
            return
        }
        AppMethodBeat.i(96404);
        // Base handling runs first; the superclass was built with the showToast and showLoading
        // constructor flags.
        super.onError(e)
        LogUtil.i("[LiveRoom][Push][api] createLive failure: ${e.message}")
        Soraka.instance.reportErrorWithExt(
            "STM_LIVE_START",
            "request_room_data_error",
            "开播流程",
            "创建直播间异常: ${e.message}",
            null
        )
        callback.invoke(
            null,
            null
        )
        component.loadView?.dismiss()
        AppMethodBeat.o(96404);
    }

    override fun onFailure(responseResult: ResponseResult<StreamRoomInfo>?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(responseResult), this, false, 2674, 1).isSupported) {
            return
        }
        AppMethodBeat.i(96403);
        super.onFailure(responseResult)
        LogUtil.i("[LiveRoom][Push][api] createLive failure: ${responseResult?.msg}")
        Soraka.instance.reportErrorWithExt(
            "STM_LIVE_START",
            "request_room_data_failed",
            "开播流程",
            "创建直播间失败: ${responseResult?.msg}",
            null
        );

        // A null ext, or one that is not a Map, gives null here, which sends the failure to the
        // plain null, null branch.
        val ext = responseResult?.ext as? Map<String, String>

        // Kotlin's String.toBoolean is true only for "true" in any letter case, so a popupTip of
        // "TRUE" on an audio live builds the popup error, while "1", or any other liveType,
        // reports null, null.
        if (liveType == LiveType.AUDIO_LIVE.typeId && ext != null &&
            ext["popupTip"] != null &&
            ext["popupTip"]!!.toBoolean()
        ) {
            /**
             * popupTip 是否展示浮层
             * popupType 弹层类型
             * hasUnion 是否加入公会
             * popupTitle 弹层标题
             * popupMsg 弹层文本
             * popupLeftBtnMsg 左边按钮文案
             * popupRightBtnMsg 右按钮文案
             * popupLeftBtnUrl 左按钮跳转链接
             * popupRightBtnUrl 右按钮跳转链接
             */
           val error = NetErrorExt(
                popupTip = ext["popupTip"]?.toBoolean(), popupType = ext["popupType"]?.toInt(),
                hasUnion = ext["hasUnion"]?.toBoolean(), popupTitle = ext["popupTitle"],
                popupMsg = ext["popupMsg"], popupLeftBtnMsg = ext["popupLeftBtnMsg"],
                popupRightBtnMsg = ext["popupRightBtnMsg"],
                popupLeftBtnUrl = ext["popupLeftBtnUrl"],
                popupRightBtnUrl = ext["popupRightBtnUrl"], exit = ext["exit"]?.toBoolean()
            )
            // Each NetErrorExt field reads the ext key of the same name; a non-numeric popupType
            // makes toInt throw, so the callback and dismiss below are never reached.
            callback.invoke(
                null, error
            )
        } else {
            callback.invoke(null, null)
        }
        component.loadView?.dismiss()
        AppMethodBeat.o(96403);
    }

    override fun onSuccesses(model: StreamRoomInfo?) {
        AppMethodBeat.i(96402);
        handleRoomCreated(model)
        AppMethodBeat.o(96402);
    }


}
