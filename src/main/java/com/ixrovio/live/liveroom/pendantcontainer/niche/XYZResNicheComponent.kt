/*
 * Drives the live room's resource-niche pendant panel: it finds or inflates the panel view, fills
 * it with pendant data and builds each cell view on request. Creators fetch the data once through
 * the API, while other viewers register a handler for pendantMeta events; both routes end in
 * refreshView, which shows the panel, hands it the data and provides the bean so a later restore
 * can acquire it. Doric cells are kept in doricMap by pendant URL, so welfare level-up messages
 * can ask matching panels to request data again. Room exit and destroy tear everything down
 * through clearCache and unregister this component's event handlers.
 */
package com.ixrovio.live.liveroom.pendantcontainer.niche

import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.callback.IRoomResNicheNativeCallBack
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.WelfareLevelUpPendantUpdateMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.doric.util.XxqDoricUtils
import com.ixrovio.doric.widget.XxqCustomDoricView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.activitycontainer.activityparts.view.H5ActivityWebView
import com.ixrovio.live.liveroom.activitycontainer.activityparts.view.UpdateH5
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.LivePendantMeta
import com.ixrovio.livecommon.niche.IRoomResNichePanelView
import com.ixrovio.livecommon.niche.ResNichePendantBean
import com.ixrovio.livecommon.niche.ResNichePendantItemBean
import com.ixrovio.livecommon.niche.RoomResNichePanelView
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.event.EventManager
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Acts as IRoomResNichePanelView, so the panel calls back into getCellView for each pendant item
 * it lays out.
 */
class XYZResNicheComponent : BaseComponent(), IRoomResNichePanelView {
    /**
     * Cached panel reference; it stays null until the first getRoomResNichePanelView call and is
     * set back to null in clearCache, so the next lookup searches or inflates again.
     */
    private var roomResNichePanelView: RoomResNichePanelView? = null

    /**
     * Maps a pendant URL to every Doric view created for it; several cells can share one URL, so
     * each key holds a list.
     */
    private val doricMap = mutableMapOf<String, MutableList<XxqCustomDoricView>>()

