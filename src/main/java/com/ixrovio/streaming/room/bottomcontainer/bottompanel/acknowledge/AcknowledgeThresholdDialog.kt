/*
 * Shows a bottom-aligned, undimmed threshold picker that scrolls like a wheel and writes the
 * chosen gift threshold back into the shared BarrageConfig. initView2 first measures the wheel
 * centre and padding, then builds the row texts, then the title bar and list; the adapter is
 * created lazily from descs and initialIndex, so initData must run before the list is set up. A
 * user drag sets a flag, and when scrolling stops the row nearest the centre line is
 * smooth-scrolled into the middle and marked in the adapter. Complete saves that row; any
 * dismissal then opens AutoSendBarrageDialog.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.easyRoundView
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.streaming.R
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import kotlin.math.abs
import kotlin.math.round

/**
 * Describe: 答谢阈值选择
 */
class AcknowledgeThresholdDialog : ManagedDialogFragment() {
    /**
     * Y position of the wheel's centre line in pixels from the list top, half of the qb_px_200
     * height.
     */
    private var centerOffset = 0
    /**
     * Number of rows from the centre to an edge, counting the centre row; paddingCount - 1 blank
     * rows are added at each end of descs.
     */
    private var paddingCount = 0
    /**
     * Set only by touch, so the snap runs after user drags and not after the dialog's own
     * smoothScrollBy.
     */
    private var isUserScrolling = false
    /**
     * Reads descs and initialIndex when first accessed, so accessing it before initData would bind
     * an empty list.
     */
    private val thresholdAdapter: Lazy<ThresholdAdapter> = lazy {
        ThresholdAdapter(descs, initialIndex)
    }
    private val interpolator = DecelerateInterpolator()

    /**
     * Scratch list filled by the scroll listener and emptied by findClosestItem on each snap.
     */
    private val centerItems: MutableList<CenterViewItem> = mutableListOf()
    private var descs: MutableList<String> = mutableListOf()
    private var initialIndex = -1
    /**
     * Row passed to the first scrollToPosition, set paddingCount - 1 rows past initialIndex; the
     * adapter gets initialIndex itself.
     */
    private var selectedPosition = -1
    private val onItemClickListener: (BaseQuickAdapter<Any, BaseViewHolder>, View, Int) -> Unit =
        { _, _, centerPosition ->
            scrollToCenter(centerPosition)
        }

    /**
     * A row position and its absolute pixel distance between the row centre and centerOffset.
     */
    inner class CenterViewItem(
        val position: Int,
        val differ: Int
    )

