/*
 * Runs the live room's slide-out recommendation drawer. A gesture drawer layout hosts a page slide
 * view. The drawer opens from an entry view, from incoming live events or from a drag, and closes
 * from events or on room exit. setup must run first: it binds the lateinit drawer, registers the
 * view classes the drawer ignores, and installs the drawer and ViewPager listeners that the other
 * methods rely on. pagePosition and the orientation together decide whether the drawer can be
 * dragged, and room refreshes lazily inflate the entry view and set the status string that each
 * click reports.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore

import android.animation.AnimatorSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.viewpager.widget.ViewPager
import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.activitycontainer.activityparts.view.PartsView
import com.ixrovio.live.liveroom.bottomcontainer.bottompanel.HotWordsRecyclerView
import com.ixrovio.live.liveroom.chatcontainer.sendmessage.ChatSendInputView
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.gamecontainer.adventure.AdventureApplyDialog
import com.ixrovio.live.liveroom.gamecontainer.adventure.AdventureDicingDialog
import com.ixrovio.live.liveroom.headercontainer.recommendmore.drawer.LiveDrawerInfo
import com.ixrovio.live.liveroom.headercontainer.recommendmore.drawer.LiveDrawerLayout
import com.ixrovio.live.liveroom.headercontainer.recommendmore.slide.RecommendMoreMagicIndicator
import com.ixrovio.live.liveroom.headercontainer.recommendmore.slide.RecommendMoreNestedScrollableHost
import com.ixrovio.live.liveroom.headercontainer.recommendmore.slide.RecommendMorePageSlideView
import com.ixrovio.live.liveroom.headercontainer.toppanel.LeftScrollRecyclerView
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.view.RedPacketRainViewV2
import com.ixrovio.livecommon.game.xbox.XxqMultiLinkXboxGameContainer
import com.ixrovio.livecommon.game.xbox.widget.XBoxSwipeView
import com.ixrovio.livecommon.link.widget.LinkPKUserRecyclerView
import com.ixrovio.livecommon.niche.RoomResNichePanelView
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.tracker.YppTracker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

/**
 * Each method with a body starts with a PatchDispatcher.dispatch check and returns without doing
 * anything when that result isSupported. Otherwise its work sits between a matching
 * AppMethodBeat.i and AppMethodBeat.o pair.
 */
class XYZRecommendMoreComponent : BaseComponent() {

    /**
     * Assigned only in setup, so any event or lifecycle call that reaches it before setup throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recommendMoreDrawer: LiveDrawerLayout
    /**
     * Nullable and always used through safe calls, so a layout without this view turns those steps
     * into no-ops.
     */
    private var recommendMorePageSlideView: RecommendMorePageSlideView? = null

    // 入口
    private var typeMoreTextView: IconFontDrawableView? = null
    /**
     * Inflated from a ViewStub on the first updateMoreClickView call, null until then, and cleared
     * again in onDestroy.
     */
    private var typeMoreView: View? = null

    /**
     * Cancelled in onDestroy, and ended then cancelled on room exit.
     */
    private var mAnimatorSet: AnimatorSet? = null

