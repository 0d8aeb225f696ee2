/*
 * Loads the room's activity parts from LiveApi and shows them in a PartsView pendant. It reloads
 * when the component is created, when the room refreshes, on a refresh event or refresh message,
 * and on a spring-festival message that has no target uid. updateParts subscribes to getLiveParts
 * for the current room id and passes the result to setPartsData, which hides the view when there
 * is no data, or else creates the view lazily and fades it in. How the view is made depends on
 * isInLiveRoomActivity: inside the live-room activity a PartsView is built in code and swapped in
 * for the stub; otherwise the stub is inflated. onDestroy resets the view's banner and drops the
 * reference.
 */
package com.ixrovio.streaming.screen.room.container.pendantcontainer

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomRefreshPartsMessage
import com.ixrovio.baselive.im.msg.NewUserSignDiscMessage
import com.ixrovio.baselive.im.msg.SpringFestivalActMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.activitycontainer.activityparts.view.PartsView
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.LivePartsInfo
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.utils.TimeConvertUtil
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.StmComponent
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import kotlin.TypeCastException

class ScreenXYZActivityPartsComponent : StmComponent() {

    /**
     * Created on the first non-empty parts result and kept until onDestroy; all other uses go
     * through ?., so calls made before data arrives do nothing.
     */
    private var partsView: PartsView? = null


