/*
 * Shows the room's chat and gift message lists in one of two layouts. In V1 two fixed MessageViews
 * hold them; in V2 a two-page ViewPager2 hosts them, with tabs to switch pages. initViews should
 * run before initMessageViews, so the tab views exist when setupViewPager attaches its listeners.
 * The v1Mode flag, set by setV1Mode, decides which views getMessageView, setFilterTextColor and
 * setFilterIcon act on. Every filter control in both layouts forwards its click to one shared
 * listener.
 */
package com.ixrovio.streaming.screen.room.container.middlecontainer.message.viewhelper

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.streaming.R
import com.ixrovio.streaming.screen.room.container.middlecontainer.message.adapter.ScreenCRoomMessageAdapter
import com.ixrovio.streaming.screen.room.container.middlecontainer.message.view.MessageView
import com.mivomex.common.util.ResourceUtil
import com.velvatra.lux.utils.dp2px

class ScreenMessageViewHelper {
    // ── V1 视图 ──
    private var allMessageView: MessageView? = null
    private var giftMessageView: MessageView? = null
    private var giftLayout: View? = null
    private var iconFilterView: TextView? = null
    private var giftFilterView: TextView? = null

    // ── V2 Pager 模式视图 ──
    private var viewPager: ViewPager2? = null
    private var chatTab: TextView? = null
    private var giftTab: TextView? = null
    private var filterView: TextView? = null
    private var filterIconView: TextView? = null

    // ── 状态 ──
    private var pageAdapter: MessageV2PageAdapter? = null
    /**
     * Read when a click happens, not when bindClickListeners runs, so it can be set or replaced
     * after initViews; while null, filter clicks do nothing.
     */
    private var filterClickListener: (() -> Unit)? = null
    /**
     * Starts true, so until setV1Mode is called, getMessageView and the filter methods target the
     * V1 views.
     */
    private var v1Mode = true

    fun setFilterClickListener(listener: (() -> Unit)?) {
        filterClickListener = listener
    }

    fun isV1Mode(): Boolean = v1Mode

    // ══════════════════════════════════════════
    // 初始化
    // ══════════════════════════════════════════

    fun initViews(component: BaseComponent?) {
        // A null component leaves these references null; the null-safe calls elsewhere then skip
        // them.
        component?.run {
            giftLayout = getView(R.id.layGift)
            // The nullable cast lets a missing view pass as null, but a view of another type would
            // throw ClassCastException.
            iconFilterView = getView(R.id.tvIconFilter) as TextView?
            giftFilterView = getView(R.id.tvGiftMessageFilter) as TextView?
            giftLayout?.easyBackgroundRadius(16.0F, R.color.base_live_White20_color)
            // V2
            chatTab = getView(R.id.middleV2Chat) as TextView?
            giftTab = getView(R.id.middleV2Gift) as TextView?
            filterView = getView(R.id.middleV2Filter) as TextView?
            filterIconView = getView(R.id.middleV2FilterIcon) as TextView?
            bindClickListeners()
        }
    }

    fun initMessageViews(
        component: BaseComponent?,
        chatAdapter: ScreenCRoomMessageAdapter?,
        giftAdapter: ScreenCRoomMessageAdapter?
    ) {
        // The same two adapters feed both the V1 views and the V2 pages, so either layout shows
        // the same messages.
        component?.run {
            allMessageView = getView(R.id.allMessageView) as MessageView?
            giftMessageView = getView(R.id.giftMessageView) as MessageView?
            allMessageView?.easyBackgroundRadius(16.0F, R.color.base_live_White20_color)
            // V1
            chatAdapter?.let { allMessageView?.setMessageAdapter(it) }
            giftAdapter?.let { giftMessageView?.setMessageAdapter(it) }
            // V2
            viewPager = getView(R.id.middleV2Pager) as ViewPager2?
            pageAdapter = MessageV2PageAdapter(chatAdapter, giftAdapter)
            viewPager?.adapter = pageAdapter
            // The adapter is assigned first; setupViewPager only wires tabs and the page callback
            // and returns early if either is null.
            setupViewPager(viewPager, pageAdapter)
        }
    }

    // ══════════════════════════════════════════
    // 点击事件绑定
    // ══════════════════════════════════════════

    private fun bindClickListeners() {
        // All four controls share one handler, so callers cannot tell which control was clicked.
        iconFilterView?.setOnClickListener { filterClickListener?.invoke() }
        giftFilterView?.setOnClickListener { filterClickListener?.invoke() }
        filterView?.setOnClickListener { filterClickListener?.invoke() }
        filterIconView?.setOnClickListener { filterClickListener?.invoke() }
    }

    // ══════════════════════════════════════════
    // V2 ViewPager 设置
    // ══════════════════════════════════════════

