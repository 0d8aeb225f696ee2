/*
 * Displays an activity ranking strip in a FrameLayout whose pages are shown through a ViewPager2
 * with swiping turned off. updateData turns ActivityRankInfo entries into ActiveListInfo items,
 * styles the header by rank type and sets up an optional H5 link. It then passes the items to the
 * pager. prepareLoopItems adds a copy of the first item at the end, so autoScrollTask can move
 * forward every three seconds with fake drags and jump back to index 0 without animation when it
 * reaches that copy. The task and smoothScrollToPage share currentPosition and itemCount, and
 * stopAutoScroll cancels the task so a later updateData can start it again. Each method first
 * calls PatchDispatcher and returns early when the result reports isSupported.
 */
package com.ixrovio.live.liveroom.headercontainer.secondarytoppanel.activites

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.ActivityRankInfo
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker

class ActiveListRankView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Created on first use by findCachedView. A lookup that returned null is run again next time,
     * because getOrPut treats a stored null as absent.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private val textPaint by lazy {
        Paint()
    }

    private val textBounds by lazy {
        Rect()
    }

    /**
     * Backs the adapter. After prepareLoopItems it holds the received entries plus one copy of the
     * first entry at the end, so 3 entries become 4 pages.
     */
    private val rankItems = ArrayList<ActiveListInfo>()

    private val rankAdapter by lazy {
        ActiveRankAdapter(rankItems)
    }
    /**
     * Index of the page on screen. Only autoScrollTask changes it, and smoothScrollToPage reads it
     * to work out the drag distance.
     */
    private var currentPosition = 0
    /**
     * Page count including the copy at the end. Auto scroll needs more than 2 pages, which means
     * at least two real entries.
     */
    private var itemCount = 0

    /**
     * Stops repeated updateData calls from posting autoScrollTask more than once.
     */
    private var autoScrollScheduled = false

    private val scrollInterval = 3000L

    /**
     * The task posts itself again after each run, so it keeps going until stopAutoScroll removes
     * it from the handler.
     */
    private val autoScrollTask = object : Runnable {
        override fun run() {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6911, 0).isSupported) {
                return
            }
            if (itemCount > 2) {
                val viewPagerRank = findCachedView(R.id.viewPagerRank) as ViewPager2
                // If a fake drag from the previous animation is still running, this run is skipped
                // and retried after the interval, so a second beginFakeDrag is never started.
                if (viewPagerRank.isFakeDragging) {
                    handler?.postDelayed(this, scrollInterval)
                    return
                }
                // With 3 entries itemCount is 4. On page 3, which copies entry 0, the pager jumps
                // to 0 without animation, which looks the same on screen, and then animates to
                // page 1.
                if (currentPosition == itemCount - 1) {
                    currentPosition = 0
                    (findCachedView(R.id.viewPagerRank) as ViewPager2).setCurrentItem(currentPosition, false)
                }
                // After the reset above, the modulo keeps the target within range and never yields
                // 0.
                val nextPosition = (currentPosition + 1) % itemCount
                smoothScrollToPage(findCachedView(R.id.viewPagerRank) as ViewPager2, nextPosition, 500)
                // Updated only after the call, because smoothScrollToPage measures the distance
                // from the old currentPosition.
                currentPosition = nextPosition

                handler?.postDelayed(this, scrollInterval)

            } else {
                // With too few pages the task keeps polling, so a later update with more entries
                // starts scrolling.
                handler?.postDelayed(this, scrollInterval)
            }
        }
    }

    init {
        // Inflates the layout into this view. Swiping is disabled so only the task moves pages,
        // and the adapter comes from the adapter getter, which creates rankAdapter over rankItems.
        LayoutInflater.from(context)
            .inflate(R.layout.live_activity_list_rank, this, true)
        (findCachedView(R.id.viewPagerRank) as ViewPager2).isUserInputEnabled = false
        (findCachedView(R.id.viewPagerRank) as ViewPager2).adapter = adapter

        IconFontUtils.applyIconFont(findCachedView(R.id.ivActiveJumpH5) as TextView)
    }

    /**
     * Returns the view for the id through the cache, so repeated calls skip findViewById.
     */
    fun findCachedView(id: Int): View?{
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(id), this, false, 6913, 10)

        if(patchResult.isSupported){
            return patchResult.result as View?
        }
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        val view = cache.getOrPut(id) {
            findViewById<View>(id)
        }
        return view
    }

    /**
     * A null list leaves the view as it is. The header name, link and rank type come from the last
     * entry. An empty list leaves them as "" and 0, so no style branch matches and the link is
     * hidden.
     */
    fun updateData(list: ArrayList<ActivityRankInfo>?){
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(list), this, false, 6913, 3)

        if(patchResult.isSupported){
            return
        }

        list ?: return
        // Clears the items from the previous update so entries and the loop copy don't pile up.
        if(rankItems.size > 0){rankItems.clear()}
        var name:String = ""
        var h5Url: String = ""
        var rankType: Int = 0
        list.forEach {
            name = it.rankName
            h5Url = it.h5Url
            rankType = it.rankType
            rankItems.add(ActiveListInfo(it.content,it.rank))
        }
        applyRankLevelStyle(rankType)
        (findCachedView(R.id.tvRankName) as TextView).setText(name)
        val ivActiveJumpH5 = findCachedView(R.id.ivActiveJumpH5) as TextView
        // With no URL the arrow is hidden and the container click is removed, so a link from an
        // earlier update can't stay active.
        if(TextUtils.isEmpty(h5Url)){
            ivActiveJumpH5.setVisibility(View.GONE)
            (findCachedView(R.id.activitesRank) as ConstraintLayout).setOnClickListener(null)
        } else{
            ivActiveJumpH5.setVisibility(View.VISIBLE)
            (findCachedView(R.id.activitesRank) as ConstraintLayout).setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 6912, 0).isSupported) {
                        return
                    }
                    // 跳转H5
                    RouterUtils.navigate(h5Url)
                    YppTracker.trackClickWithParams("ElementId-738AFG2B","PageId-H89A69BG",null)
                }

            })
        }

        refreshHeaderText(rankItems)
        // Must run before the check below, because it sets itemCount.
        prepareLoopItems()
        if(!autoScrollScheduled && itemCount > 2){
            autoScrollScheduled = true
            handler?.postDelayed(autoScrollTask,scrollInterval)
        }
    }

    /**
     * Shows the entry whose listName plus rank is widest at 12sp in tvListName and tvRank. The
     * strict > keeps the earlier entry on ties. An empty list leaves rank null and the texts
     * unchanged.
     */
    fun refreshHeaderText(rankList: ArrayList<ActiveListInfo>){
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(rankList), this, false, 6913, 4)

        if(patchResult.isSupported){
            return
        }
        var rank: ActiveListInfo? = null
        if(rankList.size == 1){
            rank = rankList[0]
        } else{
            // Show the entry whose text is the widest
            var maxWidth = 0
            rankList.forEach{
                val width = measureTextWidth(it.listName + it.rank)
                if(width > maxWidth){
                    maxWidth = width
                    rank = it
                }
            }
        }

        rank?.let {
            val tvNameText = findCachedView(R.id.tvListName) as TextView
            // Leaves the text views alone when they already show the chosen entry.
            if(tvNameText.text.toString() == it.listName && (findCachedView(R.id.tvRank) as TextView).text.toString() == it.rank) return
            (findCachedView(R.id.tvListName) as TextView).setText(it.listName )
            (findCachedView(R.id.tvRank) as TextView).setText(it.rank)
        }
    }

    /**
     * Each call adds another copy of the first item, so it should only follow a fresh rebuild of
     * rankItems.
     */
    fun prepareLoopItems(){
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6913, 5)

        if(patchResult.isSupported){
            return
        }
        // Repeat the first item at the end so the loop can wrap around
        if (rankItems.size > 0) {
            rankItems.add(rankItems[0])
        }
        itemCount = rankItems.size
        adapter.notifyDataSetChanged()
    }

    /**
     * Animates an int from 0 to (item - currentPosition) * pagePxHeight and feeds each step to
     * fakeDragBy as a negative value. Going from page 1 to 2 with a height of 120 px drags −120 px
     * in total over the duration. By default the page height is this view's height.
     */
    fun smoothScrollToPage(
        viewPager: ViewPager2,
        item: Int,
        duration: Long,
        interpolator: TimeInterpolator = AccelerateDecelerateInterpolator(),
        pagePxHeight: Int = this.height
    ) {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(viewPager, item, duration, interpolator, pagePxHeight), this, false, 6913, 9)

        if(patchResult.isSupported){
            return
        }
        // Holds the last animated value, so each frame drags only the change since the previous
        // frame.
        var previousValue = 0
        val valueAnimator = ValueAnimator.ofInt(0, (item - currentPosition) * pagePxHeight)
        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                val valueAnimatorPatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(valueAnimator), this, false, 6909, 0)

                if(valueAnimatorPatchResult.isSupported){
                    return
                }
                val currentValue = valueAnimator.animatedValue as Int
                val currentPxToDrag = (currentValue - previousValue).toFloat()
                viewPager.fakeDragBy(-currentPxToDrag)
                previousValue = currentValue
            }
        })

        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                val animationPatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 6910, 0)

                if(animationPatchResult.isSupported){
                    return
                }
                // Starting the fake drag with the animation and ending it in onAnimationEnd puts
                // the pager back under normal control.
                viewPager.beginFakeDrag()
            }

            override fun onAnimationEnd(animation: Animator?) {
                val animationPatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 6910, 1)

                if (animationPatchResult.isSupported) {
                    return
                }
                viewPager.endFakeDrag()
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })

        valueAnimator.interpolator = interpolator
        valueAnimator.duration = duration
        valueAnimator.start()
    }

    /**
     * Sets the shared Paint to the sp_12 dimension and returns the bounding box width in pixels.
     * The one Paint and Rect are reused for every call.
     */
    fun measureTextWidth(text: String): Int {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(text), this, false, 6913, 6)

        if(patchResult.isSupported){
            return patchResult.result as Int
        }

        paint.textSize = resources.getDimension(R.dimen.sp_12)
        paint.getTextBounds(text, 0, text.length, rect)
        return rect.width()
    }

    /**
     * Types 1, 2 and 3 each set the name badge, container background and name colour. Any other
     * value keeps whatever style was applied before.
     */
    fun applyRankLevelStyle(rankType:Int){
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(rankType), this, false, 6913, 7)

        if(patchResult.isSupported){
            return
        }
        when(rankType){
            1 -> {
                (findCachedView(R.id.tvRankName) as TextView).setBackground(
                    ResourceUtil.getDrawable(R.drawable.live_activity_rank_glorious)
                )
                (findCachedView(R.id.activitesRank) as ConstraintLayout).setBackground(ResourceUtil.getDrawable(
                    R.drawable.live_active_rank_glorious_bg)
                )
                (findCachedView(R.id.tvRankName) as TextView).setTextColor(Color.parseColor("#83193E"))
            }
            2 -> {
                (findCachedView(R.id.tvRankName) as TextView).setBackground(ResourceUtil.getDrawable(
                    R.drawable.live_activity_rank_peak)
                )
                (findCachedView(R.id.activitesRank) as ConstraintLayout).setBackground(ResourceUtil.getDrawable(
                    R.drawable.live_active_rank_peak_bg)
                )
                (findCachedView(R.id.tvRankName) as TextView).setTextColor(Color.parseColor("#FFFFFF"))
            }
            3 -> {
                (findCachedView(R.id.tvRankName) as TextView).setBackground(ResourceUtil.getDrawable(
                    R.drawable.live_activity_rank_popularity)
                )
                (findCachedView(R.id.activitesRank) as ConstraintLayout).setBackground(ResourceUtil.getDrawable(
                    R.drawable.live_active_rank_popularity_bg)
                )
                (findCachedView(R.id.tvRankName) as TextView).setTextColor(Color.parseColor("#FFFFFF"))
            }
        }
    }

    /**
     * Removing the callback and clearing the flag lets the next updateData with more than 2 pages
     * post the task again.
     */
    fun stopAutoScroll(){
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6913, 8)

        if(patchResult.isSupported){
            return
        }
        autoScrollScheduled = false
        handler?.removeCallbacks(autoScrollTask)
    }

    private val rect: Rect
        get() {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6913, 1)

            if(patchResult.isSupported){
                return patchResult.result as Rect
            }

            return textBounds
        }

    private val paint: Paint
        get() {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6913, 0)

            if(patchResult.isSupported){
                return patchResult.result as Paint
            }

            return textPaint
        }

    /**
     * Read in init, so rankAdapter is bound to rankItems when the view is built. Later updates
     * change that same list and call notifyDataSetChanged.
     */
    private val adapter: ActiveRankAdapter
        get() {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6913, 2)

            if(patchResult.isSupported){
                return patchResult.result as ActiveRankAdapter
            }

            return rankAdapter
        }
}