    override fun canceledOnTouchOutside() = false

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_acknowledge_threshold
    }

    override fun getPriorityOverride(): Int = 3

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * Metrics come first because initData needs paddingCount.
     */
    override fun initView2() {
        computeCenterMetrics()
        initData()
        applyContainerPadding()
        setupTitleBar()
        setupRecyclerView()
    }

    private fun initData() {
        val barrageConfig = Provider.INSTANCE.acquire(BarrageConfig::class.java) ?: return
        val giftThresholds = barrageConfig.giftThresholds
        // With no config, descs stays empty and both indexes stay -1. With no checked threshold,
        // both indexes stay -1. No initial scroll then happens.
        val selectedItem = giftThresholds.find { it.checkStatus }
        // Row texts in config order; matching later relies on desc text, not on a threshold id.
        descs = giftThresholds.map { it.desc }.toMutableList()
        //在最开始和最后补上空白项，使首尾的值也能滚动到中间
        for (i in 0 until paddingCount - 1) {
            descs.add(0, "")
        }
        for (i in 0 until paddingCount - 1) {
            descs.add("")
        }
        // Index in the padded list, so it already counts the leading blank rows.
        initialIndex = if (selectedItem == null) -1 else descs.indexOfFirst { selectedItem.desc.stringOrEmpty() == it }
        if (initialIndex > -1) {
            selectedPosition = initialIndex + paddingCount - 1
        }
    }

    /**
     * Runs on every dismissal, both cancel and complete, and shows the auto-send dialog only if
     * the activity is still attached.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        openAutoSendDialog()
    }

    private fun getThresholdAdapter() = thresholdAdapter.value

    private fun applyContainerPadding() {
        requireView().findViewById<LinearLayout>(R.id.containerView).easyRoundView(
            R.dimen.qb_px_16
        )
    }

    private fun computeCenterMetrics() {
        val totalHeight = ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_200).toDouble()
        centerOffset = (totalHeight / 2).toInt()
        // If qb_px_200 is 200 px and qb_px_40 is 40 px, round(5.0) is 5 and (5 + 1) / 2 gives 3.
        paddingCount = (round(
            totalHeight / ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_40)
        ).toInt() + 1) / 2
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rvThreshold).setHasFixedSize(true)

        getThresholdAdapter().setOnItemClickListener(onItemClickListener)
        requireView().findViewById<RecyclerView>(R.id.rvThreshold).adapter =
            getThresholdAdapter()
        // Posted so the scroll happens after the list has been laid out with the adapter.
        requireView().findViewById<RecyclerView>(R.id.rvThreshold).post {
            if (selectedPosition > -1) {
                requireView().findViewById<RecyclerView>(R.id.rvThreshold)
                    .scrollToPosition(selectedPosition)
            }
        }
        // Returning false leaves the event to the RecyclerView so dragging still works.
        requireView().findViewById<RecyclerView>(R.id.rvThreshold).setOnTouchListener { _, _ ->
            isUserScrolling = true
            false
        }
        requireView().findViewById<RecyclerView>(R.id.rvThreshold)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && isUserScrolling) {
                        isUserScrolling = false
                        val layoutManager =
                            requireView().findViewById<RecyclerView>(R.id.rvThreshold).layoutManager as LinearLayoutManager?
                                ?: return
                        val startPos = layoutManager.findFirstVisibleItemPosition()
                        val endPos = layoutManager.findLastVisibleItemPosition()
                        // Middle visible position; the checks below refine it by measured
                        // distance.
                        val centerIndex = startPos + (endPos - startPos) / 2
                        var finalCenterIndex = centerIndex
                        // Position 0 is not measured, and scrollToCenter(0) does nothing when that
                        // row is blank padding.
                        if (centerIndex != 0) {
                            for (i in (centerIndex - 1)..(centerIndex + 1)) {
                                val view = layoutManager.findViewByPosition(i) ?: continue
                                val center = view.top + view.height / 2
                                centerItems.add(
                                    CenterViewItem(i, abs(centerOffset - center))
                                )
                            }
                            // If no neighbour view was found, the list is empty, the result is
                            // null and position 0 is used.
                            finalCenterIndex = findClosestItem(centerItems)?.position.intOrZero()
                        }
                        scrollToCenter(finalCenterIndex)
                    }
                }
            })
    }

    private fun setupTitleBar() {
        requireView().findViewById<BarrageTitleBar>(R.id.titleBar)
            .setLeftItem(BarrageTitleBar.Item().apply {
                textRes = R.string.cancel_text
                colorRes = R.color.lux_c5
                itemType = BarrageTitleBar.ItemType.TEXT
            })
            .setLeftClick {
                dismiss()
            }
            .setRightItem(BarrageTitleBar.Item().apply {
                colorRes = R.color.lux_c40
                textRes = R.string.stm_complete
            })
            .setRightClick {
                saveSelectedThreshold()
                dismiss()
            }
    }

    private fun openAutoSendDialog() {
        activity?.supportFragmentManager?.let {
            val autoDialog = AutoSendBarrageDialog.newInstance(true)
            autoDialog.show(it)
        }
    }

    private fun saveSelectedThreshold() {
        val items = getThresholdAdapter().data
        val position = getThresholdAdapter().selectedPosition
        // Saves nothing when no row is selected (-1) or the position is outside the data.
        if (position > -1 && position < items.size) {
            val selectedItem = items[position]
            val barrageConfig =
                Provider.INSTANCE.acquire(BarrageConfig::class.java) ?: return
            barrageConfig.giftThresholds.forEach {
                // Checks every threshold whose desc equals the chosen text and unchecks the rest.
                it.checkStatus = it.desc == selectedItem
            }

            // 保存配置
            Provider.INSTANCE.provide(barrageConfig)
        }
    }

    private fun scrollToCenter(centerPosition: Int) {
        // Blank padding rows and positions outside descs cannot be selected.
        if (descs.getOrNull(centerPosition).isNullOrEmpty()) return
        (requireView().findViewById<RecyclerView>(R.id.rvThreshold).layoutManager as? LinearLayoutManager)?.run {
            // Only a row whose view is currently laid out can be centred; otherwise nothing
            // scrolls or changes.
            val itemView = findViewByPosition(centerPosition) ?: return@run
            val itemPrimaryOffset = itemView.height / 2
            val itemPrimary = itemView.top + itemPrimaryOffset
            // A row with top 120 and height 40 has centre 140; with centerOffset 100 the list
            // scrolls by 40, moving that row up to the centre.
            val distance = itemPrimary - centerOffset
            requireView().findViewById<RecyclerView>(R.id.rvThreshold)
                .smoothScrollBy(0, distance, interpolator)
            // Selection is updated immediately, before the smooth scroll finishes.
            getThresholdAdapter().setSelectedPosition(centerPosition)
        }
    }

    private fun findClosestItem(itemHeights: MutableList<CenterViewItem>): CenterViewItem? {
        if (itemHeights.isEmpty()) {
            return null
        }
        var closestItem: CenterViewItem = itemHeights[0]
        // Uses <=, so on equal distances the later position wins.
        itemHeights.forEachIndexed { i, _ ->
            if (itemHeights[i].differ <= closestItem.differ) {
                closestItem = itemHeights[i]
            }
        }
        // Emptied here so the next snap starts with no rows left from the previous one.
        itemHeights.clear()
        return closestItem
    }
}
