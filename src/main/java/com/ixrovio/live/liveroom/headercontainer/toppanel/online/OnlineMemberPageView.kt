/*
 * Shows one page of a live room's online-member list, either nobles or audience depending on type,
 * in an inflated layout. bindMemberPage takes the matching page and counts from a
 * NobleAudienceInfoBean, builds a fresh MemberPageRecyclerAdapter, caps the rows at maxCount and
 * wires load-more so the caller receives the stored anchor. The caller then passes the next page
 * to appendPage, or calls resetLoadState. A lucky-day entry given to setNobleDayLuckyInfo is kept
 * and placed first by refreshMemberList, which bindMemberPage also calls, so the entry survives a
 * rebind.
 */
package com.ixrovio.live.liveroom.headercontainer.toppanel.online

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.LiveMember
import com.ixrovio.live.liveroom.common.data.bean.NobleAudienceInfoBean
import com.ixrovio.live.liveroom.common.data.bean.NobleLuckyDayInfo
import com.ixrovio.lux.widget.empty.EmptyPageView
import com.ixrovio.lux.widget.empty.NoMoreBottomView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.getString

internal class OnlineMemberPageView constructor(
        context: Context,
        attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Replaced on every bindMemberPage call, so appendPage and refreshMemberList act on the most
     * recently bound list and do nothing before the first bind.
     */
    private var adapter: MemberPageRecyclerAdapter? = null

    /**
     * Paging cursor from the last received page, handed to onLoadMore when the adapter asks for
     * more rows.
     */
    private var anchor: String? = null

    /**
     * Held apart from the adapter so it can be put back at the top after bindMemberPage builds a
     * new adapter.
     */
    private var luckyDay: NobleLuckyDayInfo? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.live_dialog_online_member_page_view, this)
        // Fills the parent in both directions whatever layout params the view was created with.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        initGradientBackgrounds()
    }

    /**
     * Gives vLeft and vRight mirrored horizontal fades between alpha 00 and alpha 14 of one color,
     * so the two sides fade in opposite directions.
     */
    private fun initGradientBackgrounds() {
        findViewById<View>(R.id.vLeft).apply {
            val gradientDrawable = GradientDrawable()
            gradientDrawable.colors = intArrayOf(Color.parseColor("#00F5C6AB"), Color.parseColor("#14F5C6AB"))
            gradientDrawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
            background = gradientDrawable
        }
        findViewById<View>(R.id.vRight).apply {
            val gradientDrawable = GradientDrawable()
            gradientDrawable.colors = intArrayOf(Color.parseColor("#14F5C6AB"), Color.parseColor("#00F5C6AB"))
            gradientDrawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
            background = gradientDrawable
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateOnlineCount(nobleAudienceInfo: NobleAudienceInfoBean?, type: Int) {
        // A null bean returns early, so the count bar keeps whatever visibility an earlier call
        // gave it.
        nobleAudienceInfo ?: return
        // The count bar is shown only for multi-linking rooms. It carries both the multi-room
        // total and this room's own count.
        if(nobleAudienceInfo?.isMultiLinking.booleanOrFalse()) {
            findViewById<ConstraintLayout>(R.id.clOnLineCount).visibleOrGone(true)

            val sb = StringBuilder()
            sb.append("多人连麦房间")
            // type 2 is the noble list, anything else the audience list
            if(type == 2) {
                sb.append("${(nobleAudienceInfo.multiNobleCount)}位贵族，本直播间${nobleAudienceInfo.nobleCount}位贵族")
            } else {
                sb.append("${(nobleAudienceInfo.multiTotalCount)}位观众，本直播间${nobleAudienceInfo.audienceCount}位观众")
            }

            val tvCountDesc = findViewById<TextView>(R.id.tvCountDesc)
            tvCountDesc.text = sb.toString()
        } else {
            findViewById<ConstraintLayout>(R.id.clOnLineCount).visibleOrGone(false)
        }
    }

    /**
     * click is only passed to the float view, and only for type 2. onLoadMore receives the anchor
     * stored at request time, not the anchor from this bind.
     */
    fun bindMemberPage(nobleAudienceInfo: NobleAudienceInfoBean?, maxCount: Int, type: Int, click: ((Int, Boolean) -> Unit)?, onLoadMore: ((String?) -> Unit)?) {
        updateOnlineCount(nobleAudienceInfo,type)

        val newData = mutableListOf<MultiItemEntity>()

        val data = if(type == 2) {
            nobleAudienceInfo?.noblePage
        } else{
            nobleAudienceInfo?.audiencePage
        }
        data?.list?.let { list ->
            newData.addAll(list)
        }
        val totalCount = if (type == 2) {
            nobleAudienceInfo?.nobleCount ?: 0
        } else {
            nobleAudienceInfo?.audienceCount ?: 0
        }

        // The adapter starts with the full received list. The maxCount cap below may replace that
        // list.
        adapter = MemberPageRecyclerAdapter(context, type, newData)
        findViewById<RecyclerView>(R.id.onlineMemberPageRecycler).adapter = adapter
        findViewById<RecyclerView>(R.id.onlineMemberPageRecycler).layoutManager = LinearLayoutManager(context)

        anchor = data?.anchor
        // Load-more is registered and enabled only while the page reports it has not ended, and a
        // null end counts as not ended.
        if (data?.end.booleanOrFalse().not()) {
            adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    onLoadMore?.invoke(anchor)
                }
            }, findViewById(R.id.onlineMemberPageRecycler))
        }
        adapter?.setEnableLoadMore(data?.end.booleanOrFalse().not())
        adapter?.setFooterViewAsFlow(data?.end.booleanOrFalse().not())

        // The empty image is chosen before the emptiness check so it is already set if a later
        // refresh shows the empty view.
        findViewById<EmptyPageView>(R.id.onlineMemberPageEmpty).setImageResId(if (CommonUtils.getInstance().isLegoStyleApp) R.drawable.lego_bx_bg_none_no_data else R.drawable.live_online_empty )
        if (newData.isEmpty()) {
            findViewById<EmptyPageView>(R.id.onlineMemberPageEmpty).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.onlineMemberPageRecycler).visibility = View.GONE
            findViewById<View>(R.id.onlineMemberPageLine).visibility = View.GONE
            if (type == 2) {
                findViewById<EmptyPageView>(R.id.onlineMemberPageEmpty).setContentTxt(getString(R.string.live_online_member_noble_empty))
            } else {
                findViewById<EmptyPageView>(R.id.onlineMemberPageEmpty).setContentTxt(getString(R.string.live_online_member_audience_empty))
            }
        } else {
            findViewById<EmptyPageView>(R.id.onlineMemberPageEmpty).visibility = View.GONE
            findViewById<RecyclerView>(R.id.onlineMemberPageRecycler).visibility = View.VISIBLE
            findViewById<View>(R.id.onlineMemberPageLine).visibility = View.VISIBLE
            // Example: totalCount 150, maxCount 100 and 120 received rows leaves the first 100
            // rows. A received list shorter than maxCount is kept whole.
            if (totalCount > maxCount) {
                adapter?.setNewData(newData.take(maxCount).toMutableList())
            }
            // Computed from totalCount, not from the received rows. totalCount 150 and maxCount
            // 100 give a footer naming 50 more members. Zero or a negative value adds no footer.
            val remainCount = totalCount - maxCount
            if (remainCount > 0) {
                NoMoreBottomView(context, null).also {
                    if (type == 2) {
                        it.setContentTxt(resources.getString(R.string.live_online_member_more_noble, remainCount.toString()))
                    } else {
                        it.setContentTxt(resources.getString(R.string.live_online_member_more_audience, remainCount.toString()))
                    }
                }.let { footView ->
                    adapter?.addFooterView(footView)
                }
            }
        }

        // Runs after the empty-state switch, so a stored lucky day shows the recycler again even
        // when the member list is empty.
        refreshMemberList()

        // The float view with the viewer's own noble data and the button listener appears only on
        // the noble tab.
        if (type == 2) {
            findViewById<OnlineMemberFloatView>(R.id.onlineMemberFloatView).visibility = View.VISIBLE
            findViewById<OnlineMemberFloatView>(R.id.onlineMemberFloatView).setFloatData(nobleAudienceInfo?.currentNoble)
            findViewById<OnlineMemberFloatView>(R.id.onlineMemberFloatView).setOnButtonClickListener(click)
        } else {
            findViewById<OnlineMemberFloatView>(R.id.onlineMemberFloatView).visibility = View.GONE
        }
    }

    /**
     * Drops the cursor and ends the loading indicator. A later load-more request then passes a
     * null anchor.
     */
    fun resetLoadState() {
        anchor = null
        adapter?.loadMoreComplete()
    }

    /**
     * Same page selection as bindMemberPage, but rows are appended without the maxCount cap or the
     * remaining-count footer.
     */
    fun appendPage(nobleAudienceInfo: NobleAudienceInfoBean?, type: Int) {
        val newData = mutableListOf<LiveMember>()
        val data = if (type == 2) {
            nobleAudienceInfo?.noblePage
        } else {
            nobleAudienceInfo?.audiencePage
        }
        data?.list?.let { list ->
            newData.addAll(list)
        }
        anchor = data?.anchor
        adapter?.addData(newData)
        adapter?.loadMoreComplete()
        // The loading state is completed first. When the page reports its end, further loading
        // stops.
        if (data?.end.booleanOrFalse()) {
            adapter?.loadMoreEnd(true)
        }
    }

    fun setNobleDayLuckyInfo(luckyInfo: NobleLuckyDayInfo?) {
        // Only a valid entry gets item type 242, so the adapter renders it as a header row, and
        // the list is refreshed at once.
        if (luckyInfo?.isValid.booleanOrFalse()) {
            luckyDay = luckyInfo?.also {
                // item type of the lucky-day header row
                it.setItemType(242)
            }
            refreshMemberList()
        } else {
            // Only the stored value is cleared, with no refresh. Later refreshes stop inserting
            // the row.
            luckyDay = null
        }
    }

    fun refreshMemberList() {
        adapter?.let {
            if (luckyDay != null) {
                // The lucky-day row is inserted at index 0 of whatever the adapter holds when this
                // runs. bindMemberPage builds a fresh adapter and then calls this, so a lucky day
                // stored earlier still ends up as the first row. Any lucky-day row already present
                // is removed first so only one is shown.
                it.data.removeAll { entity -> entity is NobleLuckyDayInfo }
                it.data.add(0, luckyDay)

                findViewById<RecyclerView>(R.id.onlineMemberPageRecycler).visibility = View.VISIBLE
                findViewById<View>(R.id.onlineMemberPageLine).visibility = View.VISIBLE
                // With a lucky-day row above it, the empty view is moved down 20dp.
                findViewById<EmptyPageView>(R.id.onlineMemberPageEmpty).apply {
                    (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = LuxScreenUtil.dp2px(20f)
                }

                it.notifyDataSetChanged()
            } else {
                // Without a lucky day the top margin goes back to 0, so a 20dp offset from an
                // earlier refresh does not remain.
                findViewById<EmptyPageView>(R.id.onlineMemberPageEmpty).apply {
                    (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = LuxScreenUtil.dp2px(0f)
                }
            }
        }
    }

    companion object
}
