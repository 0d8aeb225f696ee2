/*
 * Shows and hides a live-room welfare pendant made of a welfare view and a join badge, driven by
 * room lifecycle callbacks, bus events and room messages. Private getters find the views lazily
 * and cache them in nullable backing fields; the join view is inflated from a ViewStub on first
 * access, so cleanup and visibility code read the fields directly and never create views. A
 * join-big event's img key selects one of five loaders. Each loader fetches a drawable
 * asynchronously, registers the subscription through addToComposite, and on success hands it to
 * the join view's showJoin, whose callback then sets a click listener on the badge image.
 * Red-packet info arrives either from the repository or from a room message handled on the UI
 * thread, and is dropped when the welfare view already holds a red packet.
 */
package com.ixrovio.live.liveroom.pendantcontainer.welfare

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.visibleOrInvisible
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomRedPacketMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.live.liveroom.pendantcontainer.welfare.view.WelfareJoinView
import com.ixrovio.live.liveroom.pendantcontainer.welfare.view.WelfareView
import com.mivomex.common.SimpleSubscriber
import com.velvatra.animation.apng.APNGDrawable
import com.elralix.imageviewcloud.YppImageCloudDrawable
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.applySpace

/**
 * Every override and helper first calls PatchDispatcher.dispatch with its own index; if the result
 * is supported, that result is returned or the body is skipped. Each AppMethodBeat.i call is
 * paired with an o call carrying the same number.
 */
class XYZWelfareComponent : BaseComponent() {

    /**
     * Backing field for welfareView. It stays null until the getter first finds the view.
     */
    private var welfareViewField: WelfareView? = null

    /**
     * Backing field for welfareJoinView, null until the ViewStub is inflated. Reading this field
     * instead of the getter avoids inflating the stub.
     */
    private var welfareJoinViewField: WelfareJoinView? = null

    private var welfareLayoutField: View? = null

    /**
     * Looks the view up by id once and sets its orientation from isVertical at that moment; later
     * changes arrive through onChangeOrientation. If getView returns null, the lookup is retried
     * on the next access.
     */
    private val welfareView: WelfareView?
        get() {
            val result = PatchDispatcher.dispatch(arrayOf(), this, false, 7203, 8)
            if (result.isSupported) return result.result as WelfareView?

            AppMethodBeat.i(102573)
            if (welfareViewField == null) {
                welfareViewField = getView(R.id.welfareView)
                welfareViewField?.setOrientation(isVertical)
            }
            val welfareViewTmp = welfareViewField
            AppMethodBeat.o(102573)
            return welfareViewTmp
        }

    /**
     * Caching matters here: once inflated, the ViewStub replaces itself in the hierarchy and
     * cannot be inflated again, so the inflated WelfareJoinView must be kept in the field. Any
     * access through this getter, including via welfareJoinImgView, inflates the stub.
     */
    private val welfareJoinView: WelfareJoinView?
        get() {
            val result = PatchDispatcher.dispatch(arrayOf(), this, false, 7203, 9)
            if (result.isSupported) return result.result as WelfareJoinView?

            AppMethodBeat.i(102574)
            if (welfareJoinViewField == null) {
                welfareJoinViewField = getView<ViewStub>(R.id.welfareJoinStub)?.inflate() as WelfareJoinView?
                welfareJoinViewField?.setOrientation(isVertical)
            }
            val temp = welfareJoinViewField
            AppMethodBeat.o(102574)
            return temp
        }

    /**
     * Not cached; searches inside the join view on every access, which inflates the stub if
     * needed.
     */
    private val welfareJoinImgView: ImageView?
        get() {
            val result = PatchDispatcher.dispatch(arrayOf(), this, false, 7203, 10)
            if (result.isSupported) return result.result as ImageView?

            AppMethodBeat.i(102575)
            val imageView = welfareJoinView?.findViewById<ImageView>(R.id.ivWelfareImg)
            AppMethodBeat.o(102575)
            return imageView
        }

