/*
 * Shows a list of live competitions in the live room, filled either from a network request or from
 * a room IM message. Both paths end in tryRenderUI, which finds or inflates the list view, fills
 * it, and publishes a LiveCompetitionStatus followed by a RequestLayoutEvent. Whenever a
 * RequestLayoutEvent arrives, the view's top margin is recomputed. The cached view and the
 * isCompetitionShown flag are shared state, and exit and view destruction both drop the view and
 * the EventManager registrations.
 */
package com.ixrovio.live.liveroom.pendantcontainer.competition

import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.reflect.TypeToken
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.isTrue
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.LiveCompetitionChangeMsg
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.GameStateMeta
import com.ixrovio.live.liveroom.common.data.bean.LiveCompetitionInfo
import com.ixrovio.live.liveroom.common.data.bean.LiveCompetitionList
import com.ixrovio.live.liveroom.common.entity.LiveCompetitionStatus
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.SimpleSubscriber
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.changeVisibility
import com.velvatra.lux.utils.dp
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.base.event.EventManager
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers

class LiveCompetitionComponent : LiveComponent() {
    /**
     * Cached list view: null until getLiveCompetitionView first resolves it, and reset to null on
     * exit and view destruction so the next render looks it up again.
     */
    private var liveCompetitionView: LiveCompetitionView? = null
    /**
     * True once a non-empty list has been rendered and false after a CLOSE refresh; it decides
     * whether returning to portrait shows the view.
     */
    private var isCompetitionShown = false
    override fun onRoomResume(isRestore: Boolean) {
        super.onRoomResume(isRestore)
        // A restored room fetches at once; otherwise each gameStateMeta event triggers a fetch,
        // and the event payload is ignored.
        if (isRestore) {
            fetchLiveCompetition()
        } else {
            EventManager.registerHandler("gameStateMeta", this) { _: GameStateMeta? ->
                fetchLiveCompetition()
            }
        }
    }

    override fun onRoomRefresh(
        type: RefreshType,
        roomType: RoomType,
        liveType: LiveType
    ) {
        super.onRoomRefresh(type, roomType, liveType)
        // A CLOSE refresh hides the view and clears the shown flag, so a later return to portrait
        // keeps it hidden.
        if (type == RefreshType.CLOSE) {
            val competitionStatus =
                acquire(LiveCompetitionStatus::class.java)
            // Only publish a hidden status if the list was shown, so closing a room
            // without competitions posts no extra layout request.
            isCompetitionShown = false
            liveCompetitionView?.changeVisibility(false)
            if (competitionStatus?.isShow.isTrue) {
                changeListVisible(false)
            }
        }
    }

    override fun onRoomExit(type: WhereType) {
        super.onRoomExit(type)
        liveCompetitionView?.changeVisibility(false)
        // Releases the gameStateMeta handler registered in onRoomResume; onDestroyView does the
        // same, so whichever runs first frees it.
        EventManager.unregisterAny(this)
        liveCompetitionView = null
    }

    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        if (event is LiveEvent.RequestLayoutEvent) {
            adjustLayoutParams()
        }
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        super.onReceiveMsg(message)
        if (message is LiveCompetitionChangeMsg) {
            handleMessage(message)
        }
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        super.onChangeOrientation(isVertical)
        if (isVertical) {
            // Restores the visibility held before landscape hid the view, then recomputes its top
            // margin.
            liveCompetitionView?.changeVisibility(isCompetitionShown)
            adjustLayoutParams()
        } else {//横屏隐藏
            liveCompetitionView?.changeVisibility(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventManager.unregisterAny(this)
        liveCompetitionView = null
    }

    private fun adjustLayoutParams() {
        val liveCompetitionView = liveCompetitionView
        if (liveCompetitionView != null) {
            val avLinkData = acquire(AVLinkData::class.java)
            //无连麦数据按16:9计算高度，否则按4:3
            val margin =
                (((if (avLinkData == null) 9f else 3f) * LuxScreenUtil.getScreenWidth() / if (avLinkData == null) 16f else 4f)
                        + LiveSpace.chatBottomSpace + LiveSpace.getLinkGameHeight()
                        )
            val layoutParams = liveCompetitionView.layoutParams
            if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams.topMargin = margin.toInt()
            }
        }
    }

