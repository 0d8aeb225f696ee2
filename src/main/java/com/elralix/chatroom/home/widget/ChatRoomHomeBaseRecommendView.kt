/*
 * Base for the home page's recommendation sections: a vertical layout with a title, an optional
 * subtitle and a horizontal list. Subclasses supply the adapter and the tracking parameters. The
 * list is built lazily on the first setData call: the adapter is created, the RecyclerView is
 * configured and appended, the adapter is bound, and then onAdapterReady runs. Item clicks resolve
 * a room id from several recommendation types, open that room and send a tracking event.
 * Subclasses may replace this click handling.
 */
package com.elralix.chatroom.home.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elralix.chatroom.ChatRoomModule
import com.elralix.chatroom.ChatRoomRouterHelper
import com.elralix.chatroom.home.R
import com.elralix.chatroom.home.model.FMRecommendVO
import com.elralix.chatroom.home.model.HostRecommendVO
import com.elralix.chatroom.home.model.RecommendVO
import com.elralix.chatroom.home.model.SongRecommendVO
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.recycleview.ItemDecoration
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker

/**
 * @Description 基础View，包含RecyclerView
 */
abstract class ChatRoomHomeBaseRecommendView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : LinearLayout(context, attrs, defStyleAttr), BaseQuickAdapter.OnItemClickListener {
    /**
     * Created only inside setData's first call, so reading it earlier throws an
     * uninitialized-property error.
     */
    protected lateinit var adapter: BaseQuickAdapter<*, BaseViewHolder>
    protected val titleView: TextView
    private val subTitleView: TextView
    /**
     * Constructed in init but added to the layout only on the first setData call, after the title
     * views.
     */
    protected var recyclerView: RecyclerView

    abstract fun createAdapter(): BaseQuickAdapter<*, BaseViewHolder>
    /**
     * Called on every in-range click to build the tracking event's extra parameters for that
     * position.
     */
    abstract fun buildTrackParams(position: Int): HashMap<String, String>

    init {
        orientation = LinearLayout.VERTICAL
        // Null when there is no context. The null checks below then leave the title text empty and
        // keep the subtitle out of the layout.
        val typedArray = getContext()?.obtainStyledAttributes(attrs, R.styleable.ChatRoomHomeBaseRecommendView)
        titleView = TextView(context).apply {
            setTextColor(Color.parseColor("#FF111111"))
            val paint = paint
            paint.isFakeBoldText = true
            val baseTextSize = if (ChatRoomModule.getAppType() == ChatRoomModule.AppType.XXQ) 16f else 18f
            textSize = baseTextSize
            if (typedArray != null && typedArray.hasValue(R.styleable.ChatRoomHomeBaseRecommendView_title)) {
                text = typedArray.getText(R.styleable.ChatRoomHomeBaseRecommendView_title)
            }
            // Inside apply, addView resolves to this LinearLayout, so the title is always its
            // first child.
            addView(this)
        }
        subTitleView = TextView(context).apply {
            setTextColor(Color.parseColor("#FF666666"))
            textSize = 14f
            if (typedArray != null && typedArray.hasValue(R.styleable.ChatRoomHomeBaseRecommendView_subTitle)) {
                text = typedArray.getText(R.styleable.ChatRoomHomeBaseRecommendView_subTitle)
            }
            // The subtitle is attached only when hasSubTitle is true. Without that flag,
            // setSubTitle changes text on a view that is never shown.
            if (typedArray != null && typedArray.getBoolean(R.styleable.ChatRoomHomeBaseRecommendView_hasSubTitle, false)) {
                addView(this)
            }
        }
        // Uses the View's own context, which is not nullable, while the constructor parameter may
        // be null.
        recyclerView = RecyclerView(getContext())
        typedArray?.recycle()
    }

    /**
     * Runs once, from setData, after the adapter exists. Overrides should call super to keep the
     * horizontal layout and the 11dp item spacing.
     */
    open fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.addItemDecoration(ItemDecoration(LuxScreenUtil.dp2px(11f), 0));
    }


    /**
     * A null list still triggers the one-time setup but leaves the adapter's data unchanged. A
     * non-null list replaces the data entirely.
     */
    fun setData(list: List<*>?) {
        if (!::adapter.isInitialized) {
            adapter = createAdapter()
            initRecyclerView()
            // Added after the title and optional subtitle, full width, with an 8dp gap above.
            addView(recyclerView, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = LuxScreenUtil.dp2px(8f)
            })
            adapter.bindToRecyclerView(recyclerView)
            adapter.setOnItemClickListener(this)
            // Runs after binding and listener setup, so overrides can use both adapter and
            // recyclerView.
            onAdapterReady()
        }
        list?.let {
            @Suppress("UNCHECKED_CAST")
            (adapter as BaseQuickAdapter<Any?, BaseViewHolder>).setNewData(list as List<Any?>)
        }
    }

    fun setTitle(text: String?) {
        titleView.text = text
    }

    fun setSubTitle(text: String?) {
        subTitleView.text = text
    }

    /**
     * Hook called once, at the end of the first setData call.
     */
    open fun onAdapterReady() {

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // -1 when the adapter or its data is null, so the range check below fails for every
        // position. Example: with 3 items, position 3 is ignored.
        val size: Int = adapter?.data?.size ?: -1
        if (position >= 0 && size > position) {
            var roomId: String? = null
            when (val item: Any? = adapter?.data?.get(position)) {
                is RecommendVO -> {
                    roomId = item.roomId
                }
                is HostRecommendVO -> {
                    roomId = item.roomId
                }
                is FMRecommendVO -> {
                    roomId = item.roomId
                }
                is SongRecommendVO -> {
                    roomId = item.roomId
                }
                else -> {
                    roomId = null
                }
            }
            roomId?.let { ChatRoomRouterHelper.enterRoom(getContext(), it) }
            // Tracking fires even when no room id was found, since it sits outside the roomId let.
            YppTracker.track("ElementId-GEGCFF75", "PageId-D4B2E7EB", buildTrackParams(position))
        }
    }
}
