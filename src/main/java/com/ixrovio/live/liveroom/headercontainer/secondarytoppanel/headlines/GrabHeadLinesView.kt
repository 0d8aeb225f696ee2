/*
 * Rotates a list of headline entries through two stacked TextViews, sliding a new one up every 3
 * seconds. bindData stores the list, shows the first entry on the back view and, when there are at
 * least two entries, schedules animateLoopView. Each round fills the front view, slides it in from
 * below while the back view slides out upward, swaps the two references and schedules the next
 * round. Pending rounds are held in disposables, so cancelLoop or stopAnimation ends the chain. A
 * tap reads the entry stored in the tapped view's tag and passes it to openScheme.
 */
package com.ixrovio.live.liveroom.headercontainer.secondarytoppanel.headlines

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.GrabHeadLinesInfo
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.mivomex.common.util.ResourceUtil
import com.velvatra.accountservice.AccountService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class GrabHeadLinesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var frontText: TextView? = null
    private var backText: TextView? = null

    private var headlines: MutableList<GrabHeadLinesInfo> = arrayListOf()
    private var currentIndex: Int = 0
    /**
     * Vertical travel of each slide: 20dp converted to pixels, used below rest for the incoming
     * view and above rest for the outgoing one.
     */
    private var slideOffset = LuxScreenUtil.dp2px(20f).toFloat()

    private val intervalMillis = 3_000L
    private val disposables = CompositeDisposable()
    /**
     * Marks a running loop so a rebind with the same entry count does not restart the rotation.
     */
    private var loopScheduled = false

    init {
        initViews(context)
        frontText?.setOnClickListener {
            // The tag holds the entry that view last displayed; a view with no tag ignores the
            // tap.
            val info = it.tag as? GrabHeadLinesInfo ?: return@setOnClickListener
            openScheme(info)
        }
        backText?.setOnClickListener {
            val info = it.tag as? GrabHeadLinesInfo ?: return@setOnClickListener
            openScheme(info)
        }
    }

    private fun animateLoopView() {
        // Wraps around the list; with 3 entries, index 2 advances to 0.
        currentIndex = (currentIndex + 1) % headlines.size

        headlines[currentIndex].let { info ->
            frontText?.text = "${info.competitionName.stringOrEmpty()} ${info.rankDesc.stringOrEmpty()}"
            frontText?.tag = info
        }

        // Parks the incoming view 20dp below rest so it can rise into place while the outgoing
        // view rises 20dp above rest over the same 500 ms.
        frontText?.translationY = slideOffset
        frontText
            ?.animate()
            ?.translationY(0f)
            ?.setInterpolator(AccelerateDecelerateInterpolator())
            ?.setDuration(500)
            ?.start()
        backText
            ?.animate()
            ?.translationY(-slideOffset)
            ?.setInterpolator(AccelerateDecelerateInterpolator())
            ?.setDuration(500)
            ?.start()

        // the view that just slid in becomes the one to slide out next round
        val temp = backText
        // After the swap, the view now showing the current entry will be the one that slides out
        // next round.
        backText = frontText
        frontText = temp

        // Reschedules itself, so rounds continue until disposables is cleared.
        runAfterDelay(intervalMillis, TimeUnit.MILLISECONDS) {
            animateLoopView()
        }.addTo(disposables)
    }

    @SuppressLint("SetTextI18n")
    fun bindData(list: List<GrabHeadLinesInfo>) {
        if (list.isEmpty()) {
            visibility = GONE
            return
        }

        // Entry count from before the replacement, compared below to decide whether to restart.
        val size = headlines.size
        headlines.clear()
        headlines.addAll(list)
        // Same count with a loop running keeps the current index and timer; the new entries simply
        // appear as the rotation reaches them.
        if (size == headlines.size && loopScheduled) return

        currentIndex = 0
        loopScheduled = false
        // Drops any pending round before restarting from the first entry.
        disposables.clear()

        // Front view waits below rest while the back view shows the first entry.
        frontText?.translationY = slideOffset
        headlines[currentIndex].let { info ->
            backText?.text = "${info.competitionName.stringOrEmpty()} ${info.rankDesc.stringOrEmpty()}"
            backText?.tag = info
        }

        // A single entry stays static with no loop.
        if (headlines.size > 1 && !loopScheduled) {
            loopScheduled = true
            runAfterDelay(intervalMillis, TimeUnit.MILLISECONDS) {
                animateLoopView()
            }.addTo(disposables)
        }
    }

    /**
     * With isDestroyed false, only future rounds stop; a slide already running finishes.
     */
    fun stopAnimation(isDestroyed: Boolean = true) {
        cancelLoop()
        if (isDestroyed) {
            frontText?.animate()?.cancel()
            backText?.animate()?.cancel()
        }
    }

    private fun initViews(context: Context) {
        backText = TextView(context)
        // Both views wrap their width and fill the height, overlapping at the same spot in the
        // frame.
        val backLayoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        backText?.setCompoundDrawablesWithIntrinsicBounds(
            ResourceUtil.getDrawable(R.drawable.live_grab_headlines),
            null,
            null,
            null
        )
        backText?.compoundDrawablePadding = LuxScreenUtil.dp2px(4f)
        backText?.setBackgroundResource(R.drawable.live_bg_notice)
        backText?.setSingleLine()
        backText?.setTextColor(ResourceUtil.getColor(R.color.white))
        backText?.setTextSize(11f)
        backText?.gravity = Gravity.CENTER_VERTICAL
        backText?.setPadding(LuxScreenUtil.dp2px(6f), 0, LuxScreenUtil.dp2px(6f), 0)

        frontText = TextView(context)
        val frontLayoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        frontText?.setCompoundDrawablesWithIntrinsicBounds(
            ResourceUtil.getDrawable(R.drawable.live_grab_headlines),
            null,
            null,
            null
        )
        frontText?.compoundDrawablePadding = LuxScreenUtil.dp2px(4f)
        frontText?.setBackgroundResource(R.drawable.live_bg_notice)
        frontText?.setSingleLine()
        frontText?.setTextColor(ResourceUtil.getColor(R.color.white))
        frontText?.setTextSize(11f)
        frontText?.gravity = Gravity.CENTER_VERTICAL
        frontText?.setPadding(LuxScreenUtil.dp2px(6f), 0, LuxScreenUtil.dp2px(6f), 0)

        addView(backText, backLayoutParams)
        // Added last, so the view first assigned to frontText draws above the other one.
        addView(frontText, frontLayoutParams)
    }

    private fun openScheme(grabHeadLinesInfo: GrabHeadLinesInfo) {
        YppTracker.trackClick(
            "ElementId-22C2D382",
            "PageId-H89A69BG"
        )
        // The click is tracked first; a logged-out user gets the session cleared and no
        // navigation.
        if (!AccountService.getInstance().isLoggedIn) {
            AccountService.getInstance().clearSession()
            return
        }
        // An entry without a schemeUrl leads nowhere.
        val schemeUrl = grabHeadLinesInfo.schemeUrl ?: run {
            return
        }
        RouterUtils.navigate(schemeUrl)
    }

    private fun cancelLoop() {
        loopScheduled = false
        // clear() disposes pending rounds but leaves the container usable, so bindData can
        // schedule again.
        disposables.clear()
    }
}
