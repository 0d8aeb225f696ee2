/*
 * Shows a live-room banner carousel of activity parts, with a row of page-indicator dots and a
 * close button, and decides when the carousel auto-plays. setData cancels any pending refresh and
 * attaches click and page-change listeners for the given LivePartsInfo. It then binds that data:
 * the dots are rebuilt, the first item goes through applyBannerItem, and if needed handleRoundInfo
 * pins a round page and schedules a refresh event after its countdown. The handler, bannerJob,
 * canStart and roundStarted are shared between these paths, and cancelRefresh removes the
 * scheduled job on rebind, on enabling auto-play, on reset and on detach. Views are looked up
 * through findCachedView, which keeps findViewById results in a map.
 */
package com.ixrovio.live.liveroom.activitycontainer.activityparts.view

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.activitycontainer.activityparts.banner.LiveBanner
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.LivePartsInfo
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.common.view.BasePartView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.floatDpToPx
import com.velvatra.tracker.YppTracker
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class PartsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasePartView(context, attrs, defStyleAttr) {
    /**
     * Runs bannerJob on the main thread after a round countdown; cancelRefresh is the only place
     * that removes it.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Set when a RANK page is selected; tryStartBanner uses it up once to restart auto-play.
     */
    var canStart = false
    /**
     * Set when handleRoundInfo pins a type-1 round page. The next applyBannerItem call clears it
     * and returns false without touching auto-play, so the auto-play state chosen for the pinned
     * round is kept.
     */
    private var roundStarted = false

    /**
     * Drops the queued refresh so bannerJob cannot fire after the view has left the window.
     */
    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3569, 17).isSupported) {
            return
        }
        AppMethodBeat.i(24187)
        super.onDetachedFromWindow()
        cancelRefresh()
        AppMethodBeat.o(24187)
    }

    /**
     * Queued by handleRoundInfo with the round countdown as its delay; when it runs it posts
     * RefreshPartsEvent so the parts data can be reloaded.
     */
    private val bannerJob = Runnable {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3565, 0).isSupported) {
            return@Runnable
        }
        AppMethodBeat.i(24150)
        LiveHelper.postEvent(LiveEvent.RefreshPartsEvent)
        AppMethodBeat.o(24150)
    }

    /**
     * canStart is cleared before playback restarts, so each RANK selection triggers at most one
     * restart. The delay is 0 for the startAutoPlay call and is set back to 5000 right after it.
     */
    fun tryStartBanner() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3569, 5).isSupported) {
            return
        }
        AppMethodBeat.i(24171)
        if (canStart) {
            canStart = false
            (findCachedView(R.id.partsBanner) as LiveBanner).setAutoPlayEnabled(true)
            (findCachedView(R.id.partsBanner) as LiveBanner).setDelayTime(0)
            (findCachedView(R.id.partsBanner) as LiveBanner).startAutoPlay()
            (findCachedView(R.id.partsBanner) as LiveBanner).setDelayTime(5000)
        }
        AppMethodBeat.o(24171)
    }

    /**
     * The old refresh job is cancelled first, so a countdown from earlier data cannot post a
     * refresh against the new list.
     */
    fun setData(partsInfo: LivePartsInfo) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(partsInfo), this, false, 3569, 1).isSupported) {
            return
        }
        AppMethodBeat.i(24166)
        cancelRefresh()
        setBannerListener(partsInfo)
        bindCloseButton()
        bindPartsInfo(partsInfo)
        AppMethodBeat.o(24166)
    }

    /**
     * Both listeners close over this partsInfo, so each setData call replaces them to match the
     * new list.
     */
    private fun setBannerListener(partsInfo: LivePartsInfo) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(partsInfo), this, false, 3569, 11).isSupported) {
            return
        }
        AppMethodBeat.i(24178)
        (findCachedView(R.id.partsBanner) as LiveBanner).setOnBannerListener {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 3567, 0).isSupported) {
                return@setOnBannerListener
            }
            AppMethodBeat.i(24159)
            // Clicks at a position past the end of the list are ignored.
            if (it < partsInfo.partsBannerList.size) {
                // HOUR_CHEST, RANK, HOUR_LIST and PROGRESS items do nothing on click.
                if (partsInfo.partsBannerList[it].bannerType == "HOUR_CHEST"
                    || partsInfo.partsBannerList[it].bannerType == "RANK"
                    || partsInfo.partsBannerList[it].bannerType == "HOUR_LIST"
                    || partsInfo.partsBannerList[it].bannerType == "PROGRESS"
                ) {
                } else if (partsInfo.partsBannerList[it].bannerType == "FIRST_RECHARGE") {
                    LiveHelper.postEvent(LiveEvent.ShowFirstRechargeDialogEvent(false, null))
                } else {
                    // For other types, an item with a jump URL and an empty ext goes through
                    // openBannerJump. Any other item is read from ext as JSON. For example, an
                    // item with both bannerJumpUrl and ext set is opened through ext's schemaUrl,
                    // not through its URL.
                    val bannerItem = partsInfo.partsBannerList[it]
                    //跳转协议
                    if (!TextUtils.isEmpty(bannerItem.bannerJumpUrl) && TextUtils.isEmpty(
                            bannerItem.ext
                        )
                    ) {
                        openBannerJump(
                            bannerItem.bannerJumpUrl,
                            partsInfo.partsBannerList[it].appkitContentId
                        )
                    } else {
                        // Portrait is requested before navigating, as openBannerJump also does.
                        LiveHelper.postEvent(LiveEvent.OrientationChangeEvent(Configuration.ORIENTATION_PORTRAIT))
                        // If ext is not valid JSON or has no hostUid, the JSONException is
                        // swallowed and nothing is tracked or opened. A missing schemaUrl still
                        // lets the click be tracked, since tracking comes first.
                        try {
                            val jsonObject = JSONObject(bannerItem.ext)
                            val uid = jsonObject.getString("hostUid")
                            val viewProperties = HashMap<String, String>()
                            viewProperties["anchorId"] = uid
                            YppTracker.trackClickWithParams(
                                "ElementId-966EHE8D",
                                "PageId-H89A69BG",
                                viewProperties
                            )
                            val schemaUrl = jsonObject.getString("schemaUrl")
                            ARouter.getInstance().build(schemaUrl).navigation()
                        } catch (ignore: JSONException) {
                        }
                    }
                }
            }
            AppMethodBeat.o(24159)
        }

        (findCachedView(R.id.partsBanner) as LiveBanner).setOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            // Keeps the dots in step with the shown page and reapplies the auto-play rule for that
            // page. The list is indexed directly, so position must lie within partsBannerList.
            override fun onPageSelected(position: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(position), this, false, 3568, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(24163)
                super.onPageSelected(position)
                updateIndicator(position)
                applyBannerItem(partsInfo.partsBannerList[position])
                // Selecting a RANK page arms tryStartBanner; selecting a ROCKET page is tracked.
                if (partsInfo.partsBannerList[position].bannerType == "RANK") {
                    canStart = true
                }
                if (partsInfo.partsBannerList[position].bannerType == "ROCKET") {
                    YppTracker.trackClickWithParams("ElementId-EFG73H93", "PageId-H89A69BG", null)
                }
                AppMethodBeat.o(24163)
            }
        })
        AppMethodBeat.o(24178)
    }

    private fun bindCloseButton() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3569, 9).isSupported) {
            return
        }
        AppMethodBeat.i(24175)
        (findCachedView(R.id.btnClose) as ImageView).setOnClickListener {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 3566, 0).isSupported) {
                return@setOnClickListener
            }
            AppMethodBeat.i(24155)
            // Closing also posts PartsViewCloseEvent, which hidePartsView alone does not do.
            hidePartsView()
            visibility = View.GONE
            LiveHelper.postEvent(LiveEvent.PartsViewCloseEvent)
            AppMethodBeat.o(24155)
        }
        AppMethodBeat.o(24175)
    }

    /**
     * false stops and disables playback. true first cancels any queued round refresh, then enables
     * and starts playback.
     */
    fun setAutoPlay(autoPlay: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(autoPlay), this, false, 3569, 4).isSupported) {
            return
        }
        AppMethodBeat.i(24170)
        if (!autoPlay) {
            (findCachedView(R.id.partsBanner) as LiveBanner).stopAutoPlay()
            (findCachedView(R.id.partsBanner) as LiveBanner).setAutoPlayEnabled(false)
        } else {
            cancelRefresh()
            (findCachedView(R.id.partsBanner) as LiveBanner).setAutoPlayEnabled(true)
            (findCachedView(R.id.partsBanner) as LiveBanner).startAutoPlay()
        }
        AppMethodBeat.o(24170)
    }

    /**
     * Uses only the first item that carries round info. A type-1 round pins the banner to that
     * page, turns auto-play off and, when the countdown is positive, queues bannerJob. Every other
     * case turns auto-play on. Example: with items [A, B] where B has a type-1 round and countdown
     * 3000, page 1 is shown and RefreshPartsEvent is posted 3000 ms later.
     */
    fun handleRoundInfo(partsBannerList: List<LivePartsInfo.PartInfo>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(partsBannerList), this, false, 3569, 3).isSupported) {
            return
        }
        AppMethodBeat.i(24169)
        var selectedIndex = partsBannerList.indexOfFirst {
            it.roundInfoBO != null
        }
        var autoPlay = true
        if (selectedIndex > -1) {
            val round = partsBannerList[selectedIndex].roundInfoBO
            // indexOfFirst picked this index for a non-null roundInfoBO; this exit still calls
            // AppMethodBeat.o and skips setAutoPlay.
            if (round == null) {
                AppMethodBeat.o(24169)
                return
            }
            if (round.type == 1) {
                roundStarted = true
                (findCachedView(R.id.partsBanner) as LiveBanner).setCurrentPage(selectedIndex)

                // A zero or negative countdown queues nothing, but auto-play still stays off.
                val countdown = longOrZero(round.countdown)
                if (countdown > 0) {
                    handler.postDelayed(bannerJob, countdown)
                }
                autoPlay = false
            }
        }
        setAutoPlay(autoPlay)
        AppMethodBeat.o(24169)
    }

    fun resetBanner() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3569, 15).isSupported) {
            return
        }
        AppMethodBeat.i(24184)
        // Also called by hidePartsView before the banner is emptied.
        EventBus.getDefault().post(UpdateH5(1, null))
        (findCachedView(R.id.partsBanner) as LiveBanner).releaseBanner()
        cancelRefresh()
        AppMethodBeat.o(24184)
    }

    private fun bindPartsInfo(partsInfo: LivePartsInfo) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(partsInfo), this, false, 3569, 7).isSupported) {
            return
        }
        AppMethodBeat.i(24173)
        // Clears any leftover flag from earlier data so the first applyBannerItem call is not
        // skipped.
        roundStarted = false
        buildIndicators(partsInfo)
        (findCachedView(R.id.partsBanner) as LiveBanner).setBannerLoader(DoricBannerParts())
        if (partsInfo.partsBannerList.isNotEmpty()) {
            // If the first item does not stop auto-play, setAutoPlay(true) has already run and
            // handleRoundInfo may switch it off again. Example: a HOUR_CHEST first item stops play
            // and round info is not checked. The list is handed to the banner only after the
            // loader and the auto-play state are set.
            if (!applyBannerItem(partsInfo.partsBannerList[0])) handleRoundInfo(partsInfo.partsBannerList)
        } else {
            (findCachedView(R.id.partsBanner) as LiveBanner).setAutoPlayEnabled(true)
        }
        (findCachedView(R.id.partsBanner) as LiveBanner).update(partsInfo.partsBannerList)
        AppMethodBeat.o(24173)
    }

    fun hidePartsView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3569, 0).isSupported) {
            return
        }
        AppMethodBeat.i(24164)
        // Empties the banner with auto-play enabled, so a later setData starts from an empty
        // banner.
        resetBanner()
        (findCachedView(R.id.partsBanner) as LiveBanner).setAutoPlayEnabled(true)
        (findCachedView(R.id.partsBanner) as LiveBanner).update(ArrayList())
        visibility = View.GONE
        AppMethodBeat.o(24164)
    }

    fun buildIndicators(partsInfo: LivePartsInfo) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(partsInfo), this, false, 3569, 8).isSupported) {
            return
        }
        AppMethodBeat.i(24174)
        // Old dots are removed so rebinding does not append to them.
        if ((findCachedView(R.id.ivPoints) as LinearLayout).childCount != 0) {
            (findCachedView(R.id.ivPoints) as LinearLayout).removeAllViewsInLayout()
        }

        // Dots are built only for two or more items; a single item gets none. Every dot starts
        // inactive, then the first is widened and given the active background to match page 0.
        if (partsInfo.partsBannerList.size > 1) {
            for (bannerItem in partsInfo.partsBannerList) {
                val imgIcon = View(context)
                imgIcon.setBackgroundResource(R.drawable.live_bg_parts_radius_dark)
                imgIcon.layoutParams = createDotParams()
                imgIcon.isEnabled = false
                (findCachedView(R.id.ivPoints) as LinearLayout).addView(imgIcon)
            }
            (findCachedView(R.id.ivPoints) as LinearLayout).getChildAt(0).let {
                it.layoutParams = createActiveDotParams()
                it.setBackgroundResource(R.drawable.live_bg_parts_radius)
            }
        }
        AppMethodBeat.o(24174)
    }

    private fun updateIndicator(position: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(position), this, false, 3569, 12).isSupported) {
            return
        }
        AppMethodBeat.i(24180)
        // Every dot is first reset to the 4 dp gray style, then the one at position is widened.
        for (i in 0 until (findCachedView(R.id.ivPoints) as LinearLayout).childCount) {
            val findCachedView = (findCachedView(R.id.ivPoints) as LinearLayout).getChildAt(i)
            findCachedView.layoutParams = createDotParams()
            findCachedView.setBackgroundResource(R.drawable.gray_radius)
        }
        (findCachedView(R.id.ivPoints) as LinearLayout).getChildAt(position)?.let { childNow ->
            childNow.layoutParams = createActiveDotParams()
            childNow.setBackgroundResource(R.drawable.live_bg_parts_radius)
        }
        AppMethodBeat.o(24180)
    }

    /**
     * Inactive dot: 4 by 4 dp with a 5 dp left gap, centred vertically.
     */
    private fun createDotParams(): LinearLayout.LayoutParams {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3569, 13)
        if (result.isSupported) {
            return result.result as LinearLayout.LayoutParams
        }
        AppMethodBeat.i(24182)
        val params = LinearLayout.LayoutParams(4.dpToPx(), 4.dpToPx())
        params.leftMargin = 5f.floatDpToPx()
        params.gravity = Gravity.CENTER_VERTICAL
        AppMethodBeat.o(24182)
        return params
    }

    /**
     * Active dot is twice as wide, 8 by 4 dp, with the same gap and gravity.
     */
    private fun createActiveDotParams(): LinearLayout.LayoutParams {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3569, 14)
        if (result.isSupported) {
            return result.result as LinearLayout.LayoutParams
        }
        AppMethodBeat.i(24183)
        val params = LinearLayout.LayoutParams(8.dpToPx(), 4.dpToPx())
        params.leftMargin = 5f.floatDpToPx()
        params.gravity = Gravity.CENTER_VERTICAL
        AppMethodBeat.o(24183)
        return params
    }

    /**
     * Returns true when this item should stop auto-play, and applies that through
     * setAutoPlay(!isStop). A null item returns false with no change. A set roundStarted flag is
     * consumed and false is returned with no change, so a pinned round page keeps its state. RANK
     * stops only when ext holds relateProcess true; HOUR_CHEST always stops; other types keep
     * playing. Example: RANK with ext {"relateProcess":true} gives isStop true, so auto-play is
     * stopped.
     */
    fun applyBannerItem(bannerItem: LivePartsInfo.PartInfo?): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(bannerItem), this, false, 3569, 2)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(24168)
        if (bannerItem == null) {
            AppMethodBeat.o(24168)
            return false
        }
        if (roundStarted) {
            roundStarted = false
            AppMethodBeat.o(24168)
            return false
        }
        val isStop = when (bannerItem.bannerType) {
            "RANK" -> {
                if (!TextUtils.isEmpty(bannerItem.ext)) {
                    // A RANK item's non-empty ext must be JSON holding a boolean relateProcess.
                    // Otherwise the item is treated as not stopping auto-play.
                    try {
                        val jsonObject = JSONObject(bannerItem.ext)
                        jsonObject.getBoolean("relateProcess")
                    } catch (ignore: JSONException) {
                        false
                    }
                } else {
                    false
                }
            }
            "HOUR_CHEST" -> {
                true
            }
            else -> {
                false
            }
        }
        setAutoPlay(!isStop)
        AppMethodBeat.o(24168)
        return isStop
    }

    /**
     * rankChangeUrl is passed on as given and may be null.
     */
    fun postRankChangeEvent(rankChangeUrl: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(rankChangeUrl), this, false, 3569, 6).isSupported) {
            return
        }
        AppMethodBeat.i(24172)
        //更新H5的rank榜
        EventBus.getDefault().post(UpdateH5(2, rankChangeUrl))
        AppMethodBeat.o(24172)
    }

    private fun cancelRefresh() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3569, 16).isSupported) {
            return
        }
        AppMethodBeat.i(24185)
        // Has no effect when bannerJob is not queued.
        handler.removeCallbacks(bannerJob)
        AppMethodBeat.o(24185)
    }

    /**
     * Switches to portrait, navigates by URL, then tracks the click. The page id depends on
     * isCoverTitleSet, and the anchor id comes from LiveRepository rather than from the banner
     * item.
     */
    private fun openBannerJump(bannerJumpUrl: String?, appkitContentId: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(bannerJumpUrl, appkitContentId), this, false, 3569, 10).isSupported) {
            return
        }
        AppMethodBeat.i(24176)
        LiveHelper.postEvent(LiveEvent.OrientationChangeEvent(Configuration.ORIENTATION_PORTRAIT))
        RouterUtils.navigate(bannerJumpUrl)
        val viewProperties = HashMap<String, String?>()
        viewProperties["anchorId"] = LiveRepository.instance.anchorUid
        viewProperties["appkitContentId"] = appkitContentId
        YppTracker.trackClickWithParams(
            "ElementId-966EHE8D",
            if (LiveRepository.instance.isCoverTitleSet) "PageId-4D5DFHCC" else "PageId-H89A69BG",
            viewProperties
        )
        AppMethodBeat.o(24176)
    }

    /**
     * Inflates the layout into this view so findCachedView can find the child ids used above, then
     * sizes this view to wrap its content, centred and vertical.
     */
    init {
        AppMethodBeat.i(24188)
        inflate(context, R.layout.live_layout_room_part, this)

        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL
        AppMethodBeat.o(24188)
    }

    /**
     * Created on the first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null
    fun findCachedView(viewId: Int): View? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(viewId), this, false, 3569, 18)
        if (result.isSupported) {
            return result.result as View?
        }
        AppMethodBeat.i(24194)
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var contentView = viewCache!![viewId]

        // A null from findViewById is stored but counts as a miss, so that id is searched again on
        // the next call; found views are served from the map afterwards.
        contentView = if (null == contentView) {
            val view = findViewById<View>(viewId)
            viewCache!![viewId] = view
            view
        } else {
            contentView
        }
        AppMethodBeat.o(24194)
        return contentView
    }
}