    override fun onCreate() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3180, 0).isSupported) {
            return
        }
        AppMethodBeat.i(99573)
        super.onCreate()
        // partsView is normally still null at this point, so this hide only takes effect when a
        // view already exists.
        partsView?.hidePartsView()
        updateParts()
        AppMethodBeat.o(99573)
    }

    /**
     * Empty override that does not call super, so orientation changes leave the parts view
     * untouched.
     */
    override fun onChangeOrientation(isVertical: Boolean) {
    }


    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 3180, 6).isSupported) {
            return
        }
        AppMethodBeat.i(99583)
        when (event) {
            is LiveEvent.RefreshPartsEvent -> {
                updateParts()

            }
            is LiveEvent.KeyboardEvent -> {
                // Keyboard visibility is passed to setConcealed and control-panel visibility to
                // setRevealed; neither call does anything until the view exists.
                partsView?.setConcealed(event.visible)
            }
            is LiveEvent.ControlPanelEvent -> {
                partsView?.setRevealed(event.visible)
            }
            is LiveEvent.BannerScrollEvent -> {
                partsView?.tryStartBanner()
            }
            is LiveEvent.RankChangeEvent -> {
                partsView?.postRankChangeEvent(event.jumpUrl)
            }
        }
        AppMethodBeat.o(99583)
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 3180, 7).isSupported) {
            return
        }
        AppMethodBeat.i(99584)
        when (message) {
            is SpringFestivalActMessage -> {
                // Only a broadcast message, one with a null or empty toUid, triggers a reload; a
                // message addressed to a specific uid is ignored.
                if (message.toUid.isNullOrEmpty()) {
                    updateParts()
                }
            }
            is NewUserSignDiscMessage -> {
                openNextSignScheme(message)
            }
            is CRoomRefreshPartsMessage -> {
                updateParts()
            }
        }
        AppMethodBeat.o(99584)
    }

    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 3180, 1).isSupported) {
            return
        }
        AppMethodBeat.i(99575)
        // Hides the view without reloading; data comes back only on a later refresh, event or
        // message that calls updateParts.
        partsView?.hidePartsView()
        AppMethodBeat.o(99575)
    }

    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 3180, 2).isSupported) {
            return
        }
        AppMethodBeat.i(99576)

        AppMethodBeat.o(99576)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type, roomType, liveType), this, false, 3180, 3).isSupported) {
            return
        }
        AppMethodBeat.i(99578)
        // The existing view is hidden before the reload, so stale parts are not left on screen
        // while the request is in flight.
        partsView?.hidePartsView()
        updateParts()
        AppMethodBeat.o(99578)
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 3180, 4).isSupported) {
            return
        }
        AppMethodBeat.i(99580)
        // Only the banner is reset on exit; the view stays attached and is reused by the next
        // load.
        partsView?.resetBanner()
        AppMethodBeat.o(99580)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3180, 5).isSupported) {
            return
        }
        AppMethodBeat.i(99582)
        super.onDestroy()
        // The banner is reset before the reference is cleared, because after the next line the
        // view can no longer be reached from here.
        this.partsView?.resetBanner()
        this.partsView = null
        AppMethodBeat.o(99582)
    }

    private fun updateParts() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3180, 9).isSupported) {
            return
        }
        AppMethodBeat.i(99587)
        val liveRoomId = LiveRepository.instance.liveRoomId
        // Only the success path is overridden here: onSuccesses forwards to onPartsLoaded, which
        // calls setPartsData.
        val disposable = LiveApi.getLiveParts(liveRoomId).subscribeWith(object : XxqResultSubscriber<LivePartsInfo>() {
            fun onPartsLoaded(livePartsInfo: LivePartsInfo?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(livePartsInfo), this, false, 3179, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(99570)
                setPartsData(livePartsInfo)
                AppMethodBeat.o(99570)
            }

            override fun onSuccesses(livePartsInfo: LivePartsInfo?) {
                AppMethodBeat.i(99571)
                onPartsLoaded(livePartsInfo)
                AppMethodBeat.o(99571)
            }
        })
        // Each call registers a new subscription, so overlapping reloads can each reach
        // setPartsData, and the last one to answer sets the data.
        addToComposite(disposable)
        AppMethodBeat.o(99587)
    }

    private fun setPartsData(partsInfo: LivePartsInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(partsInfo), this, false, 3180, 10).isSupported) {
            return
        }
        AppMethodBeat.i(99589)
        // A null result or an empty partsBannerList sets the view to GONE; inside the live-room
        // activity it also sets alpha to 0 and cancels any running fade.
        if (partsInfo == null || partsInfo.partsBannerList.isNullOrEmpty()) {
            partsView?.setVisibility(View.GONE)
            hidePartsView()
        } else {
            if (null == partsView) {
                // Inside the live-room activity the view is built at 96 by 120 dp with a 6 dp top
                // margin, and replaceView puts it in place of partsViewStub within llPendant; if
                // context is null, no view is created.
                if (LiveRepository.instance.isInLiveRoomActivity(context)) {
                    context?.let {
                        partsView = PartsView(it)
                        val params: ViewGroup.MarginLayoutParams = ConstraintLayout.LayoutParams(LuxScreenUtil.dp2px(96f), LuxScreenUtil.dp2px(120f))
                        params.topMargin = LuxScreenUtil.dp2px(6f)
                        partsView?.layoutParams = params
                        replaceView(R.id.partsViewStub, getView(R.id.llPendant), partsView)
                    }
                } else {
                    // Elsewhere the stub is inflated and its root is cast to PartsView; a null
                    // inflate result, including a missing stub, closes the AppMethodBeat bracket
                    // and then throws TypeCastException.
                    val stub = getView(R.id.partsViewStub) as ViewStub?
                    val inflater = stub?.inflate()
                    partsView = if (inflater == null) {
                        AppMethodBeat.o(99589)
                        throw TypeCastException("null cannot be cast to non-null type com.ixrovio.live.liveroom.activitycontainer.activityparts.view.PartsView")
                    } else {
                        inflater as PartsView
                    }
                }
            }
            // The fade-in runs only when the view was not already visible, so refreshing a view
            // that is already shown just swaps its data without a flash.
            if (partsView?.visibility != View.VISIBLE) {
                showPartsView()
            }
            partsView?.setVisibility(View.VISIBLE)
            partsView?.setData(partsInfo)
        }
        AppMethodBeat.o(99589)
    }

    private fun openNextSignScheme(message: NewUserSignDiscMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 3180, 8).isSupported) {
            return
        }
        AppMethodBeat.i(99585)
        val preference = LivePreference.getInstance()
        // A stored value of -1 is treated like a different day and opens the page; this method
        // reads the time but never writes it.
        val date = preference.nextSignShowTime
        // Opens the sign page unless it was already shown on the same day
        if (date == -1L || !TimeConvertUtil.isSameDay(date, System.currentTimeMillis())) {
            RouterUtils.openPushUrl(message.url)
        } else {
            Log.v("10329", "next sign 展示过了")
        }
        AppMethodBeat.o(99585)
    }

    private fun hidePartsView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3180, 12).isSupported) {
            return
        }
        AppMethodBeat.i(99592)
        // Only acts inside the live-room activity; elsewhere the alpha is left as it was.
        if (LiveRepository.instance.isInLiveRoomActivity(context)) {
            partsView?.alpha = 0f
            partsView?.animate()?.cancel()
        }
        AppMethodBeat.o(99592)
    }

    private fun showPartsView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3180, 11).isSupported) {
            return
        }
        AppMethodBeat.i(99591)
        // Alpha is set to 0 first, and the fade to 1 is posted, so it runs on a later turn of the
        // view's message queue, after setPartsData has made the view visible and set its data in
        // the same call.
        if (LiveRepository.instance.isInLiveRoomActivity(context)) {
            hidePartsView()
            partsView?.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3178, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(99567)
                    partsView?.animate()?.alpha(1f)?.start()
                    AppMethodBeat.o(99567)
                }
            })
        }
        AppMethodBeat.o(99591)
    }

}
