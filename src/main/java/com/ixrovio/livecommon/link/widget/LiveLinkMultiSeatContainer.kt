/*
 * Builds and manages the seat grid of a multi-person link room: four or nine seat item views,
 * divider lines between them, and a crown icon that flies from one seat to another.
 * setMultiLinkType drives setup in a fixed order: it regenerates the seat children, positions them
 * (actor layout when actorSeatNumber > 0, otherwise an equal grid), then gives each seat a blank
 * model. Each seat view carries an Int tag equal to its seat number. Divider lines carry String
 * tags starting with "multi_seat_tag_", so tag lookups and the type filter in getSeatListView keep
 * seats and lines apart. Most public methods find a seat by number and forward the call to it,
 * doing nothing when no seat has that number.
 */
package com.ixrovio.livecommon.link.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.toActivity
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.MultiLinkTagItem
import com.ixrovio.baselive.im.msg.MultiPKUserInfo
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.link.digitalgame.view.MultiLinkDigitalBombItemView
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.ixrovio.livecommon.link.entity.LinkMultiType
import com.ixrovio.livecommon.link.multipk.MultiLinkPKItemView
import com.ixrovio.livecommon.util.getScreenY
import com.ixrovio.livecommon.util.getWindowLocation
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.dp2px
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * desc: 多人连麦房座位容器
 *
 */
class LiveLinkMultiSeatContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Shared by playTopOneChangeAnimation, cancelTopOneAnimator and isAnimating. Each play
     * replaces it, so only the latest crown flight is tracked.
     */
    private var animatorSet: AnimatorSet? = null

    /**
     * Every layout method tests this string with LinkMultiType.isNineGrid to choose the seat count
     * and grid size, so it must be set before generateSeatViews runs.
     */
    private var multiLinkType = LinkMultiType.FOUR_GRID.multiLinkType

    /**
     * Receives the index value passed by a seat's onElementClickListener, together with that
     * seat's model as read at click time.
     */
    var onItemClickListener: ((index: Int, seatModel: LinkMultiSeatModel?) -> Unit)? = null

    init {
        // generateSeatViews calls removeAllViews, which also removes whatever this inflation adds.
        View.inflate(context, R.layout.livecommon_layout_link_multi_seat_container, this)
    }

    /**
     * Order matters: seat views must exist before the layout step can position them by tag, and
     * resetSeatModels then gives each new seat a state-2 model with its own seat number. Seats are
     * built even when the type makes the container gone.
     */
    fun setMultiLinkType(multiLinkType: String, actorSeatNumber: Int) {
        this.multiLinkType = multiLinkType
        visibleOrGone(LinkMultiType.isMultiLinkType(multiLinkType))
        generateSeatViews()
        updateSeatLayout(actorSeatNumber, true)
        resetSeatModels()
    }

    fun setAnchorMode(isAnchor: Boolean) {
        getSeatListView().forEach {
            it.applyCountDownStyle(isAnchor)
        }
    }

    /**
     * Forwards the identity value to every seat; updateSeatIdentity calls this after its
     * per-identity resets.
     */
    fun applyIdentity(identity: Int) {
        getSeatListView().forEach {
            it.setIdentity(identity)
        }
    }

    fun removeDividerLines() {
        // These six tags cover every line the grid methods can create here: at most two vertical
        // and three horizontal lines in the actor layout, and two of each in the equal layout.
        listOf<View?>(
            findViewWithTag("multi_seat_tag_vline1"),
            findViewWithTag("multi_seat_tag_vline2"),
            findViewWithTag("multi_seat_tag_hline1"),
            findViewWithTag("multi_seat_tag_hline2"),
            findViewWithTag("multi_seat_tag_hline3"),
            findViewWithTag("multi_seat_tag_hline4")
        ).mapNotNull { it }.forEach {
            removeView(it)
        }
    }

    /**
     * 先移除监听再取消，避免取消时触发动画结束回调
     */
    fun cancelTopOneAnimator() {
        animatorSet?.removeAllListeners()
        animatorSet?.cancel()
    }

    /**
     * Called from onAnimationEnd with the destination seat's model seatNumber, or 0 when the model
     * or its number is null.
     */
    var topOneChangeAnimatorFinishedListener: ((
        toSeatNo: Int?
    ) -> Unit)? = null

    /**
     * 动画流程
     * 首位皇冠图标从上一个首位座位飞到当前首位座位
     */
    fun playTopOneChangeAnimation(
        currentSeatNo: Int,
        lastSeatNo: Int,
        removeAvatarImmediately: Boolean = false,
    ) {
        // Returns without animating, and without firing the finish listener, when the context has
        // no activity or either seat number matches no seat.
        val activity = context.toActivity() ?: return
        //获取首位数据
        val topSeatView = findSeatView(currentSeatNo) ?: return
        val lastTopSeatView = findSeatView(lastSeatNo) ?: return
        val topSeatRewardIcon: View =
            topSeatView.findViewById(R.id.ivRewardIcon)
        val lastTopSeatRewardIcon: View =
            lastTopSeatView.findViewById(R.id.ivRewardIcon)
        // Both icons are measured in window coordinates. The x value is used directly as the start
        // margin, while y is shifted by this container's screen Y. For example, an icon at y 600
        // in a container at y 400 gets a topMargin of 200.
        val locationTopSeat = topSeatRewardIcon.getWindowLocation()
        val locationLastTopSeat = lastTopSeatRewardIcon.getWindowLocation()

        val parentContainerY = this.getScreenY()

        // A temporary icon, sized like the previous top seat's reward icon and pinned to the
        // parent's top-start, so it first appears over that icon.
        val topOneIcon = YppImageView(activity)
        val layoutParams = ConstraintLayout.LayoutParams(
            lastTopSeatRewardIcon.width, lastTopSeatRewardIcon.height
        ).apply {
            startToStart = ConstraintSet.PARENT_ID
            topToTop = ConstraintSet.PARENT_ID
            setMargins(
                locationLastTopSeat[0],
                locationLastTopSeat[1] - parentContainerY,
                0,
                0
            )
        }
        topOneIcon.layoutParams = layoutParams
        topOneIcon.loadResourceId(com.ixrovio.livecommon.R.drawable.livecommon_icon_score_top_one)
        addView(topOneIcon)

        // Called before animatorSet is replaced, so any earlier flight stops without its end
        // callback running.
        cancelTopOneAnimator()

        animatorSet = AnimatorSet()
        // The translation animates from 0 to the gap between the two icons. For example, moving
        // from (100, 600) to (300, 600) gives translationX 200 and translationY 0.
        val translationX = (locationTopSeat[0] - locationLastTopSeat[0])
        val translationY = (locationTopSeat[1] - locationLastTopSeat[1])
        // The scale pulses 1.0 → 1.3 → 1.0 while the icon moves; all four animators run together
        // with the default duration.
        val animatorX: ObjectAnimator =
            ObjectAnimator.ofFloat(topOneIcon, "scaleX", 1.0f, 1.3f, 1.0f)
        val animatorY: ObjectAnimator =
            ObjectAnimator.ofFloat(topOneIcon, "scaleY", 1.0f, 1.3f, 1.0f)
        val translateXAnimator =
            ObjectAnimator.ofFloat(topOneIcon, "translationX", translationX.toFloat())
        val translateYAnimator =
            ObjectAnimator.ofFloat(topOneIcon, "translationY", translationY.toFloat())
        animatorSet?.apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    // The previous top seat's avatar is hidden when the flight starts, unless
                    // removeAvatarImmediately is true.
                    if (removeAvatarImmediately.not()) {
                        lastTopSeatView.setAvatarVisible(false)
                    }
                }

                // On finish, shows the new top seat's avatar, removes the temporary icon, and then
                // notifies the listener.
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    topSeatView.setAvatarVisible(true)
                    CommonUtils.removeFromParent(topOneIcon)
                    topOneChangeAnimatorFinishedListener?.invoke(topSeatView.model?.seatNumber.intOrZero)
                }
            })
        }?.playTogether(translateXAnimator, translateYAnimator, animatorX, animatorY)
        animatorSet?.start()
    }

    fun isAnimating(): Boolean {
        // Returns false when no animation has been created yet.
        return animatorSet?.isRunning.booleanOrFalse
    }

    fun bindSeatList(listData: ArrayList<LinkMultiSeatModel>) {
        listData.forEach {
            // A model with a null state is bound as state 2, and its tag style is applied right
            // after.
            bindSeatModel(it.state ?: 2, it)
            findSeatView(it.seatNumber)?.setTagStyle(it.tag, it.tagBaseImgL, it.tagBaseImgS)
        }
    }


    fun setSeatsSelectable(show: Boolean) {
        getSeatListView().forEach {
            // Only seats whose state equals 3 are affected.
            if (it.state == 3) {
                it.setFollowVisible(show)
            }
        }
    }

    fun setRealOnSeatVisible(visible: Boolean) {
        getSeatListView().forEach {
            // A seat with a null model counts as false and is skipped; showOnSeatViews below
            // filters the same way on onSeat().
            if (it.model?.realOnSeat().booleanOrFalse) {
                it.setDigitalBombVisible(visible)
            }
        }
    }

    fun showOnSeatViews(show: Boolean) {
        getSeatListView().forEach {
            if (it.model?.onSeat().booleanOrFalse) {
                it.setMicVisible(show)
            }
        }
    }

    fun updateSeatIdentity(identity: Int, mySeatNo: Int?) {
        // Identities 1 and 2 run the same steps: clear this user's seat, then switch to anchor
        // mode. Identity 0 only resets the other seats. Any other value skips straight to
        // applyIdentity.
        when (identity) {
            0 -> {
                resetOtherSeats(mySeatNo)
                setAnchorMode(false)
            }
            1 -> {
                findSeatView(mySeatNo)?.onSeatLeft()
                findSeatView(mySeatNo)?.resetSeatView()
                resetOtherSeats(mySeatNo)
                setAnchorMode(true)
            }
            2 -> {
                findSeatView(mySeatNo)?.onSeatLeft()
                findSeatView(mySeatNo)?.resetSeatView()
                resetOtherSeats(mySeatNo)
                setAnchorMode(true)
            }
        }
        applyIdentity(identity)
    }

    fun showEmoticon(seatNo: Int?, emoticon: String) {
        findSeatView(seatNo)?.showEmoticon(emoticon)
    }

    fun setSeatLinkModel(seatNo: Int?, linkModel: Int) {
        findSeatView(seatNo)?.setLinkModel(linkModel)
    }

    fun setSeatAvatarFrame(seatNo: Int?, avatarFrame: String?) {
        findSeatView(seatNo)?.setAvatarFrame(avatarFrame)
    }

    fun setSeatMicVisible(seatNo: Int, visible: Boolean) {
        findSeatView(seatNo)?.setCloseMicVisible(visible)
    }

    fun setSeatBadgeVisible(seatNo: Int, visible: Boolean) {
        findSeatView(seatNo)?.setMuteVisible(visible)
    }

    /**
     * 麦位上求打赏图标的显隐
     */
    fun setSeatRewardVisible(seatNo: Int, visible: Boolean) {
        // Looks up ivRequestRewardIcon inside the seat view; nothing happens if the seat or the
        // icon is missing.
        findSeatView(seatNo)?.findViewById<View>(R.id.ivRequestRewardIcon)?.visibleOrGone(visible)
    }

    /**
     * 九宫格收起（缩小）时隐藏分割线，展开时显示
     */
    fun setNineGridExpanded(expanded: Boolean) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Seats carry Int tags, so the as? String cast gives null and only the divider lines
            // are shown or hidden.
            if ((child.tag as? String)?.startsWith("multi_seat_tag_") == true) {
                child.visibleOrGone(expanded)
            }
        }
    }

    //数字炸弹begin-----------------------------------------------------
    fun getSeatDigitalBombView(seatNo: Int?): MultiLinkDigitalBombItemView? {
        return findSeatView(seatNo)?.digitalBombView
    }

    fun updateSeatMicState(
        show: Boolean,
        seatModel: LinkMultiSeatModel?,
        hasApplyUpMic: Boolean = false
    ) {
        // A null model is ignored. The simulated up-mic display is shown only when show is true
        // and the model's state is 2.
        seatModel ?: return
        findSeatView(seatModel.seatNumber)?.updateSimulateUpMic(
            show && seatModel.state == 2,
            seatModel,
            hasApplyUpMic
        )

    }

    fun stopDigitalBombs() {
        getSeatListView().forEach {
            // Releases the digital bomb view of every seat. stopSeatEffects below also releases
            // the PK view.
            it.digitalBombView.release()
        }
    }

    //数字炸弹end-----------------------------------------------------
    fun getSeatPKItemView(seatNo: Int?): MultiLinkPKItemView? {
        return findSeatView(seatNo)?.multiLinkPKItemView
    }

    fun generateSeatViews() {
        // Nine-grid types get 9 seats; every other type gets 4.
        val maxSeatCount = if (LinkMultiType.isNineGrid(multiLinkType)) 9 else 4
        // Clears every child, including divider lines, a crown icon in flight, and the old seats
        // with their models. Layout and model reset must follow, as setMultiLinkType does.
        removeAllViews()
        for (i in 1..maxSeatCount) {
            val view: LiveLinkMultiSeatItemBaseView = if (LinkMultiType.isNineGrid(multiLinkType)) {
                LiveLinkMultiNineSeatItemView(context)
            } else {
                LiveLinkMultiSeatItemView(context)
            }.apply {
                // The container listener is read when a click happens, so onItemClickListener may
                // be assigned after the seats are generated.
                onElementClickListener = {
                    onItemClickListener?.invoke(it, model)
                }
            }
            addView(view)
            // The tag is set to the seat number, 1 up to the seat count. findSeatView and the
            // layout methods depend on this Int tag.
            view.tag = i
        }
    }

    fun bindSeatModel(
        state: Int?,
        seatModel: LinkMultiSeatModel?,
        onPKGame: Boolean = false
    ) {
        // The seat is chosen by the model's seatNumber, while the state passed in is applied as
        // given.
        seatModel ?: return
        findSeatView(seatModel.seatNumber)?.updateState(
            state,
            seatModel,
            onPKGame
        )
    }

    fun updateSeatReward(seatNo: Int, rewardCount: Int, inPKGame: Boolean = false) {
        findSeatView(seatNo)?.setRewardCount(rewardCount, inPKGame)
    }

    fun updatePkUserInfo(multiPKUserInfo: MultiPKUserInfo, inPKGame: Boolean) {
        findSeatView(multiPKUserInfo.seatNumber)?.apply {
            // A null score is shown as 0.
            setRewardCount(multiPKUserInfo.score ?: 0, inPKGame)
            setRank(multiPKUserInfo.rank)
        }
    }

    fun resetSeat(seatNo: Int?) {
        findSeatView(seatNo)?.clearClarityView()
    }

    fun setSeatHighlight(seatNo: Int?, show: Boolean) {
        findSeatView(seatNo)?.setAvatarVisible(show)
    }

    fun getSeatClarityView(seatNo: Int?): LiveLinkMultiClarityView? {
        return findSeatView(seatNo)?.clarityView
    }

    fun stopSeatEffects() {
        getSeatListView().forEach {
            it.digitalBombView.release()
            it.multiLinkPKItemView.release()
        }
    }

    fun hideSeatEffects() {
        getSeatListView().forEach {
            // Unlike stopSeatEffects, this only makes the bomb and PK views invisible without
            // releasing them.
            it.digitalBombView.let { bombView ->
                bombView.visibility = View.INVISIBLE
            }
            it.multiLinkPKItemView.let { pkItemView ->
                pkItemView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Lines are anchored to the parent's end, so they split the right-side grid. Vertical line i
     * sits i item widths plus (i-1) dividers from the right edge. Horizontal lines span (column-1)
     * item widths plus (column-2) dividers. In the four-grid actor layout (column 2, row 3), one
     * vertical line sits at rightMargin itemWidth, and two itemWidth-wide horizontal lines sit at
     * itemHeight and 2*itemHeight plus one divider.
     */
    fun drawGridLines(
        column: Int,
        row: Int,
        itemHeight: Int,
        itemWidth: Int
    ) {
        removeDividerLines()
        //竖线
        for (i in 1..column - 1) {
            val lineV = View(context)
            lineV.setBackgroundColor(getResColor(R.color.livecommon_1F0F70))
            addView(lineV)
            lineV.tag = "multi_seat_tag_vline$i"
            // The View was added without params, so it holds the parent-generated ConstraintLayout
            // params. Reassigning them after editing triggers a new layout.
            val lp = lineV.layoutParams as LayoutParams
            lp.width = dp2px(2f)
            lp.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            lp.endToEnd = ConstraintSet.PARENT_ID
            lp.topToTop = ConstraintSet.PARENT_ID
            lp.rightMargin = itemWidth * i + dp2px(2f) * (i - 1)
            lineV.layoutParams = lp
        }
        //横线
        for (i in 1..row - 1) {
            val lineH = View(context)
            lineH.setBackgroundColor(getResColor(R.color.livecommon_1F0F70))
            addView(lineH)
            lineH.tag = "multi_seat_tag_hline$i"
            val lp = lineH.layoutParams as LayoutParams
            lp.width = itemWidth * (column - 1) + dp2px(2f) * (column - 2)
            lp.height = dp2px(2f)
            lp.endToEnd = ConstraintSet.PARENT_ID
            lp.topToTop = ConstraintSet.PARENT_ID
            lp.topMargin = itemHeight * i + dp2px(2f) * (i - 1)
            lineH.layoutParams = lp
        }
    }

    /**
     * The loop draws one vertical and one horizontal line for each i, so both directions get
     * column-1 lines. This fits the square grids used here: 2×2 for four seats and 3×3 for nine.
     */
    fun layoutEqualSeatsGrid(
        column: Int,
        itemHeight: Int,
        itemWidth: Int
    ) {
        removeDividerLines()
        //分割线
        val dividerWidth = dp2px(2f)
        val lineColor = getResColor(R.color.livecommon_1F0F70)

        //竖分割线
        val columnLineCount = column - 1
        for (i in 1..columnLineCount) {
            val lineVDC = View(context)
            lineVDC.setBackgroundColor(lineColor)
            addView(lineVDC)
            lineVDC.tag = "multi_seat_tag_vline$i"
            val lp = lineVDC.layoutParams as LayoutParams
            lp.width = dividerWidth
            lp.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            lp.startToStart = ConstraintSet.PARENT_ID
            lp.topToTop = ConstraintSet.PARENT_ID
            lp.leftMargin = itemWidth * i + dividerWidth * (i - 1)
            lineVDC.layoutParams = lp

            //横分割线
            val lineHDC = View(context)
            lineHDC.setBackgroundColor(lineColor)
            addView(lineHDC)
            lineHDC.tag = "multi_seat_tag_hline$i"
            val lpH = lineHDC.layoutParams as LayoutParams
            lpH.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            lpH.height = dividerWidth
            lpH.startToStart = ConstraintSet.PARENT_ID
            lpH.topToTop = ConstraintSet.PARENT_ID
            lpH.topMargin = itemHeight * i + dividerWidth * (i - 1)
            lineHDC.layoutParams = lpH
        }
    }

    /**
     * 主位模式：actorSeatNumber 对应的座位放大居左，其余座位在右侧网格中按座位号排列
     */
    fun layoutActorSeats(actorSeatNumber: Int, setup: Boolean) {
        // In nine-grid, the right side holds 4 rows × 2 columns = 8 seats next to the actor seat.
        // In four-grid, it holds 3 rows × 1 column = 3 seats.
        val rowCountInGrid =
            if (LinkMultiType.isNineGrid(multiLinkType)) 4 else 3
        val columnCountInGrid =
            if (LinkMultiType.isNineGrid(multiLinkType)) 2 else 1
        val contanierHeight =
            if (LinkMultiType.isNineGrid(multiLinkType)) 0.9f else 0.8f
        val topContanierWidth =
            if (LinkMultiType.isNineGrid(multiLinkType)) 0.9f else 0.75f

        // Item height is the container height minus the row dividers, split across the rows. For
        // example, on a 1080 px four-grid screen, 864 minus 12 px of dividers is 852, and 852 / 3
        // = 284. The width is then 284 / 0.75 ≈ 378.
        val itemHeight =
            (LuxScreenUtil.getScreenWidth() * contanierHeight - dp2px(((rowCountInGrid - 1) * 2).toFloat())) / rowCountInGrid

        val itemWidth = itemHeight / topContanierWidth

        var tempPkSeatNo = -1
        getSeatListView().forEach {
            var seatNo = it.tag as Int
            val layoutParams = it.layoutParams as LayoutParams
            if (seatNo == actorSeatNumber) {
                layoutParams.apply {
                    topToTop = ConstraintSet.PARENT_ID
                    startToStart = ConstraintSet.PARENT_ID
                    endToEnd = ConstraintSet.UNSET

                    // The actor seat takes the full container height, and its width is the screen
                    // width minus the grid columns and their dividers. With the example above,
                    // 1080 − 6 − 378 gives about 695 px.
                    height = (LuxScreenUtil.getScreenWidth() * contanierHeight).toInt()
                    width = (LuxScreenUtil.getScreenWidth() - dp2px(2f) * columnCountInGrid - itemWidth * columnCountInGrid).toInt()

                    topMargin = dp2px(0f)
                    leftMargin = dp2px(0f)
                    rightMargin = dp2px(0f)
                }
            } else {
                // Renumbers the other seats as 1..N, skipping the actor seat. With the actor in
                // seat 2, seats 1, 3 and 4 become 1, 2 and 3.
                tempPkSeatNo = if (seatNo > actorSeatNumber) seatNo - 1 else seatNo
                layoutParams.apply {
                    topToTop = ConstraintSet.PARENT_ID
                    endToEnd = ConstraintSet.PARENT_ID
                    startToStart = ConstraintSet.UNSET

                    width = itemWidth.toInt()
                    height = itemHeight.toInt()

                    // With one column, every index divides evenly, so all seats sit flush right.
                    // With two columns, even indices go to the far-right column and odd ones shift
                    // left by one item plus a divider. The row is (index-1)/columns; for example,
                    // with the actor in seat 5, seat 9 becomes index 8 and lands in the bottom
                    // right.
                    if ((tempPkSeatNo) % columnCountInGrid == 0) {
                        rightMargin = 0
                    } else {
                        rightMargin = (itemWidth + dp2px(2f)).toInt()
                    }
                    leftMargin = dp2px(0f)
                    topMargin = ((tempPkSeatNo - 1) / columnCountInGrid * (itemHeight + dp2px(2f))).toInt()
                }
            }
            it.layoutParams = layoutParams

            seatNo = it.tag as Int
            // The actor seat gets style 1 and the others get style 2.
            it.setSeatStyle2(if (seatNo == actorSeatNumber) 1 else 2, setup)
        }
        // Passing columns + 1 makes drawGridLines draw one vertical line before each grid column,
        // including the one that separates the actor seat. Its horizontal lines then span exactly
        // the grid's width.
        drawGridLines(columnCountInGrid + 1, rowCountInGrid, itemHeight.toInt(), itemWidth.toInt())
    }

    /**
     * 均分座位模式，按座位号顺序排列
     */
    fun layoutEqualSeats(setup: Boolean) {
        // The same count serves as both rows and columns, since the equal grid is square.
        val rowCountInGrid =
            if (LinkMultiType.isNineGrid(multiLinkType)) 3 else 2
        val contanierHeight =
            if (LinkMultiType.isNineGrid(multiLinkType)) 0.9f else 0.75f

        // For example, on a 1080 px nine-grid screen with 6 px dividers, the width is (1080 − 12)
        // / 3 = 356 and the height is 356 × 0.9 ≈ 320.
        val itemWidth = (LuxScreenUtil.getScreenWidth().toFloat() - (rowCountInGrid - 1) * dp2px(2f)) / rowCountInGrid
        val itemHeight = itemWidth * contanierHeight

        getSeatListView().forEach {
            val seatNo = it.tag as Int
            val layoutParams = it.layoutParams as LayoutParams
            layoutParams.width = itemWidth.toInt()
            layoutParams.height = itemHeight.toInt()
            if (LinkMultiType.isNineGrid(multiLinkType)) {
                // seatNo mod 3 picks the column: 1 anchors to the start, 2 is constrained to both
                // sides and so centred, 0 anchors to the end. For example, seat 5 gives 2 and goes
                // in the middle column.
                when (seatNo.rem(rowCountInGrid)) {
                    1 -> {
                        layoutParams.apply {
                            startToStart = ConstraintSet.PARENT_ID
                            endToEnd = ConstraintSet.UNSET
                        }
                    }
                    2 -> {
                        layoutParams.apply {
                            startToStart = ConstraintSet.PARENT_ID
                            endToEnd = ConstraintSet.PARENT_ID
                        }
                    }
                    else -> {
                        layoutParams.apply {
                            startToStart = ConstraintSet.UNSET
                            endToEnd = ConstraintSet.PARENT_ID
                        }
                    }
                }
            } else {//一行两个位置
                // Odd seat numbers go to the left and even ones to the right.
                if (seatNo.rem(rowCountInGrid) == 1) {
                    layoutParams.apply {
                        startToStart = ConstraintSet.PARENT_ID
                        endToEnd = ConstraintSet.UNSET
                    }
                } else {
                    layoutParams.apply {
                        startToStart = ConstraintSet.UNSET
                        endToEnd = ConstraintSet.PARENT_ID
                    }
                }
            }

            layoutParams.apply {
                topToTop = ConstraintSet.PARENT_ID
                // The row is (seatNo-1)/n. For example, nine-grid seat 5 is in row 1, one item
                // height plus a divider down.
                topMargin =
                    ((seatNo - 1) / rowCountInGrid * (itemHeight + dp2px(2f))).toInt()

                rightMargin = 0
                leftMargin = 0
            }
            it.layoutParams = layoutParams

            it.setSeatStyle2(0, setup)
        }
        // Divider lines are drawn after the seats are positioned, with n passed as the column
        // count.
        layoutEqualSeatsGrid(rowCountInGrid, itemHeight.toInt(), itemWidth.toInt())
    }

    fun updateSeatLayout(actorSeatNumber: Int, setup: Boolean) {
        // A positive actor seat number selects the actor layout and first stops any crown flight.
        // Zero or a negative number selects the equal layout.
        if (actorSeatNumber > 0) {
            cancelTopOneAnimator()
            layoutActorSeats(actorSeatNumber, setup)
        } else {
            layoutEqualSeats(setup)
        }
    }

    /**
     * 选中座位
     */
    fun selectSeat(
        seatNo: Int?,
        select: Boolean,
        removeMultiSelectGuide: Boolean = false
    ) {
        findSeatView(seatNo)?.let {
            // Only a seat whose state is 3 changes its selection. The optional reset of every
            // state-3 seat runs afterwards.
            if (it.state == 3) {
                it.setSeatSelected(select)
            }
        }
        if (removeMultiSelectGuide) {
            getSeatListView().forEach {
                if (it.state == 3) {
                    it.resetView()
                }
            }
        }
    }

    /**
     * 礼物值第一的座位样式
     */
    fun setTopOneStyle(seatNo: Int?, show: Boolean) {
        (findSeatView(seatNo) as? LiveLinkMultiSeatItemView)?.setTopOneGiftStyle(show)
    }

    fun clearSeats() {
        getSeatListView().forEach {
            it.resetSeat()
        }
        // Removes the divider lines as well. Until generateSeatViews runs again, every seat lookup
        // finds nothing.
        removeAllViews()
    }

    fun resetSeatPkState(inPKGame: Boolean) {
        getSeatListView().forEach {
            // Zeroes the reward and hides the avatar on every seat.
            it.setRewardCount(0, inPKGame)
            it.setAvatarVisible(false)
        }
    }

    fun resetSeatHighlights() {
        getSeatListView().forEach {
            it.setAvatarVisible(false)
        }
    }

    fun onSeatUpdated(seatNo: Int?) {

    }

    fun setSeatFollow(seatNo: Int, isFollow: Boolean) {
        findSeatView(seatNo)?.setFollowState(isFollow)
    }

    fun applySeatTags(tagList: List<MultiLinkTagItem>?) {
        // A null list is ignored, and a null tag is passed as an empty string.
        tagList?.forEach {
            findSeatView(it.seatNumber)?.setTagStyle(
                it.tag.stringOrEmpty,
                it.tagBaseImgL,
                it.tagBaseImgS
            )
        }
    }

    fun resetOtherSeats(seatNo: Int?) {
        // Shows speaking on every seat, including seatNo, then sets only seatNo's follow state to
        // true.
        getSeatListView().forEach {
            it.setSpeakingVisible(true)
        }
        findSeatView(seatNo)?.setFollowState(true)
    }

    fun resetSeatModels() {
        getSeatListView().forEach {
            // Each seat gets a state-2 model that carries only its seat number from the tag.
            it.updateState(2, LinkMultiSeatModel(seatNumber = it.tag as Int?))
        }
    }

    fun resetSeatStates() {
        getSeatListView().forEach {
            it.releaseSeat()
        }
    }

    fun hasSeatUid(seatNo: Int?): Boolean {
        // Returns true only when the seat's model uid belongs to the current user. A missing seat,
        // model or uid gives false.
        return findSeatView(seatNo)?.model?.uid?.isCurrentUserId().booleanOrFalse
    }

    val viewData: List<LinkMultiSeatModel?>
        @JvmName("viewDataList") get() = getViewData()

    fun getViewData(): List<LinkMultiSeatModel?> {
        // Models come in child order, which follows seat numbers after generateSeatViews because
        // seats are added 1..max before any lines. Entries may be null.
        return getSeatListView().map {
            it.model
        }
    }

    /**
     * Filtering by type leaves out divider lines and the temporary crown icon, and a new list is
     * built on each call.
     */
    private fun getSeatListView(): ArrayList<LiveLinkMultiSeatItemBaseView> {
        val result = ArrayList<LiveLinkMultiSeatItemBaseView>()
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child is LiveLinkMultiSeatItemBaseView) {
                    result.add(child)
                }
            }
        }
        return result
    }

    fun findSeatView(seatNo: Int?): LiveLinkMultiSeatItemBaseView? {
        // Matches by the Int seat-number tag and drops any non-seat view through the cast.
        // Android's findViewWithTag returns null for a null tag, so a null seatNo gives null.
        return findViewWithTag<View>(seatNo) as? LiveLinkMultiSeatItemBaseView
    }

    companion object
}