    private fun setupViewPager(viewPager2: ViewPager2?, pageAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?) {
        // On early return the tabs get no click listeners and no page callback is registered.
        if (viewPager2 == null || pageAdapter == null) return
        viewPager2.currentItem = 0
        // Tab targets must match MessageV2PageAdapter, where position 0 is chat and 1 is gift.
        chatTab?.setOnClickListener { viewPager2.currentItem = 0 }
        giftTab?.setOnClickListener { viewPager2.currentItem = 1 }
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Runs for tab clicks and swipes alike, keeping tab colours and filter visibility
                // in step with the visible page.
                updateTabStyle(viewPager2.context, position)
            }
        })
    }

    /**
     * In V2 the result comes from the pager adapter, which holds a page view only after that page
     * is bound. It returns null before that and after any holder is recycled.
     */
    fun getMessageView(isGift: Boolean): MessageView? {
        return when {
            isGift -> when {
                v1Mode -> giftMessageView
                else -> pageAdapter?.getGiftView()
            }
            else -> when {
                v1Mode -> allMessageView
                else -> pageAdapter?.getChatView()
            }
        }
    }

    // ══════════════════════════════════════════
    // V2 高度同步
    // ══════════════════════════════════════════

    fun syncPagerHeight(anchor: View?) {
        // Posting defers the read until after the pending layout pass, so the anchor has a
        // measured height; a detached anchor is skipped.
        anchor?.post {
            if (!anchor.isAttachedToWindow) return@post
            val h = anchor.height
            // A height of 0 means the anchor has not been laid out, so the pager is left
            // unchanged.
            if (h > 0) {
                // Example: if dp2px(44f) returns 132, a 900px anchor gives the pager 768px.
                viewPager?.layoutParams?.height = h - dp2px(44f)
                viewPager?.requestLayout()
            }
        }
    }

    // ══════════════════════════════════════════
    // Tab 样式
    // ══════════════════════════════════════════

    private fun updateTabStyle(context: Context, position: Int) {
        // Position 0 styles chat as the active tab; any other position is treated as the gift
        // page.
        if (position == 0) {
            chatTab?.setTextColor(ContextCompat.getColor(context, R.color.lux_c12))
            chatTab?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F)
            giftTab?.setTextColor(ContextCompat.getColor(context, R.color.lux_c12_30))
            giftTab?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F)
            // The filter controls show only on the gift page.
            filterView?.setVisibility(View.GONE)
            filterIconView?.setVisibility(View.GONE)
        } else {
            chatTab?.setTextColor(ContextCompat.getColor(context, R.color.lux_c12_30))
            chatTab?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F)
            giftTab?.setTextColor(ContextCompat.getColor(context, R.color.lux_c12))
            giftTab?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F)
            filterView?.setVisibility(View.VISIBLE)
            filterIconView?.setVisibility(View.VISIBLE)
        }
    }

    // ══════════════════════════════════════════
    // Filter UI
    // ══════════════════════════════════════════

    fun setV1Mode(viewV1: View?, viewV2: View?, isV1: Boolean) {
        // The flag is set before setFilterIcon, so the icon reset lands on the newly active
        // layout's icon.
        v1Mode = isV1
        if (isV1) {
            // Only one of the two layouts is shown.
            viewV1?.setVisibility(View.VISIBLE)
            viewV2?.setVisibility(View.GONE)
        } else {
            viewV1?.setVisibility(View.GONE)
            viewV2?.setVisibility(View.VISIBLE)
        }
        // Each mode switch puts the filter icon back in its not-up state.
        setFilterIcon(false)
    }

    fun setFilterTextColor(isSelect: Boolean) {
        // Chooses the filter label and icon of whichever layout is active; the other layout's
        // controls keep their old colour.
        val filterTagView = if (v1Mode) giftFilterView else filterView
        val iconView = if (v1Mode) iconFilterView else filterIconView
        // A selected filter shows white; otherwise both views use the fixed colour below.
        if (isSelect) {
            filterTagView?.setTextColor(ResourceUtil.getColor(R.color.white))
            iconView?.setTextColor(ResourceUtil.getColor(R.color.white))
        } else {
            filterTagView?.setTextColor(Color.parseColor("#FF50E3DC"))
            iconView?.setTextColor(Color.parseColor("#FF50E3DC"))
        }
    }

    fun setFilterIcon(isUp: Boolean) {
        // Only the active layout's icon changes; isUp picks one of two icon-font glyph resources.
        val iconView = if (v1Mode) iconFilterView else filterIconView
        if (isUp) {
            IconFontUtils.applyIconFontRes(iconView, R.string.llux_xe6e4)
        } else {
            IconFontUtils.applyIconFontRes(iconView, R.string.llux_xe6e3)
        }
    }

    // ══════════════════════════════════════════
    // V2 Pager Adapter
    // ══════════════════════════════════════════

    class MessageV2PageAdapter(
        private val chatAdapter: ScreenCRoomMessageAdapter?,
        private val giftAdapter: ScreenCRoomMessageAdapter?
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Each field caches the first MessageView bound at its position; getMessageView reads them
         * in V2.
         */
        private var chatView: MessageView? = null
        private var giftView: MessageView? = null

        fun getChatView(): MessageView? = chatView
        fun getGiftView(): MessageView? = giftView

        /**
         * Fixed at two pages: 0 for chat, 1 for gift.
         */
        override fun getItemCount(): Int = 2

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Every holder gets a new MessageView with no adapter; onBindViewHolder attaches one
            // later.
            val view = MessageView(parent.context, null as AttributeSet?).apply {
                // MATCH_PARENT on both axes is what ViewPager2 requires of its pages. The
                // 12dp side margins are applied inside that.
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT).apply {
                    setMarginStart(dp2px(12.0F))
                    setMarginEnd(dp2px(12.0F))
                }
            }
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Holders whose view is not a MessageView are ignored.
            val view = holder.itemView as? MessageView ?: return
            if (position == 0) {
                // The adapter is attached only while no view is cached for this page.
                // notifyDataSetChanged makes the new view draw the messages the adapter already
                // holds.
                if (chatView == null) {
                    view.setMessageAdapter(chatAdapter)
                    chatAdapter?.notifyDataSetChanged()
                    chatView = view
                }
            } else {
                if (giftView == null) {
                    view.setMessageAdapter(giftAdapter)
                    giftAdapter?.notifyDataSetChanged()
                    giftView = view
                }
            }
        }

        /**
         * Recycling any holder clears both cached views, so the next bind of each page attaches
         * its adapter again and caches that view.
         */
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super.onViewRecycled(holder)
            chatView = null
            giftView = null
        }
    }

    companion object
}
