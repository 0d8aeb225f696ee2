/*
 * Builds the PC variant of the personal room preview on top of PreviewComponent. On creation it
 * goes from the ViewPager2 adapter's first page to that page's first child fragment, a
 * PersonalRoomPreviewFragment, and inflates its own layout into that fragment's preview content
 * frame. It then loads data with fixed type values and wires a copy button. onCreate must run
 * findView before initClick, because initClick finds the button through the currentView that
 * findView sets. Most methods first ask PatchDispatcher and return early, or return the patched
 * value, when the dispatch reports the call as supported.
 */
package com.ixrovio.streaming.room.previewcontainer.room

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.streaming.R
import com.ixrovio.streaming.common.tools.StreamUtils
import com.ixrovio.streaming.data.PreviewRepository
import com.ixrovio.streaming.data.bean.QualityChoice
import com.ixrovio.streaming.room.previewcontainer.CountDownImageView
import com.ixrovio.streaming.room.previewcontainer.PushStmLiveType
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.ixrovio.streaming.view.ViewPager2Adapter
import com.ixrovio.userinfo.bean.UserInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.widget.button.LuxButton

/**
 * personal room stream preview component for PC
 */
class PCPreviewComponent : PreviewComponent() {

    /**
     * Taken from the ViewPager2 in findView and used only to reach its first fragment; onDestroy
     * clears it.
     */
    private var pageAdapter: ViewPager2Adapter? = null
    private var qualityChoices: ArrayList<QualityChoice>? = null
    private var qualityChoice: QualityChoice? = null
    /**
     * Views from the first page's view; they stay null when that page was not added when findView
     * ran.
     */
    private var backPanel: View? = null
    private var countDown: CountDownImageView? = null

    override val authorInfoLiveType: Int
        get() = -1

    private fun findView() {
        // When the dispatch is supported, the whole lookup is skipped, so backPanel, countDown and
        // currentView stay unset.
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2627, 1).isSupported) {
            return
        }
        // Entry marker paired with AppMethodBeat.o at the end of the method; the early return
        // above skips both.
        AppMethodBeat.i(96173);
        val viewPager = getView(R.id.viewPager) as ViewPager2?
        pageAdapter = viewPager?.adapter as? ViewPager2Adapter
        // get(0) needs the adapter's list to hold at least one fragment; a null adapter or a null
        // list gives null and the block below is skipped.
        val firstPageFragment = pageAdapter?.fragmentList?.get(0)
        // Only an added fragment has a view and a child fragment manager to search; otherwise
        // nothing is wired, and later lookups through currentView find nothing.
        if (firstPageFragment != null && firstPageFragment.isAdded) {
            backPanel = firstPageFragment.view?.findViewById(R.id.backPanel)
            countDown = firstPageFragment.view?.findViewById(R.id.prepareCountDown)
            // The cast requires the page's first child fragment to be a
            // PersonalRoomPreviewFragment; any other type throws here.
            personalRoomPreviewFragment =
                firstPageFragment.childFragmentManager.fragments[0] as PersonalRoomPreviewFragment
            // Inflated with no parent, so the layout root's own params are dropped; addView below
            // supplies MATCH_PARENT for both width and height.
            currentView = LayoutInflater.from(context)
                .inflate(R.layout.stm_personal_room_pc_preview, null)
            personalRoomPreviewFragment?.view?.findViewById<FrameLayout>(R.id.previewContent)
                ?.addView(currentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The background is set in a posted runnable, so it takes effect on a later pass of
            // the view's message queue, not during this call.
            backPanel?.post {
                AppMethodBeat.i(96163);
                backPanel?.background = context?.getDrawable(R.drawable.stm_pc_bg)
                AppMethodBeat.o(96163);
            }
            IconFontUtils.applyIconFont(currentView?.findViewById<TextView>(R.id.anchor_center_arrow))

        }
        AppMethodBeat.o(96173);
    }

    private fun loadData() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2627, 2).isSupported) {
            return
        }
        AppMethodBeat.i(96174);
        // Fixed arguments: -1 and the default push type, the same value pushType returns. The
        // anchor info then comes from the repository's cached user.
        super.loadData(-1, PushStmType.defaultType)
        updateAnchorInfo(PreviewRepository.instance.userInfo)
        AppMethodBeat.o(96174);
    }

    override fun startLive() {

    }

    override fun initClick() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2627, 3).isSupported) {
            return
        }
        AppMethodBeat.i(96175);
        super.initClick()
        // The button is found through currentView, so the listener is attached only if findView
        // inflated that view. A click copies a fixed address to the clipboard through the host
        // activity.
        currentView?.findViewById<LuxButton>(R.id.btnCopy)?.setOnClickListener {
            AppMethodBeat.i(96166);
            StreamUtils.copyToClipboard(
                "https://streaming.example/#/",
                hostActivity()
            )
            AppMethodBeat.o(96166);
        }
        AppMethodBeat.o(96175);
    }

    override fun perReqIsReady() {}

    override val tabIndex: Int get() {
        return 0
    }

    override val pushStmType: Int get() {
        // A supported patch result replaces the value; otherwise the alternate video live type id
        // is returned.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2627, 6)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(96179);
        val pushStmType = PushStmLiveType.videoLiveTypeIdAlt
        AppMethodBeat.o(96179);
        return pushStmType
    }

    override val pushCate: Int get() {
        return 1
    }

    override val pushType: Int get() {
        // The same patch rule applies here; without a patch the default push type is returned.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2627, 5)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(96178);
        val pushType = PushStmType.defaultType
        AppMethodBeat.o(96178);
        return pushType
    }

    override fun onCreate() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2627, 0).isSupported) {
            return
        }
        AppMethodBeat.i(96170);
        // super.onCreate runs first. findView must come before initClick, because initClick reads
        // the currentView that findView sets.
        super.onCreate()
        findView()
        loadData()
        initClick()
        AppMethodBeat.o(96170);
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2627, 4).isSupported) {
            return
        }
        AppMethodBeat.i(96177);
        // Only this class's own fields are cleared, and only after the parent's teardown has run.
        super.onDestroy()
        pageAdapter = null
        qualityChoices = null
        qualityChoice = null
        backPanel = null
        countDown = null
        AppMethodBeat.o(96177);
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 2627, 7).isSupported) {
            return
        }
        AppMethodBeat.i(96181);
        // Events of any other type match no branch and are ignored.
        when (event) {
            is LiveEvent.StmCenterClickEvent -> {
                checkAnchorCenterRed()
            }
            is LiveEvent.StmAnchorInfoUpdateEvent -> {
                // A payload that is not a UserInfo becomes null before it is passed to
                // updateAnchorInfo.
                updateAnchorInfo(event.userInfo as? UserInfo)
            }
        }
        AppMethodBeat.o(96181);
    }

}