    /**
     * 网络获取
     */
    private fun fetchLiveCompetition() {
        val gameState = acquire(GameStateMeta::class.java)
        // Requests the list only when hasLiveMultiView is true for the current game state.
        if (gameState?.hasLiveMultiView.isTrue) {
            addToComposite(LiveApiNew.getLiveCompetitionList().subscribeWith(object :
                XxqResultSubscriber<LiveCompetitionList>() {
                public override fun onSuccesses(data: LiveCompetitionList?) {
                    super.onSuccesses(data)
                    tryRenderUI(data?.liveMultiViewList)
                }
            }))
        }
    }

    /**
     * im收消息获取
     */
    private fun handleMessage(msg: LiveCompetitionChangeMsg) {
        // Gson parses the message's liveMultiViewList array into LiveCompetitionInfo objects. With
        // no subscribeOn, parsing runs on the thread that delivers the message, and only the
        // result moves to the main thread.
        addToComposite(Flowable.create(FlowableOnSubscribe<List<LiveCompetitionInfo>> { emitter ->
            val dataJsonObject = msg.dataJSONObject
            val competitionInfos: List<LiveCompetitionInfo>?
            val competitions =
                dataJsonObject.getJSONArray("liveMultiViewList")
            if (competitions != null) {
                competitionInfos =
                    JsonUtil.fromJsonType(
                        competitions.toString(),
                        object :
                            TypeToken<List<LiveCompetitionInfo>>() {}.type
                    )
            } else competitionInfos = null
            if (competitionInfos.isNullOrEmpty()) {
                // A missing or empty array ends the stream with an error, so onNext never carries
                // an empty list.
                emitter.onError(Throwable())
            } else {
                emitter.onNext(competitionInfos)
            }
        }, BackpressureStrategy.BUFFER).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :
            SimpleSubscriber<List<LiveCompetitionInfo>>() {
            public override fun onResult(
                success: Boolean,
                t: List<LiveCompetitionInfo>?
            ) {
                // The success flag is not checked; tryRenderUI itself ignores a null or empty
                // list.
                tryRenderUI(t)
            }
        }))
    }

    private fun tryRenderUI(competitions: List<LiveCompetitionInfo>?) {
        // Only a non-empty list changes state; nothing here hides the view, which is left to CLOSE
        // refresh, exit and orientation handling.
        if (!competitions.isNullOrEmpty()) {
            isCompetitionShown = true
            getLiveCompetitionView()?.changeVisibility(true)
            getLiveCompetitionView()?.updateList(competitions)
            changeListVisible(true)
        }
    }

    private fun changeListVisible(isShow: Boolean) {
        // Publishes the list status with a height of 36dp while shown and 0 when hidden, then
        // posts a RequestLayoutEvent so layout reacts to the new height.
        provide(
            LiveCompetitionStatus(
                isShow,
                if (isShow) 36f.dp else 0
            )
        )
        postEvent(LiveEvent.RequestLayoutEvent)
    }

    private fun getLiveCompetitionView(): LiveCompetitionView? {
        // Runs only while the cache is null: the view is looked up by id first, and the ViewStub
        // is inflated only when the view is not yet in the hierarchy.
        if (liveCompetitionView == null) {
            liveCompetitionView =
                getView(R.id.liveCompetitionView) as LiveCompetitionView?
            if (liveCompetitionView == null) {
                val inflate =
                    (getView(R.id.liveCompetitionStub) as ViewStub?)?.inflate()
                liveCompetitionView = inflate as? LiveCompetitionView
            }
            // Listeners are attached each time the cache is refilled; an item click opens its
            // scheme, and expanding or collapsing republishes the list status.
            liveCompetitionView?.setOnItemClickListener { info: LiveCompetitionInfo ->
                RouterUtils.navigate(info.scheme)
                LiveTraceUtil.reportSimpleL()
            }
            liveCompetitionView?.setOnExpandedBlock { isExpand: Boolean ->
                changeListVisible(
                    isExpand
                )
            }
            LiveTraceUtil.reportSimpleM()
        }
        return liveCompetitionView
    }
}