    private val closeDialogSet = HashSet<Class<*>>(4).apply {
        add(AdventureApplyDialog::class.java)
        add(AdventureDicingDialog::class.java)
    }
    /**
     * Starts at 1, the only page on which the drawer may be dragged. onPageSelected updates it and
     * onChangeOrientation reads it.
     */
    private var pagePosition = 1
    /**
     * Holds "1", "2" or "3" once updateMoreClickView has run, and is sent as the status parameter
     * with each entry click.
     */
    private var status: String = ""

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 6804, 6).isSupported) {
            return
        }
        AppMethodBeat.i(101129)
        when (event) {
            is LiveEvent.RecommendMoreEvent -> {
                val recommendMoreEvent = event
                // openType records what opened the drawer so onOpen can report it: "3" when isExit
                // is true, "2" for other open events, "1" for a drag and "0" for the entry click.
                if (recommendMoreEvent.isOpen) {

                    if (recommendMoreEvent.isExit.booleanOrFalse) {
                        recommendMorePageSlideView?.openType = "3"
                    } else {
                        recommendMorePageSlideView?.openType = "2"
                    }
                    openSlide()
                } else {
                    closeSlide()
                }
            }
            is LiveEvent.ShowDialogOrViewEvent -> {
            }

            is LiveEvent.AllCategoryCloseEvent -> {
                recommendMorePageSlideView?.detachAllCategoryFragment()
            }

            is LiveEvent.SwitchRecommendMoreFragment -> {
                // Switch requests are forwarded only while the slide view is visible, so INVISIBLE
                // or GONE states drop them.
                if (recommendMorePageSlideView?.visibility == View.VISIBLE) {
                    recommendMorePageSlideView?.onSwitchRecommendMore(event)
                }
            }

            is LiveEvent.XboxGameNeedGestureEvent -> {
                changeXboxGameStatus(event)
            }
        }

        AppMethodBeat.o(101129)
    }

    /**
     * When the event says the game needs gestures, the xbox container is taken off the drawer's
     * ignored classes; otherwise it is added back.
     */
    private fun changeXboxGameStatus(eve: LiveEvent.XboxGameNeedGestureEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(eve), this, false, 6804, 7).isSupported) {
            return
        }
        AppMethodBeat.i(101130)
        if (eve.need) {
            recommendMoreDrawer.removeIgnoredViewClass(XxqMultiLinkXboxGameContainer::class.java)
        } else {
            recommendMoreDrawer.addIgnoredViewClass(XxqMultiLinkXboxGameContainer::class.java)
        }
        AppMethodBeat.o(101130)
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(isVertical), this, false, 6804, 1).isSupported) {
            return
        }
        AppMethodBeat.i(101124)
        // The entry view exists only in portrait.
        typeMoreView?.visibility = if (isVertical) View.VISIBLE else View.GONE

        // The drawer can only be pulled out on page 1 in portrait
        recommendMoreDrawer.drawerInfo.setEnabled(pagePosition == 1 && isVertical)

        // Landscape uses GONE so the slide view takes no layout space. Portrait makes it VISIBLE
        // here, while setup and onClose use INVISIBLE.
        if (isVertical) {
            recommendMorePageSlideView?.visibility = View.VISIBLE
        } else {
            recommendMorePageSlideView?.visibility = View.GONE
        }
        AppMethodBeat.o(101124)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6804, 8).isSupported) {
            return
        }
        AppMethodBeat.i(101131)
        super.onDestroy()
        typeMoreView = null
        // Runs after super.onDestroy so any running animation does not outlive the component.
        mAnimatorSet?.cancel()
        AppMethodBeat.o(101131)
    }

    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 6804, 2).isSupported) {
            return
        }
        AppMethodBeat.i(101125)
        AppMethodBeat.o(101125)
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 6804, 3).isSupported) {
            return
        }
        AppMethodBeat.i(101126)
        // The animator is ended and then cancelled. closeSlide(true) also hides the slide view at
        // once, so the next room starts with it invisible.
        mAnimatorSet?.end()
        mAnimatorSet?.cancel()
        closeSlide(true)
        AppMethodBeat.o(101126)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type, roomType, liveType), this, false, 6804, 4).isSupported) {
            return
        }
        AppMethodBeat.i(101127)
        // INIT, RESTORE and SWITCH follow the repository's isLiveActive flag, TURN always counts
        // as living and CLOSE as not living. Any other refresh type leaves the entry view
        // untouched.
        when (type) {
            RefreshType.INIT, RefreshType.RESTORE, RefreshType.SWITCH -> {
                if (LiveRepository.get().isLiveActive) {
                    updateMoreClickView(true)
                } else {
                    updateMoreClickView(false)
                }
            }
            RefreshType.TURN -> {
                updateMoreClickView(true)
            }
            RefreshType.CLOSE -> {
                updateMoreClickView(false)
            }
            else -> {
            }
        }
        AppMethodBeat.o(101127)
    }

    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 6804, 5).isSupported) {
            return
        }
        AppMethodBeat.i(101128)
        // A reset re-applies the orientation rule for the entry view without touching the drawer.
        typeMoreView?.visibility = if (!isVertical) View.GONE else View.VISIBLE
        AppMethodBeat.o(101128)
    }

    override fun setup(rootView: ViewGroup) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(rootView), this, false, 6804, 0).isSupported) {
            return
        }
        AppMethodBeat.i(101123)
        super.setup(rootView)

        // The cast throws ClassCastException if rootGesture is not a LiveDrawerLayout.
        recommendMoreDrawer = getView<View>(R.id.rootGesture) as LiveDrawerLayout
        // These view classes are registered with the drawer as ignored views; changeXboxGameStatus
        // later toggles the xbox container the same way.
        recommendMoreDrawer.addIgnoredViewClass(PartsView::class.java)
        recommendMoreDrawer.addIgnoredViewClass(LeftScrollRecyclerView::class.java)
        recommendMoreDrawer.addIgnoredViewClass(ChatSendInputView::class.java)
        recommendMoreDrawer.addIgnoredViewClass(HotWordsRecyclerView::class.java)
        recommendMoreDrawer.addIgnoredViewClass(RedPacketRainViewV2::class.java)
        recommendMoreDrawer.addIgnoredViewClass(RecommendMoreMagicIndicator::class.java)
        recommendMoreDrawer.addIgnoredViewClass(RecommendMoreNestedScrollableHost::class.java)
        recommendMoreDrawer.addIgnoredViewClass(RoomResNichePanelView::class.java)
        recommendMoreDrawer.addIgnoredViewClass(LinkPKUserRecyclerView::class.java)
        recommendMoreDrawer.addIgnoredViewClass(XBoxSwipeView::class.java)
        recommendMoreDrawer.setOnDrawerListener(object : LiveDrawerLayout.OnDrawerListener {
            override fun onClose() {
                if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6801, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(101116)
                // On close, room swiping is re-enabled and the slide view goes back to INVISIBLE,
                // keeping its layout. The view is resumed and the status bar returns to dark mode.
                switchSwipeLayout(true)
                recommendMorePageSlideView?.visibility = View.INVISIBLE
                recommendMorePageSlideView?.resume()
                currentActivity?.let {
                    LuxStatusBarHelper.setStatusBarDarkMode(it)
                }
                AppMethodBeat.o(101116)
            }

            override fun onOpen() {
                if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6801, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(101117)
                // On open, the slide view is suspended and room swiping is disabled. The open is
                // then tracked with the anchor id and whichever openType the triggering path set
                // just before, and the status bar switches to light mode.
                recommendMorePageSlideView?.suspend()
                switchSwipeLayout(false)

                val showParams = mutableMapOf<String, String>()
                showParams["anchorId"] = LiveRepository.get().anchorUid
                showParams["openType"] = recommendMorePageSlideView?.openType.stringOrEmpty()
                YppTracker.trackClickWithParams("ElementId-74A6CHFC", "PageId-H89A69BG", showParams)

                currentActivity?.let {
                    LuxStatusBarHelper.setStatusBarLightMode(it)
                }
                AppMethodBeat.o(101117)
            }

            override fun onSlide(slideOffset: Float) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(slideOffset), this, false, 6801, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(101118)
                // While the drawer still reports Close, any nonzero offset makes the slide view
                // visible so its content shows during the drag. For example, offset 0.3 reveals
                // it, while offset 0 changes nothing.
                if (recommendMoreDrawer.layoutStatus == LiveDrawerInfo.LayoutStatus.Close && slideOffset != 0.0f) {
                    if (recommendMorePageSlideView?.visibility != View.VISIBLE) {
                        recommendMorePageSlideView?.visibility = View.VISIBLE
                    }
                }
                AppMethodBeat.o(101118)
            }

            override fun onBeginDragging() {
                if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6801, 3).isSupported) {
                    return
                }
                AppMethodBeat.i(101119)
                // Set when a drag begins, so a drag that ends open is reported with openType "1".
                recommendMorePageSlideView?.openType = "1"
                AppMethodBeat.o(101119)
            }
        })

        // Starts INVISIBLE in portrait, laid out but hidden until a drag or open, and GONE in
        // landscape.
        recommendMorePageSlideView = getView(R.id.recommendMoreSlideView) as RecommendMorePageSlideView?
        recommendMorePageSlideView?.visibility = if (isVertical) View.INVISIBLE else View.GONE
        (getView(R.id.vpContent) as ViewPager?)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(position), this, false, 6802, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(101120)
                // The position argument is used because pagePosition is only updated on the next
                // line. For example, page 1 in portrait enables dragging, while page 0 or 2, or
                // landscape, disables it.
                recommendMoreDrawer.drawerInfo.setEnabled(position == 1 && isVertical)
                pagePosition = position
                AppMethodBeat.o(101120)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        AppMethodBeat.o(101123)
    }

    private fun openSlide() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6804, 10).isSupported) {
            return
        }
        AppMethodBeat.i(101133)
        // The slide view is made visible before openDrawer is called.
        recommendMorePageSlideView?.visibility = View.VISIBLE
        recommendMoreDrawer.openDrawer()
        AppMethodBeat.o(101133)
    }

    /**
     * highRecycle is true only from onRoomExit, which hides the view at once. Ordinary closes
     * leave visibility to the onClose callback.
     */
    private fun closeSlide(highRecycle: Boolean = false) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(highRecycle), this, false, 6804, 11).isSupported) {
            return
        }
        AppMethodBeat.i(101134)
        recommendMoreDrawer.closeDrawer()
        if (highRecycle) {
            recommendMorePageSlideView?.visibility = View.INVISIBLE
        }
        AppMethodBeat.o(101134)
    }

    private fun updateMoreClickView(isLiving: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(isLiving), this, false, 6804, 9).isSupported) {
            return
        }
        AppMethodBeat.i(101132)
        // The guard makes the stub inflate only once, since a ViewStub leaves its parent after
        // inflation. If the stub is missing, typeMoreView stays null and the next refresh tries
        // again.
        if (typeMoreView == null) {
            val recommendMoreViewStub = getView(R.id.recommendMoreViewStub) as ViewStub?
            typeMoreView = recommendMoreViewStub?.inflate()
            val view = typeMoreView
            if (view != null) {
                typeMoreTextView = view.findViewById(R.id.recommendMoreText)
                typeMoreTextView?.run {
                    visibility = View.VISIBLE
                }
                // throttleFirst drops taps within one second of the last accepted one, so taps at
                // 0 ms and 400 ms open the drawer once. The handler sets openType "0", opens the
                // drawer, marks the red point clicked and tracks status with the anchor id.
                RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onNext = {
                            if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this@XYZRecommendMoreComponent, false, 6803, 0).isSupported) {
                                return@subscribeBy
                            }
                            AppMethodBeat.i(101122)
                            recommendMorePageSlideView?.openType = "0"
                            openSlide()
                            LivePreference.getNormalPreference().recommendMoreRedPointClicked()
                            val params: MutableMap<String, String> = HashMap()
                            params["status"] = status
                            params["anchorId"] = LiveRepository.get().anchorUid
                            YppTracker.trackClickWithParams("ElementId-2B6H3HG5", "PageId-H89A69BG", params)
                            AppMethodBeat.o(101122)
                        },
                    )
            }
        }

        typeMoreTextView?.run {
            // Not living gives "3". Living with playback started gives "2", and living otherwise
            // gives "1". If the text view was never found, status keeps its previous value.
            status = if (!isLiving) {
                "3"
            } else {
                if (LiveRepository.get().playbackStarted) {
                    "2"
                } else {
                    "1"
                }
            }
            visibility = View.VISIBLE
            contentText = ResourceUtil.getString2(R.string.live_recommend_type_normal)
        }
        AppMethodBeat.o(101132)
    }

    private fun switchSwipeLayout(enable: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(enable), this, false, 6804, 12).isSupported) {
            return
        }
        AppMethodBeat.i(101136)
        // Sends true when the drawer closes and false when it opens, so room swiping is off while
        // the drawer is out.
        postEvent(LiveEvent.SwipeEnableEvent(enable, 10))
        AppMethodBeat.o(101136)
    }
}
