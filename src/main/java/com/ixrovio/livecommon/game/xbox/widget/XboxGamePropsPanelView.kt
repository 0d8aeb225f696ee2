/*
 * Drives a side panel of game props: props from Provider fill a vertical RecyclerView,
 * translationX animations slide the panel in and out, and props that need a target open a player
 * list supplied by playerListProvider. initViewData must run first, because updatePropsList,
 * updateSingleProp, showPanel and hidePanel return early while initialized is false; reset clears
 * the flag so that initViewData builds the panel again. A prop click goes through selectProp, then
 * either to sendUsePropMessage or through showGamePlayerView and usePropOnPlayer, and ends in a
 * LiveEvent posted with LiveHelper. Selection is kept in the selected flags of the prop and player
 * objects, and each change is followed by notifyDataSetChanged.
 */
package com.ixrovio.livecommon.game.xbox.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.bean.GamePropUseRequest
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.entity.GamePlayerDTO
import com.ixrovio.livecommon.entity.GamePropItemDTO
import com.ixrovio.livecommon.entity.UserGamePropInfoDTO
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.zedui.widget.utils.FastClickLimitUtil
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.dpToPxFloat
import com.velvatra.util.log.LogUtil

/**
 * 游戏道具面板：展示道具列表，以及需要选择目标时的玩家列表
 */
class XboxGamePropsPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Set by initViewData and cleared only by reset, so adapters, listeners and decorations are
     * not set up twice.
     */
    private var initialized = false

    /**
     * Called each time a prop that needs a target is chosen. A null provider or a null or empty
     * result leaves the player container as it was.
     */
    var playerListProvider: (() -> ArrayList<GamePlayerDTO>?)? = null

    /**
     * [hidePanel], [showPanel]，用于调整该view在X轴的位置
     */
    private val animDuration = 300L
    /**
     * Distance in pixels the panel moves when shown. showPanel animates translationX from 0 to
     * minus this value, and hidePanel animates it back to 0.
     */
    private val panelOffset = dpToPxFloat(108).toFloat()

    /**
     * Lazily created map from view id to the result of findViewById. A null result is stored too,
     * but it counts as a miss, so it is looked up again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        // Inflates with this view as root, so every id looked up later is a child of this
        // ConstraintLayout.
        LayoutInflater.from(context).inflate(R.layout.livecommon_game_props_panel_view, this)
    }

    private fun getCachedView(@IdRes id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView = viewCache?.get(id)
        if (cachedView == null) {
            cachedView = findViewById(id)
            viewCache?.put(id, cachedView)
        }
        return cachedView
    }

    /**
     * Sizes the prop list by count. More than four props fix its height and set up the fade masks,
     * while four or fewer let it wrap content and hide the masks. For example, size 5 takes the
     * fixed 368 dp branch and size 4 takes the wrap branch. A null size changes nothing.
     */
    private fun setPropsListHeight(size: Int?) {
        size ?: return
        val rvProps = getCachedView(R.id.rvProps) as? RecyclerView
        val rvPropsLp = rvProps?.layoutParams
        if (rvPropsLp != null) {
            if (size > 4) {
                rvPropsLp.height = dpToPx(368)
                val guideline = getCachedView(R.id.rvPropsMaskGuide) as? Guideline
                guideline?.visibility = VISIBLE
                // Both masks fade from transparent to the same colour. The bottom one runs top to
                // bottom and the top one bottom to top, so each darkens toward its own edge of the
                // list.
                getCachedView(R.id.rvPropsMaskBottom)?.background = LuxShapeBuilder()
                    .gradientOrientation(GradientDrawable.Orientation.TOP_BOTTOM)
                    .gradientColors(intArrayOf(Color.parseColor("#00000000"), Color.parseColor("#FC1D1B2A")))
                    .build()
                getCachedView(R.id.rvPropsMaskTop)?.background = LuxShapeBuilder()
                    .gradientOrientation(GradientDrawable.Orientation.BOTTOM_TOP)
                    .gradientColors(intArrayOf(Color.parseColor("#00000000"), Color.parseColor("#FC1D1B2A")))
                    .build()
                // This branch only sets backgrounds. Whether each mask is shown is left to
                // updateScrollMasks, which returns without change while there is no adapter or it
                // holds four or fewer items.
                updateScrollMasks() // 立即更新遮罩
            } else {
                rvPropsLp.height = LayoutParams.WRAP_CONTENT
                val guideline = getCachedView(R.id.rvPropsMaskGuide) as? Guideline
                guideline?.visibility = GONE
                getCachedView(R.id.rvPropsMaskBottom)?.visibility = GONE
                getCachedView(R.id.rvPropsMaskTop)?.visibility = GONE
            }
            // Assigning the same params object again makes the RecyclerView apply the changed
            // height.
            getCachedView(R.id.rvProps)?.layoutParams = rvPropsLp
        }
    }

    /**
     * 填充道具列表
     */
    fun updatePropsList(props: ArrayList<GamePropItemDTO>?) {
        // Calls made before initViewData are dropped, not queued.
        if (!initialized) {
            LogUtil.log("[game-props]", " not init. updatePropsListData")
            return
        }
        // A null or empty list returns early, so the adapter keeps its previous items instead of
        // being cleared.
        if (props.isNullOrEmpty()) {
            LogUtil.log("[game-props]", " props is empty. updatePropsListData")
            return
        }
        val rvProps = getCachedView(R.id.rvProps) as? RecyclerView
        (rvProps?.adapter as? GamePropsAdapter)?.setNewData(props)
        // Height and masks are recomputed from the new count.
        val propsSize = props.size
        setPropsListHeight(propsSize)
    }


    /**
     * Shows a fade mask at an edge only while more items lie beyond it. It runs on every scroll,
     * once after layout via post, and from setPropsListHeight. With four or fewer items, the masks
     * keep whatever visibility setPropsListHeight gave them.
     */
    fun updateScrollMasks() {
        val rvProps = getCachedView(R.id.rvProps) as? RecyclerView ?: return
        val layoutManager = rvProps.layoutManager as? LinearLayoutManager ?: return

        // 可用数据
        val adapter = rvProps.adapter ?: return
        val itemCount = adapter.itemCount

        // 不足以填充visible item，不需要渐变
        if (itemCount <= 4) {
            return
        }

        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        // 顶部：第一项完全可见时隐藏顶部遮罩
        var hideTopMask = false
        // The top mask is hidden only when item 0 is the first visible position and its top edge
        // sits at or below the top padding.
        if (firstVisibleItemPosition == 0) {
            val firstItemView = layoutManager.findViewByPosition(0)
            if (firstItemView?.top ?: 0 >= rvProps.paddingTop) {
                hideTopMask = true
            }
        }

        // 底部：最后一项完全可见时隐藏底部遮罩
        var hideBottomMask = true
        // The bottom mask starts out hidden. It is shown when the last item is not visible, or
        // when that item's bottom passes the padded bottom. For example, with height 1000 px and
        // bottom padding 0, a last item ending at 1000 hides it and one ending at 1010 shows it.
        if (lastVisibleItemPosition == itemCount - 1) { // 判断是否是最后一项
            val lastItemView = layoutManager.findViewByPosition(lastVisibleItemPosition)
            if ((lastItemView?.bottom ?: 0) > rvProps.height - rvProps.paddingBottom) {
                hideBottomMask = false
            }
        } else {
            hideBottomMask = false
        }

        val rvPropsMaskTop = getCachedView(R.id.rvPropsMaskTop)
        rvPropsMaskTop?.visibility = if (hideTopMask) GONE else VISIBLE
        val rvPropsMaskBottom = getCachedView(R.id.rvPropsMaskBottom)
        rvPropsMaskBottom?.visibility = if (hideBottomMask) GONE else VISIBLE
    }

    /**
     * 使用更新道具
     */
    fun updateSingleProp(propId: String?) {
        if (!initialized) {
            LogUtil.log("[game-props]", " not init. updateSinglePropsData")
            return
        }
        // A null or empty id returns before the player list is hidden, so nothing on screen
        // changes.
        if (propId.isNullOrEmpty())
            return
        // 隐藏playerContainer
        hideGamePlayerContainer()
        LogUtil.log("[game-props]", "更新道具缓存 $propId")
        // The prop is looked up in the list held by Provider, and the first one with a matching id
        // is unselected. The redraw below shows this only if the adapter holds those same objects.
        val propList = Provider.instance?.acquire(UserGamePropInfoDTO::class.java)?.billiardPropInfo?.propList ?: return
        propList.find {
            TextUtils.equals(propId, it.propId)
        }?.selected = false
        val rvProps = getCachedView(R.id.rvProps) as? RecyclerView
        // Redraws every row, since the changed position is not tracked here.
        rvProps?.adapter?.notifyDataSetChanged()
    }

    /**
     * 隐藏该view
     */
    fun hidePanel() {
        if (!initialized) {
            LogUtil.log("[game-props] ", "not init. hidePanel")
            return
        }
        // Runs while the player container may still be visible, which clearSelectedProp requires.
        // Hiding the container first would leave the prop selected.
        clearSelectedProp()
        hideGamePlayerContainer()
        // Cancelling stops a running showPanel animation, so the two do not compete over
        // translationX.
        animate().cancel()
        animate()
            .translationX(0f)
            .setDuration(animDuration)
            .setInterpolator(AccelerateInterpolator())
            .withEndAction {
                translationX = 0f
            }
            .start()
    }

    /**
     * 滑出显示该view
     */
    fun showPanel() {
        if (!initialized) {
            LogUtil.log("[game-props]", " not init. showPanel")
            return
        }
        // A panel that is already fully out and visible needs no animation. A hidden panel or one
        // mid-animation passes this check.
        if (translationX == -panelOffset && visibility == VISIBLE) {
            return
        }
        animate().cancel()
        visibility = VISIBLE
        // The slide always restarts from 0, so a call during hidePanel's animation jumps back to 0
        // before moving out again.
        translationX = 0f
        animate()
            .translationX(-panelOffset)
            .setDuration(animDuration)
            .setInterpolator(DecelerateInterpolator())
            .setListener(null)
            .start()
    }

    /**
     * Each read of this property yields a new lambda that builds a fresh decoration object. Its 4
     * dp on every side leaves 8 dp between neighbouring props.
     */
    private val propItemDecoration: () -> RecyclerView.ItemDecoration
        get() = {
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State,
                ) {
                    outRect.left = dpToPx(4)
                    outRect.right = dpToPx(4)
                    outRect.top = dpToPx(4)
                    outRect.bottom = dpToPx(4)
                }
            }
        }

    /**
     * Adds 8 dp above and below each player row, giving 16 dp between neighbours, with no
     * horizontal inset.
     */
    private val playerItemDecoration: () -> RecyclerView.ItemDecoration
        get() = {
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State,
                ) {
                    outRect.top = dpToPx(8)
                    outRect.bottom = dpToPx(8)
                }
            }
        }

    /**
     * 初始化道具view数据
     */
    fun initViewData() {
        if (initialized) {
            return
        }
        // The flag is set before Provider is read, so a call that ends with the panel GONE still
        // counts as done until reset.
        initialized = true

        // 有道具信息则显示，否则就影藏了
        val propsData = Provider.instance?.acquire(UserGamePropInfoDTO::class.java)
        // Only canShowProps decides visibility. Null Provider data also takes the GONE branch.
        if (propsData?.canShowProps() == true) {
            visibility = VISIBLE
            translationX = 0f
            // 设置道具
            val rvProps = getCachedView(R.id.rvProps) as? RecyclerView
            if (rvProps != null) {
                // Height is set before any adapter exists, so the updateScrollMasks it triggers
                // returns early. The posted call further down does the first real mask update
                // after layout.
                val propsSize = propsData.billiardPropInfo?.propList?.size ?: 0
                setPropsListHeight(propsSize)
                // A missing adapter means first setup, where the layout manager, one decoration,
                // click handling and the scroll listener are installed. An adapter left over from
                // before reset only receives the new list.
                if (rvProps.adapter == null) {
                    rvProps.layoutManager = LinearLayoutManager(rvProps.context, RecyclerView.VERTICAL, false)
                    // Removing index 0 before adding keeps a single decoration if one was left
                    // from before.
                    if (rvProps.itemDecorationCount > 0) {
                        rvProps.removeItemDecorationAt(0)
                    }
                    rvProps.addItemDecoration(propItemDecoration.invoke())
                    val adapter = GamePropsAdapter(propsData.billiardPropInfo?.propList)
                    adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                        override fun onItemClick(
                            adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                            view: View?,
                            position: Int,
                        ) {
                            // The clicked row is read from the adapter data by position. A
                            // position outside it gives null, which selectProp ignores.
                            val props = adapter?.data?.getOrNull(position) as? GamePropItemDTO
                            LogUtil.log("[game-props]", "点击道具; $position; $props")
                            selectProp(props)
                        }
                    })
                    rvProps.adapter = adapter
                    // 监听滚动事件
                    rvProps.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            updateScrollMasks() // 根据滚动位置更新遮罩
                        }
                    })
                    rvProps.post {
                        updateScrollMasks() // 初始化后立即更新遮罩
                    }
                } else {
                    (rvProps.adapter as? GamePropsAdapter)?.setNewData(propsData.billiardPropInfo?.propList)
                    setPropsListHeight(propsData.billiardPropInfo?.propList?.size ?: 0)
                    rvProps.post {
                        updateScrollMasks() // 初始化后立即更新遮罩
                    }
                }
            }
        } else {
            visibility = GONE
        }
    }

    /**
     * Packs propId, image and an optional target into a GamePropUseRequest and posts it as
     * XBoxGamePropsUsedEvent. targetUid stays null for props used without a player, and a null
     * prop sends nothing.
     */
    private fun sendUsePropMessage(data: GamePropItemDTO?, targetUid: String? = null) {
        LogUtil.log("[game-props]", "发送使用道具消息")
        if (data == null)
            return
        val request = GamePropUseRequest()
        request.propId = data.propId
        request.propImg = data.propImg
        request.targetUid = targetUid
        LiveHelper.postEvent(LiveEvent.XBoxGamePropsUsedEvent(request))
    }

    /**
     * Drops the click when FastClickLimitUtil.isFastClick(500) reports true, when the prop is
     * already selected, or when it is at its use limit or cooling down. The last two cases show a
     * toast.
     */
    private fun selectProp(data: GamePropItemDTO?) {
        if (FastClickLimitUtil.isFastClick(500))
            return
        if (data == null || data.selected)
            return
        if (data.isMaxUse) {
            ToastUtil.showToast("该道具已达本局使用上限")
            return
        }
        if (data.needCd()) {
            ToastUtil.showToast("道具冷却中")
            return
        }
        // 取消其他为选中
        ((getCachedView(R.id.rvProps) as? RecyclerView)
            ?.adapter as? GamePropsAdapter)
            ?.data?.map {
                // Only props that need a player lose their selected flag here, and the others keep
                // theirs. map runs for this side effect, and its result is discarded.
                if (it.needSelectPlayer == true) {
                    it.selected = false
                }
            }
        // The prop is marked before branching, so a repeat click on it is ignored by the selected
        // check above.
        data.selected = true
        (getCachedView(R.id.rvProps) as? RecyclerView)?.adapter?.notifyDataSetChanged()
        // Props that need a target open the player list and wait for a player click. Other props
        // close any open player list and send the use message at once.
        if (data.needSelectPlayer == true) {
            showGamePlayerView(data)
        } else {
            hideGamePlayerContainer()
            sendUsePropMessage(data)
        }
    }

    private fun hideGamePlayerContainer() {
        val llGamePlayerContainer = getCachedView(R.id.llGamePlayerContainer) as? LinearLayout
        // INVISIBLE keeps the container's space in the layout. clearSelectedProp treats any state
        // other than VISIBLE as closed.
        llGamePlayerContainer?.visibility = INVISIBLE
    }

    private fun usePropOnPlayer(player: GamePlayerDTO?, props: GamePropItemDTO?) {
        if (FastClickLimitUtil.isFastClick(500))
            return
        // A player already marked selected is ignored, so each opening of the list sends at most
        // one message per player. showGamePlayerView resets these flags on every opening.
        if (player == null || player.selected)
            return
        player.selected = true
        val rvPlayer = getCachedView(R.id.rvPlayer) as? RecyclerView
        rvPlayer?.adapter?.notifyDataSetChanged()
        // The prop comes from the adapter's props field, which showGamePlayerView updates on each
        // opening.
        sendUsePropMessage(props, player.playerId)
    }

    private fun showGamePlayerView(prop: GamePropItemDTO?) {
        if (prop == null)
            return
        // Without a provider or any players, this returns before the container is shown or
        // aligned.
        val gamePlayers = playerListProvider?.invoke() ?: return
        if (gamePlayers.isNullOrEmpty())
            return
        // Every player is unselected, so the newly chosen prop can target any of them.
        gamePlayers.forEach {
            it.selected = false
        }
        val llGamePlayerContainer = getCachedView(R.id.llGamePlayerContainer) as? LinearLayout
        llGamePlayerContainer?.visibility = VISIBLE
        // The background is rebuilt on every opening, with 8 dp corners.
        llGamePlayerContainer?.background = LuxShapeBuilder()
            .solidColor(Color.parseColor("#B3000000"))
            .corners(255, dpToPxFloat(8))
            .build()
        val rvPlayer = getCachedView(R.id.rvPlayer) as? RecyclerView
        if (rvPlayer != null) {
            // The first opening creates the adapter with the current players and prop. Later
            // openings put both into the existing adapter.
            if (rvPlayer.adapter == null) {
                rvPlayer.layoutManager = LinearLayoutManager(rvPlayer.context, RecyclerView.VERTICAL, false)
                if (rvPlayer.itemDecorationCount > 0) {
                    rvPlayer.removeItemDecorationAt(0)
                }
                rvPlayer.addItemDecoration(playerItemDecoration.invoke())
                val adapter = GamePlayerAdapter(gamePlayers, prop)
                adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(
                        adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                        view: View?,
                        position: Int,
                    ) {
                        val player = adapter?.data?.getOrNull(position) as? GamePlayerDTO
                        usePropOnPlayer(player, (adapter as? GamePlayerAdapter)?.props)
                    }
                })
                rvPlayer.adapter = adapter
            } else {
                (rvPlayer.adapter as? GamePlayerAdapter)?.let {
                    // Updating props ties later player clicks to the prop that opened the list
                    // this time.
                    it.props = prop
                    it.setNewData(gamePlayers)
                }
            }
        }
        // Alignment runs even if rvPlayer is missing, so the container is still placed relative to
        // the chosen prop.
        alignPlayerList(prop)
    }

    // 根据选中道具对齐 player 列表到顶部或底部
    private fun alignPlayerList(selectedProp: GamePropItemDTO?) {
        // A missing view, layout params or prop data leaves the container where it is.
        val container = getCachedView(R.id.llGamePlayerContainer) as? LinearLayout ?: return
        val rvProps = getCachedView(R.id.rvProps) as? RecyclerView ?: return
        val lp = container.layoutParams as? LayoutParams ?: return
        val data = (rvProps.adapter as? GamePropsAdapter)?.data ?: return

        // A prop not found in the adapter data counts as index 0 and is placed like the first
        // item.
        fun computeTargetIndex(): Int {
            val selectedPropId = selectedProp?.propId
            val index = data.indexOfFirst {
                it.propId == selectedPropId
            }.takeIf {
                it >= 0
            } ?: 0
            return index
        }

        fun computeVisibleRange(): Pair<Int, Int> {
            val rpLayoutManager = rvProps.layoutManager as? LinearLayoutManager
            val first = rpLayoutManager?.findFirstVisibleItemPosition() ?: 0
            // Without a LinearLayoutManager, the range falls back to the whole list, 0 to size
            // minus 1 and never below 0.
            val last = rpLayoutManager?.findLastVisibleItemPosition() ?: (data.size - 1).coerceAtLeast(0)
            return first to last
        }

        // 选中道具是否位于可见区域的上半部分
        fun isInUpperHalf(targetIndex: Int): Boolean {
            val (firstVisible, lastVisible) = computeVisibleRange()
            // The range is at least one item. If both ends are NO_POSITION (-1), the midpoint is
            // -1 and every index falls in the lower half.
            val visibleRange = (lastVisible - firstVisible + 1).coerceAtLeast(1)
            // For example, visible positions 2 to 9 give a range of 8 and a cut at 2 + 4 = 6, so
            // index 5 is upper half and index 6 lower.
            return targetIndex < firstVisible + visibleRange / 2
        }

        // The upper half pins the container's top to the parent's top, and the lower half pins its
        // bottom to the bottom of rvProps. The default of false means lower-half placement.
        fun applyPlayerListVerticalAlignment(inUpperHalf: Boolean = false) {
            if (inUpperHalf) {
                // Exactly one of topToTop and bottomToBottom gets a value in each branch and the other is set to
                // UNSET, so the two settings never combine. Only the margin of the branch taken is
                // zeroed.
                lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                lp.topMargin = 0
            } else {
                lp.topToTop = ConstraintLayout.LayoutParams.UNSET
                lp.bottomToBottom = rvProps.id
                lp.bottomMargin = 0
            }
        }

        // Posted so the check reads heights after the layout requested below. A container taller
        // than the prop list is then bottom-aligned to rvProps, whatever half was chosen. Zero
        // heights mean no layout yet, and nothing changes.
        fun fixExpandBidirectionallyIfTooTall() {
            post {
                if (container.height <= 0 || rvProps.height <= 0) return@post
                if (container.height > rvProps.height) {
                    val clp = container.layoutParams as? LayoutParams ?: return@post
                    clp.topToTop = ConstraintLayout.LayoutParams.UNSET
                    clp.topMargin = 0
                    clp.bottomToBottom = rvProps.id
                    clp.bottomMargin = 0
                    container.layoutParams = clp
                    requestLayout()
                }
            }
        }

        val targetIndex = computeTargetIndex()
        val inUpperHalf = isInUpperHalf(targetIndex)
        applyPlayerListVerticalAlignment(inUpperHalf)
        // The params were changed in place, so requestLayout is needed to apply them.
        requestLayout()
        fixExpandBidirectionallyIfTooTall()
    }

    private fun clearSelectedProp() {
        if (!initialized) {
            LogUtil.log("[game-props]", " not init. updateCurrentSelectedPropsData")
            return
        }
        val playerContainer = getCachedView(R.id.llGamePlayerContainer)
        // Acts only while the player container is visible, that is, while a target prop is waiting
        // for a player. Otherwise selections stay as they are.
        if (playerContainer?.visibility == View.VISIBLE) {
            val propsData =
                Provider.instance?.acquire(UserGamePropInfoDTO::class.java) ?: return
            // Clears the first selected prop in the Provider list. The redraw shows this only if
            // the adapter holds those same objects.
            val selectedProp = propsData.billiardPropInfo?.propList?.find { it.selected }
            if (selectedProp != null) {
                selectedProp.selected = false
                (getCachedView(R.id.rvProps) as? RecyclerView)
                    ?.adapter
                    ?.notifyDataSetChanged()
            }
        }
    }

    /**
     * 重置初始化状态
     */
    fun reset() {
        // Clears only the flag. Adapters, decorations, listeners and cached views stay, so the
        // next initViewData takes the existing-adapter branch for the prop list.
        initialized = false
    }
}