    private fun clearCache() {
        // Each method first asks PatchDispatcher; when the dispatch result is supported, the
        // method returns at once, with the dispatched result where it has one, and skips its own
        // body.
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7078, 19).isSupported) {
            return
        }

        EventBus.getDefault().post(UpdateH5(3, null))
        setResNicheVisible(false)
        clearDoric()

        // Hiding and resetting happen while the cached reference is still set; dropping it first
        // would make these calls look up or inflate the panel again.
        getRoomResNichePanelView()?.resetViews()
        getRoomResNichePanelView()?.hideViews()
        roomResNichePanelView = null
    }

    /**
     * 清除缓存的Doric面板
     */
    private fun clearDoric() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7078, 17).isSupported) {
            return
        }

        // Lists are emptied before the map is cleared; the Doric views themselves get no call
        // here.
        doricMap.values.forEach {
            it.clear()
        }
        doricMap.clear()
    }

    /**
     * Builds a full-size Doric view, loads the asset parsed from the pendant URL with
     * bannerJumpUrl set to the item's scheme, and records it in doricMap; without a context it
     * returns a bare View that is not recorded.
     */
    private fun getDoricView(resNichePendantItemBean: ResNichePendantItemBean): View {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(resNichePendantItemBean), this, false, 7078, 14)
        if (result.isSupported) {
            return result.result as View
        }

        return context?.let {
            val doricView = XxqCustomDoricView(it).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            }

            // A blank URL still yields a registered Doric view, but no asset is loaded into it.
            if (!resNichePendantItemBean.pendantUrl.isNullOrBlank()) {
                val (assetName, data) = XxqDoricUtils.parseUrl(resNichePendantItemBean.pendantUrl.stringOrEmpty())
                data.put("bannerJumpUrl", resNichePendantItemBean.scheme)
                doricView.loadDoric(assetName, data)
            }

            // Registering under the URL is what lets refreshDoricPanel reach this view later.
            saveDoricPanel(resNichePendantItemBean.pendantUrl.stringOrEmpty(), doricView)

            doricView
        } ?: View(context)
    }

    /**
     * Prefers a panel already in the layout by id, otherwise inflates the ViewStub; the result is
     * cached, and null is returned when neither view is found.
     */
    private fun getRoomResNichePanelView(): RoomResNichePanelView? {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7078, 12)
        if (result.isSupported) {
            return result.result as RoomResNichePanelView?
        }

        if (roomResNichePanelView == null) {
            roomResNichePanelView = getView(R.id.resNichePanelView)
                ?: getView<ViewStub>(R.id.resNicheViewStub)?.inflate() as RoomResNichePanelView?
        }
        return roomResNichePanelView
    }

    /**
     * Wires the panel before data arrives: this component as cell provider, the creator flag from
     * isCoverTitleSet, and the current activity as lifecycle owner when there is one.
     */
    private fun initResNicheView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7078, 11).isSupported) {
            return
        }

        getRoomResNichePanelView()?.setIRoomResNichePanelView(this)
        getRoomResNichePanelView()?.setCreator(LiveRepository.instance.isCoverTitleSet())
        currentActivity?.also {
            getRoomResNichePanelView()?.setLifecycleOwner(it)
        }
    }

    /**
     * 通知Doric相关面板刷新
     */
    private fun refreshDoricPanel(bundle: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(bundle), this, false, 7078, 16).isSupported) {
            return
        }

        // Sends an object with requestApi set to true to each Doric view stored under this bundle;
        // views are matched only when their stored pendant URL equals the bundle, and an unknown
        // bundle does nothing.
        doricMap[bundle]?.forEach {
            it.updateData(JSONObject().apply {
                put("requestApi", true)
            })
        }
    }

    /**
     * 刷新资源位view
     */
    private fun refreshView(model: ResNichePendantBean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(model), this, false, 7078, 8).isSupported) {
            return
        }

        // A null or empty list leaves the panel as it is, neither shown nor hidden.
        if (model.opPendantVOList.isNullOrEmpty()) {
            return
        }

        setResNicheVisible(true)
        getRoomResNichePanelView()?.setPendantData(model, 800) // 延时展示
        // provide stores the bean so that onRoomResume(true) can acquire it without fetching
        // again.
        provide(model)
    }

    /**
     * 请求资源位数据
     * 1、创建者直接接口获取
     * 2、观众通过Event通知获取
     */
    private fun reqResNicheData() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7078, 7).isSupported) {
            return
        }

        // The creator path adds its one-shot subscription to the composite and ignores a null
        // model; the viewer path registers a pendantMeta handler on this component that stays
        // until unregisterAny in onRoomExit or onDestroy.
        if (LiveRepository.instance.isCoverTitleSet()) {
            // 创建者 网络获取一次数据
            addToComposite(
                LiveApiNew.instance.fetchNichePendant(LiveRepository.instance.getLiveRoomId())
                    .subscribeWith(object : XxqResultSubscriber<ResNichePendantBean?>() {
                        override fun onSuccesses(model: ResNichePendantBean?) {
                            model?.also {
                                refreshView(it)
                            }
                        }
                    }))
        } else {
            // 如果是观众 唯一回调
            EventManager.instance.registerHandler(
                "pendantMeta",
                this
            ) { pendantMeta: LivePendantMeta? ->
                pendantMeta?.topPendantList?.also {
                    refreshView(it)
                }
            }
        }
    }

    private fun saveDoricPanel(key: String, doricView: XxqCustomDoricView) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(key, doricView), this, false, 7078, 15).isSupported) {
            return
        }

        // Creates the list on first use of a key and then appends, so repeated URLs accumulate
        // several views under one key.
        doricMap[key] = doricMap[key]?.let { it } ?: mutableListOf()
        doricMap[key]?.add(doricView)
    }

    /**
     * 资源位是否可见
     */
    private fun setResNicheVisible(visible: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(visible), this, false, 7078, 9).isSupported) {
            return
        }

        // With no panel found or inflated, visibility is left untouched.
        getRoomResNichePanelView()?.also {
            visibleOrGone(it, visible)
        }
    }

    override fun getCellView(
        resNichePendantItemBean: ResNichePendantItemBean,
        callBack: IRoomResNicheNativeCallBack?
    ): View {
        val result = PatchDispatcher.dispatch(
            arrayOf<Any?>(resNichePendantItemBean, callBack),
            this,
            false,
            7078,
            13
        )
        if (result.isSupported) {
            return result.result as View
        }

        // The item type picks the cell: 4 gives a Doric view, 3 the caller's native view and 2 an
        // H5 web view; any other type, or a missing context or native view, falls back to a bare
        // View.
        return when (resNichePendantItemBean.type) {
            4 -> {
                // Doric
                getDoricView(resNichePendantItemBean)
            }
            3 -> {
                // Native
                callBack?.getView() ?: View(context)
            }
            2 -> {
                // H5
                context?.let {
                    // The H5 view gets the item's scheme as its jump URL, a fixed banner type and
                    // the pendant id.
                    H5ActivityWebView(it, resNichePendantItemBean.pendantUrl).apply {
                        jumpUrl = resNichePendantItemBean.scheme
                        bannerType = "resNichePendant"
                        pendantId = resNichePendantItemBean.pendantId
                    }
                } ?: run {
                    View(context)
                }
            }
            else -> {
                View(context)
            }
        }
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(isVertical), this, false, 7078, 10).isSupported) {
            return
        }

        // The panel is shown only in vertical orientation and gone otherwise.
        getRoomResNichePanelView()?.also {
            visibleOrGone(it, isVertical)
        }
    }

    override fun onCreate() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7078, 0).isSupported) {
            return
        }

        super.onCreate()
        // Creators load as soon as the component is created; viewers wait for onRoomRefresh.
        if (LiveRepository.instance.isCoverTitleSet()) {
            onRoomResume(false)
        }
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 7078, 18).isSupported) {
            return
        }

        super.onDestroy()
        clearCache()
        // Removes the pendantMeta handler registered in reqResNicheData so it no longer calls into
        // this component.
        EventManager.instance.unregisterAny(this)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 7078, 4).isSupported) {
            return
        }

        when (event) {
            is LiveEvent.LiveRoomResNicheChangeEvent -> {
                // Forwards per-scene visibility changes, with scheme and native callback, to the
                // panel; if no panel exists, the event is dropped.
                getRoomResNichePanelView()?.setItemVisible(
                    event.bizScene,
                    event.visible,
                    event.scheme,
                    event.nativeCallBack
                )
            }

            is LiveEvent.LiveRoomResNicheNativeItemClickEvent -> {
                getRoomResNichePanelView()?.trackMatchingItem(event.bizScene, event.pendantId)
            }
            else -> {

            }
        }
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 7078, 5).isSupported) {
            return
        }

        when (message) {
            is WelfareLevelUpPendantUpdateMessage -> {
                // Only the current user's own level-up message triggers a refresh, and both the
                // check and the refresh run on the main thread.
                runOnUiThread { // 切到主线程运行
                    if (LiveUserManager.getInstance().isCurrentUser(message.uid)) {
                        refreshDoricPanel(message.bundle ?: "")
                    }
                }

            }
            else -> {
            }
        }
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 7078, 6).isSupported) {
            return
        }

        // Exit performs the same teardown as onDestroy, without calling super.
        clearCache()
        EventManager.instance.unregisterAny(this)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(type, roomType, liveType),
                this,
                false,
                7078,
                1
            ).isSupported) {
            return
        }

        if (LiveRepository.instance.isCoverTitleSet()) {
            // 创建者已在onCreate中请求
            return
        }

        // INIT goes through reqResNicheData, which for viewers registers the event handler, while
        // RESTORE reuses the bean saved by provide; other refresh types do nothing.
        when (type) {
            RefreshType.INIT -> {
                onRoomResume(false)
            }
            RefreshType.RESTORE -> {
                onRoomResume(true)
            }
            else -> {
            }
        }
    }

    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 7078, 2).isSupported) {
            return
        }

        // Only non-default resets hide the panel, and it stays hidden until refreshView runs
        // again.
        if (type != WhereType.DEFAULT) {
            setResNicheVisible(false)
        }
    }

    /**
     * Called from onCreate and onRoomRefresh; it re-wires the panel each time before loading data.
     */
    fun onRoomResume(isRestore: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(isRestore), this, false, 7078, 3).isSupported) {
            return
        }

        initResNicheView()
        if (isRestore) {
            // If no bean was provided earlier, a restore shows nothing new.
            acquire(ResNichePendantBean::class.java)?.also {
                refreshView(it)
            }
        } else {
            reqResNicheData()
        }
    }
}