    /**
     * Cached the same way as welfareView, with no orientation setup, because spacing is applied
     * separately by applySpace.
     */
    private val welfareLayout: View?
        get() {
            val result = PatchDispatcher.dispatch(arrayOf(), this, false, 7203, 15)
            if (result.isSupported) return result.result as View?

            AppMethodBeat.i(102580)
            if (welfareLayoutField == null) {
                welfareLayoutField = getView(R.id.welfareLayout)
            }
            val temp = welfareLayoutField
            AppMethodBeat.o(102580)
            return temp
        }

    /**
     * The pendant starts its timer and becomes visible only when the repository reports the cover
     * title as set. Otherwise the views keep their layout default until a refresh or control-panel
     * event arrives.
     */
    override fun onCreate() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7203, 13).isSupported) return

        AppMethodBeat.i(102578)
        super.onCreate()
        if (LiveRepository.getInstanceLazy().isCoverTitleSet) {
            welfareView?.startTimer()

            // At this point only welfareViewField has been filled by the getter, so the join view
            // is shown only if it was inflated earlier.
            showOrHideContainer(true)
        }
        AppMethodBeat.o(102578)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7203, 17).isSupported) return

        AppMethodBeat.i(102582)
        super.onDestroy()

        // Uses the fields so destruction never creates or inflates a view just to clean it up.
        welfareViewField?.clearViews()
        welfareJoinViewField?.cancelAnimation()
        AppMethodBeat.o(102582)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 7203, 1).isSupported) return

        AppMethodBeat.i(102566)
        when (event) {
            is LiveEvent.ControlPanelEvent -> {
                showOrHideContainer(event.visible)
            }
            is LiveEvent.RequestLayoutEvent -> {
                // Re-applies the spacing that LiveSpace gives for the current orientation to the
                // whole pendant layout.
                welfareLayout?.applySpace(LiveSpace.getSpaceByOrientation(isVertical))
            }
            is LiveEvent.LiveLeftWelfareJoinBigEvent -> {
                // Keys are compared with the companion constants, and any unmatched img value does
                // nothing. For RED_PACKET the info is taken from the repository, so a null stored
                // value is discarded by onReceiveRedPacket.
                when (event.img) {
                    GATE_PASS -> onReceiveGatePass()
                    RED_PACKET_RAIN -> onReceiveRedPacketRain()
                    SHELL_TREASURE -> onReceiveShellTreasure()
                    RED_PACKET -> onReceiveRedPacket(LiveRepository.getInstanceLazy().redPacketInfo)
                    TIME_BOX -> onReceiveTimeBox()
                }
            }
        }
        AppMethodBeat.o(102566)
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 7203, 0).isSupported) return

        AppMethodBeat.i(102565)
        // The dispatch runs inside runOnUiThread so the view work in onReceiveRedPacket happens on
        // the UI thread; only CRoomRedPacketMessage is handled.
        runOnUiThread {
            AppMethodBeat.i(102543)
            when (message) {
                is CRoomRedPacketMessage -> {
                    onReceiveRedPacket(message.redPacketInfo)
                }
            }
            AppMethodBeat.o(102543)
        }
        AppMethodBeat.o(102565)
    }

    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 7203, 11).isSupported) return

        AppMethodBeat.i(102576)
        AppMethodBeat.o(102576)
    }

    /**
     * Hides the views and clears them through the fields, mirroring onDestroy without ending the
     * component.
     */
    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 7203, 16).isSupported) return

        AppMethodBeat.i(102581)
        showOrHideContainer(false)
        welfareViewField?.clearViews()
        welfareJoinViewField?.cancelAnimation()
        AppMethodBeat.o(102581)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf(type, roomType, liveType), this, false, 7203, 12).isSupported) return

        AppMethodBeat.i(102577)
        when (type) {
            // The timer restarts only for INIT and RESTORE refreshes, while every refresh type
            // shows the container below, whether or not the cover title is set.
            RefreshType.INIT, RefreshType.RESTORE -> {
                welfareView?.startTimer()
            }
            else -> {}
        }
        showOrHideContainer(true)
        AppMethodBeat.o(102577)
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(isVertical), this, false, 7203, 14).isSupported) return

        AppMethodBeat.i(102579)
        // The join view is updated through its getter, so an orientation change inflates the join
        // stub if it has not been inflated yet.
        super.onChangeOrientation(isVertical)
        welfareJoinView?.setOrientation(isVertical)
        welfareView?.setOrientation(isVertical)
        welfareLayout?.applySpace(LiveSpace.getSpaceByOrientation(isVertical))
        AppMethodBeat.o(102579)
    }

    private fun onReceiveGatePass() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7203, 3).isSupported) return

        AppMethodBeat.i(102568)
        // Loads the pendant as an animated PNG. The callback only proceeds when the result is an
        // APNGDrawable, so a successful static drawable is ignored.
        addToComposite(YppImageCloudDrawable.loadApng(R.raw.live_gate_pass_pendant, 0)
                .subscribeWith(object : SimpleSubscriber<Drawable>() {
                    override fun onResult(success: Boolean, drawable: Drawable?) {
                        if (PatchDispatcher.dispatch(arrayOf(success, drawable), this, false, 7189, 0).isSupported) return

                        AppMethodBeat.i(102541)
                        if (success && drawable != null && drawable is APNGDrawable) {
                            welfareJoinView?.showJoin(drawable) {
                                AppMethodBeat.i(102539)
                                welfareJoinImgView?.setOnClickListener { }
                                AppMethodBeat.o(102539)
                            }
                        }
                        AppMethodBeat.o(102541)
                    }
                }))
        AppMethodBeat.o(102568)
    }

    private fun onReceiveRedPacket(info: CRoomRedPacketMessage.RedPacketInfo?) {
        if (PatchDispatcher.dispatch(arrayOf(info), this, false, 7203, 5).isSupported) return

        AppMethodBeat.i(102570)
        // Skips when there is no info or the welfare view already shows a red packet, so repeated
        // messages do not replace the badge. This early exit must call AppMethodBeat.o itself to
        // keep the trace pair balanced.
        if (info == null || welfareView?.isHasRedPacket() == true) {
            AppMethodBeat.o(102570)
            return
        }
        addToComposite(YppImageCloudDrawable.loadDrawable(R.drawable.live_icon_red_packet_join)
                .subscribeWith(object : SimpleSubscriber<Drawable>() {
                    override fun onResult(success: Boolean, drawable: Drawable?) {
                        if (PatchDispatcher.dispatch(arrayOf(success, drawable), this, false, 7193, 0).isSupported) return

                        AppMethodBeat.i(102548)
                        if (success && drawable != null) {
                            // The click listener is attached only inside showJoin's callback, so
                            // the badge becomes clickable after the join view has displayed the
                            // drawable.
                            welfareJoinView?.showJoin(drawable) {
                                AppMethodBeat.i(102546)
                                welfareJoinImgView?.setOnClickListener {
                                    AppMethodBeat.i(102545)
                                    // The click posts the RED_PACKET key back onto the event bus
                                    // for other components to handle; this component does not
                                    // consume LiveOnClickWelfareJoinEvent itself.
                                    postEvent(LiveEvent.LiveOnClickWelfareJoinEvent(RED_PACKET))
                                    AppMethodBeat.o(102545)
                                }
                                AppMethodBeat.o(102546)
                            }
                        }
                        AppMethodBeat.o(102548)
                    }
                }))
        AppMethodBeat.o(102570)
    }

    private fun onReceiveRedPacketRain() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7203, 6).isSupported) return

        AppMethodBeat.i(102571)
        addToComposite(YppImageCloudDrawable.loadDrawable(R.drawable.live_icon_red_packet_rain_join)
                .subscribeWith(object : SimpleSubscriber<Drawable>() {
                    override fun onResult(success: Boolean, drawable: Drawable?) {
                        if (PatchDispatcher.dispatch(arrayOf(success, drawable), this, false, 7196, 0).isSupported) return

                        AppMethodBeat.i(102553)
                        if (success && drawable != null) {
                            welfareJoinView?.showJoin(drawable) {
                                AppMethodBeat.i(102551)
                                welfareJoinImgView?.setOnClickListener {
                                    AppMethodBeat.i(102550)
                                    // Same flow as the red-packet badge, but the click event
                                    // carries RED_PACKET_RAIN. There is no duplicate check, so
                                    // each event reloads and shows the badge again.
                                    postEvent(LiveEvent.LiveOnClickWelfareJoinEvent(RED_PACKET_RAIN))
                                    AppMethodBeat.o(102550)
                                }
                                AppMethodBeat.o(102551)
                            }
                        }
                        AppMethodBeat.o(102553)
                    }
                }))
        AppMethodBeat.o(102571)
    }

    private fun onReceiveShellTreasure() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7203, 2).isSupported) return

        AppMethodBeat.i(102567)
        // Loads a regular drawable, so any successful non-null result is accepted, unlike the APNG
        // loaders, which also check the type.
        addToComposite(YppImageCloudDrawable.loadDrawable(R.drawable.live_icon_shell_treasure_join)
                .subscribeWith(object : SimpleSubscriber<Drawable>() {
                    override fun onResult(success: Boolean, drawable: Drawable?) {
                        if (PatchDispatcher.dispatch(arrayOf(success, drawable), this, false, 7199, 0).isSupported) return

                        AppMethodBeat.i(102558)
                        if (success && drawable != null) {
                            welfareJoinView?.showJoin(drawable) {
                                AppMethodBeat.i(102556)
                                welfareJoinImgView?.setOnClickListener { }
                                AppMethodBeat.o(102556)
                            }
                        }
                        AppMethodBeat.o(102558)
                    }
                }))
        AppMethodBeat.o(102567)
    }

    private fun onReceiveTimeBox() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 7203, 7).isSupported) return

        AppMethodBeat.i(102572)
        // Like the gate pass, this requires an APNGDrawable. The raw resource is loaded with the
        // same second argument, 0.
        addToComposite(YppImageCloudDrawable.loadApng(R.raw.live_icon_red_time_box_join, 0)
                .subscribeWith(object : SimpleSubscriber<Drawable>() {
                    override fun onResult(success: Boolean, drawable: Drawable?) {
                        if (PatchDispatcher.dispatch(arrayOf(success, drawable), this, false, 7202, 0).isSupported) return

                        AppMethodBeat.i(102563)
                        if (success && drawable != null && drawable is APNGDrawable) {
                            welfareJoinView?.showJoin(drawable) {
                                AppMethodBeat.i(102561)
                                welfareJoinImgView?.setOnClickListener { }
                                AppMethodBeat.o(102561)
                            }
                        }
                        AppMethodBeat.o(102563)
                    }
                }))
        AppMethodBeat.o(102572)
    }

    /**
     * Only affects views that already exist, because it reads the fields. For example, before the
     * stub is inflated, state = true changes only the welfare view. Judging by the extension's
     * name, false makes the views invisible rather than gone, so the layout keeps their space.
     */
    private fun showOrHideContainer(state: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(state), this, false, 7203, 4).isSupported) return

        AppMethodBeat.i(102569)
        welfareViewField?.visibleOrInvisible(state)
        welfareJoinViewField?.visibleOrInvisible(state)
        AppMethodBeat.o(102569)
    }

    /**
     * String keys matched against LiveLeftWelfareJoinBigEvent.img and sent back in
     * LiveOnClickWelfareJoinEvent.
     */
    companion object {
        const val GATE_PASS = "gatePass" // 进场动效
        const val SHELL_TREASURE = "shellTreasure" // 宝贝壳
        const val RED_PACKET_RAIN = "redPacketRain" // 红包雨
        const val TIME_BOX = "timeBoxPendant" // 定时宝箱
        const val RED_PACKET = "redPacket" // 普通红包
    }
}
